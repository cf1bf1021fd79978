/*
 * Serializable record that mixes status counters with one appointment's patient, payment, doctor
 * and follow-up fields, so one type can carry either a summary or a single booking. Because it
 * implements Serializable, every field type must stay serializable, and all of them are String
 * here.
 */
package classes;

import java.io.Serializable;

public class DcAppointmentDetail implements Serializable {
    /**
     * The counters are held as text, so parse them before any sum or comparison.
     */
    public String TotalCount;
    public String NewRequests;
    public String PendingCount;
    public String ConfirmedCount;
    public String CheckedInCount;
    public String InProgress;
    public String CheckOutCount;
    public String CancelledCount;
    public String RescheduledCount;

    public String AppointmentID;
    public String PatientID;
    public String PatientName;
    public String AppointmentDate;
    public String AppointmentTimeSlot;
    public String AppointmentStatus;
    public String ReasonForVisit;
    public String DoctorID;
    public String PatientPhoneNumber;
    public String PatientAddress;
    public String PaymentDate;
    public String TotalAmount;
    public String PaymentStatus;
    public String InstructionstoStaff;
    public String BookingTime;

    public String DoctorName;
    public String DoctorPhoneNumber;
    public String DoctorEmail;
    public String DoctorAddress;
    public String ConsultantFee;

    public String FollowupDate;
    public String FollowupTime;
    public String OrganizationName;

}
