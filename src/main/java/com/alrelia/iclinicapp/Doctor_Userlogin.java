/*
 * Runs the doctor login screen: on the sign-in button or keyboard submit, it checks connectivity
 * and non-empty fields, then calls CheckLogin. CheckLogin picks a server flag from a prefix
 * character in the username, stores the flag in the session, points the web service at it, and
 * starts AsynWebService. On success that task saves the login session, starts AsynFoderWebService
 * to store upload folder paths, and opens MainActivity. objUser is filled on the UI thread before
 * the login task reads it, and objSession is written by both tasks. Bracketed text in two string
 * resources becomes links to sign-up and account recovery.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcUserDetails;
import classes.WebServiceAccess;

import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.SessionManager;

/**
 * A login screen that offers login via username/password.
 */
public class Doctor_Userlogin extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id to identity READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    /**
     * Application context set in onCreate; the static showSnackbar needs it, so showSnackbar must
     * not be called before onCreate has run.
     */
    private static Context ctx;
    private static InternetConnectionDectector objIntrnetConnection;
    boolean con;


    // UI references.
    private EditText txtUserName, txtPassword;
    private TextView textViewForgotPwd, textViewNewA_C;
    private static CoordinatorLayout snackbarPosition;
    private Button btnSingIn1;

    /**
     * Set to "1" on a successful login, then passed both into the session and as an extra to
     * MainActivity.
     */
    String InstalledID;
    SessionManager objSession;
    private ProgressDialog ringProgressDialogPopup;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_userlogin);

        ctx = getApplicationContext();
        snackbarPosition=(CoordinatorLayout) findViewById(R.id.snackbarPosition_login);
        // Set up the login form.
        txtUserName = (EditText) findViewById(R.id.txtUserName1);
        populateAutoComplete();
        txtPassword = (EditText) findViewById(R.id.txtPassword1);
        textViewForgotPwd = (TextView) findViewById(R.id.textViewForgotPwd);
        textViewNewA_C = (TextView) findViewById(R.id.textViewNewA_C);


        // Keyboard submit goes through the same path as the button: the action id must be
        // R.id.login or IME_NULL (the enter key). Returning true marks the event as handled.
        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        btnSingIn1 =(Button) findViewById(R.id.btnSingIn1);

        objIntrnetConnection = new InternetConnectionDectector(getApplicationContext());
        objSession = new SessionManager(getBaseContext());
        // Must exist before any click, because CheckLogin writes the credentials into it and
        // AsynWebService later reads it.
        objUser = new DcUserDetails();

        //button on click event
        btnSingIn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Connectivity is checked here and again inside CheckLogin just before the task
                // starts.
                con= objIntrnetConnection.isConnectingToInternet();

                if (con == false){
                    showSnackbar("Please check your internet connection.", "");
                }

                else {
                    //username and password
                    String textUserName = txtUserName.getText().toString();
                    String textPassword = txtPassword.getText().toString();

                    // The username is tested first, so a form with both fields blank gets the
                    // username message.
                    if(txtUserName.getText().toString().equals("")||txtUserName.getText().toString().equals(null)){
                        Toast tost =Toast.makeText(getApplicationContext(), "Please enter Username and password", Toast.LENGTH_LONG);
                        tost.show();
                    }
                    else if (txtPassword.getText().toString().equals("")||txtPassword.getText().toString().equals(null)){
                        Toast tost = Toast.makeText(getApplicationContext(), "Please enter the Password", Toast.LENGTH_LONG);
                        tost.show();
                    }
                    else{
                        CheckLogin( textUserName, textPassword);
                    }
                }
            }
        });

        //calls new account page
        String myString = getApplicationContext().getResources().getString(R.string.NewAccount);
        // Bracket positions are found before the brackets are removed. For "ab[cd]e", i1 is 2 and
        // i2 is 5; the shown text becomes "abcde". Both brackets must be present with "[" first,
        // or the indexes passed to setSpan are invalid.
        int i1 = myString.indexOf("[");
        int i2 = myString.indexOf("]");
        textViewNewA_C.setMovementMethod(LinkMovementMethod.getInstance());
        textViewNewA_C.setText(myString.replace("[","").replace("]",""),TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable)textViewNewA_C.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent viewIntent = new Intent(Doctor_Userlogin.this, Sing_Up.class);
                startActivity(viewIntent);

            }
        };
        // The end is i2-1 because dropping "[" shifts everything after it left by one. In the
        // example the span is 2 to 4, which covers exactly "cd".
        mySpannable.setSpan(myClickableSpan, i1, i2-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        //calls password recovery
        String forgetpassword = getApplicationContext().getResources().getString(R.string.ForgotPassword);
        int i3 = forgetpassword.indexOf("[");
        int i4 = forgetpassword.indexOf("]");
        textViewForgotPwd.setMovementMethod(LinkMovementMethod.getInstance());
        textViewForgotPwd.setText(forgetpassword.replace("[","").replace("]",""),TextView.BufferType.SPANNABLE );
        Spannable mySpannable1 = (Spannable)textViewForgotPwd.getText();
        ClickableSpan myClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent viewIntent = new Intent(Doctor_Userlogin.this, Account_Recovery.class);
                startActivity(viewIntent);
            }
        };
        // Same bracket-to-link mapping as above, so the forgot-password resource must also contain
        // one "[" before one "]".
        mySpannable1.setSpan(myClickableSpan1, i3, i4-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private void populateAutoComplete() {
        getLoaderManager().initLoader(0, null, this);
    }

    public void showPopup(){
        // Indeterminate and cancelable, so the back key can dismiss it before the login task
        // finishes.
        ringProgressDialogPopup = ProgressDialog.show(this, "Please wait...", "Authenticating...", true);
        ringProgressDialogPopup.setCancelable(true);
    }

    public void hidePopup() {
        // The null check lets hidePopup run safely even if showPopup was never called.
        if (ringProgressDialogPopup != null) {
            ringProgressDialogPopup.dismiss();
        }
    }



    /**
     * The username prefix chooses the server flag. "~jdoe" becomes "jdoe" with flag L, and "a@b"
     * becomes "ab" with flag D. replace strips every occurrence of the character, not just a
     * leading one. "~" is tested first, so "~a@b" gets flag L and keeps its "@".
     */
    public void CheckLogin(String UserName, String Password) {

        objUser.UserName = UserName;
        objUser.Password = Password;


        if (UserName.contains("~")) {

            objUser.UserName = UserName.replace("~", "");

            objSession.setURLflag("L");
        }
        else if (UserName.contains("@")) {

            objUser.UserName = UserName.replace("@", "");

            objSession.setURLflag("D");
        }
        else{
            objSession.setURLflag("S");
        }


        // Must follow setURLflag so the session handed to ConsumeWebService already carries the
        // chosen flag.
        ConsumeWebService.setHitURL(objSession);

        showPopup();

        con= objIntrnetConnection.isConnectingToInternet();

        if(con==true) {
            AsynWebService t = new AsynWebService();
            // From Honeycomb on, execute() runs tasks one at a time. THREAD_POOL_EXECUTOR lets
            // this task run without waiting behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                t.execute();
            }
        }
        else{
            showSnackbar("Please check your internet connection.", "RETRY");
        }

    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }



    @SuppressLint("NewApi")
    private class AsynFoderWebService extends AsyncTask<Void, Void, Void> {

        /**
         * The raw semicolon-separated reply: the first part is the root folder and the second is
         * the sub folder.
         */
        String Result;

        protected Void doInBackground(Void... params) {
            Result = WebServiceAccess.invokeGetUploadPhysicalFilePath();
            return null;
        }

        protected void onPostExecute(Void result) {

            // "root;sub" stores "root" and "sub". "root" alone stores "root" and an empty sub
            // path. ";sub" stores an empty root. An empty reply stores nothing and shows the error
            // toast.
            if(!Result.equals("")) {

                String FolderOne;
                if(Result.split(";").length>0) {
                    FolderOne = Result.split(";")[0];
                }
                else{FolderOne="";}

                String FolderTwo;
                if(Result.split(";").length>1) {
                    FolderTwo = Result.split(";")[1];
                }
                else{FolderTwo="";}

                objSession.setRootFolderPath(FolderOne);
                objSession.setSubFolderPath(FolderTwo);
            }
            else{
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    @SuppressLint("NewApi")
    private class AsynWebService extends AsyncTask<Void, Void, Void> {

        DcUserDetails objResult;

        protected Void doInBackground(Void... params) {

            // Runs off the UI thread and reads objUser, whose fields CheckLogin set before
            // starting this task.
            objResult =  WebServiceAccess.invokeCheckUserLogin(objUser);

            return null;
        }

        protected void onPostExecute(Void result) {

            hidePopup();

            // LoginFlag 1 means success and 2 means an inactive account. Any other value below 3
            // means wrong credentials, and 3 or more shows the generic error.
            if(objResult.LoginFlag<3){
                if (objResult.LoginFlag==1){

                    if(objResult.LoginID==null){
                        // A null LoginID becomes "0", so the session always receives a string.
                        objResult.LoginID="0";
                    }

                    InstalledID = "1";

                    objSession.createLoginSession("ABCD", objResult.UserID, objResult.LoginID,InstalledID,objResult.OrganizationName,objResult.PanelDoctor,"0");

                    // Started and not awaited. MainActivity opens right away, so the folder paths
                    // may reach the session after the next screen has started.
                    AsynFoderWebService j = new AsynFoderWebService();

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
                    {
                        j.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        j.execute();
                    }

                    Intent home = new Intent(Doctor_Userlogin.this, MainActivity.class);
                    home.putExtra("InstalledID", InstalledID);
                    startActivity(home);
                    // Removes the login screen from the back stack, so back from MainActivity does
                    // not return here.
                    finish();
                }
                else if (objResult.LoginFlag==2){
                    Toast tost =Toast.makeText(getApplicationContext(), "Your iClinic account is not active. Please contact admin to get it activated", Toast.LENGTH_LONG);
                    tost.show();
                }
                else{
                    Toast tost =Toast.makeText(getApplicationContext(), "Incorrect Username or Password", Toast.LENGTH_LONG);
                    tost.show();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }

        }

    }

    private void attemptLogin() {
        // Routes keyboard submit through the button's click handler, so the connectivity and
        // empty-field checks also apply.
        btnSingIn1.performClick();
    }

    public static void showSnackbar(String title, String action) {
        // Shows only the title, as a long toast through the static context.
        Toast.makeText(ctx, title, Toast.LENGTH_LONG).show();
    }

    /**
     * The login request shared between CheckLogin, which fills it, and AsynWebService, which sends
     * it.
     */
    DcUserDetails objUser;
}
