/*
 * Shares a document to a phone number. It prefills the contact name and number from
 * SessionManager, splitting a stored number into a country code and a ten-digit number. Send
 * checks the country selection and the number length, maps the code to a country name, and runs
 * AsynShareDigitizedDocuments, which calls WebServiceAccess.invokeSharedDocument off the UI
 * thread. The timestamp sent with the request is built once in onCreate from the current date and
 * time. The result is shown as a Toast, and only a successful share closes the activity. Cancel
 * simply finishes.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import classes.WebServiceAccess;

import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.util.Calendar;

public class Get_Contacts extends Activity {

	private EditText editTextName, txtContactNumber;
	private Spinner spnCountry;

	private Button btnSendShare, btnCancelShare;

	private String contactName, getMemberName, contactphoneNumber;

	/**
	 * These static fields are set in onCreate and shared by every instance of the activity.
	 */
	private static CoordinatorLayout snackbarPosition;
	private static InternetConnectionDectector objIntrnetConnection;
	private boolean con;
	private DatePickerDialog datepick;
	private Calendar calendar;
	private int hour, min, day, month, year;
	private String toDayDate, exectTime, Country, MemberId, documentID, doctorName;
	private ProgressDialog ringProgressDialogPopup;
	private static Context ctx;

	String minutes;
	private String hours;

	SessionManager objSessionManager;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_contact);

		ctx = getApplicationContext();

		objIntrnetConnection = new InternetConnectionDectector(getApplicationContext());

		objSessionManager = new SessionManager(this);
		editTextName = findViewById(R.id.editTextName);
		txtContactNumber = findViewById(R.id.txtContactNumber);
		spnCountry = findViewById(R.id.spnCountry);


		getMemberName = objSessionManager.getSharedPatientName();
		contactName = objSessionManager.getKeyContactName();
		contactphoneNumber = objSessionManager.getKeyContactNumber();
		MemberId = objSessionManager.getSharedPatientID();
		documentID = objSessionManager.getDocumentID();
		doctorName = objSessionManager.getMemberName();

		editTextName.setText(contactName);

		// Keeps only digits and '+'. For "+91 98765-43210" this gives "+919876543210" of length
		// 13, so temp is 3, the code is "+91", the number is "9876543210" and the spinner moves to
		// index 2. The indices assume the spinner lists +1 at position 1 and +91 at position 2.
		String num = trimmed(contactphoneNumber);
		int len = num.length();
		if (len > 10) {
			int temp = len - 10;
			String county = num.substring(0, temp);
			String mobileNumber = num.substring(temp, len);
			txtContactNumber.setText(mobileNumber);

			if (county.equals("+91")) {
				spnCountry.setSelection(2);
			} else if (county.equals("+1")) {
				spnCountry.setSelection(1);
			}
		} else {
			// With ten digits or fewer, the stored text is shown unstripped and the spinner keeps
			// its default entry.
			txtContactNumber.setText(contactphoneNumber);
		}


		btnSendShare = findViewById(R.id.btnSendShare);
		btnCancelShare = findViewById(R.id.btnCancelShare);

		btnCancelShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSendShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				if (spnCountry.getSelectedItem().toString().equals("--select--")) {

					Toast.makeText(getApplicationContext(), "Please select the country code", Toast.LENGTH_LONG).show();

				} else if (txtContactNumber.getText().toString().length() != 10) {

					Toast.makeText(getApplicationContext(), "Incorrect mobile number", Toast.LENGTH_LONG).show();

				} else {

					// Any selected code other than +91 maps to "US".
					if (spnCountry.getSelectedItem().toString().equals("+91")) {
						Country = "India";
					} else {
						Country = "US";
					}

					showPopup();

					AsynShareDigitizedDocuments ser = new AsynShareDigitizedDocuments();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
					} else {
						ser.execute((Void[]) null);
					}
				}
			}
		});

		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		// CastDate reads the first part as the day, so month 3 and day 5 give "3/5/" plus the
		// year, which comes back as "05/03/" plus the year. The final string is therefore
		// day-first and zero-padded.
		toDayDate = CastDate((month + 1) + "/" + day + "/" + year);

		// Converts to a 12-hour clock with the hour padded and the minute not. 14:30 becomes
		// "02:30:00 PM", 12:xx becomes "12:xx:00 PM", 0:xx becomes "00:xx:00 AM" and 9:05 becomes
		// "09:5:00 AM".
		if (hour < 12 && hour >= 0) {

			if (hour < 10) {
				hours = "0" + hour;
				am_pm = "AM";

				exectTime = (hours) + ":" + min + ":" + "00" + " " + "AM";
				am_pm = "AM";
			} else {
				am_pm = "AM";
				exectTime = hour + ":" + min + ":" + "00" + " " + "AM";
			}

		} else {
			hour = hour - 12;

			if (hour == 0) {
				hour = 12;
			}
			if (hour < 10) {
				hours = "0" + hour;
				am_pm = "PM";

				exectTime = (hours) + ":" + min + ":" + "00" + " " + "PM";

			} else {
				am_pm = "PM";

				exectTime = hour + ":" + min + ":" + "00" + " " + "PM";
			}
		}
	}

	public void showPopup() {
		ringProgressDialogPopup = ProgressDialog.show(this, "Please wait...", "Processing your request...", true);
		// Cancelable, so the user can dismiss the dialog while the request is still running.
		ringProgressDialogPopup.setCancelable(true);
	}

	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	String am_pm = "";

	public String CastDate(String date) {
		int day = 0;
		int year = 0;
		int month = 0;
		String ResultDate = null;
		// Input with fewer than three "/" parts is returned unchanged. A part that is not numeric
		// throws NumberFormatException.
		if (date.split("/").length > 2) {
			day = Integer.parseInt(date.split("/")[0]);
			month = Integer.parseInt(date.split("/")[1]);
			year = Integer.parseInt(date.split("/")[2]);

			String monthText, dayText;
			if (month < 10)
				monthText = "0" + month;
			else
				monthText = "" + month;

			if (day < 10)
				dayText = "0" + day;
			else
				dayText = "" + day;
			ResultDate = dayText + "/" + monthText + "/" + year;
			return ResultDate;
		}
		return date;
	}

	public static String trimmed(String phoneNumber) {
		// Removes every character that is neither a digit nor '+'.
		return phoneNumber.replaceAll("[^+\\d]", "");
	}

	/**
	 * The field initializers run when the task is constructed on the UI thread, so the number and
	 * timestamp are captured at that moment. Country is read later, in doInBackground.
	 */
	public class AsynShareDigitizedDocuments extends AsyncTask<Void, Void, Void> {

		GenericData objc;

		String SharedDocumentOTPID = "0";
		String MobileNumber = txtContactNumber.getText().toString();
		String MemberID = MemberId;
		String SharedDateTime = toDayDate + " " + exectTime;
		String DocumentID = documentID;
		String Email = "";
		String MemberName = getMemberName;
		String salutation = "";
		String firstName = getMemberName;
		String lastName = "";
		String Flag = "2";
		String DoctorName = doctorName;

		@Override
		protected Void doInBackground(Void... params) {

			// The web service result is kept in objc for onPostExecute to read on the UI thread.
			objc = WebServiceAccess.invokeSharedDocument(SharedDocumentOTPID, MobileNumber, MemberID,
					SharedDateTime, DocumentID, Email, MemberName, salutation, firstName, lastName,
					Country, Flag, DoctorName);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hidePopup();
			// An empty Result gives the generic message. A Result above 1 counts as success and
			// closes the activity, while 0 or 1 keeps it open with an error. A non-numeric Result
			// makes parseInt throw.
			if (!objc.getValueBasedOnName("Result").equals("")) {

				if (Integer.parseInt(objc.getValueBasedOnName("Result")) > 1) {

					Toast.makeText(getApplicationContext(), "Document shared successfully", Toast.LENGTH_LONG).show();

					finish();
				} else {

					Toast.makeText(getApplicationContext(), "Error occurred please try again later", Toast.LENGTH_LONG).show();

				}
			} else {

				Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
			}
		}
	}
}
