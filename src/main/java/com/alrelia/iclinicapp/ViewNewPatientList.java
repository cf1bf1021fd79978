/*
 * Builds one list row for a new patient: it inflates the row layout, copies the patient's address,
 * age, name, date of birth, gender and portal-access text into the row's TextViews, and returns
 * the view. The caller adds the view to its container. Each call overwrites the instance fields,
 * so an instance holds only the state of the row it built last.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import classes.DcNewPatientDetails;
import classes.DcPatientDetail;

/*
 * Purpose	:-  show patient details in list view.
 */
public class ViewNewPatientList {

    DcPatientDetail dcpatient;
    private CreateAppointment objCreateAppointment;

    private LayoutInflater inflater1;
    private ViewGroup container1;
    private Context ctx;
    DcNewPatientDetails objResult;

    private ImageView imgPatient;
    private TextView txtPatientName;
    private TextView txtPatientDOB;
    private TextView txtPatientAge;
    private TextView txtPatientGender;
    private TextView txtPatientPortalAccess;
    private TextView txtPatientAddress;
    RelativeLayout RLyPatient;


    /**
     * Stores the arguments in fields before binding, so any listener created here reads the values
     * from this call.
     */
    public View getViewBlock(LayoutInflater inflater, ViewGroup container, DcPatientDetail dcdetails, int index,
                             CreateAppointment createAppointment, Context context) {

        inflater1 = inflater;
        container1 = container;
        dcpatient = dcdetails;
        objCreateAppointment = createAppointment;
        ctx = context;

        // Passing false for attachToRoot uses the container only to size the layout; the returned
        // view is not yet a child of the container.
        View addview = inflater.inflate(R.layout.view_new_patient_list, container, false);

        txtPatientName = (TextView) addview.findViewById(R.id.tvPatientName);
        txtPatientDOB = (TextView) addview.findViewById(R.id.tvPatientDOB);
        txtPatientAge = (TextView) addview.findViewById(R.id.tvPatientAge);
        txtPatientGender = (TextView) addview.findViewById(R.id.tvGender);
        txtPatientPortalAccess = (TextView) addview.findViewById(R.id.tvPatientAddress);
        txtPatientAddress = (TextView) addview.findViewById(R.id.tvAddress);


        // Values are shown exactly as stored in DcPatientDetail, with no formatting or placeholder
        // handling.
        txtPatientAddress.setText(dcpatient.Address);
        txtPatientAge.setText(dcpatient.Age);
        txtPatientName.setText(dcpatient.PatientName);
        txtPatientDOB.setText(dcpatient.DateOfBirth);
        txtPatientGender.setText(dcpatient.Gender);
        txtPatientPortalAccess.setText(dcpatient.PortalAccessValue);

        RLyPatient = (RelativeLayout) addview.findViewById(R.id.RLReferralDetailContainer1);

        // Setting a click listener also makes the container clickable, so taps on the row are
        // consumed here.
        RLyPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        return addview;
    }

}
