/*
 * Settings screen with a switch that turns incoming-call detection on and off. onCreateView
 * restores the stored choice from SessionManager, then attaches a listener that updates the status
 * label, saves the choice and starts or stops CallDetectService through the hosting MainActivity.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import custom.ConsumeWebService;
import custom.SessionManager;

@SuppressLint("NewApi")
public class Setting extends Fragment {

	private TextView message;
	private MainActivity mainActivity;
	private CallHelper objCallHelper;
	private Switch btnCallDetect;
	private TextView txtStatusShow;
	private int flg = 0;
	private boolean detectEnabled;
	SessionManager objSession;
	String LoginID;
	Dialog dialog;
	Button btnYes, btnNo;
	LinearLayout HeaderContainer, FooterContainer;

	public Setting() {

	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.setting, container, false);

		// The cast requires the fragment to be hosted by MainActivity.
		mainActivity = ((MainActivity) getActivity());
		txtStatusShow = (TextView) rootView.findViewById(R.id.txtStatusShow);
		btnCallDetect = (Switch) rootView.findViewById(R.id.btnCallDetect);

		// container must be non-null here, since its context builds the session.
		objSession = new SessionManager(container.getContext());
		// Runs before the change listener is set below, so restoring the stored state only updates
		// the switch and label and does not start or stop the service.
		setDetectTextEnabled(objSession.getCallDetect());

		ShowToast("UserID=" + objSession.getUserID() + ",Call="
				+ objSession.getCallDetect());

		ConsumeWebService.setHitURL(objSession);
		LoginID = objSession.getLoginID();

		btnCallDetect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						// Order: label and switch, then stored value, then service. The switch
						// already holds this value, so setChecked does not fire the listener
						// again. Any exception is swallowed, leaving the steps already run in
						// place.
						boolean flag=isChecked;
						try {
							setDetectTextEnabled(flag);
							objSession.setCallDetect(flag);
							setDetectEnabled(flag);
							ShowToast("UserID=" + objSession.getUserID()
									+ ",Call=" + objSession.getCallDetect());
						} catch (Exception e) {
						}
					}
				});

		return rootView;
	}

	/*
	 * Returns to MainActivity when the physical back key is pressed
	 */
	public void myOnKeyDown(int key_code) {
		// key_code is ignored; a new MainActivity is started only once onCreateView has stored the
		// activity.
		if (mainActivity != null) {
			Intent intent = new Intent(mainActivity, MainActivity.class);
			startActivity(intent);
		}
	}

	@SuppressLint("NewApi")
	private void setDetectTextEnabled(boolean enable) {
		// Records the state and syncs switch and label without touching the service.
		detectEnabled = enable;

		btnCallDetect.setChecked(enable);
		if (enable) {
			txtStatusShow.setText("Incoming call detect service is ON");
		} else {
			txtStatusShow.setText("Incoming call detect service is OFF");
		}

	}

	/**
	 * Does nothing before onCreateView has stored the activity. Enabling starts the service and
	 * stores InstallID "1"; disabling stops it and stores "0". Exceptions from the service calls
	 * are ignored.
	 */
	private void setDetectEnabled(boolean enable) {
		if (mainActivity != null) {
			detectEnabled = enable;
			Intent intent = new Intent(mainActivity, CallDetectService.class);
			try {
				if (enable) {
					mainActivity.startService(intent);
					objSession.setInstallID("1");
					txtStatusShow.setText("Incoming call detect service is ON");

				} else {
					mainActivity.stopService(intent);
					objSession.setInstallID("0");
					txtStatusShow
							.setText("Incoming call detect service is OFF");
				}

			} catch (Exception e) {
			}
		}
	}

	public void ShowToast(String Message) {

	}

}
