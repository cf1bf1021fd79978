/*
 * Carries account lookup fields plus a result string, all unvalidated text.
 */
package classes;

public class DcForgetPassword {
    public String UserName;
    public String Email;
    public String Password;
    public String MemberID;
    public String Primary_Phone;
    public String result;
}
