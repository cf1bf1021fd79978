package custom;

public class WebTreeView {

	// The tree's JSON comes from TreeViewOperation, which answers the same call.
	public static String getJsonData(String patientID, String nodeID) {
		return TreeViewOperation.getJsonData(patientID, nodeID);
	}
}
