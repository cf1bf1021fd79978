/*
 * Serializable row of appointment, patient and doctor fields, all String, so Java serialization
 * needs no extra handling.
 */
package classes;

import java.io.Serializable;

public class DcAppointmentGridView implements Serializable {
    public String AppointmentID;
    public String PatientID;
    public String PatientName;
    public String PatientPhoneNumber;
    public String AppointmentDate;
    public String AppointmentTimeSlot;
    public String AppointmentStatusText;
    public String DoctorID;
    public String DoctorName;
    public String PatientGender;

    /**
     * DOB and PatientDOB are separate fields, and filling one leaves the other null.
     */
    public String DOB;
    public String PatientOrgCode;
    public String PatientDOB;
    public String PatientCode;
    public String InvoiceID;

}
