/*
 * Builds a read-only row for a selected recipient from a DcAnnouncement, using the same detail
 * layout as AnnouncementDetails but with the checkbox hidden. getViewBlock inflates the layout,
 * picks the visible rows from the displayview code, fills the text fields and wires a call button
 * that dials the shown phone number. Unlike AnnouncementDetails, it makes no call to the
 * Announcements object, so building or tapping this row leaves the selection as it was.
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

public class Announcement_SelectedPatient {

    private LayoutInflater inflater;
    private ViewGroup container1;
    private Announcements objAnnouncements;
    private CheckBox chkBox;
    private TextView tvPatientName, tvPatientID, tvPatientDOB, tvPatientPhoneNo, tvGender, txtViewID, txtViewDOB, txtViewGender, txtViewPhoneNumber,textViewName, tvContactName, tvAddress;
    private ImageView imgBtnCall;
    private String PatientID;
    private LinearLayout Ly_contactType, LY_Name, LY_IDAndDOB, LY_Gender, LY_Address;
    private int tempIntialized ;
    private int tempcheckedCheckBox;
    private int displayview;
    private DcAnnouncement announcement;
    private Context ctx;

    public View getViewBlock(LayoutInflater maininflater, ViewGroup container, DcAnnouncement dcAnnouncement, int index, Announcements announcements, Context context, int displayview1) {
        inflater = maininflater;
        container1 = container;
        announcement = dcAnnouncement;
        objAnnouncements = announcements;
        displayview = displayview1;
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

        // Hiding the checkbox up front leaves no way to change selection from this row.
        chkBox.setVisibility(View.GONE);

        // A value of 2 shows contact type and address under a contact label, 3 shows address under
        // a referral doctor label, and any other value shows the ID, DOB and gender rows under a
        // patient label.
        if (displayview == 2) {
            Ly_contactType.setVisibility(View.VISIBLE);
            LY_Name.setVisibility(View.VISIBLE);
            LY_IDAndDOB.setVisibility(View.GONE);
            LY_Gender.setVisibility(View.GONE);
            LY_Address.setVisibility(View.VISIBLE);

            textViewName.setText("Contact Name : ");
        } else if (displayview == 3) {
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

        // These fields are filled whatever displayview is, and the visibility set above alone
        // decides which of them the user sees.
        tvPatientName.setText(dcAnnouncement.MemberName);
        tvPatientID.setText(dcAnnouncement.MemberId);
        tvPatientDOB.setText(dcAnnouncement.DOB);
        tvPatientPhoneNo.setText(dcAnnouncement.PrimaryPhone);

        tvContactName.setText(dcAnnouncement.ContactTypeName);
        tvAddress.setText(dcAnnouncement.Address);


        imgBtnCall.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Read from the TextView at click time, so the number dialled is the one shown in
                // the row.
                String phNo = tvPatientPhoneNo.getText().toString();
                try {
                    // Exactly 10 characters gets a +91 prefix, so "1234567890" becomes
                    // tel:+911234567890. The call starts only if CALL_PHONE is granted and
                    // otherwise nothing happens.
                    if (phNo.length() == 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:+91" + phNo));

                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            tvPatientPhoneNo.getContext().startActivity(callIntent);
                        }

                    } else if (phNo.length() >= 10) {
                        // Only 11 or more characters reach here, and the text is dialled as-is
                        // without a permission check. Any exception, such as a refused call
                        // permission, is swallowed by the empty catch, and shorter numbers do
                        // nothing.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phNo));
                        tvPatientPhoneNo.getContext().startActivity(callIntent);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Returned unattached, so the caller adds it to its container.
        return addview;
    }
}
