/*
 * Member ID, code, name, birth date, gender, phone, address and email, all kept as strings.
 */
package classes;

public class DcPatinetAutoCompleteDetails {
    public String MemberId;
    public String MemberCode;
    public String MemberName;
    public String DOB;
    public String Gender;
    public String PrimaryPhone;
    public String Address;
    public String Email;
}
