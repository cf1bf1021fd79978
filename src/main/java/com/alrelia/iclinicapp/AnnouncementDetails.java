/*
 * Builds one row of the announcement recipient list from a DcAnnouncement and keeps the owning
 * Announcements screen told which rows are selected. getViewBlock inflates the detail layout,
 * picks the visible rows from a search-type code, fills the text and checkbox from a
 * selection-mode code, and attaches two listeners. Some selection modes report the member to
 * saveMemberIDFroSelectedCheckBox while the row is built, and the checkbox listener reports again
 * on every user toggle. The call button reads the shown phone number back out of the row and
 * starts a call intent.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.DcAnnouncement;

public class AnnouncementDetails {

    private LayoutInflater inflater;
    private ViewGroup container1;
    private Announcements objAnnouncements;
    private CheckBox chkBox;
    private TextView tvPatientName, tvPatientID, tvPatientDOB, tvPatientPhoneNo, tvGender, txtViewID, txtViewDOB, txtViewGender, txtViewPhoneNumber,textViewName, tvContactName,tvAddress;
    private ImageView imgBtnCall;
    private String PatientID;
    private LinearLayout Ly_contactType, LY_Name, LY_IDAndDOB, LY_Gender, LY_Address;
    /**
     * tempIntialized holds the flag last sent to saveMemberIDFroSelectedCheckBox: 1 when selected,
     * 0 when mode 2 builds the row unselected, and 2 when the user unchecks the box.
     */
    private int tempIntialized, tempcheckedCheckBox;
    private DcAnnouncement announcement;
    int displayDetailsBasedOnSearch;
    private Context ctx;

    /**
     * index is not read. Each call overwrites the instance fields, and the click listeners read
     * tvPatientPhoneNo, ctx and objAnnouncements from those fields. Each row therefore needs its own
     * instance, or earlier rows would dial the latest row's number.
     */
    public View getViewBlock(LayoutInflater maininflater, ViewGroup container, DcAnnouncement dcAnnouncement, int index, Announcements announcements, Context context, int checkedCheckBox, int ViewBasedOnSearch) {
        inflater = maininflater;
        container1 = container;
        announcement = dcAnnouncement;
        objAnnouncements = announcements;
        tempcheckedCheckBox = checkedCheckBox;
        displayDetailsBasedOnSearch = ViewBasedOnSearch;
        ctx = context;
        View addview = inflater.inflate(R.layout.announcement_viewdetails, container, false);

        textViewName = (TextView) addview.findViewById(R.id.textViewName);
        txtViewID = (TextView) addview.findViewById(R.id.txtViewID);
        txtViewDOB = (TextView) addview.findViewById(R.id.txtViewDOB);
        txtViewGender = (TextView) addview.findViewById(R.id.txtViewGender);
        txtViewPhoneNumber = (TextView) addview.findViewById(R.id.txtViewPhoneNumber);
        tvPatientName = (TextView) addview.findViewById(R.id.tvPatientName);
        tvPatientID = (TextView) addview.findViewById(R.id.tvPatientID);
        tvPatientDOB = (TextView) addview.findViewById(R.id.tvPatientDOB);
        tvGender = (TextView) addview.findViewById(R.id.tvGender);
        tvPatientPhoneNo = (TextView) addview.findViewById(R.id.tvPatientPhoneNo);
        imgBtnCall = (ImageView) addview.findViewById(R.id.imgBtnCall);
        chkBox = (CheckBox) addview.findViewById(R.id.chkBox);
        tvContactName = (TextView) addview.findViewById(R.id.tvContactName);
        LY_Name = (LinearLayout) addview.findViewById(R.id.LY_Name);
        LY_IDAndDOB = (LinearLayout) addview.findViewById(R.id.LY_IDAndDOB);
        LY_Gender = (LinearLayout) addview.findViewById(R.id.LY_Gender);
        Ly_contactType = (LinearLayout) addview.findViewById(R.id.Ly_contactType);
        LY_Address = (LinearLayout) addview.findViewById(R.id.LY_Address);
        tvAddress = (TextView) addview.findViewById(R.id.tvAddress);

        // Only visibility and the name label change here, and the text is filled later from the
        // selection mode, so a hidden row may still hold text. For example, 3 hides the contact
        // type, ID/DOB and gender rows and labels the name as a referral doctor.
        if (displayDetailsBasedOnSearch == 2) {
            Ly_contactType.setVisibility(View.VISIBLE);
            LY_Name.setVisibility(View.VISIBLE);
            LY_IDAndDOB.setVisibility(View.GONE);
            LY_Gender.setVisibility(View.GONE);
            LY_Address.setVisibility(View.VISIBLE);
            textViewName.setText("Contact Name : ");
        } else if (displayDetailsBasedOnSearch == 3) {
            Ly_contactType.setVisibility(View.GONE);
            LY_Name.setVisibility(View.VISIBLE);
            LY_IDAndDOB.setVisibility(View.GONE);
            LY_Gender.setVisibility(View.GONE);
            LY_Address.setVisibility(View.VISIBLE);
            textViewName.setText("Referral Doctor Name : ");
        } else {
            Ly_contactType.setVisibility(View.GONE);
            LY_Name.setVisibility(View.VISIBLE);
            LY_IDAndDOB.setVisibility(View.VISIBLE);
            LY_Gender.setVisibility(View.VISIBLE);
            LY_Address.setVisibility(View.GONE);
            textViewName.setText("Patient Name : ");
        }

        // Mode 0 fills only name, ID, DOB, phone and gender, and leaves contact type, address and
        // the checkbox state as inflated. The chain below can't also match, and values outside 0
        // to 4 fill no text at all.
        if (tempcheckedCheckBox == 0) {
            tvPatientName.setText(dcAnnouncement.MemberName);
            tvPatientID.setText(dcAnnouncement.MemberId);
            tvPatientDOB.setText(dcAnnouncement.DOB);
            tvPatientPhoneNo.setText(dcAnnouncement.PrimaryPhone);
            tvGender.setText(dcAnnouncement.Gender);

            chkBox.setVisibility(View.VISIBLE);
        }
        // Mode 1 ticks the box and reports the member at once, so Announcements learns of a
        // preselected row without a click. For MemberId "42" it sends "42," with flag 1.
        if (tempcheckedCheckBox == 1) {
            tvPatientName.setText(dcAnnouncement.MemberName);
            tvPatientID.setText(dcAnnouncement.MemberId);
            tvPatientDOB.setText(dcAnnouncement.DOB);
            tvPatientPhoneNo.setText(dcAnnouncement.PrimaryPhone);
            tvContactName.setText(dcAnnouncement.ContactTypeName);
            tvAddress.setText(dcAnnouncement.Address);
            tvGender.setText(dcAnnouncement.Gender);
            chkBox.setVisibility(View.VISIBLE);
            chkBox.setChecked(true);
            PatientID = dcAnnouncement.MemberId + ",";
            tempIntialized = 1;
            objAnnouncements.saveMemberIDFroSelectedCheckBox(PatientID, tempIntialized, dcAnnouncement);
        } else if (tempcheckedCheckBox == 2) {
            tvPatientName.setText(dcAnnouncement.MemberName);
            tvPatientID.setText(dcAnnouncement.MemberId);
            tvPatientDOB.setText(dcAnnouncement.DOB);
            tvPatientPhoneNo.setText(dcAnnouncement.PrimaryPhone);
            tvContactName.setText(dcAnnouncement.ContactTypeName);
            tvAddress.setText(dcAnnouncement.Address);
            tvGender.setText(dcAnnouncement.Gender);
            chkBox.setVisibility(View.VISIBLE);
            chkBox.setChecked(false);
            PatientID = dcAnnouncement.MemberId + ",";
            tempIntialized = 0;
            objAnnouncements.saveMemberIDFroSelectedCheckBox(PatientID, tempIntialized, dcAnnouncement);
        } else if (tempcheckedCheckBox == 3) {
            tvPatientName.setText(dcAnnouncement.MemberName);
            tvPatientID.setText(dcAnnouncement.MemberId);
            tvPatientDOB.setText(dcAnnouncement.DOB);
            tvPatientPhoneNo.setText(dcAnnouncement.PrimaryPhone);
            tvContactName.setText(dcAnnouncement.ContactTypeName);
            tvAddress.setText(dcAnnouncement.Address);
            tvGender.setText(dcAnnouncement.Gender);
            chkBox.setVisibility(View.GONE);
        } else if (tempcheckedCheckBox == 4) {
            tvPatientName.setText(dcAnnouncement.MemberName);
            tvPatientID.setText(dcAnnouncement.MemberId);
            tvPatientDOB.setText(dcAnnouncement.DOB);
            tvPatientPhoneNo.setText(dcAnnouncement.PrimaryPhone);

            chkBox.setVisibility(View.VISIBLE);
            tvContactName.setText(dcAnnouncement.ContactTypeName);
            tvAddress.setText(dcAnnouncement.Address);
            tvGender.setText(dcAnnouncement.Gender);
            chkBox.setChecked(true);
        }



        imgBtnCall.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The number is read from the TextView at click time, not from dcAnnouncement.
                String phNo = tvPatientPhoneNo.getText().toString();
                try {
                    // Exactly 10 characters gets a +91 prefix, so "1234567890" dials
                    // tel:+911234567890. This path starts the call only when CALL_PHONE is granted
                    // and otherwise does nothing.
                    if (phNo.length() == 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:+91" + phNo));

                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            tvPatientPhoneNo.getContext().startActivity(callIntent);
                        }

                    } else if (phNo.length() >= 10) {
                        // Only 11 or more characters reach here, and the text is dialled unchanged
                        // without the permission check. A refused call then throws into the empty
                        // catch, and numbers under 10 characters do nothing.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phNo));
                        tvPatientPhoneNo.getContext().startActivity(callIntent);
                    }
                } catch (Exception e) {
                }
            }
        });

        chkBox.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Uses the captured dcAnnouncement parameter, not the announcement field. Checking
                // sends the member ID plus a comma with flag 1, and unchecking sends the same
                // string with flag 2.
                boolean checked = ((CheckBox) v).isChecked();

                if (checked) {
                    PatientID = dcAnnouncement.MemberId + ",";
                    tempIntialized = 1;
                    objAnnouncements.saveMemberIDFroSelectedCheckBox(PatientID, tempIntialized, dcAnnouncement);
                } else {
                    // Unchecked the Check box
                    PatientID = dcAnnouncement.MemberId + ",";
                    tempIntialized = 2;
                    objAnnouncements.saveMemberIDFroSelectedCheckBox(PatientID, tempIntialized, dcAnnouncement);
                }
            }
        });

        // inflate was called with attachToRoot false, so the caller must add this view to its
        // container.
        return addview;
    }
}
