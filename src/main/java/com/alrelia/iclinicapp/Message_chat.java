/*
 * Runs the chat screen of one consultation between the logged-in user and a member.
 * AsynFetchChatDetails pulls the message history, loadChatDetails lays it out three entries per
 * page, and displayMessageChat turns each entry into a sender or receiver view inside
 * ResultContainer. Attachments in the history are fetched one at a time by AsyDownloadFile, which
 * hands each image back through the shared volatile bitmap field that the UI thread polls.
 * Outgoing text goes through AsynFetchSendMessageDetails. A camera or gallery picture is first
 * previewed and saved locally, then posted by UploadTask to the URL built by setUploadServerPath,
 * while the send task records it under the random name held in SelectedFileName. Closing and
 * re-opening flip statusName, which AsynFetchCloseReOpen turns into the status value it sends.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcEConsultViewDetails;
import classes.WebServiceAccess;

import custom.AppController;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.MultipartEntity1;
import custom.SessionManager;
import custom.UrlSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint({"NewApi", "ValidFragment"})
public class Message_chat extends Fragment implements OnClickListener {

    private static final String TAG = "My";
    private static final int PERMISSION_REQUEST_CODE = 200;
    int count = 1;
    private ImageButton ImgBtnBack, ImgBtnClose, ImgBtnTakePhoto, ImgBtnTakeGalary, ImgBtnAttachments, btnImgHome;
    private RelativeLayout RlQuestion, RlYourSymptoms, RlCurrentMedication, RlKnownAllergies, RlHistory, Rl_ReOpenText;
    private ImageView imgPhotoView, imgbtnClose;
    private Button btnNo, btnYes, btnSend, droapdown, btnSend1, butCancel;
    private TextView txtQuestion, txtYour_Symptoms, txtCurrentMedication, txtKnownAllergies, txtHistory;
    private LinearLayout LyMoreInfo;
    private RelativeLayout RyBody_imageView_buttons;
    private LinearLayout ResultContainer;
    private TextView txtBtnClickAttach, TVRe_Open, TVClose, HeaderAppointmentDetails;
    private EditText txtMessage;
    private LinearLayout relativeLayout1;
    // The attachment, close and question dialogs all share this one field. Each button press
    // replaces it, and the dismiss listeners act on whichever dialog was created last.
    private Dialog dialog, dialog1;
    private EditText txtMessgae;
    private Spinner spinner_dialog_close;
    private View view;
    ScrollView scroll;
    private Calendar calendar;
    private int day, month, year, hour, min;
    // Taken from the session in onCreateView. It is compared with each message's RxEntityID to
    // choose a receiver or sender view, and it is sent as the transmitting entity and as the
    // inserting user.
    private String hours, id1, LoginID;
    // The text of the message being sent. It is set on the UI thread before the send task starts;
    // that task's doInBackground and onPostExecute read it later.
    String Response;
    private SessionManager objSessionManager;
    private ProgressDialog progressBar, ringProgressDialogPopup1;
    // Local path of the picture being attached. The take-photo button clears it, createImageFile
    // or a gallery pick sets it, and saveImageOnServer replaces it with the session's attachment
    // path. The send task's onPostExecute then moves it into the new entry's ImageUrl and clears
    // it.
    private String mCurrentPhotoPath = "";
    String am_pm = "";
    // Built by setUploadServerPath when the attachments button is pressed. UploadTask posts the
    // picture to whatever this holds when the task runs.
    private String upload_Server_Path = "";
    // SelectedFileName is empty except between an attachments-button press and the next send. A
    // non-empty value makes the send task report that file name and then clear it.
    private String FullFilePath, SelectedFileName = "", FileName;
    String FileEncodedName;
    // Rebuilt by getDownloadPath before each AsyDownloadFile starts. Because there is only one
    // such field, loadChatDetails waits for each download to finish before it sets the next URL.
    private String download_file_path = "";
    private String HitFlag, OrgId;
    // camebitmap holds the half-size camera photo from setPictureAndUploadImage(). The next
    // successful send puts it on the new entry and resets it to null.
    Bitmap bitmapcame = null, camebitmap = null;
    // Set by AsyDownloadFile's thread while loadChatDetails waits for it on the UI thread.
    volatile Bitmap bitmap = null;
    // ref is passed to Sender_message.getViewBlock. It is set to 1 when an attachment is sent, and
    // to 2 for a text send and for history messages whose receiver is not the logged-in user.
    int k = 0, ref = 0;
    // lastIndex is the history position where the next page of three starts. loadChatDetails
    // advances it by 3 after each page.
    private int STORAGE_PERMISSION_CODE = 23, lastIndex = 0, addPos = 0;
    MainActivity mainActivity;
    // Request code for the gallery pick. It differs from REQUEST_TAKE_PHOTO (1), so
    // onActivityResult can tell the two results apart.
    private static int RESULT_LOAD_IMAGE = 2;
    private static final int REQUEST_TAKE_PHOTO = 1;
    // Every entry shown so far: history entries in server order, with messages sent in this
    // session put in front. displayMessageChat walks it from last to first, so index 0 ends up at
    // the bottom of the chat.
    ArrayList<DcEConsultViewDetails> Templist = new ArrayList<DcEConsultViewDetails>();
    // Scratch list used only to build the new Templist when a sent message is put in front.
    ArrayList<DcEConsultViewDetails> Templist1 = new ArrayList<DcEConsultViewDetails>();
    String memberCommunicationID, statusName, panelDoctorName, memberID, patientName,
            questionDescription, symptomsDescription, knownAllergies, medicalHistory, currentMedication;
    // Downloaded history attachments, in the order they were fetched.
    private ArrayList<Bitmap> bmp_images = new ArrayList<Bitmap>();
    // flg stays true until the load-more view is pressed; after that, rendering scrolls to the top
    // instead of the bottom. isClick is set by a successful send so the next displayMessageChat
    // draws that one message as a sender view.
    private boolean flg = true, isClick = false;
    private List<DcEConsultViewDetails> chatDetails1 = new ArrayList<DcEConsultViewDetails>();
    private List<DcEConsultViewDetails> chatDetails2 = new ArrayList<DcEConsultViewDetails>();
    // Number of messages sent successfully in this session. These sit at the front of Templist, so
    // history entry i is found at index cnt + i.
    int cnt = 0;
    String fromDate, toDate;
    ViewGroup Maincontainer;
    String fileMemberId;
    InternetConnectionDectector objIntrnetConnection;
    boolean con;
    Context ctx;
    // Set by the close dialog: 1 when it offers to re-open the consultation, 2 when it offers to
    // close it.
    int temp;
    GenericData dtStatus;

    // Android recreates the fragment through this constructor after a rotation or a process
    // restore. onCreateView then takes the fields from the arguments that the ten-argument
    // constructor set.
    public Message_chat() {

    }

    // Keeps the ten values in fields for immediate use and copies them into the arguments Bundle,
    // so the no-argument constructor path can restore them.
    public Message_chat(String MemberCommunicationID, String status, String PanelDoctorName, String MemberID,
                        String PatientName, String QuestionDescription, String SymptomsDescription,
                        String KnownAllergies, String MedicalHistory, String CurrentMedication) {
        this.memberCommunicationID = MemberCommunicationID;
        this.statusName = status;
        this.panelDoctorName = PanelDoctorName;
        this.memberID = MemberID;
        this.patientName = PatientName;
        this.questionDescription = QuestionDescription;
        this.symptomsDescription = SymptomsDescription;
        this.knownAllergies = KnownAllergies;
        this.medicalHistory = MedicalHistory;
        this.currentMedication = CurrentMedication;
        Bundle args = new Bundle();
        // The array's order must match the indices 0 to 9 that onCreateView reads back.
        args.putStringArray("details", new String[]{MemberCommunicationID, status, PanelDoctorName, MemberID, PatientName,
                QuestionDescription, SymptomsDescription, KnownAllergies, MedicalHistory, CurrentMedication});
        setArguments(args);
    }


    @SuppressLint("NewApi") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_chat, container, false);
        // The fields are null only when the fragment came through the empty constructor. In that
        // case every value is restored from the stored array.
        if (memberCommunicationID == null && getArguments() != null) {
            String[] details = getArguments().getStringArray("details");
            memberCommunicationID = details[0];
            statusName = details[1];
            panelDoctorName = details[2];
            memberID = details[3];
            patientName = details[4];
            questionDescription = details[5];
            symptomsDescription = details[6];
            knownAllergies = details[7];
            medicalHistory = details[8];
            currentMedication = details[9];
        }
        objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
        ResultContainer = (LinearLayout) rootView.findViewById(R.id.ResultContainer);
        scroll = (ScrollView) rootView.findViewById(R.id.scroll);
        LyMoreInfo = (LinearLayout) rootView.findViewById(R.id.LyMoreInfo);
        // These four values must be non-null; an empty string means that section is absent. If all
        // four are empty, the extra-details view is hidden.
        if (symptomsDescription.equals("") && knownAllergies.equals("") && medicalHistory.equals("") && currentMedication.equals("")) {
            LyMoreInfo.setVisibility(View.GONE);
        }
        progressBar = new ProgressDialog(rootView.getContext());
        // container must be non-null here, because the session manager is built from its context.
        objSessionManager = new SessionManager(container.getContext());
        LoginID = objSessionManager.getLoginID();
        // Sent as the organisation id with every message; it is always empty in this screen.
        OrgId = "";
        ctx = getActivity();
        mainActivity = (MainActivity) getActivity();
        HeaderAppointmentDetails = (TextView) rootView.findViewById(R.id.HeaderAppointmentDetails);
        HeaderAppointmentDetails.setText(patientName);
        txtMessgae = (EditText) rootView.findViewById(R.id.txtMessgae);
        btnSend = (Button) rootView.findViewById(R.id.btnSend);
        btnImgHome = (ImageButton) rootView.findViewById(R.id.btnImgHome);
        ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
        ImgBtnAttachments = (ImageButton) rootView.findViewById(R.id.ImgBtnAttachments);
        ImgBtnClose = (ImageButton) rootView.findViewById(R.id.ImgBtnClose);
        // Pressing LyMoreInfo first opens the question-details dialog. loadChatDetails later
        // either swaps in a listener that loads the next page or hides the view.
        LyMoreInfo.setOnClickListener(this);
        ImgBtnClose.setOnClickListener(this);
        ImgBtnAttachments.setOnClickListener(this);
        ImgBtnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnImgHome.setOnClickListener(this);
        // The calendar is read once here. presantTime and the send task read this same instance,
        // and it is never refreshed, so sent messages take their date and time from this moment.
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        // A closed consultation hides the compose field and send button. Re-opening through either
        // dialog shows them again.
        if (statusName.equals("Closed")) {
            txtMessgae.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
        }
        this.txtMessgae.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View rv, boolean hasFocus) {

            }
        });
        // The history is fetched only when online. The progress popup started here is dismissed by
        // loadChatDetails or, on failure, by AsynFetchChatDetails.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            showPopup();
            AsynFetchChatDetails ser = new AsynFetchChatDetails();
            // From Honeycomb on, execute() queues tasks one after another. The thread-pool
            // executor lets this fetch run beside any other AsyncTask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ser.execute();
            }
        } else {
            if (mainActivity != null) {
                mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
            }
        }
        return rootView;
    }

    // Modal and not cancelable. Each call creates a new dialog and overwrites the field, so
    // hidePopup dismisses only the most recent one.
    public void showPopup() {
        if (mainActivity != null) {
            ringProgressDialogPopup1 = ProgressDialog.show(mainActivity, "Please wait...", "Processing your request...", true);
            ringProgressDialogPopup1.setCancelable(false);
        }
    }

    // Called on the UI thread by the tasks, and on a Timer thread by loadChatDetails.
    public void hidePopup() {
        if (ringProgressDialogPopup1 != null) {
            ringProgressDialogPopup1.dismiss();
        }
    }

    // Ignores the key code and starts a fresh MainActivity when the fragment is attached to one.
    public void myOnKeyDown(int key_code) {
        if (mainActivity != null) {
            Intent intent = new Intent(mainActivity, MainActivity.class);
            startActivity(intent);
        }

    }

    // Renders the next page: history entries lastIndex to lastIndex + 2, skipping any past the
    // end. Each entry is appended to Templist, then all of Templist is drawn. For an entry with a
    // document, it builds the download URL, starts AsyDownloadFile, and spins on the UI thread
    // until the bitmap field is filled. Example with 7 entries: calls cover 0–2, 3–5 and then just
    // 6, and lastIndex becomes 3, 6 and 9. The load-more view shows after the first two calls and
    // is hidden after the third.
    public void loadChatDetails(final List<DcEConsultViewDetails> chatDetails) {
        Context context = getActivity();
        LayoutInflater Maininflater = mainActivity.getLayoutInflater();
        ViewGroup Maincontainer = (ViewGroup) ResultContainer
                .findViewById(android.R.id.content);
        Sender_message sender_message = new Sender_message();
        Reciver_message reciver_message = new Reciver_message();
        for (int i = lastIndex; i < (lastIndex + 3); i++) {
            if (i < chatDetails.size()) {
                // Decides whose folder holds the file: TxEntityID when the logged-in user is the
                // receiver, RxEntityID otherwise.
                if (LoginID.equals(chatDetails.get(i).RxEntityID)) {
                    if (chatDetails.get(i).DocumentName != null && !chatDetails.get(i).DocumentName.equals("")) {
                        fileMemberId = chatDetails.get(i).TxEntityID;
                        // Sets download_file_path for this document. It must come before the task
                        // starts, because the task reads the field when it runs.
                        setPictureAndUploadImage(chatDetails.get(i).DocumentName);
                        con = objIntrnetConnection.isConnectingToInternet();
                        if (con) {
                            AsyDownloadFile se = new AsyDownloadFile();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                se.execute();
                            }
                        } else {
                            if (mainActivity != null) {
                                mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                            }
                            // No download starts, so the placeholder stands in for the image.
                            bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_image);
                        }
                        try {
                            Thread.sleep(100);// call sleep or wait
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        while (bitmap == null) ;

                        Templist.add(chatDetails.get(i));
                        // Entries sent in this session occupy the first cnt slots, so this entry
                        // lands at cnt + i. Example: one message sent (cnt 1) and the second page
                        // (i 3) leaves Templist with 4 entries, so the new one is at index 4.
                        Templist.get(cnt + i).storedBitmap = bitmap;
                        bmp_images.add(bitmap);
                        // Reset so the next document's wait cannot pick up this image.
                        bitmap = null;
                    } else {
                        Templist.add(chatDetails.get(i));
                        chatDetails1.add(chatDetails.get(i));
                    }

                } else {
                    if (chatDetails.get(i).DocumentName != null && !chatDetails.get(i).DocumentName.equals("")) {
                        fileMemberId = chatDetails.get(i).RxEntityID;
                        setPictureAndUploadImage(chatDetails.get(i).DocumentName);
                        con = objIntrnetConnection.isConnectingToInternet();
                        if (con) {
                            AsyDownloadFile se = new AsyDownloadFile();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                se.execute();
                            }
                        } else {
                            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                            // The same placeholder path as the first branch, so the wait below
                            // ends when offline.
                            bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_image);
                        }
                        try {
                            Thread.sleep(100);// call sleep or wait
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        while (bitmap == null) ;
                        DcEConsultViewDetails obj = new DcEConsultViewDetails();
                        obj.setData(bitmap);
                        Templist.add(chatDetails.get(i));
                        Templist.get(cnt + i).storedBitmap = bitmap;
                        bmp_images.add(bitmap);
                        bitmap = null;
                    } else {
                        Templist.add(chatDetails.get(i));
                        chatDetails1.add(chatDetails.get(i));
                    }
                }
            }

        }
        // Draws the whole Templist, which is why the load-more listener clears ResultContainer
        // first.
        displayMessageChat(Templist);
        // History is always drawn by message direction, never as a just-sent message.
        isClick = false;
        lastIndex += 3;
        // More entries remain. The view becomes a load-more control, replacing the question-dialog
        // listener set in onCreateView.
        if (chatDetails.size() > 0 && lastIndex < chatDetails.size()) {
            LyMoreInfo.setVisibility(View.VISIBLE);
            LyMoreInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rendering after this scrolls to the top, where the older page appears. The
                    // container is emptied because displayMessageChat re-adds every entry in
                    // Templist.
                    flg = false;
                    ResultContainer.removeAllViews();
                    loadChatDetails(chatDetails);
                }
            });
        } else
            LyMoreInfo.setVisibility(View.GONE);
        // A zero delay makes the Timer run hidePopup on its own thread almost at once.
        long delayInMillis = 0;

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hidePopup();
            }
        }, delayInMillis);

    }

    // Adds one view per entry to ResultContainer, walking from the last index to the first, so
    // index 0 ends up at the bottom. The send path calls it with a one-element list and isClick
    // set, so that message is drawn as a sender view; history is drawn as a receiver view when the
    // logged-in user is the receiver, otherwise as a sender view.
    private void displayMessageChat(final List<DcEConsultViewDetails> chatDetailsList) {
        // The activity that the screen was made in: a history that arrives after the screen was
        // replaced, as after a rotation, finds no getActivity().
        Context context = ctx;
        LayoutInflater Maininflater = mainActivity.getLayoutInflater();
        ViewGroup Maincontainer = (ViewGroup) ResultContainer
                .findViewById(android.R.id.content);
        Sender_message sender_message = new Sender_message();
        Reciver_message reciver_message = new Reciver_message();
        for (int i = chatDetailsList.size() - 1; i >= 0; i--) {
            Bitmap bitmap1 = null;
            if (bmp_images.size() >= (i + 1)) {
                bitmap1 = bmp_images.get(i);
            }
            if (isClick) {
                // This branch takes the message from index 0 but the bitmap from index i. The two
                // are the same in the one-element list the send task passes in.
                View addView = sender_message.getViewBlock(Maininflater, Maincontainer, this, chatDetailsList.get(0), context, chatDetailsList.get(i).storedBitmap, ref);
                ResultContainer.addView(addView);
                // Cleared after the first view, so any later entries in the list are drawn by
                // direction.
                isClick = false;
                scroll.post(new Runnable() {
                    public void run() {
                        scroll.fullScroll(scroll.FOCUS_DOWN);
                    }
                });
            } else {
                if (LoginID.equals(chatDetailsList.get(i).RxEntityID)) {
                    View addView = reciver_message.getViewBlock(Maininflater, Maincontainer, this, chatDetailsList.get(i), context, chatDetailsList.get(i).storedBitmap);
                    ResultContainer.addView(addView);
                } else {
                    // History from others uses the same ref value as a text send.
                    ref = 2;
                    View addView = sender_message.getViewBlock(Maininflater, Maincontainer, this, chatDetailsList.get(i), context, chatDetailsList.get(i).storedBitmap, ref);
                    ResultContainer.addView(addView);
                }
            }
            // Runs after every added view, so loading another page also empties the compose field.
            txtMessgae.setText("");

            // Posted so the scroll happens after layout has measured the new views. flg chooses
            // the bottom for the first page and for sends, and the top once load-more has been
            // used.
            scroll.post(new Runnable() {
                public void run() {
                    if (flg) {
                        scroll.fullScroll(scroll.FOCUS_DOWN);
                    } else {
                        scroll.fullScroll(scroll.FOCUS_UP);
                    }
                }
            });
        }
    }

    // Prefixes every name with two spaces and puts the list in spinner_dialog_close, which must
    // already point to a spinner.
    @SuppressLint("NewApi") public void addItemOnSpnnirStatus(String Name[]) {
        List<String> status = new ArrayList<String>();
        for (int i = 0; i < Name.length; i++) {
            status.add("  " + Name[i]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, status);
        spinner_dialog_close.setAdapter(dataAdapter);
    }

    // Sorts each click by view id: send, home, back, attachments, close/re-open, and question
    // details.
    @Override
    public void onClick(View click) {
        if (click.getId() == R.id.btnSend) {
            // Whitespace-only text is refused with a toast.
            if (!txtMessgae.getText().toString().trim().equals("") && txtMessgae.getText().toString().trim() != null) {
                txtMessgae.requestFocus();
                ref = 2;
                // A text message carries no attachment, even when the attachment dialog was left
                // without sending.
                SelectedFileName = "";
                // getView() must be non-null; the keyboard is hidden using the fragment's window
                // token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                con = objIntrnetConnection.isConnectingToInternet();
                if (con) {
                    showPopup();
                    // The main field is non-empty at this point, so the dialog field txtMessage is
                    // not read on this path.
                    if (!txtMessgae.getText().toString().equals("")) {
                        Response = txtMessgae.getText().toString();
                    } else {
                        Response = txtMessage.getText().toString();
                    }
                    AsynFetchSendMessageDetails ser = new AsynFetchSendMessageDetails();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ser.execute();
                    }
                } else {
                    if (mainActivity != null) {
                        mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Please entere the text", Toast.LENGTH_LONG).show();
            }

        } else if (click.getId() == R.id.btnImgHome) {
            if (mainActivity != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                mainActivity.selectItem(AppController.displayView_Home);
            }
        } else if (click.getId() == R.id.ImgBtnBack) {
            if (mainActivity != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                mainActivity.redirectToAppointmentDetails(4);
            }
        } else if (click.getId() == R.id.ImgBtnAttachments) {


            // Gives the attachment a random file name and builds its server path from the
            // session's root folder, the member id and the sub-folder, joined with backslashes.
            // For a name such as K3P9QA.jpg the path is root\memberID\sub\K3P9QA.jpg.
            id1 = memberID;
            SelectedFileName = GetRandomText();
            String FilePath = objSessionManager.getRootFolderPath() + "\\" + id1 + "\\" + objSessionManager.getSubFolderPath() + "\\" + SelectedFileName;
            // The full path goes into the upload URL. SelectedFileName stays set until the
            // attachment's send task reads it and clears it, or a text send drops it.
            setUploadServerPath(FilePath, SelectedFileName, objSessionManager.getURLflag());

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.came_galary);
            ImgBtnTakePhoto = (ImageButton) dialog.findViewById(R.id.ImgBtnTakePhoto);
            ImgBtnTakeGalary = (ImageButton) dialog
                    .findViewById(R.id.ImgBtnTakeGalary);
            relativeLayout1 = (LinearLayout) dialog.findViewById(R.id.relativeLayout1);
            Rl_ReOpenText = (RelativeLayout) dialog.findViewById(R.id.Rl_ReOpenText);
            btnYes = (Button) dialog.findViewById(R.id.btnYes);
            btnNo = (Button) dialog.findViewById(R.id.btnNo);
            imgPhotoView = (ImageView) dialog.findViewById(R.id.imgPhotoView);
            RyBody_imageView_buttons = (RelativeLayout) dialog.findViewById(R.id.RyBody_imageView_buttons);
            btnSend1 = (Button) dialog.findViewById(R.id.btnSend1);
            butCancel = (Button) dialog.findViewById(R.id.butCancel1);

            txtMessage = (EditText) dialog.findViewById(R.id.txtMessage1);

            // The preview area starts hidden. onActivityResult shows it once a picture comes back.
            RyBody_imageView_buttons.setVisibility(View.GONE);
            // For a closed consultation, the dialog first asks whether to re-open, and hides the
            // picture choices until the user agrees.
            if (statusName.equals("Closed")) {
                Rl_ReOpenText.setVisibility(View.VISIBLE);
                relativeLayout1.setVisibility(View.GONE);
            } else {
                Rl_ReOpenText.setVisibility(View.GONE);
                relativeLayout1.setVisibility(View.VISIBLE);
            }

            dialog.show();

            // Sets statusName to Re-open before the task starts, so AsynFetchCloseReOpen sends 0.
            // The dialog stays open and shows the picture choices.
            btnYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rl_ReOpenText.setVisibility(View.GONE);
                    relativeLayout1.setVisibility(View.VISIBLE);
                    txtMessgae.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.VISIBLE);
                    statusName = "Re-open";
                    con = objIntrnetConnection.isConnectingToInternet();
                    if (con) {
                        AsynFetchCloseReOpen ser1 = new AsynFetchCloseReOpen();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ser1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            ser1.execute();
                        }
                    } else {
                        if (mainActivity != null) {
                            mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                        }
                    }
                }
            });

            btnNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImgBtnTakePhoto.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cleared so a capture that fails before createImageFile leaves no old path
                    // behind. createImageFile sets it again.
                    mCurrentPhotoPath = "";
                    dispatchTakePictureIntent();

                }
            });

            ImgBtnTakeGalary.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) ctx).startActivityForResult(i, RESULT_LOAD_IMAGE);


                }
            });

            btnSend1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    dialog.dismiss();
                    // Attachment sends pass ref 1 to the sender view that the send task draws.
                    ref = 1;
                    con = objIntrnetConnection.isConnectingToInternet();
                    if (con) {
                        showPopup();
                        if (!txtMessgae.getText().toString().equals("")) {
                            Response = txtMessgae.getText().toString();
                        } else {
                            Response = txtMessage.getText().toString();
                        }
                        //for upload image on server
                        String AttachmentLocation = objSessionManager.getAttachmentLoc();
                        String AttachmentPath = objSessionManager.getAttachmentPath();
                        Bitmap bmp = getAttachmentFromStorage(AttachmentLocation);
                        // UploadTask runs through execute(), while the send task below uses the
                        // thread pool. The two requests run side by side, and nothing here orders
                        // their arrival at the server.
                        saveImageOnServer(bmp, AttachmentPath);
                        AsynFetchSendMessageDetails ser = new AsynFetchSendMessageDetails();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            ser.execute();
                        }

                    } else {
                        if (mainActivity != null) {
                            mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                        }
                    }
                }
            });

            butCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (click.getId() == R.id.ImgBtnClose) {

            // temp records which action this dialog offers, so the Yes listener can act on it
            // after statusName has changed.
            dialog = new Dialog(click.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_e_consult_close);
            TVClose = (TextView) dialog.findViewById(R.id.TVClose);
            TVRe_Open = (TextView) dialog.findViewById(R.id.TVRe_Open);
            btnYes = (Button) dialog.findViewById(R.id.btnYes);
            btnNo = (Button) dialog.findViewById(R.id.btnNo);
            if (statusName.equals("Closed")) {
                TVClose.setVisibility(View.GONE);
                TVRe_Open.setVisibility(View.VISIBLE);
                temp = 1;
            } else {
                TVClose.setVisibility(View.VISIBLE);
                TVRe_Open.setVisibility(View.GONE);
                temp = 2;
            }
            dialog.show();

            btnYes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either way, statusName changes before AsynFetchCloseReOpen starts. That task
                    // maps Closed to 1 and everything else to 0.
                    if (temp == 1) {
                        statusName = "Re-open";
                        txtMessgae.setVisibility(View.VISIBLE);
                        btnSend.setVisibility(View.VISIBLE);
                        TVClose.setVisibility(View.VISIBLE);
                        TVRe_Open.setVisibility(View.GONE);
                        con = objIntrnetConnection.isConnectingToInternet();
                        if (con) {
                            AsynFetchCloseReOpen ser1 = new AsynFetchCloseReOpen();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ser1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                ser1.execute();
                            }
                        } else {
                            if (mainActivity != null) {
                                mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                            }
                        }
                        dialog.dismiss();
                    } else {
                        statusName = "Closed";
                        txtMessgae.setVisibility(View.GONE);
                        btnSend.setVisibility(View.GONE);
                        TVClose.setVisibility(View.GONE);
                        TVRe_Open.setVisibility(View.VISIBLE);
                        con = objIntrnetConnection.isConnectingToInternet();
                        if (con) {
                            AsynFetchCloseReOpen ser1 = new AsynFetchCloseReOpen();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ser1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                ser1.execute();
                            }
                        } else {
                            if (mainActivity != null) {
                                mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                            }
                        }
                        dialog.dismiss();
                    }
                }
            });

            btnNo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (click.getId() == R.id.LyMoreInfo) {


            if (mainActivity != null) {
                dialog = new Dialog(click.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_view_question_answers);
                RlQuestion = (RelativeLayout) dialog.findViewById(R.id.RlQuestion);
                RlYourSymptoms = (RelativeLayout) dialog.findViewById(R.id.RlYourSymptoms);
                RlCurrentMedication = (RelativeLayout) dialog.findViewById(R.id.RlCurrentMedication);
                RlKnownAllergies = (RelativeLayout) dialog.findViewById(R.id.RlKnownAllergies);
                RlHistory = (RelativeLayout) dialog.findViewById(R.id.RlHistory);
                txtQuestion = (TextView) dialog.findViewById(R.id.txtQuestion);
                txtYour_Symptoms = (TextView) dialog.findViewById(R.id.txtYour_Symptoms);
                txtCurrentMedication = (TextView) dialog.findViewById(R.id.txtCurrentMedication);
                txtKnownAllergies = (TextView) dialog.findViewById(R.id.txtKnownAllergies);
                txtHistory = (TextView) dialog.findViewById(R.id.txtHistory);
                imgbtnClose = (ImageView) dialog.findViewById(R.id.imgbtnClose);
                dialog.show();
                txtQuestion.setText(questionDescription);
                if (!symptomsDescription.equals("")) {
                    RlYourSymptoms.setVisibility(View.VISIBLE);
                    txtYour_Symptoms.setText(symptomsDescription);
                }
                if (!currentMedication.equals("")) {
                    RlCurrentMedication.setVisibility(View.VISIBLE);
                    txtCurrentMedication.setText(currentMedication);
                }
                if (!knownAllergies.equals("")) {
                    RlKnownAllergies.setVisibility(View.VISIBLE);
                    txtKnownAllergies.setText(knownAllergies);
                }
                if (!medicalHistory.equals("")) {
                    RlHistory.setVisibility(View.VISIBLE);
                    txtHistory.setText(medicalHistory);
                }
                imgbtnClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        // A picture taken or picked switches the attachment dialog from the picture choices to the
        // preview area; a cancelled one leaves the choices, so no earlier preview can be sent.
        // This assumes the dialog was created by the attachments button.
        if (resultCode == Activity.RESULT_OK) {
            relativeLayout1.setVisibility(View.GONE);
            RyBody_imageView_buttons.setVisibility(View.VISIBLE);
        }
        // A camera result means the photo was written to mCurrentPhotoPath. requestPermissions
        // does not wait for the user's answer, so the decode goes ahead right away.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (!isReadStorageAllowed()) {
                requestStoragePermission();
            }
            try {
                setPictureAndUploadImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            if(resultCode==Activity.RESULT_OK) {
                if (!isReadStorageAllowed()) {
                    requestStoragePermission();
                }
                // The picked path is stored as both the attachment path and location. showImage
                // then replaces the location with the local copy it writes.
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    // get the file path
                    String path = getPathFromURI(selectedImageUri);
                    Log.i(TAG, "Image Path : " + path);
                    mCurrentPhotoPath = path;
                    objSessionManager.setAttachmentPath(mCurrentPhotoPath);
                    objSessionManager.setKeyAttachmentLoc(mCurrentPhotoPath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // An inSampleSize of 2 halves both dimensions: a 4000×3000 picture decodes as
                    // 2000×1500.
                    options.inSampleSize = 2;
                    Bitmap bm = BitmapFactory.decodeFile(path, options);
                    Bitmap bmFile = BitmapFactory.decodeFile(path);
                    try {
                        showImage(bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx,
                Manifest.permission.READ_EXTERNAL_STORAGE)){
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(ctx, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(ctx, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Reads the media DATA column for the picked picture. res stays null when the cursor has no
    // first row.
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = ctx.getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor.moveToFirst()){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    // Does nothing unless some app can handle image capture or the photo file cannot be made. API
    // 19 and lower get a file Uri; newer versions get a FileProvider content Uri. The result goes
    // to the activity with REQUEST_TAKE_PHOTO.
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(ctx.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT <=
                        Build.VERSION_CODES.KITKAT) {
                    // api 19 and lower take a plain file uri
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    // newer versions need a content uri from the FileProvider
                    Uri photoURI = FileProvider.getUriForFile(ctx,
                            "com.alrelia.iclinicapp.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }

                ((Activity) ctx).startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);

            }
        }

    }

    // Creates the picupload folder under external storage if needed; mkdir makes only that last
    // level. The photo's path is recorded as both the attachment path and location in the session.
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format( new Date(0L));
        String imageFileName = "JPEG_" + timeStamp + "_";
        String storageDir = Environment.getExternalStorageDirectory()+"/picupload";
        File dir = new File(storageDir);
        if(!dir.exists())
            dir.mkdir();

        File image = new File(storageDir + "/" + imageFileName +".jpg");

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        objSessionManager.setAttachmentPath(mCurrentPhotoPath);
        objSessionManager.setKeyAttachmentLoc(mCurrentPhotoPath);
        return image;
    }
    // Decodes the captured photo at half size, keeps it in camebitmap for the sent message, and
    // passes it to showImage, which previews it and saves a local copy.
    @SuppressLint("NewApi")
    public void setPictureAndUploadImage() throws Exception {
        String picturePath = mCurrentPhotoPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Bitmap bm = BitmapFactory.decodeFile(picturePath, options);
        camebitmap = bm;
        showImage(bm);
    }



    // Zero-pads day and month in a day/month/year string: parts 5, 3 and a year give 05/03/
    // followed by that year. A string with fewer than three slash-separated parts comes back
    // unchanged, and a non-numeric part throws NumberFormatException.
    public String CastDate(String date) {
        String ResultDate;
        String[] arr_Date;
        arr_Date = date.split("/");
        if (arr_Date.length > 2) {
            int day = Integer.parseInt(date.split("/")[0]);
            int month = Integer.parseInt(date.split("/")[1]);
            int year = Integer.parseInt(date.split("/")[2]);
            String strmonth = "", strday = "";
            if (month < 10)
                strmonth = "0" + month;
            else
                strmonth = month + "";
            if (day < 10)
                strday = "0" + day;
            else
                strday = day + "";

            ResultDate = strday + "/" + strmonth + "/" + year;
        } else {
            ResultDate = date;
        }
        return ResultDate;

    }

    // Turns the calendar's hour into 12-hour form and stores it back in the hour field. For 14:30,
    // hour becomes 2 and the result is 2:30 PM; for 12:30 it becomes 0, then 12, giving 12:30 PM.
    // Minutes are appended as the plain number.
    public String presantTime() {

        String latTime;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);

        if (hour < 12 && hour >= 0) {
            if (hour < 10) {
                hours = "0" + hour;
                am_pm = "AM";
                latTime = hour + ":" + min + " " + am_pm;
            } else {
                am_pm = "AM";
                latTime = hour + ":" + min + " " + am_pm;
            }
        } else {
            hour -= 12;
            if (hour == 0) {
                hour = 12;
            }
            if (hour < 10) {
                hours = "0" + hour;
                am_pm = "PM";
                latTime = hour + ":" + min + " " + am_pm;
            } else {
                am_pm = "PM";
                latTime = hour + ":" + min + " " + am_pm;

            }
        }
        return latTime;
    }

    // Keeps the path and name, and builds the upload URL by appending the URL-encoded full path as
    // the FullPathImage query value. The backslashes become %5C.
    public void setUploadServerPath(String fullFilePath, String fileName, String HitFlag) {
        FullFilePath = fullFilePath;
        FileName = fileName;
        upload_Server_Path = UrlSetting.getUploadFileUrl(HitFlag) + "?FullPathImage=";
        upload_Server_Path += URLEncoder.encode(FullFilePath);
    }

    // Picks six characters from the table with SecureRandom and adds .jpg, giving names such as
    // K3P9QA.jpg.
    public String GetRandomText() {
        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String random_string = sb.toString() + ".jpg";
        return random_string;
    }

    // Nothing is sent over the network here. The bitmap is written to the local file, and its path
    // becomes the session's attachment location, which the dialog's send button uploads.
    private void sendPhoto(Bitmap bitmap) throws Exception {
        String path = saveImageLocally(bitmap);
        objSessionManager.setKeyAttachmentLoc(path);
    }

    public void showImage(Bitmap bm) throws Exception {
        imgPhotoView.setImageBitmap(bm);
        sendPhoto(bm);
    }
    // Every preview rewrites the same fixed file under external storage, as JPEG at quality 100.
    // The Alrelia folder must already exist.
    private String saveImageLocally(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Alrelia/testIm.jpg");
            // 100 means no compression, the lower you go, the stronger the compression
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Environment.getExternalStorageDirectory() + "/Alrelia/testIm.jpg";
    }
    /*  ----------------- server Details--------------- */
    @SuppressLint("NewApi")
    public void setPictureAndUploadImage(String fileName) {
        // fileMemberId must be set before this call, since it names the folder. The same backslash
        // layout as the upload path is used.
        String imagePath = objSessionManager.getRootFolderPath() + "\\" + fileMemberId + "\\" + objSessionManager.getSubFolderPath() + "\\" + fileName;
        getDownloadPath(imagePath);
    }

    private void getDownloadPath(String s) {

        // The download URL is the flagged download base plus ?FP= and the URL-encoded server path.
        HitFlag = objSessionManager.getURLflag();
        download_file_path = UrlSetting.getDownloadFileUrl(HitFlag) + "?FP=";
        download_file_path += URLEncoder.encode(s);
    }

    // Fetches one attachment with a GET on download_file_path and stores the decoded image in the
    // outer bitmap field, which loadChatDetails is waiting on.
    @SuppressLint("NewApi")
    class AsyDownloadFile extends
            AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            InputStream is = null;

            try {
                URL u = new URL(download_file_path);
                URLConnection con;
                con = u.openConnection();
                HttpURLConnection http = (HttpURLConnection) con;
                http.setAllowUserInteraction(false);
                http.setInstanceFollowRedirects(true);
                http.setRequestMethod("GET");
                http.connect();

                // On any status other than 200, the stream stays null, so no image is decoded from
                // the response.
                if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = http.getInputStream();
                }
                bitmap = BitmapFactory.decodeStream(is);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // fall back to a placeholder so the loader waiting for this bitmap can go on
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(ctx.getResources(),
                        R.drawable.no_image);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    // Loads the full history for memberCommunicationID in the background. A null result hides the
    // popup and shows a toast; otherwise the first page is drawn on the UI thread.
    @SuppressLint("NewApi")
    private class AsynFetchChatDetails extends AsyncTask<Void, Void, Void> {
        List<DcEConsultViewDetails> objdc;

        @Override
        protected Void doInBackground(Void... params) {
            objdc = WebServiceAccess.invokeChatDetails(memberCommunicationID);
            return null;
        }

        protected void onPostExecute(Void result) {
            if (objdc != null) {
                loadChatDetails(objdc);
            } else {
                hidePopup();
                Toast.makeText(mainActivity, "Error occurred please try again later", Toast.LENGTH_LONG).show();
            }
        }
    }


    // Saves one message as coming from the logged-in user (type 1) to the member (type 3). On
    // success, the message is added to the chat locally instead of reloading the history.
    @SuppressLint("NewApi")
    private class AsynFetchSendMessageDetails extends AsyncTask<Void, Void, Void> {
        GenericData objResult;

        @Override
        protected Void doInBackground(Void... params) {
            String TxEntityTypeID = "1";
            String TxEntityName = panelDoctorName;
            String TxEntityID = LoginID;
            String RxEntityTypeID = "3";
            String RxEntityName = patientName;
            String RxEntityID = memberID;
            // Reads the pending attachment name and clears it, so only one send carries it.
            if(!SelectedFileName.equals("")){
                FileEncodedName = SelectedFileName;
                SelectedFileName = "";
            }
            else{
                FileEncodedName = "";
            }
            objResult = WebServiceAccess.invokeSaveCommunicationWithMembers(memberCommunicationID, TxEntityTypeID,
                    TxEntityName, TxEntityID, RxEntityTypeID, RxEntityName, RxEntityID, Response, LoginID,FileEncodedName,OrgId);
            return null;
        }

        protected void onPostExecute(Void result) {
            hidePopup();
            // An empty Result value counts as failure, and only the toast is shown.
            if (!objResult.getValueBasedOnName("Result").equals("")) {
                List<DcEConsultViewDetails> resultList = new ArrayList<DcEConsultViewDetails>();
                DcEConsultViewDetails obj = new DcEConsultViewDetails();
                obj.CommMessage = Response;
                String time = presantTime();
                // Calendar.MONTH counts from 0, hence the +1 before CastDate pads the parts.
                obj.InsertedByDate = CastDate(day + "/" + (month + 1) + "/" + year) + " " + time;
                obj.TxEntityName = panelDoctorName;
                obj.RxEntityID = memberID;
                obj.TxEntityID = LoginID;
                if (!(mCurrentPhotoPath.equals(null)) && !(mCurrentPhotoPath.equals(""))) {
                    obj.ImageUrl = mCurrentPhotoPath;
                    mCurrentPhotoPath = "";
                }
                if (camebitmap != null) {
                    obj.CameBitmap = camebitmap;
                    camebitmap = null;
                }
                isClick = true;
                resultList.add(obj);
                // Keeps cnt equal to the number of entries now at the front of Templist, which the
                // history loader uses as its offset.
                cnt = cnt + 1;
                Templist1.clear();
                Templist1.add(resultList.get(0));
                // Puts the new entry in front: Templist [A, B] becomes [N, A, B], so a later full
                // redraw still shows it at the bottom.
                int j = Templist.size();
                for (int i = 0; i < j; i++) {
                    Templist1.add(Templist.get(i));
                }
                Templist = new ArrayList<DcEConsultViewDetails>(Templist1);
                Templist1.clear();
                // Only the new entry is drawn; isClick makes it a sender view, appended below the
                // existing ones.
                displayMessageChat(resultList);
            } else {
                Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Decodes the file at full size. A missing file is logged and null is returned, and UploadTask
    // then posts nothing.
    private Bitmap getAttachmentFromStorage(String path) {
        Bitmap bitmap = null;
        File imgFile = null;
        try {
            imgFile = new  File(path);
            FileInputStream fis =   new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // Stores the attachment path for the send task's entry, then uploads through execute(), which
    // from Honeycomb on queues behind other tasks run the same way.
    public void saveImageOnServer(Bitmap bmp, String Name) {
        mCurrentPhotoPath = Name;
        new UploadTask().execute(bmp);
    }

    // Compresses the bitmap to JPEG at quality 100 in memory and posts it as the multipart part
    // myFile, named after the current time in milliseconds. The server-side path travels in the
    // URL's query, not in the part name. The response status is only logged.
    @SuppressLint("NewApi")
    private class UploadTask extends
            AsyncTask<Bitmap, Void, Void> {

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            if (bitmaps[0] != null) {
                Bitmap bitmap = bitmaps[0];
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                InputStream in = new ByteArrayInputStream(stream.toByteArray());
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(upload_Server_Path);// Server side file path
                MultipartEntity1 reqEntity = new MultipartEntity1();
                reqEntity.addPart("myFile", System.currentTimeMillis() + ".jpg",
                        in);
                httppost.setEntity(reqEntity);
                HttpResponse response = null;
                try {
                    response = httpclient.execute(httppost);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (response != null)
                    Log.i(TAG, "response " + response.getStatusLine().toString());
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    // Sends 1 when statusName is Closed and 0 for any other value, such as Re-open. The result is
    // kept only in the object field.
    @SuppressLint("NewApi")
    public class AsynFetchCloseReOpen extends AsyncTask<Void, Void, Void> {
        GenericData object;

        @Override
        protected Void doInBackground(Void... params) {
            String StatusValue = "";
            if (statusName.equals("Closed")) {
                StatusValue = "1";

            } else {
                StatusValue = "0";
            }
            object = WebServiceAccess.invokeCloseReOpen(memberCommunicationID, LoginID, StatusValue);
            return null;
        }
    }


}
