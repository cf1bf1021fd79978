/*
 * Builds one appointment cell for the appointment search screen and wires its taps. The cell shows
 * the patient code, date of birth, name with gender initial, time slot with status, and phone
 * number. Taps call the patient or pass appointment and patient IDs back to Search_Appointment for
 * navigation. When online, AsynPatientDetails fetches the full patient detail into objResult in
 * the background and loads a round photo. A later tap on the photo reads objResult, shows a ring
 * progress dialog, downloads the full image with AsyDownloadFile and hands the bitmap to
 * Zoom_Dialog. Click handlers read instance fields such as dcPatient and objResult at tap time, so
 * they reflect the latest getViewBlock call on this instance.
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
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAppointmentGridView;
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

public class ViewPatientAppointmentGridView {


    private ViewPatientAppointmentGridView objc;
    DcAppointmentGridView dcPatient;
    private Search_Appointment objSearchAppointment;

    private LayoutInflater inflater1;
    private ViewGroup container1;
    private Context ctx;


    private TextView textViewPatientName;
    private TextView TVPatientRecods;
    private TextView TVAddReceipt;
    private TextView txtEdit;
    private ImageView imgPatient;
    private ProgressDialog ringProgressDialogPopup;
    /**
     * Holds the connectivity result taken once, when the cell is built.
     */
    private boolean con;
    /**
     * Written on a background thread by AsynPatientDetails and read on the UI thread. It is null
     * until the load finishes, or if the load returned nothing.
     */
    DcPatientDetail objResult;
    private TextView TVPhoneNo;
    private TextView Tv_Id;
    private TextView TV_DOB;
    TextView lblTimeSloat;
    TextView lblPhoneNo;
    InternetConnectionDectector objIntrnetConnection;

    /**
     * Copied from objResult when the photo is tapped and read by AsyDownloadFile on its background
     * thread.
     */
    String imagePath;
    Display_Image_View display_Image_View;
    Zoom_Dialog zoom_dialog;
    Button btnViewAppointment;


    public View getViewBlock(LayoutInflater inflater, ViewGroup container, DcAppointmentGridView dcpatient, int index,
                             Search_Appointment searchAppointment, Context context) {

        inflater1 = inflater;
        container1 = container;
        dcPatient = dcpatient;
        objSearchAppointment = searchAppointment;
        ctx = context;


        View addview = inflater.inflate(R.layout.view_patientappointment_gridview, container, false);

        objIntrnetConnection = new InternetConnectionDectector(ctx);
        lblTimeSloat = (TextView) addview.findViewById(R.id.TVTimeSloat2);
        lblPhoneNo = (TextView) addview.findViewById(R.id.TVPhoneNo);
        textViewPatientName = (TextView) addview.findViewById(R.id.TVName2);


        txtEdit = (TextView) addview.findViewById(R.id.txtEdit);
        TV_DOB = (TextView) addview.findViewById(R.id.TV_DOB);
        Tv_Id = (TextView) addview.findViewById(R.id.Tv_Id);

        Tv_Id.setText(dcpatient.PatientOrgCode);
        // Placeholder dates from the server are shown as blank
        if (dcpatient.DOB.equals("01/01/0001") || dcpatient.DOB.equals("01/01/1900"))
            TV_DOB.setText("");
        else
            TV_DOB.setText(dcpatient.DOB);
        TVPatientRecods = (TextView) addview.findViewById(R.id.TVPatientRecods);
        TVAddReceipt = (TextView) addview.findViewById(R.id.TVAddReceipt);
        imgPatient = (ImageView) addview.findViewById(R.id.imgPatient);

        // When offline, no detail load starts, so objResult stays null and tapping the photo does
        // nothing. The snackbar is shown through MainActivity's static method.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            new AsynPatientDetails(imgPatient).execute(dcpatient.PatientID);
        } else {
            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
        }

        // A null status or the literal "null" becomes empty; any other status is wrapped in
        // parentheses with "null" substrings removed, for example "Confirmed" becomes
        // "(Confirmed)". The result is written back into dcpatient, which is why the check further
        // down compares against the wrapped form.
        dcpatient.AppointmentStatusText = (dcpatient.AppointmentStatusText == null || dcpatient.AppointmentStatusText.equals("null")) ? "" :
                "(" + dcpatient.AppointmentStatusText.replace("null", "") + ")";
        // A gender of "0" shows the name alone; otherwise the first character is appended, so
        // "Female" gives "Name(F)". charAt(0) needs a non-empty gender string.
        if (dcpatient.PatientGender.equals("0")) {
            textViewPatientName.setText(dcpatient.PatientName);
        } else {
            textViewPatientName.setText(dcpatient.PatientName + "(" + dcpatient.PatientGender.charAt(0) + ")");

        }
        lblTimeSloat.setText(dcpatient.AppointmentTimeSlot + " " + dcpatient.AppointmentStatusText);


        // The phone label is hidden for a null or empty number, so no blank line appears in the
        // cell.
        if (dcpatient.PatientPhoneNumber == null || dcpatient.PatientPhoneNumber.equals("")) {
            lblPhoneNo.setVisibility(View.GONE);
        } else {
            lblPhoneNo.setVisibility(View.VISIBLE);
            lblPhoneNo.setText(dcPatient.PatientPhoneNumber);
        }

        ImageButton imgBtnCall = (ImageButton) addview.findViewById(R.id.imgBtnCall);
        imgBtnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The number is read from the field at tap time. Numbers of exactly 10 characters
                // get +91 and are dialled only if CALL_PHONE is granted. Longer numbers are
                // dialled as stored, and shorter ones are ignored. Any exception, such as one from
                // a null number, is caught and the tap does nothing.
                String phNo = dcPatient.PatientPhoneNumber;
                try {
                    // Ten-digit numbers are dialled with the +91 country code
                    if (phNo.length() == 10) {
                        final Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:+91" + dcPatient.PatientPhoneNumber));
                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            lblPhoneNo.getContext().startActivity(callIntent);
                        }
                    } else if (phNo.length() >= 10) {
                        final Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + dcPatient.PatientPhoneNumber));
                        lblPhoneNo.getContext().startActivity(callIntent);
                    }
                }catch (Exception ex){

                }
            }
        });


        // Navigation is delegated to Search_Appointment; this class only supplies the IDs of the
        // tapped appointment.
        textViewPatientName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View click) {
                objSearchAppointment.redirectToAppointmentDetail(dcPatient.AppointmentID, dcPatient.PatientID);
            }
        });
        TVPatientRecods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                objSearchAppointment.redirectToAppointmentDetailPatientRecords(dcpatient.PatientName, dcPatient.PatientID);

            }
        });

        TVAddReceipt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                objSearchAppointment.redirectToGenerateReceipt(dcpatient.InvoiceID);

            }
        });

        // The underline marks the name as a link. While the name is pressed, the touch listener
        // drops the underline and bolds the text, then restores the underline and normal weight on
        // release.
        textViewPatientName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textViewPatientName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textViewPatientName.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
                    textViewPatientName.setTypeface(textViewPatientName.getTypeface(), Typeface.BOLD);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    textViewPatientName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    textViewPatientName.setTypeface(null, Typeface.NORMAL);

                }
                // Returning false leaves the event unconsumed, so the click listener on the name
                // still fires.
                return false;
            }
        });


        txtEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View click) {

                objSearchAppointment.redirectToCreateAppointmentDetail(dcPatient.AppointmentID, dcPatient.PatientID);
            }
        });

        // Compares against the parenthesised status built above, so rescheduled appointments have
        // no Edit link.
        if (dcpatient.AppointmentStatusText.equals("(ReSechduled)")) {
            txtEdit.setVisibility(View.GONE);


        }
        txtEdit.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Applies the same pressed styling as the name link and returns false for the same reason.
        txtEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txtEdit.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
                    txtEdit.setTypeface(txtEdit.getTypeface(), Typeface.BOLD);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    txtEdit.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    txtEdit.setTypeface(null, Typeface.NORMAL);

                }
                return false;
            }
        });

        imgPatient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View click) {


                // The path comes from the patient details that AsynPatientDetails loads into
                // objResult. Details not loaded (offline, a failed load, or still loading) show
                // nothing.
                if (objResult == null || objResult.PublishImagePath == null) {
                    return;
                }
                // The path is kept in a field so that AsyDownloadFile can read it from its
                // background thread.
                imagePath = objResult.PublishImagePath;
                zoom_dialog = new Zoom_Dialog(ctx, objc);


                // An empty path opens neither the progress dialog nor the download.
                if (!imagePath.equals("")) {
                    // The dialog shown here is dismissed by AsyDownloadFile's onPostExecute
                    // through hidePopup.
                    showPopup();
                    AsyDownloadFile asyDownloadFile = new AsyDownloadFile();
                    // From Honeycomb on, execute() runs tasks one at a time, so the thread pool
                    // lets this download run alongside other AsyncTasks such as
                    // AsynPatientDetails.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        asyDownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        asyDownloadFile.execute();
                    }

                }



            }
        });


        return addview;
    }

    /**
     * Shows a progress dialog with no title or message, then replaces its content with the custom
     * ring layout. Because it is non-cancelable, the user waits until hidePopup is called.
     */
    public void showPopup() {
        ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
        ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
        ringProgressDialogPopup.setCancelable(false);
    }

    /**
     * The null check lets hidePopup run safely before showPopup has ever been called.
     */
    public void hidePopup() {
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
            // Runs off the UI thread; the result goes into the shared field that onPostExecute and
            // the photo tap read. A null result means the detail was not obtained.
            objResult = WebServiceAccess.invokePatientDetail(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // A null result shows a toast. A non-null detail with a null PublishImagePath
                // throws inside the try and is swallowed, leaving the default image.
                if (objResult != null) {
                    if (!objResult.PublishImagePath.equals("")) {
                        // The round image loads in its own task into the ImageView captured when
                        // this task was created.
                        new LoadToRoundImage(imgPat).execute(objResult.PublishImagePath);
                    }
                } else {
                    Toast.makeText(ctx, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Downloads imagePath into bitmap in the background, then hides the progress dialog and passes
     * the bitmap to the zoom dialog.
     */
    class AsyDownloadFile extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... Params) {
            InputStream inputStream = null;
            try {
                URL url = new URL(imagePath);
                URLConnection con = url.openConnection();
                HttpURLConnection http = (HttpURLConnection) con;
                http.setAllowUserInteraction(false);
                // Follows HTTP redirects, so a moved image URL still resolves.
                http.setInstanceFollowRedirects(true);
                http.setRequestMethod("GET");
                http.connect();

                // A non-200 response leaves inputStream null. On a malformed URL or an I/O error,
                // bitmap stays null and onPostExecute still passes it on.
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
            // The dialog is hidden first, so it closes whether or not the download produced a
            // bitmap.
            hidePopup();
            zoom_dialog.showDilogBox(bitmap);


        }
    }


}
