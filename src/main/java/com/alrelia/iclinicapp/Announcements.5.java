package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import classes.DcAnnouncement;
import classes.DcAnnouncementGroupDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Announcements extends Fragment implements View.OnClickListener {
	private MainActivity mainActivity;
	private LinearLayout ResultContainer, ResultContainer1;
	private LinearLayout Ly_RadioButton;
	private RelativeLayout Rl_SendToAll, Rl_SendToSelectedPatients,
			Rl_SendToVenders, Rl_SendToReferral, RlResultContainer1,
			RlResultContainer;
	private Button btn_moreDetailsSeletedPatient;
	private EditText txtEventDate;
	private String tempGroupID = "";
	private int tempCount = 0, chkpatientCount = 0, year, month, day;
	private String hours, setAm_Pm, setTxtEventTime;
	private int tempBackButton;
	private int tempSelectedCheckBoxSow = 4;
	private int sendToContactsIs = 1;

	/* Back from the selected view details to the send-to-all screen */
	public void AfterSelectViewDetailsClickOnBackbutton() {
		RlResultContainer.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.VISIBLE);
		Rl_SendToSelectedPatients.setVisibility(View.GONE);
		RlResultContainer1.setVisibility(View.GONE);
	}

	/**
	 * Each Back method resets the selected-patients paging state and empties ResultContainer, so
	 * the next load starts again at record 0. The send-to-all counters are left as they are.
	 */
	public void BackToVenders() {
		Ly_RadioButton.setVisibility(View.GONE);
		Rl_SendToSelectedPatients.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.GONE);
		Rl_SendToVenders.setVisibility(View.VISIBLE);
		Rl_SendToReferral.setVisibility(View.GONE);
		chkpatientCount = 0;
		tempCount = 0;
		objcSeleltedPatients.clear();
		lastIndexSeletedPatients = 0;
		flagRemooveSelectedPatients = false;
		ResultContainer.removeAllViews();
	}

	public void BackToSendToSelectedPatients() {
		// tempBackButton is passed as the last argument when building send-to-all rows.
		tempBackButton = 1;
		Ly_RadioButton.setVisibility(View.GONE);
		Rl_SendToSelectedPatients.setVisibility(View.VISIBLE);
		Rl_SendToAll.setVisibility(View.GONE);
		chkpatientCount = 0;
		tempCount = 0;
		objcSeleltedPatients.clear();
		lastIndexSeletedPatients = 0;
		flagRemooveSelectedPatients = false;
		ResultContainer.removeAllViews();
	}

	public void BAckToReferrals() {
		Ly_RadioButton.setVisibility(View.GONE);
		Rl_SendToSelectedPatients.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.GONE);
		Rl_SendToVenders.setVisibility(View.GONE);
		Rl_SendToReferral.setVisibility(View.VISIBLE);
		chkpatientCount = 0;
		tempCount = 0;
		objcSeleltedPatients.clear();
		lastIndexSeletedPatients = 0;
		flagRemooveSelectedPatients = false;
		ResultContainer.removeAllViews();
	}

	/**
	 * Zero-pads day and month of a d/M/yyyy date, for example "3/7/2015" gives "03/07/2015". Input
	 * with fewer than three slash-separated parts is returned unchanged. Parts after the third are
	 * dropped, and non-numeric parts throw NumberFormatException.
	 */
	public String CastDate(String date) {
		int day_new, month_new;
		String month1 = null, day1 = null;
		day_new = 0;
		month_new = 0;

		String ResultDate = "";
		if (date.split("/").length > 2) {
			day_new = Integer.parseInt(date.split("/")[0]);
			month_new = Integer.parseInt(date.split("/")[1]);
			int year = Integer.parseInt(date.split("/")[2]);

			if (month_new < 10)
				month1 = "0" + month_new;
			else
				month1 = "" + month_new;
			if (day_new < 10)
				day1 = "0" + day_new;
			else
				day1 = "" + day_new;

			ResultDate = day1 + "/" + month1 + "/" + year;
			date = ResultDate;
		}

		return date;
	}

	/*
	 * Global variable information set for Remove all the views and LastIndex
	 * for showMoreRecord
	 */
	List<DcAnnouncement> objcSeleltedPatients, objcAllPatients;
	int lastIndexAllPatients = 0;
	boolean flagRemooveAllPatients = false;
	int lastIndexSeletedPatients = 0;
	boolean flagRemooveSelectedPatients = false;

	private void loadAnnouncementDetails(List<DcAnnouncement> objcList,
			int tempSelectedCheckBox) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();

				LayoutInflater Maininflater = mainActivity.getLayoutInflater();

				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);
				// This clears the views but not lastIndexSeletedPatients, so the index must also
				// go back to 0 for paging to restart at the first record.
				if (flagRemooveSelectedPatients)
					ResultContainer.removeAllViews();

				// After the first page the child at lastIndexSeletedPatients is the "Show more
				// records" button added last time, so it is removed before the next rows are
				// appended. For example, with 12 records the first call adds rows 0-4 and puts the
				// button at child 5; the second call removes child 5, adds rows 5-9 and puts the
				// button at child 10; the third adds rows 10-11 and no button. Any other view in
				// ResultContainer would shift these positions.
				if (lastIndexSeletedPatients > 0)
					ResultContainer.removeViewAt(lastIndexSeletedPatients);
				for (int i = lastIndexSeletedPatients; i < lastIndexSeletedPatients + 5; i++) {
					if (i >= objcList.size())
						break;
					AnnouncementDetails announcementDetails = new AnnouncementDetails();
					View addView = announcementDetails.getViewBlock(Maininflater,
							Maincontainer, objcList.get(i), i, this, context,
							tempSelectedCheckBox, sendToContactsIs);
					ResultContainer.addView(addView);
				}
				// The index moves by 5 even when fewer rows were added or the list is empty, so it
				// then serves as the child position of the button.
				lastIndexSeletedPatients += 5;

				if (objcList.size() > 0) {
					if (lastIndexSeletedPatients < objcList.size()) {
						// A new button is created each time a page is loaded. Its click always
						// pages objcSeleltedPatients with tempSelectedCheckBoxSow, not the list
						// passed to this call.
						btn_moreDetailsSeletedPatient = new Button(
								getActivity());
						btn_moreDetailsSeletedPatient
								.setLayoutParams(new LinearLayout.LayoutParams(
										android.view.ViewGroup.LayoutParams.MATCH_PARENT,
										100));
						btn_moreDetailsSeletedPatient
								.setText("Show more records");
						btn_moreDetailsSeletedPatient
								.setBackgroundResource(R.drawable.button_gradient);
						btn_moreDetailsSeletedPatient.setTextColor(Color
								.parseColor("#ffffff"));
						btn_moreDetailsSeletedPatient.setTextSize(getResources()
								.getDimension(R.dimen.textsize));
						ResultContainer.addView(btn_moreDetailsSeletedPatient,
								lastIndexSeletedPatients);
						btn_moreDetailsSeletedPatient
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										flagRemooveSelectedPatients = false;
										loadAnnouncementDetails(
												objcSeleltedPatients,
												tempSelectedCheckBoxSow);
									}
								});
					}

				}
			}
			// The empty-list message is appended after the rows are built, and only when an
			// activity is attached.
			if (objcList.size() == 0)
				if (mainActivity != null) {
					TextView text = new TextView(mainActivity);
					text.setText("No records found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer.addView(text);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Timer timer = new Timer();
		long delayInMillis = 0;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

			}
		}, delayInMillis);
	}

	/**
	 * Unlike the paged lists, this always rebuilds ResultContainer1 with every group row.
	 */
	private void loadAnnouncementGroupDetails(
			List<DcAnnouncementGroupDetails> objc) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);

				ResultContainer1.removeAllViews();
				for (int i = 0; i < objc.size(); i++) {
					Announcement_Group_Details announcementGroupDetails = new Announcement_Group_Details();
					View addView = announcementGroupDetails.getViewBlock(
							Maininflater, Maincontainer, objc.get(i), i, this,
							context);
					ResultContainer1.addView(addView);
				}
			}
			if (objc.size() == 0)
				if (mainActivity != null) {
					TextView text = new TextView(mainActivity);
					text.setText("No records found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer1.addView(text);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Timer timer = new Timer();
		long delayInMillis = 0;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

			}
		}, delayInMillis);
	}

	/**
	 * Ids are concatenated with no separator. Mode 1 appends the id and mode 2 removes every
	 * occurrence of its text. Any other mode leaves tempGroupID unchanged.
	 */
	public void saveGroupId(String groupID, int tempIntialized) {
		if (tempIntialized == 1)
			tempGroupID = tempGroupID + groupID;
		else if (tempIntialized == 2)
			tempGroupID = tempGroupID.replace(groupID, "");
	}

	/**
	 * Reads the event date from txtEventDate as dd/MM/yyyy and returns it moved back one to three
	 * days, for example "01/03/2016" with "One day before the event" gives "2016-2-29". Any other
	 * option text returns "".
	 */
	private String getDateAndTime(String tempDate) {
		String temDay1 = "";
		String day1 = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = null;
		try {
			date1 = sdf1.parse(day1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A failed parse leaves date1 null, and Calendar.setTime throws on null.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		if (tempDate.equals("One day before the event")) {
			cal.add(Calendar.DAY_OF_MONTH, -1);
			temDay1 = getDate1(cal);
		} else if (tempDate.equals("Two days before the event")) {
			cal.add(Calendar.DAY_OF_MONTH, -2);
			temDay1 = getDate1(cal);
		} else if (tempDate.equals("Three days before the event")) {
			cal.add(Calendar.DAY_OF_MONTH, -3);
			temDay1 = getDate1(cal);
		}
		return temDay1;
	}

	/**
	 * Calendar.HOUR is the 12-hour field, 0-11, so noon and midnight give 0. Neither part is
	 * zero-padded: 9:05 gives "9:5".
	 */
	public static String getTime(Calendar calendar) {
		return calendar.get(Calendar.HOUR) + ":"
				+ calendar.get(Calendar.MINUTE);
	}

	public static String getDate(Calendar cal) {
		return cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ (cal.get(Calendar.DAY_OF_MONTH) + 1);
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. No padding: 5 March 2016 gives "2016-3-5".
	 */
	public static String getDate1(Calendar cal) {
		return cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Builds the reminder time from the event date field, setTxtEventTime, hours and setAm_Pm,
	 * which must be set before the call. hours must be numeric, or parseInt throws. A spinner text
	 * or hour combination that no branch matches returns "". A date or time that does not parse
	 * throws ParseException.
	 */
	protected String getHoursData(String getHoursSpinner) throws ParseException {

		String day1 = "", temDay1 = "";
		String eventDate = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());
		day1 = eventDate + " " + setTxtEventTime;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		Date date1 = sdf1.parse(day1);

		Calendar cal = Calendar.getInstance();
		// SimpleDateFormat reads "hh" without an AM/PM marker as a morning hour and turns 12 into
		// 0, so cal always holds hour 0-11. The AM or PM suffix comes from setAm_Pm, not from the
		// calendar.
		cal.setTime(date1);
		if (getHoursSpinner.equals("One hour before the event")) {

			if (Integer.parseInt(hours) > 1 && Integer.parseInt(hours) < 12
					&& setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -1);
				temDay1 = eventDate + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) > 1
					&& Integer.parseInt(hours) < 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -1);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -1);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 0 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -1);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) == 1 && setAm_Pm.equals("AM")) {
				// Subtracting exactly the event hour leaves hour 0, which getTime would print as
				// "0", so only the minute is kept and the hour is written as 12.
				cal.add(Calendar.HOUR, -1);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " AM";
			} else if (Integer.parseInt(hours) == 1 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -1);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " PM";
			}
		} else if (getHoursSpinner.equals("Two hours before the event")) {

			if (Integer.parseInt(hours) > 2 && Integer.parseInt(hours) < 12
					&& setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -2);
				temDay1 = eventDate + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) > 2
					&& Integer.parseInt(hours) < 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -2);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -2);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -2);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) == 2 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -2);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " AM";
			} else if (Integer.parseInt(hours) == 2 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -2);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " PM";
			} else if (Integer.parseInt(hours) < 2 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -2);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) < 2 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -2);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			}
		} else if (getHoursSpinner.equals("Three hours before the event")) {
			if (Integer.parseInt(hours) > 3 && Integer.parseInt(hours) < 12
					&& setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -3);
				temDay1 = eventDate + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) > 3
					&& Integer.parseInt(hours) < 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -3);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -3);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -3);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) == 3 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -3);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " AM";
			} else if (Integer.parseInt(hours) == 3 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -3);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " PM";
			} else if (Integer.parseInt(hours) < 3 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -3);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) < 3 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -3);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			}
		} else if (getHoursSpinner.equals("Four hours before the event")) {
			if (Integer.parseInt(hours) > 4 && Integer.parseInt(hours) < 12
					&& setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -4);
				temDay1 = eventDate + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) > 4
					&& Integer.parseInt(hours) < 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -4);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -4);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			} else if (Integer.parseInt(hours) == 12 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -4);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) == 4 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -4);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " AM";
			} else if (Integer.parseInt(hours) == 4 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -4);
				String[] dateTimeData = getTime(cal).split(":");
				String time = dateTimeData[0];
				String minute = dateTimeData[1];
				temDay1 = eventDate + " 12:" + minute + " PM";
			} else if (Integer.parseInt(hours) < 4 && setAm_Pm.equals("AM")) {
				cal.add(Calendar.HOUR, -4);
				cal.add(Calendar.DATE, -1);
				temDay1 = getDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) < 4 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -4);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			}
		}
		return temDay1;
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeSlotFromClockPicker(String changeDate) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

		String inputDateStr = changeDate;
		Date date = null;
		try {
			date = inputFormat.parse(inputDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String outputDateStr = outputFormat.format(date);
		return outputDateStr;
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeSlotFromClockPicker1(String changeDate) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

		String inputDateStr = changeDate;
		Date date = null;
		try {
			date = inputFormat.parse(inputDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String outputDateStr = outputFormat.format(date);
		return outputDateStr;
	}

	private void loadAnnouncementDetailsSendToAllPatients(
			List<DcAnnouncement> objcList, int tempSelectedCheckBox) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);
				if (flagRemooveAllPatients)
					ResultContainer.removeAllViews();

				// Same paging rule as the selected-patients list, using its own index. The button
				// hides itself on click, but it is still a child at this position and is removed
				// here.
				if (lastIndexAllPatients > 0)
					ResultContainer.removeViewAt(lastIndexAllPatients);

				for (int i = lastIndexAllPatients; i < lastIndexAllPatients + 5; i++) {
					if (i >= objcList.size())
						break;
					AnnouncementDetails announcementDetails = new AnnouncementDetails();
					View addView = announcementDetails.getViewBlock(
							Maininflater, Maincontainer, objcList.get(i), i,
							this, context, tempSelectedCheckBox, tempBackButton);
					ResultContainer.addView(addView);
				}
				lastIndexAllPatients += 5;

				if (objcList.size() > 0) {
					if (lastIndexAllPatients < objcList.size()) {
						final Button btn_moreDetails = new Button(getActivity());
						btn_moreDetails
								.setLayoutParams(new ViewGroup.LayoutParams(
										android.view.ViewGroup.LayoutParams.MATCH_PARENT,
										100));
						btn_moreDetails.setText("Show more records");
						btn_moreDetails
								.setBackgroundResource(R.drawable.button_gradient);
						btn_moreDetails.setTextColor(Color
								.parseColor("#ffffff"));
						btn_moreDetails.setTextSize(getResources()
								.getDimension(R.dimen.textsize));
						ResultContainer.addView(btn_moreDetails,
								lastIndexAllPatients);
						btn_moreDetails
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										flagRemooveAllPatients = false;
										btn_moreDetails
												.setVisibility(View.GONE);
										// The next page always reads objcAllPatients with mode 3,
										// whatever list and mode the first call used.
										loadAnnouncementDetailsSendToAllPatients(
												objcAllPatients, 3);
									}
								});
					}
				}
			}
			if (objcList.size() == 0)
				if (mainActivity != null) {
					TextView text = new TextView(mainActivity);
					text.setText("No records found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer.addView(text);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Timer timer = new Timer();
		long delayInMillis = 0;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

			}
		}, delayInMillis);
	}

}
