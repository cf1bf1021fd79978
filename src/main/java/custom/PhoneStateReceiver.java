/*
 * Detects incoming calls from patients and offers to book them an appointment. On ringing, with
 * call detection switched on, it resets the stored call-detect flag to "0" and, if online, starts
 * FetchPatientDetailTask to look up the caller's number; the result reaches loadPatientDetail on
 * the main thread. A match stores the patient id, sets the flag to "1" and opens a caller-details
 * screen. A later idle broadcast then finds that id and flag, opens the appointment screen once
 * and resets the flag.
 */
package custom;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import classes.DcPatientDetail;
import classes.WebServiceAccess;

import com.alrelia.iclinicapp.CallDetectDialog;
import com.alrelia.iclinicapp.Dilog_Patient_Appointment;

import java.util.List;

public class PhoneStateReceiver extends BroadcastReceiver {

	private Intent priIntent;
	/**
	 * Static, so its value outlives a single receiver object; the ringing branch reads it and then
	 * sets it false.
	 */
	public static boolean wasRinging;
	private String DoctorID;
	private String CalledPhoneNumber;
	private String HitUrlFlag;
	private String PatientID;
	private String LoginID;
	private boolean con;
	private Context ctx;
	private TextView lblsubnamedisplay;
	private TelephonyManager tm;
	Dialog dialog;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private View mView;
	SessionManager objSession;
	/**
	 * Set true by loadPatientDetail when a lookup returns more than one entry; cleared by the
	 * ringing branch whenever wasRinging is true.
	 */
	public static boolean bookAppointmetFlag = false;
	String Patient_name = "";
	String Patient_Code = "";
	String Blood_Group = "";
	String Last_Visit_Date = "";
	String Address = "";
	InternetConnectionDectector objIntrnetConnection;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ctx = context;
			objSession = new SessionManager(ctx.getApplicationContext());

			// A broadcast without a state extra makes the equals calls below throw, which the
			// outer catch only logs.
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			String incomingNumber = intent
					.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

			objIntrnetConnection = new InternetConnectionDectector(ctx);

			// getCallDetect defaults to false, so ringing is ignored until detection has been
			// switched on.
			if ((state.equals(TelephonyManager.EXTRA_STATE_RINGING)) && objSession.getCallDetect() ) {
			
				CalledPhoneNumber = incomingNumber;

				// Clearing the flag first means only a lookup that finishes for this call can set
				// it back to "1" for the idle branch.
				objSession.setCallDetectFlag("0");

				DoctorID = objSession.getUserID();
				LoginID = objSession.getLoginID();
				HitUrlFlag = objSession.getURLflag();

				ConsumeWebService.setHitURL(objSession);

				// Offline, no lookup runs and the flag stays "0", so the idle branch opens
				// nothing.
				con = objIntrnetConnection.isConnectingToInternet();

				// Look up the caller as a patient in the background
				if (con) {
					FetchPatientDetailTask t = new FetchPatientDetailTask();
					// Runs asynchronously; its result is applied later by onPostExecute, not
					// before the code below.
					t.execute();
				}

				if (wasRinging) {

					if (bookAppointmetFlag) {
						if (PatientID != null) {
							try {

								Intent intent1 = new Intent(ctx,
										Dilog_Patient_Appointment.class);
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent1.putExtra("PatientID", PatientID);
								intent1.putExtra("UserID", DoctorID);
								intent1.putExtra("HitUrlFlag", HitUrlFlag);
								intent1.putExtra("LoginID", LoginID);
								ctx.startActivity(intent1);
							} catch (Exception ex) {

							}
						}
					}

					bookAppointmetFlag = false;

				}
				if (mView != null) {
					WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
					wm.removeView(mView);
					mView = null;
				}

				wasRinging = false;

			}
			if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

				

			}
			// If no patient id was ever stored, getPatientID returns null and the equals call ends
			// in the outer catch.
			if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

				// After the call ends, offer to book an appointment for a recognised patient
				String patinetId = objSession.getPatientID();
				String flag = objSession.getCallDetectFlag();
				if (!patinetId.equals("")) {

					if (flag.equals("1")) {

						// Reset before launching so later idle broadcasts do not reopen the
						// appointment screen for the same call.
						objSession.setCallDetectFlag("0");
						
						Intent intent1 = new Intent(ctx,Dilog_Patient_Appointment.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.putExtra("PatientID", patinetId);
						intent1.putExtra("UserID", objSession.getUserID());
						intent1.putExtra("HitUrlFlag", objSession.getURLflag());
						intent1.putExtra("LoginID", objSession.getLoginID());
						ctx.startActivity(intent1);
					
					}

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the list as name/value pairs and acts only when it has more than one entry. For
	 * example, a Member_Id entry of "42" plus a Patient Name entry gives PatientID "42", stored
	 * with flag "1", and opens the caller-details screen. Unknown names are skipped, and a
	 * repeated name keeps its last value.
	 */
	public void loadPatientDetail(List<DcPatientDetail> objMember) {

		if (objMember != null) {
			if (objMember.size() > 1) {
				bookAppointmetFlag = true;
				for (int i = 0; i < objMember.size(); i++) {
					if (objMember.get(i).ParaName.equals("Member_Id")) {
						PatientID = objMember.get(i).ParaValue;
						// Persisted because the idle broadcast may be handled by a different
						// receiver object that only sees the preferences.
						objSession.setPatientTD(PatientID);
						objSession.setCallDetectFlag("1");
					} else if (objMember.get(i).ParaName.equals("Patient Name")) {
						Patient_name = objMember.get(i).ParaValue;
					} else if (objMember.get(i).ParaName.equals("Blood Group")) {
						Blood_Group = objMember.get(i).ParaValue;
					} else if (objMember.get(i).ParaName.equals("Patient Code")) {
						Patient_Code = objMember.get(i).ParaValue;
					} else if (objMember.get(i).ParaName.equals("Last Visit Date")) {
						Last_Visit_Date = objMember.get(i).ParaValue;
					} else if (objMember.get(i).ParaName.equals("Address")) {
						Address = objMember.get(i).ParaValue;
					}
				}
				// Without a Member_Id entry PatientID keeps its earlier value, null on a fresh
				// receiver, and then no screen opens.
				if (PatientID != null) {

					Intent nw = new Intent(ctx, CallDetectDialog.class);
					nw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					nw.putExtra("patientName", Patient_name);
					nw.putExtra("patientCode", Patient_Code);
					nw.putExtra("bloodGroup", Blood_Group);
					nw.putExtra("address", Address);
					nw.putExtra("lastVisitDate", Last_Visit_Date);
					nw.putExtra("patienttd", PatientID);
					ctx.startActivity(nw);
				}

			}
		}
	}

	/**
	 * Reads CalledPhoneNumber and DoctorID from the enclosing receiver, which onReceive sets
	 * before execute.
	 */
	private class FetchPatientDetailTask extends
			AsyncTask<Void, Void, Void> {

		List<DcPatientDetail> objList;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				ConsumeWebService.setHitURL(objSession.getURLflag());
				// Any exception is swallowed and leaves objList null, so onPostExecute does
				// nothing.
				objList = WebServiceAccess.invokeGetPatientDetail(CalledPhoneNumber,DoctorID);

			} catch (Exception ex) {

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		/**
		 * AsyncTask calls this on the main thread after doInBackground, so the screen launch
		 * happens there.
		 */
		@Override
		protected void onPostExecute(Void result) {

			if (objList != null) {
				loadPatientDetail(objList);
			}

		}

	}

}
