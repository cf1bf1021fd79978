package com.alrelia.iclinicapp;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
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

import classes.DcAnnouncement;
import classes.DcContactDetails;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.MultiSelectionSpinner;
import custom.SessionManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment for composing an announcement: recipients, message, event date and time, and up to
 * three reminders. Clicks are handled by this class itself as a View.OnClickListener.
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
	List<DcAnnouncement> announcementList, announcementList1;
	private ImageButton ImgBtnBack;

	private String UserID;

	private SessionManager objSession;
	private String OrganizationID;
	private String OrganizationName;
	private InternetConnectionDectector objIntrnetConnection;
	private GenericData objGenricCity, objGenericState, dtVenderType;
	GenericData dtStatusFirstTime, dtStatusSecondTime, dtStatusThirdTime,
			dtFirstDayTime, dtSecondDayTime, dtThirdDayTime, dtCampaignName;

	String[] foody;
	private String getCampignName;
	private boolean con;
	private ImageButton btnBackToSendToSelected;
	private Spinner spnState1, spnVenderType, spnCity1;
	private String CampaignName, CampaignID;
	private ProgressDialog pDialog;
	private Dialog dialog;
	Date TodayCurrentDate = null;
	Date selectedEventDate = null;
	private Context ctx;
	private String flag, StateId;
	private MainActivity mainActivity;
	private int tempBackButton, tempSelectedCheckBox = 1;
	private int tempSelectedCheckBoxSow = 4;

	private Handler updateBarHandler;
	private ProgressDialog ringProgressDialogPopup;
	Cursor cursor;
	String dayString, monthString, yearString;
	private Calendar calendar;
	private int year, month, day;
	private String city;
	private String state;
	private String presentTime, tempDateShow;
	String minutes, minutes1, minutes2, minutes3, CTpart2;
	private String hours, hours1, hours2, hours3;
	private int hour, min, hour1, min1, hour2, min2, hour3, min3, CThh, CTmm;
	String tempCurentTime;
	String tempMIN;
	/**
	 * Empty until a time picker runs; afterwards it holds the half chosen by the most recent
	 * picker.
	 */
	String am_pm = "";

	private ImageButton ImgBtnEventDate, ImgBtnEventTime, ImgBtnFirstDayTime,
			ImgBtnSecondDayTime, ImgBtnThirdDayTime;
	private String setTxtEventTime, setAm_Pm;
	private int tempCount = 0;
	List<DcAnnouncement> objcAllPatients;
	List<DcAnnouncement> objcSeleltedPatients;

	private String tempGroupID = "";
	private String tempGender = "0";
	private String tempGenderM = "0";
	private String tempGenderF = "0";
	private String PrefixTexthospital = "";
	private int chkDay = 1;
	private int chkDay1 = 0;
	private int chkDay2 = 0;
	private int chkDay3 = 0;
	private String temSpnFirstDay = "";
	private String tempPatientID = "";
	private String savetempPatientID2;
	private int chkpatientCount = 0;
	private int tempchkpatientCount;
	private int tempCheckbox = 0;
	private int SelectedContactsCount = 0;
	String tempDay = "";
	String Day1 = "";
	String Day2 = "";
	String Day3 = "";

	String toDayDate;
	String saveSelectedEventDate;
	TimePickerDialog Timepick;

	int lastIndexAllPatients = 0;
	boolean flagRemooveAllPatients = false;
	int counter;

	int lastIndexSeletedPatients = 0;
	boolean flagRemooveSelectedPatients = false;
	private DatePickerDialog datepick;

	private int sendToContactsIs = 1;
	/**
	 * Starts as an empty array, so reading its length before it is refilled gives 0 rather than a
	 * null dereference.
	 */
	private String[] lv_arr = new String[0];
	private String temSaveSelectedContacts = "";
	private String presentDate;
	String CTpart1;
	ArrayList<String> contactList;
	DcContactDetails dcContactDetails;
	ArrayList<DcContactDetails> dcContactDetailses;

	// A new event date clears all reminder selections
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// DatePicker months are zero-based, which is why the text adds one: selectedMonth 0 is
			// written as month 1.
			day = selectedDay;
			month = selectedMonth;
			year = selectedYear;
			// set selected date into textview
			txtEventDate.setText(CastDate(day + "/" + (month + 1) + "/" + year));

			// What is saved as the event date is the formatted text, not the int fields.
			saveSelectedEventDate = txtEventDate.getText().toString();

			chk_FirstTime.setChecked(false);
			// chkDay1 to chkDay3 set back to 0 mark each reminder as unselected. Each spinner
			// returns to its entry with value "0", and its rows are hidden.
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
			String temMinute = "" + minute;
			// Pads single-digit minutes so 7 shows as "07". The later parseInt turns it back into
			// 7 for the int field.
			if (Integer.parseInt(temMinute) <= 9) {
				temMinute = "0" + temMinute;
			}
			// Converts the 24-hour picker value to 12-hour text: 15 becomes 3 PM, 12 stays 12 PM,
			// and hours up to 11 keep their value as AM.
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
			// hour and min keep the 12-hour values, so 15:07 stores hour 3 and min 7. The half is
			// kept only as text.
			hour = Integer.parseInt(hours);
			min = Integer.parseInt(minutes);
			setTxtEventTime = hours + ":" + minutes;
			// am_pm is shared with the three reminder pickers, and each of them overwrites it.
			// Copying it here keeps the event's half after a later reminder pick.
			setAm_Pm = am_pm;
			txtEventTime.setText(setTxtEventTime + " " + setAm_Pm);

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
			hour1 = Integer.parseInt(hours1);
			min1 = Integer.parseInt(minutes1);
			txtFirstDayTime.setText(hours1 + ":" + minutes1 + " " + am_pm);
			// The past-time check runs only when the event is today. TodayCurrentDate must be set
			// before this picker fires, because calling equals on a null field throws; a null
			// selectedEventDate just skips the check.
			if (TodayCurrentDate.equals(selectedEventDate)) {
				// The current time is held as CThh, CTmm and CTpart2 in 12-hour form. An AM
				// reminder is reported when it is already PM, and a PM reminder is never reported
				// while it is AM.
				if (CTpart2.equals("PM") && am_pm.equals("AM")) {
					// The last argument names the reminder slot: 1 here, 2 and 3 in the other two
					// listeners.
					ValidationDialog("We can't set the reminder at "
							+ tempDateShow + " " + hours1 + ":" + minutes1
							+ " " + am_pm, 1);
				} else if (CTpart2.equals(am_pm) && CThh > hour1) {
					// Within the same half, an earlier hour is reported, and an equal hour only
					// when the minute is earlier. The text box was already filled above, so it
					// keeps the time even when it is reported.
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
				} else if (CTpart2.equals(am_pm) && CThh > hour2) {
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
				} else if (CTpart2.equals(am_pm) && CThh > hour3) {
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
}
