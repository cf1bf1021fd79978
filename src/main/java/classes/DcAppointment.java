/*
 * Mutable appointment record of public String fields covering patient, doctor, status and payment
 * amounts. Dates, slots and amounts are text with no parsing, and unset fields stay null.
 */
package classes;

public class DcAppointment {

    public String AppointmentID;
    public String AppointmentDate;
    public String PatientID;
    public String FirstName;
    public String LastName;
    public String AppointmentStatus;
    public String DoctorID;
    public String UserID;
    public String PatientName;
    public String AppointmentTimeSlot;
    public String ReasonForVisit;

    public String PaymentDate;
    public String TotalAmount;
    public String AmountPaid;
    public String DueAmount;
    public String DoctorName;

}
