/*
 * Builds one patient card from a DcPatientDetail, wires its edit, photo-zoom and call actions, and
 * loads the patient's photo in the background. getViewBlock stores the inflater, container,
 * detail, Patient_Registration and context in fields, fills the text views, then starts
 * AsynPatientDetails, which writes the full record into objResult and loads the round thumbnail
 * from it. Tapping the photo copies objResult.PublishImagePath into imagePath, shows a
 * non-cancelable ring dialog, and runs AsyDownloadFile, whose completion hides the dialog and
 * hands the bitmap to a Zoom_Dialog. All of this state lives in instance fields, so calling
 * getViewBlock again on the same object replaces what the earlier card's listeners read.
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

public class View_Patient_Registration_Details {
    private TextView txtPatientName, txtpatientid, txtdob, txtphone, txtbtnEdit, txtSeectPatient, txtmail;
    private ImageButton imgBtnCall;
    private boolean con;
    private ImageView imgPatient;
    Zoom_Dialog zoom_dialog;
    private ProgressDialog ringProgressDialogPopup;
    private ViewGroup container1;
    private Context ctx;
    DcPatientDetail dcpatient;
    private Button btnselect;
    private Patient_Registration objPatientRegistration, objPatientRegistration1;
    private LayoutInflater inflater1;
    InternetConnectionDectector objIntrnetConnection;
    /**
     * Written on a background thread by AsynPatientDetails; it stays null until that finishes, or
     * if the service returns null, which is why the photo click handler checks it first.
     */
    DcPatientDetail objResult;
    View_Patient_Details objc;
    RelativeLayout RLyPatient;
    /**
     * Set on the UI thread when the photo is tapped, then read by AsyDownloadFile's worker as the
     * URL to fetch.
     */
    String imagePath;

    public View getViewBlock(LayoutInflater inflater, final ViewGroup container, final DcPatientDetail dcdetails
            , final int index, Patient_Registration patientRegistration, Context context)
    {

        inflater1 = inflater;
        container1 = container;
        dcpatient = dcdetails;
        objPatientRegistration = patientRegistration;
        ctx = context;
        // attachToRoot is false, so the caller must add the returned view to its container itself.
        View addview = inflater.inflate(R.layout.view_patient_details, container, false);
        objIntrnetConnection = new InternetConnectionDectector(ctx);
        txtPatientName = (TextView) addview.findViewById(R.id.txtpatient);
        txtpatientid = (TextView) addview.findViewById(R.id.txtpatientid);
        txtdob = (TextView) addview.findViewById(R.id.txtdob);
        txtphone = (TextView) addview.findViewById(R.id.txtphone);
        imgBtnCall = (ImageButton) addview.findViewById(R.id.imgBtnCall);
        txtbtnEdit = (TextView) addview.findViewById(R.id.txtEditPatient);
        txtbtnEdit.setVisibility(View.VISIBLE);
        txtSeectPatient = (TextView) addview.findViewById(R.id.txtSeectPatient);
        txtSeectPatient.setVisibility(View.GONE);

        txtbtnEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // First name, last name and gender come from the dcpatient field, which a later
                // getViewBlock call replaces; phone and date of birth come from this call's
                // dcdetails.
                objPatientRegistration.redirectToPatientRegistration(dcpatient.PatientID, dcpatient.FirstName
                        , dcpatient.LastName, dcpatient.PatientGender, dcdetails.PrimaryPhone, dcdetails.DateOfBirth);
            }
        });

        // Keeps the name up to the first '(' and takes the single character after it. For example,
        // "Ravi Kumar (M)" gives "Ravi Kumar " and "M", and is shown as "Ravi Kumar (M)". A name
        // with no '(' is shown in full followed by "()". A '(' at the very end makes charAt(i + 1)
        // throw.
        String name = dcdetails.PatientName;
        int name_len = name.length();
        String tempName = "";
        String MF = "";
        for (int i = 0; i < name_len; i++) {
            String str = name.charAt(i) + "";
            if (str.equals("(")) {
                MF = name.charAt(i + 1) + "";
                break;
            } else {
                tempName = tempName + str;
            }
        }
        txtPatientName.setText(tempName + "(" + MF + ")");
        txtpatientid.setText(dcdetails.PatientOrgCode);
        txtdob.setText(dcdetails.DateOfBirth);
        txtphone.setText(dcdetails.PrimaryPhone);

        imgPatient = (ImageView) addview.findViewById(R.id.imgPatient);

        // The photo lookup starts only when a connection is reported; otherwise only the retry
        // snackbar appears, and the card keeps its default image.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            new AsynPatientDetails(imgPatient).execute(dcpatient.PatientID + "");
        } else {
            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
        }

        imgPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View click) {
                // Patient details not loaded (a failed load, or still loading)
                if (objResult == null || objResult.PublishImagePath == null) {
                    return;
                }
                imagePath = objResult.PublishImagePath;
                // A new Zoom_Dialog is built on every tap. An empty path then does nothing
                // further.
                zoom_dialog = new Zoom_Dialog(ctx, objc);

                if (!imagePath.equals("")) {
                    con = objIntrnetConnection.isConnectingToInternet();
                    if (con) {
                        showPopup();
                        AsyDownloadFile asyncDownload = new AsyDownloadFile();
                        // On Honeycomb and later, the thread-pool executor lets this download run
                        // alongside other AsyncTasks instead of waiting in the default serial
                        // queue.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            asyncDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            asyncDownload.execute();
                    } else {
                        MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                    }
                }

            }
        });

        imgBtnCall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The number is read back from the displayed text, which was set from
                // PrimaryPhone.
                String phNo = txtphone.getText().toString();
                try {
                    // Exactly 10 characters are treated as a local number and prefixed with +91.
                    // For example, "9876543210" is dialed as tel:+919876543210, but only when
                    // CALL_PHONE is granted. Longer numbers are dialed as written. Shorter ones do
                    // nothing, and any exception from starting the call is dropped.
                    if (phNo.length() == 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+91" + phNo));
                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED)
                        {
                            txtphone.getContext().startActivity(callIntent);
                        }

                    }
                    else if (phNo.length() >= 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phNo));
                        txtphone.getContext().startActivity(callIntent);
                    }
                } catch (Exception Obj) {

                }
            }
        });
        return addview;
    }

    public void showPopup() {
        // The dialog has no title or message and uses the custom ring layout. Because it is not
        // cancelable, only hidePopup removes it.
        ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
        ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
        ringProgressDialogPopup.setCancelable(false);
    }

    public void hidePopup()
    {

        // The null check lets hidePopup be called before any showPopup.
        if (ringProgressDialogPopup != null)
            ringProgressDialogPopup.dismiss();
    }

   @SuppressLint("NewApi")
   private class AsynPatientDetails extends AsyncTask<String, Void, Void> {

        private ImageView imgPat;

        public AsynPatientDetails(ImageView imgP) {
            imgPat = imgP;
        }

        @Override
        protected Void doInBackground(String... params) {
            objResult = WebServiceAccess.invokePatientDetail(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (objResult != null) {
                    // An empty path leaves the default image. Any exception here, including a null
                    // path, is swallowed.
                    if (!objResult.PublishImagePath.equals("")) {
                        new LoadToRoundImage(imgPat).execute(objResult.PublishImagePath);
                    }
                } else {
                    Toast.makeText(ctx, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
            } catch (Exception Obj) {
            }
        }
    }


    /**
     * Downloads the full-size image at imagePath over HTTP GET and shows it in the zoom dialog on
     * the UI thread.
     */
    class AsyDownloadFile extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            InputStream inputStream = null;
            try {
                URL url = new URL(imagePath);
                URLConnection connection = url.openConnection();

                HttpURLConnection http = (HttpURLConnection) connection;
                http.setAllowUserInteraction(false);
                http.setInstanceFollowRedirects(true);
                http.setRequestMethod("GET");

                // Connection establishment...
                http.connect();

                // The stream is opened only on HTTP 200. Exceptions are printed and leave bitmap
                // unset, so the zoom dialog is then given null.
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = http.getInputStream();
                }

                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed before the zoom dialog opens, whether or not the
            // download succeeded.
            hidePopup();
            zoom_dialog.showDilogBox(bitmap);
        }
    }
}
