/*
 * Fragment for a signed-in user that either searches for an existing patient or registers a new
 * patient or updates an existing one, along with the patient's group memberships. Typing into the
 * search box runs an autocomplete task on the text typed so far. Choosing a suggestion fills objdc
 * with the name, phone and code it contains, and a search task draws the matching patients into
 * ResultContainer. New mode, the add-new link and update mode all reload the group list into
 * ResultContainer2; in update mode the patient's current groups are fetched first so matching rows
 * start checked. btnAddPatient validates the form, derives a date of birth from the age when
 * needed, copies the form and the group string built by saveGroupId into a fresh objdc, and runs
 * the save or the update task depending on SaveUpdate. Fields such as objdc, PrefixTextPatient,
 * PatientID and objCheckedGroupDetails are written on the UI thread and read by the background
 * tasks.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcCheckedGroupValue;
import classes.DcGroupDetails;
import classes.DcPatientDetail;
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
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class Patient_Registration extends Fragment implements View.OnClickListener {
	/**
	 * ResultContainer receives one row per search result, and ResultContainer2 receives one
	 * checkbox row per group; both are emptied before each reload.
	 */
	private LinearLayout ResultContainer,ResultContainer2;
	private MainActivity mainActivity;
	private SessionManager objSession;
	private InternetConnectionDectector objIntrnetConnection;
	/**
	 * Holds the result of the last connectivity check, and each network action refreshes it just
	 * before deciding whether to start its task.
	 */
	private boolean con;
	private Context ctx;
	private ProgressDialog ringProgressDialogPopup;
	private TextView textviewSearchPatient;
	private AutoCompleteTextView txtFirstName2;
	private EditText txtFirstName,txtLastName,txtPhoneNo,txtDoB,txtageYears;
	private RadioButton rdobtn_Male,rdobtn_Female,rdobtn_Old,rdobtn_New;
	private Calendar calendar;
	/**
	 * day, month and year are today's date, captured once in onCreateView. day1, month1 and year1
	 * seed the date picker and are overwritten by a picked date or by a date of birth derived from
	 * the age; month values here are zero-based, as in Calendar.
	 */
	private int day,year,month,day1,year1,month1,day2,year2,month2;
	String dayString,yearString, monthString;
	private LinearLayout Lapp1,Lapp2,LySelection;
	private TextView TvFirstName,TvPhone,tv_gender,textViewAge;
	/**
	 * Filter values passed to the group web service, reset to "0" and "" before every group
	 * reload.
	 */
	String groupId,groupName;
	private String UserID,OrganizationName,LoginID;
	/**
	 * 1 for male and 2 for female, kept in step with the gender radio buttons, and sent as text in
	 * objdc.Gender.
	 */
	private int GenderID=1;
	/**
	 * PrefixTextPatient is the latest search text, read by the autocomplete task off the UI
	 * thread. PatientID is set only in update mode. SaveUpdate is both the button label and the
	 * switch that picks the save or the update task.
	 */
	private String PrefixTextPatient="",PatientID,SaveUpdate="Save";
	private GenericData dtPatientName;
	/**
	 * Age text last computed from a date of birth by GetAgeFromDOB, and "0" until then; the save
	 * step compares it with the age box to tell whether the age was typed by hand.
	 */
	private String temp ="0";
	private RadioGroup rdogrp_Gender,rdogrp_Patient;
	/**
	 * Comma-terminated list of entries shaped "groupID;flag;memberGroupID," built by saveGroupId;
	 * the trailing comma is removed when the payload is built.
	 */
	String tempGroupID="";
	private TextView txtbtnAddNewPatient,txtbtnExsitingPatinet;
	private int tempCount = 0;
	String toDayDate,ageDate;
	private Date tempDate;
	String minutes;
	private String hours,am_pm="";
	ArrayList<DcCheckedGroupValue> dcCheckedGroupValues = new ArrayList<DcCheckedGroupValue>();
	/**
	 * checkedId is 1 while an existing patient is being edited, so loadGroupDetails pre-checks
	 * that patient's groups. checkedId1 is the per-row checked flag passed to each group row.
	 */
	int checkedId=0,checkedId1=0;
	private Button btnAddPatient;
	private int hour,min,hour1,min1;
	/**
	 * Set to 1 only by the detail constructor; it makes onCreateView open straight into update
	 * mode and changes what the back button does.
	 */
	int tempUpdate=0;
	private ImageButton imgbtn_dob1,ImgBtnBack;
	DatePickerDialog datepick;
	TimePickerDialog Timepick;
	/**
	 * Groups the edited patient already belongs to. It is created empty in onCreateView so
	 * loadGroupDetails can read its size even when no fetch has happened.
	 */
	List<DcCheckedGroupValue> objCheckedGroupDetails;
	DcCheckedGroupValue dcCheckedGroupValue1;
	/**
	 * Shared patient record: it holds the search criteria for the search task and the payload for
	 * the save and update tasks.
	 */
	DcPatientDetail objdc;

	
	/**
	 * A public no-argument constructor is needed so the framework can recreate the fragment.
	 */
	public Patient_Registration() {
		super();
	}
	/**
	 * Views do not exist yet at construction time, so the details are only stored here;
	 * onCreateView applies them through redirectToPatientRegistration once the layout is inflated.
	 */
	@SuppressLint("ValidFragment")
	public Patient_Registration(String PatientID,String FirstName,String LastName,String Gender,String PrimaryPhone,String DateOfBirth) {
		super();
		tempPatientID = PatientID;
		tempfirstName = FirstName;
		templastName = LastName;
		temppatientGender = Gender;
		tempprimaryPhone = PrimaryPhone;
		tempdateOfBirth = DateOfBirth;
		tempUpdate=1;
	}
	/**
	 * Inflates the form, reads the session ids, wires every view and listener, snapshots today's
	 * date, and finally enters update mode if the detail constructor was used.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.patient_registration_form, container, false);
    
    mainActivity = (MainActivity) getActivity();
    ctx = getActivity();
    objCheckedGroupDetails = new ArrayList<DcCheckedGroupValue>();
    
    objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
    objSession = new SessionManager(container.getContext());
    ConsumeWebService.setHitURL(objSession);
    
    //Session user id
    UserID=objSession.getUserID();
    LoginID=objSession.getLoginID();
	OrganizationName=objSession.getOrganizationName();			
		
	// When no one is logged in, the host activity is finished and the login screen started, but
	// the rest of this method still runs and builds the view.
	if(!objSession.isLoggedIn()){
		if(mainActivity!=null){
		Intent login = new Intent(mainActivity, Doctor_Userlogin.class);
		mainActivity.finish();				
		startActivity(login);}
	}
	
	//Initialization textview
	String star="<font color='#EE0000'>*</font>";
	TvFirstName = (TextView)rootView.findViewById(R.id.TvFirstName);
	// star is a red HTML asterisk that marks the required field labels.
	TvFirstName.setText(Html.fromHtml("First Name "+star));
	tv_gender = (TextView)rootView.findViewById(R.id.tv_gender);
	TvPhone = (TextView)rootView.findViewById(R.id.TvPhone);
	textViewAge = (TextView)rootView.findViewById(R.id.textViewAge);
	TvPhone.setText(Html.fromHtml("Mobile Phone No. "+star));
	tv_gender.setText(Html.fromHtml("Gender "+star));
	textViewAge.setText(Html.fromHtml("Age "+star));
	textviewSearchPatient = (TextView)rootView.findViewById(R.id.textviewSearchPatient);
	textviewSearchPatient.setText(Html.fromHtml(star+" Search Patient by Name or Mobile No. or MR Number in the above"));
	
	//Initialization edit text		
	txtFirstName2 = (AutoCompleteTextView)rootView.findViewById(R.id.txtFirstName2);
	// Lapp1 is the search panel and Lapp2 the registration form; exactly one of them is made
	// visible at a time.
	ResultContainer= (LinearLayout)rootView.findViewById(R.id.ResultContainer);
	ResultContainer2= (LinearLayout)rootView.findViewById(R.id.ResultContainer2);
	LySelection= (LinearLayout)rootView.findViewById(R.id.LySelection);
	Lapp1= (LinearLayout)rootView.findViewById(R.id.Lapp1);
	Lapp2= (LinearLayout)rootView.findViewById(R.id.Lapp2);
	txtFirstName = (EditText)rootView.findViewById(R.id.txtFirstName);	
	
	txtLastName = (EditText)rootView.findViewById(R.id.txtLastName);
	txtPhoneNo = (EditText)rootView.findViewById(R.id.txtPhoneNo);
	txtDoB = (EditText)rootView.findViewById(R.id.txtDoB);
	txtDoB.setOnClickListener(this);
	ImgBtnBack= (ImageButton)rootView.findViewById(R.id.ImgBtnBack);
	ImgBtnBack.setOnClickListener(this);
	imgbtn_dob1= (ImageButton)rootView.findViewById(R.id.imgbtn_dob1);
	imgbtn_dob1.setOnClickListener(this);
	
	txtageYears = (EditText)rootView.findViewById(R.id.txtageYears);
	btnAddPatient = (Button)rootView.findViewById(R.id.btnAddPatient);
	btnAddPatient.setOnClickListener(this);
	rdogrp_Patient = (RadioGroup)rootView.findViewById(R.id.rdogrp_Patient);
	rdobtn_Old = (RadioButton)rootView.findViewById(R.id.rdobtn_Old);
	rdobtn_New = (RadioButton)rootView.findViewById(R.id.rdobtn_New);
	rdobtn_Old.setOnClickListener(this);
	rdobtn_New.setOnClickListener(this);
	// Existing-patient mode is the default. The check happens before the listener below is
	// attached, so it triggers none of that listener's work.
	rdogrp_Patient.check(R.id.rdobtn_Old);
	txtbtnAddNewPatient = (TextView)rootView.findViewById(R.id.txtbtnAddNewPatient);
	txtbtnAddNewPatient.setOnClickListener(this);
	txtbtnExsitingPatinet = (TextView)rootView.findViewById(R.id.txtbtnExsitingPatinet);
	txtbtnExsitingPatinet.setOnClickListener(this);
	// The back-to-search link stays hidden until the add-new link is used.
	txtbtnExsitingPatinet.setVisibility(View.GONE);
	
	// Switching the radio hides the keyboard and shows the matching panel.
	rdogrp_Patient.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		 @Override
		 public void onCheckedChanged(RadioGroup group, int checkedId) {
			 if(checkedId==R.id.rdobtn_Old){
				 if(mainActivity!=null){								
					InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(mainActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
					Lapp1.setVisibility(View.VISIBLE);
					Lapp2.setVisibility(View.GONE);					 
				}					
			 }
			 // New mode resets the label to Save, empties the form and the group filter, then
			 // reloads the group list, which starts unchecked because checkedId is not set to 1 on
			 // this path.
			 if(checkedId==R.id.rdobtn_New){
				 if(mainActivity!=null){
					 SaveUpdate="Save";
					InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(mainActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
					Lapp1.setVisibility(View.GONE);
					Lapp2.setVisibility(View.VISIBLE);
					btnAddPatient.setText(SaveUpdate);
					
					txtFirstName.setText("");
					txtLastName.setText("");
					txtPhoneNo.setText("");
					txtDoB.setText("");
					txtageYears.setText("");
					
					groupId="0";
					groupName="";
					
					con=objIntrnetConnection.isConnectingToInternet();
					if (con){	
						AsynBindGroups ser2 = new AsynBindGroups();
						// On Honeycomb and later the thread-pool executor lets this task run
						// alongside other AsyncTasks instead of queuing on the default serial
						// executor; the same pattern is repeated for every task below.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						    {
							ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						    }else{
							ser2.execute() ;
						    }
					 }else{	
						 MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
					}					
				}					
			 }
			    
	   }
	});
	
	//Initialization radio button
	rdogrp_Gender = (RadioGroup)rootView.findViewById(R.id.rdogrp_Gender);
	rdobtn_Male = (RadioButton)rootView.findViewById(R.id.rdobtn_Male);
	// Male is preselected, which matches GenderID's starting value of 1.
	rdobtn_Male.setChecked(true);
	rdobtn_Female = (RadioButton)rootView.findViewById(R.id.rdobtn_Female);
	rdobtn_Male.setOnClickListener(this);
	rdobtn_Female.setOnClickListener(this);
	rdogrp_Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		 @Override
		 public void onCheckedChanged(RadioGroup group, int checkedId) {
			 if(checkedId==R.id.rdobtn_Male){
				 GenderID=1;
			 }
			 if(checkedId==R.id.rdobtn_Female){
				 GenderID=2;
			 }			    
	   }
	});
	
	// Every text change starts a new autocomplete task once the text has at least two characters.
	// Several tasks may therefore be in flight at once, and each one replaces the dropdown adapter
	// when it finishes.
	txtFirstName2.addTextChangedListener(new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	con=objIntrnetConnection.isConnectingToInternet();
        	if (con){	
	        	// Stored in a field because the background task reads it from there. For example,
	        	// typing "ra" triggers a search for "ra", while "r" starts no task.
	        	PrefixTextPatient = s + "";
		        if(PrefixTextPatient.length()>=2){
		        AsyAutoCompletePatientName ser2 = new AsyAutoCompletePatientName();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				    {
					ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    }else{
					ser2.execute() ;
				    }	  
				}
             }
        	else{	
        		MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
			}   	
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
   });

	//Autocomplete patient item click listener
	txtFirstName2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    // The chosen suggestion is expected to look like "Name Surname, 9000000000, MR1". It splits to
    // FirstName "Name", PrimaryPhone "9000000000" and HospitalPatientCode "MR1"; only the first
    // word of the name is kept.
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {      	  
    	String PatientName=txtFirstName2.getText().toString();
    	objdc = new DcPatientDetail();
    	String[] parts = PatientName.split(",");
    	String[] firstLast= parts[0].split(" ");
    	objdc.FirstName=firstLast[0].trim();
    	objdc.PrimaryPhone=parts[1].trim();
    	objdc.HospitalPatientCode=parts[2].trim();
    	
    	// Clearing the box fires onTextChanged with empty text, which is under two characters, so
    	// no new autocomplete search starts.
    	txtFirstName2.setText("");
    	// The modal dialog stays up until loadPatientDetails dismisses it, or until the search
    	// task hides it on failure.
    	showPopup(); 
		InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(mainActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		con=objIntrnetConnection.isConnectingToInternet();
		if (con){		
			AysnFetchReferralDetails ser = new AysnFetchReferralDetails();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			    {
				ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			    }else{
				ser.execute() ;
			    }
		}else{	
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
		}		
    }
	});   

	
	// Today's date is taken once here. toDayDate, in padded dd/MM/yyyy form, is the reference for
	// both the age-from-date and the date-from-age calculations.
	calendar= Calendar.getInstance();
	day   = calendar.get(Calendar.DATE);
	month = calendar.get(Calendar.MONTH);
	year  = calendar.get(Calendar.YEAR);
	
	day1   = calendar.get(Calendar.DATE);
	month1 = calendar.get(Calendar.MONTH);
	year1  = calendar.get(Calendar.YEAR);
	
	dayString=String.valueOf(day);
	monthString=String.valueOf(month+1);
	yearString=String.valueOf(year);
	// Day 5 of month index 2 gives "5/3/" plus the year, which CastDate pads to "05/03/" plus the
	// year.
	toDayDate = CastDate(day + "/" + (month+1) + "/"+ year);
	ageDate = CastDate(day + "/" + (month+1)+ "/"
						 + year);
	// Converts the hour field to 12-hour form. For example, 15 becomes 3 with hours "03" and PM,
	// while 0 gives hours "00" and AM.
	if(hour<12 && hour>= 0){
		if(hour<10){hours="0"+hour;am_pm="AM";}
		else{am_pm="AM";}
	}else {
		hour=hour-12;
		if(hour==0){
			hour=12;
		}
		if(hour<10){hours="0"+hour;am_pm="PM";}
		else{am_pm="PM";}
	}
	
	// Constructed with patient details: the Old/New selector is hidden and the passed-in record is
	// loaded into the form for editing.
	if(tempUpdate==1){
		LySelection.setVisibility(View.GONE);
		redirectToPatientRegistration(tempPatientID,tempfirstName,templastName,temppatientGender,tempprimaryPhone,tempdateOfBirth);
	}
	
	return rootView;
	}
	
	/**
	 * setCancelable(false) stops the user from dismissing the dialog while the search is still
	 * running.
	 */
	public void showPopup(){
		ringProgressDialogPopup = ProgressDialog.show(getActivity(), "Please wait...", "Searching for Patient details...", true); 
		ringProgressDialogPopup.setCancelable(false);		
	}
	
	/**
	 * The null check allows this to be called before any dialog has been shown.
	 */
	public void hidePopup(){
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}		
	}
	
	/**
	 * Puts the form into update mode for the given patient. checkedId=1 tells loadGroupDetails to
	 * pre-check the patient's groups, and PatientID is kept for the update call. The stored groups
	 * are fetched last, and that fetch then chains the group-list load.
	 */
	public void redirectToPatientRegistration(String PatientID,String FirstName,String LastName,
			String Gender,String PrimaryPhone,String DateOfBirth){
			checkedId=1;
			SaveUpdate="Update";
			this.PatientID = PatientID;
			btnAddPatient.setText(SaveUpdate);
			Lapp1.setVisibility(View.GONE);
			Lapp2.setVisibility(View.VISIBLE);
			txtFirstName.setText(FirstName);
			txtLastName.setText(LastName);
			txtPhoneNo.setText(PrimaryPhone);
			// An empty date leaves the age box untouched. Otherwise the date must be in dd/MM/yyyy
			// form, because GetAgeFromDOB parses it that way.
			if(!DateOfBirth.equals("")){
				txtDoB.setText(DateOfBirth);
				GetAgeFromDOB();
			}			
			// Only "M" and "F" change the selection; any other value leaves the current radio and
			// GenderID as they were.
			if(Gender.equals("M")){
				rdobtn_Male.setChecked(true);rdobtn_Female.setChecked(false);
				GenderID=1;
			}else if(Gender.equals("F")){
				rdobtn_Male.setChecked(false);rdobtn_Female.setChecked(true);
				GenderID=2;
			}
			con=objIntrnetConnection.isConnectingToInternet();
			if (con){	
	               AsynFetchCheckedGroupDetails ser = new AsynFetchCheckedGroupDetails();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				    {
				    ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				    }else{
					ser.execute();
				   }
										
			}else{	
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
			}			
	
	}
	
	
	/**
	 * Fetches the patient's current groups and only then binds the full group list. The order
	 * matters because loadGroupDetails reads objCheckedGroupDetails to decide which rows start
	 * checked.
	 */
	public class AsynFetchCheckedGroupDetails extends AsyncTask<Void,Void,Void> {
		
    	@Override
		protected Void doInBackground(Void... params) {				
    		// Runs off the UI thread; the list is stored in the field that loadGroupDetails reads
    		// later on the UI thread.
    		objCheckedGroupDetails = WebServiceAccess.invokeselectedGroupDetails(PatientID,UserID);				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null result is treated as a failure, while an empty list still binds the group
			// list with nothing checked.
			if (objCheckedGroupDetails != null) {
				groupId="0";
				groupName="";
				con=objIntrnetConnection.isConnectingToInternet();
				if (con){		
					AsynBindGroups ser2 = new AsynBindGroups();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					    {
						ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					    }else{
						ser2.execute() ;
					    }		   
					}
				 else{	
					 MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}			
			} else {
				Toast.makeText(getActivity(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * Adds or flips one entry in tempGroupID. With mode 1 and member "12", group "7" gives
	 * "7;0;12," after removing any "7;1;12,". Mode 2 then replaces that entry with "7;1;12,". With
	 * member "0", mode 1 appends "7;0;0," and mode 2 removes it again.
	 */
	public void saveGroupId(String groupID,int tempIntialized,String MemberGroupID){
		if(tempIntialized==1){
			if(!MemberGroupID.equals("0")){
				// Removing the opposite-flag entry before appending keeps a single entry per group
				// and member pair in the list.
				tempGroupID=tempGroupID.replace(groupID+";1;"+MemberGroupID+",", "");				
				tempGroupID=tempGroupID+groupID+";0;"+MemberGroupID+",";
			}else{
				tempGroupID=tempGroupID+groupID+";0;"+MemberGroupID+",";
			}
		}else if(tempIntialized==2){
			if(!MemberGroupID.equals("0")){
				// Mirror of the mode-1 branch: the flag-0 entry is dropped and a flag-1 entry is
				// appended.
				tempGroupID=tempGroupID.replace(groupID+";0;"+MemberGroupID+",", "");
				tempGroupID=tempGroupID+groupID+";1;"+MemberGroupID+",";
			}else{
				// For member "0", mode 2 only undoes an earlier mode-1 append and adds nothing.
				tempGroupID=tempGroupID.replace(groupID+";0;"+MemberGroupID+",", "");
			}
		}
	}
	
	/**
	 * Rebuilds ResultContainer with one row per patient, passing this fragment to each row
	 * builder, or shows "No Record Found" for an empty list. It then dismisses the progress
	 * dialog.
	 */
	private void loadPatientDetails(List<DcPatientDetail> PatientDetails) {   
		try {
			if(mainActivity!=null){
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				// Whatever this lookup inside ResultContainer returns is passed to the row builder
				// as its parent view group.
				ViewGroup Maincontainer = (ViewGroup) ResultContainer.findViewById(android.R.id.content);
	            ResultContainer.removeAllViews();
		        for (int i = 0; i < PatientDetails.size(); i++) {
		        	View_Patient_Registration_Details patient_details = new View_Patient_Registration_Details();
		            View addView = patient_details.getViewBlock(Maininflater, Maincontainer, PatientDetails.get(i),i,this, context);
		            ResultContainer.addView(addView);
		        }
			}        
	      // This check sits outside the mainActivity block, so an empty result still ends in the
	      // dialog being dismissed below.
	      if(PatientDetails.size()==0){
	    	  if(mainActivity!=null){
	    		  TextView text = new TextView(mainActivity);
	    	      text.setText("  No Record Found");
	    	      text.setTypeface(text.getTypeface(), Typeface.BOLD);
	    		  text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
	    	      ResultContainer.addView(text);	    	
	    	  }
	      }
	     	  
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		// The dismissal is placed after the catch and run by a Timer with zero delay, so the
		// dialog goes away even when building the rows throws.
		long delayInMillis=0;
		Timer timer = new Timer();
		 timer.schedule(new TimerTask() {
		 @Override
		 public void run() { 
			 hidePopup();
			
		 }
		 }, delayInMillis);
}
	
	
	/**
	 * Sends objdc together with the session ids. A "Result" of "1" shows success and returns to
	 * the home view, any other non-empty value shows an error toast, and an empty value shows the
	 * generic failure toast.
	 */
	@SuppressLint("NewApi")
	public class AysnSavePatientRegistrationDetails extends AsyncTask<Void,Void,Void> {
		GenericData objResult;
		@Override
		protected Void doInBackground(Void... params) {				
			objResult = WebServiceAccess.invokeSavePatientRegistrationDetails(objdc,UserID,OrganizationName,LoginID);
				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The empty check comes first so that an empty result gets the generic message rather
			// than the "1" comparison.
			if (!objResult.getValueBasedOnName("Result").equals("")) {
					if(objResult.getValueBasedOnName("Result").equals("1")) {						
						if(mainActivity!=null){
							Toast.makeText(mainActivity,"Patient registered successfully",Toast.LENGTH_LONG).show();
							mainActivity.selectItem(AppController.displayView_Home);
						}
					} else {
						Toast.makeText(mainActivity,"Error occurred please try again later",Toast.LENGTH_LONG).show();
					}
			} else {
				Toast.makeText(getActivity(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * Sends the edited fields for PatientID. The reply is parsed as an integer, and only values
	 * above 1 count as success: "2" goes home, while "1" or "0" shows the error toast.
	 */
	public class AysnSavePatientUpdateRegistrationDetails extends AsyncTask<Void,Void,Void> {
		/**
		 * The age is read from the view when the task object is created on the UI thread, so
		 * doInBackground never has to touch the view.
		 */
		String objResult,age=txtageYears.getText().toString();
		@Override
		protected Void doInBackground(Void... params) {				
			objResult = WebServiceAccess.invokeUpdatePatientRegistrationDetails(PatientID,objdc.FirstName,objdc.LastName,
					objdc.DateOfBirth,age,objdc.PrimaryPhone,objdc.Gender,UserID,LoginID,objdc.Groups);
				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!objResult.equals("")) {
					// Non-numeric text other than the empty string would make parseInt throw here.
					if(Integer.parseInt(objResult)>1) {
						if(mainActivity!=null){
							Toast.makeText(mainActivity,"Patient details Updated successfully",Toast.LENGTH_LONG).show();
							mainActivity.selectItem(AppController.displayView_Home);
						}
					} else {
						Toast.makeText(mainActivity,"Error occurred please try again later",Toast.LENGTH_LONG).show();
					}
			} else {
				Toast.makeText(getActivity(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * Searches using the first name, phone and hospital code taken from the chosen suggestion; the
	 * results go to loadPatientDetails.
	 */
	@SuppressLint("NewApi")
	public class AysnFetchReferralDetails extends AsyncTask<Void,Void,Void> {
		List<DcPatientDetail> objPatientDetails;
		@Override
		protected Void doInBackground(Void... params) {				
			// Reads objdc, which the item-click handler replaced just before starting this task.
			objPatientDetails = WebServiceAccess.invokePatientSearch(objdc,UserID,LoginID);
				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (objPatientDetails != null) {
				loadPatientDetails(objPatientDetails);
			} else {
				hidePopup();
				Toast.makeText(getActivity(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}

		}
	}
	
	
	/**
	 * Fetches name suggestions for PrefixTextPatient and stores the result in dtPatientName as
	 * well as in this task's own field.
	 */
	public class AsyAutoCompletePatientName extends AsyncTask<Void,Void,Void> {
		/**
		 * This field shadows the fragment's objdc, so the autocomplete result never overwrites the
		 * patient record.
		 */
		GenericData objdc;
		@Override
		protected Void doInBackground(Void... params) {				
			objdc = WebServiceAccess.invokeGetAutoCompletePatientNameSearch(PrefixTextPatient,UserID);
			dtPatientName = objdc;			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both branches install the returned names; when the index lookup for "0" returns 0,
			// an error toast is shown as well.
			if (objdc.getIndexBasedOnValue("0") != 0) {
				addItemsOnSpinner(objdc.getNames());
			} else {
				addItemsOnSpinner(objdc.getNames());
				Toast.makeText(mainActivity,"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}
		}
		/**
		 * Replacing the adapter is what refreshes the dropdown with the new names.
		 */
		private void addItemsOnSpinner(String[] Names) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, Names);
			txtFirstName2.setAdapter(dataAdapter);
		}
	}
	    
	/**
	 * Hides the keyboard on every click, then dispatches by view id.
	 */
	@Override
	public void onClick(View v) {	    
		InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(mainActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		// Same reset as choosing the New radio, except that it also swaps the two links; clearing
		// checkedId means the group rows start unchecked.
		if(v.getId() == R.id.txtbtnAddNewPatient){
			if(mainActivity!=null){
				checkedId=0;
				SaveUpdate="Save";
				txtbtnExsitingPatinet.setVisibility(View.VISIBLE);
				txtbtnAddNewPatient.setVisibility(View.GONE);
				Lapp1.setVisibility(View.GONE);
				Lapp2.setVisibility(View.VISIBLE);
				btnAddPatient.setText(SaveUpdate);
				txtFirstName.setText("");
				txtLastName.setText("");
				txtPhoneNo.setText("");
				txtDoB.setText("");
				txtageYears.setText("");
				groupId="0";
				groupName="";
				con=objIntrnetConnection.isConnectingToInternet();
				if (con){	
					AsynBindGroups ser2 = new AsynBindGroups();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					    {
						ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					    }else{
						ser2.execute() ;
					    }
			   
				}else{	
					 MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}
			}
		}else  if(v.getId() == R.id.txtbtnExsitingPatinet){
			if(mainActivity!=null){
				txtbtnAddNewPatient.setVisibility(View.VISIBLE);
				txtbtnExsitingPatinet.setVisibility(View.GONE);
				Lapp1.setVisibility(View.VISIBLE);
				Lapp2.setVisibility(View.GONE);
			}
		}else if(v.getId() == R.id.imgbtn_dob1){
			if(mainActivity!=null){
				// The date picker opens at the last picked or derived date and is capped at the
				// current moment, so no future birth date can be chosen; txtDoB below opens the
				// same picker.
				datepick=new DatePickerDialog(mainActivity,
				DobDatePickerListener, year1, month1, day1);
				datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
				datepick.show();
			}
			
		}else  if(v.getId() == R.id.txtDoB){
			if(mainActivity!=null){
				datepick=new DatePickerDialog(mainActivity,
				DobDatePickerListener, year1, month1, day1);
				datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
				datepick.show();
			}			
		}else if (v.getId() == R.id.ImgBtnBack) { 
			if(mainActivity!=null){
				if(tempUpdate==1){
					mainActivity.redirectToAppointmentDetails(9);
				}else{
					// checkedId==1 covers a patient opened for editing from a search result, and
					// rdobtn_New covers new-patient entry.
					if(checkedId==1 || rdobtn_New.isChecked()){
						checkedId=0;
						rdobtn_Old.setChecked(true);rdobtn_New.setChecked(false);
						Lapp1.setVisibility(View.VISIBLE);
						Lapp2.setVisibility(View.GONE);
						txtFirstName.setText("");
						txtLastName.setText("");
						txtPhoneNo.setText("");
						txtDoB.setText("");
						txtageYears.setText("");
					}else if(rdobtn_Old.isChecked()){
						mainActivity.redirectToAppointmentDetails(9);
					}
				}
				
			}
		}else if (v.getId() == R.id.btnAddPatient) {
			// The checks run in order, and the first one that fails sets the message and stops the
			// rest: first name, gender, a phone present, exactly ten characters after trimming (so
			// "98765 43210" fails), then the age.
			String validationMessage="";
			if(txtFirstName.getText().toString().trim().equals("") || txtFirstName.getText().toString().trim().equals(null)){
				txtFirstName.setError("Please enter First name");
				validationMessage="Please enter Firstname";
			}else if(GenderID==0){
				validationMessage="Please select Gender";
			}else if(txtPhoneNo.getText().toString().trim().equals("") || txtPhoneNo.getText().toString().trim().equals(null)){
				txtPhoneNo.setError("Please enter mobile number");
				validationMessage="Please enter mobile number";
			}else if(txtPhoneNo.getText().toString().trim().length()!=10){
				 validationMessage = "Please enter valid mobile number";
				 txtPhoneNo.setError("Please enter valid mobile number");
			}
			else if (txtageYears.getText().toString().equals("")) {
				// When the age is missing, the date of birth is cleared as well, so the next
				// attempt derives a fresh date from the age.
				txtDoB.setText("");
				validationMessage = "Please enter age";
				 txtageYears.setError("Please enter age");
			}else if(temp.equals("0") || !(temp.equals(txtageYears.getText().toString())) || txtDoB.getText().toString().equals("")){
				// Age was typed directly, or the date of birth was cleared, so derive the date of
				// birth from it
				String age = txtageYears.getText()
						.toString();
				// Unreachable with an empty box because of the age check above; kept so that
				// parseInt always receives digits.
				if (age.equals("")) {
					age = "0";
				}
				// For example, with today 05/03 and age 30, getDateAndTime moves today back 30
				// years and returns year-3-6. day1-- restores 5, the text becomes "5/3/" plus that
				// year, and month1 drops to 2 to suit the zero-based picker.
				String seletedDate = toDayDate;
				txtDoB.setText("");
				String vDate = getDateAndTime(age, 1,
						seletedDate); 
				// The result has the form year-month-day with month 1-based, as built by getDate1.
				String[] parts = vDate.split("-");
				year1 = Integer.parseInt(parts[0]);
				month1 = Integer.parseInt(parts[1]);  
				day1 = Integer.parseInt(parts[2]);
				// Undoes the +1 that getDate1 adds to the day.
				day1--;
				txtDoB.setText(day1 + "/" + month1 + "/"
								+ year1);
				// Back to a zero-based month so the next picker opens on this date.
				month1--;
				
			
			}
			// The web call runs only when every check passed; a derived date of birth does not
			// block saving.
			if(validationMessage.equals("")){
				con=objIntrnetConnection.isConnectingToInternet();
				if (con){
					 // A new record is built on every save, so search fields from an earlier
					 // suggestion are not carried into the payload.
					 objdc = new DcPatientDetail();
			    	 
			    	 objdc.FirstName = txtFirstName.getText().toString().trim();
			    	 objdc.LastName = txtLastName.getText().toString().trim();				    	
			    	 objdc.PrimaryPhone = txtPhoneNo.getText().toString().trim();
			    	 objdc.Gender = GenderID+""; 
			    	 // Removes the trailing comma, so "7;0;12,3;1;4," is sent as "7;0;12,3;1;4";
			    	 // an empty list is sent as is.
			    	 if(!tempGroupID.equals("")){
			    		 objdc.Groups = tempGroupID.substring(0, tempGroupID.length() - 1);
			    	 }else{
			    		 objdc.Groups = tempGroupID;
			    	 }			    	
			    	 // Converts dd/MM/yyyy to MM-dd-yyyy for the service, so 05/03/Y becomes
			    	 // 03-05-Y.
			    	 objdc.DateOfBirth = getTimeSlotFromClockPicker1(txtDoB.getText().toString());			    				    	 
			    	 // "Save" creates a record, and anything else, which is "Update" as set by
			    	 // redirectToPatientRegistration, runs the update for PatientID.
			    	 if(SaveUpdate.equals("Save")){
			    		 AysnSavePatientRegistrationDetails ser = new AysnSavePatientRegistrationDetails();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							    {
							    ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							    }else{
								ser.execute();
							   }
			    	 }else{
			    		 AysnSavePatientUpdateRegistrationDetails ser = new AysnSavePatientUpdateRegistrationDetails();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							    {
							    ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							    }else{
								ser.execute();
							   }
			    	 }					
				}else{	
					 MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}				
			}							
		}		
	}
	
	/**
	 * Stores the picked date for reseeding the picker, shows it as padded dd/MM/yyyy, and
	 * recomputes the age.
	 */
	private DatePickerDialog.OnDateSetListener DobDatePickerListener = new DatePickerDialog.OnDateSetListener() {
		
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			
			// selectedMonth is zero-based, which matches month1; only the displayed text adds 1.
			day1 = selectedDay;
			month1 = selectedMonth;
			year1 = selectedYear;
			// Padding keeps the text in the dd/MM/yyyy form that GetAgeFromDOB and the save
			// conversion parse.
			txtDoB.setText(CastDate(selectedDay + "/"+((selectedMonth + 1) + "/" + selectedYear)));
			GetAgeFromDOB();
			
		}		
	};	
	/**
	 * Constructor arguments held until onCreateView can apply them to the views.
	 */
	String tempfirstName,templastName,temppatientGender,tempprimaryPhone,tempdateOfBirth,tempPatientID;
	/**
	 * Converts the date-of-birth text and toDayDate to yyyy-MM-dd, parses both, and takes the
	 * difference in whole days. Whole years are then counted in 365-day units and written to both
	 * the age box and temp.
	 */
	public void GetAgeFromDOB(){
		
		Calendar mycal = new GregorianCalendar(year, month, day);
		
		mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tempPreDate = getTimeSlotFromClockPicker(txtDoB.getText().toString());
		String EVDate = getTimeSlotFromClockPicker(toDayDate);
		 
		Date userDob = null,today = null;
		try {
				userDob = sdf.parse(tempPreDate);
				today = sdf.parse(EVDate);
		} catch (ParseException e) {
				e.printStackTrace();
		}
		Calendar startCalendar = new GregorianCalendar();
		startCalendar.setTime(userDob);
		 
		Calendar endCalendar = new GregorianCalendar();
		endCalendar.setTime(today);

		// The difference is in milliseconds, and TimeUnit truncates it to whole days.
		long diff = today.getTime() - userDob.getTime();
		int totaldays =(int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
		// For example, 10000 days gives 27 years, because 27 × 365 = 9855 with 145 days left over.
		int diffYear = totaldays / 365;
		totaldays = totaldays % 365;
		int months = totaldays / 30;
		int remainingDays = totaldays % 30;
		// Recording the computed age lets the save step see that the age box still matches the
		// date of birth.
		temp=""+diffYear;
		txtageYears.setText(""+diffYear);
	}
	
/**
 * Zero-pads the day and month of a "d/m/y" string, so "5/3/Y" becomes "05/03/Y". Strings with
 * fewer than three slash-separated parts are returned unchanged, and the year is never padded.
 */
public String CastDate(String date) {							
		// Non-numeric parts would make parseInt throw.
		if (date.split("/").length > 2) {
			int day = Integer.parseInt(date.split("/")[0]);
			int month = Integer.parseInt(date.split("/")[1]);
			int year = Integer.parseInt(date.split("/")[2]);
            String ResultDate;
			String monthText;
			if (month < 10) {
				monthText = "0" + (month);
			} else {
				monthText = "" + (month );
			}
            String dayText;
			if (day < 10)  {
				dayText = "0" + (day);
			} else {
				dayText = "" + day ;
			}
			ResultDate = dayText + "/" + monthText + "/" + year;

			date = ResultDate;
		}
		return date;
	}
/**
 * Moves a date back by value units, where id 1 means years, 2 months and 3 days. An empty
 * selectedDate means today, and any other id returns "".
 */
private String getDateAndTime(String value,int id,String selectedDate) {
	String temDay1 = "";
	int value1=Integer.parseInt(value);
	String day1;
	// Both inputs are dd/MM/yyyy; they are converted to yyyy-MM-dd so that one parse format serves
	// both.
	if(selectedDate.equals("")){day1=  getTimeSlotFromClockPicker(toDayDate);}
	else{day1 = getTimeSlotFromClockPicker(selectedDate);}
	
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	Date date1 = null; 
	try 
	{
	    date1 = sdf1.parse(day1);
	} 
	catch (ParseException e) 
	{
	    e.printStackTrace();
	}
	Calendar cal = Calendar.getInstance();
	cal.setTime(date1);
	 // Calendar.add handles rollover, so subtracting 30 years from the end of February lands on a
	 // valid day.
	 if(id==1){
	cal.add(Calendar.YEAR, -value1);
	temDay1 = getDate1(cal);
	 }
	 else if(id==2){
		cal.add(Calendar.MONTH, -value1);
		temDay1 = getDate1(cal);	 
	 }
	 else if(id==3){
			cal.add(Calendar.DATE, -value1);
			temDay1 = getDate1(cal);
		 }
	
	return temDay1;
	}
/**
 * Builds an unpadded year-month-day string with a 1-based month and the day plus one. For example,
 * the 5th of month index 2 gives year-3-6; the caller subtracts the extra day again.
 */
public static String getDate1(Calendar cal)
{
    return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH)+1)  + "-" + (cal.get(Calendar.DATE)+1);
}
/**
 * Reformats dd/MM/yyyy to yyyy-MM-dd so that the age code can parse every date with a single
 * pattern.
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
 * Same parsing, but the output is MM-dd-yyyy, the date form sent in the save and update payloads.
 */
private String getTimeSlotFromClockPicker1(String changeDate) {														

	SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");																	   
	SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");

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
	 * Loads the group list using the current groupId and groupName filter, and hands any non-null
	 * result to loadGroupDetails.
	 */
	public class AsynBindGroups extends AsyncTask<Void,Void,Void> {
		List<DcGroupDetails> objGroupDetails;
		@Override
		protected Void doInBackground(Void... params) {				
			// Reads the filter fields, which the caller reset just before starting this task.
			objGroupDetails = WebServiceAccess.getGroupName(UserID,groupId,groupName);
				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null list means the call failed; an empty list still reaches loadGroupDetails,
			// which shows "No Record Found".
			if (objGroupDetails != null) {
				loadGroupDetails(objGroupDetails);
			} else {
				Toast.makeText(getActivity(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}

		}
	}
	/**
	 * Rebuilds ResultContainer2 with one checkbox row per group. Each group's TextMemberGroupID
	 * and checked flag are set from objCheckedGroupDetails before the row is built, so a row
	 * starts checked only in update mode when its group is among the patient's groups.
	 */
	private void loadGroupDetails(List<DcGroupDetails> GroupDetails ) {   
		try {
			if(mainActivity!=null){
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) ResultContainer2.findViewById(android.R.id.content);
				ResultContainer2.removeAllViews();
		        for (int i = 0; i < GroupDetails.size(); i++) {
		        	View_Group_Details_With_CheckBox group_details = new View_Group_Details_With_CheckBox();
		        	// Reset for every group so a match on an earlier row cannot mark a later row
		        	// as checked.
		        	checkedId1=0;
		        	// The lookup runs only in update mode; new patients get member id "0" and
		        	// unchecked rows.
		        	if(checkedId==1){
		        		for(int j=0;j<objCheckedGroupDetails.size();j++){
		        			if(GroupDetails.get(i).TextMessageGroupID.equals(objCheckedGroupDetails.get(j).TextMessageGroupID)){
		        				checkedId1=1; 
		        				GroupDetails.get(i).TextMemberGroupID= objCheckedGroupDetails.get(j).TextMemberGroupID;
		        				break;
		        			}else{
		        				checkedId1=0;
		        				GroupDetails.get(i).TextMemberGroupID="0";
		        			}	
		        		}		        		
		        	}else{
		        		GroupDetails.get(i).TextMemberGroupID="0";
		        	}
		            // With an empty checked list the inner loop never runs, so this forces member
		            // id "0" even in update mode.
		            if(objCheckedGroupDetails.size()==0){
		            	 GroupDetails.get(i).TextMemberGroupID="0";
	            	}
		            // checkedId1 tells the row builder whether the checkbox starts checked; this
		            // fragment is passed in as well.
		            View addView = group_details.getViewBlock(Maininflater, Maincontainer, GroupDetails.get(i),i,this, context,checkedId1);
		            ResultContainer2.addView(addView);
		            
		        }
			}        
		        
		      if(GroupDetails.size()==0){
		    	  if(mainActivity!=null){
		    		  TextView text = new TextView(mainActivity);
			    	      text.setText("  No Record Found");
			    	      text.setTypeface(text.getTypeface(), Typeface.BOLD);
			    		  text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
			    	      ResultContainer2.addView(text);	   
		    	  }
		      }
		     	  
			} catch (Exception ex) {
				ex.printStackTrace();
			}		
			long delayInMillis=0;
			Timer timer = new Timer();
			 timer.schedule(new TimerTask() {
			 @Override
			 public void run() { 
				
			 }
			 }, delayInMillis);
	}
	
}
