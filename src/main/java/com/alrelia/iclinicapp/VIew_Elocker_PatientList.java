/*
 * Builds one patient row for the e-locker list and wires its actions. getViewBlock inflates the
 * row and fills the name, code, birth date and phone from the given DcPatientDetail. When online
 * it starts AsynPatientDetails, which fetches the full record into objResult and loads its
 * PublishImagePath into the round thumbnail. A later tap on the thumbnail reuses objResult: it
 * copies the path into imagePath and shows a blocking ring dialog, then AsyDownloadFile downloads
 * the image and hands the bitmap to a Zoom_Dialog. The edit and select labels pass the patient
 * back to the owning E_Locker, and the call button dials the shown number.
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

/**
 * Row state lives in fields, and the listeners read those fields rather than locals, so one
 * instance should build only one row: a second getViewBlock call would send the first row's taps
 * to the second row's patient and views.
 */
public class VIew_Elocker_PatientList {

    private TextView txtpatient;
    private TextView txtmail;
    private TextView txtpatientid;
    private TextView txtdob;
    private TextView txtphone;
    private TextView txtEdit;
    private ImageView imgPatient;
    private LayoutInflater inflater1;
    private ViewGroup container1;
    private E_Locker objElocker;
    private Context ctx;
    private boolean con;
    DcPatientDetail dcpatient;
    private Patient_Registration patient_registration;
    private E_Locker objElocker1;
    private Button btnselect ;
    private ImageButton imgBtnCall;
    private ProgressDialog ringProgressDialogPopup;
    /**
     * Written on a worker thread by AsynPatientDetails and read on the UI thread by its
     * onPostExecute and by the thumbnail listener; it stays null until that fetch finishes.
     */
    DcPatientDetail objResult;
    /**
     * Set by the thumbnail listener just before AsyDownloadFile starts, which reads it as the URL
     * to download.
     */
    String imagePath;
    InternetConnectionDectector objIntrnetConnection;
    Zoom_Dialog zoom_dialog;
    View_Patient_Details objc;
    Display_Image_View display_Image_View;
    private TextView txtSeectPatient;
    RelativeLayout RLyPatient;


    /**
     * Must run on the UI thread, since it inflates views and starts AsyncTasks; inflate gets
     * false, so the returned row is not attached to container and the caller adds it.
     */
    public View getViewBlock(LayoutInflater inflater, ViewGroup container, DcPatientDetail dcdetails, int index, E_Locker eLocker, Context context) {

        inflater1 = inflater;
        container1 = container;
        dcpatient  = dcdetails;
        objElocker=eLocker;
        ctx=context;
        View addview = inflater.inflate(R.layout.view_elocker_patientlist, container, false);
        objIntrnetConnection = new InternetConnectionDectector(ctx);
        txtpatient = (TextView)addview.findViewById(R.id.txtpatient);
        txtpatientid = (TextView)addview.findViewById(R.id.txtpatientid);
        txtdob = (TextView)addview.findViewById(R.id.txtdob);
        txtphone = (TextView)addview.findViewById(R.id.txtphone) ;
        txtEdit = (TextView)addview.findViewById(R.id.txtEdit);
        txtSeectPatient = (TextView)addview.findViewById(R.id.txtSeectPatient);


        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objElocker.redirectToPatientRegistration(dcpatient.PatientID,dcpatient.FirstName,
                        dcpatient.LastName,dcpatient.PatientGender,dcpatient.PrimaryPhone,dcpatient.DateOfBirth);
            }
        });
        RLyPatient = (RelativeLayout)addview.findViewById(R.id.RLReferralDetailContainer);
        txtSeectPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objElocker.redirectT0MainActivity(dcpatient.PatientName, dcpatient.PatientID);
            }
        });

        // txtpatient shows the name after getNameWithGender has trimmed it.
        String name = getNameWithGender(dcdetails.PatientName);
        txtpatient.setText(name);
        txtpatientid.setText(dcdetails.HospitalPatientCode);
        txtdob.setText(dcdetails.DateOfBirth);
        txtphone.setText(dcdetails.PrimaryPhone);
        imgBtnCall = (ImageButton)addview.findViewById(R.id.imgBtnCall);


        imgPatient = (ImageView)addview.findViewById(R.id.imgPatient);

        // Offline, no fetch starts, so objResult stays null and a thumbnail tap returns without
        // doing anything.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            AsynPatientDetails ser = new AsynPatientDetails(imgPatient);
            // The ID is turned into a string by concatenating it with an empty string, and it is
            // the only parameter doInBackground reads.
            ser.execute(dcpatient.PatientID + "");
        } else {
            MainActivity.showSnackbar("Please check your internet connection.","RETRY");
        }


        imgPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Patient details not loaded (offline, a failed load, or still loading)
                if (objResult == null || objResult.PublishImagePath == null) {
                    return;
                }
                imagePath = objResult.PublishImagePath;
                zoom_dialog = new Zoom_Dialog(ctx, objc);
                // An empty path means there is no image to zoom, so no dialog opens and no
                // download starts.
                if(!imagePath.equals("")){
                    con =objIntrnetConnection.isConnectingToInternet();
                    if (con) {

                        // This ring dialog cannot be cancelled, so only
                        // AsyDownloadFile.onPostExecute closes it.
                        showPopup();
                        AsyDownloadFile se = new AsyDownloadFile();
                        // From Honeycomb on, plain execute() runs tasks one at a time on a shared
                        // serial executor, so the thread pool lets this download run alongside
                        // other tasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            se.execute();
                        }
                    } else {
                        MainActivity.showSnackbar("Please check your internet connection.","RETRY");
                    }
                }
            }
        });

        imgBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phNo = txtphone.getText().toString();
                // A failed call, such as the SecurityException thrown when CALL_PHONE is not
                // granted, is swallowed silently.
                try {
                    // Ten-digit numbers are dialled with the +91 prefix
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
                } catch (Exception e) {
                }
            }
        });


        return addview;


    }

    // Keeps the name up to the first '(' and re-appends "(M)" or "(F)" if that is what followed
    public String getNameWithGender(String name){
        // Example: "Patient One(F) 32" collects "Patient One", sees 'F' after '(' and returns
        // "Patient One(F)". "Patient One(Dr)" returns "Patient One". A name without '(' comes back
        // unchanged, and an empty name gives an empty string.
        String s="";
        int name_len = name.length();
        String MF = "";
        String tempName = "";
        for(int i=0;i<name_len;i++)
        {
            s = name.charAt(i)+"";
            if(s.equals("(")){
                // Only the one character after '(' is kept, so "(Male)" gives "M", which is
                // re-appended as "(M)".
                MF = name.charAt(i+1)+"";
                break;
            }else{
                tempName = tempName + s;
            }
        }

        if(MF.equals("M") || MF.equals("F")){
            tempName = tempName + "(" + MF + ")";
        }
        return  tempName;
    }

    /**
     * The dialog is shown with no title or message, and the custom ring layout is set after show()
     * so it replaces the default progress content.
     */
    public void showPopup() {
        ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
        ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
        ringProgressDialogPopup.setCancelable(false);
    }

    /**
     * Does nothing if showPopup was never called.
     */
    public void hidePopup() {
        if (ringProgressDialogPopup != null)
            ringProgressDialogPopup.dismiss();
    }

    /**
     * Fetches the full record for the ID passed to execute. It keeps the thumbnail view it was
     * built with, so the image reaches that row even if the imgPatient field later changes.
     */
    @SuppressLint("NewApi")
    private class AsynPatientDetails extends AsyncTask<String, Void, Void> {

        private ImageView imgPat;

        public AsynPatientDetails(ImageView imgP) {
            this.imgPat = imgP;
        }

        @Override
        protected Void doInBackground(String... params) {
            objResult = WebServiceAccess.invokePatientDetail(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try{

                if (objResult != null) {
                    // A null PublishImagePath throws here, and the empty catch swallows it,
                    // leaving the thumbnail as laid out.
                    if(!objResult.PublishImagePath.equals("")){
                        new LoadToRoundImage(imgPat).execute(objResult.PublishImagePath);
                    }

                } else {
                    Toast.makeText(ctx, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * Downloads imagePath with a plain GET that follows redirects, and decodes the response into
     * bitmap off the UI thread.
     */
    class AsyDownloadFile extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            InputStream is = null;

            try {
                URL u = new URL(imagePath);
                URLConnection conn = u.openConnection();
                HttpURLConnection http = (HttpURLConnection) conn;
                http.setAllowUserInteraction(false);
                http.setInstanceFollowRedirects(true);
                http.setRequestMethod("GET");
                http.connect();
                // Only a 200 response supplies a stream; on any other status is stays null.
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = http.getInputStream();
                }
                bitmap = BitmapFactory.decodeStream(is);

            } catch (MalformedURLException e) {
                // On a bad URL or a network failure bitmap stays null, and onPostExecute still
                // runs.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the ring dialog before the zoom dialog opens, whether or not a bitmap was
            // decoded.
            hidePopup();
            zoom_dialog.showDilogBox(bitmap);
        }

    }

}
