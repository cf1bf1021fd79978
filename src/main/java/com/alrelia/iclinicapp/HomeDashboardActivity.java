/*
 * A home dashboard fragment whose image buttons each forward to
 * MainActivity.selectItemOnHomeDashBoard, but only when the device is online. On creation, it
 * fetches today's appointment statistics in the background and shows the total count in a badge on
 * the appointment button. The task is kept in ar so that onDestroyView can cancel it. showPopup
 * and hidePopup share the single progress dialog field.
 */
package com.alrelia.iclinicapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.Toast;

import classes.DcAppointmentDetail;
import classes.WebServiceAccess;

import custom.AppController;
import custom.BadgeView;
import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeDashboardActivity extends Fragment implements View.OnClickListener {
	InternetConnectionDectector objIntrnetConnection;
	private ImageButton ImgBtnAppointment, ImgBtnELocker,ImgBtnEConsult, ImgBtnAnnouncement, ImgBtnPaymentDues,ImgBtnPatientRegistration, ImgBtnGroups, ImgBtnSendReferral,ImgBtnMange,ImgBtnAddStaff;
	private Fragment fragment = null;
	private MainActivity objMainActivity;
	private SessionManager objSessionManager;
	private String UserID;
	private boolean con;
	private Context ctx;
	private ProgressDialog ringProgressDialogPopup;
	/**
	 * Created in onCreateView after the statistics task starts. onPostExecute runs on the main
	 * thread, which cannot happen before onCreateView returns, so the badge always exists by the
	 * time its text is set.
	 */
	private BadgeView badge1;
	/**
	 * Stays null when the fragment is logged out or offline; onDestroyView checks this before
	 * cancelling.
	 */
	private AysnFetchAppointmentStatistics ar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_home_dashboard,container, false);
		objMainActivity = (MainActivity) getActivity();
		objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
		objSessionManager = new SessionManager(container.getContext());
		// Read before the login check, so it is set even on the logged-out path.
		UserID=objSessionManager.getUserID();
		// When logged out, the activity is finished and the login screen opened, and nothing
		// below is set up (a logged-out session has no service URL flag).
		if(!objSessionManager.isLoggedIn()&&objMainActivity!=null){
			Intent i = new Intent(objMainActivity, Doctor_Userlogin.class);
			objMainActivity.finish();
			startActivity(i);
			return rootView;
		}
		ConsumeWebService.setHitURL(objSessionManager);
		ImgBtnAppointment = (ImageButton) rootView.findViewById(R.id.ImgBtnAppointment);
		ImgBtnAppointment.setOnClickListener(this);
		ImgBtnELocker = (ImageButton) rootView.findViewById(R.id.ImgBtnELocker);
		ImgBtnELocker.setOnClickListener(this);
		ImgBtnEConsult = (ImageButton) rootView.findViewById(R.id.ImgBtnEConsult);
		ImgBtnEConsult.setOnClickListener(this);
		ImgBtnAnnouncement = (ImageButton) rootView.findViewById(R.id.ImgBtnAnnouncement);
		ImgBtnAnnouncement.setOnClickListener(this);
		ImgBtnPaymentDues = (ImageButton) rootView.findViewById(R.id.ImgBtnPaymentDues); 
		ImgBtnPaymentDues.setOnClickListener(this);
		ImgBtnPatientRegistration = (ImageButton) rootView.findViewById(R.id.ImgBtnPatientRegistration); 
		ImgBtnPatientRegistration.setOnClickListener(this);
		ImgBtnGroups = (ImageButton) rootView.findViewById(R.id.ImgBtnGroups);  
		ImgBtnGroups.setOnClickListener(this);
		ImgBtnSendReferral = (ImageButton) rootView.findViewById(R.id.ImgBtnSendReferral); 
		ImgBtnSendReferral.setOnClickListener(this);
		ImgBtnMange = (ImageButton) rootView.findViewById(R.id.ImgBtnMange); 
		ImgBtnMange.setOnClickListener(this);
		ImgBtnAddStaff = (ImageButton) rootView.findViewById(R.id.ImgBtnAddStaff); 
		ImgBtnAddStaff.setOnClickListener(this);
		// Statistics are requested only when online. The blocking dialog stays up until
		// onPostExecute or onDestroyView hides it.
		con = objIntrnetConnection.isConnectingToInternet();
		    if (con) {
		    	showPopup();
				ar =new HomeDashboardActivity.AysnFetchAppointmentStatistics();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API's available on Honeycomb +
					ar.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					ar.execute();
			} else 
				MainActivity.showSnackbar("Please check your internet connection.","RETRY");
		    // The badge is created even when offline; in that case it simply receives no count.
		    badge1=new BadgeView(getActivity(), ImgBtnAppointment);
		    badge1.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			// Slides 100 pixels in from the left to its resting place with a bounce, over 1000 ms.
			TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
			anim.setInterpolator(new BounceInterpolator());
			anim.setDuration(1000);
			badge1.toggle(anim, null);
		return rootView;
	}
	// The statistics request and its dialog end with the view, e.g. when the screen is rotated.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (ar != null) {
			// A cancelled AsyncTask does not call onPostExecute, so the badge and toast code do
			// not run for a destroyed view.
			ar.cancel(true);
		}
		hidePopup();
	}
	public void showPopup() {
		if (objMainActivity != null) {
			ringProgressDialogPopup = ProgressDialog.show(objMainActivity,
					"Please wait...", "Processing your request...", true);
			// Not cancelable, so the back key cannot dismiss it; only hidePopup closes it.
			ringProgressDialogPopup.setCancelable(false);
		}
	}
	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}
	public void myOnKeyDown(int KEY_CODE) {
		if (objMainActivity != null) {
		}
	}
	/**
	 * Connectivity is checked again at tap time. The numbers are MainActivity item indices:
	 * appointment 5, e-consult 6, e-locker 7, announcement 8, payment dues 9, patient registration
	 * 10, groups 11, referral 12, manage 13, add staff 14.
	 */
	@Override
	public void onClick(View view) {
			if (view.getId() == R.id.ImgBtnAppointment) {
				if (objMainActivity != null) {
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						objMainActivity.selectItemOnHomeDashBoard(AppController.displayView_Appointment);
					} else
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
				}
			}else if(view.getId()==R.id.ImgBtnELocker){ 
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						objMainActivity.selectItemOnHomeDashBoard(AppController.displayView_ELocker);
			      }else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 	
			    }
			}else if(view.getId()==R.id.ImgBtnEConsult){
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
			           objMainActivity.selectItemOnHomeDashBoard(AppController.displayView_EConsult);
				    }
					else
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
				}
			}else if(view.getId()==R.id.ImgBtnAnnouncement){ 
			    if(objMainActivity!=null){
			    	con = objIntrnetConnection.isConnectingToInternet();
					if (con)
			           objMainActivity.selectItemOnHomeDashBoard(AppController.displayView_Announcement);
					else
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
			    }
			}else if(view.getId()==R.id.ImgBtnPaymentDues){  
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) 
						objMainActivity.selectItemOnHomeDashBoard(AppController.displayView_PaymentDues);
					else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
			    }
			}else if(view.getId()==R.id.ImgBtnPatientRegistration){ 
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) 
						 objMainActivity.selectItemOnHomeDashBoard(10);
					else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
			    }
			}else if(view.getId()==R.id.ImgBtnGroups){
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) 
					  objMainActivity.selectItemOnHomeDashBoard(11);
					else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 	
			    }
			}else if(view.getId()==R.id.ImgBtnSendReferral){
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) 
						objMainActivity.selectItemOnHomeDashBoard(12);
					else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
		        }
			}else if(view.getId()==R.id.ImgBtnMange){ 
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) 
						objMainActivity.selectItemOnHomeDashBoard(13);
					else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
			    }			  
			}else if(view.getId()==R.id.ImgBtnAddStaff){ 
				if(objMainActivity!=null){
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) 
					objMainActivity.selectItemOnHomeDashBoard(14);
					else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
				}
			}
			
	}
	
	
	private class AysnFetchAppointmentStatistics extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts as an empty object, and doInBackground replaces it with the service result. A
		 * null TotalCount is treated as a failed request.
		 */
		DcAppointmentDetail objAppointment = new DcAppointmentDetail();
		@Override
		protected Void doInBackground(Void... params) {
			// Formats today's date as two-digit day, two-digit month and four-digit year,
			// separated by slashes.
			String Date1 = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			objAppointment = WebServiceAccess.invokeAppointmentStatistics(UserID,Date1,"0");
			return null;
		}

		@Override
		protected void onPostExecute(Void Result) {
			// The dialog is hidden first so that it closes on both the success and the failure
			// branch.
			hidePopup();
			if (objAppointment.TotalCount!= null)
			{
				badge1.setText(objAppointment.TotalCount);
			}
			
			else {
				Toast.makeText(objMainActivity, "Something went wrong. Please try again",Toast.LENGTH_LONG).show();
			}

		}
	}
}
