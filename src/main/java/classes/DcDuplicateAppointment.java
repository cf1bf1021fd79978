/*
 * Holds the patient ID, name, date and time slot of one appointment as strings.
 */
package classes;

public class DcDuplicateAppointment {
    public String PatientID;
    public String PatientName;
    public String AppointmentDate;
    public String AppointmentTimeSlot;
}
