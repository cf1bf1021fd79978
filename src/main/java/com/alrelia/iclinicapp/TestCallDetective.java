/*
 * Builds and shows, from its constructor, a title-less dialog that fills the call_detective layout
 * with one patient's name, code, blood group, last visit date and address. Everything happens
 * during construction, so creating an instance is enough to display it.
 */
package com.alrelia.iclinicapp;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class TestCallDetective {

	private TextView textViewPatientName, textViewPatientCode,
			textViewBloodGroup, textViewLastVisitDate, textViewAddress;
	private Button btnClose;

	String patientId;
	String patientName;
	String bloodGroop;
	String patientCode;
	String address;
	String lastVisitDate;
	Dialog dialog;
	Context ctx;

	public TestCallDetective(Context ctx1, String Patient_name,
			String Patient_Code, String Blood_Group, String Address,
			String Last_Visit_Date, String PatientID) {

		ctx = ctx1;
		patientId = PatientID;
		patientName = Patient_name;
		bloodGroop = Blood_Group;
		patientCode = Patient_Code;
		address = Address;
		lastVisitDate = Last_Visit_Date;
		loadContro();

	}

	private void loadContro() {
		// Built on the application context rather than an activity, so the window is given the
		// system alert type; without an overlay type the dialog would have no window token to
		// attach to.
		dialog = new Dialog(ctx.getApplicationContext());
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.call_detective);

		// Touching outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);

		textViewPatientName = (TextView) dialog
				.findViewById(R.id.textViewPatientName);
		textViewPatientCode = (TextView) dialog
				.findViewById(R.id.textViewPatientCode);
		textViewBloodGroup = (TextView) dialog
				.findViewById(R.id.textViewBloodGroup);
		textViewLastVisitDate = (TextView) dialog
				.findViewById(R.id.textViewLastVisitDate);
		textViewAddress = (TextView) dialog.findViewById(R.id.textViewAddress);

		textViewPatientName.setText(patientName);
		textViewPatientCode.setText(patientCode);
		textViewBloodGroup.setText(bloodGroop);
		textViewLastVisitDate.setText(lastVisitDate);
		textViewAddress.setText(address);

		dialog.show();

	}

}
