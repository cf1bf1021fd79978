/*
 * Lists the appointments of one chosen day for all doctors as cards, and sends taps on those cards
 * to the detail, patient-record, edit and receipt screens. onCreateView sets day, month and year
 * to today and calls loadAppointments. The date picker overwrites the same three fields and calls
 * it again. loadAppointments first writes the formatted date into txtAppointmentDate, and
 * AsynAppointmentList reads that text when it is constructed, so the label must be set before the
 * task is created. Both background tasks check connectivity first, open the shared progress dialog
 * before they start, and close it in onPostExecute on the UI thread.
 */
package com.alrelia.iclinicapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAppintmentInvoice;
import classes.DcAppointmentGridView;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Appointment list of one day for all doctors (dashboard item 5, selectItem(1)). One
 * ViewPatientAppointmentGridView card per appointment; the cards call back the redirect methods.
 */
public class Search_Appointment extends Fragment implements View.OnClickListener {
	private MainActivity mainActivity;
	private SessionManager objSession;
	private InternetConnectionDectector objIntrnetConnection;
	private LinearLayout ResultContainer;
	private TextView txtAppointmentDate;
	private ImageButton imgBTNCalender;
	private Button btnCreateAppointment;
	/**
	 * Shared by both tasks: showPopup stores the newest dialog here, and hidePopup dismisses
	 * whichever one is stored.
	 */
	private ProgressDialog ringProgressDialogPopup;
	/**
	 * Kept from onCreateView because the cards are inflated later, in
	 * AsynAppointmentList.onPostExecute.
	 */
	private LayoutInflater inflater1;
	private String UserID;
	private boolean con;
	/**
	 * The month is zero-based, as Calendar.MONTH gives it, so March is 2. DatePickerDialog and
	 * GregorianCalendar take the same base, so the value passes between them unchanged.
	 */
	private int day, month, year;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_appointment, container, false);
		mainActivity = (MainActivity) getActivity();
		inflater1 = inflater;
		objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
		objSession = new SessionManager(container.getContext());
		ConsumeWebService.setHitURL(objSession);
		UserID = objSession.getUserID();
		ResultContainer = (LinearLayout) rootView.findViewById(R.id.ResultContainer);
		txtAppointmentDate = (TextView) rootView.findViewById(R.id.txtAppointmentDate);
		imgBTNCalender = (ImageButton) rootView.findViewById(R.id.imgBTNCalender);
		imgBTNCalender.setOnClickListener(this);
		btnCreateAppointment = (Button) rootView.findViewById(R.id.btnCreateAppointment);
		btnCreateAppointment.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		// Must come after the date fields and txtAppointmentDate are set, because loadAppointments
		// formats the former into the latter.
		loadAppointments();
		return rootView;
	}

	public void showPopup() {
		if (mainActivity != null) {
			ringProgressDialogPopup = ProgressDialog.show(mainActivity, "Please wait...", "Processing your request...", true);
			// Not cancellable, so the user waits until a task's onPostExecute calls hidePopup.
			ringProgressDialogPopup.setCancelable(false);
		}
	}

	public void hidePopup() {
		if (ringProgressDialogPopup != null)
			ringProgressDialogPopup.dismiss();
	}

	/**
	 * The key code is ignored; any key that reaches here returns to the home view.
	 */
	public void myOnKeyDown(int key_code) {
		if (mainActivity != null)
			mainActivity.selectItem(AppController.displayView_Home);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBTNCalender) {
			new DatePickerDialog(mainActivity, datePickerListener, year, month, day).show();
		} else if (v.getId() == R.id.btnCreateAppointment) {
			mainActivity.showFragment(new CreateAppointment());
		}
	}

	/**
	 * The picker reports a zero-based month, matching the field, so no adjustment is needed before
	 * loadAppointments formats it.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			day = selectedDay;
			month = selectedMonth;
			year = selectedYear;
			loadAppointments();
		}
	};

	/**
	 * Shows the chosen day as dd/MM/yyyy and fetches its appointments.
	 */
	private void loadAppointments() {
		// GregorianCalendar takes the zero-based month, so day 5 and month 2 print as 05/03
		// followed by the four-digit year.
		txtAppointmentDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new GregorianCalendar(year, month, day).getTime()));
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			showPopup();
			// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			new AsynAppointmentList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
	}

	public void redirectToAppointmentDetail(String AppointmentID, String PatientID) {
		mainActivity.showFragment(new ViewAppointment(AppointmentID, 0, PatientID));
	}

	public void redirectToAppointmentDetailPatientRecords(String PatientName, String PatientID) {
		// E_Locker reads this value and then hides its patient search step.
		objSession.setTempPatientRecordsValue("1");
		mainActivity.redirectToTreeview(PatientName, PatientID, true);
	}

	public void redirectToGenerateReceipt(String InvoiceID) {
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			showPopup();
			// The invoice ID reaches doInBackground as params[0].
			new AsynReceipt().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, InvoiceID);
		} else
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
	}

	public void redirectToCreateAppointmentDetail(String AppointmentID, String PatientID) {
		mainActivity.showFragment(new CreateAppointment(AppointmentID, PatientID));
	}

	private class AsynAppointmentList extends AsyncTask<Void, Void, Void> {
		List<DcAppointmentGridView> objList;
		/**
		 * Captured on the UI thread when the task is created, so the request uses the date shown
		 * at that moment, even if the label changes later.
		 */
		String AppointmentDate = txtAppointmentDate.getText().toString();

		@Override
		protected Void doInBackground(Void... params) {
			// DoctorID "0" means all doctors, as in the dashboard statistics.
			objList = WebServiceAccess.invokeListOfAppointment(UserID, "0", AppointmentDate);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			// A null list means the request failed; the cards of the previous day stay on screen.
			if (objList == null) {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
				return;
			}
			// Old cards are cleared only after a successful reply, before the new day's cards are
			// added.
			ResultContainer.removeAllViews();
			for (int i = 0; i < objList.size(); i++) {
				View addView = new ViewPatientAppointmentGridView().getViewBlock(inflater1, ResultContainer, objList.get(i), i, Search_Appointment.this, mainActivity);
				ResultContainer.addView(addView);
			}
			// An empty reply leaves the container empty after the clear, so a single placeholder
			// line is shown instead.
			if (objList.size() == 0) {
				TextView text = new TextView(mainActivity);
				text.setText("No record(s) found");
				ResultContainer.addView(text);
			}
		}
	}

	private class AsynReceipt extends AsyncTask<String, Void, Void> {
		List<DcAppintmentInvoice> objList;

		@Override
		protected Void doInBackground(String... params) {
			objList = WebServiceAccess.invokeGetReceiptData(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objList == null) {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
			} else if (objList.size() == 0) {
				Toast.makeText(mainActivity, "No record(s) found", Toast.LENGTH_LONG).show();
			} else {
				// Each invoice becomes one block of lines, followed by a blank line; trim drops
				// the trailing blank lines of the last block.
				String text = "";
				for (DcAppintmentInvoice obj : objList) {
					text += obj.OrganizationName + "\nBill No: " + obj.BillNumber + "\nPatient: " + obj.EntityName
							+ "\nDate: " + obj.AppointmentDateTime + "\nTotal: " + obj.TotalAmount
							+ "\nPaid: " + obj.AmountPaied + "\nDue: " + obj.DueAmount + "\n\n";
				}
				new AlertDialog.Builder(mainActivity).setTitle("Receipt").setMessage(text.trim())
						.setPositiveButton("OK", null).show();
			}
		}
	}
}
