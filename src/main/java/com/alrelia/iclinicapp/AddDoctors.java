/*
 * Runs a three-step form for registering a doctor: personal details, professional details, and a
 * consultation timing. Each step has its own layout and a numbered circle that marks it.
 * onCreateView wires the views and fills the fixed lists (salutation, languages, days, half-hour
 * times). When online, it also starts background tasks that load roles, specialities and
 * departments into spinners and keep their name-to-ID tables for later lookup. Moving forward runs
 * each step's validation, which sets the Fail/Succ flags that the circle shortcuts check before
 * allowing a jump. Save reads every field plus the timing object filled by Add, sends them in one
 * web-service call, and returns home when the reply is "1".
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import classes.DcDoctorTimings;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.MultiSelectionSpinner;
import custom.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles the clicks of its buttons, circles and date field itself through onClick, dispatching on
 * view ID.
 */
public class AddDoctors extends Fragment implements View.OnClickListener
{
	/**
	 * Both are set from getActivity() in onCreateView; mainActivity is null-checked before most
	 * navigation.
	 */
	private Context ctx;
	private MainActivity mainActivity;
	
	private TextView tv_gender,tv_Email,TvRole;
	
	/**
	 * Name/value tables. The salutation, day and language ones are built in onCreateView. The
	 * role, speciality and department ones are assigned by the background tasks and stay null
	 * until those finish.
	 */
	GenericData dtSalutation;
	GenericData dtDays;
	GenericData dtKnownLanguages;
	GenericData dtRoleDetails;
	GenericData dtSpecialtyDetails;
	GenericData dtDepartmentDetails;
	
	private RadioGroup rdogrp_Gender;
	private RadioButton rdobtn_Male,rdobtn_Female;
	
	private EditText txtFirstName,txtLastName,txtDoB,txtTvPrimaryPhone,txtEmail,txtFollowUpDaysLimit,txtFollowUpVisitsLimit;
	private EditText txt_Practicing_Since,txtLicenceNo;

	private Spinner spnSalutation,spnRole,spnDepartment,txtInTime,txtOutTime,spnDay;
	private MultiSelectionSpinner spnKnownLanguages,spnSpeciality;
	private TextView tv_FirstName,TvPrimaryPhone;
	
	private TextView tv_Department,tv_ShowInAppointmentList;
	private RadioGroup rdogrp_Appointment;
	private RadioButton rdobtn_Yes,rdobtn_No;
	
	private CheckBox chkSendCredentials;
	private Button btnPersonalDetails,btnSave,btnProfessional,btnPrevious,btnAdd;
	DatePickerDialog datepick;
	/**
	 * The single timing that Add fills and the save request sends. The list beside it drives the
	 * on-screen rows and the one-entry limit of Add.
	 */
	DcDoctorTimings dcDoctorTimings;
	List<DcDoctorTimings> dcDoctorTimingses;
	
	private EditText txtDuration_Slot,txtAppointments_Slot,txtConsultationFee;
	private TextView Tv_Day,tv_InTime,Tv_OutTime,tv_ConsultationFee,Tv_Speciality;
	
	private ImageButton ImgBtnBack,imgbtn_InTime,imgbtn_OutTime,imgbtn_Dob;
	/**
	 * layout1 to layout3 hold the three steps; ResultContainer holds the rows for added timings.
	 */
	private LinearLayout layout1,layout2,layout3,ResultContainer;
	/**
	 * Step circles: tapping one jumps to that step only if the earlier step gates allow it.
	 */
	private TextView c1,c2,c3;
	private Calendar calendar;
	
	private SessionManager objSession;
	private String UserID;
	private String LoginID;
	private String OrganizationName="";
	/**
	 * Set to "M" or "F" by the gender radio group. Empty means none chosen, which personal-details
	 * validation rejects.
	 */
	private String GenderID="";
	/**
	 * Sent as the show-in-appointment-list value: "1" for Yes, which is also the default before
	 * any choice, and "2" for No.
	 */
	private String AppointmentListValue="1";
	/**
	 * Becomes "1" while the send-credentials box is checked and empty otherwise.
	 */
	private String temChkSendCredential="";
	private boolean con;
	private InternetConnectionDectector objIntrnetConnection;
	private String am_pm="";
	/**
	 * Comma-terminated lists built by the Add/Remove methods below, e.g. "Cardiology,ENT,". They
	 * are sent to the server as they stand.
	 */
	private String tempSaveMultipleSpeciality="";
	private String tempSaveMultipleLanguages="";
	/**
	 * Step gates: "Fail" until the matching validation passes, when it becomes "Succ". The c2 and
	 * c3 circles read them before switching layouts.
	 */
	private String tempBtnNext1="Fail";
	private String tempBtnNext2="Fail";
	/**
	 * The date the birth-date dialog opens on: today at first, then the last date picked.
	 */
	private int day,month,year,hour,min;
	private String hours,minutes;
	TimePickerDialog Timepick;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.add_doctor, container, false);
		mainActivity = (MainActivity) getActivity();
		ctx=getActivity();
		objIntrnetConnection=new InternetConnectionDectector(rootView.getContext().getApplicationContext());
		objSession=new SessionManager(container.getContext());
		// Hands the session to the web-service helper before any background call is made here.
		ConsumeWebService.setHitURL(objSession);
		UserID = objSession.getUserID();
		LoginID = objSession.getLoginID();
		OrganizationName = objSession.getOrganizationName();
		
		// A logged-out session finishes the host activity and opens the login screen; the rest of
		// this setup still runs.
		if(!objSession.isLoggedIn()) 
		{
			if (mainActivity != null) 
			{
				Intent login = new Intent(mainActivity,Doctor_Userlogin.class);
				mainActivity.finish();
				startActivity(login);
			}
	    }
		
		c1= (TextView) rootView.findViewById(R.id.c1);
		c2= (TextView) rootView.findViewById(R.id.c2);
		c3 = (TextView) rootView.findViewById(R.id.c3);
		c1.setOnClickListener(this);
		c2.setOnClickListener(this);
		c3.setOnClickListener(this);
		layout1 = (LinearLayout)rootView.findViewById(R.id.layout1);
		// Only the first step is visible at start. onClick and the two validators switch which of
		// the three layouts shows.
		layout1.setVisibility(layout1.VISIBLE);
		layout2 = (LinearLayout)rootView.findViewById(R.id.layout2);
		layout2.setVisibility(layout2.GONE);
		layout3 = (LinearLayout)rootView.findViewById(R.id.layout3);
		layout3.setVisibility(layout3.GONE);
		
		ImgBtnBack=(ImageButton)rootView.findViewById(R.id.ImgBtnBack);
		ImgBtnBack.setOnClickListener(this);
		spnSalutation = (Spinner) rootView.findViewById(R.id.spnSalutation);
		tv_FirstName=(TextView)rootView.findViewById(R.id.Tv_FirstName);
		txtFirstName=(EditText)rootView.findViewById(R.id.txtFirstName);
		txtLastName=(EditText)rootView.findViewById(R.id.txtLastName);
		tv_gender=(TextView)rootView.findViewById(R.id.tv_gender);
		
		rdogrp_Gender=(RadioGroup)rootView.findViewById(R.id.rdogrp_Gender);
		rdobtn_Male=(RadioButton)rootView.findViewById(R.id.rdobtn_Male);
		rdobtn_Female=(RadioButton)rootView.findViewById(R.id.rdobtn_Female);
		
		txtDoB=(EditText)rootView.findViewById(R.id.txtDoB);
		imgbtn_Dob=(ImageButton)rootView.findViewById(R.id.imgbtn_Dob);
		txtDoB.setOnClickListener(this);
		imgbtn_Dob.setOnClickListener(this);
		txtTvPrimaryPhone=(EditText)rootView.findViewById(R.id.txtTvPrimaryPhone);
		TvPrimaryPhone=(TextView)rootView.findViewById(R.id.TvPrimaryPhone);
		tv_Email=(TextView)rootView.findViewById(R.id.tv_Email);
		txtEmail=(EditText)rootView.findViewById(R.id.txtEmail);
		txtFollowUpDaysLimit=(EditText)rootView.findViewById(R.id.txtFollowUpDaysLimit);
		
		txtFollowUpVisitsLimit=(EditText)rootView.findViewById(R.id.txtFollowUpVisitsLimit);
		TvRole=(TextView)rootView.findViewById(R.id.TvRole);
		spnRole=(Spinner)rootView.findViewById(R.id.spnRole);
		
		chkSendCredentials=(CheckBox)rootView.findViewById(R.id.chkSendCredentials);
		
		btnPersonalDetails=(Button)rootView.findViewById(R.id.btnPersonalDetails);
		btnPersonalDetails.setOnClickListener(this);
		
		// Red asterisk appended to the labels of required fields.
		String star= "<font color='#EE0000'>*</font>";	
		tv_FirstName.setText(Html.fromHtml("First Name "+star));
		TvPrimaryPhone.setText(Html.fromHtml("Primary Phone "+star));
		tv_gender.setText(Html.fromHtml("Gender "+star));
		tv_Email.setText(Html.fromHtml("Email "+star));
		TvRole.setText(Html.fromHtml("Role "+star));
		
		
		calendar = Calendar.getInstance();
	    
		day = calendar.get(Calendar.DAY_OF_MONTH);
	    month = calendar.get(Calendar.MONTH);
	    year = calendar.get(Calendar.YEAR);
	    
	
		// Names and value codes are parallel arrays. "--Select--" is the placeholder that the save
		// task turns into an empty salutation.
		dtSalutation=new GenericData(new String[] {"--Select--","Dr","Mr","Mrs","Ms"},new String[] {"0","1","2","3","4"});
		addItemOnSpnnirStatus(dtSalutation.getNames());
		
		rdogrp_Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
            public void onCheckedChanged(RadioGroup rgp, int checkedId) 
            {
                if (checkedId == R.id.rdobtn_Male)
                {
                	GenderID="M";
                }
                if (checkedId == R.id.rdobtn_Female) 
                {
                	GenderID="F";
                }
            }
        });
		
		
		// The role list loads only when a connection is found; otherwise only a snackbar with a
		// retry action is shown.
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) 
		{
			AsynGetRoleDetails ser=new AsynGetRoleDetails();
			ser.execute();
		} 
		else 
		{
			if (mainActivity != null)
				mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		}
		
		rdogrp_Appointment=(RadioGroup)rootView.findViewById(R.id.rdogrp_Appointment);
		rdobtn_Yes=(RadioButton)rootView.findViewById(R.id.rdobtn_Yes);
		rdobtn_No=(RadioButton)rootView.findViewById(R.id.rdobtn_No);
		
		rdogrp_Appointment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
            public void onCheckedChanged(RadioGroup rgp, int checkedId) 
            {
                if (checkedId == R.id.rdobtn_Yes)
                {
                	AppointmentListValue="1";
                }
                if (checkedId == R.id.rdobtn_No) 
                {
                	AppointmentListValue="2";
                }
            }
        });
		
		
		tv_ShowInAppointmentList=(TextView)rootView.findViewById(R.id.tv_ShowInAppointmentList);
		tv_ShowInAppointmentList.setText(Html.fromHtml("Show in Appointment List "+star));
		
		
		txt_Practicing_Since=(EditText)rootView.findViewById(R.id.txt_Practicing_Since);
		txtLicenceNo=(EditText)rootView.findViewById(R.id.txtLicenceNo);
		Tv_Speciality=(TextView)rootView.findViewById(R.id.Tv_Speciality);
		Tv_Speciality.setText(Html.fromHtml("Speciality "+star));
		
		spnSpeciality=(MultiSelectionSpinner)rootView.findViewById(R.id.spnSpeciality);
		spnKnownLanguages=(MultiSelectionSpinner)rootView.findViewById(R.id.spnKnownLanguages);
		
		tv_Department=(TextView)rootView.findViewById(R.id.tv_Department);
		tv_Department.setText(Html.fromHtml("Department "+star));
		spnDepartment=(Spinner)rootView.findViewById(R.id.spnDepartment);
		
		btnPrevious=(Button)rootView.findViewById(R.id.btnPrevious);
		btnPrevious.setOnClickListener(this);
		btnProfessional=(Button)rootView.findViewById(R.id.btnProfessional);
		btnProfessional.setOnClickListener(this);
		
		
		// Languages are fixed locally. They go to the multi-select spinner with the flag 2, where
		// specialities use 1.
		dtKnownLanguages=new GenericData(new String[] {"Telugu","English","Hindi"},new String[] {"1","2","3"});
		addItemOnSpnnirKnownLanguage(dtKnownLanguages.getNames());
		
		
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) 
		{
			AsynSpecialtyDetails ser1=new AsynSpecialtyDetails();
			ser1.execute();
			
			AsynDepartmentDetails ser2=new AsynDepartmentDetails();
			ser2.execute();
		} 
		else 
		{
			if (mainActivity != null)
				mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		}
		
		// Tracks the checkbox by click rather than by checked-change, so the flag follows user
		// taps on the box.
		chkSendCredentials.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				CheckBox chk=(CheckBox)v;
				if(chk.isChecked())
				{
					temChkSendCredential="1";
				}
				else
				{
					temChkSendCredential="";
				}
			}
		});
		
		
		spnDay=(Spinner)rootView.findViewById(R.id.spnDays);
		// Day names pair with the codes listed beside them. Only the name is stored in the timing.
		dtDays=new GenericData(new String[] {"--Select--","Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"},new String[] {"0","1","2","3","4","5","6","8"});
		addItemOnSpnnirDays(dtDays.getNames());
		
		txtInTime=(Spinner)rootView.findViewById(R.id.txtInTime);
		txtOutTime=(Spinner)rootView.findViewById(R.id.txtOutTime);
		
		addItemOnSpnnirInTime();
		
		
		Tv_Day=(TextView)rootView.findViewById(R.id.Tv_Day);
		tv_InTime=(TextView)rootView.findViewById(R.id.tv_InTime);
		Tv_OutTime=(TextView)rootView.findViewById(R.id.Tv_OutTime);
		tv_ConsultationFee=(TextView)rootView.findViewById(R.id.tv_ConsultationFee);
		
		Tv_Day.setText(Html.fromHtml("Day "+star));
		tv_InTime.setText(Html.fromHtml("In Time "+star));
		Tv_OutTime.setText(Html.fromHtml("Out Time "+star));
		tv_ConsultationFee.setText(Html.fromHtml("Consultation Fee "+"(INR)"+" "+star));
		
		
		txtConsultationFee=(EditText)rootView.findViewById(R.id.txtConsultationFee);
		txtDuration_Slot=(EditText)rootView.findViewById(R.id.txtDuration_Slot);
		txtAppointments_Slot=(EditText)rootView.findViewById(R.id.txtAppointments_Slot);
		
		btnAdd=(Button)rootView.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		
		// Both start empty; Add fills the object and appends it to the list.
		dcDoctorTimingses=new ArrayList<DcDoctorTimings>();
		dcDoctorTimings=new DcDoctorTimings();
		ResultContainer=(LinearLayout)rootView.findViewById(R.id.ResultContainer);
		
		btnSave=(Button)rootView.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		
		// Highlights the first circle to match the visible first layout.
		setCircleBackgroudColor(1);
		return rootView;
	}
	
	
	
	/**
	 * Fetches the role table off the main thread and keeps it in dtRoleDetails, so the save task
	 * can turn the chosen role name back into its ID. It then fills the role spinner on the main
	 * thread.
	 */
	public class AsynGetRoleDetails extends AsyncTask<Void, Void, Void> 
	{
		GenericData objResult;
		@Override
		protected Void doInBackground(Void... params) 
		{
			objResult=WebServiceAccess.GetRoleDetails();
			dtRoleDetails=objResult;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			if(objResult.getNames().length>1)
			{
				addItemsOnSpinner(objResult.getNames());
			}
			else
			{
				addItemsOnSpinner(objResult.getNames());
			}
		}
	}
	
	/**
	 * Same pattern for specialities: the table is kept in dtSpecialtyDetails and the names go to
	 * the multi-select spinner.
	 */
	public class AsynSpecialtyDetails extends AsyncTask<Void, Void, Void> 
	{
		GenericData objResult;
		@Override
		protected Void doInBackground(Void... params) 
		{
			objResult=WebServiceAccess.GetSpecialtyDetails();
			dtSpecialtyDetails=objResult;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			if(objResult.getNames().length>1)
			{
				addItemsOnSpinnerSpecialty(objResult.getNames());
			}
			else
			{
				addItemsOnSpinnerSpecialty(objResult.getNames());
			}
		}
	}
	
	/**
	 * Fetches departments for the session's user ID, which save also sends as the organization ID.
	 * It keeps the table so the chosen department can be mapped back to its ID.
	 */
	public class AsynDepartmentDetails extends AsyncTask<Void, Void, Void> 
	{
		GenericData objResult;
		@Override
		protected Void doInBackground(Void... params) 
		{
			objResult=WebServiceAccess.GetDepartmentDetails(UserID);
			dtDepartmentDetails=objResult;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			if(objResult.getNames().length>1)
			{
				addItemsOnSpinnerDepartment(objResult.getNames());
			}
			else
			{
				addItemsOnSpinnerDepartment(objResult.getNames());
			}
		}
	}
	
	
	/**
	 * Dispatches every registered click by view ID. The soft keyboard is hidden first for every
	 * click.
	 */
	@Override
	public void onClick(View v) 
	{
		 InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	     imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		if (v.getId() == R.id.ImgBtnBack)
		{
			if (mainActivity != null)
			{
				mainActivity.selectItem(AppController.displayView_Home);         
		    }
		}
		else if (v.getId() == R.id.imgbtn_Dob) 
		{
			if (mainActivity != null)
	  		{
				if (mainActivity != null) 
				{
					// Opens at the stored day/month/year. The max date of now keeps the picker
					// from offering a future birth date.
					datepick = new DatePickerDialog(mainActivity,DobDatePickerListener, year,month,day);
					datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
					datepick.show();
				}
	    	}
		}
		
		else if (v.getId() == R.id.txtDoB) 
		{
			if (mainActivity != null)
	  		{
				if (mainActivity != null) 
				{
					// The birth-date field itself opens the same dialog as its button.
					datepick = new DatePickerDialog(mainActivity,DobDatePickerListener, year,month,day);
					datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
					datepick.show();
				}
	    	}
		}
		else if (v.getId() == R.id.c1) 
		{
			// Going back to step one needs no validation.
			if (mainActivity != null)
	  		{
				setCircleBackgroudColor(1);
				layout1.setVisibility(layout1.VISIBLE);
				layout2.setVisibility(layout2.GONE);
				layout3.setVisibility(layout3.GONE);
	    	}
			
		}
		else if (v.getId() == R.id.btnPrevious) 
		{
			if (mainActivity != null)
	  		{
				setCircleBackgroudColor(1);
				layout1.setVisibility(layout1.VISIBLE);
				layout2.setVisibility(layout2.GONE);
				layout3.setVisibility(layout3.GONE);
	    	}
			
		}
		
		else if (v.getId() == R.id.c2) 
		{
			if (mainActivity != null)
	  		{
				// Step two is shown directly only after personal details have passed. Otherwise
				// validation runs now, and it advances on its own if it passes.
				if(tempBtnNext1.equals("Fail"))
				{
					ValidationOnPersonalDetails();
				}
				else
				{
					setCircleBackgroudColor(2);
					layout1.setVisibility(layout1.GONE);
					layout2.setVisibility(layout2.VISIBLE);
					layout3.setVisibility(layout3.GONE);
				}
	    	}
			
		}
		else if (v.getId() == R.id.c3) 
		{
			if (mainActivity != null)
	  		{
				// Step three needs both earlier gates, and each closed gate re-runs its
				// validation. Example: with step one passed and step two not, a tap here validates
				// professional details and, on success, shows step three.
				if(tempBtnNext1.equals("Fail"))
				{
					ValidationOnPersonalDetails();
				}
				else
				{
					if(tempBtnNext2.equals("Fail"))
					{
						ValidationOnProfessionalDetails();
					}
					else
					{
						setCircleBackgroudColor(3);
						layout1.setVisibility(layout1.GONE);
						layout2.setVisibility(layout2.GONE);
						layout3.setVisibility(layout3.VISIBLE);
					}	
				}
				
	    	}
			
		}
		
		else if (v.getId() == R.id.btnPersonalDetails) 
		{
			if (mainActivity != null)
	  		{
				ValidationOnPersonalDetails();
	    	}
		}
		else if (v.getId() == R.id.btnProfessional) 
		{
			// Validates professional details and shows step three on success.
			ValidationOnProfessionalDetails();
		}
		else if (v.getId() == R.id.btnAdd) 
		{
			// Add accepts a single timing. While the list holds an entry, taps do nothing until
			// RemoveAddedAppointmentInFo empties it. The checks run in order and the first failure
			// shows a toast.
			if(dcDoctorTimingses.size()==0)
			{
				if(spnDay.getSelectedItem().toString().equals("--Select--"))
				{
					Toast.makeText(ctx, "Please select Day", Toast.LENGTH_LONG).show();
				}
				else if(txtInTime.getSelectedItem().toString().equals("--Select--"))
				{
					Toast.makeText(ctx, "Please select InTime", Toast.LENGTH_LONG).show();
				}
				else if(txtOutTime.getSelectedItem().toString().equals("--Select--"))
				{
					Toast.makeText(ctx, "Please select OutTime", Toast.LENGTH_LONG).show();
				}
				else if(txtConsultationFee.getText().toString().equals(""))
				{
					Toast.makeText(ctx, "Please enter consultation fee", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Slot duration and appointments per slot are optional and copied even when
					// empty. Location comes from the session's organization name and user ID.
					dcDoctorTimings.Day=spnDay.getSelectedItem().toString();
					dcDoctorTimings.InTime=txtInTime.getSelectedItem().toString();
					dcDoctorTimings.OutTime=txtOutTime.getSelectedItem().toString();
					dcDoctorTimings.ConsultationFee=txtConsultationFee.getText().toString();
					dcDoctorTimings.DurationSlot=txtDuration_Slot.getText().toString();
					dcDoctorTimings.AppointmentsSlot=txtAppointments_Slot.getText().toString();
					dcDoctorTimings.Location=OrganizationName;
					dcDoctorTimings.LocationID=UserID;
					dcDoctorTimingses.add(dcDoctorTimings);
				    // Rebuilds the on-screen rows from the list.
				    loadDoctorTimings(dcDoctorTimingses);
				}
			}
		}
		else if (v.getId() == R.id.btnSave) 
		{
				// Save checks only the connection before starting the request; the step gates are
				// not read here.
				con = objIntrnetConnection.isConnectingToInternet();
				if (con) 
				{
					AsynSaveAddDoctorDetails ser=new AsynSaveAddDoctorDetails();
					ser.execute();				
				} 
				else 
				{
					if (mainActivity != null)
						mainActivity.showSnackbar("Please check your internet connection.", "RETRY");
				}
		}	
	}
	
	
	
	/**
	 * Builds 48 half-hour labels from "12:00 AM" to "11:30 PM": two for 12 AM, 22 for 1–11 AM, two
	 * for 12 PM and 22 for 1–11 PM. Hours are not padded, e.g. "9:30 AM". The in and out spinners
	 * share one adapter, so they list the same times.
	 */
	private void addItemOnSpnnirInTime() 
	{
    	List<String> list = new ArrayList<String>();
    	list.add("12:00 AM");	
        list.add("12:30 AM");
        
		for(int i=1;i<=11;i++)
        {
        	list.add(i+":00 AM");	
            list.add(i+":30 AM");
		}
		list.add("12:00 PM");	
        list.add("12:30 PM");
		for(int i=1;i<=11;i++)
        {
        	list.add(i+":00 PM");	
            list.add(i+":30 PM");
		}
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, list);
     	txtInTime.setAdapter(dataAdapter);
     	txtOutTime.setAdapter(dataAdapter);
    }
    
    
    /**
     * Zero-pads the day and month of a d/m/yyyy string, e.g. "5/3/1980" becomes "05/03/1980" while
     * "12/11/1980" stays as is. A string with fewer than three slash-separated parts is returned
     * unchanged.
     */
    public String CastDate(String date)
	{
		if(date.split("/").length > 2)
		{
			int day = Integer.parseInt(date.split("/")[0]);
			int month = Integer.parseInt(date.split("/")[1]);
			int year = Integer.parseInt(date.split("/")[2]);
			String monthText="";
			if (month < 10)
			{
				monthText = "0" + month;
			} 
			else
			{
				monthText = "" + month;
			}
			String dayText="";
			if (day< 10)
			{
				dayText = "0" + day;
			} 
			else
			{
				dayText = "" + day;
			}
			String ResultDate=dayText +"/"+monthText+"/"+year;
			date=ResultDate;
		}
		return date;
	}
	
	
	/**
	 * Fills the salutation spinner with the given names in order.
	 */
	private void addItemOnSpnnirStatus(String[] Name) 
	{
    	List<String> list = new ArrayList<String>();
    	for(int i=0;i<Name.length;i++)
		{
	    	list.add(Name[i]);	
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, list);
		spnSalutation.setAdapter(dataAdapter);
    }
	
	
	/**
	 * Hands the language names to the multi-select spinner together with this fragment and the
	 * flag 2.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void addItemOnSpnnirKnownLanguage(String[] Name) 
	{
    	List list = new ArrayList();
    	for(int i=0;i<Name.length;i++)
		{
	    	list.add(Name[i]);	
		}
		ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_item, list);
		spnKnownLanguages.setItems2(list, this, 2);
    }
	
	/**
	 * Fills the day spinner. Its first entry is the "--Select--" placeholder that Add checks for.
	 */
	public void addItemOnSpnnirDays(String[] Name) 
	{
    	List<String> list = new ArrayList<String>();
    	for(int i=0;i<Name.length;i++)
		{
	    	list.add(Name[i]);	
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, list);
		spnDay.setAdapter(dataAdapter);
    }
	
	
	/**
	 * Marks which step is shown. The given circle (1–3) gets the filled drawable and bold text,
	 * and the other two get the plain shape and normal text. Any other number resets all three.
	 */
	public void setCircleBackgroudColor(int ScreenNo)
	 {
	   if(ScreenNo==1)
	   {
		c1.setBackgroundResource(R.drawable.circle_with_color);
	    c2.setBackgroundResource(R.drawable.circle_shape);
	    c3.setBackgroundResource(R.drawable.circle_shape);
	    
	    c1.setTypeface(c1.getTypeface(), Typeface.BOLD);
	    
	    c2.setTypeface(null, Typeface.NORMAL);
	    
	    c3.setTypeface(null, Typeface.NORMAL);
		
	   }
	   else if(ScreenNo==2)
	   {
	    c1.setBackgroundResource(R.drawable.circle_shape);
	    c2.setBackgroundResource(R.drawable.circle_with_color);
	    c3.setBackgroundResource(R.drawable.circle_shape);
	    
	    c1.setTypeface(null, Typeface.NORMAL);
	    
	    c2.setTypeface(c2.getTypeface(), Typeface.BOLD);
	    
	    c3.setTypeface(null, Typeface.NORMAL);
	   }
	   else if(ScreenNo==3)
	   {
		c1.setBackgroundResource(R.drawable.circle_shape);
	    c2.setBackgroundResource(R.drawable.circle_shape);
	    c3.setBackgroundResource(R.drawable.circle_with_color);
		
	    c1.setTypeface(null, Typeface.NORMAL);
	    
	    c2.setTypeface(null, Typeface.NORMAL);
	    
	    c3.setTypeface(c3.getTypeface(), Typeface.BOLD);
		
	   }
	   else
	   {
		c1.setBackgroundResource(R.drawable.circle_shape);
	    c2.setBackgroundResource(R.drawable.circle_shape);
	    c3.setBackgroundResource(R.drawable.circle_shape);
	    
	    c1.setTypeface(null, Typeface.NORMAL);
	    
	    c2.setTypeface(null, Typeface.NORMAL);
	    
	    c3.setTypeface(null, Typeface.NORMAL);
	   }
	 }
	
	/**
	 * Resets the gate to "Fail" first, so a failed re-check also closes the circle shortcuts
	 * again. The checks run in order and only the first failure is reported. The phone length
	 * check uses the untrimmed text and requires exactly 10 characters, so surrounding spaces
	 * count toward that length.
	 */
	public void ValidationOnPersonalDetails()
	{
		tempBtnNext1="Fail";
		if(txtFirstName.getText().toString().trim().equals(""))
		{
			Toast.makeText(ctx, "Please enter first name", Toast.LENGTH_LONG).show();
		}
		else if(GenderID.equals(""))
		{
			Toast.makeText(ctx, "Please select Gender", Toast.LENGTH_LONG).show();
		}
		else if(txtTvPrimaryPhone.getText().toString().trim().equals(""))
		{
			Toast.makeText(ctx, "Please enter primary phone no", Toast.LENGTH_LONG).show();
		}
		else if(txtTvPrimaryPhone.getText().toString().length()!=10)
		{
			Toast.makeText(ctx, "Please enter valid primary phone no", Toast.LENGTH_LONG).show();
		}
		else if(txtEmail.getText().toString().trim().equals(""))
		{
			Toast.makeText(ctx, "Please enter email", Toast.LENGTH_LONG).show();
		}
		else if(isValidEmailAddress(txtEmail.getText().toString().trim())==false)
		{
			Toast.makeText(ctx, "Please enter valid email", Toast.LENGTH_LONG).show();
		}
		else if(spnRole.getSelectedItem().toString().equals("--Select--"))
		{
			Toast.makeText(ctx, "Please select role", Toast.LENGTH_LONG).show();
		}
		else
		{
			// On success the gate opens and the form moves to step two.
			tempBtnNext1="Succ";
			setCircleBackgroudColor(2);
			layout1.setVisibility(layout1.GONE);
			layout2.setVisibility(layout2.VISIBLE);
			layout3.setVisibility(layout3.GONE);
		}
	}

	/**
	 * Same pattern for step two: it resets its gate, requires a speciality and a department, then
	 * shows step three.
	 */
	private void ValidationOnProfessionalDetails()
	{
		tempBtnNext2="Fail";
		
		if(spnSpeciality.getSelectedItem().toString().equals("--Select--"))
		{
			Toast.makeText(ctx, "Please select Speciality", Toast.LENGTH_LONG).show();
		}
		else if(spnDepartment.getSelectedItem().toString().equals("--Select--"))
		{
			Toast.makeText(ctx, "Please select Department", Toast.LENGTH_LONG).show();
		}
		else
		{
			tempBtnNext2="Succ";
			setCircleBackgroudColor(3);
			layout1.setVisibility(layout1.GONE);
			layout2.setVisibility(layout2.GONE);
			layout3.setVisibility(layout3.VISIBLE);
		}
	}
	
	
	public boolean isValidEmailAddress(String email)
	{
	   String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
	   java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
	   java.util.regex.Matcher m = p.matcher(email);
	   return m.matches();
	}
	
	/**
	 * Appends the item with a trailing comma and ignores the "--Select--" placeholder. Adding the
	 * same item twice stores it twice.
	 */
	public void AddSpecality(String item)
	{
		if(!item.equals("--Select--"))
		{
			tempSaveMultipleSpeciality=tempSaveMultipleSpeciality+item+",";
		}
	}
	

	/**
	 * Removes the item's entry, with its comma, from the accumulated string.
	 */
	public void RemoveSpeciality(String item)
	{
		// A comma is prepended so the first entry also has one before it, then dropped again.
		// Example: removing "B" from "A,B," turns ",A,B," into ",A," and leaves "A,".
		tempSaveMultipleSpeciality=(","+tempSaveMultipleSpeciality).replace(","+item+",", ",").substring(1);
		
	}
	
	/**
	 * Unlike AddSpecality, no placeholder is filtered here.
	 */
	public void AddKnownLanguages(String item)
	{
		tempSaveMultipleLanguages=tempSaveMultipleLanguages+item+",";
	}
	
	public void RemoveKnownLanguages(String item)
	{
		// Same comma-bracketed removal as RemoveSpeciality, e.g. removing "Hindi" from
		// "English,Hindi," leaves "English,".
		tempSaveMultipleLanguages=(","+tempSaveMultipleLanguages).replace(","+item+",", ",").substring(1);
		
	}
	
	
	/**
	 * Emptying the list here is what lets the Add button accept a new timing again. The object
	 * that save sends starts empty again too.
	 */
	public void RemoveAddedAppointmentInFo()
	{
		dcDoctorTimingses.clear();
		dcDoctorTimings=new DcDoctorTimings();
		// The shown rows are cleared here directly, since loadDoctorTimings is not called.
		ResultContainer.removeAllViews();
	}
	
	
	 // add items into spinner dynamically
	private void addItemsOnSpinner(String[] Name) 
	{
    	// Fills the role spinner with the fetched names in server order. Save maps the chosen name
    	// back to an ID through dtRoleDetails.
    	List<String> list = new ArrayList<String>();
    	for(int i=0;i<Name.length;i++)
		{
	    	list.add(Name[i]);	
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, list);
		spnRole.setAdapter(dataAdapter);
    }
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addItemsOnSpinnerSpecialty(String[] Name) 
	{
    	// Specialities go to the multi-select spinner together with this fragment and the flag 1.
    	List list = new ArrayList();
    	for(int i=0;i<Name.length;i++)
		{
	    	list.add(Name[i]);	
		}
		ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(),R.layout.spinner_item, list);
		spnSpeciality.setItems(list, this, 1);
    }
	
	private void addItemsOnSpinnerDepartment(String[] Name) 
	{
    	// Department names keep server order. Save looks up the selected name's ID in
    	// dtDepartmentDetails.
    	List<String> list = new ArrayList<String>();
    	for(int i=0;i<Name.length;i++)
		{
	    	list.add(Name[i]);	
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, list);
		spnDepartment.setAdapter(dataAdapter);
    }
	
	
	/**
	 * Collects every form value in the background, sends one save request, and reports the reply
	 * on the main thread. The doctor ID sent is "0" and the uploaded path is empty.
	 */
	public class AsynSaveAddDoctorDetails extends AsyncTask<Void, Void, Void> 
	{
		   String obj;
			@Override
			protected Void doInBackground(Void... params) 
			{
				String FirstName=txtFirstName.getText().toString();
				String LastName=txtLastName.getText().toString();
				String Gender=GenderID;
				String DOB="";
				// An empty birth date is sent empty; otherwise it is converted from dd/MM/yyyy to
				// yyyy-MM-dd.
				if(!txtDoB.getText().toString().equals(""))
				{
					DOB=getTimeSlotFromClockPicker(txtDoB.getText().toString());
				}
				String Salutation=spnSalutation.getSelectedItem().toString();
				if(Salutation.equals("--Select--"))
				{
					Salutation="";
				}
				String Phone=txtTvPrimaryPhone.getText().toString();
				String Email=txtEmail.getText().toString();
				String FollowupDays=txtFollowUpDaysLimit.getText().toString();
				String FollowupVisits=txtFollowUpVisitsLimit.getText().toString();
				// Role and department are sent as IDs, found by name in the tables the loading
				// tasks stored.
				String RoleID=dtRoleDetails.getValueBasedOnName(spnRole.getSelectedItem().toString());
				String SendCredential=temChkSendCredential;
				String UploadedPath="";
				String ShowAppointmentList=AppointmentListValue;
				String PracticingSince=txt_Practicing_Since.getText().toString();
				String LicenceNo=txtLicenceNo.getText().toString();
				String Speciality=tempSaveMultipleSpeciality;
				String KnownLanguages=tempSaveMultipleLanguages;
				String DepartmentID=dtDepartmentDetails.getValueBasedOnName(spnDepartment.getSelectedItem().toString());
				// The session's user ID serves as the organization ID here, as it does for the
				// timing's location ID.
				String OrganizationID=UserID;
				String OrganizationName=objSession.getOrganizationName();
				String DoctorId="0";
				String LoginUserID=LoginID;
				
				 // Sends the single dcDoctorTimings object, not the dcDoctorTimingses list, so the
				 // request carries whatever the Add button last copied into that object (an empty
				 // one after the timing is removed).
				 obj = WebServiceAccess.invokeSaveAddDoctor(FirstName,LastName,Gender,DOB,Salutation,Phone,Email,FollowupDays,FollowupVisits,RoleID,SendCredential,UploadedPath,ShowAppointmentList,PracticingSince,LicenceNo,Speciality,KnownLanguages,DepartmentID,dcDoctorTimings,OrganizationID,OrganizationName,DoctorId,LoginUserID);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) 
			{
					// Only a reply of exactly "1" counts as success and returns to home. Any other
					// reply, or null, shows the retry message.
					if(obj!=null)
					{
						if(obj.equals("1"))
						{
							Toast.makeText(ctx, "Successfully added doctor", Toast.LENGTH_LONG).show();
							mainActivity.selectItem(AppController.displayView_Home);
						}
						else
						{
							Toast.makeText(ctx, "Something went wrong Please try again", Toast.LENGTH_LONG).show();
						}	
					}
					else
					{
						Toast.makeText(ctx, "Something went wrong Please try again", Toast.LENGTH_LONG).show();
					}
			}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getTimeSlotFromClockPicker(String Timeslot) {
		// Reformats a dd/MM/yyyy date to yyyy-MM-dd, e.g. "05/03/1980" becomes "1980-03-05".
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = inputFormat.parse(Timeslot);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String outputDateStr = outputFormat.format(date);
		return outputDateStr;
	}
	
	
	private void loadDoctorTimings(List<DcDoctorTimings> doctorTimingses)
	 {
		 // Clears the container and inflates one row per timing through Add_Doctor_Timing_List,
		 // passing the row index and this fragment. An empty list leaves a single blank bold
		 // TextView. Any exception is printed, and the container keeps whatever rows were added
		 // before it.
		 Context context = getActivity();
		 try {
			 if (mainActivity != null)
			 {
				 LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				 // Needs the fragment's view to exist; the lookup result is passed to the row
				 // builder as its parent.
				 ViewGroup Maincontainer = (ViewGroup) getView().findViewById(android.R.id.content);
				 ResultContainer.removeAllViews();
				 for(int i=0;i<doctorTimingses.size();i++)
				 {
					 Add_Doctor_Timing_List add_doctor_timing_list=new Add_Doctor_Timing_List();
					 View addView = add_doctor_timing_list.getViewBlock(Maininflater, Maincontainer, doctorTimingses.get(i),i,this,context);
					 ResultContainer.addView(addView);	
				 }
			}
			if (doctorTimingses.size() == 0)
			 {
				 if (mainActivity != null)
				 {
					 TextView text = new TextView(mainActivity);
					 text.setText("");
					 text.setTypeface(text.getTypeface(), Typeface.BOLD);
					 text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					 ResultContainer.addView(text);
				 }
			 }
		 }
		 catch (Exception ex) 
			{
				ex.printStackTrace();
			}
    }
	
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		}
	};
	
	/**
	 * Stores the picked date so the dialog reopens on it, and writes it into the field as
	 * dd/MM/yyyy.
	 */
	private DatePickerDialog.OnDateSetListener DobDatePickerListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) 
		{
			day=selectedDay;
			month=selectedMonth;
			year=selectedYear;
			
			// DatePicker months start at 0, hence the +1. Picking 5 March 1980 arrives as month 2
			// and is shown as "05/03/1980" after CastDate.
			String date=selectedDay + "/" + (selectedMonth+1) + "/"+ selectedYear;
			txtDoB.setText(CastDate(date));
		}
	};
	
}
