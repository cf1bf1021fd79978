/*
 * Produces and reads flat JSON lists of tree nodes, each with a name, id, type and child count.
 * getJsonData serialises fixed sample children for a node id with Gson. parseTreeViewData turns
 * such JSON into a list of maps keyed by the Key_ constants, and parseTreeViewFile wraps a single
 * node in the same shape. The key strings equal the TestTreeData field names, so the output of
 * getJsonData parses back with no key mapping.
 */
package custom;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeViewOperation {

	// JSON node keys
	public static final String Key_NodeName = "nodeName";
	/**
	 * Must stay equal to the TestTreeData field names, because Gson uses field names as the JSON
	 * keys.
	 */
	public static final String Key_NodeID = "nodeID";
	public static final String Key_NodeType = "nodeType";
	public static final String Key_NodeCount = "nodeCount";

	/**
	 * Overwritten by every parseTreeViewData call, so it only holds the array from the latest
	 * parse.
	 */
	private JSONArray albums = null;

	/**
	 * PatientID is not used; an unmatched NodeID returns the initial empty Json value, and a null
	 * NodeID throws. Of the type "1" nodes, ids "1", "2", "21" and "33" have a branch below; "3"
	 * has count "0" and no branch. For example, "2" yields Four.txt, folder 21 and One.jpg, and
	 * passing "21" then returns its three children.
	 */
	public static String getJsonData(String PatientID , String NodeID) {  // returns hard-coded test data
		
		Gson gson = new Gson();
		String Json = "";
		if (NodeID.equals("0")) {

			List<TestTreeData> objList = new ArrayList<TestTreeData>();

			TestTreeData obj = new TestTreeData();
			obj.nodeName = "X_Ray";
			obj.nodeID = "1";
			obj.nodeType = "1";
			obj.nodeCount = "3";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Health";
			obj.nodeID = "2";
			obj.nodeType = "1";
			obj.nodeCount = "3";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Other";
			obj.nodeID = "3";
			obj.nodeType = "1";
			obj.nodeCount = "0";
			objList.add(obj);
			
			
			// Gson emits one object per node, in list order, such as nodeName "X_Ray", nodeID "1",
			// nodeType "1" and nodeCount "3".
			Json = gson.toJson(objList);
		}  else if (NodeID.equals("1")) {

			List<TestTreeData> objList = new ArrayList<TestTreeData>();
			
			TestTreeData obj = new TestTreeData();
			obj.nodeName = "One.txt";
			obj.nodeID = "10";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Two.txt";
			obj.nodeID = "11";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Three.txt";
			obj.nodeID = "13";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			Json = gson.toJson(objList);
		} else if (NodeID.equals("2")) {

			List<TestTreeData> objList = new ArrayList<TestTreeData>();
			
			TestTreeData obj = new TestTreeData();
			obj.nodeName = "Four.txt";
			obj.nodeID = "20";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Folder_H_2";
			obj.nodeID = "21";
			obj.nodeType = "1";
			obj.nodeCount = "3";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "One.jpg";
			obj.nodeID = "23";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			Json = gson.toJson(objList);
		} 
		
		else if (NodeID.equals("21")) {

			List<TestTreeData> objList = new ArrayList<TestTreeData>();
			
			TestTreeData obj = new TestTreeData();
			obj.nodeName = "Two.jpg";
			obj.nodeID = "30";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Three.jpg";
			obj.nodeID = "31";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Folder_H_2_3";
			obj.nodeID = "33";
			obj.nodeType = "1";
			obj.nodeCount = "3";
			objList.add(obj);
		
			Json = gson.toJson(objList);
		}  else if (NodeID.equals("33")) {

			List<TestTreeData> objList = new ArrayList<TestTreeData>();
			
			TestTreeData obj = new TestTreeData();
			obj.nodeName = "Four.jpg";
			obj.nodeID = "40";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Five.jpg";
			obj.nodeID = "41";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
			
			obj = new TestTreeData();
			obj.nodeName = "Six.jpg";
			obj.nodeID = "43";
			obj.nodeType = "2";
			obj.nodeCount = "0";
			objList.add(obj);
		
			Json = gson.toJson(objList);
		} 
		return Json;
	}

	/**
	 * Does no parsing: it returns a list holding exactly one map built from the four arguments.
	 */
	public ArrayList<HashMap<String, String>> parseTreeViewFile(
			String nodeName , String nodeID ,	String nodeType ,	String nodeCount) {
		
		ArrayList<HashMap<String, String>> hasList = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(Key_NodeName, nodeName);
		map.put(Key_NodeID, nodeID);
		map.put(Key_NodeType, nodeType);
		map.put(Key_NodeCount, nodeCount);
		hasList.add(map);
		return hasList;
   }
	// method for parsing TreeView
	public ArrayList<HashMap<String, String>> parseTreeViewData(String json) {

		// Returned even on failure, so a JSONException leaves only the maps built before the bad
		// element.
		ArrayList<HashMap<String, String>> hasList = new ArrayList<HashMap<String, String>>();
		
		try {
			albums = new JSONArray(json);
	
			if (albums != null) {
				for (int i = 0; i < albums.length(); i++) {
					
					JSONObject c = albums.getJSONObject(i);
					// getString throws when a key is missing, which ends the loop through the
					// catch below.
					String nodeName = c.getString(Key_NodeName);
					String nodeID= c.getString(Key_NodeID);
					String nodeType =c.getString(Key_NodeType);
					String nodeCount = c.getString(Key_NodeCount);
					
					// creating new HashMap
					 HashMap<String, String> map = new HashMap<String, String>();
					
					// Adding each child node to HashMap key => value
					 map.put(Key_NodeName,nodeName );
					 map.put(Key_NodeID,nodeID);
					 map.put(Key_NodeType,nodeType);
					 map.put(Key_NodeCount,nodeCount);
					
					hasList.add(map);
				}
			} else {
				Log.d("Albums: ", "null");
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasList;
		
	}
	
	/**
	 * Field names define the JSON keys written by getJsonData, and all values, counts included,
	 * are strings.
	 */
	static class TestTreeData {
		
		public String  nodeName ;
		public String  nodeID;
		public String  nodeType;
		public String  nodeCount;
		
	}

}
