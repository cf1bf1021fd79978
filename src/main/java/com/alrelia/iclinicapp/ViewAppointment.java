/*
 * Shows one appointment's details in a fragment by chaining two web requests. onCreateView finds
 * the views and reads the login from SessionManager. When online, it then shows a progress dialog
 * and starts AysnFetchAppointmentDetail with the appointment and patient IDs given to the
 * constructor. That result fills the doctor, fee, payment and status views through
 * loadAppointmentDetail, which then starts AsyFetchPatientDetails for the returned PatientID; the
 * second result fills address, phone, code, birth date and last visit through loadPatientDetails.
 * Both callbacks share the counter count, and the dialog closes when both have arrived or when
 * either one fails. The header buttons navigate through MainActivity.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAppointmentDetail;
import classes.DcPatientDetail;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.SessionManager;

/**
 * ValidFragment silences the lint rule against fragments with non-default constructors; the
 * three-argument constructor below keeps its IDs in plain fields.
 */
@SuppressLint("ValidFragment")
public class ViewAppointment extends Fragment implements View.OnClickListener {

    TextView textViewDoctorName, textViewHospitalName,textViewAppointmentDatetime1,textViewPaymentStatus1,textViewConsultationFee1,textViewBookingDateTime1
            ,textViewPatientName,textViewPatientAddtess,textViewPatientPhoneNo,textViewAppointmentStatus1;
    TextView textViewDoctorEmail,textViewPatientId,textViewPatientDOB,textViewLastVisitDate;
    private boolean con;
    /**
     * Counts successful request callbacks, out of two. Both onPostExecute methods run on the UI
     * thread, so the increments do not race.
     */
    int count = 0;
    private ProgressDialog ringProgressDialogPopup;
    /**
     * Written on the worker thread by AysnFetchAppointmentDetail.
     */
    DcAppointmentDetail obj;
    InternetConnectionDectector objIntrnetConnection;
    Dialog dialog;
    Button btnClose;
    /**
     * PatientID is the ID returned by the appointment request and sent with the patient request;
     * PATIENTID below is the one passed to the constructor.
     */
    String LoginID,PatientID;
    private String UserID;
    private String AppointmentID;
    SessionManager objSession;
    MainActivity objMainAct;
    Bundle args;
    private String APPOINTMENT_ID;
    private int id1;
    private String PATIENTID;
    LinearLayout HeaderContainer;
    TextView textViewPOPUPDate,textViewPOPUPCancelled,textViewPOPUPCheckin,textViewPOPUPCheckout,textViewPOPUPConfired,textViewPOPUPPending,
            textViewPOPUPReshuld,textViewPOPUPTotal,textViewConsultationFee;
    ImageButton ImgBtnAddAppointmentImage,ImgBtnLogOut,ImgBtnHome_page,ImgBtnBack;
    /**
     * The system recreates the fragment with this one, e.g. after a rotation. It carries no IDs;
     * MainActivity, recreated with it, shows home again.
     */
    public ViewAppointment() {
    }

    /**
     * APPOINTMENT_ID and PATIENTID are what the appointment request sends; id1 only decides
     * whether btnClose returns to menu item 1.
     */
    public ViewAppointment(String AppointmentID, int id, String PatientID) {
        APPOINTMENT_ID = AppointmentID;
        id1 = id;
        PATIENTID = PatientID;
    }
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_appointment, container, false);

        // This cast throws ClassCastException if any activity other than MainActivity hosts the
        // fragment.
        objMainAct= (MainActivity) getActivity();
        objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());

        textViewDoctorName = (TextView) rootView.findViewById(R.id.textViewDoctorName);
        textViewHospitalName = (TextView) rootView.findViewById(R.id.textViewHospitalName);
        textViewAppointmentDatetime1 = (TextView) rootView.findViewById(R.id.textViewAppointmentDatetime1);

        textViewPaymentStatus1 = (TextView) rootView.findViewById(R.id.textViewPaymentStatus1);
        textViewConsultationFee1 = (TextView) rootView.findViewById(R.id.textViewConsultationFee1);
        textViewBookingDateTime1 = (TextView) rootView.findViewById(R.id.textViewBookingDateTime1);
        textViewPatientName = (TextView) rootView.findViewById(R.id.textViewPatientName);
        textViewPatientAddtess = (TextView) rootView.findViewById(R.id.textViewPatientAddtess);
        textViewPatientPhoneNo = (TextView) rootView.findViewById(R.id.textViewPatientPhoneNo);
        textViewAppointmentStatus1 = (TextView) rootView.findViewById(R.id.textViewAppointmentStatus1);
        textViewDoctorEmail = (TextView) rootView.findViewById(R.id.textViewDoctorEmail);
        textViewPatientId = (TextView) rootView.findViewById(R.id.textViewPatientId);
        textViewPatientDOB = (TextView) rootView.findViewById(R.id.textViewPatientDOB);
        textViewLastVisitDate = (TextView) rootView.findViewById(R.id.textViewLastVisitDate);

        ImgBtnHome_page = (ImageButton) rootView.findViewById(R.id.ImgBtnHome_page);
        ImgBtnHome_page.setOnClickListener(this);

        ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
        ImgBtnBack.setOnClickListener(this);

        // The container's context is used here, so container must not be null.
        objSession = new SessionManager(container.getContext());
        LoginID = objSession.getLoginID();
        // Runs before either fetch task is started.
        ConsumeWebService.setHitURL(objSession);

        con= objIntrnetConnection.isConnectingToInternet();
        if(con){
            // The dialog opens before the first request, and the task callbacks close it, not this
            // method.
            showPopup();
            AysnFetchAppointmentDetail ser = new AysnFetchAppointmentDetail();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ser.execute();
            }
        }else{
            MainActivity.showSnackbar("Please check your internet connection.","RETRY");
        }

        textViewPatientPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phNo = textViewPatientPhoneNo.getText().toString();
                // A failed call, such as the SecurityException thrown when CALL_PHONE is not
                // granted, is swallowed silently.
                try {
                    // Ten-digit numbers are dialled with the +91 prefix
                    if (phNo.length() == 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+91" + phNo));
                        if (ActivityCompat.checkSelfPermission(objMainAct, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            textViewPatientPhoneNo.getContext().startActivity(callIntent);
                        }
                    } else if (phNo.length() >= 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phNo));
                        textViewPatientPhoneNo.getContext().startActivity(callIntent);
                    }
                } catch (Exception e) {
                }
            }
        });
        // setPaintFlags replaces every existing paint flag with the underline flag alone.
        textViewPatientPhoneNo.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        return rootView;
    }

    public void showPopup() {
        if (objMainAct != null) {
            // The dialog is cancelable, so back closes it while requests are still running;
            // nothing is shown if the fragment has no MainActivity.
            ringProgressDialogPopup = ProgressDialog.show(objMainAct, "Please wait...", "Loading details...", true);
            ringProgressDialogPopup.setCancelable(true);
        }
    }
    public void hidePopup() {
        if (ringProgressDialogPopup != null)
            ringProgressDialogPopup.dismiss();
    }
    public void backToFragment(Fragment fragment) {
    }

    /**
     * Ignores key_code and starts a new MainActivity whenever the fragment has a host.
     */
    public void myOnKeyDown(int key_code) {
        if (objMainAct != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns "0" when there are no arguments, because the null Bundle throws and the catch keeps
     * the default; if the key is missing, getString returns null instead.
     */
    private String getAppointmentID() {
        String aid = "0";
        try {
            args = getArguments();
            aid = args.getString("APPOINTMENT_ID");
        } catch (Exception e) {
        }
        return aid;
    }

    /**
     * Each field is shown only when it is non-null and non-empty; otherwise its view is set to
     * GONE. Nothing here makes a hidden view visible again, so calling it later with fuller data
     * leaves those rows hidden.
     */
    private void loadPatientDetails(DcPatientDetail obj) {

        if (obj.Address != null && !obj.Address.equals("")) {
            textViewPatientAddtess.setText(obj.Address);
        } else {
            textViewPatientAddtess.setVisibility(View.GONE);
        }

        if (obj.PhoneNo != null && !obj.PhoneNo.equals("")) {
            textViewPatientPhoneNo.setText(obj.PhoneNo);
        } else {
            textViewPatientPhoneNo.setVisibility(View.GONE);
        }

        if (obj.PatientOrgCode != null && !obj.PatientOrgCode.equals("")) {
            textViewPatientId.setText(obj.PatientOrgCode);
        } else {
            textViewPatientId.setVisibility(View.GONE);
        }

        if (obj.DateOfBirth != null && !obj.DateOfBirth.equals("")) {
            textViewPatientDOB.setText(obj.DateOfBirth);
        } else {
            textViewPatientDOB.setVisibility(View.GONE);
        }

        if (obj.LastVisitDate != null && !obj.LastVisitDate.equals("")) {
            textViewLastVisitDate.setText(obj.LastVisitDate);
        } else {
            textViewLastVisitDate.setVisibility(View.GONE);
        }
    }

    private void loadAppointmentDetail(DcAppointmentDetail obj) {
        PatientID = obj.PatientID;
        // consultantFEE holds the parsed TotalAmount and totalAmount the parsed ConsultantFee. A
        // null or empty value becomes 0, but non-numeric text throws NumberFormatException.
        Double consultantFEE = Double.parseDouble((obj.TotalAmount != null && !obj.TotalAmount.equals(""))?obj.TotalAmount:"0");
        Double totalAmount = Double.parseDouble((obj.ConsultantFee != null && !obj.ConsultantFee.equals("")) ? obj.ConsultantFee : "0");

        textViewDoctorName.setText(obj.DoctorName);

        if (obj.OrganizationName != null && !obj.OrganizationName.equals("")) {
            textViewHospitalName.setText(obj.OrganizationName);
        } else {
            textViewHospitalName.setVisibility(View.GONE);
        }

        if (obj.DoctorEmail != null && !obj.DoctorEmail.equals("")) {
            textViewDoctorEmail.setText(obj.DoctorEmail);
        } else {
            textViewDoctorEmail.setVisibility(View.GONE);
        }

        textViewAppointmentDatetime1.setText(obj.AppointmentDate);
        // Example: TotalAmount "0" shows "Not Mentioned" and "N/A". TotalAmount "400" with
        // ConsultantFee "500" shows "400.00" and "Done". TotalAmount "500" with ConsultantFee
        // "500" shows "500.00" and the server's PaymentStatus. The %.2f format follows the device
        // locale's decimal separator.
        if(consultantFEE==0){
            textViewConsultationFee1.setText("Not Mentioned");
            textViewPaymentStatus1.setText("N/A");
        }else if(consultantFEE < totalAmount) {
            textViewConsultationFee1.setText(String.format("%.2f", consultantFEE));
            textViewPaymentStatus1.setText("Done");
        }else{
            textViewConsultationFee1.setText(String.format("%.2f", consultantFEE));
            textViewPaymentStatus1.setText(obj.PaymentStatus);
        }

        textViewAppointmentStatus1.setText(obj.AppointmentStatus);
        textViewBookingDateTime1.setText(obj.BookingTime);

        textViewPatientName.setText(obj.PatientName);

        // The patient request can only start once the appointment result has set PatientID, so it
        // is started here and not in onCreateView.
        con= objIntrnetConnection.isConnectingToInternet();
        if(con){
            AsyFetchPatientDetails ser1 = new AsyFetchPatientDetails();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ser1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ser1.execute();
            }
        }else{
            MainActivity.showSnackbar("Please check your internet connection.","RETRY");
        }


    }

    @Override
    public void onClick(View click) {
        // btnClose navigates only when id1 is 0; any other value leaves the screen as it is. Home
        // and back delegate to MainActivity.
        if(click.getId()== R.id.btnClose){
            if(id1==0){
                objMainAct.selectItem(1);
            }
        }else if(click.getId()== R.id.ImgBtnHome_page){
            objMainAct.selectItem(AppController.displayView_Home);
        }
        else if(click.getId()== R.id.ImgBtnBack){
            objMainAct.redirectToAppointmentDetails(2);
        }
    }

    @SuppressLint("NewApi")
    private class AysnFetchAppointmentDetail extends AsyncTask<Void, Void, Void> {
        DcAppointmentDetail objAppointment = new DcAppointmentDetail();

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and also copies the result into obj and PatientID, where
            // loadAppointmentDetail and the patient request read it.
            objAppointment = WebServiceAccess.invokeAppointmentDetail(APPOINTMENT_ID,PATIENTID);
            obj=objAppointment;
            PatientID=obj.PatientID;
            return null;
        }

        @Override
        protected void onPostExecute(Void Result) {

            // A result without PatientID or PatientName counts as a failure: the dialog closes, a
            // toast is shown and the patient request never starts.
            if (objAppointment.PatientID != null && objAppointment.PatientName != null) {

                // The progress dialog closes once both appointment and patient details are loaded
                count++;
                // count is normally 1 here, because the patient request has not started yet; the
                // second callback brings it to 2.
                if (count == 2) {
                    hidePopup();
                }

                loadAppointmentDetail(objAppointment);
            } else {
                hidePopup();
                Toast.makeText(objMainAct, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    @SuppressLint("NewApi")
    private class AsyFetchPatientDetails extends AsyncTask<Void, Void, Void> {
        DcPatientDetail objPatientDetails = new DcPatientDetail();

        @Override
        protected Void doInBackground(Void... params) {
            // Reads PatientID, which the appointment task set before this task was started.
            objPatientDetails = WebServiceAccess.invokePatientDetail(PatientID);
            return null;
        }

        @Override
        protected void onPostExecute(Void Result) {

            // Only a null result counts as a failure; empty fields are handled by
            // loadPatientDetails, which hides their views.
            if (objPatientDetails != null) {

                count++;
                if (count == 2) {
                    hidePopup();
                }

                loadPatientDetails(objPatientDetails);
            } else {
                hidePopup();
                Toast.makeText(objMainAct, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
