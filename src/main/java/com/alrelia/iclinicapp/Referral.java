/*
 * Builds and sends a patient referral in two steps. Step one searches for a patient by name with
 * autocomplete and lists the matches. Step two collects the referral target (a doctor or a
 * hospital), the urgency, the expected visit date and time, remarks, SMS alerts and an optional
 * photo attachment. On creation the fragment starts three background web-service loads that fill
 * the referring-doctor spinner and the doctor and hospital suggestion lists, and keeps their
 * GenericData results in fields so a typed name can later be mapped back to an ID. Camera and
 * gallery results arrive through onActivityResult, which writes a local copy of the image and
 * records its paths in the SessionManager. Send re-reads that copy, uploads it, and separately
 * posts a DcReferralRequest built from the form.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import classes.DcPatientDetail;
import classes.DcReferralRequest;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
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
import java.net.URLEncoder;
import java.sql.Date;
import java.text.ParseException;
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

public class Referral extends Fragment implements OnClickListener {

    private MainActivity mainActivity;
    private LinearLayout Lapp1,LYContainer2,LyPatient;
    private SessionManager objSession;
    /**
     * Read from the session once in onCreateView. UserID is parsed with Integer.parseInt in
     * bindReferralRequest, so it must hold a number there.
     */
    private String UserID,LoginID,OrganizationName;
    private static final String TAG = "My";
    private TextView lblSelectedPatientName,c1,c2,txtAttachedFileName,txtbtnRemovePrescription;
    private ImageButton ImgBtnBack,btnImgHeaderClose;
    private Spinner spinnerReferringFrom,spinnerReffralType;
    private boolean con;
    private LinearLayout ResultContainer;
    private AutoCompleteTextView  txtDoctor,txtHospital, txtPatientName;
    /**
     * Latest text typed in the patient box. AsyAutoCompletePatientName reads it on its background
     * thread when it runs, not when it was started, so a task can search a newer prefix than the
     * one that triggered it.
     */
    private String PrefixTextPatient = "";
    /**
     * Filled by the background list tasks. getDoctorID and getHospitalID read dtToDoctorName and
     * dtHospital, and fall back to "0" while those are still null.
     */
    GenericData dtTxDoctorID,dtPatientName,dtHospital,dtTypeReferral,dtTxHospitalID,dtToDoctorName;
    private RadioGroup radiobtnReferralType;
    private RadioButton rbtnDoctor, rbtnHospital;
    private CheckBox checkBoxPatientSMS,checkBoxDoctorSMS,checkBoxShowInPatient;
    private ProgressDialog ringProgressDialogPopup;
    private EditText txtEMedicalCondition_Problems,txtAdditional_Remarks;
    private Button btnSend,btnDetails;
    private TextView lnkAttach;
    DcPatientDetail objdc;
    /**
     * Random server file name chosen on each attach tap. An empty value means no attachment: Send
     * then skips the upload and the request carries an empty AttachedFiles.
     */
    private String SelectedFileName ="";
    //dialog box declaration
    private Dialog dialog,patient_dialog;
    private ImageButton ImgBtnTakePhoto,ImgBtnTakeGalary;
    /**
     * Request codes that let onActivityResult tell a camera capture (1) from a gallery pick (2).
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private Bitmap bitmap;
    private static final int RESULT_LOAD_IMAGE = 2;
    /**
     * Local image path. createImageFile sets it for the camera and the gallery branch sets it for
     * a pick; saveImageOnServer later overwrites it with the session attachment path.
     */
    private String mCurrentPhotoPath="";
    private InternetConnectionDectector objIntrnetConnection;
    private Zoom_Dialog zoom;
    private LinearLayout relativeLayout1;
    private String id1;
    private Context ctx;
    //Patient details declaration
    private String PatientDob,FirstName,LastName,patientPhoneNo,PatientID,PatientOrganizationID;
    private EditText txtDate,txtTime;
    private ImageButton imgBtnDate,imgBtnTime;
    /**
     * Picker state. month is 0-based like Calendar, and hour holds the 12-hour value after
     * onCreateView or the time picker have run.
     */
    private int day,month,year,hour,min;
    /**
     * hours and mins are also stamped into attachment names by GetRandomText.
     */
    String am_pm,mins,minutes,hours;
    private Calendar calendar;
    private DatePickerDialog datepick;
    TimePickerDialog Timepick;
    private TextView textViewName, textViewDob, textViewPhone,textViewID;
    private EditText txtPatientSMS,txtDoctorSMS;
    /**
     * upload_Server_Path is built by setUploadServerPath when an attachment is started, and read
     * by UploadTask when Send runs.
     */
    private String FullFilePath,upload_Server_Path="",FileName;
    private TextView txt_File_path;
    private String MemberID;
    /**
     * Mirror the SMS checkboxes: 1 when checked. bindReferralRequest copies a phone number only
     * when its flag is 1.
     */
    private int FlagPatientSMS=0,FlagDoctorSMS=0;
    /**
     * Turns the picker's 24-hour value into zero-padded 12-hour text. Example: 15:05 gives hours
     * "3" and minutes "5", padded to "03:05 PM". 12:30 keeps 12 and is marked PM. The parsed
     * values go back into hour and min so the next picker opens there.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener(){
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            if(selectedHour>12)
            {

                hours = "" + (selectedHour-12);
                minutes = "" + selectedMinute;
                am_pm = "PM";
            }
            else{
                hours = "" + selectedHour;
                minutes = "" + selectedMinute;
                am_pm = selectedHour == 12 ? "PM" : "AM";
            }
            if (selectedMinute < 10){
                minutes = "0" + selectedMinute;}
            // Padding runs after the subtraction because the PM branch can turn a two-digit hour
            // such as 15 into the one-digit "3".
            if (Integer.parseInt (hours) < 10){
                hours = "0" + hours;}
            hour = Integer.parseInt(hours);
            min = Integer.parseInt(minutes);
            txtTime.setText(hours + ":" + minutes +" "+am_pm);}
    };

    /**
     * Binds every widget, wires the listeners, fills the initial date and time, and starts the
     * three list loads. Only the patient search and the send depend on user actions.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.referral, container, false);
        mainActivity = (MainActivity) getActivity();
        ctx =getActivity();
        objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
        // Uses the container's context, so the fragment must be inflated into a parent view.
        objSession = new SessionManager(container.getContext());
        // Sets the service address from the session. It must run before any of the web-service
        // tasks started below.
        ConsumeWebService.setHitURL(objSession);
        UserID = objSession.getUserID();
        LoginID = objSession.getLoginID();
        OrganizationName = objSession.getOrganizationName();
        ResultContainer= (LinearLayout)rootView.findViewById(R.id.ResultContainer);
        ImgBtnBack = (ImageButton)rootView.findViewById(R.id.ImgBtnBack);
        txtPatientName = (AutoCompleteTextView)rootView.findViewById(R.id.txtPatientName);
        ImgBtnBack.setOnClickListener(this);
        c1= (TextView)rootView.findViewById(R.id.c1);
        c2= (TextView)rootView.findViewById(R.id.c2);
        lblSelectedPatientName = (TextView)rootView.findViewById(R.id.lblSelectedPatientName);
        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        // Starts on step one: the patient search is visible and the referral form stays hidden
        // until a patient is chosen.
        setCircleBackgroudColor(1);
        spinnerReferringFrom = (Spinner) rootView.findViewById(R.id.spinnerReferringFrom);
        spinnerReffralType = (Spinner) rootView.findViewById(R.id.spinnerReferralType);
        txtDoctor = (AutoCompleteTextView) rootView.findViewById(R.id.txtDoctor);
        txtHospital = (AutoCompleteTextView) rootView.findViewById(R.id.txtHospital);
        LyPatient = (LinearLayout) rootView.findViewById(R.id.LyPatient);
        Lapp1 = (LinearLayout) rootView.findViewById(R.id.Lapp1);
        Lapp1.setVisibility(View.VISIBLE);
        LYContainer2= (LinearLayout) rootView.findViewById(R.id.LYContainer2);
        LYContainer2.setVisibility(View.GONE);
        txtAttachedFileName = (TextView) rootView.findViewById(R.id.txtAttachedFileName);
        txtAttachedFileName.setOnClickListener(this);
        txtbtnRemovePrescription=(TextView)rootView.findViewById(R.id.txtbtnRemovePrescription);
        txtbtnRemovePrescription.setOnClickListener(this);
        // Index 0 is a prompt entry. bindReferralRequest sends the selected display text (with its
        // trailing space) as NatureofReferral, not the numeric value.
        dtTypeReferral = new GenericData(new String[]{"--Select Referral Type--","Normal ","Medium ","Urgent "}, new String []{"0","1","2","3"});
        addTypeReferralinSpinner(dtTypeReferral.getNames());
        rbtnDoctor = (RadioButton) rootView.findViewById(R.id.rbtnDoctor);
        rbtnHospital = (RadioButton) rootView.findViewById(R.id.rbtnHospital);
        radiobtnReferralType = (RadioGroup) rootView.findViewById(R.id.RadioGroupDoctor);
        // Shows only the chosen target box and blanks the other. bindReferralRequest reads both
        // fields, so the blanked one sends an empty name.
        radiobtnReferralType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rbtnDoctor)
                {
                    txtDoctor.setVisibility(View.VISIBLE);
                    txtHospital.setText("");
                    txtHospital.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rbtnHospital)
                {
                    txtDoctor.setText("");
                    txtDoctor.setVisibility(View.GONE);
                    txtHospital.setVisibility(View.VISIBLE);
                    txtHospital.setFocusableInTouchMode(true);
                    txtHospital.requestFocus();
                }
            }
        });
        txtEMedicalCondition_Problems = (EditText) rootView.findViewById(R.id.txtEMedicalCondition_Problems);
        txtAdditional_Remarks = (EditText) rootView.findViewById(R.id.txtAdditional_Remarks);
        lnkAttach = (TextView) rootView.findViewById(R.id.lnkAttach);
        lnkAttach.setOnClickListener(this);
        checkBoxPatientSMS = (CheckBox) rootView.findViewById(R.id.checkBoxPatientSMS);
        checkBoxDoctorSMS =(CheckBox) rootView.findViewById(R.id.checkBoxDoctorSMS);
        checkBoxShowInPatient = (CheckBox) rootView.findViewById(R.id.checkBoxShowInPatient);
        checkBoxPatientSMS.setOnClickListener(this);
        checkBoxDoctorSMS.setOnClickListener(this);
        txtPatientSMS = (EditText) rootView.findViewById(R.id.txtPatientSMS);
        txtDoctorSMS = (EditText) rootView.findViewById(R.id.txtDoctorSMS);
        btnSend = (Button) rootView.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        btnDetails = (Button) rootView.findViewById(R.id.btnDetails);
        btnDetails.setOnClickListener(this);
        txtDate = (EditText) rootView.findViewById(R.id.txtDate);
        txtDate.setOnClickListener(this);
        txtTime = (EditText) rootView.findViewById(R.id.txtTime);
        txtTime.setOnClickListener(this);
        imgBtnDate = (ImageButton) rootView.findViewById(R.id.imgBtnDate);
        imgBtnTime = (ImageButton) rootView.findViewById(R.id.imgBtnTime);
        imgBtnDate.setOnClickListener(this);
        imgBtnTime.setOnClickListener(this);
        // Seeds the pickers with the current moment. CastDate pads the date, so day 5 with month
        // index 2 becomes "05/03/" followed by the year.
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        txtDate.setText(CastDate(""+ day + "/" + (month + 1) + "/" + year));
        if (min<10){
            mins="0"+min;
        }else{
            mins=""+min;
        }
        // Initial 12-hour text. Hour 9 gives "09:mm AM". Hour 13 becomes 1 and gives "01:mm PM".
        // Hour 12 becomes 0, is reset to 12, and gives "12:mm PM". hour keeps the converted value
        // afterwards.
        if(hour<12 && hour>=0) {
            am_pm = "AM";
            if (hour<10){
                hours="0"+hour;
            }else{
                hours=""+hour;
            }
            txtTime.setText(hours + ":" + mins+" AM");
        }
        else {
            hour=hour-12;
            am_pm = "PM";
            if(hour==0){hour=12;}
            if (hour<10){
                hours="0"+hour;
            }else{
                hours=""+hour;
            }
            txtTime.setText(hours + ":" + mins+" PM");}

        //code to fetch auto complete patient search
        txtPatientName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable arg0) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // Connectivity is checked on every change. Without a connection a retry snackbar
                // is shown instead of a search.
                con = objIntrnetConnection.isConnectingToInternet();
                if (con == true)
                {
                    PrefixTextPatient = s + "";
                    // Searches start only from two characters. Each further keystroke starts
                    // another task on the thread pool, so replies may finish in any order and the
                    // last one to finish sets the suggestions.
                    if (PrefixTextPatient.length() >= 2)
                    {
                        AsyAutoCompletePatientName ser2 = new AsyAutoCompletePatientName();
                        // executeOnExecutor exists only from Honeycomb on; older versions fall
                        // back to execute.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        {
                            ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else
                        {
                            ser2.execute();
                        }
                    }
                } else {
                    MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                }
            }
        });
        // Parses the picked suggestion as comma-separated "name, phone, code". Example: "Ann Lee,
        // 555, H7" gives FirstName "Ann", PrimaryPhone "555" and HospitalPatientCode "H7". A
        // suggestion with fewer than three parts throws ArrayIndexOutOfBoundsException here.
        txtPatientName.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String PatientName=txtPatientName.getText().toString();
                objdc = new DcPatientDetail();
                String [] PatienttNM=PatientName.split(",");
                String []fName=PatienttNM[0].split(" ");
                objdc.FirstName = fName[0].trim();
                objdc.PrimaryPhone=PatienttNM[1].trim();
                objdc.HospitalPatientCode=PatienttNM[2].trim();
                txtPatientName.setText("");
                // Blocking progress dialog. It is dismissed by loadPatientDetails, or by the null
                // branch of AysnFetchReferralDetails.
                showPopup();
                InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(mainActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                AysnFetchReferralDetails ser = new AysnFetchReferralDetails();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
                    ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else {
                    ser.execute();
                }
            }
        });
        //for populating doctor name webservice
        AsynDoctorNameWebService serDoctorName = new AsynDoctorNameWebService();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            serDoctorName.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            serDoctorName.execute();
        }

        //for populating hospital name webservice
        AsynHospitalListWebService serHospital = new AsynHospitalListWebService();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            serHospital.execute();
        }
        else
        {
            serHospital.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        //for populating referral doctor list webservice
        AsyDoctorListWebService serDoctorList = new AsyDoctorListWebService();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            serDoctorList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
        {
            serDoctorList.execute();
        }
        // Replaces the listener set to this fragment earlier, so onClick never sees this checkbox.
        // Both branches prefill the box with the selected patient's phone number.
        checkBoxPatientSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox)v).isChecked())
                {
                    txtPatientSMS.setVisibility(View.VISIBLE);
                    FlagPatientSMS = 1;
                    txtPatientSMS.setText(patientPhoneNo);
                } else { txtPatientSMS.setVisibility(View.GONE);
                    FlagPatientSMS = 0;
                    txtPatientSMS.setText(patientPhoneNo);}
            }
        });
        // Also replaces the earlier listener. Unlike the patient box, the doctor box is left as
        // typed.
        checkBoxDoctorSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox)v).isChecked())
                {
                    txtDoctorSMS.setVisibility(View.VISIBLE);
                    FlagDoctorSMS = 1;
                } else { txtDoctorSMS.setVisibility(View.GONE);
                    FlagDoctorSMS = 0;}
            }
        });
        return rootView;
    }

    public void showPopup() {
        // Not cancelable, so hidePopup must be reached on every result path or the dialog stays on
        // screen.
        ringProgressDialogPopup = ProgressDialog.show(getActivity(), "Please wait...","Searching for Patient details...", true);
        ringProgressDialogPopup.setCancelable(false);
    }
    public void hidePopup() {
        if(ringProgressDialogPopup!=null){
        ringProgressDialogPopup.dismiss();
        }
    }
    /**
     * Copies the names into a list for the adapter. A null mainActivity means the fragment is not
     * attached, and then the spinner is left empty.
     */
    public void addTypeReferralinSpinner(String []Name) {
        List<String> list = new ArrayList<String>();
        for(int i =0;i<Name.length;i++){
        list.add(Name[i]);
        }
        if(mainActivity!= null){
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            spinnerReffralType.setAdapter(dataAdapter);
        }
    }

    /**
     * Entry point into step two. Stores the selected patient's details for later use by the
     * dialog, the SMS box and the request, then hides the search and shows the form.
     */
    public void redirectToReferral(String patientName,String patientOrgID,String firstName,String lastName,String patientGender,String PatientPhoneNo1,String Dob,String patientID){
        FirstName=firstName;
        LastName=lastName;
        patientPhoneNo=PatientPhoneNo1;
        PatientDob=Dob;
        PatientID =patientID;
        PatientOrganizationID = patientOrgID;
        Lapp1.setVisibility(View.GONE);
        LyPatient.setVisibility(View.VISIBLE);
        lblSelectedPatientName.setText(firstName);
        LYContainer2.setVisibility(View.VISIBLE);
        setCircleBackgroudColor(2);
    }
    /**
     * Replaces the result area with one row per patient built by View_Patient_Referral_Details.
     * This fragment is passed to each row so a row can call back into it. An empty list shows "No
     * Record Found" instead. Any exception is printed and the popup is still closed.
     */
    private void loadPatientDetails(List<DcPatientDetail> ReferralList) {
        try{
            if(mainActivity !=null){
                Context context = getActivity();
                LayoutInflater Maininflater = mainActivity.getLayoutInflater();
                ViewGroup Maincontainer = (ViewGroup) ResultContainer.findViewById(android.R.id.content);
                ResultContainer.removeAllViews();
                for (int i = 0; i < ReferralList.size(); i++) {
                    View_Patient_Referral_Details Referral_list_result = new View_Patient_Referral_Details();
                    View addView = Referral_list_result.getViewBlock(Maininflater, Maincontainer, ReferralList.get(i), i, this,context);
                    ResultContainer.addView(addView);
                }
            }

            if (ReferralList.size() == 0 && mainActivity != null) {
                TextView text = new TextView(mainActivity);
                text.setText("  No Record Found");
                text.setTypeface(text.getTypeface(), Typeface.BOLD);
                text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
                ResultContainer.addView(text);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // A zero-delay Timer runs hidePopup at once, on the Timer's own thread rather than the
        // caller's.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                hidePopup();
            }
        };
        timer.schedule(task, 0);
    }
    /**
     * One dispatcher keyed on view ID. Most branches do nothing while mainActivity is null.
     */
    @Override
    public void onClick(View v) {
        // Step-indicator circle c1 goes back to the search step.
        if(v.getId() == R.id.c1){
            if (mainActivity !=null){
                Lapp1.setVisibility(View.VISIBLE);
                LyPatient.setVisibility(View.GONE);
                LYContainer2.setVisibility(View.GONE);
                setCircleBackgroudColor(1);
            }
        }
        else if (v.getId()== R.id.c2){
            if (mainActivity !=null){
                // c2 moves to the form only once a patient name is shown, so redirectToReferral
                // must have run first.
                if (lblSelectedPatientName.getText().toString().equals("") || lblSelectedPatientName.getText().toString().equals(null)){
                    Toast.makeText(mainActivity,"Please select a Patient",Toast.LENGTH_LONG).show();
                }
                else {
                    if (mainActivity !=null){
                        Lapp1.setVisibility(View.GONE);
                        LyPatient.setVisibility(View.VISIBLE);
                        LYContainer2.setVisibility(View.VISIBLE);
                        setCircleBackgroudColor(2);
                    }
                }
            }
        }
        else if (v.getId() == R.id.lnkAttach){
            //For Popup box calling point accept value
            id1=PatientID;

            //this is for calling popup box for capture image and select image from gallery
            //this is for Generating random file name
            SelectedFileName=GetRandomText();

            //Getting file path
            Calendar cal = Calendar.getInstance();
            // The server path is backslash-separated: session root, UserID, "Referral", the month
            // as MMM-yyyy, then the random name. setUploadServerPath URL-encodes it into the
            // upload query.
            String month_name = new SimpleDateFormat("MMM-yyyy").format(cal.getTime());
            String FilePath = objSession.getRootFolderPath()+"\\"+UserID+"\\Referral"+"\\"+month_name+"\\"+SelectedFileName;

            setUploadServerPath(FilePath,SelectedFileName,objSession.getURLflag());

            dialog = new Dialog(v.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.came_galary);
            relativeLayout1 = (LinearLayout)dialog.findViewById(R.id.relativeLayout1);
            relativeLayout1.setVisibility(View.VISIBLE);
            ImgBtnTakePhoto = (ImageButton) dialog.findViewById(R.id.ImgBtnTakePhoto);
            ImgBtnTakeGalary = (ImageButton)  dialog.findViewById(R.id.ImgBtnTakeGalary);
            dialog.show();
            //Click event for camera...
            ImgBtnTakePhoto.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    mCurrentPhotoPath="";
                    dialog.dismiss();
                    dispatchTakePictureIntent();
                }
            });
            //Click event for Galary......
            ImgBtnTakeGalary.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Started on the activity rather than the fragment, so the request code
                    // reaches the activity's onActivityResult unchanged.
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) ctx).startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
            });
        }
        else if (v.getId() == R.id.txtbtnRemovePrescription){
            // Clears the attachment everywhere Send looks: the bitmap, both session paths and
            // SelectedFileName. Send then skips the upload.
            if (mainActivity !=null){
                bitmap = null;
                objSession.setKeyAttachmentLoc("");
                objSession.setAttachmentPath("");
                txtAttachedFileName.setText("");
                SelectedFileName="";
                lnkAttach.setVisibility(View.VISIBLE);
                txtbtnRemovePrescription.setVisibility(View.GONE);
            }
        }
        else if (v.getId() == R.id.txtAttachedFileName){
            if (mainActivity !=null){
                zoom = new Zoom_Dialog(ctx, this);
                zoom.showDilogBox(bitmap);
            }
        }
        else if (v.getId() == R.id.btnSend){
            // Builds one message from both SMS checks. Example: both boxes checked and empty gives
            // "Patient Phone no\nis required\nDoctor Phone no\nis required". Any message blocks
            // the send.
            if (mainActivity !=null){
                String ValidationMessage="";
                if(checkBoxPatientSMS.isChecked())
                {
                    if(txtPatientSMS.getText().toString().equals("") || txtPatientSMS.getText().toString().equals(null) )
                    {
                        ValidationMessage="Patient Phone no";
                        ValidationMessage+="\nis required";
                    }
                }
                if(checkBoxDoctorSMS.isChecked())
                {
                    if (txtDoctorSMS.getText().toString().equals("") || txtDoctorSMS.getText().toString().equals(null) )
                    {
                        ValidationMessage+="\nDoctor Phone no";
                        ValidationMessage+="\nis required";
                    }
                }

                if( !ValidationMessage.equals("")   && !ValidationMessage.equals(null) )
                {
                    Toast t = Toast.makeText(getActivity(),ValidationMessage, Toast.LENGTH_LONG);
                    t.show();
                }
                else
                {
                    // The upload is started with execute(), while the send task uses the thread
                    // pool. The two run independently, so the server may get the referral before
                    // the image.
                    if (!SelectedFileName.equals("")){
                        String AttachmentLocation= objSession.getAttachmentLoc();
                        String AttachmentPath= objSession.getAttachmentPath();
                        // Reads back the local copy written by sendPhoto. If that file is missing,
                        // the bitmap is null and UploadTask does nothing.
                        Bitmap bmp = getAttachmentFromStorage(AttachmentLocation);
                        saveImageOnServer(bmp,AttachmentPath);}

                    AsynSend_ReferralWebService ser = new AsynSend_ReferralWebService("Send");

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
                        ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        ser.execute();
                    }
                }
            }
        }
        else if(v.getId()== R.id.btnDetails){
            // Shows the selected patient's details. Tapping the phone number places a call.
            if (mainActivity !=null){
                patient_dialog = new Dialog(v.getContext());
                patient_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                patient_dialog.setContentView(R.layout.patient_info_dialog);
                textViewName = (TextView) patient_dialog.findViewById(R.id.textViewName);
                textViewDob= (TextView)patient_dialog.findViewById(R.id.textViewDob);
                textViewID = (TextView)patient_dialog.findViewById(R.id.textViewID);
                textViewPhone = (TextView) patient_dialog.findViewById(R.id.textViewPhone);
                btnImgHeaderClose = (ImageButton) patient_dialog.findViewById(R.id.btnImgHeaderClose);
                textViewPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phNo=textViewPhone.getText().toString();
                        try {
                            // A 10-character number is dialled with a +91 prefix, and only if
                            // CALL_PHONE is granted. A longer number is dialled as is. A shorter
                            // one does nothing. Any exception is swallowed.
                            if( (phNo.length()==10)){
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:+91"+phNo));
                                if (ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                                        && ActivityCompat.checkSelfPermission(mainActivity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                }
                                else
                                {
                                    textViewPhone.getContext().startActivity(callIntent);
                                }

                            }
                            else if( (phNo.length() >=10)){
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:"+phNo));
                                textViewPhone.getContext().startActivity(callIntent);
                            }
                        }catch(Exception ex){}
                    }
                });
                textViewPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                btnImgHeaderClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        patient_dialog.dismiss();
                    }
                });
                // The two name parts are joined with no separator.
                textViewName.setText(FirstName+LastName);
                textViewDob.setText(PatientDob);
                textViewPhone.setText(patientPhoneNo);
                textViewID.setText(PatientOrganizationID);
                patient_dialog.show();
            }
        }
        else if(v.getId()== R.id.imgBtnDate){
            if (mainActivity !=null){
                // Opens at the last chosen or initial date. The tap on txtDate below does the
                // same.
                datepick = new DatePickerDialog(mainActivity, datePickerListener, year, month,day);
                datepick.show();
            }
        }
        else if(v.getId()== R.id.txtDate){
            if (mainActivity !=null){
                datepick = new DatePickerDialog(mainActivity, datePickerListener, year, month,day);
                datepick.show();
            }
        }

        else if (v.getId() ==R.id.imgBtnTime){
            if (mainActivity !=null){
                // Opens in 12-hour display, starting from the stored hour and min.
                Timepick = new TimePickerDialog(mainActivity,timePickerListener, hour, min,false);
                Timepick.show();
            }
        }
        else if (v.getId() ==R.id.txtTime){
            if (mainActivity !=null){
                Timepick = new TimePickerDialog(mainActivity,timePickerListener, hour, min,false);
                Timepick.show();
            }
        }
        else if (v.getId() == R.id.ImgBtnBack){
            if (mainActivity != null){
                if (mainActivity != null)
                {
                    // Hides the keyboard before MainActivity navigates away with code 11.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    mainActivity.redirectToAppointmentDetails(11);
                }
            }
        }
    }
    /**
     * Stores the chosen date for the next dialog and shows it padded. The month arrives 0-based,
     * hence the +1.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new  DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
            day=selectedDay;
            month=selectedMonth;
            year=selectedYear;
            String days=String.valueOf(selectedDay);
            String months=String.valueOf(selectedMonth+1);
            String years=String.valueOf(selectedYear);
            txtDate.setText(CastDate(""+selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear));
        }
    };

    /**
     * Zero-pads day and month in a "d/m/y" string. Example: "7/9/" plus a year becomes "07/09/"
     * plus the year. Input with fewer than three parts is returned unchanged, and a non-numeric
     * part throws NumberFormatException.
     */
    public String CastDate(String date) {
        if (date.split("/").length > 2) {
            int day = Integer.parseInt(date.split("/")[0]);
            int month = Integer.parseInt(date.split("/")[1]);
            int year = Integer.parseInt(date.split("/")[2]);
            String m = "";
            String d = "";
            if (month < 10) {
                m ="0"+ month;
            } else {
                m = ""+month;
            }
            if (day < 10) {
                d = "0"+day;
            } else {
                d = ""+ day;
            }
            String ResultDate = d + "/" + m + "/" + year;
            date = ResultDate;
        }
        return date;
    }

    /**
     * Resets the SMS boxes, the target boxes and the condition text, and detaches the spinner
     * selection listeners. Remarks, date, time, checkboxes and any attachment are left as they
     * are.
     */
    public void clearFields() {
    txtPatientSMS.setText("");
    txtDoctor.setText("");
    txtDoctorSMS.setText("");
    txtEMedicalCondition_Problems.setText("");
    txtHospital.setText("");
     spinnerReferringFrom.setOnItemSelectedListener(null);
    spinnerReffralType.setOnItemSelectedListener(null);
    }

    /**
     * Runs inside AsynSend_ReferralWebService.doInBackground, so it reads the widget state at that
     * moment from a background thread.
     */
    private DcReferralRequest bindReferralRequest(){
        DcReferralRequest objSend = new DcReferralRequest();
        if(checkBoxPatientSMS.isChecked())
        {
            objSend.PatientAlertBySMS =1;
        }
        else{    objSend.PatientAlertBySMS =0;}
        if(checkBoxDoctorSMS.isChecked())
        {
            objSend.DoctorAlertBySMS =1;
        }
        else{    objSend.DoctorAlertBySMS =0;}
        if(checkBoxShowInPatient.isChecked())
        {
            objSend.IsPatientAccess =1;
        }
        else{    objSend.IsPatientAccess =0;}

        //ExpectedVisitDate change format
        objSend.ExpectedVisitDate=getTimeSlotFromClockPicker(txtDate.getText().toString())+" "+txtTime.getText().toString();
        objSend.PatientID=PatientID;
        objSend.PatientName=FirstName;
        // Concatenating with "" turns a missing selection into the text "null" rather than a null
        // reference.
        objSend.TxDoctorName=spinnerReferringFrom.getSelectedItem()+"";
        objSend.NatureofReferral = spinnerReffralType.getSelectedItem().toString();
        objSend.RxDoctorName = txtDoctor.getText().toString();
        objSend.RxHospitalName= txtHospital.getText().toString();
        objSend.Message= txtAdditional_Remarks.getText().toString();
        objSend.AttachedFiles=SelectedFileName;
        objSend.TxHospitalName=null;
        objSend.ReferralReason=null;
        // A non-numeric UserID throws NumberFormatException here, inside the background task.
        objSend.TxHospitalID =Integer.parseInt(UserID);
        // RxEntityType is 1 for a doctor and 2 for a hospital. RxDoctorName is reassigned just
        // below, so for a hospital it ends up null whatever was set above.
        objSend.RxEntityType=rbtnDoctor.isChecked() ? 1 : 2;
        objSend.RxDoctorID = getDoctorID();
        objSend.RxDoctorName=rbtnDoctor.isChecked() ? txtDoctor.getText().toString() : null;
        objSend.RxHospitalName= txtHospital.getText().toString();
        objSend.RxHospitalID =getHospitalID();
        // The typed numbers are sent only while the matching flag is 1. Otherwise those fields
        // keep the request's default.
        if (FlagPatientSMS == 1)
        { objSend.EnterPatientMobileNumber= txtPatientSMS.getText().toString(); }
        if(FlagDoctorSMS==1)
        {  objSend.EnterDoctorMobileNumber=txtDoctorSMS.getText().toString();}
        return objSend;
    }

    /**
     * Maps the typed doctor name back to its ID through dtToDoctorName. It returns "0" before that
     * list has loaded, and also when the lookup gives null or "NF".
     */
    private String getDoctorID(){

        String DocD="0";
        if(dtToDoctorName !=null && txtDoctor !=null){
          DocD = dtToDoctorName.getValueBasedOnName(txtDoctor.getText().toString());
            if(DocD ==null || DocD.equals("NF")  ){
                DocD =  "0";
            }
        }
        return DocD;
    }

    /**
     * Maps the typed hospital name to its ID through dtHospital. It returns "0" before the list
     * has loaded, and also when the lookup gives null or "NF".
     */
    private String getHospitalID(){
        String HosID="0";
        if(dtHospital != null ){
            if(txtHospital.getText().toString() == null && txtHospital.getText().toString().equals("")|| txtHospital == null){

            }
            else {
                HosID = dtHospital.getValueBasedOnName(txtHospital.getText().toString());
                if(HosID ==null || HosID.equals("NF")  ){
                    HosID  =  "0";
                }
            }
        }
        return HosID;
    }
    /**
     * Highlights the current step: 1 fills and bolds c1, 2 fills and bolds c2, and any other value
     * leaves both plain.
     */
    public  void setCircleBackgroudColor(int ScreenNo) {
        if(ScreenNo==1)
        {
            //set color for circle
            c1.setBackgroundResource(R.drawable.circle_with_color);
            c2.setBackgroundResource(R.drawable.circle_shape);
            //set typeface for circle
            c1.setTypeface(c1.getTypeface(), Typeface.BOLD);
            c2.setTypeface(null, Typeface.NORMAL);
        }
        else  if(ScreenNo==2)
        {
            //set color for circle
            c1.setBackgroundResource(R.drawable.circle_shape);
            c2.setBackgroundResource(R.drawable.circle_with_color);
            //set typeface for circle
            c1.setTypeface(null, Typeface.NORMAL);
            c2.setTypeface(c2.getTypeface(), Typeface.BOLD);
        }
        else
        {
            //set color for circle
            c1.setBackgroundResource(R.drawable.circle_shape);
            c2.setBackgroundResource(R.drawable.circle_shape);
            //set typeface for circle
            c1.setTypeface(null, Typeface.NORMAL);
            c2.setTypeface(null, Typeface.NORMAL);
        }
    }
    /**
     * Fills the referring-doctor spinner. AsynDoctorNameWebService then selects the logged-in
     * user's entry.
     */
    public void addItemsOnSpinner(String [] Names) {
        if(mainActivity !=null){
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, Names);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerReferringFrom.setAdapter(dataAdapter); }
    }
    /**
     * Suggestions for the hospital box. dtHospital, which getHospitalID uses, comes from the same
     * result.
     */
    public  void addHospitalList(String[] List) {
        if(mainActivity !=null){
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_dropdown_item_1line, List);
            txtHospital.setAdapter(adapter);
        }
    }
    /**
     * Suggestions for the doctor box. They come from the same result as dtToDoctorName, which
     * getDoctorID uses.
     */
    public  void addReferralDoctorList(String[] list){
        if(mainActivity !=null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity.getApplicationContext(),android.R.layout.simple_dropdown_item_1line, list);
            txtDoctor.setAdapter(adapter);
        }
    }

    //handles the results of the camera and gallery pickers
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote its photo to mCurrentPhotoPath, set by createImageFile before the
        // capture started.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                setPictureAndUploadImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK&& null != data)
        {

            Uri selectedImage = data.getData();
            // The gallery returns a content Uri. Its DATA column gives the file path that
            // BitmapFactory needs.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = ctx.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            // Assumes the query returns a non-null cursor with a row.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            mCurrentPhotoPath = picturePath;
            objSession.setAttachmentPath(mCurrentPhotoPath);
            objSession.setKeyAttachmentLoc(mCurrentPhotoPath);
            Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each side. Example: a 4000x3000 image decodes at 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(picturePath, options);
            try {
                showImage(bm, picturePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows only the last path segment, underlined. Example: "/a/b/IMG_1.jpg" shows "IMG_1.jpg".
     * It swaps the attach link for the remove link, then writes the local copy through sendPhoto.
     */
    public void showImage(Bitmap bm, String filename) throws Exception {
        bitmap = bm;
        String filename1 = filename.substring(filename.lastIndexOf("/") + 1);
        txtAttachedFileName.setText(Html.fromHtml("<u>" + filename1 + "</u>"));
        txtbtnRemovePrescription.setVisibility(View.VISIBLE);
        lnkAttach.setVisibility(View.GONE);
        sendPhoto(bm);
    }
    //decodes the captured photo and shows it as the attachment
    @SuppressLint("NewApi")
    public void setPictureAndUploadImage() throws Exception {
        String picturePath = mCurrentPhotoPath;
        Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bm = BitmapFactory.decodeFile(picturePath, options);
        showImage(bm, picturePath);
    }
    /**
     * Runs only when some app handles image capture. Up to KitKat a file Uri is passed; later
     * versions pass a FileProvider content Uri, whose authority must match the provider declared
     * for the app.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(ctx.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, and then no camera is started.
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
                }
                else
                {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(ctx, "com.alrelia.iclinicapp.provider", photoFile));}
                ((Activity) ctx).startActivityForResult(takePictureIntent,REQUEST_TAKE_PHOTO);
            }
        }
    }
    //Method for generation temp Attachement Name
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date(0L));
        String imageFileName = "JPEG_" + timeStamp + "_";
        String storageDir = Environment.getExternalStorageDirectory()
                + "/picupload";

        File dir = new File(storageDir);
        if (!dir.exists())
            dir.mkdir();
        File image = new File(storageDir + "/" + imageFileName + ".jpg");

        mCurrentPhotoPath = image.getAbsolutePath();
        objSession.setAttachmentPath(mCurrentPhotoPath);
        return image;
    }

    /**
     * Builds the upload URL. The full server path is URL-encoded into the FullPathImage query
     * parameter, so each backslash becomes %5C.
     */
    public void setUploadServerPath(String fullFilePath,String fileName,String HitFlag){
        FullFilePath=fullFilePath;
        FileName=fileName;
        upload_Server_Path= UrlSetting.getUploadFileUrl(HitFlag) +"?FullPathImage=";
        upload_Server_Path+=URLEncoder.encode(FullFilePath);
    }

    /**
     * Six characters drawn from a 36-character set, then hours and mins, then ".jpg". Example:
     * "K3Z9AB" with "03" and "05" gives "K3Z9AB0305.jpg". hours follows the time picker, while
     * mins keeps the value set in onCreateView.
     */
    public String  GetRandomText(){
        char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String random_string = sb.toString();

        //append HHMM to the attachment name
        String HHMM= hours+mins;
        random_string+=HHMM+".jpg";
        return random_string;
    }

    /**
     * Writes the bitmap to the local file and stores that path under the session's attachment
     * location, which the Send branch reads back.
     */
    private void sendPhoto(Bitmap bitmap) throws Exception {
        String path =  saveImageLocally(bitmap);
        objSession.setKeyAttachmentLoc(path);
    }

    /**
     * A missing file is printed and gives null. UploadTask then skips the upload.
     */
    private Bitmap getAttachmentFromStorage(String path) {
        Bitmap b = null;
        try {
            File f = new File(path);
            b = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return b;
    }
    /**
     * Records Name in mCurrentPhotoPath, then uploads on AsyncTask's default executor.
     */
    @SuppressLint("NewApi")
    public void saveImageOnServer(Bitmap bmp,String Name)
    {
        mCurrentPhotoPath=Name;
        new UploadTask().execute(bmp);
    }
    @SuppressLint("NewApi")
    private class UploadTask extends AsyncTask<Bitmap, Void, Void>{
        @Override
        protected Void doInBackground(Bitmap... params) {
            if(params[0] != null){
                Bitmap bitmap = params[0];
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                InputStream in = new ByteArrayInputStream(stream.toByteArray());
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(upload_Server_Path);
                MultipartEntity1 reqEntity = new MultipartEntity1();
                reqEntity.addPart("myFile",System.currentTimeMillis() + ".jpg", in);
                httppost.setEntity(reqEntity);
                HttpResponse response = null;
                try {
                    response = httpclient.execute(httppost);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // response stays null when execute threw, so only a received status line is
                // logged.
                if(response != null) {
                    Log.i(TAG, "response " + response.getStatusLine().toString());
                }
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
    /**
     * Every attachment overwrites the same fixed file. If the Alrelia folder does not exist,
     * or the bitmap is null, the exception is caught and the path is still returned, so callers
     * cannot tell whether the write happened.
     */
    private String saveImageLocally(Bitmap bitmap) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(
                    Environment.getExternalStorageDirectory()
                            + "/Alrelia/testIm.jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Environment.getExternalStorageDirectory()
                + "/Alrelia/testIm.jpg";
    }
    /**
     * Converts "dd/MM/yyyy" to "yyyy-MM-dd". If parsing fails, date stays null and format then
     * throws.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimeSlotFromClockPicker(String changeDate)
    {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = null;
        try {
            date = inputFormat.parse(changeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputDateStr = outputFormat.format(date);
        return  outputDateStr;
    }

    /**
     * Loads the doctors a referral can go to. The result is kept in dtToDoctorName for
     * getDoctorID, and its names become the doctor box's suggestions.
     */
    @SuppressLint("NewApi")
    private class AsyDoctorListWebService extends AsyncTask<Void, Void, Void> {
        GenericData objResult;
        private AsyDoctorListWebService() { }
        @Override
        protected Void doInBackground(Void... params) {
            objResult= WebServiceAccess.invokeReferralDoctorList(UserID);
            dtToDoctorName = objResult;
            return  null;
        }
        @Override
        protected void onPostExecute(Void result){
            addReferralDoctorList(objResult.getNames());
        }
    }

    //web service for fetching Patient Details
    @SuppressLint("NewApi")
    public class AysnFetchReferralDetails extends AsyncTask<Void,Void, Void> {
        List<DcPatientDetail> objPatientDetails;
        @Override
        protected Void doInBackground(Void... params)
        {
            objPatientDetails =WebServiceAccess.invokePatientSearch(objdc, UserID, LoginID);
            return null;
        }
        @Override
        protected void onPostExecute(Void result){
            if (objPatientDetails !=null){
                loadPatientDetails(objPatientDetails);
            }
            else{
                hidePopup();
                Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the hospital list into dtHospital for getHospitalID, and its names become the hospital
     * box's suggestions.
     */
    @SuppressLint("NewApi")
    public class AsynHospitalListWebService extends AsyncTask<Void, Void, Void>{
        GenericData objResult;
        private AsynHospitalListWebService(){
        }
        @Override
        protected Void doInBackground(Void... params) {

            objResult= WebServiceAccess.invokeHospitalList();
            dtHospital= objResult;
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            addHospitalList(objResult.getNames());

        }
    }
    //for populating doctor name list
    @SuppressLint("NewApi")
    private class AsynDoctorNameWebService extends AsyncTask<Void, Void, Void>{
        GenericData objResult;
        private AsynDoctorNameWebService() {
        }
        @Override
        protected Void doInBackground(Void... params) {
            objResult= WebServiceAccess.invokeDoctorNames(UserID);
            dtTxDoctorID =objResult;
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(objResult.getNames().length > 1){
                addItemsOnSpinner(objResult.getNames());
                spinnerReferringFrom.setSelection(objResult.getIndexBasedOnValue(LoginID));
            }
            else{
                addItemsOnSpinner(objResult.getNames());
                Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }


        }
    }
    /**
     * Fetches suggestions for PrefixTextPatient. The adapter is replaced only when
     * getIndexBasedOnValue("0") is not 0; otherwise an error toast is shown.
     */
    public class AsyAutoCompletePatientName extends AsyncTask<Void, Void, Void>{
        /**
         * This field hides the fragment's DcPatientDetail objdc inside this class.
         */
        GenericData objdc;

        @Override
        protected Void doInBackground(Void... params) {
            objdc= WebServiceAccess.invokeGetAutoCompletePatientNameSearch(PrefixTextPatient,UserID);
            dtPatientName =objdc;
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            if(objdc.getIndexBasedOnValue("0") != 0 ){
                addItemsOnSpinner(objdc.getNames());
            }
            else{
                Toast.makeText(mainActivity, "Error occurred please try again later", Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Local helper that hides the fragment's addItemsOnSpinner and targets the patient box
         * with a custom row layout.
         */
        private void addItemsOnSpinner(String [] Names) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, Names);
            txtPatientName.setAdapter(dataAdapter);
        }
    }

    /**
     * Builds the request from the form on the background thread and posts it. CommandType is
     * copied into ReferralCommand. Only "Send" is passed in this class.
     */
    @SuppressLint("NewApi")
    class AsynSend_ReferralWebService extends AsyncTask<Void, Void, Void> {
        GenericData objResult;
        String CommandType ="Send";
        public  AsynSend_ReferralWebService(String CommType){
            CommandType = CommType;
        }
        @Override
        protected Void doInBackground(Void... params) {
            DcReferralRequest objDcRRequest= bindReferralRequest();
            objDcRRequest.ReferralCommand= CommandType;
            objResult= WebServiceAccess.invokeSendReferralRequest(objDcRRequest);
            return null;
        }
        @Override
        protected void onPostExecute(Void result){
            // On Result "1" it shows a confirmation, starts MainActivity and clears the form. Any
            // other result only shows an error toast, so the form keeps its values for a retry.
            if(objResult.getValueBasedOnName("Result").equals("1") && CommandType=="Send" ){
                Toast t = Toast.makeText(getActivity(), "Refrral has been send", Toast.LENGTH_LONG);
                t.show();
                Intent home = new Intent(getActivity(),MainActivity.class);
                startActivity(home);
                clearFields();
            }
            else if(objResult.getValueBasedOnName("Result").equals("1") && CommandType=="Draft" ){
                Toast t = Toast.makeText(getActivity(), "Refrral Saved", Toast.LENGTH_LONG);
                t.show();
                Intent home = new Intent(getActivity(),MainActivity.class);
                startActivity(home);
                clearFields();
            }
            else {
                Toast t = Toast.makeText(getActivity(), "Error occurred please try again later", Toast.LENGTH_LONG);
                t.show();
            }
        }
    }

}
