/*
 * One schedule entry per location and day, with times, durations and fee kept as unparsed strings.
 */
package classes;

public class DcDoctorTimings {
    public String LocationID;
    public String Location;
    public String Day;
    public String InTime;
    public String OutTime;
    public String DurationSlot;
    public String AppointmentsSlot;
    public String ConsultationFee;

}
