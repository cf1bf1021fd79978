/*
 * Builds one list row for an e-consult record: it inflates the row layout, fills the text fields
 * from a DcEConsultDetails, and rewrites the DOB from month-first to day-first. The panel doctor
 * image loads on a background thread and is posted back to the ImageView on the UI thread. Tapping
 * the row passes the record's fields to E_Consult.redirectToE_Consult. Tapping the image checks
 * connectivity, shows a ring progress dialog and downloads the image again in AsyDownloadFile,
 * whose onPostExecute hides the dialog and hands the bitmap to Zoom_Dialog. The fields keep the
 * values of the latest getViewBlock call, and showPopup, hidePopup and the task read ctx and zoom
 * from them.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import classes.DcEConsultDetails;

import custom.InternetConnectionDectector;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class E_Consult_View_Details {
    private Context ctx;
    private ViewGroup container1;
    private LayoutInflater inflater1;
    private E_Consult_View_Details objc;
    InternetConnectionDectector objIntrnetConnection;
    private boolean con;
    private E_Consult e_Consult1;
    private DcEConsultDetails dcEConsultDetails1;
    private RelativeLayout RlBody;
    private TextView txtNmae, TV_DOB, Tv_Id, TVPhoneNo, txtOpen_Close, txtQuestion;
    private ImageView imgPatient;
    private ProgressDialog ringProgressDialogPopup;
    /**
     * Created again on each image tap and read later by AsyDownloadFile.onPostExecute, so it must
     * be set before that task starts.
     */
    private Zoom_Dialog zoom;
    /**
     * Written by the loader thread and read by the runnable it posts to the UI thread.
     */
    private Bitmap bitmap;

    /**
     * Returns a detached row, because inflate is called with attachToRoot false, so the caller
     * must add it to the container itself.
     */
    public View getViewBlock(LayoutInflater maininflater, ViewGroup maincontainer, final DcEConsultDetails dcEConsultDetails, int i, final E_Consult e_Consult, Context context) {
        inflater1 = maininflater;
        container1 = maincontainer;
        e_Consult1 = e_Consult;
        ctx = context;
        dcEConsultDetails1 = dcEConsultDetails;
        View addview = maininflater.inflate(R.layout.e_consult_view_details, maincontainer, false);
        objIntrnetConnection = new InternetConnectionDectector(ctx);
        RlBody = addview.findViewById(R.id.RlBody);
        txtNmae = addview.findViewById(R.id.TVName2);
        Tv_Id = addview.findViewById(R.id.Tv_Id);
        TV_DOB = addview.findViewById(R.id.TV_DOB);
        TVPhoneNo = addview.findViewById(R.id.TVPhoneNo);
        txtOpen_Close = addview.findViewById(R.id.txtOpen_Close);
        txtQuestion = addview.findViewById(R.id.txtQuestion);
        imgPatient = addview.findViewById(R.id.imgPatient);
        txtNmae.setText(dcEConsultDetails.PatientName);
        Tv_Id.setText(dcEConsultDetails.Organization_Member_Code);
        TVPhoneNo.setText(dcEConsultDetails.Primary_Phone);
        txtQuestion.setText(dcEConsultDetails.QuestionDescription);
        txtOpen_Close.setText(dcEConsultDetails.StatusName);
        // A null or empty DOB leaves the layout's default text in place.
        if (dcEConsultDetails.DOB != null && !dcEConsultDetails.DOB.equals("")) {
            TV_DOB.setText(getTimeSlotFromClockPicker(dcEConsultDetails.DOB));
        }
        String fileName = "";

        fileName = dcEConsultDetails.PanelDoctorImageURL;

        // The image is fetched only when the URL is non-null and is not a single space, on a
        // thread of its own because the UI thread may not open a connection.
        if (!(fileName == null) && !fileName.equals(" ")) {
            final String imageURL = fileName;
            new Thread(new Runnable() {
                public void run() {
                    InputStream is = null;
                    try {
                        URL u = new URL(imageURL);
                        URLConnection con = u.openConnection();
                        HttpURLConnection http = (HttpURLConnection) con;
                        http.setAllowUserInteraction(false);
                        http.setInstanceFollowRedirects(true);
                        http.setRequestMethod("GET");
                        http.connect();
                        // On any response other than 200, is stays null, and
                        // BitmapFactory.decodeStream returns null for a null stream, so the
                        // ImageView is then given a null bitmap.
                        if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            is = http.getInputStream();
                        }
                        bitmap = BitmapFactory.decodeStream(is);

                        // post queues the runnable on the view's UI thread, because views may only
                        // be changed there.
                        imgPatient.post(new Runnable() {
                            public void run() {
                                imgPatient.setImageBitmap(bitmap);
                            }
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        RlBody.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View click) {

                // Every value is read from the record captured for this row, not from the
                // dcEConsultDetails1 field, so each row keeps its own data even after later
                // getViewBlock calls.
                e_Consult.redirectToE_Consult(dcEConsultDetails.MemberCommunicationID,dcEConsultDetails.StatusName,
                        dcEConsultDetails.PanelDoctorName, dcEConsultDetails.MemberID,
                        dcEConsultDetails.PatientName, dcEConsultDetails.QuestionDescription,
                        dcEConsultDetails.SymptomsDescription, dcEConsultDetails.KnownAllergies,
                        dcEConsultDetails.MedicalHistory, dcEConsultDetails.CurrentMedication);


            }
        });

        imgPatient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String fileName = "";

                fileName = dcEConsultDetails.PanelDoctorImageURL;

                // Unlike the loader above, this check rejects an empty string rather than a single
                // space.
                if (!(fileName == null) && !fileName.equals("")) {
                    zoom = new Zoom_Dialog(ctx, objc);

                    con = objIntrnetConnection.isConnectingToInternet();

                    if (con) {
                        showPopup();

                        AsyDownloadFile ser = new AsyDownloadFile(fileName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // From Honeycomb on, AsyncTasks run one at a time by default, and the
                            // thread pool executor lets this download run alongside other tasks.
                            ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                        } else {
                            ser.execute((Void[]) null);
                        }

                    } else {
                        // When offline, no dialog is shown and no download starts, so there is
                        // nothing to hide.
                        MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                    }
                }
            }
        });

        return addview;
    }

    /**
     * Downloads the full image for the zoom view, keeping its result in its own bitmap field,
     * which hides the outer one.
     */
    class AsyDownloadFile extends AsyncTask<Void, Void, Void> {
        String fileName;
        Bitmap bitmap;

        public AsyDownloadFile(String fn) {
            fileName = fn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            InputStream is = null;
            try {
                URL u = new URL(fileName);
                URLConnection con = u.openConnection();
                HttpURLConnection http = (HttpURLConnection) con;
                http.setAllowUserInteraction(false);
                http.setInstanceFollowRedirects(true);
                http.setRequestMethod("GET");
                http.connect();
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = http.getInputStream();
                }
                bitmap = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result travels through the bitmap field, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is hidden before the zoom is shown. When the download failed, bitmap is
            // still null and that null is what Zoom_Dialog receives.
            hidePopup();
            zoom.showDilogBox(bitmap);
        }

    }

    public void showPopup() {
        // The dialog is shown with no title or message, and its content is then replaced by the
        // custom ring layout.
        ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
        ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
        // Not cancelable, so it stays up until onPostExecute calls hidePopup.
        ringProgressDialogPopup.setCancelable(false);
    }
    public void hidePopup() {
        // Guards the case where hidePopup runs before any showPopup.
        if (ringProgressDialogPopup != null) {
            ringProgressDialogPopup.dismiss();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeSlotFromClockPicker(String changeDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(changeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A DOB in another form is shown as it came.
        String outputDateStr = date == null ? changeDate : outputFormat.format(date);
        return outputDateStr;
    }
}
