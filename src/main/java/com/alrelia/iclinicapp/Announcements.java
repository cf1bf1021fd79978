/*
 * Composes and sends an announcement from one Android fragment: recipients come from all patients,
 * a patient or group search, the phone's contact list, or vendor and referral searches, and the
 * message goes out with a send-now slot and up to three reminder times. onCreateView binds the
 * views, seeds date and time from the device clock and registers listeners; nearly every button
 * then reaches onClick, which switches panels by visibility and records back navigation in
 * tempBackButton. Each network call is its own AsyncTask whose onPostExecute fills spinners or row
 * containers. The chosen recipients live in shared fields such as tempPatientID, chkpatientCount,
 * announcementList1 and temSaveSelectedContacts, which the public save and contact methods update.
 * Reminder choices are checked against the current time by the picker listeners, validationOnDate
 * and validationOnTime, and getDateAndTime and getHoursData turn them into the date-time strings
 * sent with the message.
 */
package com.alrelia.iclinicapp;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import classes.DcAnnouncement;
import classes.DcAnnouncementGroupDetails;
import classes.DcContactDetails;
import classes.WebServiceAccess;
import custom.AppController;
import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.MultiSelectionSpinner;
import custom.SessionManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for composing an announcement: recipients, message, event date and time, and up to
 * three reminders. Clicks are handled by this class itself as a View.OnClickListener.
 * <p>
 * Screen for composing an announcement and choosing its audience: all patients, selected patients,
 * phone contacts, vendors or referrals. It also sets up to three reminder times before the event.
 * <p>
 * Fragment for sending announcements. It holds one present-date send slot and up to three future
 * slots. Recipients come from a patient search, from contacts, or from vendor and referral
 * searches. One click listener drives every button, and panels are switched by changing their
 * visibility.
 * <p>
 * Announcement screen: contact reading and selection, patient selection bookkeeping,
 * spinner population, and the async tasks that load vendor, referral and city data.
 * <p>
 * This screen searches for patients, builds the recipient list and sends announcements through
 * WebServiceAccess. Each network call runs in its own AsyncTask, and onPostExecute updates the
 * views.
 */
public class Announcements extends Fragment implements View.OnClickListener {

	/* Intilize the controls */

	private TextView selectedChkBoxConunt;
	private CheckBox chk_chkSelectAll, chk_SendNow;
	private CheckBox chk_FirstTime, chk_SecondTime, chk_ThirdTime;
	private CheckBox RbMail, RbFemail;

	private RadioGroup RadioGroupSelect, RadioGroupGender;
	private RadioButton RbSendToAllPatients, RbSendToSelectedPatients,
			RbSendToSelectedPatientsFromContacts, RbSendToReferral,
			RbSendToVendors;
	private LinearLayout Ly_FirstDaySpinner, Ly_SecondDaySpinner,
			Ly_ThirdDaySpinner, Ly_DynamicAddCheckBox, Ly_RadioButton;
	// spinners
	private Spinner spnState, spnCity, spnFirstTimeDay, spnFirstTimeDay1,
			spnSecondTimeDay, spnThirdTimeDay, spnFirstTimespinner,
			spnSecondTime, spnThirdTime;
	private MultiSelectionSpinner spnSelectGroupMulti;

	private LinearLayout ResultContainer, ResultContainer1, ResultContainer2,
			ly_FirstDayTimeSpinner, ly_SecondDayTimeSpinner,
			ly_ThirdDayTimeSpinner; 
	private RelativeLayout RlResultContainer, RlResultContainer1,
			Rl_SendToAll, Rl_SendToSelectedPatients, Rl_SendToReferral,
			Rl_SendToVenders, Ly_PatientCount, Ry_SelectContact,
			Ry_FirstDayTimePicker, Ry_SecondDayTimePicker,
			Ry_ThirdDayTimePicker, RY_Contacts; 

	private AutoCompleteTextView txtCampaignName;
	private TextView txtPatientCount, txtSelectedContactsConut,
			txtBtnSelectContacts, txtBtnSelectShowMore, textViewDoctorName,
			textViewSelectAll, btnViewSendToAll, btnViewSelectedPatient, TVClose;

	private Button btnSearch, btnClear, btnSend, btnCancel, btnBackSendToAll,
			btn_moreDetailsSeletedPatient, btnBackSelectedPatient,
			btnBackResultcontainer, btnBackResultcontainer1, btnClearVenders,
			btnSearchVenders, btnSearchReferral, btnClearReferral, btnYes,
			btnNo;

	private EditText txtEventDate, txtEventTime, txtFirstName, txtLastName,
			txtFirstDayTime, txtSecondDayTime, txtThirdDayTime, txtFromAge,
			txtToAge, txtReferralPhoneNumber, txtVenderPhoneNumber,
			txtReferralName, txtVenderName, txtMessage;

	private ImageButton btnImgHome, ImgBtnBackHome;
	private CheckBox btnChkSelectAllContacts;

	private ListView listview;
	private ListView mListView;
	private Button btnSubmitContacts;
	/* intialixation ends */
	// announcementList1: Stores the patients's.
	List<DcAnnouncement> announcementList, announcementList1;
	private ImageButton ImgBtnBack;

	/**
	 * Taken in onCreateView from the session's login id, while OrganizationID below comes from the
	 * session's user id; both, with OrganizationName, are passed to each of the two send calls.
	 */
	private String UserID;

	private SessionManager objSession;
	private String OrganizationID;
	private String OrganizationName;
	private InternetConnectionDectector objIntrnetConnection;
	/**
	 * Name-to-id tables filled inside doInBackground by AsynFetchCity, AsynFetchState and
	 * AsyncGetVenderType. They are read back on the UI thread to turn a spinner's text into an id
	 * (StateId, ContactTypeID) or to reset a spinner to its "0" entry.
	 */
	private GenericData objGenricCity, objGenericState, dtVenderType;
	/**
	 * dtStatusFirstTime, dtFirstDayTime, dtStatusSecondTime, dtSecondDayTime, dtStatusThirdTime,
	 * dtThirdDayTime:
	 * Each holds display names with matching values "0" to "4". "--Select--" is always "0".
	 */
	GenericData dtStatusFirstTime, dtStatusSecondTime, dtStatusThirdTime,
			dtFirstDayTime, dtSecondDayTime, dtThirdDayTime, dtCampaignName;

	String[] foody;
	private String getCampignName;
	/**
	 * Holds the latest connectivity check; each handler refreshes it right before deciding whether
	 * to start a task.
	 */
	private boolean con;
	private ImageButton btnBackToSendToSelected;
	private Spinner spnState1, spnVenderType, spnCity1;
	/**
	 * Set only when the send is confirmed: CampaignName is the raw autocomplete text, and
	 * CampaignID is its id from dtCampaignName, or "0" when the text is blank, the list has not
	 * loaded, or the lookup answers "NF".
	 */
	private String CampaignName, CampaignID;
	private ProgressDialog pDialog;
	private Dialog dialog;
	/**
	 * Written by validationOnDate as today and the chosen reminder day, both parsed from
	 * yyyy-MM-dd; the three reminder time listeners compare them and run their past-time checks
	 * only when the two are equal.
	 */
	Date TodayCurrentDate = null;
	Date selectedEventDate = null;
	private Context ctx;
	/**
	 * flag is sent unchanged with the announcement: "1" after the all-patients load, "2" for
	 * patient, vendor and referral selections, and "" for contacts. The two result back buttons
	 * rewrite the count line only when it is "2". StateId is the state id the city fetch asks for.
	 */
	private String flag, StateId;
	private MainActivity mainActivity;
	// BackButton flag
	/**
	 * tempBackButton:
	 * Set to 1 each time an audience option is chosen.
	 * <p>
	 * Back-navigation state read by ImgBtnBack. From 1, Back opens dashboard item 8; from 2 it
	 * calls BackToSendToSelectedPatients; from 3 it shows Rl_SendToAll; from 5 it closes the
	 * contacts panel; from 6 and 7 it returns to vendors and referrals. States 4, 8 and 9 depend
	 * on whether a patient is selected, and any other value goes to appointment details.
	 */
	private int tempBackButton, tempSelectedCheckBox = 1;
	/**
	 * tempSelectedCheckBox is the tick mode handed to rows when select-all redraws the drawn page,
	 * and tempSelectedCheckBoxSow is the mode for later "Show more records" pages. Both are 4
	 * while select-all is ticked and 2 after it is cleared; a new search sets them to 1 and 4.
	 */
	private int tempSelectedCheckBoxSow = 4;

	/**
	 * Created on the UI thread just before the contact thread starts, so the progress updates and
	 * the delayed cancel that getContacts posts through it run on the UI thread.
	 */
	private Handler updateBarHandler;
	private ProgressDialog ringProgressDialogPopup;
	Cursor cursor;
	String dayString, monthString, yearString;
	private Calendar calendar;
	private int year, month, day;
	private String city;
	private String state;
	/**
	 * presentTime is the 12-hour text of the moment onCreateView ran, e.g. "2:30 PM", reused as
	 * "now" for send-now and for slot resets; tempDateShow is the dd/MM/yyyy reminder day last
	 * checked by validationOnDate, quoted in the reminder warnings.
	 */
	private String presentTime, tempDateShow;
	/**
	 * minutes to minutes3 hold the zero-padded minute of the event and of the three reminder
	 * picks; CTpart2 is the "AM" or "PM" of presentTime.
	 */
	String minutes, minutes1, minutes2, minutes3, CTpart2;
	// hours: Used to store the present time in string format
	private String hours, hours1, hours2, hours3;
	// Declare current int time
	// CThh: current hour
	// CTmm: current min
	/**
	 * hour1, hour2, hour3, min1, min2, min3:
	 * Separate copies of the current hour and minute, one pair for each of the three reminder
	 * slots.
	 */
	private int hour, min, hour1, min1, hour2, min2, hour3, min3, CThh, CTmm;
	String tempCurentTime;
	/**
	 * Current minute as text, padded to two digits, e.g. 7 becomes "07".
	 */
	String tempMIN;
	/**
	 * Shared by all four time listeners, so after any pick it holds that pick's marker; the
	 * reminder listeners compare it with CTpart2 right after setting it.
	 */
	String am_pm = "";

	// ImgBtnFirstDayTime, ImgBtnSecondDayTime, ImgBtnThirdDayTime:
	// First Day Time Picker
	// Second Day Time Picker
	// Third Day Time Picker
	private ImageButton ImgBtnEventDate, ImgBtnEventTime, ImgBtnFirstDayTime,
			ImgBtnSecondDayTime, ImgBtnThirdDayTime;
	/**
	 * Event time as "h:mm" plus its marker. getHoursData parses setTxtEventTime and chooses each
	 * hour-offset branch from hours and setAm_Pm, so all three must describe the same pick.
	 */
	private String setTxtEventTime, setAm_Pm;
	/**
	 * Counts clicks on btnViewSendToAll since the last reset by a back method; the selected-rows
	 * view opens only from the second click on.
	 */
	private int tempCount = 0;
	/**
	 * Every patient from the all-patients load; the all-patients "Show more records" button pages
	 * through it.
	 */
	List<DcAnnouncement> objcAllPatients;
	// Stores the selected patients.
	// Selected patients details
	List<DcAnnouncement> objcSeleltedPatients;

	/**
	 * Comma-terminated ids of the ticked groups, kept by saveGroupId and sent as groupIds by the
	 * patient search; emptied whenever the group rows are rebuilt.
	 */
	private String tempGroupID = "";
	/**
	 * Gender filter for the patient search: "1" after ticking the male box, "2" after ticking the
	 * female one, "0" after unticking either, so the last click wins. The search turns both ticked
	 * into "0", and a search with results resets it.
	 */
	private String tempGender = "0";
	private String tempGenderM = "0";
	private String tempGenderF = "0";
	private String PrefixTexthospital = "";
	/**
	 * chkDay and chkDay1 to chkDay3 mirror the send-now box and the three reminder boxes as 1 or
	 * 0. chkDay starts at 1 because chk_SendNow starts checked; btnSend needs at least one of the
	 * four set and builds tempDay, Day1, Day2 or Day3 only for those set to 1.
	 */
	private int chkDay = 1;
	private int chkDay1 = 0;
	private int chkDay2 = 0;
	private int chkDay3 = 0;
	private String temSpnFirstDay = "";
	/**
	 * Comma-terminated member ids of the current selection, e.g. "12,40,". AsynFetchSendDetails
	 * sends it as the checked items, and an empty value switches which back button the result
	 * panel offers.
	 */
	private String tempPatientID = "";
	/**
	 * Full id list saved after each search; ticking select-all again restores it.
	 */
	private String savetempPatientID2;
	/**
	 * Number of selected rows shown in the count line; tempchkpatientCount keeps the full-result
	 * count for select-all.
	 */
	private int chkpatientCount = 0;
	private int tempchkpatientCount;
	/**
	 * Set to 1 by ticking select-all and back to 0 by the next row callback.
	 */
	private int tempCheckbox = 0;
	/**
	 * Number of contacts ticked in the list, shown in selectedChkBoxConunt; btnSend refuses the
	 * contact path while it is 0.
	 */
	private int SelectedContactsCount = 0;
	/**
	 * Date-time strings sent with the announcement for send-now and the three reminders; they
	 * start empty and are filled in the send confirmation.
	 */
	String tempDay = "";
	String Day1 = "";
	String Day2 = "";
	String Day3 = "";

	/**
	 * Today's date as padded dd/MM/yyyy, set once; presentDate below keeps the same value for the
	 * validations.
	 */
	String toDayDate;
	String saveSelectedEventDate;
	TimePickerDialog Timepick;

	/*
	 * Global variable information set for Remove all the views and LastIndex
	 * for showMoreRecord
	 */
	int lastIndexAllPatients = 0;
	/**
	 * lastIndexAllPatients grows by five for each all-patients page drawn; when
	 * flagRemooveAllPatients is true the next page clears the container first.
	 */
	boolean flagRemooveAllPatients = false;
	//this is used for counting reading contanct
	int counter;

	/**
	 * Same paging pair for search, vendor and referral results; the back methods reset both, so a
	 * later list starts from row 0.
	 */
	int lastIndexSeletedPatients = 0;
	boolean flagRemooveSelectedPatients = false;
	private DatePickerDialog datepick;

	// contact
	private int sendToContactsIs = 1;
	private String[] lv_arr = new String[0];
	/**
	 * Comma-terminated phone numbers of the ticked contacts, digits and '+' only, e.g.
	 * "+15550100,5550111,", sent as the checked items when sendToContactsIs is 1. sendToContactsIs
	 * is 0 for the patient options, 1 for contacts, 2 for vendors and 3 for referrals.
	 */
	private String temSaveSelectedContacts = "";
	/**
	 * Today as dd/MM/yyyy; validationOnDate and validationOnTime compare against it, and send-now
	 * builds tempDay from it.
	 */
	private String presentDate;
	String CTpart1;
	/**
	 * One entry per device contact, later sorted: "name,number" followed by a "\n Email:" line per
	 * email for contacts with a phone, and "" for those without.
	 */
	ArrayList<String> contactList;
	DcContactDetails dcContactDetails;
	ArrayList<DcContactDetails> dcContactDetailses;

	// A new event date clears all reminder selections
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// DatePicker months run 0 to 11, hence month + 1. CastDate pads the result, so day 5
			// in month index 2 becomes "05/03/" followed by the year. These fields also reopen the
			// picker on this date.
			day = selectedDay;
			month = selectedMonth;
			year = selectedYear;
			// set selected date into textview
			txtEventDate.setText(CastDate(day + "/" + (month + 1) + "/" + year));

			// Cached copy of the new event date text.
			saveSelectedEventDate = txtEventDate.getText().toString();

			// Reminder slots are relative to the event, so a new date unticks all three, zeroes
			// their flags, puts their spinners back on the "0" entry and hides their panels.
			chk_FirstTime.setChecked(false);
			chkDay1 = 0;
			spnFirstTimeDay.setSelection(dtStatusFirstTime
					.getIndexBasedOnValue("0"));
			spnFirstTimespinner.setSelection(dtFirstDayTime
					.getIndexBasedOnValue("0"));
			Ly_FirstDaySpinner.setVisibility(View.GONE);
			ly_FirstDayTimeSpinner.setVisibility(View.GONE);

			Ry_FirstDayTimePicker.setVisibility(View.GONE);

			chkDay2 = 0;
			chk_SecondTime.setChecked(false);

			spnSecondTimeDay.setSelection(dtStatusSecondTime
					.getIndexBasedOnValue("0"));
			spnSecondTime.setSelection(dtSecondDayTime
					.getIndexBasedOnValue("0"));
			ly_SecondDayTimeSpinner.setVisibility(View.GONE);
			Ry_SecondDayTimePicker.setVisibility(View.GONE);
			Ly_SecondDaySpinner.setVisibility(View.GONE);
			chkDay3 = 0;

			chk_ThirdTime.setChecked(false);
			spnThirdTimeDay.setSelection(dtThirdDayTime
					.getIndexBasedOnValue("0"));
			spnThirdTime.setSelection(dtThirdDayTime.getIndexBasedOnValue("0"));
			ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
			Ry_ThirdDayTimePicker.setVisibility(View.GONE);
			Ly_ThirdDaySpinner.setVisibility(View.GONE);
		}

	};

	// Sets the event time in 12-hour form and clears all reminder selections
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Minutes under 10 get a leading zero, e.g. 5 becomes "05".
			String temMinute = "" + minute;
			if (Integer.parseInt(temMinute) <= 9) {
				temMinute = "0" + temMinute;
			}
			// Converts the picker's 24-hour value: 0 to 11 stay as they are with AM, 12 stays 12
			// with PM, and 13 to 23 lose 12 with PM. So 15:05 becomes "3:05 PM" and 0:30 becomes
			// "0:30 AM"; getHoursData relies on hours being "0" for that last case.
			if (hourOfDay <= 11) {
				hours = "" + hourOfDay;
				minutes = temMinute;
				am_pm = "AM";
			} else if (hourOfDay == 12) {
				hours = "" + hourOfDay;
				minutes = temMinute;
				am_pm = "PM";
			} else {
				hours = "" + (hourOfDay - 12);
				minutes = temMinute;
				am_pm = "PM";
			}
			// hour and min now hold the 12-hour values and seed the next opening of the event time
			// picker.
			hour = Integer.parseInt(hours);
			min = Integer.parseInt(minutes);
			// setTxtEventTime and setAm_Pm feed getHoursData; the text box is what the send tasks
			// read as the event time.
			setTxtEventTime = hours + ":" + minutes;
			setAm_Pm = am_pm;
			txtEventTime.setText(setTxtEventTime + " " + setAm_Pm);

			// Hour offsets count back from the event time, so changing it clears all three
			// reminder slots the same way a new date does.
			chk_FirstTime.setChecked(false);
			chkDay1 = 0;
			spnFirstTimeDay.setSelection(dtStatusFirstTime
					.getIndexBasedOnValue("0"));
			spnFirstTimespinner.setSelection(dtFirstDayTime
					.getIndexBasedOnValue("0"));
			Ly_FirstDaySpinner.setVisibility(View.GONE);
			ly_FirstDayTimeSpinner.setVisibility(View.GONE);

			Ry_FirstDayTimePicker.setVisibility(View.GONE);

			chkDay2 = 0;
			chk_SecondTime.setChecked(false);

			spnSecondTimeDay.setSelection(dtStatusSecondTime
					.getIndexBasedOnValue("0"));
			spnSecondTime.setSelection(dtSecondDayTime
					.getIndexBasedOnValue("0"));
			ly_SecondDayTimeSpinner.setVisibility(View.GONE);
			Ry_SecondDayTimePicker.setVisibility(View.GONE);
			Ly_SecondDaySpinner.setVisibility(View.GONE);
			chkDay3 = 0;

			chk_ThirdTime.setChecked(false);
			spnThirdTimeDay.setSelection(dtThirdDayTime
					.getIndexBasedOnValue("0"));
			spnThirdTime.setSelection(dtThirdDayTime.getIndexBasedOnValue("0"));
			ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
			Ry_ThirdDayTimePicker.setVisibility(View.GONE);
			Ly_ThirdDaySpinner.setVisibility(View.GONE);
		}

	};

	// First reminder time; on today's date a time already past is reported
	private TimePickerDialog.OnTimeSetListener timePickerListener1 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String temMinute = "" + minute;
			if (Integer.parseInt(temMinute) <= 9) {
				temMinute = "0" + temMinute;
			}
			if (hourOfDay <= 11) {
				hours1 = "" + hourOfDay;
				minutes1 = temMinute;
				am_pm = "AM";
			} else if (hourOfDay == 12) {
				hours1 = "" + hourOfDay;
				minutes1 = temMinute;
				am_pm = "PM";
			} else {
				hours1 = "" + (hourOfDay - 12);
				minutes1 = temMinute;
				am_pm = "PM";
			}
			// hour1 and min1 keep this pick for the next opening of the first reminder picker and
			// for the comparisons below.
			hour1 = Integer.parseInt(hours1);
			min1 = Integer.parseInt(minutes1);
			txtFirstDayTime.setText(hours1 + ":" + minutes1 + " " + am_pm);
			// The past-time check applies only when validationOnDate last found the reminder day
			// to be today; CThh, CTmm and CTpart2 are the clock reading taken in onCreateView.
			if (TodayCurrentDate.equals(selectedEventDate)) {
				// If the screen was opened in the afternoon, any morning time on the same day is
				// already past.
				if (CTpart2.equals("PM") && am_pm.equals("AM")) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours1 + ":" + minutes1
							+ " " + am_pm, 1);
				} else if (CTpart2.equals(am_pm) && CThh % 12 > hour1 % 12) {
					// Within the same half, an earlier hour is reported (12 counts as the half's
					// first hour), and an equal hour only when the minute is earlier. The text box
					// was already filled above, so it keeps the time even when it is reported.
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours1 + ":" + minutes1
							+ " " + am_pm, 1);
				} else if (CTpart2.equals(am_pm) && CThh == hour1
						&& CTmm > min1) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours1 + ":" + minutes1
							+ " " + am_pm, 1);
				}
			}
		}

	};

	// Second reminder time; on today's date a time already past is reported
	private TimePickerDialog.OnTimeSetListener timePickerListener2 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Same conversion and checks as the first reminder listener, on the second slot's
			// fields, so a report offers to reset slot 2.
			String temMinute = "" + minute;
			if (Integer.parseInt(temMinute) <= 9) {
				temMinute = "0" + temMinute;
			}
			if (hourOfDay <= 11) {
				hours2 = "" + hourOfDay;
				minutes2 = temMinute;
				am_pm = "AM";
			} else if (hourOfDay == 12) {
				hours2 = "" + hourOfDay;
				minutes2 = temMinute;
				am_pm = "PM";
			} else {
				hours2 = "" + (hourOfDay - 12);
				minutes2 = temMinute;
				am_pm = "PM";
			}
			hour2 = Integer.parseInt(hours2);
			min2 = Integer.parseInt(minutes2);
			txtSecondDayTime.setText(hours2 + ":" + minutes2 + " " + am_pm);
			if (TodayCurrentDate.equals(selectedEventDate)) {
				if (CTpart2.equals("PM") && am_pm.equals("AM")) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours2 + ":" + minutes2
							+ " " + am_pm, 2);
				} else if (CTpart2.equals(am_pm) && CThh % 12 > hour2 % 12) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours2 + ":" + minutes2
							+ " " + am_pm, 2);
				} else if (CTpart2.equals(am_pm) && CThh == hour2
						&& CTmm > min2) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours2 + ":" + minutes2
							+ " " + am_pm, 2);
				}
			}
		}

	};

	// Third reminder time; on today's date a time already past is reported
	private TimePickerDialog.OnTimeSetListener timePickerListener3 = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Same conversion and checks as the first reminder listener, on the third slot's
			// fields, so a report offers to reset slot 3.
			String temMinute = "" + minute;
			if (Integer.parseInt(temMinute) <= 9) {
				temMinute = "0" + temMinute;
			}
			if (hourOfDay <= 11) {
				hours3 = "" + hourOfDay;
				minutes3 = temMinute;
				am_pm = "AM";
			} else if (hourOfDay == 12) {
				hours3 = "" + hourOfDay;
				minutes3 = temMinute;
				am_pm = "PM";
			} else {
				hours3 = "" + (hourOfDay - 12);
				minutes3 = temMinute;
				am_pm = "PM";
			}
			hour3 = Integer.parseInt(hours3);
			min3 = Integer.parseInt(minutes3);
			txtThirdDayTime.setText(hours3 + ":" + minutes3 + " " + am_pm);
			if (TodayCurrentDate.equals(selectedEventDate)) {
				if (CTpart2.equals("PM") && am_pm.equals("AM")) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours3 + ":" + minutes3
							+ " " + am_pm, 3);
				} else if (CTpart2.equals(am_pm) && CThh % 12 > hour3 % 12) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours3 + ":" + minutes3
							+ " " + am_pm, 3);
				} else if (CTpart2.equals(am_pm) && CThh == hour3
						&& CTmm > min3) {
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours3 + ":" + minutes3
							+ " " + am_pm, 3);
				}
			}
		}

	};

	/**
	 * Builds the whole screen: inflates the layout, reads the session, sends the user to login
	 * when not logged in, binds every view, seeds dates and times from the clock, registers the
	 * listeners and fills the six reminder spinners. The last step derives CThh, CTmm and CTpart2
	 * from presentTime, so that string must be set before it, and those values stay fixed while
	 * the screen is open.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.announcements, container,
				false);
		// The host must be a MainActivity; ctx and many click branches use it directly.
		mainActivity = (MainActivity) getActivity();
		ctx = mainActivity;
		announcementList1 = new ArrayList<DcAnnouncement>();

		objcSeleltedPatients = new ArrayList<DcAnnouncement>();
		// Session class instance
		objSession = new SessionManager(getActivity());
		UserID = objSession.getLoginID();
		OrganizationID = objSession.getUserID();
		OrganizationName = objSession.getOrganizationName();
		// get URl
		ConsumeWebService.setHitURL(objSession);

		// A logged-out session finishes the host and starts the login screen; the setup below
		// still runs on the inflated view.
		if (!objSession.isLoggedIn()) {
			if (mainActivity != null) {
				Intent login = new Intent(mainActivity, Doctor_Userlogin.class);
				mainActivity.finish();
				startActivity(login);
			}
		}

		// get internet connection
		objIntrnetConnection = new InternetConnectionDectector(rootView
				.getContext().getApplicationContext());
		// internet connection end

		// Assigning All Controls to Respective Variables
		RadioGroupSelect = (RadioGroup) rootView
				.findViewById(R.id.RadioGroupSelect);
		RbSendToAllPatients = (RadioButton) rootView
				.findViewById(R.id.RbSendToAllPatients);
		RbSendToSelectedPatients = (RadioButton) rootView
				.findViewById(R.id.RbSendToSelectedPatients);
		// Contackt Section Lisview, and CheckBox
		listview = (ListView) rootView.findViewById(R.id.listView1);

		selectedChkBoxConunt = (TextView) rootView
				.findViewById(R.id.selectedChkBoxConunt);
		Ry_SelectContact = (RelativeLayout) rootView
				.findViewById(R.id.Ry_SelectContact);
		// Show Submit Button
		btnSubmitContacts = (Button) rootView
				.findViewById(R.id.btnSubmitContacts);
		btnSubmitContacts.setOnClickListener(this);
		Ly_PatientCount = (RelativeLayout) rootView
				.findViewById(R.id.Ly_PatientCount);
		RY_Contacts = (RelativeLayout) rootView.findViewById(R.id.RY_Contacts);
		txtBtnSelectContacts = (TextView) rootView
				.findViewById(R.id.txtBtnSelectContacts);
		txtBtnSelectContacts.setOnClickListener(this);
		btnChkSelectAllContacts = (CheckBox) rootView
				.findViewById(R.id.btnChkSelectAllContacts);
		btnChkSelectAllContacts.setOnClickListener(this);
		txtSelectedContactsConut = (TextView) rootView
				.findViewById(R.id.txtSelectedContactsConut);

		RbSendToSelectedPatientsFromContacts = (RadioButton) rootView
				.findViewById(R.id.RbSendToSelectedPatientsFromContacts);
		RbSendToVendors = (RadioButton) rootView
				.findViewById(R.id.RbSendToVendors);
		RbSendToVendors.setText("Vendors & Manufactures");

		RbSendToReferral = (RadioButton) rootView
				.findViewById(R.id.RbSendToReferral);
		txtCampaignName = (AutoCompleteTextView) rootView
				.findViewById(R.id.txtCampaignName);
		txtEventDate = (EditText) rootView.findViewById(R.id.txtEventDate);
		txtEventTime = (EditText) rootView.findViewById(R.id.txtEventTime);
		txtMessage = (EditText) rootView.findViewById(R.id.txtMessage);

		btnImgHome = (ImageButton) rootView.findViewById(R.id.btnImgHome);
		btnImgHome.setOnClickListener(this);

		ImgBtnEventDate = (ImageButton) rootView
				.findViewById(R.id.ImgBtnEventDate);
		ImgBtnEventDate.setOnClickListener(this);
		ImgBtnEventTime = (ImageButton) rootView
				.findViewById(R.id.ImgBtnEventTime);
		ImgBtnEventTime.setOnClickListener(this);

		chk_SendNow = (CheckBox) rootView.findViewById(R.id.chk_SendNow);
		chk_FirstTime = (CheckBox) rootView.findViewById(R.id.chk_FirstTime);
		chk_SecondTime = (CheckBox) rootView.findViewById(R.id.chk_SecondTime);
		chk_ThirdTime = (CheckBox) rootView.findViewById(R.id.chk_ThirdTime);
		spnFirstTimeDay = (Spinner) rootView.findViewById(R.id.spnFirstTimeDay);
		spnSecondTimeDay = (Spinner) rootView
				.findViewById(R.id.spnSecondTimeDay);
		spnThirdTimeDay = (Spinner) rootView.findViewById(R.id.spnThirdTimeDay);
		btnSend = (Button) rootView.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		Ly_FirstDaySpinner = (LinearLayout) rootView
				.findViewById(R.id.Ly_FirstDaySpinner);
		Ly_SecondDaySpinner = (LinearLayout) rootView
				.findViewById(R.id.Ly_SecondDaySpinner);
		Ly_ThirdDaySpinner = (LinearLayout) rootView
				.findViewById(R.id.Ly_ThirdDaySpinner);
		Rl_SendToAll = (RelativeLayout) rootView
				.findViewById(R.id.Rl_SendToAll);
		Rl_SendToSelectedPatients = (RelativeLayout) rootView
				.findViewById(R.id.Rl_SendToSelectedPatients);
		Ly_RadioButton = (LinearLayout) rootView
				.findViewById(R.id.Ly_RadioButton);

		btnBackSendToAll = (Button) rootView.findViewById(R.id.btnBackSendToAll);
		btnBackSendToAll.setOnClickListener(this);
		btnViewSendToAll = (TextView) rootView
				.findViewById(R.id.btnViewSendToAll);
		btnViewSendToAll.setOnClickListener(this);
		btnBackSelectedPatient = (Button) rootView
				.findViewById(R.id.btnBackSelectedPatient);
		btnBackSelectedPatient.setOnClickListener(this);
		btnViewSelectedPatient = (TextView) rootView
				.findViewById(R.id.btnViewSelectedPatient);
		btnViewSelectedPatient.setOnClickListener(this);

		ResultContainer = (LinearLayout) rootView
				.findViewById(R.id.ResultContainer);
		RlResultContainer = (RelativeLayout) rootView
				.findViewById(R.id.RlResultContainer);
		RlResultContainer1 = (RelativeLayout) rootView
				.findViewById(R.id.RlResultContainer1);

		ResultContainer1 = (LinearLayout) rootView
				.findViewById(R.id.ResultContainer1);
		ResultContainer2 = (LinearLayout) rootView
				.findViewById(R.id.ResultContainer2);
		btnBackResultcontainer = (Button) rootView
				.findViewById(R.id.btnBackResultcontainer);
		btnBackResultcontainer.setOnClickListener(this);

		btnBackResultcontainer1 = (Button) rootView
				.findViewById(R.id.btnBackResultcontainer1);
		btnBackResultcontainer1.setOnClickListener(this);
		ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
		ImgBtnBack.setOnClickListener(this);
		ImgBtnBack.setVisibility(View.VISIBLE);

		btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		txtFirstDayTime = (EditText) rootView
				.findViewById(R.id.txtFirstDayTime);
		txtSecondDayTime = (EditText) rootView
				.findViewById(R.id.txtSecondDayTime);
		txtThirdDayTime = (EditText) rootView
				.findViewById(R.id.txtThirdDayTime);
		txtFirstName = (EditText) rootView.findViewById(R.id.txtFirstName);
		txtLastName = (EditText) rootView.findViewById(R.id.txtLastName);
		txtFromAge = (EditText) rootView.findViewById(R.id.txtFromAge);
		txtToAge = (EditText) rootView.findViewById(R.id.txtToAge);
		chk_chkSelectAll = (CheckBox) rootView
				.findViewById(R.id.chk_chkSelectAll);
		txtPatientCount = (TextView) rootView
				.findViewById(R.id.txtPatientCount);

		btnBackToSendToSelected = (ImageButton) rootView
				.findViewById(R.id.btnBackToSendToSelected);
		btnBackToSendToSelected.setOnClickListener(this);
		btnClear = (Button) rootView.findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);
		textViewSelectAll = (TextView) rootView
				.findViewById(R.id.textViewSelectAll);
		ImgBtnBackHome = (ImageButton) rootView
				.findViewById(R.id.ImgBtnBackHome);
		ImgBtnBackHome.setOnClickListener(this);

		txtBtnSelectShowMore = (TextView) rootView
				.findViewById(R.id.txtBtnSelectShowMore);
		txtBtnSelectShowMore.setOnClickListener(this);
		// checkBox
		RbMail = (CheckBox) rootView.findViewById(R.id.RbMail);
		RbFemail = (CheckBox) rootView.findViewById(R.id.RbFemail);
		Rl_SendToVenders = (RelativeLayout) rootView
				.findViewById(R.id.Rl_SendToVenders);
		Rl_SendToReferral = (RelativeLayout) rootView
				.findViewById(R.id.Rl_SendToReferral);
		spnVenderType = (Spinner) rootView.findViewById(R.id.spnVenderType);
		txtVenderName = (EditText) rootView.findViewById(R.id.txtVenderName);
		txtVenderPhoneNumber = (EditText) rootView
				.findViewById(R.id.txtVenderPhoneNumber);
		spnState = (Spinner) rootView.findViewById(R.id.spnState);
		spnCity = (Spinner) rootView.findViewById(R.id.spnCity);
		btnSearchVenders = (Button) rootView.findViewById(R.id.btnSearchVenders);
		btnSearchVenders.setOnClickListener(this);

		btnClearVenders = (Button) rootView.findViewById(R.id.btnClearVenders);
		btnClearVenders.setOnClickListener(this);

		txtReferralName = (EditText) rootView.findViewById(R.id.txtReferralName);
		txtReferralPhoneNumber = (EditText) rootView
				.findViewById(R.id.txtReferralPhoneNumber);
		spnState1 = (Spinner) rootView.findViewById(R.id.spnState1);
		spnCity1 = (Spinner) rootView.findViewById(R.id.spnCity1);
		btnSearchReferral = (Button) rootView
				.findViewById(R.id.btnSearchReferral);
		btnSearchReferral.setOnClickListener(this);

		btnClearReferral = (Button) rootView.findViewById(R.id.btnClearReferral);
		btnClearReferral.setOnClickListener(this);

		// Only the audience choice is visible at first; every other panel is opened by a radio
		// option or a search result.
		Ly_RadioButton.setVisibility(View.VISIBLE);
		Rl_SendToSelectedPatients.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.GONE);
		RlResultContainer.setVisibility(View.GONE);
		Rl_SendToVenders.setVisibility(View.GONE);
		Rl_SendToReferral.setVisibility(View.GONE);
		// Each gender box writes tempGender on every click, so with both ticked the value comes
		// from the last one clicked.
		RbMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					tempGender = "1";
				} else {
					tempGender = "0";
				}

			}
		});
		RbFemail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					tempGender = "2";
				} else {
					tempGender = "0";
				}

			}
		});

		// All four hour and minute pairs start as the current 24-hour time, so each picker first
		// opens on now.
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		hour1 = calendar.get(Calendar.HOUR_OF_DAY);
		min1 = calendar.get(Calendar.MINUTE);

		hour2 = calendar.get(Calendar.HOUR_OF_DAY);
		min2 = calendar.get(Calendar.MINUTE);

		hour3 = calendar.get(Calendar.HOUR_OF_DAY);
		min3 = calendar.get(Calendar.MINUTE);
		// Today as padded dd/MM/yyyy, e.g. day 5 of month index 2 gives "05/03/" and the year.
		toDayDate = CastDate("" + day + "/" + (month + 1) + "/" + year);
		presentDate = toDayDate;
		txtEventDate.setText(CastDate("" + day + "/" + (month + 1) + "/" + year));
		// Every branch below assigns setTxtEventTime again.
		setTxtEventTime = hours + ":" + minutes;
		tempMIN = ("" + min);
		if (Integer.parseInt(tempMIN) <= 9)
			tempMIN = "0" + tempMIN;

		// Turns the clock reading into 12-hour text. Traced: 9:05 gives hours "09" and presentTime
		// "09:05 AM"; 10:05 gives "10:05 AM"; 0:07 gives "00:07 AM"; 14:30 gives hour 2,
		// presentTime "2:30 PM" and reminder boxes "02:30 PM"; 12:10 gives "12:10 PM". Morning
		// hours below 10 keep the leading zero in presentTime, afternoon ones do not.
		if (hour < 12 && hour >= 0) {
			if (hour < 10) {
				hours = (hour + "");
				hours = "0" + hour;
				am_pm = "AM";
				setAm_Pm = "AM";
				if (min <= 9) {
					String m = "0" + min;
					min = Integer.parseInt(m);
				}
				setTxtEventTime = hours + ":" + tempMIN;
				txtEventTime.setText(hours + ":" + tempMIN + " AM");
				txtFirstDayTime.setText(hours + ":" + tempMIN + " AM");
				txtSecondDayTime.setText(hours + ":" + tempMIN + " AM");
				txtThirdDayTime.setText(hours + ":" + tempMIN + " AM");
				presentTime = hours + ":" + tempMIN + " AM";
				am_pm = "AM";
			} else {
				hours = (hour + "");
				am_pm = "AM";
				setAm_Pm = "AM";
				setTxtEventTime = hour + ":" + tempMIN;
				txtEventTime.setText(hour + ":" + tempMIN + " AM");
				txtFirstDayTime.setText(hours + ":" + tempMIN + " AM");
				txtSecondDayTime.setText(hours + ":" + tempMIN + " AM");
				txtThirdDayTime.setText(hours + ":" + tempMIN + " AM");
				presentTime = hour + ":" + tempMIN + " AM";
			}
		} else {
			// Noon becomes 0 here and is put back to 12, so 12:10 reads "12:10 PM".
			hour -= 12;
			if (hour == 0) {
				hour = 12;
			}
			if (hour < 10) {
				hours = (hour + "");
				hours = "0" + hour;
				am_pm = "PM";
				setAm_Pm = "PM";
				setTxtEventTime = hour + ":" + tempMIN;
				txtEventTime.setText(hour + ":" + tempMIN + " PM");
				presentTime = hour + ":" + tempMIN + " PM";
				txtFirstDayTime.setText(hours + ":" + tempMIN + " PM");
				txtSecondDayTime.setText(hours + ":" + tempMIN + " PM");
				txtThirdDayTime.setText(hours + ":" + tempMIN + " PM");
			} else {
				am_pm = "PM";
				setAm_Pm = "PM";
				hours = "" + hour;
				setTxtEventTime = hours + ":" + tempMIN;
				txtEventTime.setText(hours + ":" + tempMIN + " PM");
				presentTime = hour + ":" + tempMIN + " PM";
				txtFirstDayTime.setText(hours + ":" + tempMIN + " PM");
				txtSecondDayTime.setText(hours + ":" + tempMIN + " PM");
				txtThirdDayTime.setText(hours + ":" + tempMIN + " PM");
			}
		}

		saveSelectedEventDate = txtEventDate.getText().toString();
		RadioGroupSelect
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// All patients: the load runs behind a progress popup, and the panel
						// switch waits for AsynFetchGetSelectedPatients.onPostExecute, which also
						// sets flag "1"; offline, only a snackbar appears.
						if (checkedId == R.id.RbSendToAllPatients) {
							sendToContactsIs = 0;
							tempBackButton = 1;
							RbSendToAllPatients.setChecked(false);
							Ry_SelectContact.setVisibility(View.GONE);
							Ly_PatientCount.setVisibility(View.VISIBLE);
							Rl_SendToVenders.setVisibility(View.GONE);
							Rl_SendToReferral.setVisibility(View.GONE);

							con = objIntrnetConnection
									.isConnectingToInternet();
							if (con) {
								showPopup();

								AsynFetchGetSelectedPatients gsp = new AsynFetchGetSelectedPatients();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									gsp.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									gsp.execute(new Void[0]);
								}

							} else {
								mainActivity
										.showSnackbar(
												"Please check your internet connection.",
												"RETRY");
							}
						} else if (checkedId == R.id.RbSendToSelectedPatients) {
							// Selected patients: the search panel opens at once, flag becomes "2",
							// and the group list is fetched behind the same popup to build the
							// group filter rows.
							sendToContactsIs = 0;
							RbSendToSelectedPatients.setChecked(false);
							tempBackButton = 1;
							con = objIntrnetConnection
									.isConnectingToInternet();
							if (con) {
								showPopup();
								Ly_RadioButton.setVisibility(View.GONE);
								Rl_SendToSelectedPatients
										.setVisibility(View.VISIBLE);
								Rl_SendToAll.setVisibility(View.GONE);
								Ry_SelectContact.setVisibility(View.GONE);
								RlResultContainer.setVisibility(View.GONE);
								ImgBtnBack.setVisibility(View.VISIBLE);
								ImgBtnBackHome.setVisibility(View.GONE);
								Rl_SendToVenders.setVisibility(View.GONE);
								Rl_SendToReferral.setVisibility(View.GONE);
								flag = "2";
								AsynFetchGroupDetails fgd = new AsynFetchGroupDetails();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									fgd.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									fgd.execute(new Void[0]);
								}
							} else {
								mainActivity
										.showSnackbar(
												"Please check your internet connection.",
												"RETRY");

								tempBackButton = 1;
							}

						} else if (checkedId == R.id.RbSendToSelectedPatientsFromContacts)
						{

							// Contacts: sendToContactsIs 1 and flag "" route the send through
							// AsynFetchSendToSelectedContacts. The provider is read on a plain
							// background thread; pDialog and updateBarHandler are created here
							// first because getContacts posts to both.
							sendToContactsIs = 1;
							flag = "";
							tempBackButton = 1;
							Ry_SelectContact.setVisibility(View.VISIBLE);
							Ly_PatientCount.setVisibility(View.GONE);
							Ly_RadioButton.setVisibility(View.GONE);
							Rl_SendToAll.setVisibility(View.VISIBLE);
							Rl_SendToSelectedPatients.setVisibility(View.GONE);
							RlResultContainer.setVisibility(View.GONE);
							ImgBtnBack.setVisibility(View.VISIBLE);
							ImgBtnBackHome.setVisibility(View.GONE);
							Rl_SendToVenders.setVisibility(View.GONE);
							Rl_SendToReferral.setVisibility(View.GONE);
							RbSendToSelectedPatientsFromContacts
									.setChecked(false);
							pDialog = new ProgressDialog(mainActivity);
							pDialog.setMessage("Reading contacts...");
							pDialog.setCancelable(false);
							pDialog.show();

							updateBarHandler = new Handler();
							Thread background = new Thread(new Runnable() {
								@Override
								public void run() {
									getContacts();
								}
							});
							background.start();

						} else if (checkedId == R.id.RbSendToVendors) {
							// Vendors need a connection before any panel changes; vendor types and
							// states then load side by side on the thread pool, each filling its
							// own spinners.
							RbSendToVendors.setChecked(false);
							con = objIntrnetConnection
									.isConnectingToInternet();
							if (con) {
								sendToContactsIs = 2;
								tempBackButton = 1;
								Ly_RadioButton.setVisibility(View.GONE);
								Rl_SendToSelectedPatients.setVisibility(View.GONE);
								Rl_SendToAll.setVisibility(View.GONE);
								RlResultContainer.setVisibility(View.GONE);
								ImgBtnBack.setVisibility(View.VISIBLE);
								ImgBtnBackHome.setVisibility(View.GONE);
								Rl_SendToVenders.setVisibility(View.VISIBLE);
								Rl_SendToReferral.setVisibility(View.GONE);
								AsyncGetVenderType ser1 = new AsyncGetVenderType();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									ser1.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									ser1.execute(new Void[0]);
								}
								AsynFetchState ser = new AsynFetchState();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									ser.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									ser.execute(new Void[0]);
								}
							} else {
								MainActivity
										.showSnackbar(
												"Please check your internet connection.",
												"RETRY");
							}

						} else if (checkedId == R.id.RbSendToReferral) {
							// Referrals use the same state list, so only states are fetched.
							RbSendToReferral.setChecked(false);
							con = objIntrnetConnection
									.isConnectingToInternet();
							if (con) {
								sendToContactsIs = 3;
								tempBackButton = 1;
								Ly_RadioButton.setVisibility(View.GONE);
								Rl_SendToSelectedPatients.setVisibility(View.GONE);
								Rl_SendToAll.setVisibility(View.GONE);
								RlResultContainer.setVisibility(View.GONE);
								ImgBtnBack.setVisibility(View.VISIBLE);
								ImgBtnBackHome.setVisibility(View.GONE);
								Rl_SendToVenders.setVisibility(View.GONE);
								Rl_SendToReferral.setVisibility(View.VISIBLE);
								AsynFetchState ser = new AsynFetchState();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									ser.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									ser.execute(new Void[0]);
								}
							} else {
								MainActivity
										.showSnackbar(
												"Please check your internet connection.",
												"RETRY");
							}

						}

					}

				});

		// Each keystroke, when online, starts a new task that fetches the organization's campaign
		// list and replaces the autocomplete adapter; the typed text is kept in
		// PrefixTexthospital.
		txtCampaignName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				PrefixTexthospital = s + "";
				con = objIntrnetConnection.isConnectingToInternet();
				if (con) {
					AsyCampaignNameWebservice ser2 = new AsyCampaignNameWebservice();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ser2.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						ser2.execute(new Void[0]);
					}
				} else {
					MainActivity
							.showSnackbar(
									"Please check your internet connection.",
									"RETRY");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// A picked suggestion is stored and the keyboard hidden; the send step reads the field's
		// text rather than this copy.
		txtCampaignName
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						getCampignName = (String) parent
								.getItemAtPosition(position);
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getView().getWindowToken(),
								0);
					}
				});

		// Send-now starts ticked, matching chkDay = 1.
		chk_SendNow.setChecked(true);

		chk_SendNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					chkDay = 1;
				} else {
					chkDay = 0;
				}
			}
		});

		// Unticking a slot puts both its spinners back on the "0" entry and hides every panel of
		// the slot, so Send sees no stale choice; the second and third boxes below work the same
		// way.
		chk_FirstTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					chkDay1 = 1;
					Ly_FirstDaySpinner.setVisibility(View.VISIBLE);

				} else {
					chkDay1 = 0;
					spnFirstTimeDay.setSelection(dtStatusFirstTime
							.getIndexBasedOnValue("0"));
					spnFirstTimespinner.setSelection(dtFirstDayTime
							.getIndexBasedOnValue("0"));
					Ly_FirstDaySpinner.setVisibility(View.GONE);
					ly_FirstDayTimeSpinner.setVisibility(View.GONE);
					Ry_FirstDayTimePicker.setVisibility(View.GONE);
				}
			}
		});

		chk_SecondTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					chkDay2 = 1;
					Ly_SecondDaySpinner.setVisibility(View.VISIBLE);
				} else {
					chkDay2 = 0;

					spnSecondTimeDay.setSelection(dtStatusSecondTime
							.getIndexBasedOnValue("0"));
					spnSecondTime.setSelection(dtSecondDayTime
							.getIndexBasedOnValue("0"));
					ly_SecondDayTimeSpinner.setVisibility(View.GONE);
					Ry_SecondDayTimePicker.setVisibility(View.GONE);
					Ly_SecondDaySpinner.setVisibility(View.GONE);
				}
			}
		});

		chk_ThirdTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					chkDay3 = 1;
					Ly_ThirdDaySpinner.setVisibility(View.VISIBLE);

				} else {
					chkDay3 = 0;

					spnThirdTimeDay.setSelection(dtThirdDayTime
							.getIndexBasedOnValue("0"));
					spnThirdTime.setSelection(dtThirdDayTime
							.getIndexBasedOnValue("0"));
					ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
					Ry_ThirdDayTimePicker.setVisibility(View.GONE);
					Ly_ThirdDaySpinner.setVisibility(View.GONE);
				}
			}
		});

		// Ticking select-all restores the whole last result: the count and id list saved by the
		// search, announcementList1 as a copy of objcSeleltedPatients, and mode 4 for drawn and
		// later rows. Unticking empties the selection, count and ids and redraws in mode 2.
		// getSelectedItems redraws only the rows already paged in.
		chk_chkSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					tempCheckbox = 1;

					tempSelectedCheckBox = 4;
					tempSelectedCheckBoxSow = 4;
					tempPatientID = "";
					chkpatientCount = tempchkpatientCount;
					tempPatientID = savetempPatientID2;
					btnBackToSendToSelected.setVisibility(View.GONE);
					btnBackResultcontainer.setVisibility(View.VISIBLE);
					announcementList1 = new ArrayList<DcAnnouncement>(
							objcSeleltedPatients);

					getSelectedItems(tempSelectedCheckBox);

				} else {
					tempSelectedCheckBox = 2;
					tempSelectedCheckBoxSow = 2;
					tempPatientID = "";

					chkpatientCount = 0;
					announcementList1.clear();
					getSelectedItems(tempSelectedCheckBox);
				}
			}
		});

		// Works on list rows by index, which match contactList because the adapter was built from
		// the same sorted list.
		btnChkSelectAllContacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox chk = (CheckBox) v;
				int itemCount = listview.getCount();
				// The count is rebuilt from zero: ticking counts every contact with a number, and
				// unticking leaves it at 0.
				SelectedContactsCount = 0;
				if (chk.isChecked()) {
					// Every contact with a number is checked in the list and its number appended
					// with a trailing comma, in place of the numbers ticked before. Empty entries
					// of phoneless contacts are skipped, as a tap on them is.
					temSaveSelectedContacts = "";
					for (int i = 0; i < itemCount; i++) {
						if (contactList.get(i).equals(""))
							continue;
						SelectedContactsCount++;

						selectedChkBoxConunt
								.setText("" + SelectedContactsCount);
						listview.setItemChecked(i, chk.isChecked());

						// Each entry is "name,number"; only the number, after the last comma, is
						// kept, so a name that itself contains a comma stays out of it.
						String str = contactList.get(i);
						String txtlabel = "";
						String[] Text = str.split(",");
						txtlabel = Text[0];
						String num = Text[Text.length - 1];
						temSaveSelectedContacts += trimmed(num) + ",";

					}
				} else {
					// Unticking unchecks every row with a number and removes that number from the
					// saved string.
					for (int i = 0; i < itemCount; i++) {
						if (contactList.get(i).equals(""))
							continue;
						selectedChkBoxConunt
								.setText("" + SelectedContactsCount);
						listview.setItemChecked(i, chk.isChecked());

						String str = contactList.get(i);
						String txtlabel = "";
						String[] Text = str.split(",");
						txtlabel = Text[0];
						String num = Text[Text.length - 1];
						temSaveSelectedContacts = temSaveSelectedContacts
								.replace(trimmed(num) + ",", "");
					}
				}

			}
		});

		// First Day Time Picker

		ly_FirstDayTimeSpinner = (LinearLayout) rootView
				.findViewById(R.id.ly_FirstDayTimeSpinner);

		spnFirstTimespinner = (Spinner) rootView
				.findViewById(R.id.spnFirstTimespinner);
		Ry_FirstDayTimePicker = (RelativeLayout) rootView
				.findViewById(R.id.Ry_FirstDayTimePicker);

		ImgBtnFirstDayTime = (ImageButton) rootView
				.findViewById(R.id.ImgBtnFirstDayTime);
		ImgBtnFirstDayTime.setOnClickListener(this);

		// Second Day Time Picker

		spnSecondTime = (Spinner) rootView.findViewById(R.id.spnSecondTime);
		spnThirdTime = (Spinner) rootView.findViewById(R.id.spnThirdTime);

		// The three day-offset spinners and the three hour-offset spinners below share these
		// display strings. The spinner listeners, btnSend, getDateAndTime and getHoursData compare
		// the selected text against them exactly, so an entry can't be renamed in one place only.
		// Each value "0" is the "--Select--" entry that every reset selects.
		dtStatusFirstTime = new GenericData(new String[] { "--Select--",
				"On the event day", "One day before the event",
				"Two days before the event", "Three days before the event" },
				new String[] { "0", "1", "2", "3", "4" });
		addItemOnSpnnirStatusFirstTime(dtStatusFirstTime.getNames());

		dtStatusSecondTime = new GenericData(new String[] { "--Select--",
				"On the event day", "One day before the event",
				"Two days before the event", "Three days before the event" },
				new String[] { "0", "1", "2", "3", "4" });
		addItemOnSpnnirStatusSecondTime(dtStatusSecondTime.getNames());

		dtStatusThirdTime = new GenericData(new String[] { "--Select--",
				"On the event day", "One day before the event",
				"Two days before the event", "Three days before the event" },
				new String[] { "0", "1", "2", "3", "4" });
		addItemOnSpnnirStatusThirdTime(dtStatusThirdTime.getNames());

		// for the spinner timings within the days

		dtFirstDayTime = new GenericData(new String[] { "--Select--",
				"One hour before the event", "Two hours before the event",
				"Three hours before the event", "Four hours before the event" },
				new String[] { "0", "1", "2", "3", "4" });
		addItemOnSpnnirStatusFirstDayTime(dtFirstDayTime.getNames());

		dtSecondDayTime = new GenericData(new String[] { "--Select--",
				"One hour before the event", "Two hours before the event",
				"Three hours before the event", "Four hours before the event" },
				new String[] { "0", "1", "2", "3", "4" });
		addItemOnSpnnirStatusSecondDayTime(dtSecondDayTime.getNames());

		dtThirdDayTime = new GenericData(new String[] { "--Select--",
				"One hour before the event", "Two hours before the event",
				"Three hours before the event", "Four hours before the event" },
				new String[] { "0", "1", "2", "3", "4" });
		addItemOnSpnnirStatusThirdDayTime(dtThirdDayTime.getNames());

		// Shows the hour-offset spinner for "On the event day" and the clock picker for days
		// before, checking the day right away. A reset through setSelection that changes the item
		// also reaches this listener, so a reset from ValidationDialog lands on "--Select--" here
		// and hides both panels.
		spnFirstTimeDay
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						if (spnFirstTimeDay.getSelectedItem().toString()
								.equals("--Select--")) {
							ly_FirstDayTimeSpinner.setVisibility(View.GONE);
							Ry_FirstDayTimePicker.setVisibility(View.GONE);

						} else if (spnFirstTimeDay.getSelectedItem().toString()
								.equals("On the event day")) {
							ly_FirstDayTimeSpinner.setVisibility(View.VISIBLE);
							Ry_FirstDayTimePicker.setVisibility(View.GONE);
						} else if (spnFirstTimeDay.getSelectedItem().toString()
								.equals("One day before the event")) {

							ly_FirstDayTimeSpinner.setVisibility(View.GONE);
							Ry_FirstDayTimePicker
									.setVisibility(View.VISIBLE);

							// The day one day before the event must not fall before today;
							// otherwise ValidationDialog offers to reset slot 1.
							validationOnDate(1, 1);

						} else if (spnFirstTimeDay.getSelectedItem().toString()
								.equals("Two days before the event")) {

							ly_FirstDayTimeSpinner.setVisibility(View.GONE);
							Ry_FirstDayTimePicker
									.setVisibility(View.VISIBLE);

							validationOnDate(2, 1);

						} else if (spnFirstTimeDay.getSelectedItem().toString()
								.equals("Three days before the event")) {

							ly_FirstDayTimeSpinner.setVisibility(View.GONE);
							Ry_FirstDayTimePicker
									.setVisibility(View.VISIBLE);
							validationOnDate(3, 1);

						} else {
							ly_FirstDayTimeSpinner.setVisibility(View.GONE);
							Ry_FirstDayTimePicker.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// "--Select--" does nothing; every offset is checked at once by validationOnTime against
		// now, for slot 1.
		spnFirstTimespinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						if (spnFirstTimespinner.getSelectedItem()
								.toString()
								.equals("One hour before the event")) {
							validationOnTime("One hour before the event", 1);

						} else if (spnFirstTimespinner.getSelectedItem()
								.toString()
								.equals("Two hours before the event")) {

							validationOnTime("Two hours before the event", 1);

						} else if (spnFirstTimespinner.getSelectedItem()
								.toString()
								.equals("Three hours before the event")) {

							validationOnTime("Three hours before the event", 1);

						} else if (spnFirstTimespinner.getSelectedItem()
								.toString()
								.equals("Four hours before the event")) {

							validationOnTime("Four hours before the event", 1);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Second Time picker

		ly_SecondDayTimeSpinner = (LinearLayout) rootView
				.findViewById(R.id.ly_SecondDayTimeSpinner);
		Ry_SecondDayTimePicker = (RelativeLayout) rootView
				.findViewById(R.id.Ry_SecondDayTimePicker);

		ImgBtnSecondDayTime = (ImageButton) rootView
				.findViewById(R.id.ImgBtnSecondDayTime);
		ImgBtnSecondDayTime.setOnClickListener(this);

		// Second slot: same panel rules and day checks as the first, reporting as slot 2.
		spnSecondTimeDay
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						if (spnSecondTimeDay.getSelectedItem().toString()
								.equals("--Select--")) {
							ly_SecondDayTimeSpinner.setVisibility(View.GONE);
							Ry_SecondDayTimePicker.setVisibility(View.GONE);

						} else if (spnSecondTimeDay.getSelectedItem()
								.toString().equals("On the event day")) {

							ly_SecondDayTimeSpinner.setVisibility(View.VISIBLE);
							Ry_SecondDayTimePicker.setVisibility(View.GONE);
						} else if (spnSecondTimeDay.getSelectedItem()
								.toString()
								.equals("One day before the event")) {

							ly_SecondDayTimeSpinner.setVisibility(View.GONE);
							Ry_SecondDayTimePicker
									.setVisibility(View.VISIBLE);

							validationOnDate(1, 2);

						} else if (spnSecondTimeDay.getSelectedItem()
								.toString()
								.equals("Two days before the event")) {

							ly_SecondDayTimeSpinner.setVisibility(View.GONE);
							Ry_SecondDayTimePicker
									.setVisibility(View.VISIBLE);

							validationOnDate(2, 2);

						} else if (spnSecondTimeDay.getSelectedItem()
								.toString()
								.equals("Three days before the event")) {

							ly_SecondDayTimeSpinner.setVisibility(View.GONE);
							Ry_SecondDayTimePicker
									.setVisibility(View.VISIBLE);
							validationOnDate(3, 2);

						} else {
							ly_SecondDayTimeSpinner.setVisibility(View.GONE);
							Ry_SecondDayTimePicker
									.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Second slot's hour offsets, checked as slot 2.
		spnSecondTime
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						if (spnSecondTime.getSelectedItem().toString()
								.equals("One hour before the event")) {
							validationOnTime("One hour before the event", 2);

						} else if (spnSecondTime.getSelectedItem().toString()
								.equals("Two hours before the event")) {

							validationOnTime("Two hours before the event", 2);

						} else if (spnSecondTime.getSelectedItem().toString()
								.equals("Three hours before the event")) {

							validationOnTime("Three hours before the event", 2);

						} else if (spnSecondTime.getSelectedItem().toString()
								.equals("Four hours before the event")) {

							validationOnTime("Four hours before the event", 2);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// For Third Day Time Pivker

		ly_ThirdDayTimeSpinner = (LinearLayout) rootView
				.findViewById(R.id.ly_ThirdDayTimeSpinner);

		spnThirdTime = (Spinner) rootView.findViewById(R.id.spnThirdTime);
		Ry_ThirdDayTimePicker = (RelativeLayout) rootView
				.findViewById(R.id.Ry_ThirdDayTimePicker);

		ImgBtnThirdDayTime = (ImageButton) rootView
				.findViewById(R.id.ImgBtnThirdDayTime);
		ImgBtnThirdDayTime.setOnClickListener(this);

		// Third slot: same panel rules and day checks as the first, reporting as slot 3.
		spnThirdTimeDay
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						if (spnThirdTimeDay.getSelectedItem().toString()
								.equals("--Select--")) {
							ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
							Ry_ThirdDayTimePicker.setVisibility(View.GONE);

						} else if (spnThirdTimeDay.getSelectedItem()
								.toString().equals("On the event day")) {

							ly_ThirdDayTimeSpinner.setVisibility(View.VISIBLE);
							Ry_ThirdDayTimePicker.setVisibility(View.GONE);
						} else if (spnThirdTimeDay.getSelectedItem()
								.toString()
								.equals("One day before the event")) {

							ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
							Ry_ThirdDayTimePicker.setVisibility(View.VISIBLE);

							validationOnDate(1, 3);

						} else if (spnThirdTimeDay.getSelectedItem()
								.toString()
								.equals("Two days before the event")) {

							ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
							Ry_ThirdDayTimePicker.setVisibility(View.VISIBLE);

							validationOnDate(2, 3);

						} else if (spnThirdTimeDay.getSelectedItem()
								.toString()
								.equals("Three days before the event")) {

							ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
							Ry_ThirdDayTimePicker.setVisibility(View.VISIBLE);
							validationOnDate(3, 3);

						} else {
							ly_ThirdDayTimeSpinner.setVisibility(View.GONE);
							Ry_ThirdDayTimePicker.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Third slot's hour offsets, checked as slot 3.
		spnThirdTime
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						if (spnThirdTime.getSelectedItem().toString()
								.equals("One hour before the event")) {
							validationOnTime("One hour before the event", 3);

						} else if (spnThirdTime.getSelectedItem().toString()
								.equals("Two hours before the event")) {

							validationOnTime("Two hours before the event", 3);

						} else if (spnThirdTime.getSelectedItem().toString()
								.equals("Three hours before the event")) {

							validationOnTime("Three hours before the event", 3);

						} else if (spnThirdTime.getSelectedItem().toString()
								.equals("Four hours before the event")) {

							validationOnTime("Four hours before the event", 3);

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Choosing a real state stores its id in StateId and loads cities into both city spinners;
		// "--Select State--" loads nothing. Both state spinners share one adapter and
		// objGenericState, so either maps its text the same way.
		spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (!spnState.getSelectedItem().toString()
						.equals("--Select State--")) {
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						StateId = objGenericState
								.getValueBasedOnName(spnState
										.getSelectedItem().toString());

						AsynFetchCity ser1 = new AsynFetchCity();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ser1.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
						} else {
							ser1.execute(new Void[0]);
						}

					} else {
						mainActivity
								.showSnackbar(
										"Please check your internet connection.",
										"RETRY");
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Referral form's state spinner: same flow, same StateId field and same two city spinners.
		spnState1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (!spnState1.getSelectedItem().toString()
								.equals("--Select State--")) {
							con = objIntrnetConnection
									.isConnectingToInternet();
							if (con) {
								StateId = objGenericState
										.getValueBasedOnName(spnState1
												.getSelectedItem().toString());

								AsynFetchCity ser1 = new AsynFetchCity();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									ser1.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									ser1.execute(new Void[0]);
								}

							} else {
								mainActivity
										.showSnackbar(
												"Please check your internet connection.",
												"RETRY");
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// get Present Time

		String[] curentTM = presentTime.split(" ");
		// presentTime "2:30 PM" splits into CTpart1 "2:30" and CTpart2 "PM", then CThh 2 and CTmm
		// 30; "09:05 AM" gives CThh 9. These stay the reference "now" for every same-day check
		// until the view is built again.
		CTpart1 = curentTM[0];
		CTpart2 = curentTM[1];
		String[] HHMMCTIme = CTpart1.split(":");
		CThh = Integer.parseInt(HHMMCTIme[0]);
		CTmm = Integer.parseInt(HHMMCTIme[1]);

		return rootView;
	}

	/**
	 * Starts MainActivity again while the fragment is attached.
	 */
	public void myOnKeyDown(int keyCode) {
		if (mainActivity != null) {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
		}
	}

	
	/**
	 * Checks one hour-offset reminder against now. getHoursData returns "date h:m AM|PM", e.g. the
	 * event date with "1:30 PM"; the date is compared with today and, on the same day, the hour
	 * and minute with CThh and CTmm. A match of any rule below opens ValidationDialog for the slot
	 * given by spinnerValidationValue.
	 */
	private void validationOnTime(String strTimeValue, int spinnerValidationValue) {

		String eventDateTime = null;
		try {
			eventDateTime = getHoursData(strTimeValue);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Three space-separated parts: date, unpadded "h:m" time and marker.
		String[] EVDateTime = eventDateTime.split(" ");
		String EVDate = EVDateTime[0];
		String EVTime = EVDateTime[1];
		String EVam_pm = EVDateTime[2];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// dd/MM/yyyy form of the reminder day, used only in the warning text.
		String tempDateFormate = getTimeSlotFromClockPicker1(EVDate);

		Date CDate = null;
		Date EDate = null;

		// Today in yyyy-MM-dd, so both dates parse with the same pattern.
		String tempPreDate = getTimeSlotFromClockPicker(presentDate);

		try {
			CDate = sdf.parse(tempPreDate);
			EDate = sdf.parse(EVDate);

		} catch (ParseException e) {

			e.printStackTrace();
		}

		if (CDate.equals(EDate)) { // Checking both same or not
			Date ct = null;
			Date et = null;
			String[] HHMMEVTime = EVTime.split(":");
			int EThh = Integer.parseInt(HHMMEVTime[0]);
			int ETmm = Integer.parseInt(HHMMEVTime[1]);

			// HH:mm parses both texts the same way, so ct equals et exactly when hour and minute
			// match, e.g. "2:30" and "2:30".
			SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
			try {
				ct = parser.parse(CTpart1);
				et = parser.parse(EVTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (CTpart2.equals("PM") && EVam_pm.equals("AM")) {// Checking AM
																// and PM
				ValidationDialog("We can't set the reminder at "
						+ tempDateFormate + " " + EVTime + " " + EVam_pm,
						spinnerValidationValue);

			} else if (ct.equals(et) && CTpart2.equals(EVam_pm)) {// Checking
																	// time also
																	// same or
				// not
				ValidationDialog("we can't set the reminder at "
						+ tempDateFormate + " " + EVTime + " " + EVam_pm,
						spinnerValidationValue);

			} else if (CTpart2.equals(EVam_pm)) {// checking hours
													// also

				if (CThh == EThh && CTmm > ETmm) { // checking minutes also
					ValidationDialog("We can't set the reminder at "
							+ tempDateFormate + " " + EVTime + " " + EVam_pm,
							spinnerValidationValue);

				} else if (EThh == 12 && EVam_pm.equals("AM")) {// 12 AM is
																// compared as
																// hour 0
					EThh = EThh - 12;
					if (CThh > EThh) {

						ValidationDialog("We can't set the reminder at "
								+ tempDateFormate + " " + EVTime + " " + EVam_pm,
								spinnerValidationValue);

					}

				} else if (CThh % 12 > EThh % 12) {

					// Hours compare as 12-hour values with matching markers, 12 counting as 0, so a
					// current 3 against an event at 2 is rejected while 3 against 4 passes.
					ValidationDialog("We can't set the reminder at "
							+ tempDateFormate + " " + EVTime + " " + EVam_pm,
							spinnerValidationValue);
				}
			}
		}
		
		// A reminder on a day before today is always reported; a later day passes with no time
		// check.
		if (CDate.after(EDate)) {
			ValidationDialog("We can't set the reminder at " + tempDateFormate + " " + EVTime + " " + EVam_pm, spinnerValidationValue);
		}

		if (CDate.before(EDate)) {

		}
		

	}

	/**
	 * Checks a days-before reminder by date only. getDateAndTime gives the event date minus
	 * dayValue days; it and today go into selectedEventDate and TodayCurrentDate, and the slot is
	 * reported when today is later. Example: an event on the 10th with "Two days before the event"
	 * gives the 8th, so on the 9th the dialog opens, while on the 8th it passes and the time
	 * picker's own check takes over.
	 */
	private void validationOnDate(int dayValue, int spinnerValidationValue) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if (dayValue == 1) {
			String temDate = getDateAndTime("One day before the event");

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


	/**
	 * Both popups are stored in ringProgressDialogPopup, so hidePopup and hidePopup1 close
	 * whichever was shown last; the user can also cancel it.
	 */
	public void showPopup() {

		if (mainActivity != null) {

			ringProgressDialogPopup = ProgressDialog.show(mainActivity,
					"Please wait...", "Loading details...", true);
			ringProgressDialogPopup.setCancelable(true);
		}

	}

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

		// Redraws the rows already paged in, from announcementList, with the tick mode given;
		// objcSeleltedPatients bounds the loop, and both are copies of the same search result. If
		// rows remain, a new "Show more records" button goes in at child index
		// lastIndexSeletedPatients, and its click loads the next five with
		// tempSelectedCheckBoxSow.
		Context context = getActivity();

		LayoutInflater Maininflater = mainActivity.getLayoutInflater();
		ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
				android.R.id.content);

		ResultContainer.removeAllViews();

		for (int i = 0; i < lastIndexSeletedPatients
				&& i < objcSeleltedPatients.size(); i++) {

			AnnouncementDetails announcementDetails = new AnnouncementDetails();
			View addView = announcementDetails.getViewBlock(Maininflater,
					Maincontainer, announcementList.get(i), i, this, context,
					tempSelectedCheckBox, sendToContactsIs);

			ResultContainer.addView(addView);

		}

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

			ResultContainer.addView(btn_moreDetailsSeletedPatient,
					lastIndexSeletedPatients);

			btn_moreDetailsSeletedPatient.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button hides itself before loadAnnouncementDetails removes the child at
					// the page index and appends rows.
					flagRemooveSelectedPatients = false;

					btn_moreDetailsSeletedPatient.setVisibility(View.GONE);
					loadAnnouncementDetails(objcSeleltedPatients,
							tempSelectedCheckBoxSow);
				}
			});

		}

	}


	/**
	 * The six reminder helpers each copy the names into a list and set it on one spinner with the
	 * spinner_item row; they differ only by target spinner.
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
	 
	/**
	 * Central click handler. It hides the keyboard and checks connectivity first: offline, only a
	 * snackbar shows and the first id chain is skipped. The second chain after it (cancel, clear,
	 * contact list, contact submit, vendor and referral search and clear) runs either way.
	 */
	@Override
	public void onClick(View click) 
	{
			
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
				
		
		con = objIntrnetConnection.isConnectingToInternet();
		if (!con) 
			{
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");				
				
			} 
			else 
			{
				if (click.getId() == R.id.btnImgHome) 
				{
					if (mainActivity != null)
					{
						mainActivity.selectItem(AppController.displayView_Home);	
					}
				} 			
				else if (click.getId() == R.id.ImgBtnEventDate) 
				{
					if (mainActivity != null)
					{
						// The picker opens on the last picked date, which starts as today; its
						// listener clears the reminders.
						datepick = new DatePickerDialog(mainActivity,
								datePickerListener, year, month, day);
						datepick.show();
					}
				} 
				else if (click.getId() == R.id.ImgBtnEventTime) 
				{
					if (mainActivity != null) 
					{
						// Opens on hour and min with a 12-hour dial; the listener stores the pick.
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener, hour, min, false);
						Timepick.show();
					}
				}
				 
				else if (click.getId() == R.id.btnBackSendToAll) 
				{
					// Both back buttons return to the audience choice without clearing any
					// selection.
					if (mainActivity != null)
					{
						Ly_RadioButton.setVisibility(View.VISIBLE);
						Rl_SendToAll.setVisibility(View.GONE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
					}
				}
				
				else if (click.getId() == R.id.btnBackSelectedPatient) {
					if (mainActivity != null)
					{
						Ly_RadioButton.setVisibility(View.VISIBLE);
						Rl_SendToAll.setVisibility(View.GONE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
					}

				} 
				else if (click.getId() == R.id.btnViewSendToAll) {
					// tempCount counts clicks. From the second click on, with a non-empty
					// selection, RlResultContainer1 shows announcementList1 unpaged through
					// loadAnnouncementDetails2; otherwise the paged rows in RlResultContainer
					// show. tempBackButton moves to a results state either way: 1 becomes 3, 6
					// becomes 8 and 3 stays; on the selection path 8 and 9 stay and others become
					// 4, and on the paged path 7 becomes 9 and others become 4.
					if (mainActivity != null)
					{
						tempCount++;
					if(announcementList1.size()>=1 && tempCount>=2)
					{
					RlResultContainer.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.GONE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);					
					RlResultContainer1.setVisibility(View.VISIBLE);
					btnViewSendToAll.setVisibility(View.VISIBLE);
					
					if (tempBackButton == 1)
					{
						tempBackButton = 3;
					} 
					else if (tempBackButton == 6)
					{
						tempBackButton = 8;
					} 
					else if (tempBackButton == 8)
					{
						tempBackButton = 8;
					}
					else if (tempBackButton == 9)
					{
						tempBackButton = 9;
					} 
					else if (tempBackButton == 3)
					{
						tempBackButton = 3;
					}
					else 
					{
						tempBackButton = 4;
					}
					
					loadAnnouncementDetails2(announcementList1);
			 				
					}
					else 
					{
						if (tempBackButton == 1)
						{
							tempBackButton = 3;
						} 
						else if (tempBackButton == 6)
						{
							tempBackButton = 8;
						} 
						else if (tempBackButton == 7)
						{
							tempBackButton = 9;
						} 
						else if (tempBackButton == 3)
						{
							tempBackButton = 3;
						}
						else 
						{
							tempBackButton = 4;
						}
						RlResultContainer.setVisibility(View.VISIBLE);
						Rl_SendToAll.setVisibility(View.GONE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
						RlResultContainer1.setVisibility(View.GONE);	
					}
				}			
				} 			
				else if (click.getId() == R.id.txtBtnSelectShowMore) 
				{

					// Opens the paged rows panel directly.
					RlResultContainer.setVisibility(View.VISIBLE);
					Rl_SendToAll.setVisibility(View.GONE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer1.setVisibility(View.GONE);
				} 
				else if (click.getId() == R.id.btnBackResultcontainer) 
				{
					// Back to the summary; for flag "2" the count line is rebuilt from
					// chkpatientCount, which ticks and unticks keep current.
					if (mainActivity != null)
					{
						Ly_RadioButton.setVisibility(View.GONE);
						Rl_SendToAll.setVisibility(View.VISIBLE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
						RlResultContainer.setVisibility(View.GONE);
						
						if (flag.equals("2")) 
						{
							txtPatientCount.setText("You have selected "+ chkpatientCount + " patients for this campaign");
						}
					}

				}
				
				
				else if (click.getId() == R.id.btnBackResultcontainer1) 
				{
					if (mainActivity != null) 
					{
						Ly_RadioButton.setVisibility(View.GONE);
						Rl_SendToAll.setVisibility(View.VISIBLE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
						RlResultContainer.setVisibility(View.GONE);
						RlResultContainer1.setVisibility(View.GONE);

						if (flag.equals("2")) 
						{
							txtPatientCount.setText("You have selected "+ chkpatientCount + " patients for this campaign");
						}
					}
					
				}				
				else if (click.getId() == R.id.ImgBtnBack) 
				{

					if (mainActivity != null)
					{
					// Back follows tempBackButton, whose states are listed on that field; branches
					// that change the value choose where the next Back goes.
					if (tempBackButton == 1)
					{
						tempBackButton = 0;
						mainActivity.selectItemOnHomeDashBoard(AppController.displayView_Announcement);
						
					} 
					else if (tempBackButton == 2) 
					{
						BackToSendToSelectedPatients();
										
						
					} 
					else if (tempBackButton == 3) 
					{
						tempBackButton = 1;
						RlResultContainer.setVisibility(View.GONE);
						Rl_SendToAll.setVisibility(View.VISIBLE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
						RlResultContainer1.setVisibility(View.GONE);						
					} 
					else if (tempBackButton == 4) 
					{
						// State 4: with nothing ticked the search panel returns and its rows are
						// dropped; with ticks the summary shows and the state becomes 2, so the
						// next Back reaches the search.
						if (tempPatientID.equals("")) 
						{
							btnBackToSendToSelected.setVisibility(View.GONE);
							RlResultContainer.setVisibility(View.GONE);
							btnBackResultcontainer.setVisibility(View.VISIBLE);

							BackToSendToSelectedPatients();

						}
						else 
						{
							tempBackButton = 2;
							AfterSelectViewDetailsClickOnBackbutton();
						}
					}
					
					 else if (tempBackButton == 5) 
					{
						// State 5 closes the contact list and shows the ticked count, or a red
						// prompt when none is ticked.
						if (mainActivity != null) 
						{
							tempBackButton = 1;
							txtSelectedContactsConut.setVisibility(View.VISIBLE);
							if (SelectedContactsCount == 0) 
							{
								txtSelectedContactsConut.setTextColor(Color.parseColor("#FF0000"));
								txtSelectedContactsConut.setText("Please select at least one contact");
							} 
							else
							{
								txtSelectedContactsConut.setTextColor(Color.parseColor("#000000"));
								txtSelectedContactsConut.setText("Your are selected "+SelectedContactsCount + " Contacts");
							}
							
							RY_Contacts.setVisibility(View.GONE);
							Rl_SendToAll.setVisibility(View.VISIBLE);
						}
					}
					
					else if (tempBackButton == 6) 
					{
                     
        					tempBackButton = 1;
						
        					BackToVenders();
        			
					}
					else if (tempBackButton == 7) 
					{
						
						tempBackButton = 1;
						
						BAckToReferrals();
				
					}
					else if (tempBackButton == 8) 
					{
						// State 8 mirrors state 4 for vendor results: nothing ticked reopens the
						// vendor form, and ticks show the summary and set state 6.
						if (tempPatientID.equals("")) 
						{
							tempBackButton = 1;
							
							BackToVenders();
							
							btnBackToSendToSelected.setVisibility(View.GONE);
							RlResultContainer.setVisibility(View.GONE);
							btnBackResultcontainer.setVisibility(View.VISIBLE);

						}
						else 
						{
							tempBackButton = 6;
							AfterSelectViewDetailsClickOnBackbutton();
						}
					}					
					else if (tempBackButton == 9) 
					{
						// State 9 does the same for referrals, falling back to state 7.
						if (tempPatientID.equals("")) 
						{
							tempBackButton = 1;
							
							BAckToReferrals();
							
							btnBackToSendToSelected.setVisibility(View.GONE);
							RlResultContainer.setVisibility(View.GONE);
							btnBackResultcontainer.setVisibility(View.VISIBLE);

						}
						else 
						{
							tempBackButton = 7;
							AfterSelectViewDetailsClickOnBackbutton();
						}
					}					
					else 
					{
						// Any other state, such as the initial 0, goes to appointment details with
						// 5.
						mainActivity.redirectToAppointmentDetails(5);

												
					}

					}

				}
								
				else if (click.getId() == R.id.btnSearch) 
				{
					if (mainActivity != null)
					{
						// At least one filter must be filled, and ages come in pairs. The two age
						// checks are separate ifs, so a to-age without a from-age replaces an
						// earlier message; the emptiness test trims the text, the pair tests do
						// not.
						String validationMessage = "";

					if (txtFirstName.getText().toString().trim().equals("") && txtLastName.getText().toString().trim().equals("") && txtFromAge.getText().toString().trim().equals("")
						&& txtToAge.getText().toString().trim().equals("") && tempGender.equals("0") && tempGroupID.equals("")) 
					{
						validationMessage = "Please enter data in any one of the field";
					}
					else  if (!txtFromAge.getText().toString().equals("")
							&& txtToAge.getText().toString().equals("")) 
					{
						validationMessage = "Please enter to age";
						
					}
					if (!txtToAge.getText().toString().equals("")
							&& txtFromAge.getText().toString().equals("")) 
					{
						validationMessage = "Please enter from age";
					}

					 if (validationMessage.equals("")) 
					 {

						 con = objIntrnetConnection.isConnectingToInternet();
							if (con) 
							{
								showPopup();
								
								// Both gender boxes ticked means no gender filter.
								if (RbMail.isChecked() && RbFemail.isChecked())
								{
									tempGender = "0";
								}
								// The old selection is dropped first; AysnFetchAnnouncementDetails
								// rebuilds the ids, count and list from every result, and modes 1
								// and 4 match a fresh, fully ticked list.
								announcementList1.clear();
								tempchkpatientCount = 0;
								tempSelectedCheckBoxSow = 4;
								tempSelectedCheckBox = 1;
								savetempPatientID2 = "";
								tempPatientID = "";
								AysnFetchAnnouncementDetails ser = new AysnFetchAnnouncementDetails();

								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
									ser.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								else
									ser.execute(new Void[0]);
								
								
							}
						 else 
						 {
							MainActivity.showSnackbar("Please check your internet connection.", "RETRY");							
							}					

							} 
							else 
							{
							Toast.makeText(mainActivity, validationMessage,
									Toast.LENGTH_LONG).show();
							}
				
					}
				} 

				else if (click.getId() == R.id.btnViewSelectedPatient) 
				{
					if (mainActivity != null) {
						RlResultContainer.setVisibility(View.VISIBLE);
						Rl_SendToAll.setVisibility(View.GONE);
						Rl_SendToSelectedPatients.setVisibility(View.GONE);
					}

				} 
				else if (click.getId() == R.id.ImgBtnFirstDayTime) 
				{
					// Each reminder picker opens on its own hour and minute pair: the current
					// 24-hour time at first, and the last 12-hour pick after that.
					if (mainActivity != null) {
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener1, hour1, min1, false);
						Timepick.show();						
					
						}
					
				} 
				else if (click.getId() == R.id.ImgBtnSecondDayTime) 
				{
					if (mainActivity != null) {
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener2, hour2, min2, false);
						Timepick.show();
					}
				} 
				else if (click.getId() == R.id.ImgBtnThirdDayTime) 
				{
					if (mainActivity != null) 
					{
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener3, hour3, min3, false);
						Timepick.show();
					}
				}
				 
				else if (click.getId() == R.id.btnSend) 
				{					
					if (mainActivity != null) 
					{
						String validationMessage = "";

						// Problems are appended. The contact and checkbox messages can show
						// together, but each later stage runs only while the message is still
						// empty, so at most one slot or message problem is reported.
						if (sendToContactsIs == 1 && SelectedContactsCount == 0) 
						{
							validationMessage= validationMessage+ "Please select contact";
						}
						
						if (chkDay == 0 && chkDay1 == 0 && chkDay2 == 0 && chkDay3 == 0) 
						{
							validationMessage = validationMessage
									+ "At least one of the checkbox should be checked";

						}
						
					
						if (validationMessage.equals("")) {
							// A ticked slot needs a day; "On the event day" also needs an hour
							// offset, while a days-before choice uses whatever the time box holds.
							if (chkDay1 == 1) 
							{
								if (spnFirstTimeDay.getSelectedItem().toString()
										.equals("--Select--")) 
								{
									validationMessage = validationMessage
											+ " Please select day in Future date and time-1";
								}
								else if (spnFirstTimeDay.getSelectedItem().toString()
										.equals("On the event day")) 
								{
									if (spnFirstTimespinner.getSelectedItem().toString()
											.equals("--Select--")) 
									{
										validationMessage = validationMessage
												+ " Please select time in Future date and time-1";
									}

								}

							}
						}
												

						if (validationMessage.equals("")) 
						{
							if (chkDay2 == 1) {
								if (spnSecondTimeDay.getSelectedItem().toString()
										.equals("--Select--")) 
								{
									validationMessage = validationMessage
											+ " Please select day in Future date and time-2";
								}
								
									
								else if (spnSecondTimeDay.getSelectedItem().toString()
										.equals("On the event day")) 
								{
									if (spnSecondTime.getSelectedItem().toString()
											.equals("--Select--")) 
									{
										validationMessage = validationMessage
												+ " Please select time in Future date and time-2";
									}

								}

							}
						}

						if (validationMessage.equals("")) 
						{
							if (chkDay3 == 1) 
							{
								if (spnThirdTimeDay.getSelectedItem().toString()
										.equals("--Select--")) 
								{
									validationMessage = validationMessage
											+ " Please select day in Future date and time-3";
								}								
									
								else if (spnThirdTimeDay.getSelectedItem()
										.toString().equals("On the event day")) 
								{
									if (spnThirdTime.getSelectedItem().toString()
											.equals("--Select--")) 
									{
										validationMessage = validationMessage
												+ " Please select time in Future date and time-3";
									}

								}

							}
						}

						
						if (validationMessage.equals(""))
						{
							// Trimmed, so a message of spaces alone counts as empty.
							if (txtMessage.getText().toString().trim().equals(""))
							{
								validationMessage = validationMessage
										+ "Please enter the message";
							}
									
						}
						
						if (validationMessage.equals("")) 
						{
				// Nothing is sent until Yes is tapped in this confirmation; No only closes it.
				dialog = new Dialog(ctx);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.yes_no_popup);
				btnYes = (Button) dialog.findViewById(R.id.btnYes);
				btnNo = (Button) dialog.findViewById(R.id.btnNo);
				TVClose = (TextView) dialog.findViewById(R.id.TVClose);
				TVClose.setText("Do you want to send?");
				dialog.show();

				
				btnYes.setOnClickListener(new View.OnClickListener() 
				{					
						@Override
						public void onClick(View v) 
						{                          
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
							
							// Keyboard and dialog close first; the progress popup opened here is
							// closed by the send task.
							dialog.dismiss();
							showPopup1();
							// CampaignID: blank text, no loaded list, or a lookup answer of "NF"
							// all give "0"; otherwise it is the list's id for that name.
							CampaignName= txtCampaignName.getText()
									.toString();
							if(CampaignName.equals(""))
							{
								CampaignID="0";
							}
							else
							{
								if(dtCampaignName!=null)
								{
									CampaignID= dtCampaignName.getValueBasedOnName(CampaignName);
									if(CampaignID.equals("NF"))
									{
										CampaignID="0";
									}
								}
								else
								{
									CampaignID="0";
								}
							}

							// Send-now is today in yyyy-MM-dd plus presentTime, e.g. the date
							// followed by "2:30 PM"; each Day string is rebuilt only when its slot
							// is ticked.
							if (chkDay == 1) 
							{
								tempDay = getTimeSlotFromClockPicker(presentDate)+ " "+ presentTime;

							}

							if (chkDay1 == 1) 
							{
								// On the event day, getHoursData gives the date and shifted time,
								// e.g. "1:30 PM" for two hours before 3:30 PM. Days before combine
								// getDateAndTime's unpadded yyyy-M-d date with the picker text,
								// such as "9:05 AM".
								if (spnFirstTimeDay.getSelectedItem().toString().equals("On the event day")) 
								{
									try 
									{
										 Day1= getHoursData(spnFirstTimespinner.getSelectedItem().toString());
									} catch (ParseException e) 
									{
									
										e.printStackTrace();
									}
								}
								else
								{
									Day1 = getDateAndTime(spnFirstTimeDay.getSelectedItem().toString());
									Day1= Day1 + " "+ txtFirstDayTime.getText().toString();
								}

							}

							if (chkDay2 == 1) 
							{
								if (spnSecondTimeDay.getSelectedItem().toString().equals("On the event day")) 
								{
									try 
									{
										 Day2= getHoursData(spnSecondTime.getSelectedItem().toString());
									} catch (ParseException e) 
									{
									
										e.printStackTrace();
									}
								}
								else
								{
									Day2 = getDateAndTime(spnSecondTimeDay.getSelectedItem().toString());
									Day2= Day2 + " "+ txtSecondDayTime.getText().toString();
								}
							}

							if (chkDay3 == 1) 
							{
								if (spnThirdTimeDay.getSelectedItem().toString().equals("On the event day")) 
								{
									try 
									{
										 Day3= getHoursData(spnThirdTime.getSelectedItem().toString());
									} catch (ParseException e) 
									{
									
										e.printStackTrace();
									}
								}
								else 
								{
									Day3 = getDateAndTime(spnThirdTimeDay.getSelectedItem().toString());
										Day3 = Day3+ " "+ txtThirdDayTime.getText().toString();
								}
								}

							con = objIntrnetConnection.isConnectingToInternet();
							if (con) 
							{
								// Contacts send the saved phone numbers; every other audience
								// sends tempPatientID together with sendToContactsIs.
								if(sendToContactsIs == 1)
								{
								AsynFetchSendToSelectedContacts ser = new AsynFetchSendToSelectedContacts();
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
									ser.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
								else
									ser.execute(new Void[0]);
								}
								else
								{	
								AsynFetchSendDetails fsd = new AsynFetchSendDetails();
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
								{
									fsd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
								}
								else
								{
									fsd.execute(new Void[0]);
								}

								}
								

							} 
							else 
							{
								MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
								
							}

						}
					
				});

				btnNo.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});

			} else 
			{
				Toast.makeText(mainActivity, validationMessage,
						Toast.LENGTH_LONG).show();
			}

		}
	} 
				else if (click.getId() == R.id.btnBackToSendToSelected) 
				{
					if (mainActivity != null) 
					{                   	
						// From vendor or referral results (state 8 or 9) it returns to that form
						// with state 1. Otherwise it returns to the patient search, dropping the
						// click count, result copy, page index and drawn rows, so the next list
						// starts at row 0.
						if (tempBackButton == 8) 
						{
						
						
						tempBackButton = 1;
					
						btnBackToSendToSelected.setVisibility(View.GONE);
						RlResultContainer.setVisibility(View.GONE);
						btnBackResultcontainer.setVisibility(View.VISIBLE);
						
						BackToVenders();
						
						}
						else if (tempBackButton == 9) 
						{
							
							
							tempBackButton = 1;
						
							btnBackToSendToSelected.setVisibility(View.GONE);
							RlResultContainer.setVisibility(View.GONE);
							btnBackResultcontainer.setVisibility(View.VISIBLE);
							
							BAckToReferrals();
							
							}
						else 
						{
							Rl_SendToAll.setVisibility(View.GONE);
							Rl_SendToSelectedPatients.setVisibility(View.VISIBLE);
							RlResultContainer.setVisibility(View.GONE);
							btnBackToSendToSelected.setVisibility(View.GONE);
							btnBackResultcontainer.setVisibility(View.VISIBLE);
							tempCount = 0;
							objcSeleltedPatients.clear();
							lastIndexSeletedPatients = 0;
							flagRemooveSelectedPatients = false;
							ResultContainer.removeAllViews();
						}
					}

				} 
				
				else if (click.getId() == R.id.ImgBtnBackHome) 
				{

					if (mainActivity != null)
					{
						mainActivity.selectItem(AppController.displayView_Home);	
					}

				}
			}

		// These clicks are handled whether or not a connection is available
if (click.getId() == R.id.btnCancel) {
	if (mainActivity != null) {						
		mainActivity.selectItemOnHomeDashBoard(AppController.displayView_Announcement);
	}

} else if (click.getId() == R.id.btnClear) {
	// Clears the name and age fields only; the gender boxes and group ticks stay.
	if (mainActivity != null) {
		txtFirstName.setText("");
		txtLastName.setText("");
		txtFromAge.setText("");
		txtToAge.setText("");												
		txtFirstName.requestFocus();
		
	}

} else if (click.getId() == R.id.txtBtnSelectContacts&& mainActivity != null) {
	// Opens the contact list and sets state 5, so Back closes it.
	tempBackButton = 5;
	RY_Contacts.setVisibility(View.VISIBLE);
	Rl_SendToAll.setVisibility(View.GONE);					
}
else if (click.getId() == R.id.btnSubmitContacts) 
{
	if (mainActivity != null) {
	
		
		// Shows the ticked count or a red prompt, then returns from the list to the summary.
		txtSelectedContactsConut.setVisibility(View.VISIBLE);
		if (SelectedContactsCount == 0) 
		{
			selectedChkBoxConunt.setText(""+ SelectedContactsCount);
			txtSelectedContactsConut.setTextColor(Color.parseColor("#FF0000"));
			txtSelectedContactsConut.setText("Please select at least one contact");
		}
		else 
		{
			txtSelectedContactsConut.setTextColor(Color.parseColor("#000000"));
			txtSelectedContactsConut.setText("Your are selected " + SelectedContactsCount+ " Contacts");
			selectedChkBoxConunt.setText(""+ SelectedContactsCount);
		}
		
		RY_Contacts.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.VISIBLE);
		
	}		

}


else if (click.getId() == R.id.btnSearchVenders) 
{
	if (mainActivity != null)
	{
		// A vendor type is required. State and city go empty unless a state is chosen, and then
		// the city is whatever the city spinner shows.
		if(spnVenderType.getSelectedItem().toString().equals("--Select Type--"))
		{
			Toast.makeText(ctx, "Please select type", Toast.LENGTH_LONG).show();
		}
		else 
		{
			if(spnState.getSelectedItem().toString().equals("--Select State--"))
			{
				state="";
				city="";

			}
			else
			{
				state=spnState.getSelectedItem().toString();
				city=spnCity.getSelectedItem().toString();
			}
			con = objIntrnetConnection.isConnectingToInternet();
			if(con)
			{
				AsynFetchVenderDetails fvd = new AsynFetchVenderDetails();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					fvd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				else
				{
					fvd.execute(new Void[0]);
				}
				}
			else 
			{
				
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}
		}
	}
}

else if (click.getId() == R.id.btnSearchReferral) 
{
	if (mainActivity != null)
	{
		if(txtReferralName.getText().toString().equals(""))
		{
			Toast.makeText(ctx, "Please enter doctor name", Toast.LENGTH_LONG).show();
		}
		else 
		{
			if(spnState1.getSelectedItem().toString().equals("--Select State--"))
			{
				state="";
				city="";

			}
			else
			{
				state=spnState1.getSelectedItem().toString();
				city=spnCity1.getSelectedItem().toString();
			}
			con = objIntrnetConnection.isConnectingToInternet();
			if(con)
			{
				AsynFetchReferralDetails fvd = new AsynFetchReferralDetails();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					fvd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				else
				{
					fvd.execute(new Void[0]);
				}
				}
			else 
			{
				
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}
		}
	}
}


else if (click.getId() == R.id.btnClearVenders) 
{
	if (mainActivity != null)
	{
		// Resets both spinners to the entry whose value is "0" in their tables; the type and state
		// lists stay loaded.
		txtVenderName.setText("");
		txtVenderPhoneNumber.setText("");
		spnState.setSelection(objGenericState.getIndexBasedOnValue("0"));
		spnCity.setSelection(objGenricCity.getIndexBasedOnValue("0"));
		
	}			

}

else if (click.getId() == R.id.btnClearReferral) 
{
	if (mainActivity != null)
	{
		txtReferralName.setText("");
		txtReferralPhoneNumber.setText("");
		spnState1.setSelection(objGenericState.getIndexBasedOnValue("0"));
		spnCity1.setSelection(objGenricCity.getIndexBasedOnValue("0"));
	}			

}

	}

	/* Back from the selected view details to the send-to-all screen */
	public void AfterSelectViewDetailsClickOnBackbutton() {
		RlResultContainer.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.VISIBLE);
		Rl_SendToSelectedPatients.setVisibility(View.GONE);
		RlResultContainer1.setVisibility(View.GONE);
	}

	/**
	 * Returns to the vendor form and forgets the drawn result: count, click count, row list, page
	 * index, paging flag and rows.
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

	/**
	 * Returns to the patient search with Back state 1, clearing the same result state as
	 * BackToVenders.
	 */
	public void BackToSendToSelectedPatients() {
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

	/**
	 * Returns to the referral form, clearing the same result state as BackToVenders.
	 */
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
	 * Zero-pads the day and month of "d/M/yyyy", e.g. "5/3/" plus a year gives "05/03/" plus that
	 * year. Text with fewer than three slash parts comes back unchanged.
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

	/**
	 * Appends the next five rows of objcList to ResultContainer in the given mode. When more
	 * remain, a "Show more records" button sits at child index lastIndexSeletedPatients and is
	 * removed at the start of the next call. With 12 rows: call one draws 0 to 4 and puts the
	 * button at 5; call two removes child 5, draws 5 to 9 and puts it at 10; call three removes
	 * child 10, draws 10 and 11 and adds no button.
	 */
	private void loadAnnouncementDetails(List<DcAnnouncement> objcList,
			int tempSelectedCheckBox) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();

				LayoutInflater Maininflater = mainActivity.getLayoutInflater();

				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);
				// The container is cleared only when the flag is set; otherwise pages accumulate.
				if (flagRemooveSelectedPatients)
					ResultContainer.removeAllViews();

				// The previous call left its button at this child index, right after its rows.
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
				// Advances by five even on a short last page; the check below then finds nothing
				// left.
				lastIndexSeletedPatients += 5;

				if (objcList.size() > 0) {
					if (lastIndexSeletedPatients < objcList.size()) {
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
			// An empty list shows a "No records found" line instead of rows.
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
	 * Draws one group row per entry into ResultContainer1, giving each row this fragment and its
	 * index; an empty list shows "No records found".
	 */
	private void loadAnnouncementGroupDetails(
			List<DcAnnouncementGroupDetails> objc) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);

				// The rows are built unticked, so no group filter is left from before.
				ResultContainer1.removeAllViews();
				tempGroupID = "";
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
	 * Ids come comma-terminated ("7,") and are concatenated. Mode 1 appends the id and mode 2
	 * removes its whole entries, so "1," leaves "11," in place. Any other mode leaves tempGroupID
	 * unchanged.
	 */
	public void saveGroupId(String groupID, int tempIntialized) {
		if (tempIntialized == 1)
			tempGroupID = tempGroupID + groupID;
		else if (tempIntialized == 2)
			tempGroupID = ("," + tempGroupID).replace("," + groupID, ",").substring(1);
	}

	/**
	 * Shifts the event date back by the spinner's days and returns it as unpadded yyyy-M-d through
	 * getDate1. Calendar rolls over months, so "02/03/" plus a year with "Two days before the
	 * event" ends on the last day of February. Any other label returns "".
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
	 * Calendar.HOUR runs 0 to 11 and minutes are not padded, so 12:05 prints "0:5" and 14:30
	 * prints "2:30".
	 */
	public static String getTime(Calendar calendar) {
		return calendar.get(Calendar.HOUR) + ":"
				+ calendar.get(Calendar.MINUTE);
	}

	/**
	 * Clones first, so the caller's calendar does not move; the result is the following day as
	 * yyyy-M-d.
	 */
	public static String getNextDate(Calendar cal) {
		Calendar next = (Calendar) cal.clone();
		next.add(Calendar.DATE, 1);
		return getDate1(next);
	}

	/**
	 * Calendar months start at 0, hence + 1; no padding, e.g. "yyyy-3-5".
	 */
	public static String getDate1(Calendar cal) {
		return cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Turns an hour offset into "date h:m AM|PM". The pattern hh:mm has no marker field, so
	 * setTxtEventTime parses as a morning time ("3:30" as 03:30, "12:30" as 00:30); Calendar.HOUR
	 * moves it back and the branch for hours and setAm_Pm picks the marker. Traced: 3:30 PM minus
	 * one hour gives the event date with "2:30 PM"; 1:15 PM minus two gives "11:15 AM"; 0:20 AM
	 * minus one gives the day before with "11:20 PM". Minutes come back unpadded from getTime.
	 */
	protected String getHoursData(String getHoursSpinner) throws ParseException {

		String day1 = "", temDay1 = "";
		String eventDate = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());
		day1 = eventDate + " " + setTxtEventTime;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		Date date1 = sdf1.parse(day1);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		// One hour: hours 2 to 11 keep their marker, 12 PM turns to AM, 0 AM goes to 11 PM on the
		// day before, and 1 AM or 1 PM becomes 12 with the same marker, e.g. 1:40 PM gives "12:40
		// PM".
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) == 1 && setAm_Pm.equals("AM")) {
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

			// Two hours: the same pattern with 2 as the turning point; hours 0 or 1 in the morning
			// go to the day before as PM, and 1 PM drops to the morning of the same date.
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) < 2 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -2);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			}
		} else if (getHoursSpinner.equals("Three hours before the event")) {
			// Three hours: the same cases with 3 as the turning point.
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) < 3 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -3);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			}
		} else if (getHoursSpinner.equals("Four hours before the event")) {
			// Four hours: the same cases with 4 as the turning point.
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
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
				temDay1 = getNextDate(cal) + " " + getTime(cal) + " PM";
			} else if (Integer.parseInt(hours) < 4 && setAm_Pm.equals("PM")) {
				cal.add(Calendar.HOUR, -4);
				temDay1 = eventDate + " " + getTime(cal) + " AM";
			}
		}
		// Stays "" when no branch matches, for example for an unknown label.
		return temDay1;
	}

	/**
	 * dd/MM/yyyy to yyyy-MM-dd, e.g. "05/03/" plus a year gives that year followed by "-03-05".
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTimeSlotFromClockPicker(String changeDate) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = inputFormat.parse(changeDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String outputDateStr = outputFormat.format(date);
		return outputDateStr;
	}

	/**
	 * yyyy-MM-dd to dd/MM/yyyy; unpadded input such as "yyyy-3-5" still parses and comes out
	 * padded.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTimeSlotFromClockPicker1(String changeDate) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

		Date date = null;
		try {
			date = inputFormat.parse(changeDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String outputDateStr = outputFormat.format(date);
		return outputDateStr;
	}

	/**
	 * Same five-row paging as loadAnnouncementDetails, with its own index and flag, for the
	 * all-patients list. Each row gets tempBackButton where the other pager passes
	 * sendToContactsIs, and the next page always reads objcAllPatients in mode 3.
	 */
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
		
	
	
	/**
	 * Row callback for patient ticks: 1 adds, 2 removes, 0 only refreshes the back buttons.
	 * patientID comes comma-terminated, as tempPatientID stores it: with "12,40," an untick of
	 * "12," leaves "40," and chkpatientCount drops from 2 to 1. An untick also drops every row in
	 * announcementList1 with the same MemberId.
	 */
	public void saveMemberIDFroSelectedCheckBox(String patientID,
			int tempIntialized, DcAnnouncement dcAnnouncement) {
		if (tempCheckbox == 1) {

			tempCheckbox = 0;
		}

		if (tempIntialized != 0) {
			if (tempIntialized == 1) {
				chkpatientCount++;
				tempPatientID += patientID;
				announcementList1.add(dcAnnouncement);
			} else if (tempIntialized == 2) {
				chkpatientCount--;
				// Only whole entries are removed, so taking out "5," leaves "15," in place.
				tempPatientID = ("," + tempPatientID).replace("," + patientID, ",").substring(1);

				Iterator<DcAnnouncement> myItr = announcementList1.iterator();
				while (myItr.hasNext()) {
					DcAnnouncement announcement = myItr.next();
					if (announcement.MemberId.equals(dcAnnouncement.MemberId)) {
						myItr.remove();
					}
				}
			}

		}

		// With nothing selected, the result panel offers the search back button instead of the
		// summary one.
		if (tempPatientID.equals("")) {
			btnBackToSendToSelected.setVisibility(View.VISIBLE);
			btnBackResultcontainer.setVisibility(View.GONE);
		} else {
			btnBackToSendToSelected.setVisibility(View.GONE);
			btnBackResultcontainer.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Draws every selected row at once, unpaged, into ResultContainer2 through
	 * Announcement_SelectedPatient with sendToContactsIs; an empty list shows "No records found".
	 */
	private void loadAnnouncementDetails2(List<DcAnnouncement> objcList) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);

				ResultContainer2.removeAllViews();
				for (int i = 0; i < objcList.size(); i++) {

					Announcement_SelectedPatient announcementDetails = new Announcement_SelectedPatient();
					View addView = announcementDetails.getViewBlock(
							Maininflater, Maincontainer, objcList.get(i), i,
							this, context, sendToContactsIs);

					ResultContainer2.addView(addView);
				}
			}
			if (objcList.size() == 0) {
				if (mainActivity != null) {
					TextView text = new TextView(mainActivity);
					text.setText("No records found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer2.addView(text);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		long delayInMillis = 0;

		Timer timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {

			}
		}, delayInMillis);

	}

	/**
	 * spinnerValidationValue selects which of the three time slots (1 to 3) "Yes" resets. That
	 * slot's day and time spinners go to the entry whose value is "0", and its text is set to
	 * presentTime. "No" only closes the dialog.
	 */
	public void ValidationDialog(String ValidationMessage,
			final int spinnerValidationValue) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_validation);
		// Not cancelable, so only Yes or No closes it.
		dialog.setCancelable(false);
		TVClose = (TextView) dialog.findViewById(R.id.TVClose);
		btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnNo = (Button) dialog.findViewById(R.id.btnNo);

		TVClose.setText(ValidationMessage);
		dialog.show();
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

				if (spinnerValidationValue == 1) {
					spnFirstTimeDay.setSelection(dtStatusFirstTime
							.getIndexBasedOnValue("0"));

					spnFirstTimespinner.setSelection(dtFirstDayTime
							.getIndexBasedOnValue("0"));
					txtFirstDayTime.setText(presentTime);

				} else if (spinnerValidationValue == 2) {

					spnSecondTimeDay.setSelection(dtStatusSecondTime
							.getIndexBasedOnValue("0"));

					spnSecondTime.setSelection(dtSecondDayTime
							.getIndexBasedOnValue("0"));
					txtSecondDayTime.setText(presentTime);

				} else if (spinnerValidationValue == 3) {

					spnThirdTimeDay.setSelection(dtStatusThirdTime
							.getIndexBasedOnValue("0"));

					spnThirdTime.setSelection(dtThirdDayTime
							.getIndexBasedOnValue("0"));
					txtThirdDayTime.setText(presentTime);

				}
				dialog.dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Reads the device contacts on the background thread started by the contacts option. A contact
	 * with a phone becomes "name,firstNumber" plus a "\n Email:" line per email; one without
	 * becomes "". Progress goes through updateBarHandler; afterwards the dialog is cancelled after
	 * 500 ms and, on the UI thread, the list is sorted case-insensitively, shown with multiple
	 * choice and wired for ticks. An empty contact book skips all of that.
	 */
	public void getContacts() {

		contactList = new ArrayList<String>();
		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

		Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		String EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
		String DATA = ContactsContract.CommonDataKinds.Email.DATA;

		ContentResolver contentResolver =  mainActivity.getContentResolver();
		cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
		if (cursor.getCount() > 0) {
			counter=0;
			while (cursor.moveToNext()) {
               StringBuffer output = new StringBuffer();
               // Each contact posts a progress update; counter advances inside the posted runnable
               // on the UI thread.
               updateBarHandler.post(new Runnable() {
      			public void run() {
      				pDialog.setMessage("Reading contacts : "+counter++ +"/"+cursor.getCount());
      				
      			}
                 });
              
               String contact_id = cursor.getString(cursor.getColumnIndex( _ID ));				
				String name = cursor.getString(cursor.getColumnIndex( DISPLAY_NAME ));
				int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex( HAS_PHONE_NUMBER )));
                
				if (hasPhoneNumber > 0) {
					output.append(name);
					
					// Query the phone numbers of the contact; only the first one is kept
					Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[] { contact_id }, null);

					int count = 0;
					while (phoneCursor.moveToNext()) {
						if (count == 0) {
							String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
							output.append("," + phoneNumber);
							count++;
						}

					}

					phoneCursor.close();

					// Query and loop for every email of the contact
					Cursor emailCursor = contentResolver.query(EmailCONTENT_URI, null, EmailCONTACT_ID + " = ?", new String[] { contact_id }, null);

					while (emailCursor.moveToNext()) {

						String email = emailCursor.getString(emailCursor.getColumnIndex(DATA));

						output.append("\n Email:" + email);

					}

					emailCursor.close();
					
				}
				// Contacts without a phone still add an "" entry, which the tick handlers skip.
				contactList.add(output.toString());
				
			}

			updateBarHandler.postDelayed(new Runnable() {
				public void run() {
					pDialog.cancel();
				}
			}, 500);
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					txtBtnSelectContacts.setText(Html
							.fromHtml("<u>SelectContact</u> - "
									+ String.valueOf(counter)));
					// Sorting before the adapter is built keeps list positions aligned with
					// contactList indexes, which the click handler relies on.
					Collections.sort(contactList,
		                    String.CASE_INSENSITIVE_ORDER);
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getActivity(), R.layout.ckecked_list_item,
							contactList);
					listview.setAdapter(adapter);

					listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CheckedTextView textView = (CheckedTextView) view
									.findViewById(R.id.checkedTextView1);

							String item = contactList.get(position);
							// The list updates the row's checked state before this runs, so
							// isChecked is the new state: ticking adds the number, unticking
							// removes it.
							if (textView.isChecked()) {

								if (!item.equals("")) {
									SelectedContactsCount++;
									selectedChkBoxConunt
											.setText(""
													+ SelectedContactsCount);
									String[] parts = item.split(",");
									String p1 = parts[0];
									String p2 = parts[parts.length - 1];

									temSaveSelectedContacts += trimmed(p2)+ ",";
								}

							} else if (!item.equals("")) {
								SelectedContactsCount--;
								selectedChkBoxConunt.setText(""
										+ SelectedContactsCount);
								String[] parts = item.split(",");
								String p1 = parts[0];
								String p2 = parts[parts.length - 1];

								temSaveSelectedContacts = temSaveSelectedContacts.replace(trimmed(p2)+ ",", "");

							}

						}
					});

				}
			});
			}
				
	}


	public void addSelectedContact(String item) {

		// item is expected in the "name,number..." form built by getContacts, and the last comma
		// field is the number.
		String[] parts = item.split(",");
		String p1 = parts[0];
		String p2 = parts[parts.length - 1];

		temSaveSelectedContacts = temSaveSelectedContacts + trimmed(p2) + ",";
	}

	/**
	 * Removes every occurrence of the number followed by a comma from the saved string.
	 */
	public void removeSelectedContact(String remove) {
		String[] parts = remove.split(",");
		String p1 = parts[0];
		String p2 = parts[parts.length - 1];
		temSaveSelectedContacts = temSaveSelectedContacts.replace(trimmed(p2) + ",", "");
	}


	/**
	 * Keeps only '+' and digits of the first line, for example "+1 (555) 010-0100\n Email:a1@b.c"
	 * becomes "+15550100100".
	 */
	public static String trimmed(String number) {
		return number.split("\n")[0].replaceAll("[^+\\d]", "");
	}

	
	/**
	 * One adapter serves both state spinners, so the same positions map through objGenericState.
	 */
	private void addItemsOnSpinner(String[] Names) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.ctx,
				R.layout.spinner_item, Names);
		spnState.setAdapter(dataAdapter);
		spnState1.setAdapter(dataAdapter);
	}

	/**
	 * Both city spinners get the new city list, whichever state spinner asked for it.
	 */
	public void addItemsOnSpinnerCity(String[] Names) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.ctx,
				R.layout.spinner_item, Names);
		spnCity.setAdapter(dataAdapter);
		spnCity1.setAdapter(dataAdapter);
	}

	private void addItemsOnSpinnerVenderType(String[] Names) {

		
		List<String> list_names = new ArrayList<String>();

		for (int i = 0; i < Names.length; i++) {
			list_names.add(Names[i]);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list_names);

		spnVenderType.setAdapter(dataAdapter);

	}

	/**
	 * Fetches vendor types into dtVenderType, which AsynFetchVenderDetails reads for
	 * ContactTypeID; a list of one name or fewer is still shown, with an error toast.
	 */
	public class AsyncGetVenderType extends AsyncTask<Void, Void, Void> {

		GenericData objc;

		@Override
		protected Void doInBackground(Void... params) {
			objc = WebServiceAccess.invokeGetVenderType();
			dtVenderType = objc;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (objc.getNames().length > 1) {
				addItemsOnSpinnerVenderType(objc.getNames());
			} else {
				Toast.makeText(getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();

				addItemsOnSpinnerVenderType(objc.getNames());
			}

		}
	}

	/**
	 * Referral search by name, phone, state and city. With results it sets flag "2" and Back state
	 * 7, shows the summary with select-all ticked, and maps the referral fields onto MemberId,
	 * PrimaryPhone, MemberName and Address. The copies in announcementList and
	 * objcSeleltedPatients are made first but hold the same objects, so the mapping reaches them
	 * too. A null list shows an error toast.
	 */
	public class AsynFetchReferralDetails extends
			AsyncTask<Void, Void, Void> {

		List<DcAnnouncement> objc;

		@Override
		protected Void doInBackground(Void... params) {

			objc = WebServiceAccess.invokeGetReferralAnnouncementDetails(
					txtReferralName.getText().toString(), txtReferralPhoneNumber
							.getText().toString(), state, city, "", OrganizationID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();

			if (objc != null) {

				if (objc.size() == 0) {
					Toast.makeText(getActivity(), "No records found",
							Toast.LENGTH_LONG).show();

				} else {

					flag = "2";
					tempBackButton = 7;

					chk_chkSelectAll.setVisibility(View.VISIBLE);
					chk_chkSelectAll.setChecked(true);

					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);
					btnViewSendToAll.setVisibility(View.VISIBLE);

					Rl_SendToVenders.setVisibility(View.GONE);
					Rl_SendToReferral.setVisibility(View.GONE);

					announcementList = new ArrayList<DcAnnouncement>(objc);
					objcSeleltedPatients = new ArrayList<DcAnnouncement>(objc);

					txtPatientCount.setText(Html
							.fromHtml("You have selected <b>"
									+ String.valueOf(objc.size())
									+ "</b> patients for this campaign"));
					
					
					
					// Same mapping as for vendors, but taken from the referral fields. MemberId,
					// PrimaryPhone, MemberName and Address must be set before the rows are built.
					// The selection starts again from this list.
					tempPatientID = "";
					chkpatientCount = 0;
					for (int i = 0; i < objc.size(); i++) {
						objc.get(i).MemberId = objc.get(i).OrganizationReferrenceID;
						objc.get(i).PrimaryPhone = objc.get(i).ReferrencePhoneNumber;
						objc.get(i).MemberName = objc.get(i).ReferrenceName;
						objc.get(i).Address = objc.get(i).Area;
						// IDs are appended comma-terminated, for example "12,34,", and counted.
						tempPatientID += objc.get(i).MemberId + ",";
						chkpatientCount++;

					}



					// Saved so that ticking select-all again restores this full selection.
					tempchkpatientCount = chkpatientCount;
					savetempPatientID2 = tempPatientID;

					announcementList1 = new ArrayList<DcAnnouncement>(objc);

					loadAnnouncementDetails(objc, 4);

				}
			} else {
				Toast.makeText(getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	/**
	 * Vendor search. ContactTypeID is read from dtVenderType when the task is built on the UI
	 * thread; results follow the referral flow with Back state 6 and the vendor fields.
	 */
	public class AsynFetchVenderDetails extends
			AsyncTask<Void, Void, Void> {

		List<DcAnnouncement> objc;
		String ContactTypeID = dtVenderType
				.getValueBasedOnName(spnVenderType.getSelectedItem()
						.toString());

		@Override
		protected Void doInBackground(Void... params) {

			objc = WebServiceAccess
					.invokeGetVendersDetails(txtVenderName.getText()
							.toString(), txtVenderPhoneNumber.getText()
							.toString(), state, city, "", OrganizationID,
							ContactTypeID);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();

			if (objc != null) {

				if (objc.size() == 0) {
					Toast.makeText(getActivity(), "No patients found",
							Toast.LENGTH_LONG).show();

				} else {

					flag = "2";
					tempBackButton = 6;

					chk_chkSelectAll.setVisibility(View.VISIBLE);
					chk_chkSelectAll.setChecked(true);

					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);
					btnViewSendToAll.setVisibility(View.VISIBLE);

					Rl_SendToVenders.setVisibility(View.GONE);

					announcementList = new ArrayList<DcAnnouncement>(objc);
					objcSeleltedPatients = new ArrayList<DcAnnouncement>(objc);

					txtPatientCount.setText(Html
							.fromHtml("You have selected <b>"
									+ String.valueOf(objc.size())
									+ "</b> patients for this campaign"));
					
					
					tempPatientID = "";
					chkpatientCount = 0;
					for (int i = 0; i < objc.size(); i++) {
						objc.get(i).MemberId = objc.get(i).PharmacyContactID;
						objc.get(i).PrimaryPhone = objc.get(i).PhoneNumber;
						objc.get(i).MemberName = objc.get(i).NameOfTheEntity;
						objc.get(i).Address = objc.get(i).Address1;
						tempPatientID += objc.get(i).MemberId + ",";
						chkpatientCount++;

					}



					tempchkpatientCount = chkpatientCount;
					savetempPatientID2 = tempPatientID;

					announcementList1 = new ArrayList<DcAnnouncement>(objc);
					loadAnnouncementDetails(objc, 4);

				}
			} else {
				Toast.makeText(getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	/**
	 * Fetches the cities for StateId and fills both city spinners; objGenricCity backs the two
	 * clear buttons.
	 */
	public class AsynFetchCity extends AsyncTask<Void, Void, Void> {

		GenericData objCity;


		@Override
		protected Void doInBackground(Void... params) {

			objCity = WebServiceAccess.invokeCityNames(StateId);
			objGenricCity = objCity;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (objCity.getNames().length > 1) {
				addItemsOnSpinnerCity(objCity.getNames());

			} else {
				addItemsOnSpinnerCity(objCity.getNames());
				Toast.makeText(ctx,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Fetches the organization's campaign list into dtCampaignName, for the autocomplete and for
	 * the id lookup when sending. A list whose "0" entry is at index 0 is treated as failed but
	 * still shown.
	 */
	public class AsyCampaignNameWebservice extends AsyncTask<Void, Void, Void> {
		GenericData objdc;

		@Override
		protected Void doInBackground(Void... params) {
			objdc = WebServiceAccess.invokeGetCampaignName(OrganizationID);
			dtCampaignName = objdc;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (objdc.getIndexBasedOnValue("0") != 0) {
				addItemsOnSpinner(objdc.getNames());
			} else {
				addItemsOnSpinner(objdc.getNames());
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}

		private void addItemsOnSpinner(String[] Names) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item, Names);
			txtCampaignName.setAdapter(dataAdapter);
		}
	}

	/**
	 * Sends to contacts. The event date, time and message are read from the views when the task is
	 * built on the UI thread, and the numbers in temSaveSelectedContacts go as the checked items
	 * with an empty group list. A reply of "1" means success and returns to home; anything else
	 * shows an error.
	 */
	public class AsynFetchSendToSelectedContacts extends
			AsyncTask<Void, Void, Void> {
		String objc;
		String EventDate = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());
		String EvetTime = txtEventTime.getText().toString();
		String Message = txtMessage.getText().toString();


		@Override
		protected Void doInBackground(Void... params) {
			String GroupNames = "";
			String Checkeditems = temSaveSelectedContacts;
			objc = WebServiceAccess.invokeSendAnnouncementToSelectedContacts(
					OrganizationID, OrganizationName, CampaignName, CampaignID,
					EventDate, EvetTime, Message, tempDay, Day1, Day2, Day3,
					GroupNames, UserID, Checkeditems, flag);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup1();
			if (!objc.equals("")) {
				if (objc.equals("1")) {
					if (mainActivity != null) {
						Toast.makeText(mainActivity, "Message sent successfully",
								Toast.LENGTH_LONG).show();
						mainActivity.selectItem(AppController.displayView_Home);
					}
				} else {
					Toast.makeText(mainActivity,
							"Something went wrong. Please try again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends to patients, vendors or referrals with tempPatientID as the checked items and
	 * sendToContactsIs naming the audience. onPreExecute closes the popup and returns to home
	 * before the call, so only a toast reports the outcome.
	 */
	public class AsynFetchSendDetails extends AsyncTask<Void, Void, Void> {
		String objc;
		String EventDate = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());
		String EvetTime = txtEventTime.getText().toString();
		String Message = txtMessage.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hidePopup1();
			mainActivity.selectItem(AppController.displayView_Home);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String GroupNames = "";
			String Checkeditems = "";
			if(sendToContactsIs == 2)
				Checkeditems = tempPatientID;
			else if(sendToContactsIs == 3)
				Checkeditems = tempPatientID;
			else
				Checkeditems = tempPatientID;
			objc = WebServiceAccess.invokeSendAnnouncementDetails(
					OrganizationID, OrganizationName, CampaignName, CampaignID,
					EventDate, EvetTime, Message, tempDay, Day1, Day2, Day3,
					GroupNames, UserID, Checkeditems, flag, sendToContactsIs);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!objc.equals("")) {
				if (objc.equals("1")) {
					if (mainActivity != null)
						Toast.makeText(mainActivity,
								"Message sent successfully", Toast.LENGTH_LONG)
								.show();
				} else {
					Toast.makeText(mainActivity,
							"Something went wrong. Please try again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}

	}


	/**
	 * Loads all patients. If the first entry's Result is null, the entries are patients and are
	 * paged in mode 3 with select-all hidden; otherwise only that Result is shown as the count,
	 * with no rows and no view button.
	 */
	public class AsynFetchGetSelectedPatients extends
			AsyncTask<Void, Void, Void> {
		List<DcAnnouncement> objc;

		@Override
		protected Void doInBackground(Void... params) {
			objc = WebServiceAccess.invokeGetAllPatientsDetails(OrganizationID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objc != null) {
				if (objc.size() != 0) {
					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);
					ImgBtnBackHome.setVisibility(View.GONE);
					tempSelectedCheckBox = 1;
					flag = "1";
					lastIndexAllPatients = 0;
					flagRemooveAllPatients = false;

					if (objc.get(0).Result == null) {
						btnViewSendToAll.setVisibility(View.VISIBLE);
						chk_chkSelectAll.setVisibility(View.GONE);
						textViewSelectAll.setVisibility(View.GONE);

						objcAllPatients = new ArrayList<DcAnnouncement>(objc);

						txtPatientCount
								.setText(Html
										.fromHtml("You have selected <b>"
												+ objc.size()
												+ "</b> patients for this campaign"));
						loadAnnouncementDetailsSendToAllPatients(objc, 3);

					} else {
						btnViewSendToAll.setVisibility(View.GONE);
						txtPatientCount
								.setText(Html
										.fromHtml("You have selected <b>"
												+ objc.get(0).Result
												+ "</b> patients for this campaign"));

					}

				} else {
					Toast.makeText(getActivity(), "No patients for this campaign",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Fetches states with a fixed argument into objGenericState and fills both state spinners; one
	 * name or fewer shows an error but still fills them.
	 */
	public class AsynFetchState extends AsyncTask<Void, Void, Void> {
		GenericData objState;

		@Override
		protected Void doInBackground(Void... params) {
			objState = WebServiceAccess.invokeStateNames("91");
			objGenericState = objState;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (objState.getNames().length > 1) {
				addItemsOnSpinner(objState.getNames());
			} else {
				Toast.makeText(
						ctx,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
				addItemsOnSpinner(objState.getNames());
			}
		}

	}

	/**
	 * Fetches the organization's groups and draws them as filter rows; a null list shows an error.
	 */
	public class AsynFetchGroupDetails extends AsyncTask<Void, Void, Void> {
		List<DcAnnouncementGroupDetails> objc1;

		@Override
		protected Void doInBackground(Void... params) {
			objc1 = WebServiceAccess
					.invokeGetAnnoucementGroupDetalis(OrganizationID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objc1 != null) {
				loadAnnouncementGroupDetails(objc1);
			} else {
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Patient search. Name and age text are read when the task is built, while gender and group
	 * ids are read in the background. With results it clears the gender boxes, sets Back state 2,
	 * ticks select-all and selects every result, saving ids and count for select-all.
	 */
	public class AysnFetchAnnouncementDetails extends
			AsyncTask<Void, Void, Void> {
		List<DcAnnouncement> objc;
		String firstName = txtFirstName.getText().toString();
		String lastName = txtLastName.getText().toString();
		String fromAge = txtFromAge.getText().toString();
		String toAge = txtToAge.getText().toString();

		@Override
		protected Void doInBackground(Void... params) {
			String gender = tempGender;
			String membetId = "";
			String fromDate = "";
			String toDate = "";
			String groupIds = tempGroupID;
			objc = WebServiceAccess.invokeAnnouncementDetails(OrganizationID,
					firstName, lastName, fromAge, toAge, gender, membetId,
					fromDate, toDate, groupIds);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objc != null) {
				if (objc.size() == 0) {
					Toast.makeText(getActivity(), "No patients found",
							Toast.LENGTH_LONG).show();
				} else {
					// State 2 makes the next Back return to the search form through
					// BackToSendToSelectedPatients.
					tempBackButton = 2;
					tempGender = "0";
					RbMail.setChecked(false);
					RbFemail.setChecked(false);

					chk_chkSelectAll.setVisibility(View.VISIBLE);
					chk_chkSelectAll.setChecked(true);

					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);

					btnViewSendToAll.setVisibility(View.VISIBLE);

					announcementList = new ArrayList<DcAnnouncement>(objc);
					objcSeleltedPatients = new ArrayList<DcAnnouncement>(objc);
					txtPatientCount
							.setText(Html.fromHtml("You have selected <b>"
									+ objc.size()
									+ "</b> patients for this campaign"));

					// Each member ID is added with a trailing comma, so members 12 and 40 make
					// tempPatientID "12,40," and chkpatientCount 2.
					tempPatientID = "";
					chkpatientCount = 0;
					for (int i1 = 0; i1 < objc.size(); i1++) {
						tempPatientID = tempPatientID + objc.get(i1).MemberId
								+ ",";
						chkpatientCount++;
					}
					tempchkpatientCount = chkpatientCount;
					savetempPatientID2 = tempPatientID;
					announcementList1 = new ArrayList<DcAnnouncement>(objc);
					loadAnnouncementDetails(objc, 4);
				}
			} else {
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
