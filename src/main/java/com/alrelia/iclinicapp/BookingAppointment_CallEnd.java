/*
 * Books an appointment for the patient named in the starting intent. On creation it reads
 * PatientID, UserID and a web-service flag from the extras, fills in today's date, and, when
 * online, loads the patient's details and the doctor list on background tasks. Picking a date
 * fetches that doctor's time slots, and selecting a slot fetches its fee into totalAmount. Submit
 * builds a DcAppointment from the form and that amount, sends it, and closes the screen on
 * success. The background tasks fill the name-to-value tables dtDoctorName and dtTimeSlots, and
 * getDoctorID and getTimeSlot read them to turn the chosen spinner names into ids.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAppointment;
import classes.DcPatientDetail;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.LoadToRoundImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The header close button, calendar button, submit button and book-new button all route their
 * clicks to onClick below.
 */
public class BookingAppointment_CallEnd extends Activity implements View.OnClickListener{
	
	private ImageView imgPatient;
	private LinearLayout LYbtnContainer;
	private Button btnBookNewAppointment;
	private LinearLayout LYContainer2;
	private ActionBar.LayoutParams params;
	private LinearLayout LYContainer;
	private Button btnAppointmentSubmit;
	private ImageButton btnHeaderClose;
	private Spinner spinnerDoctorName;
	private EditText txtAppointmentDate;
	private EditText txtReasonForVisit;
	private Spinner spinnerTimeSlots;
	private EditText txtPaymentDate;
	private ImageButton imgBTNCalender;
	private TextView lblPatientNameContainer;
	private TextView lblPatientIDContainer;
	private TextView lblPatientMobileNoContainer;
	/**
	 * Connectivity is checked again before each network task, not only once at creation.
	 */
	InternetConnectionDectector objIntrnetConnection;
	private boolean con;
	private CreateAppointment objCreateAppointmnet;
	private String PatientID;
	private String UserID;
	/**
	 * Stays null until a fee lookup returns something other than "error". It is then sent as both
	 * TotalAmount and DueAmount.
	 */
	private String totalAmount;
	private Calendar calendar;
    /**
     * Today's date, with month zero-based as Calendar gives it. These values seed the date picker
     * dialogs.
     */
    private int year, month, day;
    /**
     * Set true when a time-slot fetch starts and cleared by that task's doInBackground, so date
     * picks made while a fetch runs do not start a second one.
     */
    private boolean isTimeslotBind=false;
    /**
     * Tables of names and values from the web services. Spinners show the names, and getDoctorID
     * and getTimeSlot map a chosen name back to its value.
     */
    GenericData dtDoctorName;
    GenericData dtTimeSlots;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws once content has
		// been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookingappointment_callend);
		PatientID = getPatientID();
		UserID = getUserID();
		// Runs before any task is started, so the flag passed to ConsumeWebService.setHitURL is
		// set before the first WebServiceAccess call.
		setWebService();
		objIntrnetConnection = new InternetConnectionDectector(getApplicationContext());
		btnBookNewAppointment = (Button) findViewById(R.id.btnBookNewAppointment);
		btnBookNewAppointment.setOnClickListener(this);
		btnAppointmentSubmit = (Button) findViewById(R.id.btnAppointmentSubmit);
		btnAppointmentSubmit.setOnClickListener(this);
		LYContainer2 = (LinearLayout) findViewById(R.id.LYContainer2);
		lblPatientNameContainer = (TextView) findViewById(R.id.lblPatientNameContainer);
		lblPatientIDContainer = (TextView) findViewById(R.id.lblPatientIDContainer);
		lblPatientMobileNoContainer = (TextView) findViewById(R.id.lblPatientMobileNoContainer);
		imgPatient = (ImageView) findViewById(R.id.imgHeaderUser1);
		LYbtnContainer = (LinearLayout) findViewById(R.id.LYbtnContainer);
		LYContainer =(LinearLayout) findViewById(R.id.LYContainer);
		btnHeaderClose = (ImageButton) findViewById(R.id.btnImgHeaderClose);
		btnHeaderClose.setOnClickListener(this);
		spinnerDoctorName = (Spinner) findViewById(R.id.spinnerDoctorName);
		imgBTNCalender = (ImageButton) findViewById(R.id.imgBTNCalenderAppointment);
		imgBTNCalender.setOnClickListener(this);
		txtAppointmentDate = (EditText) findViewById(R.id.txtAppointmentDate);
		txtReasonForVisit = (EditText) findViewById(R.id.txtResionForVisit);
		spinnerTimeSlots = (Spinner) findViewById(R.id.spinnerTimeSlots);
		txtPaymentDate = (EditText) findViewById(R.id.txtPaymentDate);
		calendar = Calendar.getInstance();
	    day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1. Day 5 with Calendar month 2 gives "5/3/" plus
		// the year, which CastDate pads to "05/03/" plus the year.
		txtAppointmentDate.setText(CastDate(day+"/"+(month+1)+"/"+year));
		objCreateAppointmnet = new CreateAppointment();
		con = objIntrnetConnection.isConnectingToInternet();
		// Offline, no task runs and both spinners stay empty until the user acts again.
		if(con){
			new AsynPatientDetails(imgPatient).execute(PatientID);
			AsynDoctorNameWebService ser = new AsynDoctorNameWebService();
			ser.execute();
		}
		else
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		
	}

/*---------------------------------------------------------------*/
	private String getPatientID() {
		Intent startingIntent = getIntent();
		String PatientID = "0";
		try{
			// With no extras, getExtras() returns null and the exception leaves "0". Extras that
			// lack the key give null instead.
			PatientID = startingIntent.getExtras().getString("PatientID");
		}catch(Exception exception){}
		return PatientID;
	}
/*---------------------------------------------------------------*/	
	private void setWebService() {
		Intent startingIntent = getIntent();
		// "L" is kept only when the intent has no extras at all.
		String isProduction ="L";
		try{
			isProduction = startingIntent.getExtras().getString("HitUrlFlag");
		}catch(Exception exception){}
		ConsumeWebService.setHitURL(isProduction);
	}

/*---------------------------------------------------------------*/
	private String getUserID() {
		Intent startingIntent = getIntent();
		String UserID = "0";
		try{
			// Same fallback as getPatientID: "0" without extras, null when the key is missing.
			UserID = startingIntent.getExtras().getString("UserID");
		}catch(Exception exception){}
		return UserID;
	}
/*---------------------------------------------------------------*/	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View click) {
		// Runs before the id checks, so any click, even close, first swaps the button panel for
		// the booking form.
		LYContainer2.setVisibility(View.VISIBLE);
		btnBookNewAppointment.setVisibility(View.INVISIBLE);
		LYbtnContainer.setVisibility(View.GONE);
		if(click.getId() == R.id.btnImgHeaderClose){
			finish();
		}
		if(click.getId()==R.id.imgBTNCalenderAppointment){
			// Goes to onCreateDialog with id 0. Managed dialogs are created once per id and then
			// reused, so year, month and day only seed the first showing.
			showDialog(0);
		}
		if(click.getId()==R.id.btnAppointmentSubmit){
			con =objIntrnetConnection.isConnectingToInternet();
			if(con){
				AsynCreateAppointmentWebService serCreateAppointment = new AsynCreateAppointmentWebService();
				serCreateAppointment.execute();
			}
			else
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		}
	}
/*---------------------------------------------------------------*/	
	public void addItemsOnSpinner(String[] Names){
		// spinner adapter
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,Names);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Only the names go into the adapter. The matching ids stay in dtDoctorName.
		spinnerDoctorName.setAdapter(dataAdapter);
	}
	
/*---------------------------------------------------------------*/	
	@Deprecated
	@Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0){
        	// Id 0 opens the appointment-date picker. Any other id opens the payment-date picker.
        	return new DatePickerDialog(this, datePickerListener, year, month, day);
        	
        }
        else {
        	return new DatePickerDialog(this, paymentDatePickerListener, year, month, day);
        }
    }
/*---------------------------------------------------------------*/    
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The text is set first because the time-slot task reads txtAppointmentDate when it is
            // constructed.
            txtAppointmentDate.setText(CastDate(selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear));
            if(!isTimeslotBind){
            	con =objIntrnetConnection.isConnectingToInternet();
            	if(con){
            		isTimeslotBind = true;
            		AsynTimeSlotsWebService te= new AsynTimeSlotsWebService();
				 	te.execute();
				}
				else
					MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
            }
        }
	};
/*-------------------------------------------------------------*/	
	public String CastDate(String date){
		String ResultDate;
		int LengthOfDate = date.split("/").length;
		if(LengthOfDate>2){
			int day = Integer.parseInt(date.split("/")[0]);
			int month =Integer.parseInt( date.split("/")[1]);
			int year = Integer.parseInt(date.split("/")[2]);
			String strMonth;
			String strDate;
			if(month<10)
				strMonth="0"+month;
			else strMonth = ""+month;
			
			if(day<10)
				strDate="0"+day;
			else
				strDate=""+day;
			ResultDate = strDate+"/"+strMonth+"/"+year;
		}
		else{
			ResultDate = date;
		}
		return ResultDate;
	}
/*-----------------------------------------------------------------*/	
	private DatePickerDialog.OnDateSetListener paymentDatePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Formats the chosen date the same way as the appointment date, but writes it to the
            // payment field.
            txtPaymentDate.setText(CastDate(selectedDay+"/"+(selectedMonth+1)+"/"+selectedYear));
        }
	};
	
/*-------------------------------------------------------------------*/
	public void addItemOnSpinnerTimeSlots(String[] Name){
		// Copies the names into a list for the adapter. The slot values stay in dtTimeSlots.
		List<String> list = new ArrayList<String>();
		for(int i=0;i<Name.length;i++){
			list.add(Name[i]);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item , list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTimeSlots.setAdapter(dataAdapter);
		// The spinner reports its first selection after the adapter is set, so the first slot's
		// fee is fetched without any user action. Each rebind replaces this listener.
		spinnerTimeSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position , long id) {
				// The chosen slot's fee is what the booking sends as its amount.
				new AsynConsultationFeeOfTimeSlotWebService().execute();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
/*-----------------------------------------------------------------------*/	
	@SuppressLint("NewApi")
	private class AsynConsultationFeeOfTimeSlotWebService extends AsyncTask<Void,Void,Void>{

		GenericData objResult;
		/**
		 * Read on the UI thread when the task is constructed. The doctor and slot ids are read
		 * later in doInBackground.
		 */
		String AppointmentTextDate = txtAppointmentDate.getText().toString();
		@Override
		protected Void doInBackground(Void... params) {
			String DoctorID = getDoctorID();
			String TimeSlotValue = getTimeSlot();
			objResult = WebServiceAccess.invokeConsultationFeeOfTimeSlot(UserID, DoctorID, TimeSlotValue, AppointmentTextDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			// "Payment" equal to "error" means failure, and totalAmount keeps its earlier value.
			// Any other string, including an empty one, becomes the amount.
			if(!objResult.getValueBasedOnName("Payment").equals("error")){
				totalAmount = objResult.getValueBasedOnName("Payment");
			}
			else
				Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
		}
	}
		
	
/*----------------------------------------------------------------------------*/
	@SuppressLint("NewApi")
	private class AsynTimeSlotsWebService extends AsyncTask<Void, Void, Void>{
		GenericData objResult;
		String AppointmentTextDate = txtAppointmentDate.getText().toString();
		@Override
		protected Void doInBackground(Void... params) {
			 String DocID = getDoctorID();
			 // The timezone offset is always sent empty.
			 String timezoneoffset ="";
			 String userid = UserID;
			 objResult = WebServiceAccess.invokeTimeSlot(DocID, timezoneoffset, userid, AppointmentTextDate);
			 // The table is stored before onPostExecute fills the spinner, so getTimeSlot can map
			 // the first selection. Clearing the flag lets the next date pick fetch again.
			 dtTimeSlots = objResult;
			 isTimeslotBind=false;
			 return null;
		}

		@Override
		protected void onPostExecute(Void result){
			// The names become spinner items, and their values are looked up through dtTimeSlots.
			String[] Time=objResult.getNames();
			addItemOnSpinnerTimeSlots(Time);
		}
	}
/*----------------------------------------------------------------------------*/	
	@SuppressLint("NewApi")
	private class AsynDoctorNameWebService extends AsyncTask<Void,Void,Void>{
		GenericData objResult;
		@Override
		protected Void doInBackground(Void... params) {
			objResult = WebServiceAccess.invokeDoctorNames(UserID);
			dtDoctorName=objResult;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			// Both branches fill the spinner. A result with one name or none also shows the retry
			// snackbar.
			if(objResult.getNames().length>1){
				addItemsOnSpinner(objResult.getNames());
			}
			else{
				addItemsOnSpinner(objResult.getNames());
				MainActivity.showSnackbar("Something went wrong. Please try again", "RETRY");
			}
		}
	}
	
/*----------------------------------------------------------------------------*/	
	private String getDoctorID() {
		String DocD;
		// Returns "0" until the doctor list has loaded with a name. After that, the name selected
		// in the spinner is mapped to its value.
		if(dtDoctorName!=null && spinnerDoctorName!=null && spinnerDoctorName.getSelectedItem()!=null){
			DocD = dtDoctorName.getValueBasedOnName(spinnerDoctorName.getSelectedItem().toString());
		}
		else{
			DocD = "0";
		}
		return DocD;
	}
/*----------------------------------------------------------------------------*/	
	private String getTimeSlot() {
		String TimeSlot;
		// Returns "0" until a time-slot list with a slot has been fetched for a picked date.
		if(dtTimeSlots!=null && spinnerTimeSlots.getSelectedItem()!=null){
			TimeSlot = dtTimeSlots.getValueBasedOnName(spinnerTimeSlots.getSelectedItem().toString());
		}
		else{
			TimeSlot = "0";
		}
	return TimeSlot;
	}
/*-----------------------------------------------------------------------------*/	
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
	
/*-----------------------------------------------------------------------------*/	
	@SuppressLint("NewApi")
	private class AsynCreateAppointmentWebService extends AsyncTask<Void,Void,Void>{
		/**
		 * Follow-up date and time are always sent empty from this screen.
		 */
		GenericData objResult;
		String FollowUpDate="";
    	String FollowUpTime="";
		@Override
		protected Void doInBackground(Void... params) {
			DcAppointment objdc = bindAppointmentObject();
			String DOB = "";
	    	String Gender ="";
	    	String PhoneNo="";
	    	// DOB, gender and phone are sent empty, along with the fixed arguments "E" and "".
	    	objResult =WebServiceAccess.invokeCreateAppointment(objdc, DOB, Gender, PhoneNo, FollowUpDate, FollowUpTime,"E","");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			// A "Result" of "1" means the appointment was created and the screen closes. Any other
			// value keeps the form open for another try.
			if(objResult.getValueBasedOnName("Result").equals("1")){
				Toast t = Toast.makeText(getApplicationContext(), "Appointment has been created", Toast.LENGTH_LONG);
				t.show();
				finish();
			}
			else{
				Toast t = Toast.makeText(getApplicationContext(), "Error occurred please try again later", Toast.LENGTH_LONG);
				t.show();
			}
			
		}

		/**
		 * Gathers the current form state. Ids come through getDoctorID and getTimeSlot ("0" until
		 * loaded), and the amount comes from the last fee lookup (null if there was none). Nothing
		 * is recorded as paid, so DueAmount equals TotalAmount.
		 */
		private DcAppointment bindAppointmentObject() {
			DcAppointment objdc = new DcAppointment();
			objdc.UserID = UserID;
			objdc.DoctorID = getDoctorID();
			// String.valueOf yields "null" when no doctor is selected.
			objdc.DoctorName = String.valueOf(spinnerDoctorName.getSelectedItem());
			objdc.AppointmentDate = txtAppointmentDate.getText().toString();
			objdc.AppointmentTimeSlot = getTimeSlot();
			objdc.ReasonForVisit = txtReasonForVisit.getText().toString();
			objdc.AppointmentStatus = "Confirmed";
			objdc.TotalAmount = totalAmount;
			objdc.AmountPaid = "0";
			objdc.DueAmount = totalAmount;
			objdc.PaymentDate= txtAppointmentDate.getText().toString();
			objdc.PatientName = lblPatientNameContainer.getText().toString();
			objdc.PatientID = PatientID;
			return objdc;
		}
		
	}



/*---------------------------------------------------------------------*/
	@SuppressLint("NewApi")
	private class AsynPatientDetails extends AsyncTask<String, Void, Void> {
		/**
		 * Starts as an empty object and is replaced by the result of doInBackground.
		 */
		DcPatientDetail objResult= new DcPatientDetail();
		private ImageView imgPat;
		
		public AsynPatientDetails(ImageView imgP) {
			imgPat = imgP;
		}

		@Override
		protected Void doInBackground(String... params) {
			objResult = WebServiceAccess.invokePatientDetail(PatientID);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void Result){
			// Any exception here is swallowed. A null PublishImagePath throws at the equals call,
			// which skips the photo but keeps the text already set.
			try{
				loadPatientDetail(objResult);
				if(!objResult.PublishImagePath.equals("")){
					// The photo is loaded only when the path is non-empty, into the ImageView
					// given to the constructor.
					new LoadToRoundImage(imgPat).execute(objResult.PublishImagePath);
				}
			}catch(Exception ex){
				
			}
		}

		private void loadPatientDetail(DcPatientDetail obj) {
			lblPatientNameContainer.setText(obj.PatientName);
			lblPatientIDContainer.setText(obj.PatientCode);
			lblPatientMobileNoContainer.setText(obj.PhoneNo);
		}
	}

}
