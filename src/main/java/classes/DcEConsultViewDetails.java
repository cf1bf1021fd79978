/*
 * Display record holding the same kind of consultation fields, plus an image URL, a document name
 * and two Bitmap slots. Apart from the bitmaps all fields are Strings. Only storedBitmap has a
 * setter; every other field is assigned directly.
 */
package classes;

import android.graphics.Bitmap;

public class DcEConsultViewDetails {

    public String CommMessage;
    public String CommunicationTitle;
    public String Status;
    public String StatusName;
    public String InsertedBy;
    public String InsertedDate;
    public String ViewMember;
    public String MemberCommunicationID;
    public String MemberCommunicationMessageID;

    public String ParentMessageID;
    public String Organization_Id;
    public String Response;
    public String MemberID;
    public String OrderNumber;
    public String AlertEmail;
    public String Category;
    public String Organization_Member_Code;
    public String PatientName;
    public String Primary_Phone;
    public String Gender;
    public String DoctorId;
    public String DoctorSpeciality;
    public String InsertedByDate;
    public String DocumentLibraryIds;
    public String DocumentURL;
    public String ModifiedDate;
    public String ModifiedBy;
    public String IsDeleted;
    public String TxEntityName;
    public String TxEntityID;
    public String RxEntityName;
    public String RxEntityTypeID;
    public String RxEntityID;

    public String KnownAllergies;
    public String CurrentMedication;
    public String MedicalHistory;
    public String SymptomsDescription;
    public String QuestionDescription;

    // for image url
    public String ImageUrl;


    //for doctor details
    public String PanelDoctorID;
    public String PanelDoctorName;
    public String PanelDoctorEMail;
    public String PanelDoctorMobileNumber;


    public String DocumentName;
    /**
     * Written by setData, this field holds a reference to the caller's Bitmap, not a copy, so
     * later changes to that Bitmap show here.
     */
    public Bitmap storedBitmap;

    /**
     * Replaces storedBitmap only; CameBitmap is untouched by this call.
     */
    public void setData(Bitmap bit) {
        storedBitmap = bit;
    }

    /**
     * Independent of storedBitmap, so the two can hold different images or be null separately.
     */
    public Bitmap CameBitmap;

}
