/*
 * Group record whose fields, including the IsDeleted flag, are all plain strings.
 */
package classes;

public class DcAnnouncementGroupDetails {
    public String TextMessageGroupID;
    public String TextMessageGroupName;
    public String Description;
    public String OrganizationID;
    public String IsDeleted;
}
