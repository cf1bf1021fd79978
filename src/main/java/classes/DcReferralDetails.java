/*
 * Serializable referral record holding sender and receiver doctor IDs and names, patient details,
 * referral status and communication status. All fields are Strings, so Java serialization handles
 * each of them.
 */
package classes;

import java.io.Serializable;

public class DcReferralDetails implements Serializable {
    public String CommRecipientID;
    public String FromDoctorName;
    public String FromDoctorID;
    public String ToDoctorName;
    public String ToDoctorID;

    public String OrganizationName;
    public String ReferralDate;
    public String ReferralStatus;

    public String PatientName;
    public String PatientAddress;
    /**
     * PatientPhoneNo and PatientPhoneNumber are separate fields, and setting one leaves the other
     * null.
     */
    public String PatientPhoneNo;
    public String ReferrarPhone;

    public String ReferralRequestID;
    public String Flag;

    /**
     * Stored apart from ReferralRequestID; nothing here derives one from the other.
     */
    public String EncryptedReferralRequestID;
    public String NatureOFReferral;

    public String PatientGender;
    public String ReadStatus;
    public String PatientPhoneNumber;
    public String PatientReasonForReferral;

    public String AdditionalRemarks;
    public String PatientID;
    public String RxOrganizationID;
    public String TxOrganizationID;
    public String ReferralStatusID;


    public String CommunicationStatus;
    public String CommunicationStatusID;
}
