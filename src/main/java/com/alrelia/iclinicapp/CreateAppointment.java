package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAppointment;
import classes.DcAppointmentDetail;
import classes.DcDuplicateAppointment;
import classes.DcPatientDetail;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Books an appointment: step 1 finds the patient (View_Patient_Details rows call back
 * redirectToCreateAppointmentLayout), step 2 is the booking form. Built with an AppointmentID it
 * edits that appointment instead: the form opens filled from GetAppointmentDetail.
 */
@SuppressLint("ValidFragment")
public class CreateAppointment extends Fragment implements View.OnClickListener {
	private MainActivity mainActivity;
	private SessionManager objSession;
	private InternetConnectionDectector objIntrnetConnection;
	private ProgressDialog ringProgressDialogPopup;
	private LayoutInflater inflater1;
	private LinearLayout LyPatientSearch, LyAppointmentForm, ResultContainer;
	private EditText txtFirstName, txtLastName, txtPhoneNo, txtPatientCode;
	private TextView lblPatientName, txtAppointmentDate, lblConsultationFee;
	private Spinner spinnerDoctorName, spinnerTimeSlots, spinnerReason;
	private ImageButton ImgBtnBack, imgBTNCalender;
	private Button btnSearch, btnAppointmentSubmit;
	private String UserID, LoginID;
	private String AppointmentID, PatientID, PatientName, FirstName, LastName;
	private String totalAmount;
	private String OldDate = "";
	private DcAppointmentDetail objAppointment;
	private DcPatientDetail objdc;
	private GenericData dtDoctorName, dtTimeSlots, dtReason;
	private boolean con;
	private int day, month, year;

	public CreateAppointment() {
	}

	/**
	 * Edit mode for an existing appointment.
	 */
	public CreateAppointment(String AppointmentID, String PatientID) {
		this.AppointmentID = AppointmentID;
		this.PatientID = PatientID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.create_appointment, container, false);
		mainActivity = (MainActivity) getActivity();
		inflater1 = inflater;
		objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
		objSession = new SessionManager(container.getContext());
		ConsumeWebService.setHitURL(objSession);
		UserID = objSession.getUserID();
		LoginID = objSession.getLoginID();
		LyPatientSearch = (LinearLayout) rootView.findViewById(R.id.LyPatientSearch);
		LyAppointmentForm = (LinearLayout) rootView.findViewById(R.id.LyAppointmentForm);
		ResultContainer = (LinearLayout) rootView.findViewById(R.id.ResultContainer);
		txtFirstName = (EditText) rootView.findViewById(R.id.txtFirstName);
		txtLastName = (EditText) rootView.findViewById(R.id.txtLastName);
		txtPhoneNo = (EditText) rootView.findViewById(R.id.txtPhoneNo);
		txtPatientCode = (EditText) rootView.findViewById(R.id.txtPatientCode);
		lblPatientName = (TextView) rootView.findViewById(R.id.lblPatientName);
		txtAppointmentDate = (TextView) rootView.findViewById(R.id.txtAppointmentDate);
		lblConsultationFee = (TextView) rootView.findViewById(R.id.lblConsultationFee);
		spinnerDoctorName = (Spinner) rootView.findViewById(R.id.spinnerDoctorName);
		spinnerTimeSlots = (Spinner) rootView.findViewById(R.id.spinnerTimeSlots);
		spinnerReason = (Spinner) rootView.findViewById(R.id.spinnerReason);
		ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
		ImgBtnBack.setOnClickListener(this);
		imgBTNCalender = (ImageButton) rootView.findViewById(R.id.imgBTNCalender);
		imgBTNCalender.setOnClickListener(this);
		btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		btnAppointmentSubmit = (Button) rootView.findViewById(R.id.btnAppointmentSubmit);
		btnAppointmentSubmit.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		txtAppointmentDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));
		// A new doctor reloads the slots; a new slot reloads the fee.
		spinnerDoctorName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				loadTimeSlots();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinnerTimeSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				con = objIntrnetConnection.isConnectingToInternet();
				if (con)
					new AsynConsultationFeeOfTimeSlotWebService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (AppointmentID != null) {
			LyPatientSearch.setVisibility(View.GONE);
			LyAppointmentForm.setVisibility(View.VISIBLE);
		}
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			showPopup();
			new AsynFormWebService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		return rootView;
	}

	public void showPopup() {
		if (mainActivity != null) {
			ringProgressDialogPopup = ProgressDialog.show(mainActivity, "Please wait...", "Processing your request...", true);
			ringProgressDialogPopup.setCancelable(false);
		}
	}

	public void hidePopup() {
		if (ringProgressDialogPopup != null)
			ringProgressDialogPopup.dismiss();
	}

	/**
	 * From the booking form of a new appointment back to the patient search; otherwise back to the
	 * appointment list.
	 */
	public void myOnKeyDown(int key_code) {
		if (AppointmentID == null && LyAppointmentForm.getVisibility() == View.VISIBLE) {
			LyAppointmentForm.setVisibility(View.GONE);
			LyPatientSearch.setVisibility(View.VISIBLE);
		} else if (mainActivity != null)
			mainActivity.selectItem(1);
	}

	@Override
	public void onClick(View click) {
		if (click.getId() == R.id.ImgBtnBack) {
			myOnKeyDown(0);
		} else if (click.getId() == R.id.imgBTNCalender) {
			new DatePickerDialog(mainActivity, datePickerListener, year, month, day).show();
		} else if (click.getId() == R.id.btnSearch) {
			if (txtFirstName.getText().toString().trim().length() == 0 && txtLastName.getText().toString().trim().length() == 0
					&& txtPhoneNo.getText().toString().trim().length() == 0 && txtPatientCode.getText().toString().trim().length() == 0) {
				Toast.makeText(mainActivity, "Please enter data in any one of the \n fields", Toast.LENGTH_LONG).show();
				return;
			}
			con = objIntrnetConnection.isConnectingToInternet();
			if (con) {
				objdc = new DcPatientDetail();
				objdc.FirstName = txtFirstName.getText().toString();
				objdc.LastName = txtLastName.getText().toString();
				objdc.PrimaryPhone = txtPhoneNo.getText().toString();
				objdc.HospitalPatientCode = txtPatientCode.getText().toString();
				showPopup();
				new AysnFetchPatientDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		} else if (click.getId() == R.id.btnAppointmentSubmit) {
			if (getDoctorID().equals("0")) {
				Toast.makeText(mainActivity, "Please select doctor", Toast.LENGTH_LONG).show();
			} else if (getTimeSlot().equals("0")) {
				Toast.makeText(mainActivity, "Please select time slot", Toast.LENGTH_LONG).show();
			} else {
				con = objIntrnetConnection.isConnectingToInternet();
				if (con) {
					showPopup();
					new AsynCreateAppointmentWebService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else
					MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
			}
		}
	}

	/**
	 * "Select" on a patient row: opens the booking form for that patient.
	 */
	public void redirectToCreateAppointmentLayout(String PatientName, String PatientID, String FirstName, String LastName, String PatientGender) {
		this.PatientName = PatientName;
		this.PatientID = PatientID;
		this.FirstName = FirstName;
		this.LastName = LastName;
		lblPatientName.setText(PatientName);
		LyPatientSearch.setVisibility(View.GONE);
		LyAppointmentForm.setVisibility(View.VISIBLE);
	}

	public void redirectToPatientRegistration(String PatientID, String FirstName, String LastName, String Gender, String PrimaryPhone, String DateOfBirth) {
		mainActivity.redirectToPatientRegistration(PatientID, FirstName, LastName, Gender, PrimaryPhone, DateOfBirth);
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			day = selectedDay;
			month = selectedMonth;
			year = selectedYear;
			txtAppointmentDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new GregorianCalendar(year, month, day).getTime()));
			loadTimeSlots();
		}
	};

	private void loadTimeSlots() {
		if (getDoctorID().equals("0"))
			return;
		con = objIntrnetConnection.isConnectingToInternet();
		if (con)
			new AsynTimeSlotsWebService().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
	}

	private void addItemsOnSpinner(Spinner spinner, String[] Names) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item, Names);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}

	private String getDoctorID() {
		if (dtDoctorName != null && spinnerDoctorName.getSelectedItem() != null)
			return dtDoctorName.getValueBasedOnName(spinnerDoctorName.getSelectedItem().toString());
		return "0";
	}

	private String getTimeSlot() {
		if (dtTimeSlots != null && spinnerTimeSlots.getSelectedItem() != null)
			return dtTimeSlots.getValueBasedOnName(spinnerTimeSlots.getSelectedItem().toString());
		return "0";
	}

	/**
	 * Doctors and reasons for the form; in edit mode also the appointment that fills it.
	 */
	private class AsynFormWebService extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			dtDoctorName = WebServiceAccess.invokeDoctorNames(UserID);
			dtReason = WebServiceAccess.invokeReasonForVisit(UserID, "0");
			if (AppointmentID != null)
				objAppointment = WebServiceAccess.invokeAppointmentDetail(AppointmentID, PatientID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			addItemsOnSpinner(spinnerDoctorName, dtDoctorName.getNames());
			addItemsOnSpinner(spinnerReason, dtReason.getNames());
			if (dtDoctorName.getNames().length <= 1)
				MainActivity.showSnackbar("Something went wrong. Please try again", "RETRY");
			if (AppointmentID == null)
				return;
			if (objAppointment.PatientID == null || objAppointment.PatientName == null) {
				MainActivity.showSnackbar("Something went wrong. Please try again", "RETRY");
				return;
			}
			PatientName = objAppointment.PatientName;
			lblPatientName.setText(PatientName);
			// The date may carry the time after a space.
			if (objAppointment.AppointmentDate != null) {
				OldDate = objAppointment.AppointmentDate.split(" ")[0];
				txtAppointmentDate.setText(OldDate);
			}
			if (objAppointment.ReasonForVisit != null && dtReason.getIndexBasedOnName(objAppointment.ReasonForVisit) > 0)
				spinnerReason.setSelection(dtReason.getIndexBasedOnName(objAppointment.ReasonForVisit));
			// Selecting the doctor loads the slots, where the booked slot is selected.
			if (dtDoctorName.getIndexBasedOnValue(objAppointment.DoctorID) > 0)
				spinnerDoctorName.setSelection(dtDoctorName.getIndexBasedOnValue(objAppointment.DoctorID));
		}
	}

	private class AysnFetchPatientDetails extends AsyncTask<Void, Void, Void> {
		List<DcPatientDetail> objPatientDetails;

		@Override
		protected Void doInBackground(Void... params) {
			objPatientDetails = WebServiceAccess.invokePatientSearch(objdc, UserID, LoginID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objPatientDetails == null) {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
				return;
			}
			ResultContainer.removeAllViews();
			for (int i = 0; i < objPatientDetails.size(); i++) {
				View addView = new View_Patient_Details().getViewBlock(inflater1, ResultContainer, objPatientDetails.get(i), i, CreateAppointment.this, mainActivity);
				ResultContainer.addView(addView);
			}
			if (objPatientDetails.size() == 0) {
				TextView text = new TextView(mainActivity);
				text.setText("  No Record Found");
				ResultContainer.addView(text);
			}
		}
	}

	private class AsynTimeSlotsWebService extends AsyncTask<Void, Void, Void> {
		GenericData objResult;
		String DoctorID = getDoctorID();
		String AppointmentTextDate = txtAppointmentDate.getText().toString();

		@Override
		protected Void doInBackground(Void... params) {
			objResult = WebServiceAccess.invokeTimeSlot(DoctorID, "", UserID, AppointmentTextDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			String[] Names = objResult.getNames();
			String[] Values = objResult.getValues();
			// The free slots do not list the slot this appointment already holds with its doctor on its own day.
			if (objAppointment != null && objAppointment.AppointmentTimeSlot != null && AppointmentTextDate.equals(OldDate)
					&& DoctorID.equals(objAppointment.DoctorID) && objResult.getIndexBasedOnValue(objAppointment.AppointmentTimeSlot) < 0) {
				int count = Names.length;
				Names = new String[count + 1];
				Values = new String[count + 1];
				Names[0] = Values[0] = objAppointment.AppointmentTimeSlot;
				System.arraycopy(objResult.getNames(), 0, Names, 1, count);
				System.arraycopy(objResult.getValues(), 0, Values, 1, count);
			}
			dtTimeSlots = new GenericData(Names, Values);
			addItemsOnSpinner(spinnerTimeSlots, Names);
			if (objAppointment != null && dtTimeSlots.getIndexBasedOnValue(objAppointment.AppointmentTimeSlot) > 0)
				spinnerTimeSlots.setSelection(dtTimeSlots.getIndexBasedOnValue(objAppointment.AppointmentTimeSlot));
		}
	}

	private class AsynConsultationFeeOfTimeSlotWebService extends AsyncTask<Void, Void, Void> {
		GenericData objResult;
		String DoctorID = getDoctorID();
		String TimeSlotValue = getTimeSlot();
		String AppointmentTextDate = txtAppointmentDate.getText().toString();

		@Override
		protected Void doInBackground(Void... params) {
			objResult = WebServiceAccess.invokeConsultationFeeOfTimeSlot(UserID, DoctorID, TimeSlotValue, AppointmentTextDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!objResult.getValueBasedOnName("Payment").equals("error")) {
				totalAmount = objResult.getValueBasedOnName("Payment");
				lblConsultationFee.setText(totalAmount);
			} else
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Refuses a second appointment of the same patient on the same day and slot, then creates or
	 * (edit mode) updates the appointment.
	 */
	private class AsynCreateAppointmentWebService extends AsyncTask<Void, Void, Void> {
		GenericData objResult;
		List<DcDuplicateAppointment> objDuplicates;
		boolean duplicate = false;
		DcAppointment objdcAppointment = bindAppointmentObject();

		@Override
		protected Void doInBackground(Void... params) {
			objDuplicates = WebServiceAccess.invokeCheckDuplicateAppointment(UserID, "0", objdcAppointment.AppointmentDate);
			if (objDuplicates == null)
				return null;
			for (DcDuplicateAppointment obj : objDuplicates) {
				// In edit mode the appointment itself is on the list under its unchanged day and slot.
				if (objdcAppointment.PatientID.equals(obj.PatientID) && objdcAppointment.AppointmentTimeSlot.equals(obj.AppointmentTimeSlot)
						&& !(objAppointment != null && objdcAppointment.AppointmentTimeSlot.equals(objAppointment.AppointmentTimeSlot)
						&& objdcAppointment.AppointmentDate.equals(OldDate)))
					duplicate = true;
			}
			if (duplicate)
				return null;
			if (AppointmentID == null)
				objResult = WebServiceAccess.invokeCreateAppointment(objdcAppointment, "", "", "", "", "", "E", "");
			else
				objResult = WebServiceAccess.invokeUpdateAppointment(objdcAppointment, objAppointment.FollowupDate, objAppointment.FollowupTime, objAppointment.InstructionstoStaff);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (duplicate) {
				Toast.makeText(mainActivity, "This patient already has an appointment at this date and time", Toast.LENGTH_LONG).show();
			} else if (objResult == null || objResult.getValueBasedOnName("Result").equals("")) {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
			} else if (objResult.getValueBasedOnName("Result").equals("1")) {
				Toast.makeText(mainActivity, AppointmentID == null ? "Appointment has been created" : "Appointment has been updated", Toast.LENGTH_LONG).show();
				mainActivity.selectItem(1);
			} else {
				Toast.makeText(mainActivity, "Error occurred please try again later", Toast.LENGTH_LONG).show();
			}
		}

		private DcAppointment bindAppointmentObject() {
			DcAppointment objdcAppointment = new DcAppointment();
			objdcAppointment.AppointmentID = AppointmentID;
			objdcAppointment.UserID = UserID;
			objdcAppointment.PatientID = PatientID;
			objdcAppointment.PatientName = PatientName;
			objdcAppointment.FirstName = FirstName;
			objdcAppointment.LastName = LastName;
			objdcAppointment.DoctorID = getDoctorID();
			objdcAppointment.DoctorName = spinnerDoctorName.getSelectedItem().toString();
			objdcAppointment.AppointmentDate = txtAppointmentDate.getText().toString();
			objdcAppointment.AppointmentTimeSlot = getTimeSlot();
			objdcAppointment.ReasonForVisit = spinnerReason.getSelectedItemPosition() > 0 ? spinnerReason.getSelectedItem().toString() : "";
			objdcAppointment.AppointmentStatus = "Confirmed";
			objdcAppointment.TotalAmount = totalAmount;
			objdcAppointment.AmountPaid = "0";
			objdcAppointment.DueAmount = totalAmount;
			objdcAppointment.PaymentDate = txtAppointmentDate.getText().toString();
			return objdcAppointment;
		}
	}
}
