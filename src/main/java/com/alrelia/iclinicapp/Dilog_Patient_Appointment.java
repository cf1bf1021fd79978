/*
 * Activity opened after a call ends, with PatientID, UserID, HitUrlFlag and LoginID as extras.
 * onCreate reads them and stores the server flag in the session so web calls use that server. If
 * online, it then fetches the patient on a background task and fills in the name, code, phone and
 * a round photo. Book passes the same four extras on to BookingAppointment_CallEnd and closes this
 * screen, while Cancel only closes it.
 */
package com.alrelia.iclinicapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import classes.DcPatientDetail;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.LoadToRoundImage;
import custom.SessionManager;

public class Dilog_Patient_Appointment extends Activity {

	InternetConnectionDectector objIntrnetConnection;
	Button btnCancel;
	Button btnBookNewAppointment;
	TextView lblPatientMobileNoContainer;
	TextView lblPatientNameContainer;
	TextView lblPatientIDContainer;
	ImageView imgHeaderUser1;

	private String PatientID;
	private String UserID;
	private String HitUrlFlag, LoginID;

	private boolean con;
	SessionManager objSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dilog_patient_appointment);

		btnCancel = (Button) findViewById(R.id.btnCancel);

		lblPatientMobileNoContainer = (TextView) findViewById(R.id.lblPatientMobileNoContainer);

		lblPatientNameContainer = (TextView) findViewById(R.id.lblPatientNameContainer);
		lblPatientIDContainer = (TextView) findViewById(R.id.lblPatientIDContainer);

		imgHeaderUser1 = (ImageView) findViewById(R.id.imgHeaderUser1);

		btnBookNewAppointment = (Button) findViewById(R.id.btnBookNewAppointment);

		PatientID = getPatientID();
		UserID = getUserID();
		LoginID = getLoginID();
		HitUrlFlag = getHitUrlFlag();
		objSession = new SessionManager(getBaseContext());
		// setHitURL below reads the session, so the flag is stored first.
		objSession.setURLflag(HitUrlFlag);
		ConsumeWebService.setHitURL(objSession);
		objIntrnetConnection = new InternetConnectionDectector(
				getApplicationContext());
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnBookNewAppointment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent CreateAppointment = new Intent(
						Dilog_Patient_Appointment.this,
						BookingAppointment_CallEnd.class);

				CreateAppointment.putExtra("PatientID", PatientID);
				CreateAppointment.putExtra("UserID", UserID);
				CreateAppointment.putExtra("HitUrlFlag", HitUrlFlag);
				CreateAppointment.putExtra("LoginID", LoginID);
				// Calling finish before startActivity still launches the booking screen; this
				// activity just leaves the back stack.
				finish();
				startActivity(CreateAppointment);

			}
		});

		// When offline, no fetch runs and the labels stay as the layout left them; a snackbar asks
		// the user to retry.
		con = objIntrnetConnection.isConnectingToInternet();

		if (con) {

			new AsynPatientDetails(imgHeaderUser1).execute(PatientID);
		} else {

			MainActivity.showSnackbar(
					"Please check your internet connection.", "RETRY");
		}

	}

	/**
	 * The fallback applies only when the intent has no extras bundle, because getExtras then
	 * returns null and the call throws. A bundle that lacks the key returns null instead. The
	 * other three getters behave the same way.
	 */
	private String getLoginID() {

		Intent startingIntent = getIntent();

		String pid;
		try {
			pid = startingIntent.getExtras().getString("LoginID");

		} catch (Exception ex) {

			pid = "0";
		}
		return pid;
	}

	private String getPatientID() {

		Intent startingIntent = getIntent();

		String pid;
		try {
			pid = startingIntent.getExtras().getString("PatientID");

		} catch (Exception ex) {

			pid = "0";
		}
		return pid;
	}

	private String getHitUrlFlag() {

		Intent startingIntent = getIntent();

		String pid;
		try {
			pid = startingIntent.getExtras().getString("HitUrlFlag");

		} catch (Exception ex) {

			// "L" is the default server flag, where the ID getters default to "0".
			pid = "L";
		}
		return pid;
	}

	private String getUserID() {

		Intent startingIntent = getIntent();

		String pid;
		try {
			pid = startingIntent.getExtras().getString("UserID");

		} catch (Exception ex) {

			pid = "0";
		}
		return pid;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class AsynPatientDetails extends
			AsyncTask<String, Void, Void> {
		/**
		 * Replaced by the web result in doInBackground.
		 */
		DcPatientDetail objResult = new DcPatientDetail();

		private ImageView imgPat;

		public AsynPatientDetails(ImageView imgP) {

			this.imgPat = imgP;

		}

		@Override
		protected Void doInBackground(String... params) {

			// Uses the activity's PatientID field, which is the same value passed to execute.
			objResult = WebServiceAccess.invokePatientDetail(PatientID);

			return null;
		}

		@Override
		protected void onPostExecute(Void Result) {

			// Any exception here, such as from a null result or a null image path, is swallowed
			// and leaves the screen partly filled.
			try {

				loadPatientDetail(objResult);

				// The photo is loaded only when the service returned a non-empty path.
				if (!objResult.PublishImagePath.equals("")) {

					new LoadToRoundImage(imgPat)
							.execute(objResult.PublishImagePath);
				}

			} catch (Exception ex) {

			}

		}

		private void loadPatientDetail(DcPatientDetail obj) {

			lblPatientNameContainer.setText(obj.PatientName);
			lblPatientIDContainer.setText(obj.PatientCode);
			lblPatientMobileNoContainer.setText(obj.PhoneNo);
		}
	}
}
