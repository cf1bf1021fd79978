/*
 * Document type name, path and ID for one document entry, as strings.
 */
package classes;

public class DcTreeView {
    public String DocumentTypeName;
    public String DocumentPath;
    public String DocumentID;
}
