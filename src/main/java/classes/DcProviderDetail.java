/*
 * Provider ID, name, form name, last login and image path as strings.
 */
package classes;

public class DcProviderDetail {
    public String ProviderID;
    public String ProviderName;
    public String FormName;
    public String LastLoginDate;
    public String PublishImagePath;
}
