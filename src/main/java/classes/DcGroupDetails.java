/*
 * Links a member group ID to a message group's ID, name, description and organization.
 */
package classes;

public class DcGroupDetails {
    public String TextMemberGroupID;
    public String TextMessageGroupID;
    public String TextMessageGroupName;
    public String Description;
    public String OrganizationID;
    public String IsDeleted;
}
