/*
 * Referral request record mixing String and int fields, where the ints default to 0 when unset and
 * the Strings default to null.
 */
package classes;

public class DcReferralRequest {

    public String TxHospitalName;
    public String PatientName;
    public String RxDoctorName;
    public String ReferralReason;
    public String ExpectedVisitDate;
    /**
     * The SMS alert and patient access fields are ints, so these flags are numbers here rather
     * than text.
     */
    public int DoctorAlertBySMS;
    public int PatientAlertBySMS;
    public String ReferralCommand;
    public String RxDoctorID;
    public int RxEntityType;
    public String Message;
    public int IsPatientAccess;
    /**
     * TxDoctorID and TxHospitalID are int while RxDoctorID and RxHospitalID are String, so IDs on
     * the two sides need different conversion.
     */
    public int TxDoctorID;
    public String NatureofReferral;
    public String IsCritical;
    public String Village;
    public String EnterPatientMobileNumber;
    public String EnterDoctorMobileNumber;
    public String AttachedFiles;
    public String RxHospitalName;
    public int TxHospitalID;
    public String RxHospitalID;
    public String TxDoctorName;
    public String ReferralStatus;
    public String ReferralPhone;
    public String PatientID;

}
