/*
 * Builds one patient row for the appointment-creation screen. getViewBlock inflates the row, fills
 * its text views from a DcPatientDetail, and wires taps that hand the patient back to
 * CreateAppointment for booking or editing. When a connection is reported, AsynPatientDetails
 * fetches the full record in the background into objResult, which a later photo tap reads. That
 * tap then runs AsyDownloadFile to download the full-size image from imagePath and show it in a
 * Zoom_Dialog while a ring progress dialog blocks input. All listeners read instance fields rather
 * than parameters, so a second getViewBlock call on the same instance would overwrite what the
 * first row's listeners use.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcPatientDetail;
import classes.WebServiceAccess;

import custom.InternetConnectionDectector;
import custom.LoadToRoundImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class View_Patient_Details {

    DcPatientDetail dcpatient;
    private ViewGroup container1;
    private ImageView imgPatient;
    private TextView txtpatient;
    private TextView txtpatientid;
    private TextView txtmail;
    private TextView txtdob;
    private TextView txtphone;
    private ImageButton imgBtnCall;
    private Button btnselect;
    private TextView txtEditPatient;
    private Context ctx;
    private CreateAppointment objCreateAppointment;
    private TextView txtSeectPatient;
    RelativeLayout RLyPatient;
    InternetConnectionDectector objIntrnetConnection;
    View_Patient_Details objc;
    private boolean con;
    Zoom_Dialog zoom_dialog;
    /**
     * Written on a background thread by AsynPatientDetails and read on the main thread by the
     * photo tap; it stays null until the fetch returns a record.
     */
    DcPatientDetail objResult;
    /**
     * Copied from objResult on each photo tap just before AsyDownloadFile starts, which reads it
     * as the URL to fetch.
     */
    String imagePath;
    private CreateAppointment objCreateAppointment1;
    private LayoutInflater inflater1;
    /**
     * Holds the dialog from the latest showPopup so hidePopup can dismiss it; it is null before
     * the first showPopup.
     */
    private ProgressDialog ringProgressDialogPopup;


    /**
     * Inflates with attachToRoot false, so the caller adds the returned view to container itself;
     * the shared fields are set first because every listener below reads them later.
     */
    public View getViewBlock(LayoutInflater inflater, ViewGroup container, final DcPatientDetail dcdetails, int i, CreateAppointment createAppointment, Context c) {
        inflater1 = inflater;
        container1 = container;
        dcpatient = dcdetails;
        objCreateAppointment = createAppointment;
        ctx = c;

        View addview = inflater.inflate(R.layout.view_patient_details, container, false);
        objIntrnetConnection = new InternetConnectionDectector(ctx);
        txtpatient = (TextView) addview.findViewById(R.id.txtpatient);
        txtpatientid = (TextView) addview.findViewById(R.id.txtpatientid);
        txtdob = (TextView) addview.findViewById(R.id.txtdob);
        txtphone = (TextView) addview.findViewById(R.id.txtphone);
        imgBtnCall = (ImageButton) addview.findViewById(R.id.imgBtnCall);
        txtEditPatient = (TextView) addview.findViewById(R.id.txtEditPatient);
        txtSeectPatient = (TextView) addview.findViewById(R.id.txtSeectPatient);
        RLyPatient = (RelativeLayout) addview.findViewById(R.id.RLReferralDetailContainer);


        txtSeectPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dcpatient is set to dcdetails above, so both refer to the same record unless
                // getViewBlock runs again on this instance.
                objCreateAppointment.redirectToCreateAppointmentLayout(dcpatient.PatientName, dcpatient.PatientID, dcdetails.FirstName, dcdetails.LastName, dcdetails.PatientGender);


            }
        });

        txtEditPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objCreateAppointment.redirectToPatientRegistration(dcpatient.PatientID, dcpatient.FirstName, dcpatient.LastName,
                        dcpatient.PatientGender, dcpatient.PrimaryPhone, dcpatient.DateOfBirth);

            }
        });
        String name = dcdetails.PatientName;


        int name_len = name.length();

        String tempName = "";

        // Keep the name up to "(" and the first character after it
        String MF = "";
        // For "A B(Male)" the loop copies "A B", sets MF to "M", and the label reads "A B(M)";
        // with no "(" the whole name is copied, MF stays empty, and the label ends in "()".
        for (int i1 = 0; i1 < name_len; i1++) {

            String str = "" + name.charAt(i1);
            if (str.equals("(")) {
                MF = "" + name.charAt((i1) + 1);

                break;
            } else {

                tempName = tempName + str;
            }

        }
        txtpatient.setText(tempName + "(" + MF + ")");
        txtpatientid.setText(dcdetails.PatientOrgCode);
        txtdob.setText(dcdetails.DateOfBirth);
        txtphone.setText(dcdetails.PrimaryPhone);

        imgPatient = (ImageView) addview.findViewById(R.id.imgPatient);

        // The detail fetch starts only when a connection is reported; otherwise the row shows its
        // text without a photo, and photo taps return early because objResult stays null.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con == true) {
            new AsynPatientDetails(imgPatient).execute("" + dcpatient.PatientID);
        } else {
            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
        }


        imgPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Details not loaded (a failed load, or still loading)
                if (objResult == null || objResult.PublishImagePath == null) {
                    return;
                }
                imagePath = objResult.PublishImagePath;
                // A new Zoom_Dialog is made on every tap before the path is checked, so
                // AsyDownloadFile always uses the dialog for the current tap.
                zoom_dialog = new Zoom_Dialog(ctx, objc);

                if (!imagePath.equals("")) {
                    con = objIntrnetConnection.isConnectingToInternet();
                    if (con == true) {
                        showPopup();
                        AsyDownloadFile se = new AsyDownloadFile();
                        // On API 11 and later the download runs on the thread pool instead of the
                        // default serial executor, so it does not wait behind other AsyncTasks
                        // started with execute().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            se.execute();
                    } else {
                        MainActivity.showSnackbar("Please check your internet connection.", "RETRY");

                    }


                }


            }
        });


        imgBtnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The number is read from the displayed text, that is, the PrimaryPhone set above.
                // A 10-character number is dialled with +91 prefixed, and only when CALL_PHONE is
                // granted. A longer one is dialled as written, and a shorter one does nothing.
                // Exceptions from starting the call are caught and dropped.
                String phNo = txtphone.getText().toString();
                try {
                    if (phNo.length() == 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+91" + phNo));
                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            txtphone.getContext().startActivity(callIntent);
                        }
                    } else if (phNo.length() >= 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phNo));
                        txtphone.getContext().startActivity(callIntent);
                    }


                } catch (Exception ex) {

                }
            }

        });


        return addview;
    }

    public void showPopup() {
        // Shows a modal, indeterminate dialog, then swaps in a custom ring layout;
        // setCancelable(false) keeps the back key from closing it, so it stays up until hidePopup
        // runs in AsyDownloadFile.onPostExecute.
        ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
        ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
        ringProgressDialogPopup.setCancelable(false);
    }

    public void hidePopup() {
        // The check covers hidePopup being called before any showPopup.
        if (ringProgressDialogPopup != null) {
            ringProgressDialogPopup.dismiss();
        }
    }

    @SuppressLint("NewApi")
    private class AsynPatientDetails extends AsyncTask<String, Void, Void> {

        private ImageView imgPat;

        public AsynPatientDetails(ImageView imgP) {

            imgPat = imgP;
        }

        @Override
        protected Void doInBackground(String... params) {


            // The shared field is assigned directly, so a null result also replaces any earlier
            // record.
            objResult = WebServiceAccess.invokePatientDetail(params[0]);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (objResult != null) {
                    // An empty path leaves the image view unchanged.
                    if (!objResult.PublishImagePath.equals("")) {
                        new LoadToRoundImage(imgPat).execute(objResult.PublishImagePath);
                    }


                } else {
                    Toast.makeText(ctx, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {

            }

        }

    }

    /**
     * Downloads the image at imagePath and passes the decoded bitmap to zoom_dialog; bitmap stays
     * null when the URL is malformed or the connection throws.
     */
    class AsyDownloadFile extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {
            InputStream is = null;
            try {
                URL u = new URL(imagePath);
                URLConnection con = u.openConnection();
                HttpURLConnection http = (HttpURLConnection) con;
                http.setAllowUserInteraction(false);
                http.setInstanceFollowRedirects(true);
                http.setRequestMethod("GET");
                http.connect();
                // Only a 200 response opens the body stream; for other codes, is remains null when
                // it is handed to decodeStream.
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = http.getInputStream();
                }
                bitmap = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed before the zoom dialog is shown, whether or not the
            // download produced a bitmap.
            hidePopup();
            zoom_dialog.showDilogBox(bitmap);
        }


    }


}
