package com.alrelia.iclinicapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import classes.DcAnnouncement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Announcements extends Fragment implements
		View.OnClickListener {

	List<DcAnnouncement> announcementList;

	String CTpart1;
	String CTpart2;

	private int CThh;
	private int CTmm;

	
	// Selected patients details
	List<DcAnnouncement> objcSeleltedPatients;

	int lastIndexSeletedPatients = 0;
	boolean flagRemooveSelectedPatients = false;
	private Button btn_moreDetailsSeletedPatient;

	private int tempSelectedCheckBoxSow = 4;
	private int sendToContactsIs = 1;

	private Spinner spnFirstTimeDay;
	private Spinner spnSecondTimeDay;
	private Spinner spnThirdTimeDay;
	private Spinner spnFirstTimespinner;
	private Spinner spnSecondTime;
	private Spinner spnThirdTime;

	private ProgressDialog ringProgressDialogPopup;

	private LinearLayout ResultContainer;

	private String presentDate;
	Date TodayCurrentDate = null;
	Date selectedEventDate = null;

	private MainActivity mainActivity;

	/**
	 * keyCode is ignored; MainActivity is started again only when mainActivity is set.
	 */
	public void myOnKeyDown(int keyCode) {
		if (mainActivity != null) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
		}
	}

	
	private void validationOnTime(String strTimeValue, int timeValue) {

		String eventDateTime = null;
		try {
			eventDateTime = getHoursData(strTimeValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// getHoursData must return three space-separated parts: a yyyy-MM-dd date, an "hh:mm" time
		// and an AM or PM marker.
		String[] EVDateTime = eventDateTime.split(" ");
		String EVDate = EVDateTime[0];
		String EVTime = EVDateTime[1];
		String EVam_pm = EVDateTime[2];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tempDateFormate = getTimeSlotFromClockPicker1(EVDate);

		Date CDate = null;
		Date EDate = null;

		String tempPreDate = getTimeSlotFromClockPicker(presentDate);

		try {
			CDate = sdf.parse(tempPreDate);
			EDate = sdf.parse(EVDate);

		} catch (ParseException e) {

			e.printStackTrace();
		}

		// On the same day the times are compared on the 12-hour clock, using CTpart1, CTpart2,
		// CThh and CTmm, which must already hold the current time, marker, hour and minute.
		if (CDate.equals(EDate)) { // Checking both same or not
			Date ct = null;
			Date et = null;
			String[] HHMMEVTime = EVTime.split(":");
			int EThh = Integer.parseInt(HHMMEVTime[0]);
			int ETmm = Integer.parseInt(HHMMEVTime[1]);

			SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
			try {
				ct = parser.parse(CTpart1);
				et = parser.parse(EVTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A PM current time against an AM event on the same day means the event has already
			// passed.
			if (CTpart2.equals("PM") && EVam_pm.equals("AM")) {// Checking AM
																// and PM
				ValidationDialog("We can't set the reminder at "
						+ tempDateFormate + " " + EVTime + " " + EVam_pm,
						timeValue);

			} else if (ct.equals(et) && CTpart2.equals(EVam_pm)) {// Checking
																	// time also
																	// same or
				// not
				ValidationDialog("we can't set the reminder at "
						+ tempDateFormate + " " + EVTime + " " + EVam_pm,
						timeValue);

			} else if (CTpart2.equals(EVam_pm)) {// checking hours
													// also

				if (CThh == EThh && CTmm > ETmm) { // checking minutes also
					// Within the same hour only a later current minute rejects; equal hour and
					// minute was already caught by the earlier branch.
					ValidationDialog("We can't set the reminder at "
							+ tempDateFormate + " " + EVTime + " " + EVam_pm,
							timeValue);

				} else if (EThh == 12 && EVam_pm.equals("AM")) {// 12 AM is
																// compared as
																// hour 0
					EThh = EThh - 12;
					if (CThh > EThh) {

						ValidationDialog("We can't set the reminder at "
								+ tempDateFormate + " " + EVTime + " " + EVam_pm,
								timeValue);

					}

				} else if (CThh > EThh) {

					// Hours compare as 12-hour values with matching markers, so a current 3
					// against an event at 2 is rejected while 3 against 4 passes.
					ValidationDialog("We can't set the reminder at "
							+ tempDateFormate + " " + EVTime + " " + EVam_pm,
							timeValue);
				}
			}
		}
		
		// An earlier event date is rejected whatever the time, and a later date passes with no
		// further check.
		if (CDate.after(EDate)) {
			ValidationDialog("We can't set the reminder at " + tempDateFormate + " " + EVTime + " " + EVam_pm, timeValue);
		}

		if (CDate.before(EDate)) {

		}
		

	}

	private String tempDateShow;

	/**
	 * dayValue 1, 2 or 3 picks how many days before the event the reminder falls; any other value
	 * checks nothing. Only dates are compared, so a reminder falling today passes.
	 */
	private void validationOnDate(int dayValue, int spinnerValidationValue) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if (dayValue == 1) {
			String temDate = getDateAndTime("One day before the event");

			tempDateShow = getTimeSlotFromClockPicker1(temDate);

			try {
				// The converted present date is parsed as yyyy-MM-dd, so
				// getTimeSlotFromClockPicker must give that shape; getTimeSlotFromClockPicker1
				// feeds the text shown in the dialog.
				TodayCurrentDate = sdf
						.parse(getTimeSlotFromClockPicker(presentDate));
				selectedEventDate = sdf.parse(temDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (TodayCurrentDate.after(selectedEventDate)) {
				ValidationDialog("We can't set the reminder on " + tempDateShow,
						spinnerValidationValue);

			}

		} else if (dayValue == 2) {

			String temDate = getDateAndTime("Two days before the event");

			tempDateShow = getTimeSlotFromClockPicker1(temDate);

			try {
				TodayCurrentDate = sdf
						.parse(getTimeSlotFromClockPicker(presentDate));
				selectedEventDate = sdf.parse(temDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (TodayCurrentDate.after(selectedEventDate)) {

				ValidationDialog("We can't set the reminder on " + tempDateShow,
						spinnerValidationValue);

			}

		} else if (dayValue == 3) {

			String temDate = getDateAndTime("Three days before the event");

			tempDateShow = getTimeSlotFromClockPicker1(temDate);

			try {
				TodayCurrentDate = sdf
						.parse(getTimeSlotFromClockPicker(presentDate));
				selectedEventDate = sdf.parse(temDate);

			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (TodayCurrentDate.after(selectedEventDate)) {

				ValidationDialog("We can't set the reminder on " + tempDateShow,
						spinnerValidationValue);

			}

		}

	}


	public void showPopup() {

		if (mainActivity != null) {

			ringProgressDialogPopup = ProgressDialog.show(mainActivity,
					"Please wait...", "Loading details...", true);
			ringProgressDialogPopup.setCancelable(true);
		}

	}

	/**
	 * Both hide methods dismiss whichever dialog was shown last, because showPopup and showPopup1
	 * share ringProgressDialogPopup.
	 */
	public void hidePopup() {
		if (ringProgressDialogPopup != null) {

			ringProgressDialogPopup.dismiss();
		}

	}

	public void showPopup1() {

		if (mainActivity != null) {

			ringProgressDialogPopup = ProgressDialog.show(mainActivity,
					"Please wait...", "Sending details...", true);
			ringProgressDialogPopup.setCancelable(true);
		}

	}

	public void hidePopup1() {
		if (ringProgressDialogPopup != null) {

			ringProgressDialogPopup.dismiss();
		}

	}

	// To show selected items

	private void getSelectedItems(int tempSelectedCheckBox) {

		Context context = getActivity();

		LayoutInflater Maininflater = mainActivity.getLayoutInflater();
		ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
				android.R.id.content);

		ResultContainer.removeAllViews();

		// Rows stop at lastIndexSeletedPatients or the size of objcSeleltedPatients, whichever is
		// smaller, though each row takes its record from announcementList.
		for (int i = 0; i < lastIndexSeletedPatients
				&& i < objcSeleltedPatients.size(); i++) {

			AnnouncementDetails announcementDetails = new AnnouncementDetails();
			View addView = announcementDetails.getViewBlock(Maininflater,
					Maincontainer, announcementList.get(i), i, this, context,
					tempSelectedCheckBox, sendToContactsIs);

			ResultContainer.addView(addView);

		}

		// The button shows only while announcementList holds records past
		// lastIndexSeletedPatients.
		if (announcementList.size() > 0
				&& lastIndexSeletedPatients < announcementList.size()) {

			btn_moreDetailsSeletedPatient = new Button(getActivity());
			btn_moreDetailsSeletedPatient.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 100));

			btn_moreDetailsSeletedPatient.setText("Show more records");
			btn_moreDetailsSeletedPatient
					.setBackgroundResource(R.drawable.button_gradient);

			btn_moreDetailsSeletedPatient.setTextColor(Color
					.parseColor("#ffffff"));

			btn_moreDetailsSeletedPatient.setTextSize(getResources()
					.getDimension(R.dimen.textsize));

			// Inserted at index lastIndexSeletedPatients, just after the rows drawn above.
			ResultContainer.addView(btn_moreDetailsSeletedPatient,
					lastIndexSeletedPatients);

			btn_moreDetailsSeletedPatient.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking hides the button and reloads through loadAnnouncementDetails with
					// tempSelectedCheckBoxSow, which starts at 4.
					flagRemooveSelectedPatients = false;

					btn_moreDetailsSeletedPatient.setVisibility(View.GONE);
					loadAnnouncementDetails(objcSeleltedPatients,
							tempSelectedCheckBoxSow);
				}
			});

		}

	}


	/**
	 * Names cross over: this DayTime helper fills spnThirdTime, while
	 * addItemOnSpnnirStatusThirdTime fills spnThirdTimeDay; the First and Second pairs do the
	 * same.
	 */
	private void addItemOnSpnnirStatusThirdDayTime(String[] Name) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < Name.length; i++) {

			list.add(Name[i]);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list);
		spnThirdTime.setAdapter(dataAdapter);

	}

	private void addItemOnSpnnirStatusSecondDayTime(String[] Name) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < Name.length; i++) {

			list.add(Name[i]);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list);
		spnSecondTime.setAdapter(dataAdapter);

	}

	private void addItemOnSpnnirStatusFirstDayTime(String[] Name) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < Name.length; i++) {

			list.add(Name[i]);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list);
		spnFirstTimespinner.setAdapter(dataAdapter);

	}

	private void addItemOnSpnnirStatusThirdTime(String[] Name) {

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < Name.length; i++) {

			list.add(Name[i]);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list);
		spnThirdTimeDay.setAdapter(dataAdapter);

	}

	private void addItemOnSpnnirStatusSecondTime(String[] Name) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < Name.length; i++) {

			list.add(Name[i]);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list);
		spnSecondTimeDay.setAdapter(dataAdapter);

	}

	private void addItemOnSpnnirStatusFirstTime(String[] Name) {
		List<String> list = new ArrayList<String>();

		for (int i = 0; i < Name.length; i++) {

			list.add(Name[i]);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list);
		spnFirstTimeDay.setAdapter(dataAdapter);

	}
}
