/*
 * Drives a three-step patient document screen inside the host MainActivity. Step one searches for
 * a patient by name, phone or code, with server autocomplete. Step two shows that patient's health
 * records as an expandable list of Entity rows. Step three is a form that attaches a photo,
 * gallery image or PDF and saves it as a record. Every button and the step circles c1, c2 and c3
 * report to onClick, which switches container visibility and starts AsyncTask subclasses; each
 * task calls WebServiceAccess in doInBackground and updates views or dismisses the shared progress
 * dialog in onPostExecute. Fields carry state between paths: id1 and SelectedFileName build the
 * server path, ext and flag record what was attached, and DocumentID1 separates a new record ("0")
 * from an edited one; getRecordsDetails, shareDocument and deleteHealthRecord work on existing
 * records.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcHealthRecordsForUpdate;
import classes.DcPatientDetail;
import classes.DcScanDocument;
import classes.DcTreeView;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;
import custom.TreeViewOperation;
import custom.UrlSetting;
import custom.WebTreeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own click listener: every clickable view in the layout is registered with
 * this, and onClick tells them apart by view id.
 */
@SuppressLint("NewApi")
public class E_Locker extends Fragment implements View.OnClickListener {
	/**
	 * Variable and object declaration
	 */
	ProgressDialog barProgressDialog;
	/**
	 * Shows the record tree; populateList gives it a new ListAdapter over arrTrades each time a
	 * patient is opened.
	 */
	ListView mainList;
	Handler updateBarHandler;
	ListAdapter adapter;
	/**
	 * Visible tree rows in display order. getTreeView inserts a node's children directly after the
	 * node's index and removes them from the same place, so the list order is the tree order.
	 */
	ArrayList<Entity> arrTrades;
	ArrayList<Entity> arrTreades1;
	WebServiceAccess objWebServices;
	InternetConnectionDectector objIntrnetConnection;
	DcPatientDetail objdc;
	DatePickerDialog datepick;
	GenericData dtTimeSlots;
	private Calendar calendar;
	private int year, month, day;
	GenericData dt, dtPatientName, dtReasonForVisit, dtDoctorName, dtStatus, dtDetails;
	SessionManager objSession;
	private LinearLayout LyPatient, LYContainer2;
	private LinearLayout LYContainer1, ResultContainer, LYContainer3,LappCricle;
	LinearLayout LyImageView;
	private Button btnselect, btnupload, btnsubmit, btnDetails;
	private AutoCompleteTextView txtPatientName;
	EditText txtReasonForVisit, txtPripared, txtPriparedOn, txtTotalAmount,
			txtAmountPaid, txtDueAmount, txttitle, txtPaymentDate, txtAppointmentDate;
	private Spinner spinnerTimeSlots, spinnerReasonForVisit, spinner1,
			spinnerStatus, spnCategory;
	private String FirstName;
	private ImageButton btnImgCal1, btnImgHeaderClose, btnImgCal, ImgBtnBack,
			btnImgHome, ImgBtnLogOut;
	TextView ImgBtnAddAppointmentImage, lblSelectedPatientName;
	private TextView textviewSearchPatient;
	private TextView msg;
	private String PatientID;
	private String patientID;
	private ScrollView scrollView, scrollViewPatientList;
	TextView textViewName, textViewDob, textViewID, textViewEmail,
			textViewPhone;
	Dialog patient_dialog;
	private String LoginID, UserID, HidePatientSearchLY,
			OrganizationID, Firstname;
	Visible_Image visible_Image;
	/**
	 * Request code for the gallery pick started in takeGalleryPhoto and matched again in
	 * onActivityResult.
	 */
	public static int RESULT_LOAD_IMAGE = 2;

	/**
	 * Request code matched in onActivityResult to hand a captured photo to the uploader.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	/**
	 * Category names and their values from the server, filled on a worker thread by
	 * AsyninvokeGetHelthRecordCategory. addItemsOnSpinner1, bindDcScanDocument and
	 * AsyDetailsOfHealthRecord all read it, so those paths depend on that task having finished.
	 */
	private GenericData categoryName;
	private ListView lv;
	private String mCurrentPhotoPath;
	boolean click = true;
	private ImageView imgView, imgZoomPhotoView;
	private Button row_cell_btn_multilevel;
	private int PLevel, PC_childLenght, P_childLenght, PPC_childLenght;
	private double AmountPaid, DueAmount, TotalAmount, result;
	Dialog dilog_visibleFiles;
	private Context ctx;
	/**
	 * Server-side file name, built as the trimmed title plus ext by the attach and upload
	 * handlers; bindDcScanDocument sends it as DocumentName.
	 */
	private String SelectedFileName;
	private CustomImageUploader objImageUploader;
	private List<String> historyNodeID;
	/**
	 * Patient ID used both as the folder segment of server paths and as MemberId and CreatedBy of
	 * a saved document; set by the two redirect methods before any path is built.
	 */
	private String lastNodeID = "", currentNodeID = "", id1;
	String patientName;
	TextView TVCategoryfromEL;
	private int count = 0;
	private boolean isTimeslotBind = false;
	private boolean isFirstTimeFeehit = true;
	private LinearLayout footer;
	private View footerView, TVUploadedFilePath;
	DatePickerDialog dialog;
	DatePickerDialog dialog1;
	int i = 0;
	List<DcTreeView> childList1, childList2;
	private E_Locker onjMain;
	/**
	 * Extension of the current attachment, ".jpg" or ".pdf", set by the attach handlers,
	 * getRecordsDetails and AsyDetailsOfHealthRecord; btnupload picks the PDF or image upload
	 * branch from it.
	 */
	String posDocName, posParentName, ext;
	List<String> list, list1;
	int ilen;

	boolean isOpened = false;
	private String HitFlag;
	private MainActivity mainActivity1;
	TextView childNode;
	String PrefixTextPatient = "";
	int loopLength;
	int jlen = 0;
	private boolean con;
	/**
	 * True once a file has been attached or an existing record opened; btnupload refuses to save
	 * while it is false and resetAllData clears it.
	 */
	boolean flag = false;
	Dialog dialog2;
	TextView txtUploadedFilePath, c1, c2, c3;
	private int childLength;
	boolean flg = false;
	private ImageButton imgbtnCam, imgCancel;
	private ImageButton imgbtnSearch;
	private GenericData FamilyMemberName;
	private RelativeLayout RLReferralDetailContainer;
	private LinearLayout LYFooterContainer, HeaderContainer;
	/**
	 * "0" while a new document is being entered; getRecordsDetails and AsyDetailsOfHealthRecord
	 * set it to the ID of the record being edited, and resetAllData puts "0" back after a save.
	 * fileName stays "" until a stored record is opened.
	 */
	private String DocumentID1 = "0", fileName = "";
	/**
	 * ID of the record chosen for deletion, kept here because AsynDeleteHealtRecord reads it later
	 * on its worker thread.
	 */
	private String DocumentID = "0";
	private ProgressDialog pDialog;
	/**
	 * Full download URL written by getDownloadPath and read by AsyDownloadFile, sendPdfToIntent
	 * and shareDocument, so getDownloadPath must run before any of them.
	 */
	private String download_file_path;
	/**
	 * Image downloaded by AsyDownloadFile and rescaled in its onPostExecute; tapping the
	 * uploaded-file label shows it in a zoom dialog.
	 */
	private Bitmap bitmap;

	private AutoCompleteTextView txtFirstName2;
	EditText txtLastName2, txtInternalPatientID2, txtPrimeryPhoneNo2;
	/**
	 * One progress dialog shared by showPopup, showPopup1 and showPopup2. Each show replaces the
	 * reference, so any of the hide methods dismisses only the most recently shown dialog.
	 */
	private ProgressDialog ringProgressDialogPopup;
	public String file_path;

	/**
	 * E_locker Constructor
	 */
	public E_Locker() {
	}

	/**
	 * Opens the screen for a known patient: when flag is true, onCreateView skips the search step
	 * and goes straight to PatientID's record tree.
	 */
	@SuppressLint("ValidFragment")
	public E_Locker(String FirstName, String PatientID, boolean flag) {
		this.FirstName = FirstName;
		this.PatientID = PatientID;
		this.flg = flag;
	}

	private MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		/**
		 * Initialize variable and object
		 */
		View rootView = inflater.inflate(R.layout.e_locker, container, false);
		// The host is assumed to be MainActivity; the cast fails for any other activity.
		this.mainActivity = ((MainActivity) getActivity());
		ctx = getActivity();
		objIntrnetConnection = new InternetConnectionDectector(rootView
				.getContext().getApplicationContext());
		onjMain = this;
		LyPatient = (LinearLayout) rootView.findViewById(R.id.LyPatient);
		// The selected-patient panel stays hidden until a patient is chosen in one of the redirect
		// methods.
		LyPatient.setVisibility(View.GONE);
		mainList = (ListView) rootView.findViewById(R.id.currentpending_list);
		mainList.setDividerHeight(1);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		scrollViewPatientList = (ScrollView) rootView
				.findViewById(R.id.scrollViewPatientList);
		btnsubmit = (Button) rootView.findViewById(R.id.btnsubmit);
		c1 = (TextView) rootView.findViewById(R.id.c1);
		c2 = (TextView) rootView.findViewById(R.id.c2);
		c3 = (TextView) rootView.findViewById(R.id.c3);

		lblSelectedPatientName = (TextView) rootView
				.findViewById(R.id.lblSelectedPatientName);
		RLReferralDetailContainer = (RelativeLayout) rootView
				.findViewById(R.id.RLReferralDetailContainer);
		// Kept invisible, not gone, until a search returns results, so the layout keeps its space.
		RLReferralDetailContainer.setVisibility(View.INVISIBLE);
		LYContainer1 = (LinearLayout) rootView.findViewById(R.id.LYContainer1);
		LYContainer2 = (LinearLayout) rootView.findViewById(R.id.LYContainer2);
		LYContainer3 = (LinearLayout) rootView.findViewById(R.id.LYContainer3);
		LappCricle=(LinearLayout)rootView.findViewById(R.id.LappCricle);
		LYContainer1.setOnClickListener(this);
		LYContainer2.setOnClickListener(this);
		LYContainer3.setOnClickListener(this);
		ResultContainer = (LinearLayout) rootView
				.findViewById(R.id.ResultContainer);

		LyImageView = (LinearLayout) rootView.findViewById(R.id.LyImageView);
		LyImageView.setVisibility(View.GONE);
		txtFirstName2 = (AutoCompleteTextView) rootView
				.findViewById(R.id.txtFirstName2);
		txtLastName2 = (EditText) rootView.findViewById(R.id.txtLastName2);
		txtPrimeryPhoneNo2 = (EditText) rootView
				.findViewById(R.id.txtPrimeryPhoneNo2);
		txtInternalPatientID2 = (EditText) rootView
				.findViewById(R.id.txtInternalPatientID2);
		btnsubmit.setOnClickListener(this);
		btnDetails = (Button) rootView.findViewById(R.id.btnDetails);
		btnDetails.setOnClickListener(this);
		btnImgHome = (ImageButton) rootView.findViewById(R.id.btnImgHome);
		btnImgHome.setOnClickListener(this);

		txtUploadedFilePath = (TextView) rootView
				.findViewById(R.id.txtUploadedFilePath);
		TVUploadedFilePath = (TextView) rootView
				.findViewById(R.id.TVUploadedFilePath);
		txtUploadedFilePath.setOnClickListener(this);
		btnupload = (Button) rootView.findViewById(R.id.btnupload);
		btnupload.setOnClickListener(this);
		ImgBtnAddAppointmentImage = (TextView) rootView
				.findViewById(R.id.ImgBtnAddAppointmentImage);
		ImgBtnAddAppointmentImage.setOnClickListener(this);
		spnCategory = (Spinner) rootView.findViewById(R.id.spnCategory);
		btnImgCal = (ImageButton) rootView.findViewById(R.id.imgbtncal);
		btnImgCal.setOnClickListener(this);
		ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
		ImgBtnBack.setOnClickListener(this);
		txtPriparedOn = (EditText) rootView.findViewById(R.id.txtPriparedOn);
		txttitle = (EditText) rootView.findViewById(R.id.txttitle);
		txtPripared = (EditText) rootView.findViewById(R.id.txtPripared);
		imgbtnSearch = (ImageButton) rootView.findViewById(R.id.imgbtnSearch);
		imgbtnSearch.setOnClickListener(this);
		imgbtnCam = (ImageButton) rootView.findViewById(R.id.imgbtnCam);
		imgbtnCam.setOnClickListener(this);

		// Colored *
		String star = "<font color='#EE0000'>*</font>"; // red colored asterisk

		textviewSearchPatient = (TextView) rootView
				.findViewById(R.id.textviewSearchPatient);
		textviewSearchPatient
				.setText(Html
						.fromHtml(star
								+ " Search Patient by Name or Mobile No. or MR Number in the above"));

		TVCategoryfromEL = (TextView) rootView
				.findViewById(R.id.TVCategoryfromEL);
		TVCategoryfromEL.setText(Html.fromHtml(" Title " + star));

		c2.setOnClickListener(this);
		c3.setOnClickListener(this);
		c1.setOnClickListener(this);

		// Current Date
		calendar = Calendar.getInstance();
		// Today's date is kept in fields because both date pickers open on it.
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);

		objSession = new SessionManager(container.getContext());
		// set the hit url
		ConsumeWebService.setHitURL(objSession);
		objWebServices = new WebServiceAccess();
		LoginID = objSession.getLoginID();
		UserID = objSession.getUserID();
		HidePatientSearchLY = objSession.getTempPatientRecordsValue();
		// Calendar months start at 0, hence month + 1; for day 5 and Calendar month 2 the string
		// "5/3/" plus the year is padded by CastDate to "05/03/" plus the year.
		txtPriparedOn.setText(CastDate(day + "/" + (month + 1) + "/" + year));

		historyNodeID = new ArrayList<String>();

		// Without a connection no category list is fetched and the user is only offered a retry
		// snackbar; the spinner then has no items.
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			AsyninvokeGetHelthRecordCategory ser1 = new AsyninvokeGetHelthRecordCategory();
			// From Honeycomb on, plain execute runs tasks one after another, so the thread-pool
			// executor is used to let this fetch run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ser1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
			} else {
				ser1.execute();
			}

		} else {
			if (mainActivity != null) {
				MainActivity.showSnackbar(
						"Please check your internet connection.", "RETRY");
			}
		}

		// Both branches only re-set the position that was just selected.
		spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if (spnCategory.getSelectedItem().toString()
						.equals("--Select--")) {
					spnCategory.setSelection(position);

				} else {
					spnCategory.setSelection(position);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Must exist before redirectToE_LockerLayout below, because populateList clears and
		// refills it.
		arrTrades = new ArrayList<Entity>();
		childList1 = new ArrayList<DcTreeView>();

		// When the session value is "1", the step-one circle is hidden so the search step can't be
		// reopened from it.
		if (HidePatientSearchLY.equals("1")) {
			c1.setVisibility(View.GONE);
		}
		// This runs after the session, web-service and connection objects are set up, because
		// redirectToE_LockerLayout uses all of them.
		if (flg) {
			setCircleBackgroudColor(2);
			redirectToE_LockerLayout(FirstName, PatientID);
		} else {
			setCircleBackgroudColor(1);
		}
		// for autocomplete text view
		txtFirstName2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				con = objIntrnetConnection.isConnectingToInternet();
				if (con) {
					// Only text of two or more characters is searched: "Ra" starts a request, "R"
					// doesn't. Each further keystroke starts another task, and each finished task
					// replaces the suggestion adapter.
					PrefixTextPatient = s + "";
					if (PrefixTextPatient.length() >= 2) {

						AsyAutoCompletePatientName ser2 = new AsyAutoCompletePatientName();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							ser2.execute();
						}

					}
				} else {
					MainActivity.showSnackbar(
							"Please check your internet connection.", "RETRY");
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

		txtFirstName2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String PatientName = txtFirstName2.getText().toString();

						// A picked suggestion becomes a fresh search criteria object for
						// AysnFetchReferralDetails.
						objdc = new DcPatientDetail();
						// suggestion format: "First Last,Phone,PatientCode"
						String[] parts = PatientName.split(",");

						// Only the first word of the name part is used as FirstName; LastName is
						// left unset, so the phone and code carry most of the match.
						String[] FirstLast = parts[0].split(" ");
						objdc.FirstName = FirstLast[0].trim();

						objdc.PrimaryPhone = parts[1].trim();
						objdc.HospitalPatientCode = parts[2].trim();
						// Clearing the field fires onTextChanged with empty text, which is below
						// the two-character limit, so no new autocomplete request starts.
						txtFirstName2.setText("");
						InputMethodManager imm = (InputMethodManager) mainActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getView().getWindowToken(),
								0); // hide vkpd if tap on screen
						con = objIntrnetConnection.isConnectingToInternet();
						if (con) {
							// The popup opened here is closed by loadPatientDetails on success or
							// by hidePopup when the search returns null.
							showPopup();
							// Asynchronous Called
							AysnFetchReferralDetails ser = new AysnFetchReferralDetails();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								ser.execute();
							}
						} else {
							MainActivity
									.showSnackbar(
											"Please check your internet connection.",
											"RETRY");
						}

					}
				});

		return rootView;
	}

	public void redirectToPatientRegistration(String PatientID,
			String EnterKeyNumber, String PatientName, String Gender,
			String Mobile, String DateOfBirth) {
		mainActivity.redirectToPatientRegistration(PatientID, EnterKeyNumber,
				PatientName, Gender, Mobile, DateOfBirth);
	}

	/**
	 * Downloads the image at file_path1 over HttpURLConnection, decodes it and sets it, at its own
	 * size, as the zoom view's background before showing dilog_visibleFiles; any exception is
	 * swallowed and nothing is shown.
	 */
	public void show_popupData(String file_path1) {

		// here the path of the url is defind
		String url1 = file_path1;

		URL ulrn;
		try {
			ulrn = new URL(url1);

			HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();
			InputStream is = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);

			int bitmapHeight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();
			BitmapDrawable d = new BitmapDrawable(ctx.getResources(),

			Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false));
			// set image as the ImageView background
			imgZoomPhotoView.setBackground(d);
			dilog_visibleFiles.show();
		} catch (Exception e) {

		}
	}

	public void pdfViewer1() {

		String pdf = "http://www.pdf995.com/samples/pdf.pdf";
		String googleDocsUrl = "http://docs.google.com/viewer?url=" + pdf;

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(googleDocsUrl), "text/html");
		startActivity(intent);
	}

	@SuppressLint("SdCardPath")
	public void pdfViewer(String pdf_Filepath) {

		String strurl = "http://www.pdf995.com/samples/pdf.pdf";

		File file = new File(strurl);

		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setPackage("com.adobe.reader");
			intent.setDataAndType(path, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {
				startActivity(intent);

			}

			catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(),
						"No Application Available to View PDF",
						Toast.LENGTH_SHORT).show();

			}

		} else {

			Toast.makeText(getActivity(), "File is not found",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A chain of separate id checks rather than a switch; since view ids differ, at most one
	 * branch does work per click.
	 */
	@Override
	public void onClick(View click) {

		if (click.getId() == R.id.imgBTNCalender) {
			if (mainActivity != null) {
				datepick = new DatePickerDialog(mainActivity,
						datePickerListener, year, month, day);
				datepick.show();
			}
		}

		// The picker's maximum is now, so a prepared-on date in the future can't be chosen.
		if (click.getId() == R.id.imgbtncal) {
			if (mainActivity != null) {
				datepick = new DatePickerDialog(mainActivity,
						datePickerListener, year, month, day);
				datepick.getDatePicker().setMaxDate(new Date().getTime());
				datepick.show();
			}
		}

		// Step three opens only when a patient name is shown. It hides the search and tree
		// containers and shows the upload form, both through activity lookups and the fragment's
		// own fields.
		if (click.getId() == R.id.ImgBtnAddAppointmentImage) {
			if (!lblSelectedPatientName.getText().toString().equals("")
					&& !lblSelectedPatientName.getText().toString()
							.equals(null)) {
				if (mainActivity != null) {
					c3.setVisibility(View.VISIBLE);
					setCircleBackgroudColor(3);
					ImgBtnAddAppointmentImage.setVisibility(View.GONE);
					LinearLayout layfour = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer2);
					layfour.setVisibility(View.INVISIBLE);
					LinearLayout laytwo = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer1);
					laytwo.setVisibility(View.INVISIBLE);
					LinearLayout laythree = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer3);
					laythree.setVisibility(View.VISIBLE);
					LYContainer2.setVisibility(View.INVISIBLE);
					LYContainer1.setVisibility(View.INVISIBLE);
					LYContainer3.setVisibility(View.VISIBLE);

				}
				if (isFirstTimeFeehit) {

				}
				isFirstTimeFeehit = true;
			} else {
				ShowToast("Please select a Patient");
			}
		}

		// Validation stops at the first problem in this order: category, title, date, attachment.
		// With a category chosen but an empty title the toast says "Please enter title" and
		// nothing is uploaded.
		if (click.getId() == R.id.btnupload) {

			String validationMessage = "";
			if ((spnCategory.getSelectedItem().equals("--Select--") || spnCategory
					.getSelectedItem().equals("")
					|| spnCategory.getSelectedItem().equals(null))) {
				validationMessage = "Select category";
			} else if (txttitle.getText().toString().trim().equals(null)
					|| txttitle.getText().toString().trim().equals("")) {
				validationMessage = "Please enter title";
			} else if (txtPriparedOn.getText().toString().equals(null)
					|| txtPriparedOn.getText().toString().equals("")) {
				validationMessage = validationMessage + "Please select the date";
			} else if (flag == false) {
				validationMessage = "Please upload the photo";
			}

			if (!validationMessage.equals("")) {
				Toast.makeText(mainActivity, validationMessage,
						Toast.LENGTH_LONG).show();
				return;
			}

			objImageUploader = new CustomImageUploader(ctx, txtUploadedFilePath);
			if (txttitle.getText().toString().trim().equals(null)
					|| txttitle.getText().toString().trim().equals("")) {
				ShowToast("Please re-enter title");
			} else {
				// The server path joins root folder, patient ID, sub folder and file name with
				// backslashes; title "xray" with ext ".jpg" ends in "\xray.jpg".
				SelectedFileName = txttitle.getText().toString().trim() + ext;
				String FilePath = objSession.getRootFolderPath() + "\\" + id1
						+ "\\" + objSession.getSubFolderPath() + "\\"
						+ SelectedFileName;
				objImageUploader.setUploadServerPath(FilePath, SelectedFileName,
						objSession.getURLflag());
			}

			// PDFs are sent from the document path stored in the session; images are first read
			// back from their stored location as a bitmap.
			if (ext == ".pdf") {
				String AttachmentLocation = objSession.getDocumentPath();
				String AttachmentPath = objSession.getAttachmentPath();
				objImageUploader.saveDocumentOnServer(AttachmentLocation,
						AttachmentPath);
			} else {

				String AttachmentLocation = objSession.getAttachmentLoc();
				String AttachmentPath = objSession.getAttachmentPath();
				// getAttachmentFromStorage returns null when the file can't be opened.
				Bitmap bmp = getAttachmentFromStorage(AttachmentLocation);
				objImageUploader.saveImageOnServer(bmp, AttachmentPath);

			}

			// The file is sent by objImageUploader before the document record is saved. The record
			// task then reads SelectedFileName and DocumentID1 through bindDcScanDocument.
			con = objIntrnetConnection.isConnectingToInternet();
			if (con) {
				// save the patient document record on the server
				showPopup2();
				AsynSavePatientDocuments ser = new AsynSavePatientDocuments();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					ser.execute();
				}

			} else {
				if (mainActivity != null) {
					MainActivity.showSnackbar(
							"Please check your internet connection.", "RETRY");
				}
			}

		}

		// Attaching needs a title first because it becomes the server file name. The dialog's
		// first button prepares a .pdf upload and asks the uploader for a document; the second
		// prepares a .jpg and opens the gallery.
		if (click.getId() == R.id.imgbtnSearch) {

			if (txttitle.getText().toString().trim().equals(null)
					|| txttitle.getText().toString().trim().equals("")) {
				ShowToast("Please enter title first");
				return;
			}

			dialog2 = new Dialog(click.getContext());
			// setting up layout for image view in popup
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.elocker_upload_dialog);
			ImageButton ImgBtnTakePhoto = (ImageButton) dialog2
					.findViewById(R.id.ImgBtnTakePhoto);
			ImageButton ImgBtnTakeGalary = (ImageButton) dialog2
					.findViewById(R.id.ImgBtnTakeGalary);
			dialog2.show();

			ImgBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					ext = ".pdf";

					objImageUploader = new CustomImageUploader(ctx, txtUploadedFilePath);

					if (txttitle.getText().toString().trim().equals(null)
							|| txttitle.getText().toString().trim().equals("")) {
						SelectedFileName = GetRandomText() + ".pdf";
					} else {
						SelectedFileName = txttitle.getText().toString().trim()
								+ ".pdf";
					}

					String FilePath = objSession.getRootFolderPath() + "\\"
							+ id1 + "\\" + objSession.getSubFolderPath() + "\\"
							+ SelectedFileName;
					objImageUploader.setUploadServerPath(FilePath, SelectedFileName,
							objSession.getURLflag());

					objImageUploader.getDocument();
					dialog2.dismiss();

				}
			});

			ImgBtnTakeGalary.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					ext = ".jpg";

					objImageUploader = new CustomImageUploader(ctx, txtUploadedFilePath);

					if (txttitle.getText().toString().trim().equals(null)
							|| txttitle.getText().toString().trim().equals("")) {
						SelectedFileName = GetRandomText() + ".jpg";
					} else {
						SelectedFileName = txttitle.getText().toString().trim()
								+ ".jpg";
					}

					String FilePath = objSession.getRootFolderPath() + "\\"
							+ id1 + "\\" + objSession.getSubFolderPath() + "\\"
							+ SelectedFileName;
					objImageUploader.setUploadServerPath(FilePath, SelectedFileName,
							objSession.getURLflag());

					takeGalleryPhoto();
					dialog2.dismiss();

				}
			});
		}

		// Camera capture always yields a .jpg; the uploader gets its server path before takePhoto
		// so the captured photo already has a destination.
		if (click.getId() == R.id.imgbtnCam) {

			ext = ".jpg";

			if (txttitle.getText().toString().trim().equals(null)
					|| txttitle.getText().toString().trim().equals("")) {
				ShowToast("Please enter title first");
				return;
			}
			objImageUploader = new CustomImageUploader(ctx, txtUploadedFilePath);
			if (txttitle.getText().toString().trim().equals(null)
					|| txttitle.getText().toString().trim().equals("")) {
				SelectedFileName = GetRandomText();
			} else {
				SelectedFileName = txttitle.getText().toString().trim()
						+ ".jpg";
			}
			String FilePath = objSession.getRootFolderPath() + "\\" + id1
					+ "\\" + objSession.getSubFolderPath() + "\\"
					+ SelectedFileName;
			objImageUploader.setUploadServerPath(FilePath, SelectedFileName,
					objSession.getURLflag());

			objImageUploader.takePhoto();

		}

		// A search needs at least one of the four fields filled; only a phone number is enough.
		// The previous selection label and panel are cleared before the request, so an old patient
		// can't stay selected under new results.
		if (click.getId() == R.id.btnsubmit) {
			if (mainActivity != null) {
				LappCricle.setVisibility(View.GONE);
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) mainActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); // hide
																			// vkpd
																			// if
																			// tap
																			// on
																			// screen
				String FName = txtFirstName2.getText().toString();
				String LName = txtLastName2.getText().toString();
				String Phone = txtPrimeryPhoneNo2.getText().toString();
				String ID = txtInternalPatientID2.getText().toString();

				if (FName.trim().length() == 0 && LName.trim().length() == 0
						&& Phone.trim().length() == 0
						&& ID.trim().length() == 0) {

					Toast.makeText(mainActivity,
							"Please enter data in any one of the \n fields",
							Toast.LENGTH_LONG).show();

				} else {
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {

						// Internet Connection is Present
						// make HTTP requests
						showPopup();
						LyPatient.setVisibility(View.GONE);
						lblSelectedPatientName.setText("");

						objdc = new DcPatientDetail();
						objdc.FirstName = txtFirstName2.getText().toString();
						objdc.LastName = txtLastName2.getText().toString();
						objdc.PrimaryPhone = txtPrimeryPhoneNo2.getText()
								.toString();
						objdc.HospitalPatientCode = txtInternalPatientID2
								.getText().toString();
						// Asynchronous Called
						AysnFetchReferralDetails ser = new AysnFetchReferralDetails();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							ser.execute();
						}

					} else {
						// Internet Connection is not present
						if (mainActivity != null) {
							MainActivity
									.showSnackbar(
											"Please check your internet connection.",
											"RETRY");
						}

					}
				}
			}
		}

		// Going back to step two needs a selected patient; it hides the search container Lapp and
		// shows the record tree.
		if (click.getId() == R.id.c2) {
			if (!lblSelectedPatientName.getText().toString().equals("")
					&& !lblSelectedPatientName.getText().toString()
							.equals(null)) {
				if (mainActivity != null) {
					c3.setVisibility(View.GONE);
					setCircleBackgroudColor(2);
					ImgBtnAddAppointmentImage.setVisibility(View.VISIBLE);
					LinearLayout laytwo = (LinearLayout) mainActivity
							.findViewById(R.id.Lapp);
					laytwo.setVisibility(View.INVISIBLE);
					LinearLayout layone = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer2);
					layone.setVisibility(View.VISIBLE);
					LinearLayout laythree = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer3);
					laythree.setVisibility(View.INVISIBLE);
					LYContainer2.setVisibility(View.VISIBLE);
					LYContainer1.setVisibility(View.INVISIBLE);
					LYContainer3.setVisibility(View.INVISIBLE);
				}
			} else {
				ShowToast("Please select a \n Patient");
			}

		}

		if (click.getId() == R.id.c3) {
			if (!lblSelectedPatientName.getText().toString().equals("")
					&& !lblSelectedPatientName.getText().toString()
							.equals(null)) {
				if (mainActivity != null) {
					setCircleBackgroudColor(3);
					ImgBtnAddAppointmentImage.setVisibility(View.GONE);
					LinearLayout layfour = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer2);
					layfour.setVisibility(View.INVISIBLE);
					LinearLayout laytwo = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer1);
					laytwo.setVisibility(View.INVISIBLE);
					LinearLayout laythree = (LinearLayout) mainActivity
							.findViewById(R.id.LYContainer3);
					laythree.setVisibility(View.VISIBLE);
					LYContainer2.setVisibility(View.INVISIBLE);
					LYContainer1.setVisibility(View.INVISIBLE);
					LYContainer3.setVisibility(View.VISIBLE);
				}
				if (isFirstTimeFeehit) {

				}
				isFirstTimeFeehit = true;
			} else {
				ShowToast("Please select a Patient");
			}

		}

		// Step one can always be reopened, with no patient check; the Back button is shown again.
		if (click.getId() == R.id.c1) {
			if (mainActivity != null) {
				c3.setVisibility(View.GONE);
				setCircleBackgroudColor(1);
				ImgBtnAddAppointmentImage.setVisibility(View.GONE);
				LinearLayout layone = (LinearLayout) mainActivity
						.findViewById(R.id.Lapp);
				layone.setVisibility(View.VISIBLE);
				LinearLayout laytwo = (LinearLayout) mainActivity
						.findViewById(R.id.LYContainer2);
				laytwo.setVisibility(View.INVISIBLE);
				LinearLayout laythree = (LinearLayout) mainActivity
						.findViewById(R.id.LYContainer3);
				laythree.setVisibility(View.INVISIBLE);
				LYContainer1.setVisibility(View.VISIBLE);
				LYContainer2.setVisibility(View.INVISIBLE);
				LYContainer3.setVisibility(View.INVISIBLE);
				ImgBtnBack.setVisibility(View.VISIBLE);
			}

		}

		// The dialog is built here but shown only by loadPatientDetailsPopup after
		// AysnFetchPatientInfo succeeds, so offline or on failure it never appears.
		if (click.getId() == R.id.btnDetails) {
			patient_dialog = new Dialog(ctx);
			// setting up layout for image view in popup
			patient_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			patient_dialog.setContentView(R.layout.patient_info_dialog);

			textViewName = (TextView) patient_dialog
					.findViewById(R.id.textViewName);

			textViewDob = (TextView) patient_dialog
					.findViewById(R.id.textViewDob);
			textViewID = (TextView) patient_dialog
					.findViewById(R.id.textViewID);
			textViewEmail = (TextView) patient_dialog
					.findViewById(R.id.textViewEmail);
			textViewPhone = (TextView) patient_dialog
					.findViewById(R.id.textViewPhone);
			btnImgHeaderClose = (ImageButton) patient_dialog
					.findViewById(R.id.btnImgHeaderClose);
			btnImgHeaderClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					patient_dialog.dismiss();
				}
			});
			con = objIntrnetConnection.isConnectingToInternet();
			if (con) {
				// Asynchronous Called
				AysnFetchPatientInfo obj = new AysnFetchPatientInfo();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					obj.execute();
				}
			} else {
				if (mainActivity != null) {
					MainActivity
							.showSnackbar(
									"Please check your internet connection."
									, "RETRY");
				}
			}

		}

		if (click.getId() == R.id.btnImgHome) {
			if (mainActivity != null) {
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); // hide
				mainActivity.selectItem(AppController.displayView_Home);

			}

		}

		// Leaves this screen through the activity after hiding the keyboard.
		if (click.getId() == R.id.ImgBtnBack) {
			if (mainActivity != null) {// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0); // hide
				mainActivity.redirectToAppointmentDetails(8);
			}

		}

		// Only a record opened through getRecordsDetails sets fileName. A .jpg from such a record
		// opens the downloaded bitmap in a zoom dialog; every other case goes to sendPdfToIntent.
		if (click.getId() == R.id.txtUploadedFilePath) {
			if (!fileName.equals("") && ext.equals(".jpg")) {
				new Zoom_Dialog(ctx).showDilogBox(bitmap);
			} else {
				sendPdfToIntent();
			}
		}
	}

	/**
	 * Fills the category spinner and selects the position that categoryName reports for value "0";
	 * does nothing once the fragment has no activity.
	 */
	public void addItemsOnSpinner1(String[] Names) {
		if (mainActivity != null) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					mainActivity, R.layout.spinner_item, Names);

			spnCategory.setAdapter(dataAdapter);
			spnCategory.setSelection(categoryName
					.getIndexBasedOnValue("0"));
		}
	}

	/**
	 * Reopens step two for the current patient, which also reloads the record tree after a save.
	 */
	private void goToSecondLayout() {
		redirectToE_LockerLayout(FirstName, PatientID); 
	}

	/**
	 * Clears the upload form after a save: flag false forces a new attachment and DocumentID1 "0"
	 * makes the next save a new document.
	 */
	private void resetAllData() {
		spnCategory.setSelection(0);
		txttitle.setText("");
		txtPripared.setText("");
		txtUploadedFilePath.setText("");
		flag = false;
		DocumentID1 = "0";
	}

	/**
	 * Snapshots the form into the request object. It runs inside doInBackground, so it reads the
	 * views from a worker thread. The category value is looked up from the shown name in
	 * categoryName, and id1 fills both MemberId and CreatedBy.
	 */
	private DcScanDocument bindDcScanDocument() {
		DcScanDocument obj=new DcScanDocument();
		obj.MemberName=FirstName;
		obj.MemberId=id1;
		obj.CategoryName=spnCategory.getSelectedItem().toString();
		obj.PreapredBy=txtPripared.getText().toString().trim();
		obj.DocumentDate= txtPriparedOn.getText().toString();
		obj.OrganizationID="";
		obj.Category=categoryName.getValueBasedOnName(spnCategory.getSelectedItem().toString());
		obj.CreatedBy=id1;
		obj.DocumentName=SelectedFileName;
		obj.DocumentID=DocumentID1;
		return obj;
	}

	// Called on Search
	private void loadPatientDetails(List<DcPatientDetail> PatientDetails) {

		try {

			if (mainActivity != null) {
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity
						.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) ResultContainer
						.findViewById(android.R.id.content);
				ResultContainer.removeAllViews();

				for (int i = 0; i < PatientDetails.size(); i++) {
					// Generate View
					VIew_Elocker_PatientList patient_details = new VIew_Elocker_PatientList();
					View addView = patient_details.getViewBlock(

					Maininflater, Maincontainer,

					PatientDetails.get(i), i, this, context);
					ResultContainer.addView(addView);
				}
			}

			if (PatientDetails.size() == 0) {
				if (mainActivity != null) {
					TextView text = new TextView(mainActivity);
					text.setText("  No Record Found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer.addView(text);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The search popup is dismissed from a Timer thread with no delay, even when building the
		// rows threw.
		long delayInMillis = 0;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hidePopup();
			}
		}, delayInMillis);
	}

	// Detailed Patient for popup
	private void loadPatientDetailsPopup(DcPatientDetail obj) {

		// Missing fields show as empty text, except a missing date of birth, which shows "0".
		textViewName.setText(obj.PatientName == null ? "" : obj.PatientName);
		textViewDob.setText(obj.DateOfBirth == null ? "0" : obj.DateOfBirth);
		textViewEmail.setText(obj.Email == null ? "" : obj.Email);
		textViewPhone.setText(obj.PhoneNo == null ? "" : obj.PhoneNo);
		textViewID.setText(obj.HospitalPatientCode == null ? ""
				: obj.PatientOrgCode);

		patient_dialog.show();

	}

	/**
	 * Highlights the current step: 1, 2 or 3 fills that circle and bolds its text. Any other value
	 * hides c3 and highlights none.
	 */
	public void setCircleBackgroudColor(int ScreenNo) {

		if (ScreenNo == 1) {
			c1.setBackgroundResource(R.drawable.circle_with_color);
			c2.setBackgroundResource(R.drawable.circle_shape);
			c3.setBackgroundResource(R.drawable.circle_shape);

			c1.setTypeface(c1.getTypeface(), Typeface.BOLD);
			c2.setTypeface(null, Typeface.NORMAL);
			c3.setTypeface(null, Typeface.NORMAL);

		} else if (ScreenNo == 2) {
			c1.setBackgroundResource(R.drawable.circle_shape);
			c2.setBackgroundResource(R.drawable.circle_with_color);
			c3.setBackgroundResource(R.drawable.circle_shape);

			c1.setTypeface(null, Typeface.NORMAL);
			c2.setTypeface(c2.getTypeface(), Typeface.BOLD);
			c3.setTypeface(null, Typeface.NORMAL);
		} else if (ScreenNo == 3) {
			c1.setBackgroundResource(R.drawable.circle_shape);
			c2.setBackgroundResource(R.drawable.circle_shape);
			c3.setBackgroundResource(R.drawable.circle_with_color);

			c1.setTypeface(null, Typeface.NORMAL);
			c2.setTypeface(null, Typeface.NORMAL);
			c3.setTypeface(c3.getTypeface(), Typeface.BOLD);
		} else {
			c3.setVisibility(View.GONE);
			c1.setBackgroundResource(R.drawable.circle_shape);
			c2.setBackgroundResource(R.drawable.circle_shape);
			c3.setBackgroundResource(R.drawable.circle_shape);

			c1.setTypeface(null, Typeface.NORMAL);
			c2.setTypeface(null, Typeface.NORMAL);
			c3.setTypeface(null, Typeface.NORMAL);
		}

	}

	/**
	 * Writes the picked date padded by CastDate. A missing connection only triggers a warning; the
	 * date is still set.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			String date = selectedDay + "/" + (selectedMonth + 1) + "/"
					+ selectedYear;
			txtPriparedOn.setText(CastDate(date));

			boolean con = objIntrnetConnection.isConnectingToInternet();
			if (!con && mainActivity != null) {
				MainActivity
						.showSnackbar(
								"Please check your internet connection."
								, "RETRY");
			}

			if (!isTimeslotBind) {
				isTimeslotBind = true;
			}
			isFirstTimeFeehit = true;

		}
	};

	/**
	 * Writes the picked date into the same field, padded, with no connection check.
	 */
	private DatePickerDialog.OnDateSetListener paymentDatePickerListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			txtPriparedOn.setText(CastDate(selectedDay + "/"
					+ (selectedMonth + 1) + "/" + selectedYear));
		}
	};

	/**
	 * Id 0 returns barProgressDialog; every other id returns the DatePickerDialog field.
	 */
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return barProgressDialog;
		}
		return dialog;
	}

	/**
	 * Falls back to "0" when the doctor list or spinner isn't there; otherwise maps the selected
	 * name to its value.
	 */
	private String getDoctorID() {
		String DocD;
		if (dtDoctorName != null && spinner1 != null) {
			DocD = dtDoctorName.getValueBasedOnName(spinner1.getSelectedItem().toString());
		} else {
			DocD = "0";
		}
		return DocD;
	}

	/**
	 * Returns "0" when no name list is loaded or the name field is empty; otherwise maps the typed
	 * name to its value.
	 */
	private String getPatientID() {
		String PatD;
		if (dtPatientName != null && !txtPatientName.getText().toString().equals("")) {
			PatD = dtPatientName.getValueBasedOnName(txtPatientName.getText().toString());
		} else {
			PatD = "0";
		}
		return PatD;
	}

	/**
	 * Returns "0" when no slot list is loaded; otherwise maps the selected slot name to its value.
	 */
	private String getTimeSlot() {
		String TimeSlot;
		if (dtTimeSlots != null) {
			TimeSlot = dtTimeSlots.getValueBasedOnName(spinnerTimeSlots.getSelectedItem().toString());
		} else {
			TimeSlot = "0";
		}
		return TimeSlot;
	}

	// Pads day and month of a d/m/yyyy date to two digits
	public String CastDate(String dates) {
		String[] parts = dates.split("/");

		if (parts.length > 2) {

			int day = Integer.parseInt(dates.split("/")[0]);
			int month = Integer.parseInt(dates.split("/")[1]);
			int year = Integer.parseInt(dates.split("/")[2]);
			String mon = "", dayofMonth = "";
			if (month < 10) {
				mon = "0" + month;
			} else {
				mon = month + "";
			}

			if (day < 10) {
				dayofMonth = "0" + day;
			} else {
				dayofMonth = day + "";
			}

			String ResultDate = dayofMonth + "/" + mon + "/" + year;
			dates = ResultDate;
		}

		return dates;
	}

	public void ShowToastEror(String Message) {

	}

	/**
	 * Toasts only while an activity is attached.
	 */
	public void ShowToast(String Message) {
		if (mainActivity != null) {
			Toast.makeText(mainActivity, Message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Not cancelable, so only one of the hide methods can close it.
	 */
	public void showPopup() {
		ringProgressDialogPopup = ProgressDialog.show(getActivity(),
				"Please wait...", "Searching for member details...", true);
		ringProgressDialogPopup.setCancelable(false);
	}

	/*
	 * Hide Pop Up
	 */
	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	/**
	 * Shown while step two loads; AsyncTreeView.onPostExecute dismisses it.
	 */
	public void showPopup1() {
		ringProgressDialogPopup = ProgressDialog.show(getActivity(),
				"Please wait...", "Loading details...", true);
		ringProgressDialogPopup.setCancelable(false);
	}

	/*
	 * Hide Pop Up
	 */
	public void hidePopup1() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	/**
	 * Shown while a document record is saved; AsynSavePatientDocuments.onPostExecute dismisses it.
	 */
	public void showPopup2() {
		ringProgressDialogPopup = ProgressDialog.show(getActivity(),
				"Please wait...", "Uploading your record...", true);
		ringProgressDialogPopup.setCancelable(false);
	}

	/*
	 * Hide Pop Up
	 */
	public void hidePopup2() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	/**
	 * Does what redirectToE_LockerLayout does, but first takes the connection detector and host
	 * activity from the caller, and also hides Lapp through an activity lookup; it leaves c3 and
	 * the Back button as they are.
	 */
	public void redirectToE_LockerLayout1(String FirstName, String PatientID,
			InternetConnectionDectector IntrnetConnection,
			MainActivity mainActivity2) {
		this.objIntrnetConnection = IntrnetConnection;
		this.mainActivity = mainActivity2;
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			// Internet Connection is Present
			if (mainActivity != null) {
				this.FirstName = FirstName;
				this.PatientID = PatientID;
				this.id1 = PatientID;
				showPopup1();
				LyPatient.setVisibility(View.VISIBLE);
				VIew_Elocker_PatientList ob = new VIew_Elocker_PatientList();
				lblSelectedPatientName.setText(ob.getNameWithGender(FirstName));
				patientName = ob.getNameWithGender(FirstName);
				bindChild();
				populateList();
				ImgBtnAddAppointmentImage.setVisibility(View.VISIBLE);
				setCircleBackgroudColor(2);
				LinearLayout laytwo = (LinearLayout) mainActivity
						.findViewById(R.id.Lapp);
				laytwo.setVisibility(View.INVISIBLE);
				LinearLayout layone = (LinearLayout) mainActivity
						.findViewById(R.id.LYContainer2);
				layone.setVisibility(View.VISIBLE);
				LinearLayout laythree = (LinearLayout) mainActivity
						.findViewById(R.id.LYContainer3);
				laythree.setVisibility(View.INVISIBLE);
				LYContainer2.setVisibility(View.VISIBLE);
				LYContainer1.setVisibility(View.INVISIBLE);
				LYContainer3.setVisibility(View.INVISIBLE);
				objImageUploader = new CustomImageUploader(ctx, txtUploadedFilePath);

				// On the first entry SelectedFileName is still null, so by Java string
				// concatenation the path ends in "null" until an attach handler rebuilds it.
				String FilePath = objSession.getRootFolderPath() + "\\" + id1
						+ "\\" + objSession.getSubFolderPath() + "\\"
						+ SelectedFileName;
				objImageUploader.setUploadServerPath(FilePath, SelectedFileName,
						objSession.getURLflag());
			}
		} else {
			// Internet Connection is not present
			if (mainActivity != null) {
				MainActivity.showSnackbar(
						"Please check your internet connection.", "RETRY");
			}
		}

	}

	public void redirectT0MainActivity(String FirstName, String PatientID) {
		mainActivity.redirectToTreeview(FirstName, PatientID, true);

	}

	/**
	 * Opens step two for a patient. id1 must be set before the uploader path is built. bindChild
	 * starts the background fetch of records, and populateList shows the root row with the
	 * patient's name right away.
	 */
	public void redirectToE_LockerLayout(String FirstName, String PatientID) {
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			// Internet Connection is Present
			if (mainActivity != null) {
				c3.setVisibility(View.GONE);
				ImgBtnBack.setVisibility(View.VISIBLE);

				this.FirstName = FirstName;
				this.PatientID = PatientID;
				this.id1 = PatientID;
				showPopup1();
				LyPatient.setVisibility(View.VISIBLE);
				VIew_Elocker_PatientList ob = new VIew_Elocker_PatientList();
				lblSelectedPatientName.setText(ob.getNameWithGender(FirstName));
				patientName = ob.getNameWithGender(FirstName);
				bindChild();
				populateList();
				LappCricle.setVisibility(View.VISIBLE);
				ImgBtnAddAppointmentImage.setVisibility(View.VISIBLE);
				setCircleBackgroudColor(2);
				LYContainer2.setVisibility(View.VISIBLE);
				LYContainer1.setVisibility(View.INVISIBLE);
				LYContainer3.setVisibility(View.INVISIBLE);
				objImageUploader = new CustomImageUploader(ctx, txtUploadedFilePath);

				String FilePath = objSession.getRootFolderPath() + "\\" + id1
						+ "\\" + objSession.getSubFolderPath() + "\\"
						+ SelectedFileName;
				objImageUploader.setUploadServerPath(FilePath, SelectedFileName,
						objSession.getURLflag());

			}
		} else {
			// Internet Connection is not present
			if (mainActivity != null) {
				MainActivity.showSnackbar(
						"Please check your internet connection.", "RETRY");
			}

		}

	}

	/**
	 * Pops the newest node unless only one remains, then loads the new newest one: [A, B, C] loads
	 * B, and [A] loads A again. An empty history throws.
	 */
	public void loadData(String nodeID) {
		if (historyNodeID.size() > 1) {
			historyNodeID.remove(historyNodeID.size() - 1);
		}
		new LoadTreeView(patientID, historyNodeID.get(historyNodeID.size() - 1)).execute();
	}

	/**
	 * Loads the patient's health record tree in the background
	 */
	public void bindChild() {
		mainList.setDividerHeight(1);
		AsyncTreeView se = new AsyncTreeView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			se.execute();
		}
	}

	@Override
	public void onResume() {
		if (arrTrades.size() == 0) {
		}
		super.onResume();
	}

	/**
	 * This class AsynSavePatientDocuments is used to save the patient documents
	 * in db,windows servive,show preview of the image selected.
	 * 
	 */
	public class AsynSavePatientDocuments extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Server reply; "Result" "1" means saved.
		 */
		GenericData objResult;
		String MemberId;
		boolean con;

		@Override
		protected Void doInBackground(Void... arg0) {

			// The form is read here, after the file upload was already started by the click
			// handler.
			DcScanDocument obj = bindDcScanDocument();
			objResult = WebServiceAccess.invokeDoSavePatientDocuments(obj);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A "Result" of "1" reloads step two and then clears the form. Any other non-empty
			// value shows an error toast and keeps the form for a retry, and an empty value shows
			// the generic failure toast.
			hidePopup2();
			if (!objResult.getValueBasedOnName("Result").equals("")) {
				if(objResult.getValueBasedOnName("Result").equals("1")){
					if (mainActivity != null) {
						Toast t = Toast.makeText(mainActivity, " Document uploaded successfully",
								Toast.LENGTH_LONG);
						t.show();
						goToSecondLayout();
						resetAllData();
					}
				}else {
					
					Toast t = Toast.makeText(mainActivity, "Error occurred please try again later",
							Toast.LENGTH_LONG);
					t.show();
				}
				
			} else {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	
	/**
	 * Called on submit Button
	 * 
	 */
	@SuppressLint("NewApi")
	public class AysnFetchReferralDetails extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Null means the request failed; an empty list means no match and leads to "No Record
		 * Found".
		 */
		List<DcPatientDetail> objPatientDetails;

		@Override
		protected Void doInBackground(Void... arg0) {
			objPatientDetails = WebServiceAccess.invokePatientSearch(objdc,
					UserID, LoginID);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On success the popup is left open for loadPatientDetails to dismiss; only the
			// failure path hides it here.
			if (objPatientDetails != null) {
				RLReferralDetailContainer.setVisibility(View.VISIBLE);
				loadPatientDetails(objPatientDetails);
				LyImageView.setVisibility(View.VISIBLE);

			} else {
				hidePopup();
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	/**
	 * Creates a tree entity with the given name
	 */
	public Entity getEntity(String Name, int level, int haschild) {
		// Root row builder: populateList uses level 0 and HasChild 1 for the patient's name.
		Entity E = new Entity();
		E.Name = Name;
		E.isOpened = false;
		E.level = level;
		E.HasChild = haschild;
		return E;
	}

	/**
	 * Creates a tree entity named after the document type at the given
	 * position and remembers that name
	 */
	public Entity getEntity(int pos, List<DcTreeView> childList, int level,
			int haschild) {
		// Folder row named after the record's document type. The name is kept in posDocName so the
		// level-1 expansion in getTreeView can skip a following record of the same type.
		Entity E = new Entity();
		E.Name = childList.get(pos).DocumentTypeName;

		E.isOpened = false;
		E.level = level;
		E.HasChild = haschild;
		posDocName = E.Name;

		return E;
	}

	/**
	 * Creates a tree entity named after the file at the given position
	 */

	public Entity getEntity1(int pos, List<DcTreeView> childList, int level,
			int haschild) {
		// File row, level 2, with no children; it keeps the record's DocumentID so the row can
		// refer back to that record.
		Entity E = new Entity();
		E.Name = getFileName(childList.get(pos).DocumentPath);
		E.DOcumentLibreryID = childList.get(pos).DocumentID;
		E.isOpened = false;
		E.level = level;
		E.HasChild = haschild;
		return E;
	}

	/**
	 * Creates a tree entity for a child folder name
	 */
	public Entity getEntity2(int pos, String childList, int level, int haschild) {
		Entity E = new Entity();
		E.Name = childList;

		E.isOpened = false;
		E.level = level;
		E.HasChild = haschild;
		return E;
	}

	/**
	 * for getting the file name
	 */
	private String getFileName(String name) {
		// Keeps the text after the last backslash: "root\12\sub\scan.jpg" gives "scan.jpg", and a
		// path without a backslash is returned whole.
		String fName = name.substring(name.lastIndexOf("\\") + 1);
		return fName;
	}

	/**
	 * Called to clear the all data from array list then add folder record in
	 * array list and bind the treeviewadapter
	 */

	public void populateList() {
		// Resets the tree to one closed root row and binds a new adapter that receives this
		// fragment, the patient name and the ID.
		String Parent = patientName;

		try {

			arrTrades.clear();
			arrTrades.add(getEntity(Parent, 0, 1));

			adapter = new ListAdapter(ctx, R.id.row_cell_text_multilevel,
					arrTrades, FirstName, PatientID, this);
			mainList.setAdapter(adapter);
		} catch (Exception e) {
			Log.d(" populateList Exception", "" + e.getMessage());
		}
	}

	/**
	 * Called on button click for listing the all the child folder and file
	 * 
	 * @param v
	 *            ,arr,adapter1,childList,pid,mainActivity1
	 */
	public void getTreeView(View v, ArrayList<Entity> arr,
			ListAdapter adapter1, List<DcTreeView> childList, String Pid,
			MainActivity ob) {
		// The clicked button's tag is its row index in arrTrades, and its text "+" or "-" says
		// whether the row is closed or open. The list, adapter and records passed in replace the
		// fragment's own.
		try {
			mainActivity1 = ob;
			childList1 = childList;
			arrTrades = arr;
			adapter = adapter1;
			Button b = (Button) v;

			int index = (Integer) b.getTag();
			if (b.getText().toString().equals("+")) {
				b.setText("-");
				b.setGravity(Gravity.CENTER);
				int PLevel = arrTrades.get(index).level + 1;
				String name = arrTrades.get(index).Name;
				// Opening a folder row (level 1): after the adapter is told, one file row is added
				// for each record whose type equals the folder name, provided the bracketed count
				// in the name is not zero.
				if (PLevel == 2) {

					adapter.redirectToBaseAdapter(childList1, PLevel, Pid,
							arrTrades);
					childLength = childList1.size();
					// temp is indexed like childList1, so rows keep record order; empty slots are
					// skipped when inserting directly below the opened row.
					Entity temp[] = new Entity[childLength];
					for (int i = 0; i < childList1.size(); i++) {
						int count = getChildCount(name);
						if (childList1.get(i).DocumentTypeName.equals(name)
								&& count != 0)

						{
							temp[i] = getEntity1(i, childList1, PLevel, 0);
						}

					}
					arrTrades.get(index).isOpened = true;

					if (temp != null) {
						int addindex = index + 1;
						for (int i = 0; i < temp.length; i++) {
							if (temp[i] != null) {
								arrTrades.add(addindex, temp[i]);
								addindex++;
							}
						}
					}
				} else if (PLevel == 1) {

					childLength = childList1.size();
					Entity temp[] = new Entity[childLength];
					for (int i = 0; i < childList1.size(); i++) {

						if (!childList1.get(i).DocumentTypeName.equals(posDocName))

						{
							temp[i] = getEntity(i, childList1, PLevel, 1);
						}
					}

					arrTrades.get(index).isOpened = true;
					if (temp != null) {
						int addindex = index + 1;
						for (int i = 0; i < temp.length; i++) {
							if (temp[i] != null) {
								arrTrades.add(addindex, temp[i]);
								addindex++;
							}
						}
					}
				}
			} else {
				// Closing removes rows directly below the node, first clearing any open
				// grandchildren through removeChilds. A folder removes its bracketed count, so
				// "Lab [2]" removes 2 rows; the root uses the number of records.
				b.setText("+");
				arrTrades.get(index).isOpened = false;
				childLength = childList1.size();
				int PLevel = arrTrades.get(index).level + 1;
				int removeindex = index + 1;
				String name = arrTrades.get(index).Name;
				if (PLevel == 2) {
					childLength = getChildCount(name);
				}
				int ilen = childLength;
				for (int i = 0; i < ilen; i++) {

					if (arrTrades.get(removeindex).isOpened) {
						removeChilds(removeindex);
					}
					arrTrades.remove(removeindex);

				}

			}
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			adapter.notifyDataSetChanged();
			Log.d("Error=", "" + e.getMessage());
		}
	}

	/**
	 * Called on child node collapse to remove all the child rows
	 * 
	 * @param index
	 */
	public void removeChilds(int index) {
		// Removes childList1.size() rows below index, recursing first into each open row; stops at
		// the first exception and logs it.
		try {

			loopLength = childList1.size();
			int removeindex = index + 1;

			for (int i = 0; i < loopLength; i++) {

				if (arrTrades.get(removeindex).isOpened) {
					removeChilds(removeindex);
				}
				arrTrades.remove(removeindex);
			}
		} catch (Exception e) {
			Log.d("Errro=", "" + e.getMessage());
		}
	}

	@SuppressLint("NewApi")
	private class AysnFetchPatientInfo extends AsyncTask<Void, Void, Void> {
		DcPatientDetail objPopup = new DcPatientDetail();

		@Override
		protected Void doInBackground(Void... arg0) {

			objPopup = WebServiceAccess.invokePatientDetail(PatientID);

			return null;
		}

		@Override
		protected void onPostExecute(Void Result) {
			// A null PatientID in the reply counts as failure.
			if (objPopup.PatientID != null) {

				// Loading Patient Details
				loadPatientDetailsPopup(objPopup);
			} else {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Reads the child count written in square brackets at the end of a node
	 * name
	 * 
	 * @param name
	 */
	private int getChildCount(String name) {
		// Parses the number between the last "[" and the next "]": "Lab [3]" gives 3. A name with
		// no "[" throws NumberFormatException, which getTreeView catches.
		String part1 = name.substring(name.lastIndexOf("[") + 1).split("]")[0];
		return Integer.parseInt(part1);
	}

	/**
	 * Adds the values of arr to list, skipping values equal to the previously
	 * added one
	 * 
	 * @param arr
	 */
	private void getStringArray(String[] arr) {

		// An empty array throws on arr[0]. The field list must already be created before this
		// runs.
		int size = arr.length;
		String temp = arr[0];
		for (int i = 0; i < size; i++) {
			if (temp.equals(arr[i]) && i > 0)

			{
			} else {
				list.add(arr[i]);
				temp = arr[i];
			}

		}

	}

	/**
	 * Adds the values of arr to list1, skipping values equal to the previously
	 * added one
	 * 
	 * @param arr
	 */
	private void getDocPath(String[] arr) {
		// Same rule as getStringArray, writing into list1: [a, a, b, a] adds a, b, a. list1 must
		// already exist, and an empty array throws on arr[0].
		int size = arr.length;
		String temp = arr[0];
		for (int i = 0; i < size; i++) {
			if (temp.equals(arr[i]) && i > 0)

			{
			} else {
				list1.add(arr[i]);
				temp = arr[i];
			}

		}

	}

	/**
	 * Called on selection of any child node to get the list of child records
	 * 
	 * @param obj
	 */

	private void setSubCategory(List<DcTreeView> obj) {
		// Replaces the record list that tree expansion reads.
		childList1 = obj;

	}

	// Type of Uploading Image

	public void takeGalleryPhoto() {
		// Started through the host activity, so the result reaches the activity's onActivityResult
		// under RESULT_LOAD_IMAGE, not this fragment's directly.
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		((Activity) ctx).startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	/**
	 * Request code for a picked document, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_DOC = 3;

	class AsyncTreeView extends AsyncTask<Void, Void, Void> {
		List<DcTreeView> objResult;
		String temp;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread: stores the fetched records in childList1 and hands the tree
			// state to the activity before the popup is dismissed on the UI thread.
			objResult = WebServiceAccess.invokeListOfPatientHealthRecords(PatientID);
			childList1 = objResult;
			mainActivity.setEntityList(arrTrades, adapter, childList1,
					PatientID, list, list1, mainActivity);
			return null;
		}

		@Override
		protected void onPostExecute(Void Result) {
			hidePopup1();
		}
	}

	/**
	 * Loads one node of the JSON tree for a patient, then replaces the list header with a
	 * TreeViewFile block in mode "1" that receives the node and the newest history entry.
	 */
	class LoadTreeView extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
		private String patientID;
		private String nodeID;

		public LoadTreeView(String patID, String nodID) {
			this.patientID = patID;
			this.nodeID = nodID;
		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Listing Files ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting JSON FILE
		 * */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... args) {
			// call server to get response
			String json = WebTreeView.getJsonData(patientID, nodeID);
			TreeViewOperation operation = new TreeViewOperation();
			return operation.parseTreeViewData(json);
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * */
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> treeList) {
			// The dialog is dismissed before the null check, so it also closes when parsing
			// returned null.
			pDialog.dismiss();
			// updating UI from Background Thread
			if (treeList != null) {
				final LayoutInflater Maininflater = getActivity()
						.getLayoutInflater();
				final ViewGroup Maincontainer = (ViewGroup) lv
						.findViewById(android.R.id.content);

				getActivity().runOnUiThread(new Runnable() {
					@Override
					@SuppressLint("NewApi")
					public void run() {
						lv.setAdapter(adapter);

						TreeViewFile fView = new TreeViewFile();
						if (footerView != null)
							lv.removeHeaderView(footerView);
						footerView = fView.getViewBlock(Maininflater,
								Maincontainer, onjMain, nodeID,
								historyNodeID.get(historyNodeID.size() - 1),
								"1", "");

						lv.addHeaderView(footerView);
					}
				});

			}
		}

	}

	/**
	 * Like LoadTreeView's header step but run at once, in mode "2" with the node's name; does
	 * nothing while lv is null.
	 */
	class LoadTreeViewFile {

		private String nodeName;
		private String nodeID;

		public LoadTreeViewFile(String name, String nodID) {
			this.nodeName = name;
			this.nodeID = nodID;
		}

		@SuppressLint("NewApi")
		public void execute() {
			if (lv != null) {
				LayoutInflater Maininflater = getActivity()
						.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) lv
						.findViewById(android.R.id.content);
				TreeViewFile fView = new TreeViewFile();
				if (footerView != null)
					lv.removeHeaderView(footerView);

				footerView = fView.getViewBlock(Maininflater, Maincontainer,
						onjMain, nodeID,
						historyNodeID.get(historyNodeID.size() - 1), "2", nodeName);

				lv.addHeaderView(footerView);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each accepted result sets flag so the upload check passes, asks for storage read
		// permission if missing without waiting for the answer, and then passes the result to the
		// uploader; uploader errors are only printed.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			flag = true;
			if (!isReadStorageAllowed()) {
				requestStoragePermission();
			}
			try {
				objImageUploader.setPictureAndUploadImage();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == E_Locker.RESULT_LOAD_IMAGE
				&& resultCode == Activity.RESULT_OK && null != data) {
			flag = true;
			if (!isReadStorageAllowed()) {
				requestStoragePermission();
			}
			try {
				objImageUploader.setGalleryPhoto(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CODE_DOC
				&& resultCode == Activity.RESULT_OK && data != null) {
			flag = true;

			if (!isReadStorageAllowed()) {
				requestStoragePermission();
			}
			try {
				objImageUploader.setDocument(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// This function is used to check the permision for read external stroage
	private boolean isReadStorageAllowed() {
		// True only when READ_EXTERNAL_STORAGE is granted.
		int result = ContextCompat.checkSelfPermission(ctx,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if (result == PackageManager.PERMISSION_GRANTED)
			return true;

		return false;
	}

	// Requesting permission
	private void requestStoragePermission() {

		if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)ctx,
				Manifest.permission.READ_EXTERNAL_STORAGE)) {
		}

		// And finally ask for the permission
		ActivityCompat.requestPermissions((Activity) ctx,
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
				STORAGE_PERMISSION_CODE);
	}

	// This method will be called when the user will tap on allow or deny
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Checking the request code of our request
		if (requestCode == STORAGE_PERMISSION_CODE) {

			// If permission is granted
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Displaying a toast
				Toast.makeText(ctx,
						"Permission granted now you can read the storage",
						Toast.LENGTH_LONG).show();
			} else {
				// Displaying another toast if permission is not granted
				Toast.makeText(ctx,
						"Oops you just denied the permission",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private int STORAGE_PERMISSION_CODE = 23;

	/**
	 * Picks six characters from the table with java.util.Random and appends ".jpg", giving a
	 * ten-character name.
	 */
	public String GetRandomText() {
		String final_string;
		char[] chars = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9".toCharArray();
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < 6; i++) {
			char c = chars[random.nextInt(chars.length)];
			sb.append(c);
		}
		String random_string = sb.toString();
		final_string = random_string + ".jpg";
		return final_string;
	}

	/**
	 * Lets other code replace the uploaded-file label with styled text.
	 */
	public void redirectToELocker_Fortxt(SpannableString content) {

		txtUploadedFilePath.setText(content);

	}

	public void myOnKeyDown(int keyCode) {

	}

	/**
	 * Returns null when the file doesn't exist, so the image upload receives null then.
	 */
	private Bitmap getAttachmentFromStorage(String AttachmentLocation) {
		Bitmap b = null;
		try {
			File f = new File(AttachmentLocation);
			b = BitmapFactory.decodeStream(new FileInputStream(f));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return b;
	}

	// builds the download url for the given server file path
	private void getDownloadPath(String s) {
		// The whole server path is URL-encoded into the FP parameter: "root\7\sub\a b.jpg" becomes
		// "root%5C7%5Csub%5Ca+b.jpg".
		HitFlag = objSession.getURLflag();
		download_file_path = UrlSetting.getDownloadFileUrl(HitFlag) + "?FP=";
		download_file_path = download_file_path
				+ URLEncoder.encode(s);
	}

	class AsyDownloadFile extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			{

				try {
					// Downloads and decodes the file, writes it to external storage under
					// Alrelia/temp.jpg in PNG format, which ignores the quality value 90, and
					// records that file in the session as both attachment location and path, where
					// btnupload reads it back when saving.
					URL url = new URL(download_file_path);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream is = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					FileOutputStream fos = null;
					String file = Environment.getExternalStorageDirectory()
							+ "/Alrelia/temp.jpg";
					try {
						fos = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					new SessionManager(ctx).setKeyAttachmentLoc(file);
					new SessionManager(ctx).setAttachmentPath(file);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Scales to 1280x768 when wider than tall, 768x1280 when taller than wide, and
			// 1280x1280 when square, so a 4000x3000 image becomes 1280x768. A failed decode leaves
			// bitmap null and ends in the snackbar.
			hidePopup();
			try {

				// get the bitmap size
				int bmHeight = bitmap.getHeight();
				int bmWidth = bitmap.getWidth();

				if (bmWidth > bmHeight) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 1280, 768, true);
				} else if (bmWidth < bmHeight) {
					bitmap = Bitmap.createScaledBitmap(bitmap, 768, 1280, true);
				} else {
					bitmap = Bitmap
							.createScaledBitmap(bitmap, 1280, 1280, true);
				}
			} catch (NullPointerException exp) {
				MainActivity.showSnackbar("Some problem with your document ", "");
			}
		}
	}

	/**
	 * Stores both IDs for the delete task, then asks for confirmation through CommonDialog.
	 */
	public void deleteHealthRecord(String DocumentID, String PatientID) {
		this.DocumentID = DocumentID;
		this.PatientID = PatientID;
		new CommonDialog(ctx, this).showDilogBox(
				"Are you sure to delete the health record?", "Yes", "No");
	}

	/**
	 * Starts the delete task when online; otherwise only the retry snackbar appears.
	 */
	public void deleteFromList() {
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			// Asynchronous Called
			AsynDeleteHealtRecord asy = new AsynDeleteHealtRecord();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				asy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				asy.execute();
			}
		} else {
			MainActivity.showSnackbar(
					"Please check your internet connection.", "RETRY");
		}

	}

	public class AsynDeleteHealtRecord extends AsyncTask<Void, Void, Void> {
		String obj;

		@Override
		protected Void doInBackground(Void... arg0) {
			obj = WebServiceAccess.invokeDeleteHealthRecord(DocumentID,
					PatientID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!obj.equals("")) {
				// "1" means deleted, and the screen then moves to the E-Locker dashboard item. Any other
				// value, including blank, shows the retry snackbar.
				if (obj.equals("1")) {
					mainActivity.selectItemOnHomeDashBoard(AppController.displayView_ELocker);
					Toast.makeText(mainActivity, "Delete record successfully",
							Toast.LENGTH_LONG).show();
				} else {
					MainActivity.showSnackbar(
							"Something went wrong, please try again", "");
				}
			} else {
				MainActivity.showSnackbar(
						"Something went wrong, please try again", "");
			}
		}
	}

	/**
	 * Opens a stored record for editing: it keeps the ID, name and extension, shows the form,
	 * fetches the details, and sets flag so the record can be saved again without a new
	 * attachment. A "pdf" extension only builds the download URL; anything else downloads the
	 * image. The details task and the image download run at the same time.
	 */
	public void getRecordsDetails(String DocumentID, String fileName, String ext) {
		boolean con = objIntrnetConnection.isConnectingToInternet();
		
		if (con) {
		if (mainActivity != null) { 
			DocumentID1 = DocumentID;
			this.fileName = fileName;
			this.ext = ext;
			LYContainer2.setVisibility(View.INVISIBLE);
			LYContainer3.setVisibility(View.VISIBLE);

			AsyDetailsOfHealthRecord asy = new AsyDetailsOfHealthRecord();
			asy.execute(DocumentID1);
			flag=true; 
			if (ext.equals("pdf")) {
				getFileLocation(fileName, DocumentID1);
			} else {
				setPictureAndUploadImage(fileName, DocumentID1);
			}
		}
		}else{MainActivity.showSnackbar("Please check your internet connection.",
								"RETRY");}
	}

	@SuppressLint("NewApi")
	public void setPictureAndUploadImage( String fileName,
			String DocumentID) {
		String ImagePath;
		// Uses PatientID, not id1, as the folder segment. The popup shown below is dismissed by
		// AsyDownloadFile.onPostExecute.
		ImagePath = objSession.getRootFolderPath() + "\\" + PatientID + "\\"
				+ objSession.getSubFolderPath() + "\\" + fileName;
		getDownloadPath(ImagePath);
		showPopup();
		if (objIntrnetConnection.isConnectingToInternet()) {
			AsyDownloadFile se = new AsyDownloadFile();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				se.execute();
			}
		} else {
			MainActivity.showSnackbar("Please check your internet connection.",
					"RETRY");
		}
	}

	// for showing the saved pdf from the intent
	private void sendPdfToIntent() {

		// Up to KitKat the local doc.pdf is opened through ACTION_VIEW; later versions open
		// ShowPdf1 with the download URL and file name.
		String filename1 = Environment.getExternalStorageDirectory()
				+ "/Alrelia/doc.pdf";

		File file = new File(filename1);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			ctx.startActivity(intent);
		} else {
			Intent i = new Intent(ctx, ShowPdf1.class);
			i.putExtra("path", download_file_path);
			i.putExtra("fname", fileName);
			ctx.startActivity(i);
		}

	}

	// For Pdf Document
	protected void getFileLocation(String fnm, String documentID) {
		// Only builds download_file_path from a new session object; nothing is downloaded here.
		objSession = new SessionManager(ctx);
		String FilePath = objSession.getRootFolderPath() + "\\" + PatientID
				+ "\\" + objSession.getSubFolderPath() + "\\" + fnm;
		getDownloadPath(FilePath);
	}

	public void shareDocument(String fnm, String documentID, String enCodedName) {
		String FilePath = objSession.getRootFolderPath() + "\\" + PatientID
				+ "\\" + objSession.getSubFolderPath() + "\\" + fnm;
		getDownloadPath(FilePath);
		// Extension after the last dot without the dot: "scan.pdf" gives "pdf".
		String ext = fnm.substring(fnm.lastIndexOf(".") + 1);
		new Zoom_Dialog(ctx, download_file_path,documentID,ext,PatientID,FirstName,objIntrnetConnection);

	}
	public class AsyDetailsOfHealthRecord extends AsyncTask<String, Void, Void> {

		List<DcHealthRecordsForUpdate> objResult;

		@Override
		protected Void doInBackground(String... params) {

			String Doc_id = params[0];
			objResult = WebServiceAccess
					.invokeListOfPatientHealthRecordsforUpdate(Doc_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only the first returned record is used. The spinner takes the index of the category
			// whose name matches, the last match if several do.
			if (objResult != null) {
				String DocumentTypeName = objResult.get(0).DocumentTypeName;
				DocumentID1 = objResult.get(0).DocumentID;
				String PreapredBy = objResult.get(0).PreapredBy;
				String DocumentDate = objResult.get(0).DocumentDate;
				String Category = objResult.get(0).Category;
				String[] categryArray = categoryName.getNames();
				for (int i = 0; i < categryArray.length; i++) {
					if (categryArray[i].equals(Category)) {
						spnCategory.setSelection(i);
					}
				}

				// The type name is split on dots and only the first two pieces are used:
				// "xray.jpg" gives title "xray" and ext ".jpg"; any second piece other than "jpg"
				// means ".pdf".
				String[] str = DocumentTypeName.split("\\.");

				String title = str[0];
				String docName = str[1];
				txttitle.setText(title);
				int docNameLength = docName.length();
				int i = docNameLength - 4;
				if (docName.equals("jpg")) {
					ext = ".jpg";
				} else {
					ext = ".pdf";
				}
				txtPriparedOn.setText(DocumentDate);
				txtPripared.setText(PreapredBy);
				txtUploadedFilePath.setText(DocumentTypeName);
			} else {
				MainActivity.showSnackbar(
						"Something went wrong, please try again", "");
			}
		}
	}

	public class AsyninvokeGetHelthRecordCategory extends
			AsyncTask<Void, Void, Void> {

		GenericData objResult;

		@Override
		protected Void doInBackground(Void... arg0) {
			// The result is also stored in categoryName from this worker thread, before
			// onPostExecute fills the spinner.
			objResult=WebServiceAccess.invokeGetHelthRecordCategory(objSession.getMemberLoginID());

			categoryName = objResult;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Both branches fill the spinner; a list of one name or fewer also shows the failure
			// toast.
			if (objResult.getNames().length > 1) {
				addItemsOnSpinner1(objResult.getNames());
			} else {
				addItemsOnSpinner1(objResult.getNames());
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	public class AsyAutoCompletePatientName extends
			AsyncTask<Void, Void, Void> {

		GenericData objdc;

		@Override
		protected Void doInBackground(Void... params) {

			// The result also replaces dtPatientName, which getPatientID maps names through.
			objdc = WebServiceAccess.invokeGetAutoCompletePatientNameSearch(
					PrefixTextPatient, UserID);
			dtPatientName = objdc;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A zero index for value "0" is treated as failure, and the old suggestions stay in
			// place.
			if (objdc.getIndexBasedOnValue("0") != 0) {
				addItemsOnSpinner(objdc.getNames());
			} else {
				Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG)
						.show();
			}

		}

		/**
		 * Each call replaces the autocomplete adapter with the latest names.
		 */
		private void addItemsOnSpinner(String[] Names) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item, Names);

			txtFirstName2.setAdapter(dataAdapter);

		}

	}
}
