/*
 * Login result record, where LoginFlag is an int defaulting to 0 and the rest are strings.
 */
package classes;

public class DcUserDetails {
    public int LoginFlag;
    public String Message;
    public String UserName;
    public String Password;
    public String UserID;
    public String LoginID;
    public String OrganizationName;
    public String PanelDoctor;
}
