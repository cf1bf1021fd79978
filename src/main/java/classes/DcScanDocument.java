/*
 * Metadata for one stored document: dates, preparer, category, visibility, owning member and
 * organization, file names and folder, all as Strings.
 */
package classes;

public class DcScanDocument {

    public String DocumentID;
    public String DocumentDate;
    public String PreapredBy;
    public String PreapredOn;
    public String Category;
    public String CategoryName;
    public String Remarks;
    public String VisibilityFlag;
    public String MemberDocVisi;
    public String OrganizationID;
    public String MemberId;
    public String MemberName;
    public String DocumentName;
    public String EncodedFileName;
    public String Title;
    public String UploadedEntityType;
    public String CreatedBy;
    /**
     * One String, so several file names, if present, sit inside that single text value.
     */
    public String FilesCommaString;
    public String FolderId;
    public String FolderName;

}
