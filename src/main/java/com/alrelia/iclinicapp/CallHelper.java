/*
 * Watches the phone's call state and, when a call rings, looks up the caller's number on a web
 * service on a background task, then draws the returned patient fields as a system overlay over
 * the call screen. start registers the call-state listener and an outgoing-call receiver, and stop
 * undoes both and removes any overlay. The handlers share state through fields. The ringing
 * handler fills the number and session IDs, and the fetch task reads them. loadPatientDetail sets
 * PatientID and bookAppointmetFlag, and the idle handler reads these to open the appointment
 * dialog after the call.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import classes.DcPatientDetail;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.SessionManager;

import java.util.List;

public class CallHelper {

	private Context ctx;
	private TelephonyManager tm;
	private CallStateListener callStateListener;
	private OutgoingReceiver outgoingReceiver;

	private Intent priIntent;
	private View mView;
	private TextView lblsubnamedisplay;
	private WindowManager mWindowManager;

	/**
	 * Static, so every instance shares it. It is set true only when an overlay with patient
	 * details is shown, and cleared on an outgoing call and at the end of each call that rang.
	 */
	public static boolean bookAppointmetFlag = false;
	private String PatientID, DoctorID, CalledPhoneNumber, HitUrlFlag,
			LoginID;
	private WindowManager.LayoutParams mParams;

	SessionManager objSession;

	public CallHelper(Context ctx) {
		this.ctx = ctx;
		callStateListener = new CallStateListener();
		outgoingReceiver = new OutgoingReceiver();
	}

	public CallHelper(Context ctx, Intent priInt) {

		this.ctx = ctx;
		priIntent = priInt;
		callStateListener = new CallStateListener();
		outgoingReceiver = new OutgoingReceiver();
	}

	/**
	 * Must run before stop, because tm is only assigned here and stop calls listen on it and
	 * unregisters the receiver registered here.
	 */
	public void start() {

		tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_NEW_OUTGOING_CALL);
		ctx.registerReceiver(outgoingReceiver, intentFilter);

	}

	public void stop() {

		tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		ctx.unregisterReceiver(outgoingReceiver);

		if (mView != null) {
			WindowManager wm = (WindowManager) ctx
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(mView);
		}
		mView = null;
	}

	/**
	 * Drives the overlay's life: RINGING starts the lookup, OFFHOOK removes the overlay once the
	 * call is answered, and IDLE removes it and may open the booking dialog.
	 */
	private class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {

			case TelephonyManager.CALL_STATE_RINGING: {
				CalledPhoneNumber = incomingNumber;
				// Session values are read fresh on each ring, so the fetch task and the later
				// dialog use the current user and server flag.
				objSession = new SessionManager(ctx.getApplicationContext());
				DoctorID =objSession.getUserID();
				LoginID = objSession.getLoginID();
				HitUrlFlag = objSession.getURLflag();
				ConsumeWebService.setHitURL(objSession);

				FetchPatientDetailTask t = new FetchPatientDetailTask();

				// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
				// lets this lookup run alongside other pending AsyncTasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					t.execute();
				}
				// onPostExecute checks this flag, so a lookup that returns after the call has
				// already gone idle shows nothing.
				wasRinging = true;
				break;
			}

			case TelephonyManager.CALL_STATE_OFFHOOK: {

				if (wasRinging) {
					// Removing the view here hides the patient card as soon as the call is
					// answered. mView is nulled so stop and IDLE don't try to remove it a second
					// time.
					if (mView != null) {
						WindowManager wm = (WindowManager) ctx
								.getSystemService(Context.WINDOW_SERVICE);
						wm.removeView(mView);
						mView = null;
					}
				}

				wasRinging = true;
				break;
			}

			case TelephonyManager.CALL_STATE_IDLE: {

				if (!wasRinging) {
					ShowToast("CALL STATE IDLE");

				} else {

					// Example: if a ring's lookup returned Member_Id plus two other fields,
					// loadPatientDetail set this flag and PatientID, so ending that call opens the
					// appointment dialog for that patient.
					if (bookAppointmetFlag) {
						ShowToast("Execute when call end PatientID=" + PatientID);

						if (PatientID != null) {

							try {
								 Intent Mem_Detail = new
								 Intent(ctx,Dilog_Patient_Appointment.class);
										// FLAG_ACTIVITY_NEW_TASK is needed because ctx need not be
										// an Activity, and starting an activity from a
										// non-Activity context requires a new task.
										Mem_Detail
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										Mem_Detail.putExtra("PatientID",
										PatientID);
										Mem_Detail.putExtra("UserID",
										DoctorID);
										Mem_Detail.putExtra("HitUrlFlag",
										HitUrlFlag);
										Mem_Detail.putExtra("LoginID",
										LoginID);
										ctx.startActivity(Mem_Detail);
							} catch (Exception ex) {
								ShowToast("Error message :" + ex.getMessage());
							}
						}
					}
					// Cleared after every ended call that rang, so the next call opens the dialog
					// only if it showed its own overlay.
					bookAppointmetFlag = false;
				}
				if (mView != null) {
					WindowManager wm = (WindowManager) ctx
							.getSystemService(Context.WINDOW_SERVICE);
					wm.removeView(mView);
					mView = null;
				}
				wasRinging = false;
				break;
			}
			}
		}
	}

	/**
	 * Static and read by onPostExecute; it is set on RINGING and cleared on IDLE.
	 */
	public static boolean wasRinging;

	/**
	 * Any outgoing call clears the booking flag, so ending a dialled call does not open the
	 * appointment dialog.
	 */
	public class OutgoingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			bookAppointmetFlag = false;
		}
	}

	@SuppressLint("NewApi")
	private class FetchPatientDetailTask extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Stays null if the web call throws.
		 */
		List<DcPatientDetail> objList;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Re-applies the server flag just before the request, using the session built in
				// the ringing handler.
				ConsumeWebService.setHitURL(objSession.getURLflag());
				objList = WebServiceAccess.invokeGetPatientDetail(
						CalledPhoneNumber, DoctorID);

			} catch (Exception ex) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Void result) {

			// objList stays null when the web call threw, because the exception is swallowed, and
			// then no overlay is shown. Nor is one shown for a call that IDLE has already ended.
			if (objList != null && wasRinging) {
				loadPatientDetail(objList);
			}

		}
	}

	/**
	 * Builds the overlay only when the list has more than one entry; a null, empty or single-entry
	 * list leaves mView and the flag untouched. Every entry other than Member_Id becomes a
	 * horizontal "name : value" row in tableLayoutMember. Example: entries Member_Id, Name and Age
	 * give two rows, and PatientID takes Member_Id's value.
	 */
	public void loadPatientDetail(final List<DcPatientDetail> objMember) {

		if (objMember != null) {

			if (objMember.size() > 1) {

				bookAppointmetFlag = true;

				mView = ((LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dynamicmemberdetail, null);

				LinearLayout tableLayoutMember = (LinearLayout) mView
						.findViewById(R.id.tableLayoutMember);

				for (int i = 0; i < objMember.size(); i++) {

					// The member id is kept, not shown as a row
					if (objMember.get(i).ParaName.equals("Member_Id")) {

						PatientID = objMember.get(i).ParaValue;

						continue;
					}

					LinearLayout tbrow = new LinearLayout(
							ctx.getApplicationContext());

					ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					tbrow.setLayoutParams(p);

					tbrow.setOrientation(LinearLayout.HORIZONTAL);

					TextView t1v = new TextView(
							ctx.getApplicationContext());
					t1v.setText(objMember.get(i).ParaName);
					t1v.setTextColor(Color.BLACK);
					t1v.setGravity(Gravity.LEFT);
					t1v.setSingleLine(false);

					tbrow.addView(t1v);

					TextView t3v = new TextView(
							ctx.getApplicationContext());
					// The separator view is added before its text is set. The row still reads
					// name, separator, value, because the order of the addView calls sets the
					// position.
					tbrow.addView(t3v);
					t3v.setText(" : ");
					t3v.setTextColor(Color.BLACK);

					TextView t2v = new TextView(
							ctx.getApplicationContext());
					t2v.setText(objMember.get(i).ParaValue);
					t2v.setTextColor(Color.BLACK);
					t2v.setSingleLine(false);
					t2v.setGravity(Gravity.LEFT);
					t2v.setHorizontalScrollBarEnabled(false);

					tbrow.addView(t2v);

					tableLayoutMember.addView(tbrow);
				}

				// Retrieve window manager from context for later use in
				// adding/removing the overlay

				mParams = new WindowManager.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						10,
						10,
						WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						PixelFormat.TRANSLUCENT);

				// With CENTER gravity, the x and y of 10 given above are offsets from the centre.
				// The flags keep the overlay from taking key focus and let touches outside it
				// reach the call screen beneath.
				mParams.gravity = Gravity.CENTER;
				mParams.setTitle("Window test");

				mWindowManager = (WindowManager) ctx
						.getSystemService(Context.WINDOW_SERVICE);

				// The overlay stays up until OFFHOOK, IDLE or stop removes it through mView.
				mWindowManager.addView(mView, mParams);
			}
		}
	}

	public void ShowToast(String Message) {
	}
}
