/*
 * Fragment form that registers a staff member for the logged-in organization. On creation it reads
 * the user, login and organization values from the session, fills the salutation spinner from a
 * fixed list and starts a background task that loads role names into the role spinner. Listeners
 * keep the chosen gender and the send-credentials flag in string fields, and the date-of-birth
 * dialog writes a zero-padded dd/MM/yyyy text into the form. Save validates the form, then a
 * second background task converts the birth date to yyyy-MM-dd, maps the role name to its ID
 * through the loaded role data and posts everything; a reply of "1" returns to the home screen.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Add_Staff extends Fragment implements View.OnClickListener {

    private MainActivity mainActivity;
    private String UserID, LoginID;
    private SessionManager objSession;
    private InternetConnectionDectector objIntrnetConnection;
    private ImageButton ImgBtnBack, imgbtn_Dob;

    private String OrganizationName = "";
    /**
     * Stays "" until a gender radio button is checked, and then holds "M" or "F"; save rejects the
     * form while it is "".
     */
    private String GenderID = "";
    private String AppointmentListValue = "0";
    private Spinner spnSalutation;

    private RadioGroup rdogrp_Gender;
    private RadioButton rdobtn_Male, rdobtn_Female;

    private Button btnSave, btnCancel;

    private EditText txtFirstName, txtLastName, txtDoB, txtTvPrimaryPhone, txtEmail, txtFollowUpDaysLimit, txtFollowUpVisitsLimit;
    private TextView Tv_FirstName, TvPrimaryPhone, tv_gender, tv_Email, TvRole;

    //Role
    private Spinner spnRole;
    /**
     * Null until the role task's background step has run; the save task looks up the role ID by
     * the selected spinner name in it.
     */
    GenericData dtRoleDetails;
    /**
     * "1" while the send-credentials box is checked and "" otherwise; it is passed to the service
     * as is.
     */
    private String temChkSendCredential = "";

    private Context ctx;
    GenericData dtSalutation;
    private boolean con;
    private CheckBox chkSendCredentials;

    private Calendar calendar;
	DatePickerDialog datepick;

    /**
     * Month is zero-based, as Calendar and DatePickerDialog use it; the three values start at
     * today and take each picked date, so the dialog reopens on the last choice.
     */
    private int day, month, year;
    private int hour, min;
    private String hours, minutes;
    private String am_pm = "";	


    public Add_Staff() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_staff, container,
                false);
        mainActivity = (MainActivity) getActivity();
        ctx = getActivity();

        objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
        objSession = new SessionManager(container.getContext());
        // Runs before any web-service task in this fragment is started.
        ConsumeWebService.setHitURL(objSession);
        UserID = objSession.getUserID();
        LoginID = objSession.getLoginID();
        OrganizationName = objSession.getOrganizationName();

        // When the session is not logged in, the activity is finished and the login screen is
        // started, but the rest of this method still runs and the role task is still launched.
        if (!objSession.isLoggedIn() && mainActivity != null) {
            Intent i = new Intent(mainActivity, Doctor_Userlogin.class);
            mainActivity.finish();// to kill current Activity
            startActivity(i);
        }


        ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
        ImgBtnBack.setOnClickListener(this);
		
		
		spnSalutation = (Spinner) rootView.findViewById(R.id.spnSalutation);
		
        Tv_FirstName = (TextView) rootView.findViewById(R.id.Tv_FirstName);
        txtFirstName = (EditText) rootView.findViewById(R.id.txtFirstName);
        txtLastName = (EditText) rootView.findViewById(R.id.txtLastName);
        tv_gender = (TextView) rootView.findViewById(R.id.tv_gender);
        rdogrp_Gender = (RadioGroup) rootView.findViewById(R.id.rdogrp_Gender);

        rdobtn_Male = (RadioButton) rootView.findViewById(R.id.rdobtn_Male);
        rdobtn_Female = (RadioButton) rootView.findViewById(R.id.rdobtn_Female);

        txtDoB = (EditText) rootView.findViewById(R.id.txtDoB);
        imgbtn_Dob = (ImageButton) rootView.findViewById(R.id.imgbtn_Dob);
        txtDoB.setOnClickListener(this);
        imgbtn_Dob.setOnClickListener(this);

		
		txtTvPrimaryPhone = (EditText) rootView.findViewById(R.id.txtTvPrimaryPhone);
        TvPrimaryPhone = (TextView) rootView.findViewById(R.id.TvPrimaryPhone);
		
        tv_Email = (TextView) rootView.findViewById(R.id.tv_Email);
        txtEmail = (EditText) rootView.findViewById(R.id.txtEmail);
        TvRole = (TextView) rootView.findViewById(R.id.TvRole);
		
        spnRole = (Spinner) rootView.findViewById(R.id.spnRole);
        chkSendCredentials = (CheckBox) rootView.findViewById(R.id.chkSendCredentials);

        btnSave = (Button) rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        // The red star marks the five required fields, which are the same five fields the save
        // checks test for being empty or unselected.
        String star = "<font color='#EE0000'>*</font>";

        Tv_FirstName.setText(Html.fromHtml("First Name " + star));
        TvPrimaryPhone.setText(Html.fromHtml("Primary Phone " + star));
        tv_gender.setText(Html.fromHtml("Gender " + star));
        tv_Email.setText(Html.fromHtml("Email " + star));
        TvRole.setText(Html.fromHtml("Role " + star));


        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);


        //Spinner

        dtSalutation = new GenericData(new String[] { "--Select--", "Dr",
                "Mr", "Mrs", "Ms"
        }, new String[] { "0", "1", "2", "3","4" });
        // Index 0 is "--Select--", so the spinner opens on it; the save task sends it as an empty
        // salutation.
        addItemOnSpnnirStatus(dtSalutation.getNames());
		
		

        rdogrp_Gender
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rdobtn_Male) {

                            GenderID = "M";
                        }
                        if (checkedId == R.id.rdobtn_Female) {

                            GenderID = "F";
                        }

                    }
                });

        chkSendCredentials.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(((CheckBox) v).isChecked()){
					temChkSendCredential = "1";
				}else{
					temChkSendCredential = "";
				}
	
			}
		});


        //Load role details
        AsynGetRoleDetails ser = new AsynGetRoleDetails();
        // Roles are requested each time the view is created, with no connection check, unlike
        // save.
        ser.execute();

        return rootView;
    }


	/**
	 * Copies the names into a list in their given order so the adapter keeps index 0 as the
	 * default entry; addItemsOnSpinner below does the same for the role spinner.
	 */
	private void addItemOnSpnnirStatus(String Name[]) {

        List<String> list = new ArrayList<String>();

        for (int i = 0; i < Name.length; i++) {
            list.add(Name[i]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, list);
        spnSalutation.setAdapter(dataAdapter);
    }
	

    private void addItemsOnSpinner(String Name[]) {

        List<String> list = new ArrayList<String>();

        for (int i = 0; i < Name.length; i++) {
            list.add(Name[i]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, list);
        spnRole.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, using the fragment root view's window token,
        // before the clicked view is told apart.
        InputMethodManager imm = (InputMethodManager) mainActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        if (v.getId() == R.id.ImgBtnBack) {
            if (mainActivity != null) {
                mainActivity.selectItem(AppController.displayView_Home);
            }
        } else if (v.getId() == R.id.imgbtn_Dob) {
            if (mainActivity == null) {
                return;
            }
            if (mainActivity != null) {
               // Maximum date is the current time, so no future birth date can be picked; the
               // dialog opens on the stored day, month and year.
               datepick = new DatePickerDialog(mainActivity, DobDatePickerListener,
                        year, month, day);

                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                datepick.show();
            }
        } else if (v.getId() == R.id.txtDoB) {
            if (mainActivity == null) {
                return;
            }
            if (mainActivity != null) {
                datepick = new DatePickerDialog(mainActivity, DobDatePickerListener,
                        year, month, day);

                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                datepick.show();
            }
        } else if (v.getId() == R.id.btnSave) {
            if (mainActivity != null) {

                // Checks run in a fixed order and only the first failing one shows its toast;
                // nothing is sent until all pass.
                if (txtFirstName.getText().toString().trim().equals("")) {
                    Toast.makeText(ctx, "Please enter First Name",
                            Toast.LENGTH_LONG).show();
                } else if (GenderID.equals("")) {
                    Toast.makeText(ctx, "Please enter Gender",
                            Toast.LENGTH_LONG).show();
                } else if (txtTvPrimaryPhone.getText().toString().trim().equals("")) {
                    Toast.makeText(ctx, "Please enter Phone number",
                            Toast.LENGTH_LONG).show();
                } else if (txtTvPrimaryPhone.getText().toString().length() != 10) {
                    Toast.makeText(ctx, "Please enter Valid mobile number",
                            Toast.LENGTH_LONG).show();
                } else if (txtEmail.getText().toString().trim().equals("")) {
                    Toast.makeText(ctx, "Please enter Email",
                            Toast.LENGTH_LONG).show();
                } else if (spnRole.getSelectedItem().toString().equals("--Select--")) {
                    Toast.makeText(ctx, "Please select Role",
                            Toast.LENGTH_LONG).show();
                } else {
                    // With no connection, a snackbar with a retry label is shown and no task is
                    // started.
                    con = objIntrnetConnection.isConnectingToInternet();
                    if (con) {
                        AsynSaveAddStaffDetails ser = new AsynSaveAddStaffDetails();
                        ser.execute();
                    } else if (mainActivity != null) {
                        MainActivity.showSnackbar("Please check your internet connection.",
                                "RETRY");
                    }
                }
            }

        } else if (v.getId() == R.id.btnCancel) {
            if (mainActivity != null) {
                mainActivity.selectItem(AppController.displayView_Home);
            }

        }
    }


    private DatePickerDialog.OnDateSetListener DobDatePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when a date is picked, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Storing the picked values makes the next dialog open on this date.
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            // Month is shifted by one because the picker counts from 0; picking 5 March 2020 gives
            // "5/3/2020", which CastDate turns into "05/03/2020".
            txtDoB.setText(CastDate(selectedDay + "/" + (selectedMonth + 1)
                    + "/" + selectedYear));

        }
    };

    /**
     * Splits on "/" and, when at least three parts exist, pads day and month below 10 with a
     * leading zero and keeps the year as parsed; e.g. "5/3/2020" becomes "05/03/2020". With fewer
     * than three parts the input comes back unchanged, and a non-numeric part makes parseInt throw
     * NumberFormatException.
     */
    public String CastDate(String date) {

        String ResultDate = "";
        String strtnMonth = "";
        String strtnDay = "";
        String strtnyear = "";
        int gMonth;
        int gday;
        int gyear;

        if (date.split("/").length > 2) {

            gday = Integer.parseInt(date.split("/")[0]);
            gMonth = Integer.parseInt(date.split("/")[1]);
            gyear = Integer.parseInt(date.split("/")[2]);

            if (gMonth < 10) {
                strtnMonth = "0" + gMonth;
            } else {
                strtnMonth = "" + gMonth;
            }
            if (gday < 10) {
                strtnDay = "0" + gday;
            } else {
                strtnDay = "" + gday;
            }
            strtnyear = "" + gyear;

            ResultDate = strtnDay + "/" + strtnMonth + "/" + strtnyear;

            date = ResultDate;
        }

        return date;

    }

    /**
     * Reads a dd/MM/yyyy date and writes it as yyyy-MM-dd, so "05/03/2020" becomes "2020-03-05"; a
     * parse failure is printed to the stack trace.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimeSlotFromClockPicker(String changeDate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = inputFormat.parse(changeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputDateStr = outputFormat.format(date);

        return outputDateStr;

    }


    /**
     * Collects the form values in doInBackground, sends them in a single service call and keeps
     * the reply string in obj for onPostExecute.
     */
    public class AsynSaveAddStaffDetails extends
            AsyncTask<Void, Void, Void> {
        String obj;

        @Override
        protected Void doInBackground(Void... params) {

            String FirstName = txtFirstName.getText().toString();
            String LastName = txtLastName.getText().toString();
            String Gender = GenderID;
            String DOB = "";
            // An empty birth-date field is sent as ""; otherwise the displayed date is converted
            // to yyyy-MM-dd.
            if(!txtDoB.getText().toString().equals("")){
             DOB = getTimeSlotFromClockPicker(txtDoB.getText().toString());
            }
             String Salutation = spnSalutation.getSelectedItem().toString();
            if(Salutation.equals( "--Select--")){ Salutation  =""; }
            String Phone = txtTvPrimaryPhone.getText().toString();
            String Email = txtEmail.getText().toString();
            // The role ID comes from the name shown in the spinner, so it relies on dtRoleDetails
            // already holding the loaded roles.
            String RoleID = dtRoleDetails.getValueBasedOnName((spnRole.getSelectedItem().toString()));
            String SendCredential = temChkSendCredential;
            String UploadedPath = "";
            // The session user ID is sent as the organization ID, and the doctor ID is always "0".
            String OrganizationID = UserID;
            String OrganizationName = objSession.getOrganizationName();
            String DoctorId = "0";
            String LoginUserID = LoginID;

            obj = WebServiceAccess.invokeSaveAddStaffDetails(
                    FirstName, LastName, Gender, DOB,Salutation, Phone, Email,  RoleID, SendCredential, UploadedPath, OrganizationID, OrganizationName, DoctorId, LoginUserID);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a reply equal to "1" counts as success; a null reply and any other value show
            // the same failure toast and leave the form in place.
            if (obj != null) {
                if (obj.equals("1")) {
                    Toast.makeText(ctx, "Successfully added doctor",
                            Toast.LENGTH_LONG).show();
                    mainActivity.selectItem(AppController.displayView_Home);
                } else {
                    Toast.makeText(ctx,
                            "Something went wrong Please try again", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ctx,
                        "Something went wrong Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }



    // Get RoleDetails details from WebService and Set RoleDetails details
    public class AsynGetRoleDetails extends
            AsyncTask<Void, Void, Void> {

        GenericData objResult;

        @Override
        protected Void doInBackground(Void... params) {

            objResult = WebServiceAccess.GetRoleDetails();
            // Shared with the save task, which needs it to turn the selected role name into an ID.
            dtRoleDetails = objResult;

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A result of one name or none is reported as a failure, yet the spinner is filled
            // with it in both branches.
            if (objResult.getNames().length > 1) {
                addItemsOnSpinner(objResult.getNames());
            } else {
                Toast.makeText(getActivity(),
                        "Something went wrong. Please try again",
                        Toast.LENGTH_LONG).show();
                addItemsOnSpinner(objResult.getNames());
            }

        }
    }


}
