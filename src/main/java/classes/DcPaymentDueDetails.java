/*
 * Holds one invoice's patient, bill and amount fields. NetAmount, DiscountAmount, AmountPaid and
 * DueAmountPayment are text, so any balance check must parse them first.
 */
package classes;

public class DcPaymentDueDetails {
    public String PatientID;
    public String PatientName;
    public String PhoneNumber;
    public String InvoiceID;
    public String BillNo;
    public String BillingDate;
    public String NetAmount;
    public String DiscountAmount;
    public String AmountPaid;
    public String InvoiceTypeID;
    public String PaymentStatus;
    public String DueAmountPayment;
}
