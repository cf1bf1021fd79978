/*
 * Mutable record of public String fields with no logic, so one instance can carry both the contact
 * fields and the member fields, and any field left unset stays null. Dates such as DOB and
 * LastAppointmentDate are plain strings, so their format is whatever the writer supplied.
 */
package classes;

public class DcAnnouncement {

    public String OrganizationReferrenceID;
    public String PharmacyContactID;
    public String NameOfTheEntity;
    public String ContactTypeName;
    public String PhoneNumber;
    public String Address;
    public String Address1;
    public String Area;
    public String Email;

    public String MemberId;
    public String MemberCode;
    public String Gender;
    public String MemberName;
    public String DOB;
    public String MemberVisitId;
    public String PrimaryPhone;
    public String ReferrenceName;
    public String ReferrencePhoneNumber;
    public String LastAppointmentDate;

    public String Result;

}
