/*
 * Runs a two-step sign-up form for a hospital or clinic. The first panel takes the name, state,
 * city and street address, and the second takes the contact details plus a math captcha. On
 * creation a background task loads the state list. Picking a state starts a second task that loads
 * that state's cities, using the state data the first task stored in a shared field. Submit checks
 * the fields in order, picks the service endpoint flag from marker characters in the contact name,
 * and then posts everything in a third task whose result either opens a success dialog leading to
 * login or shows a toast.
 */
package com.alrelia.iclinicapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.MathCaptcha;
import custom.SessionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sing_Up extends Activity implements View.OnClickListener {
	/**
	 * Application context kept in a static field, so toasts raised from task callbacks and from
	 * the static showSnackbar have a context.
	 */
	private static Context ctx;
	private Button btnCloseSingUp;
	private Dialog dialog;
	private Button btnSubmit;
	private Button btnNext;
	private Button btnPrev;
	private static InternetConnectionDectector objIntrnetConnection;
	private EditText txtHospitalName, txt_e_mail;
	private EditText txtContactName;
	private EditText txtMobileNumber;
	private EditText txtAddress_Sign_Up;
	private MainActivity mainActivity;
	private static CoordinatorLayout snackbarPosition;
	private SessionManager sessionManager;
	private Spinner spnStateSignUp;
	private Spinner spnCitySignUp;
	/**
	 * Filled by AsynFetchState on its background thread and later read by the AsynFetchCity
	 * constructor, which uses it to turn the selected state name into an id.
	 */
	private GenericData objGenericState;
	private GenericData objGenricCity;
	private LinearLayout LY_HospitalForm;
	private LinearLayout LY_ContactForm;
	private MathCaptcha mathCaptcha;
	private ImageView imageView1;
	private AppCompatEditText edtMathCaptcha;
	/**
	 * Set in onClick, with the marker characters removed, just before the submit task starts; that
	 * task's doInBackground reads it.
	 */
	private String ContactName;
	private ProgressDialog ringProgressDialogPopup;
	/**
	 * Shared connectivity flag, overwritten by every check before it is read.
	 */
	private boolean con;
	private TextView textViewOrgName,textViewState,textViewCity,textViewStreetAddress,textViewContactName,textViewMobileNo,textViewEmail;
	private ImageButton btncaptchaReload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sing_up);
		Sing_Up.ctx = getApplicationContext();
		snackbarPosition = (CoordinatorLayout) findViewById(R.id.snackbarPosition_signup);

		objIntrnetConnection = new InternetConnectionDectector(
				getApplicationContext());
		sessionManager = new SessionManager(getApplicationContext());
		objIntrnetConnection = new InternetConnectionDectector(
				getApplicationContext());
		ctx = getApplicationContext();

		LY_HospitalForm = (LinearLayout) findViewById(R.id.LY_HospitalForm);
		LY_HospitalForm.setVisibility(View.VISIBLE);
		txtHospitalName = (EditText) findViewById(R.id.txtHospitalName);
		spnStateSignUp = (Spinner) findViewById(R.id.spnStateSignUp);
		spnCitySignUp = (Spinner) findViewById(R.id.spnCitySignUp);
		txtAddress_Sign_Up = (EditText) findViewById(R.id.txtAddress_Sign_Up);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);

		LY_ContactForm = (LinearLayout) findViewById(R.id.LY_ContactForm);
		LY_ContactForm.setVisibility(View.GONE);
		txtContactName = (EditText) findViewById(R.id.txtContactName);
		txtMobileNumber = (EditText) findViewById(R.id.txtMobileNumber);
		txt_e_mail = (EditText) findViewById(R.id.txt_e_mail);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnPrev.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);

		// The captcha answer is checked on submit against edtMathCaptcha; this object is replaced
		// whenever the reload button is pressed.
		mathCaptcha = new MathCaptcha(400, 100, MathCaptcha.MathOptions.PLUS_MINUS);
		imageView1 = (ImageView) findViewById(R.id.image_2);
		imageView1.setImageBitmap(mathCaptcha.getImage());
		edtMathCaptcha = (AppCompatEditText) findViewById(R.id.edt_math_image);

		
		textViewOrgName=(TextView) findViewById(R.id.textViewOrgName);
		textViewState=(TextView) findViewById(R.id.textViewState);
		textViewCity=(TextView) findViewById(R.id.textViewCity);
		textViewStreetAddress=(TextView) findViewById(R.id.textViewStreetAddress);
		textViewContactName=(TextView) findViewById(R.id.textViewContactName);
		textViewMobileNo=(TextView) findViewById(R.id.textViewMobileNo);
		textViewEmail=(TextView) findViewById(R.id.textViewEmail);
		// red asterisk marking required fields
		String redAsterisk = "<font color='#EE0000'>*</font>";
		textViewOrgName.setText(Html.fromHtml("Hospital/Clinic Name " + redAsterisk));
		textViewState.setText(Html.fromHtml("State " + redAsterisk));
		textViewCity.setText(Html.fromHtml("City " + redAsterisk));
		textViewStreetAddress.setText(Html.fromHtml("Street Address " + redAsterisk));
		textViewContactName.setText(Html.fromHtml("Name " + redAsterisk));
		textViewMobileNo.setText(Html.fromHtml("Mobile number " + redAsterisk));
		
		btncaptchaReload = (ImageButton) findViewById(R.id.btncaptchaReload);
		btncaptchaReload.setOnClickListener(this);
		// A view holds one click listener, so this replaces the one set on the line above and
		// reload clicks never reach onClick below. The typed answer is left as it is.
		btncaptchaReload.setOnClickListener(new Button.OnClickListener() {
		    public void onClick(View v) {
		    	mathCaptcha = new MathCaptcha(400, 100, MathCaptcha.MathOptions.PLUS_MINUS);
				imageView1.setImageBitmap(mathCaptcha.getImage());
		    }
		});
		
		
		// The state list loads only when online. Flag "S" is pushed to ConsumeWebService first so
		// the state request goes to that endpoint.
		con =objIntrnetConnection.isConnectingToInternet();
		if (con) {
			sessionManager.setURLflag("S");
			new ConsumeWebService();
			ConsumeWebService.setHitURL(sessionManager);
			// Call Service State DropDown
			AsynFetchState ser = new AsynFetchState();
			// On API 11 and later tasks run serially by default, so the thread pool is used to let
			// this task run alongside others.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}else{
				ser.execute(new Void[0]);
			}
		} else {
			MainActivity
					.showSnackbar("Please check your internet connection.",
							"RETRY");
		}

		// Also fires for the entry that becomes selected when a new state adapter is set, so
		// loading the state list can itself trigger a city fetch.
		spnStateSignUp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (!spnStateSignUp.getSelectedItem().toString()
						.equals("--Select State--")) {
					
					con = objIntrnetConnection.isConnectingToInternet();

					if (con) {

						// Call Service City DropDown
						AsynFetchCity ser = new AsynFetchCity();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						}else{
							ser.execute(new Void[0]);
						}
					} else {
					
						MainActivity
								.showSnackbar("Please check your internet connection.",
										"RETRY");
					}
					

				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	/**
	 * Fetches the state list off the UI thread and fills the state spinner in onPostExecute.
	 */
	public class AsynFetchState extends AsyncTask<Void, Void, Void> {
		GenericData objState;

		@Override
		protected Void doInBackground(Void... params) {

			objState = WebServiceAccess.invokeStateNames("91");

			// Published to the outer field so the city task can map names to ids after this task
			// finishes.
			objGenericState = objState;

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// The spinner is filled in both branches; a result of one name or fewer, such as a
			// lone placeholder, also raises the error toast.
			if (objState.getNames().length > 1) {
				addItemsOnSpinner(objState.getNames());
			} else {
				addItemsOnSpinner(objState.getNames());
				Toast.makeText(ctx,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	public class AsynFetchCity extends AsyncTask<Void, Void, Void> {
		GenericData objCity;
		String StateId;

		/**
		 * Runs on the UI thread when the listener creates the task, so the id is resolved from the
		 * current selection before any background work. objGenericState is already set here,
		 * because a selection exists only after the state adapter was filled.
		 */
		public AsynFetchCity() {
			this.StateId = objGenericState.getValueBasedOnName(spnStateSignUp
					.getSelectedItem().toString());
		}

		@Override
		protected Void doInBackground(Void... params) {

			objCity = WebServiceAccess.invokeCityNames(StateId);

			objGenricCity = objCity;

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Same rule as the state list: one name or fewer fills the spinner and also shows the
			// toast.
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

	public void showPopup() {
		// The user can cancel this spinner dialog with back; hidePopup, which runs when the submit
		// task finishes, dismisses it if it was shown.
		ringProgressDialogPopup = ProgressDialog.show(Sing_Up.this,
				"Please wait...", "Details stored...", true);
		ringProgressDialogPopup.setCancelable(true);
	}

	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	/**
	 * Reads every view value in its constructor on the UI thread, so the background thread only
	 * sends strings. ContactName is read from the outer field when doInBackground runs.
	 */
	public class AsynSubmitSingUpDetatils extends AsyncTask<Void, Void, Void> {
		String hospitalName;
		String State;
		String city;
		String StreetAddress;
		String MobileNo;
		String e_Mail;
		String obj;

		public AsynSubmitSingUpDetatils() {

			this.hospitalName = txtHospitalName.getText().toString().trim();
			this.State = spnStateSignUp.getSelectedItem().toString();
			this.city = spnCitySignUp.getSelectedItem().toString();
			this.StreetAddress = txtAddress_Sign_Up.getText().toString().trim();
			this.MobileNo = txtMobileNumber.getText().toString().trim();
			this.e_Mail = txt_e_mail.getText().toString().trim();
		}

		@Override
		protected Void doInBackground(Void... params) {

			obj = WebServiceAccess.invokeSubmitSingUp(hospitalName, "Hospital",
					State, city, StreetAddress, ContactName, MobileNo, e_Mail);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();

			// An empty reply gives the generic toast, "1" opens the success dialog, and any other
			// text is treated as a server error.
			if (!obj.equals("")) {
				if (obj.equals("1")) {
				
					// show Dialogue Success
					showDialog();
				} else {
					
					// Error at Server
					Toast.makeText(ctx,
							"Error occurred please try again later",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ctx,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// The connectivity check comes before the button is identified, so even Prev does nothing
		// while offline.
		con = objIntrnetConnection.isConnectingToInternet();
		if (!con) {
			showSnackbar("Please check your internet connection.", "RETRY");
		} else {
			if (v.getId() == R.id.btnPrev) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				LY_HospitalForm.setVisibility(View.VISIBLE);
				LY_ContactForm.setVisibility(View.GONE);

			} else if (v.getId() == R.id.btnNext) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// The else-if chain flags only the first failing field; the panels switch only
				// when no message was set.
				String validationMessage = "";
				if (txtHospitalName.getText().toString().trim().equals("")) {
					validationMessage = "Please enter the hospital/clinic name";
					txtHospitalName
							.setError("Please enter the hospital/clinic name");

				}

				// A list that has not loaded yet has no selected item and counts as unselected.
				else if (spnStateSignUp.getSelectedItem() == null || spnStateSignUp.getSelectedItem().toString()
						.equals("--Select State--")) {
					validationMessage = "Please select the state";
					// The selected view can be null before layout, and the error mark is placed on
					// the TextView that shows the current item.
					if (spnStateSignUp.getSelectedView() != null)
						((TextView) spnStateSignUp.getSelectedView())
								.setError("Please select State");
				}

				else if (spnCitySignUp.getSelectedItem() == null || spnCitySignUp.getSelectedItem().toString()
						.equals("--Select City--")) {
					validationMessage = "Please select the city";
					if (spnCitySignUp.getSelectedView() != null)
						((TextView) spnCitySignUp.getSelectedView())
								.setError("Please select City");
				}

				else if (txtAddress_Sign_Up.getText().toString().trim()
						.equals("")) {
					validationMessage = "Please enter the street address";
					txtAddress_Sign_Up
							.setError("Please enter the street address");
				}

				if (validationMessage.equals("")) {
					LY_HospitalForm.setVisibility(View.GONE);
					LY_ContactForm.setVisibility(View.VISIBLE);

				}
			} else if (v.getId() == R.id.btnSubmit) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String validationMessage = "";

				if (txtContactName.getText().toString().trim().equals("")) {
					validationMessage = "Please enter the contact name";
					txtContactName.setError("Please enter the contact name");

				}

				else if (txtMobileNumber.getText().toString().trim()
						.equals("")) {
					validationMessage = "Please enter the mobile number";
					txtMobileNumber.setError("Please enter the mobile number");
				}

				else if (txtMobileNumber.getText().toString().trim().length() != 10) {
					txtMobileNumber
							.setError("Please enter the valid mobile number");
					validationMessage = "Please enter the valid mobile number";

				} else if (!txt_e_mail.getText().toString().equals("")
						&& !isValidEmailAddress(txt_e_mail.getText().toString())) {
					validationMessage = "Invalid email id";
					Toast.makeText(getApplicationContext(),
							"Invalid email id", Toast.LENGTH_LONG).show();
				}
				else if (!mathCaptcha.checkAnswer(edtMathCaptcha.getText().toString().trim())) {								
					edtMathCaptcha.setError("Entered text does not match please try again");
					edtMathCaptcha.setText("");
					validationMessage = "Entered text does not match please try again";
				}

				if (validationMessage.equals("")) {
					new ConsumeWebService();
					showPopup();
					ContactName = txtContactName.getText().toString().trim();
					// a leading marker in the contact name selects the service endpoint
					if (ContactName.contains("~")) {
						ContactName = ContactName.replace("~", "");
						this.sessionManager.setURLflag("L");
						ConsumeWebService.setHitURL(sessionManager);
					} else if (ContactName.contains("@")) {
						ContactName = ContactName.replace("@", "");
						this.sessionManager.setURLflag("D");
						ConsumeWebService.setHitURL(sessionManager);
					} else {
						this.sessionManager.setURLflag("S");
						ConsumeWebService.setHitURL(sessionManager);
					}
					
					
					// Checked again just before sending, after the progress dialog is already
					// showing.
					con = objIntrnetConnection.isConnectingToInternet();

					if (con) {
						AsynSubmitSingUpDetatils ser = new AsynSubmitSingUpDetatils();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						}else{
							ser.execute(new Void[0]);
						}

					} else {
						MainActivity
								.showSnackbar("Please check your internet connection.",
										"RETRY");
						}
				}
			}
		}
	}

	/**
	 * Setting a new adapter resets the selection to the first entry.
	 */
	private void addItemsOnSpinner(String[] names) {

		ArrayAdapter dataAdapter = new ArrayAdapter(getBaseContext(),
				R.layout.spinner_item, names);
		spnStateSignUp.setAdapter(dataAdapter);
	}

	public void addItemsOnSpinnerCity(String[] names) {
		ArrayAdapter dataAdapter = new ArrayAdapter(getBaseContext(),
				R.layout.spinner_item, names);
		spnCitySignUp.setAdapter(dataAdapter);
	}

	// Go to login page
	public void showDialog() {
		// Cannot be cancelled, so the close button is the only way out. It starts Doctor_Userlogin
		// and then dismisses the dialog; this activity is not finished here.
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_sing_up);
		btnCloseSingUp = (Button) dialog.findViewById(R.id.btnClose);
		dialog.setCancelable(false);
		btnCloseSingUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Sing_Up.this,
						Doctor_Userlogin.class);

				startActivity(intent);
				dialog.dismiss();

			}

		});
		dialog.show();

	}

	/**
	 * Shows the title as a long toast and ignores action1.
	 */
	public static void showSnackbar(String title, String action1) {
		Toast.makeText(Sing_Up.ctx, title, Toast.LENGTH_LONG).show();
	}

	public boolean isValidEmailAddress(String email) {
		String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		Pattern p = Pattern.compile(ePattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

}
