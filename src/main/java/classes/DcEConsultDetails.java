/*
 * Mutable record of one consultation message entry, carrying the message, its status, panel doctor
 * details, patient details, sender and receiver entity fields, and clinical text. All fields are
 * public Strings with no logic, so IDs, dates and flags must be parsed by whoever reads them.
 */
package classes;

public class DcEConsultDetails {

    public String MemberCommunicationID;
    public String ParentMessageID;
    public String MemberCommunicationMessageID;
    public String PanelDoctorID;
    public String PanelDoctorName;
    public String PanelDoctorMobileNumber;
    public String PanelDoctorEMail;
    public String PanelDoctorImageURL;
    public String CommunicationTitle;
    public String CommMessage;
    public String Status;
    public String StatusName;
    public String InsertedBy;
    public String InsertedDate;
    public String ModifiedBy;
    public String ModifiedDate;
    public String IsDeleted;
    public String Category;
    public String Response;
    public String ViewMember;
    public String MemberID;
    public String DocumentURL;
    public String AlertEmail;
    public String DoctorSpeciality;
    public String DoctorId;
    public String InsertedByDate;
    /**
     * DocumentLibraryIds is a single String, so several IDs, if present, live inside that one text
     * value.
     */
    public String DocumentLibraryIds;
    public String PatientName;
    public String Organization_Member_Code;
    public String DOB;
    public String Gender;
    public String Organization_Id;
    public String Primary_Phone;
    public String OrderNumber;
    public String TxEntityTypeID;
    public String TxEntityName;
    public String TxEntityID;
    public String RxEntityTypeID;
    public String RxEntityName;
    public String RxEntityID;
    /**
     * The clinical fields from here down are free text with no length or content checks.
     */
    public String KnownAllergies;
    public String CurrentMedication;
    public String MedicalHistory;
    public String SymptomsDescription;
    public String QuestionDescription;

}
