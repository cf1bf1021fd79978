/*
 * Patient entry record mixing int and String fields. Gender, InstalledID_Dummy and
 * IsPatientPortalAccess are ints that default to 0 when unset, while the Strings default to null.
 */
package classes;

public class DcNewPatientDetails {
    public String PatientName;
    public String FirstName;
    public String LastName;
    public int Gender;
    /**
     * GenderValue is a String kept apart from the int Gender, and assigning one does not change
     * the other.
     */
    public String GenderValue;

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
    public String PrimaryPhone;
    public String PortalAccessValue;

    public String PatientID;
    public String LastVisitDate;

}
