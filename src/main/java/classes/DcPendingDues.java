/*
 * Per-category totals and a patient count, all strings that callers must parse.
 */
package classes;

public class DcPendingDues {

    public String Category;
    public String FullAmount;
    public String PaiedAmount;
    public String PendingAmount;
    public String PatientCount;
}
