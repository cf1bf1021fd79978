/*
 * Patient record of mostly String fields. GenderValue, InstalledID_Dummy and IsPatientPortalAccess
 * are ints that default to 0 when unset, so 0 cannot be told apart from a value that was never
 * written.
 */
package classes;

public class DcPatientDetail {
    public String PatientID;
    public String PatientName;
    public String Groups;
    public String PatientGender;
    /**
     * GenderValue is an int here, while PatientGender and Gender are separate Strings, and none of
     * them is derived from another.
     */
    public int GenderValue;

    public String PhoneNo;
    public String Email;
    public String Address;

    public int InstalledID_Dummy;
    public String Age;
    public String DateOfBirth;
    public String PatientOrgCode;
    public String PatientCode;
    public String HospitalPatientCode;
    public int IsPatientPortalAccess;
    public String ParaName;
    public String ParaValue;

    public String PublishImagePath;
    public String TimeSlot;

    public String LastVisitDate;
    public String Gender;

    public String FirstName;
    public String LastName;
    public String PrimaryPhone;
    public String PortalAccessValue;
}
