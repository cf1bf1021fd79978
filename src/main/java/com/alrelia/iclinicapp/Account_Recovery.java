/*
 * Runs the account recovery screen, where a user recovers a password (by username or phone number)
 * or a username (by mobile number) using a five-digit one-time code. A submit or resend click
 * strips a marker character from the input to set the session URL flag, then starts
 * AsynFetchForGetPassword, which creates the code and passes it with the input to the web service.
 * On a reply, that task stores the user id, the name and the send time, and swaps in the
 * code-entry panel. A code click checks the time window and compares the typed code with the
 * stored one, then reveals either the new-password panel or the recovered username;
 * AsynSaveNewPassword then posts the Base64 password for the stored user id and returns to login.
 * Shared fields carry state between these steps, with tempForget choosing the password (1) or
 * username (2) path, so a code check or save must follow a successful fetch.
 */
package com.alrelia.iclinicapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcForgetPassword;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * One onClick handles every button and link on the screen, telling them apart by view id.
 */
public class Account_Recovery extends Activity implements View.OnClickListener{

	    private LinearLayout Ly_BtnResend;
		private SessionManager sessionManager;
		/**
		 * Static so the static showSnackbar can show Toasts; it holds the application context set
		 * in onCreate, so showSnackbar must not run before onCreate.
		 */
		private static Context ctx;
		private static InternetConnectionDectector objIntrnetConnection;
		private MainActivity mainActivity;
		private RelativeLayout Rl_FrogetPassword;
		private RelativeLayout Rl_ForgetUserName;
		private String PhoneNo;
		private String MemberId;
		private String MemberName;
		private Button btnVerificationCodeSubmit;
		private RadioButton rbtnForgotPassword;
		private RadioButton rbtnForgotUsername;
		private EditText txtRduserName;
		private EditText txtRgPhoneNumber;
		/**
		 * calendar is the time the code was sent, set when a fetch reply arrives; cal is the time
		 * of each code check, and the two are compared in whole minutes.
		 */
		private Calendar calendar,cal;
		private TextView txtEnterVerificationCode, txtThisIsYourUserName,tvUserName;
		private TextView txtbtnLogin;
		private TextView tvRecoveryTextContainer;
		private RadioGroup RGRecovery;
		private TextView txtBtnLogInPage, txtBtnLogInPage1;
		private String enc;
		/**
		 * One dialog field is shared by showPopup and showPopup1, so either hide method dismisses
		 * whichever dialog was shown last.
		 */
		private ProgressDialog ringProgressDialogPopup; 
		String UserName = "";
		String PhoneNumber = "";
		String Otp = "";
		private String UnSuccess;
		private boolean con;
		String am_pm = "";
		private String hours;
		String minutes;
		private LinearLayout ResultContainer;
		private LinearLayout HeaderContainer;
		private LinearLayout Sub_HeaderContainer;
		private int hour,hour1;
		private int min,min1;
		private int addMintes;
		private int addHours;
		private EditText txtUserNameOrPhoneNumber;
		private RadioGroup RGUserNameOrPhoneNumber;
		private  String txtRecovery;
		/**
		 * Resend counters for the password and username paths; a resend is allowed only while the
		 * count is below 3.
		 */
		private int tempReSendCount,tempReSendCount1;
		private EditText txtOtp;
		private EditText txtnewPassword;
		private EditText txtconfirmPassword;
		private Button btnOTpConform;
		private Button btnSubmit;
		private Button btnConfirmSubmit;
		/**
		 * 1 on the password path and 2 on the username path; set on submit or resend, and read
		 * after the fetch and on code check to choose which panel to reveal.
		 */
		private int tempForget;
		private Button btnGotoLogin;
		private LinearLayout lyFpossword,lyForgotUsername,LY_EnterOTPforForgotUsername;
		private LinearLayout Ly_Otp, lyFpossword1, lyForgotUsername1;
		private Button btnResend,btnResendOTP1;
		/**
		 * Code from the latest fetch; written on the background thread in AsynFetchForGetPassword
		 * and compared with the typed code on the UI thread.
		 */
		String GenerateOTP;
		private EditText txtForgotUsername;
		private Button btnForgotUsernameSubmit;
		private static CoordinatorLayout snackbarPosition;
		private EditText txtVerificationCode;
		/**
		 * Username from the third field of the fetch reply, shown once the username-path code
		 * matches.
		 */
		String UserName1;
		private String passWord;
		/**
		 * User id from the first field of the fetch reply; AsynSaveNewPassword sends the new
		 * password for this id, so a fetch must succeed first.
		 */
		String UserID;
		String UserPhoneNo;
	    
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.account_recovery);
			ctx = getApplicationContext();
			snackbarPosition = (CoordinatorLayout)findViewById(R.id.snackbarPosition_acRecovery);
			sessionManager = new SessionManager(getApplicationContext());
			objIntrnetConnection = new InternetConnectionDectector(getApplicationContext());	
			lyFpossword1 = (LinearLayout)findViewById(R.id.lyFpossword1);
			lyFpossword = (LinearLayout)findViewById(R.id.lyFpossword);
			lyForgotUsername = (LinearLayout)findViewById(R.id.lyForgotUsername);
			lyForgotUsername1 =(LinearLayout)findViewById(R.id.lyForgotUsername1);
			LY_EnterOTPforForgotUsername =(LinearLayout)findViewById(R.id.LY_EnterOTPforForgotUsername);
			btnVerificationCodeSubmit = (Button) findViewById(R.id.btnVerificationCodeSubmit);
			btnVerificationCodeSubmit.setOnClickListener(this);
			btnGotoLogin = (Button)findViewById(R.id.btnGotoLogin);
			btnGotoLogin.setOnClickListener(this);
			btnSubmit = (Button) findViewById(R.id.btnSubmit);
			btnForgotUsernameSubmit = (Button)findViewById(R.id.btnForgotUsernameSubmit);
			btnForgotUsernameSubmit.setOnClickListener(this);
			btnSubmit.setOnClickListener(this);
			btnConfirmSubmit = (Button) findViewById(R.id.btnConfirmSubmit);
			btnConfirmSubmit.setOnClickListener(this);
			RGRecovery = (RadioGroup) findViewById(R.id.RGRecovery);
			txtRduserName = (EditText) findViewById(R.id.txtRduserName);
			txtRgPhoneNumber = (EditText) findViewById(R.id.txtRgPhoneNumber);
			Ly_Otp = (LinearLayout)findViewById(R.id.Ly_Otp);
			txtOtp = (EditText)findViewById(R.id.txtOtp);
			btnOTpConform = (Button)findViewById(R.id.btnOTpConform);
			btnOTpConform.setOnClickListener(this);
			txtnewPassword = (EditText)findViewById(R.id.txtnewPassword);
			txtconfirmPassword = (EditText)findViewById(R.id.txtconfirmPassword);
			Rl_FrogetPassword = (RelativeLayout) findViewById(R.id.Rl_FrogetPassword);		
			Rl_ForgetUserName = (RelativeLayout) findViewById(R.id.Rl_ForgetUserName);
			Rl_FrogetPassword.setVisibility(View.VISIBLE);			
			txtBtnLogInPage = (TextView) findViewById(R.id.txtBtnLogInPage);
			txtBtnLogInPage1 = (TextView) findViewById(R.id.txtBtnLogInPage1);
			txtForgotUsername = (EditText)findViewById(R.id.txtForgotUsername);
			txtVerificationCode = (EditText)findViewById(R.id.txtVerificationCode);
			txtEnterVerificationCode = (TextView) findViewById(R.id.txtEnterVerificationCode); 
			tvUserName = (TextView) findViewById(R.id.tvUserName);
			txtThisIsYourUserName = (TextView) findViewById(R.id.txtThisIsYourUserName);		
			txtBtnLogInPage.setOnClickListener(this);
			txtBtnLogInPage1.setOnClickListener(this);
			btnResend = (Button) findViewById(R.id.btnResend);
			btnResend.setOnClickListener(this);
			btnResendOTP1 =(Button)findViewById(R.id.btnResendOTP1);
			btnResendOTP1.setOnClickListener(this);
			Ly_BtnResend = (LinearLayout)findViewById(R.id.Ly_BtnResend);
			txtbtnLogin = (TextView) findViewById(R.id.txtbtnLogin);
			txtbtnLogin.setOnClickListener(this);
		
			// Changing mode clears all three input boxes, so text from one path is not sent on the
			// other, and resets that path's resend counter to 1. From 1, two resends are allowed
			// (1 to 2, then 2 to 3) before the limit.
			RGRecovery.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.rbtnForgotPassword) {					
						Rl_FrogetPassword.setVisibility(View.VISIBLE);
						Rl_ForgetUserName.setVisibility(View.GONE);
						txtRduserName.setText("");
						txtRgPhoneNumber.setText("");
						txtForgotUsername.setText("");
						tempReSendCount = 1;
					} else if (checkedId == R.id.rbtnForgotUsername) {
						tempReSendCount1 = 1;
						Rl_FrogetPassword.setVisibility(View.GONE);
						Rl_ForgetUserName.setVisibility(View.VISIBLE);
						txtRduserName.setText("");
						txtRgPhoneNumber.setText("");
						txtForgotUsername.setText("");
					} 

				}
			});		
		
			RGUserNameOrPhoneNumber = (RadioGroup) findViewById(R.id.RGUserNameOrPhoneNumber);

			// Only one of the username and phone boxes is visible at a time, and the hidden one is
			// cleared, so the password-path submit reads text from the shown box only.
			RGUserNameOrPhoneNumber.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.rbtnUserName) {					
						txtRduserName.setVisibility(View.VISIBLE);
						txtRgPhoneNumber.setVisibility(View.GONE);
						txtRgPhoneNumber.setText("");
					} else if (checkedId == R.id.rbtnPhoneNumber) {
						txtRgPhoneNumber.setVisibility(View.VISIBLE);
						txtRduserName.setVisibility(View.GONE);
						txtRduserName.setText("");
					} 
				}
			});
			
			
			
			// An IME action whose id is R.id.login, or IME_NULL from the Enter key, is consumed
			// here; any other action is left to default handling.
			txtOtp.setOnEditorActionListener(new EditText.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
					if (id == R.id.login || id == EditorInfo.IME_NULL) {
						attemptLogin();
						return true;
					}
					return false;
				}
			});
			
			
			// Same Enter handling for the username-path code box.
			txtVerificationCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
					if (id == R.id.login || id == EditorInfo.IME_NULL) {
						attemptLogin();
						return true;
					}
					return false;
				}
			});				
			
	 }
	 private void attemptLogin() {
	}
	 
	 /**
	  * Shows an indeterminate, cancelable progress dialog while a code is requested; hidePopup
	  * dismisses it when AsynFetchForGetPassword finishes.
	  */
	 public void showPopup() {
		 
		   ringProgressDialogPopup = ProgressDialog.show(this,
					"Please wait...", "OTP is generate......", true);
		   ringProgressDialogPopup.setCancelable(true);
	    }
	 
	    public void hidePopup() {
	        if(ringProgressDialogPopup != null)
	            ringProgressDialogPopup.dismiss();
	    }
	    
	    
	    /**
	     * Shows the verification dialog only when mainActivity is set and otherwise does nothing;
	     * it uses the same dialog field as showPopup.
	     */
	    public void showPopup1() {
			
			if (mainActivity != null) {
				ringProgressDialogPopup = ProgressDialog.show(mainActivity,
						"Please wait...", "OTP verification...", true);
				ringProgressDialogPopup.setCancelable(true);
			}
		}
	    
	    /**
	     * OTPCheck and OTPCheck1 call this only when the typed code matches.
	     */
	    public void hidePopup1() {
	        if(ringProgressDialogPopup != null)
	            ringProgressDialogPopup.dismiss();
	    }
	    
		/**
		 * Every click first passes a connectivity check: when offline, each button, including the
		 * links back to login, only shows the connection message.
		 */
		@Override
		public void onClick(View v) {
			
			con = objIntrnetConnection.isConnectingToInternet();
			if (!con) {
			showSnackbar("Please check your internet connection.", "RETRY");
			} 
		else{
			// Password path: needs either a username or a phone number; whitespace counts as text
			// because neither box is trimmed here.
			if (v.getId() == R.id.btnSubmit) {
				if (txtRduserName.getText().toString().equals("")
						&& txtRgPhoneNumber.getText().toString().equals("")) {

					Toast.makeText(getApplicationContext(), " Please enter User name or Phone number",
							Toast.LENGTH_LONG).show();
				} else {
					showPopup();
					// Marks the password path, so the fetch reply and the code check reveal the
					// password panels.
					tempForget = 1;
					if (tempForget == 1) {
						UserName = txtRduserName.getText().toString();
						PhoneNumber = txtRgPhoneNumber.getText().toString();
					} else {
						PhoneNumber = txtForgotUsername.getText().toString();
					}

					// a '~' or '@' in the input is stripped and selects the service URL flag
					if (UserName.contains("~") || PhoneNumber.contains("~")) {
						UserName = UserName.replace("~", "");
						PhoneNumber = PhoneNumber.replace("~", "");
						sessionManager.setURLflag("L");

					}

					else if (UserName.contains("@") || PhoneNumber.contains("@")) {
						UserName = UserName.replace("@", "");
						PhoneNumber = PhoneNumber.replace("@", "");
						sessionManager.setURLflag("D");
					} else if (UserName.contains("@") || PhoneNumber.contains("@")) {
						UserName = UserName.replace("@", "");
						PhoneNumber = PhoneNumber.replace("@", "");
						sessionManager.setURLflag("D");
					} else {

						sessionManager.setURLflag("S");

					}
					// Connectivity is checked again right before the task starts; when the task
					// runs, its reply hides the popup shown above.
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						AsynFetchForGetPassword ser = new AsynFetchForGetPassword();
						// executeOnExecutor exists only from Honeycomb on; below that, the plain
						// execute call is used.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

						{
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);// /
																					// parallel
																					// execution
						} else {
							ser.execute();
						}
					} else {
						showSnackbar("Please check your internet connection.", "RETRY");
					}

				}

			}
			
			
			
			 
			
			else if (v.getId() == R.id.btnConfirmSubmit) {
				// The rules run in order (new box empty, new box not 6 characters after trim,
				// confirm box empty, confirm box not 6 characters), and only the first failing one
				// is reported. The length rule counts any characters, not only digits.
				if (txtnewPassword.getText().toString().trim().equals("") || txtnewPassword.getText().toString().trim().equals(null)) {
					Toast.makeText(getApplicationContext(), "Please enter new password", Toast.LENGTH_LONG).show();
				}else if (txtnewPassword.getText().toString().trim().length() != 6) {
					Toast.makeText(getApplicationContext(), "Please enter 6 digits new password", Toast.LENGTH_LONG).show();
				}else if (txtconfirmPassword.getText().toString().trim().equals("") || txtconfirmPassword.getText().toString().trim().equals(null)) {
					Toast.makeText(getApplicationContext(), "Please enter confirm password", Toast.LENGTH_LONG).show();
				}else if (txtconfirmPassword.getText().toString().trim().length() != 6) {
					Toast.makeText(getApplicationContext(), "Please enter 6 digits confirm password", Toast.LENGTH_LONG).show();
				} 
				
				
				else if (txtnewPassword.getText().toString().equals(txtconfirmPassword.getText().toString())) {
					// The new password reaches AsynSaveNewPassword through its field initializer,
					// which reads the box when the task object is created here.
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						AsynSaveNewPassword snp = new AsynSaveNewPassword();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

						{
							snp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);// /
																					// parallel
																					// execution
						} else {
							snp.execute();
						}
					} else {
						showSnackbar("Please check your internet connection.", "RETRY");
					}
				} else {
					// The untrimmed texts differ here; for example, ' 123456' and '123456' both
					// pass the trimmed 6-length rule but fail this comparison.
					Toast.makeText(getApplicationContext(), "Incorrect password", Toast.LENGTH_LONG).show();
				}
			} 
		
			else if (v.getId() == R.id.btnForgotUsernameSubmit) {
				// Username path: only the mobile number box is needed.
				if (txtForgotUsername.getText().toString().equals("") || txtForgotUsername.getText().toString().equals(null)) {
					Toast.makeText(getApplicationContext(), "Please enter mobile number", Toast.LENGTH_LONG).show();
				} else {
					showPopup();
					tempForget = 2;
					if (tempForget == 1) {
						UserName = txtRduserName.getText().toString();
						PhoneNumber = txtRgPhoneNumber.getText().toString();
					} else {
						// UserName is cleared so that a username typed on the password path is not
						// sent with this request.
						UserName = "";
						PhoneNumber = txtForgotUsername.getText().toString();
					}

					// For example, '~9876543210' sends 9876543210 with flag L, '98765@43210' sends
					// 9876543210 with flag D, and plain digits keep flag S. The '~' test comes
					// first, so input holding both markers keeps its '@' and gets L.
					if (UserName.contains("~") || PhoneNumber.contains("~")) {
						UserName = UserName.replace("~", "");
						PhoneNumber = PhoneNumber.replace("~", "");
						sessionManager.setURLflag("L");
					} else if (UserName.contains("@") || PhoneNumber.contains("@")) {
						UserName = UserName.replace("@", "");
						PhoneNumber = PhoneNumber.replace("@", "");
						sessionManager.setURLflag("D");
					} else {
						sessionManager.setURLflag("S");
					}
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						AsynFetchForGetPassword ser = new AsynFetchForGetPassword();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

						{
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							ser.execute();
						}
					} else {
						showSnackbar("Please check your internet connection.", "RETRY");
					}
				}
			} 
		
			 else if (v.getId() == R.id.btnVerificationCodeSubmit) {	
				
					// Username-path code check; the typed code is compared with GenerateOTP only
					// inside the time window.
					if (txtVerificationCode.getText().toString().equals("") || txtVerificationCode.getText().toString().equals(null)) {
						Toast.makeText(getApplicationContext(), "please enter OTP", Toast.LENGTH_LONG).show();
					}else {
						// Example: a code sent at 10:00:50 and checked at 10:02:59 gives a minute
						// difference of 2 and is accepted, while 10:03:00 gives 3 and is refused.
						// The real window therefore runs from just over 2 to just under 3 minutes.
						cal = Calendar.getInstance(); 
						hour1 = cal.get(Calendar.HOUR_OF_DAY);
						min1 = cal.get(Calendar.MINUTE);
						// the code holds to the end of the second minute after the one it was sent in
						if (cal.getTimeInMillis() / 60000 - calendar.getTimeInMillis() / 60000 <= 2) {
							 showPopup1();
							 OTPCheck1();
						} else {		
							Toast.makeText(getApplicationContext(), "OTP expired ", Toast.LENGTH_LONG).show();
						}
					}
			} else if (v.getId() == R.id.btnOTpConform) {
				
				// Password-path code check, the same as the username one but reading txtOtp and
				// calling OTPCheck.
				if (txtOtp.getText().toString().equals("") || txtOtp.getText().toString().equals(null)) {
					Toast.makeText(getApplicationContext(), "please enter OTP", Toast.LENGTH_LONG).show();
				}else {
					cal = Calendar.getInstance(); 
					hour1 = cal.get(Calendar.HOUR_OF_DAY);
					min1 = cal.get(Calendar.MINUTE);
					// the code holds to the end of the second minute after the one it was sent in
					if (cal.getTimeInMillis() / 60000 - calendar.getTimeInMillis() / 60000 <= 2) {
						 showPopup1();
						 OTPCheck();
					} else {		
						Toast.makeText(getApplicationContext(), "OTP expired ", Toast.LENGTH_LONG).show();
					}
				}
			 }
			
			
			else if (v.getId() == R.id.txtBtnLogInPage) {
				Intent intent = new Intent(this, Doctor_Userlogin.class);
				startActivity(intent);
			}
			else if (v.getId() == R.id.txtBtnLogInPage1) {
				Intent intent = new Intent(this, Doctor_Userlogin.class);
				startActivity(intent);
			}
		   else if (v.getId() == R.id.btnGotoLogin) {
				Intent intent = new Intent(this, Doctor_Userlogin.class);
				startActivity(intent);
			}
			
		   else if (v.getId() == R.id.btnResend) {
			 // From 1 after a mode switch this allows two resends; the field starts at 0, so
			 // before any switch three go through. Each resend clears the code box and requests a
			 // new code, and the reply replaces GenerateOTP and restarts the time window.
			 if(tempReSendCount < 3){
				tempReSendCount++;	
				tempForget = 1;
		        showPopup();
		        txtOtp.setText("");
				 if (tempForget == 1) {
						UserName = txtRduserName.getText().toString();
						PhoneNumber = txtRgPhoneNumber.getText().toString();
					} else {
						PhoneNumber = txtForgotUsername.getText().toString();
					}
		
					if (UserName.contains("~") || PhoneNumber.contains("~")) {
						UserName = UserName.replace("~", "");
						PhoneNumber = PhoneNumber.replace("~", "");
						sessionManager.setURLflag("L");

					}

					else if (UserName.contains("@") || PhoneNumber.contains("@")) {
						UserName = UserName.replace("@", "");
						PhoneNumber = PhoneNumber.replace("@", "");
						sessionManager.setURLflag("D");
					} else if (UserName.contains("@") || PhoneNumber.contains("@")) {
						UserName = UserName.replace("@", "");
						PhoneNumber = PhoneNumber.replace("@", "");
						sessionManager.setURLflag("D");
					} else {

						sessionManager.setURLflag("S");

					}
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						AsynFetchForGetPassword ser = new AsynFetchForGetPassword();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)

						{
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);// /
																					// parallel
																					// execution
						} else {
							ser.execute();
						}
					
			 }else {
					showSnackbar("Please check your internet connection.", "RETRY");
				}
		       
			 }else{
			        Toast.makeText(getApplicationContext(), "Max limit reached to resend the OTP", Toast.LENGTH_LONG).show();
			 
			 }
		     
		  } else if (v.getId() == R.id.btnResendOTP1) {
			      
			     // Same limit for the username path, counted separately in tempReSendCount1.
			     if(tempReSendCount1 < 3){
			    	 tempReSendCount1++;	
			    	 tempForget = 2;
			    	 txtEnterVerificationCode.setText("");
			    	 showPopup();
			    	 if (tempForget == 1) {
							UserName = txtRduserName.getText().toString();
							PhoneNumber = txtRgPhoneNumber.getText().toString();
						} else {
							UserName = "";
							PhoneNumber = txtForgotUsername.getText().toString();
						}
			
						if (UserName.contains("~") || PhoneNumber.contains("~")) {
							UserName = UserName.replace("~", "");
							PhoneNumber = PhoneNumber.replace("~", "");
							sessionManager.setURLflag("L");

						}

						else if (UserName.contains("@") || PhoneNumber.contains("@")) {
							UserName = UserName.replace("@", "");
							PhoneNumber = PhoneNumber.replace("@", "");
							sessionManager.setURLflag("D");
						} else if (UserName.contains("@") || PhoneNumber.contains("@")) {
							UserName = UserName.replace("@", "");
							PhoneNumber = PhoneNumber.replace("@", "");
							sessionManager.setURLflag("D");
						} else {

							sessionManager.setURLflag("S");

						}	
						con = objIntrnetConnection.isConnectingToInternet();
						if (con) {
							AsynFetchForGetPassword ser = new AsynFetchForGetPassword();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							{
								ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // parallel execution
							} else {
								ser.execute();
							}
						   
					}  else {
						showSnackbar("Please check your internet connection.", "RETRY");
					}
			       
				 }else{
				        Toast.makeText(getApplicationContext(), "Max limit reached to resend the OTP", Toast.LENGTH_LONG).show();
				 
				 }
			 
			  
		  }
			
		 else if (v.getId() == R.id.txtbtnLogin) {
				Intent intent = new Intent(this, Doctor_Userlogin.class);
				startActivity(intent);
			}
			
		}
		}
		
		/**
		 * Compares the password-path code box with GenerateOTP by exact string match, so
		 * surrounding spaces fail. On a match with tempForget 1, it swaps the code panel for the
		 * new-password panel; otherwise it shows MemberName as the username.
		 */
		private void OTPCheck() {
			if (txtOtp.getText().toString().equals(GenerateOTP)) {	
				 hidePopup1();
				if (tempForget == 1) {
					Ly_Otp.setVisibility(View.GONE);
					lyFpossword1.setVisibility(View.VISIBLE);
				} else {
					txtEnterVerificationCode.setVisibility(View.GONE);
					txtVerificationCode.setVisibility(View.GONE);
					txtThisIsYourUserName.setVisibility(View.VISIBLE);
					tvUserName.setVisibility(View.VISIBLE);
					tvUserName.setText(MemberName);
					btnVerificationCodeSubmit.setVisibility(View.GONE);
					btnGotoLogin.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Incorect OTP", Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Username-path counterpart of OTPCheck: it reads txtVerificationCode and shows UserName1
		 * from the fetch reply. It also hides the resend and code-entry layouts so no further code
		 * can be requested.
		 */
		private void OTPCheck1() {
			if (txtVerificationCode.getText().toString().equals(GenerateOTP)) {	
				 hidePopup1();
				if (tempForget == 1) {
					Ly_Otp.setVisibility(View.GONE);
					lyFpossword1.setVisibility(View.VISIBLE);
				} else {
					txtEnterVerificationCode.setVisibility(View.GONE);
					txtVerificationCode.setVisibility(View.GONE);
					txtThisIsYourUserName.setVisibility(View.VISIBLE);
					tvUserName.setVisibility(View.VISIBLE);
					tvUserName.setText(UserName1);
					Ly_BtnResend.setVisibility(View.GONE);
					LY_EnterOTPforForgotUsername.setVisibility(View.GONE);
					
					btnVerificationCodeSubmit.setVisibility(View.GONE);
					btnGotoLogin.setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Incorect OTP", Toast.LENGTH_LONG).show();
			}
		}
		
		
		/**
		 * Builds a five-character code from digits 1 to 9 drawn with SecureRandom, so 0 never
		 * appears and there are 9^5 = 59049 possible codes; for example, draws of indexes 0, 4, 8,
		 * 2, 3 give '15934'.
		 */
		public String GetRandomInteger() {
			  char[] chars1 = "123456789".toCharArray();
			  StringBuilder sb1 = new StringBuilder();
			  Random random1 = new SecureRandom();
			  for (int i = 0; i < 5; i++) {
			    char c1 = chars1[random1.nextInt(chars1.length)];
			    sb1.append(c1);
			  }
			  String randomNumber = sb1.toString();
			  return randomNumber;
			}
			
			/**
			 * Saves the new password for UserID on a background thread and, on a positive result,
			 * opens the login screen and finishes this activity.
			 */
			public class AsynSaveNewPassword extends AsyncTask<Void, Void, Void> {
				
				/**
				 * Read when the task object is created on the UI thread, not in doInBackground, so
				 * the box is never touched off the UI thread.
				 */
				String temPassword = txtnewPassword.getText().toString();
				GenericData obj; 

				@Override
				protected Void doInBackground(Void... params) {
					// Base64.DEFAULT ends its output with a newline, which trim removes before
					// sending; for example, '123456' becomes 'MTIzNDU2'.
					String converted = Base64.encodeToString(temPassword.toString().getBytes(), Base64.DEFAULT);
					String NewPasswor = converted.trim();
					obj = WebServiceAccess.invokeSavePassword(UserID, NewPasswor);
					return null;

						 		
				}

				@Override
				protected void onPostExecute(Void result) {

					// An empty Result is reported as a generic failure; a numeric Result of 1 or
					// more counts as saved, and 0 or less asks the user to try again.
					if (!obj.getValueBasedOnName("Result").equals("")){
						if (Integer.parseInt(obj.getValueBasedOnName("Result")) >= 1) {
							Toast.makeText(getApplicationContext(),"Successfully update your new password", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(Account_Recovery.this,Doctor_Userlogin.class);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
						}

					} else {

						Toast.makeText(getApplicationContext(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();

					}

				}
			}
			
			
			/**
			 * Shows the title as a long Toast through the static application context from
			 * onCreate, so it can be called without an activity instance.
			 */
			public static void showSnackbar(String title,String action){
				
				Toast.makeText(ctx, title, Toast.LENGTH_LONG).show();
			
			}
			
		/**
		 * Requests a code for the current UserName and PhoneNumber. On a non-empty reply it stores
		 * the reply fields and the send time, and shows the code-entry panel for the path in
		 * tempForget.
		 */
		public class AsynFetchForGetPassword extends AsyncTask<Void, Void, Void> {
			
			String objc;

			@Override
			protected Void doInBackground(Void... params) {
				String CommMode = "";
				// The code is created here, before the call, and kept in GenerateOTP so the later
				// check can compare against it; ConsumeWebService reads the URL flag that onClick
				// stored in sessionManager.
				GenerateOTP = GetRandomInteger();
				ConsumeWebService.setHitURL(sessionManager);
				// CommMode is sent as an empty string.
				objc = WebServiceAccess.invokeGetForGetPassword(UserName, CommMode, PhoneNumber,GenerateOTP);
				return null;

			}

			@Override
			protected void onPostExecute(Void result) {
				// The popup is dismissed whatever the reply.
				hidePopup();
				if (!objc.equals("")) {
					if (!objc.equals("")) {
						Toast.makeText(getApplicationContext(), "Your OTP has been sent to your registered mobile number", Toast.LENGTH_LONG).show();
						// response is "userId;phoneNo;userName"
						String[] parts = objc.split(";");
						UserID= parts[0];
						UserPhoneNo= parts[1];
						UserName1= parts[2];
						// This is the send time that the code checks in onClick measure against.
						calendar = Calendar.getInstance();
						hour = calendar.get(Calendar.HOUR_OF_DAY);
						min = calendar.get(Calendar.MINUTE);
						// OTP expiry time: two minutes from now
						addHours = hour;
						addMintes = min+2;

						// Example: at 14:59, min+2 is 61, which becomes minute 1 of hour 15.
						if(59 < addMintes){
							addMintes = addMintes - 60;
							addHours = addHours+1;
						}
						if(23 < addHours){
							addHours = 1;
						}

						// tempForget, set by the click that started this task, picks which input
						// panel is replaced by its code-entry panel.
						if (tempForget == 1) {
							lyFpossword.setVisibility(View.GONE);
							Ly_Otp.setVisibility(View.VISIBLE);
						} else {
							lyForgotUsername.setVisibility(View.GONE);
							lyForgotUsername1.setVisibility(View.VISIBLE);
						}



					} else {
						Toast.makeText(getApplicationContext(), "Incorrect data", Toast.LENGTH_LONG).show();
					}

				} else {

					Toast.makeText(getApplicationContext(),"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
				}

			}

			/**
			 * Copies fields from each list element in turn, so the last element's values remain;
			 * an empty list leaves the fields as they were.
			 */
			private void loaddata(List<DcForgetPassword> objc) {
				for (int i = 0; i < objc.size(); i++) {
					PhoneNo = objc.get(i).Primary_Phone;
					MemberId = objc.get(i).MemberID;
					MemberName = objc.get(i).UserName;
					UnSuccess = objc.get(i).result;
				}
			}

		}
			
		public class AsynFetchOTPConform extends AsyncTask<Void, Void, Void> {
			List<DcForgetPassword> objcd;

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			/**
			 * When objcd holds entries, this copies MemberName and passWord from it and then
			 * reveals the new-password panel or the recovered username; otherwise it reports an
			 * incorrect code.
			 */
			@Override
			protected void onPostExecute(Void result) {
				if (objcd.size() != 0) {
					loaddataForOtp(objcd);
					if (tempForget == 1) {
						Ly_Otp.setVisibility(View.GONE);
						lyFpossword1.setVisibility(View.VISIBLE);
					} else {
						txtEnterVerificationCode.setVisibility(View.GONE);
						txtVerificationCode.setVisibility(View.GONE);
						txtThisIsYourUserName.setVisibility(View.VISIBLE);
						tvUserName.setVisibility(View.VISIBLE);
						tvUserName.setText(MemberName);
						btnVerificationCodeSubmit.setVisibility(View.GONE);
						btnGotoLogin.setVisibility(View.VISIBLE);
					}

				} else {
					Toast.makeText(getApplicationContext(), "Incorrect OTP",
							Toast.LENGTH_LONG).show();
				}

			}

			/**
			 * The last element wins for MemberName and passWord, as in loaddata.
			 */
			private void loaddataForOtp(List<DcForgetPassword> objcd) {
				for (int i = 0; i < objcd.size(); i++) {
					MemberName = objcd.get(i).UserName;
					passWord = objcd.get(i).Password;
				}
			}

		}
}
