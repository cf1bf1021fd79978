/*
 * Document ID, date, preparer, type name and category, each a plain string.
 */
package classes;

public class DcHealthRecordsForUpdate {

    public String DocumentID;
    public String DocumentDate;
    public String PreapredBy;
    public String DocumentTypeName;
    public String Category;

}
