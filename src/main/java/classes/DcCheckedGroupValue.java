/*
 * Record linking a patient to a text message group, with member contact and organization fields,
 * all as strings.
 */
package classes;

public class DcCheckedGroupValue {
    public String PatientID;
    public String TextMemberGroupID;
    public String TextMessageGroupID;
    public String MemberName;
    public String TextMessageGroupName;
    public String Email;
    public String PrimaryPhone;
    public String OrganizationID;
    public String CreatedBy;
    public String RegistrationDate;
    public String GroupID;
    public String IsDelete;
    /**
     * OrganizationIDs is one String, separate from OrganizationID.
     */
    public String OrganizationIDs;
}
