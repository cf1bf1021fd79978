package com.alrelia.iclinicapp;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import classes.DcAnnouncement;

import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for composing an announcement and choosing its audience: all patients, selected patients,
 * phone contacts, vendors or referrals. It also sets up to three reminder times before the event.
 */
public class Announcements extends Fragment implements View.OnClickListener
{
	List<DcAnnouncement> announcementList1; // Stores the patients's.
	private InternetConnectionDectector objIntrnetConnection;
	private boolean con;
	private ListView listview;
	private RadioGroup RadioGroupSelect;
	private RadioButton RbSendToAllPatients, RbSendToSelectedPatients,
			RbSendToSelectedPatientsFromContacts, RbSendToVendors,
			RbSendToReferral;
	private Button btnSubmitContacts;

	private RelativeLayout Ly_PatientCount, RY_Contacts, Ry_SelectContact;
	private TextView txtBtnSelectContacts;
	private CheckBox btnChkSelectAllContacts;
	private TextView selectedChkBoxConunt;
	private LinearLayout Ly_RadioButton;
	private CheckBox chk_SendNow, chk_FirstTime, chk_SecondTime, chk_ThirdTime;
	private TextView txtBtnSelectShowMore, btnViewSendToAll,
			btnViewSelectedPatient;
	/**
	 * Patient count restored into chkpatientCount when "select all" is checked again.
	 */
	private int tempchkpatientCount;
	private RelativeLayout Rl_SendToAll;
	private RelativeLayout Rl_SendToSelectedPatients;
	private RelativeLayout Ry_FirstDayTimePicker, Ry_SecondDayTimePicker,
			Ry_ThirdDayTimePicker;
	private RelativeLayout Rl_SendToVenders, Rl_SendToReferral;
	private Button btnCancel, btnSend;
	private Spinner spnFirstTimeDay, spnSecondTimeDay, spnThirdTimeDay;
	private Spinner spnFirstTimespinner, spnSecondTime, spnThirdTime,
			spnVenderType, spnState, spnCity, spnState1, spnCity1;

	private Calendar calendar;
	private Button btnBackSendToAll, btnBackSelectedPatient, btnSearchVenders,
			btnClearVenders, btnClearReferral;
	private Button btnBackResultcontainer, btnBackResultcontainer1,
			btnSearchReferral;
	private ImageButton btnBackToSendToSelected;
	private Button btnSearch, btnClear;
	private RelativeLayout RlResultContainer, RlResultContainer1;
	private LinearLayout Ly_FirstDaySpinner, Ly_SecondDaySpinner,
			Ly_ThirdDaySpinner;
	// First Day Time Picker
	private ImageButton ImgBtnFirstDayTime;
	private LinearLayout ly_FirstDayTimeSpinner;
	private EditText txtFirstDayTime;
	private TextView textViewSelectAll;
	// Second Day Time Picker
	private ImageButton ImgBtnSecondDayTime;
	private LinearLayout ly_SecondDayTimeSpinner;
	// Third Day Time Picker
	private ImageButton ImgBtnThirdDayTime;
	private LinearLayout ly_ThirdDayTimeSpinner;
	ArrayList<String> contactList;

	List<DcAnnouncement> objcSeleltedPatients; // Stores the selected patients.
	private CheckBox chk_chkSelectAll;
	private ImageButton btnImgHome;
	private ImageButton ImgBtnBackHome, ImgBtnBack;
	private ImageButton ImgBtnEventDate, ImgBtnEventTime;

	private String getCampignName;
	/**
	 * Patient ID string restored into tempPatientID when "select all" is checked again.
	 */
	private String savetempPatientID2;
	/**
	 * Set to 1 each time an audience option is chosen.
	 */
	private int tempBackButton;
	private SessionManager objSession;
	private String UserID, OrganizationID, OrganizationName, flag;
	private GenericData objGenericState;
	private String StateId;
	private int hour, min;
	private String hours; // Used to store the present time in string format
	String minutes;
	private String setTxtEventTime, setAm_Pm;
	String saveSelectedEventDate;
	private String presentTime, presentDate;
	private AutoCompleteTextView txtCampaignName;
	private EditText txtEventDate, txtEventTime;
	private Context ctx;

	// Declare current int time
	private int CThh; // current hour
	private int CTmm; // current min
	String tempMIN, CTpart1, CTpart2;
	private ProgressDialog pDialog;

	String toDayDate;
	private int day, month;
	private EditText txtFirstName, txtLastName;
	private CheckBox RbMail, RbFemail;
	/**
	 * Each holds display names with matching values "0" to "4". "--Select--" is always "0".
	 */
	GenericData dtStatusFirstTime, dtFirstDayTime, dtStatusSecondTime,
			dtSecondDayTime, dtStatusThirdTime, dtThirdDayTime;
	/**
	 * Separate copies of the current hour and minute, one pair for each of the three reminder
	 * slots.
	 */
	private int hour1, hour2, hour3, min1, min2, min3;
	private LinearLayout ResultContainer, ResultContainer1, ResultContainer2;

	private MainActivity mainActivity;

	/**
	 * Builds the whole screen. It binds every view, works out the current date and time as
	 * starting values, wires the audience and reminder listeners, and finally parses the present
	 * time into CThh and CTmm.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.announcements, container,
				false);
		// The hosting activity must be a MainActivity, or this cast throws.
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

		// After the redirect to login, this method still goes on to bind views and returns the
		// root view.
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

		Ly_RadioButton.setVisibility(View.VISIBLE);
		Rl_SendToSelectedPatients.setVisibility(View.GONE);
		Rl_SendToAll.setVisibility(View.GONE);
		RlResultContainer.setVisibility(View.GONE);
		Rl_SendToVenders.setVisibility(View.GONE);
		Rl_SendToReferral.setVisibility(View.GONE);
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
		// Calendar.MONTH is zero-based, so 1 is added. March comes back as 2 and is written as 3.
		toDayDate = CastDate("" + day + "/" + (month + 1) + "/" + year);
		presentDate = toDayDate;
		txtEventDate.setText(CastDate("" + day + "/" + (month + 1) + "/" + year));
		setTxtEventTime = hours + ":" + minutes;
		// Minutes are padded to two digits, so 7 becomes "07" and 42 stays "42".
		tempMIN = ("" + min);
		if (Integer.parseInt(tempMIN) <= 9)
			tempMIN = "0" + tempMIN;

		// The 24-hour clock is turned into 12-hour text with an AM/PM suffix. Hours below 10 are
		// padded in this branch, so 9:07 gives "09:07 AM".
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
			// Afternoon hours drop by 12. Noon gives 0, which is shown as 12, so 12:30 gives
			// "12:30 PM".
			hour -= 12;
			if (hour == 0) {
				hour = 12;
			}
			// At 15:05, hours becomes "03". The event time and presentTime are written as "3:05
			// PM", and the three reminder fields as "03:05 PM".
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

		// Holds today's formatted date until another date is picked.
		saveSelectedEventDate = txtEventDate.getText().toString();
		// sendToContactsIs records the audience: 0 for patients, 1 for phone contacts, 2 for
		// vendors, 3 for referrals. Every branch unchecks its own button at once, so no option
		// stays shown as chosen.
		RadioGroupSelect
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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
								// The popup is shown before the fetch starts.
								showPopup();

								AsynFetchGetSelectedPatients gsp = new AsynFetchGetSelectedPatients();
								// From API 11 on, AsyncTask.execute runs tasks one at a time on a
								// single thread. The thread pool lets this fetch run alongside
								// other tasks.
								if (Build.VERSION.SDK_INT >= 11) {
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
								// flag is "2" for the selected-patients path and is cleared to ""
								// for the contacts path.
								flag = "2";
								AsynFetchGroupDetails fgd = new AsynFetchGroupDetails();
								if (Build.VERSION.SDK_INT >= 11) {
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
							// The dialog cannot be cancelled, so the screen stays blocked while
							// contacts are read.
							pDialog = new ProgressDialog(mainActivity);
							pDialog.setMessage("Reading contacts...");
							pDialog.setCancelable(false);
							pDialog.show();

							// The Handler is created on the main thread, so work posted through it
							// runs there. getContacts itself runs on the background thread.
							updateBarHandler = new Handler();
							Thread background = new Thread(new Runnable() {
								@Override
								public void run() {
									getContacts();
								}
							});
							background.start();

						} else if (checkedId == R.id.RbSendToVendors) {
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
								if (Build.VERSION.SDK_INT >= 11) {
									ser1.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								} else {
									ser1.execute(new Void[0]);
								}
								// Vendor types and the state list are fetched in parallel on the
								// pool. Neither waits for the other.
								AsynFetchState ser = new AsynFetchState();
								if (Build.VERSION.SDK_INT >= 11) {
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
								if (Build.VERSION.SDK_INT >= 11) {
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

		txtCampaignName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change starts a new lookup using the text typed so far. On the thread
				// pool, several lookups can be running at the same time.
				PrefixTexthospital = s + "";
				con = objIntrnetConnection.isConnectingToInternet();
				if (con) {
					AsyCampaignNameWebservice ser2 = new AsyCampaignNameWebservice();
					if (Build.VERSION.SDK_INT >= 11) {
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

		txtCampaignName
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Set only when a suggestion is picked. Typing without picking leaves the
						// previous value.
						getCampignName = (String) parent
								.getItemAtPosition(position);
						// The keyboard is hidden once a suggestion is chosen.
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getView().getWindowToken(),
								0);
					}
				});

		// setChecked does not fire the click listener below. chkDay changes only when the user
		// taps the box.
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

		// Some views used here, such as ly_FirstDayTimeSpinner and Ry_FirstDayTimePicker, are
		// looked up further down. Clicks only arrive after onCreateView returns, so they are bound
		// by then.
		chk_FirstTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					chkDay1 = 1;
					Ly_FirstDaySpinner.setVisibility(View.VISIBLE);

				} else {
					chkDay1 = 0;
					// Unchecking resets both spinners to "--Select--" (value "0") and hides the
					// slot's day and time controls.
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

		// Code 4 means all patients are selected and code 2 means none. Checking copies
		// objcSeleltedPatients into a new list, so later changes to announcementList1 do not touch
		// objcSeleltedPatients. Unchecking empties announcementList1 and zeroes the count.
		chk_chkSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					tempCheckbox = 1;

					tempSelectedCheckBox = 4;
					tempSelectedCheckBoxSow = 4;
					tempPatientID = "";
					// The saved count and patient IDs are restored, not recounted.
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

		// The count starts at 0 on every click. When unchecking it stays 0, so the label then
		// shows 0.
		btnChkSelectAllContacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox chk = (CheckBox) v;
				int itemCount = listview.getCount();
				SelectedContactsCount = 0;
				if (chk.isChecked()) {
					// Every contact is checked in the list and its number appended with a trailing
					// comma. Numbers already in temSaveSelectedContacts are appended again.
					for (int i = 0; i < itemCount; i++) {
						SelectedContactsCount++;

						selectedChkBoxConunt
								.setText("" + SelectedContactsCount);
						listview.setItemChecked(i, chk.isChecked());

						// Each entry is "name,number"; only the number is kept
						String str = contactList.get(i);
						String txtlabel = "";
						// Each entry must contain a comma, or Text[1] does not exist and this
						// throws. A name that itself contains a comma moves part of the name into
						// Text[1].
						String[] Text = str.split(",");
						txtlabel = Text[0];
						String num = Text[1];
						temSaveSelectedContacts += trimmed(num) + ",";

					}
				} else {
					for (int i = 0; i < itemCount; i++) {
						selectedChkBoxConunt
								.setText("" + SelectedContactsCount);
						listview.setItemChecked(i, chk.isChecked());

						String str = contactList.get(i);
						String txtlabel = "";
						String[] Text = str.split(",");
						txtlabel = Text[0];
						String num = Text[1];
						// Every occurrence of "number," is removed, including copies added more
						// than once.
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

		// The value is one more than the number of days before the event. "Two days before the
		// event" is "3", and "On the event day" is "1".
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

		// Branches match on the label text, so these strings must stay exactly equal to the names
		// in dtStatusFirstTime. A spinner also reports its first selection after layout, so this
		// runs once at start with "--Select--". "On the event day" shows the hour spinner. A
		// day-before choice shows the time picker and calls validationOnDate with the days before
		// and slot 1.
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

		// Labels must match dtFirstDayTime exactly. "--Select--" has no branch, so nothing is
		// checked for it. The second argument to validationOnTime is the reminder slot.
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

		// Same rules as the first slot, with slot number 2 passed to validationOnDate.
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

		// Same rules as the first slot's hour spinner, with slot number 2.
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

		// Same rules as the first slot, with slot number 3 passed to validationOnDate.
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

		// Same rules as the first slot's hour spinner, with slot number 3.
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

		// No city fetch happens while the "--Select State--" placeholder is chosen. StateId is
		// looked up from objGenericState by the shown name before the city task starts.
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
						if (Build.VERSION.SDK_INT >= 11) {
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

		// Writes the same StateId as spnState, so the most recent pick from either spinner is the
		// one in effect.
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
								if (Build.VERSION.SDK_INT >= 11) {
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
		CTpart1 = curentTM[0];
		CTpart2 = curentTM[1];
		String[] HHMMCTIme = CTpart1.split(":");
		CThh = Integer.parseInt(HHMMCTIme[0]);
		CTmm = Integer.parseInt(HHMMCTIme[1]);

		return rootView;
	}

}
