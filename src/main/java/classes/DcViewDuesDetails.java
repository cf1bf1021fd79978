/*
 * Patient name, phone, code and pending amount, all held as strings.
 */
package classes;

public class DcViewDuesDetails {

    public String PatientName;
    public String PatientPhoneNumber;
    public String PatientCode;
    public String PendingAmount;
}
