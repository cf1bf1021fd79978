/*
 * Shows the logged-in user's e-consultation records, filtered by a From/To date range and an Open,
 * Closed or All status, or shows a registration link when the session's panel-doctor value is not
 * "Yes". On creation the fragment reads the login ID and panel-doctor value from the session,
 * fills both date fields with today's date and the status spinner with its labels, and, for panel
 * doctors with a connection, starts a fetch at once. The date pickers write dd/MM/yyyy text into
 * the fields; a search converts it to yyyy-MM-dd, checks the order and runs AysnFetchEConsultDate
 * on the thread pool. Its onPostExecute fills ResultContainer with one block per record and hides
 * the progress dialog opened before the fetch. The day/month/year fields seed the pickers, and
 * ringProgressDialogPopup is shared by every show and hide method.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcEConsultDetails;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class E_Consult extends Fragment implements View.OnClickListener {

    //region PROPERTIES
    private ImageButton btnImgBack,ImgBtnFromDate, ImgBtnTodate;
    private LinearLayout ResultContainer;

    private Button btnSearch;
    private Spinner spnAllOpenClose;
    private EditText txtFromDate, txtToDate;

    private DatePickerDialog datepick;
    /**
     * The From date (day, month, year) and the To date (day1, month1, year1) keep a zero-based
     * month, as Calendar and DatePickerDialog use, so each new picker opens on the last chosen
     * date.
     */
    private int day, month, year, day1, month1, year1;
    /**
     * String copies of the picked dates with a one-based month, set next to the numeric fields.
     */
    String dayString, monthString, yearString, day1String, month1String, year1String;

    /**
     * One dialog reference is shared by all show and hide methods; a second show overwrites it, so
     * only the latest dialog can be dismissed through this field.
     */
    private ProgressDialog ringProgressDialogPopup;

    /**
     * Maps the spinner labels to the status codes sent to the web service: Open is "0", Closed is
     * "1", All is "2".
     */
    GenericData dtStatus;
    String UserID;

    private Calendar calendar;
    private MainActivity mainActivity;
    private TextView txtPanelDrBtnClick;
    private RelativeLayout RlPanelDoctor1, RlPanelDoctor2;
    /**
     * Session value; "Yes" selects the search panel and anything else selects the registration
     * panel.
     */
    String PanelDoctor;

    InternetConnectionDectector objIntrnetConnection;
    /**
     * Result of the latest connectivity check, taken again before each network action.
     */
    boolean con;

    SessionManager objSessionManager;
    private Dialog dialog;
    private Button btnPanelDrClose;
    //endregion

    //region Load E_Consult UI

    /*
    *  Creates the UI of E_Consult.
    * */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;

        rootView = inflater.inflate(R.layout.e_consult, container, false);
        // The cast requires the host activity to be MainActivity; the redirects and snackbars
        // below rely on it.
        mainActivity = (MainActivity) getActivity();

        objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
        objSessionManager = new SessionManager(container.getContext());
        ConsumeWebService.setHitURL(objSessionManager);

        UserID = objSessionManager.getLoginID();
        PanelDoctor = objSessionManager.getPanelDoctorValue();

        RlPanelDoctor1 = (RelativeLayout) rootView.findViewById(R.id.RlPanelDoctor1);
        RlPanelDoctor2 = (RelativeLayout) rootView.findViewById(R.id.RlPanelDoctor2);

        if (PanelDoctor.equals("Yes")) {
            RlPanelDoctor1.setVisibility(View.VISIBLE);
            RlPanelDoctor2.setVisibility(View.GONE);
        } else {
            RlPanelDoctor1.setVisibility(View.GONE);
            RlPanelDoctor2.setVisibility(View.VISIBLE);
        }

        txtPanelDrBtnClick = (TextView) rootView.findViewById(R.id.txtPanelDrBtnClick);

        ResultContainer = (LinearLayout) rootView.findViewById(R.id.ResultContainer);

        btnImgBack = (ImageButton) rootView.findViewById(R.id.btnImgBack);
        txtFromDate = (EditText) rootView.findViewById(R.id.txtFromDate);
        txtToDate = (EditText) rootView.findViewById(R.id.txtToDate);

        ImgBtnFromDate = (ImageButton) rootView.findViewById(R.id.ImgBtnFromDate);
        ImgBtnTodate = (ImageButton) rootView.findViewById(R.id.ImgBtnTodate);
        spnAllOpenClose = (Spinner) rootView.findViewById(R.id.spnAllOpenClose);
        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);

        //region Bind Events
        ImgBtnFromDate.setOnClickListener(this);
        ImgBtnTodate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnImgBack.setOnClickListener(this);

        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        //endregion

        //region Open date Picker...
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // A fresh view has empty fields, so both dates default to today; for example day 5 with
        // Calendar month 2 gives "5/3/yyyy", which CastDate pads to "05/03/yyyy".
        if (txtFromDate.getText().toString().equals("")) {
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            year = calendar.get(Calendar.YEAR);
            dayString = String.valueOf(day - 1);
            monthString = String.valueOf(month + 1);
            yearString = String.valueOf(year);
            txtFromDate.setText(CastDate((day) + "/" + (month + 1) + "/" + year));
        }
        if (txtToDate.getText().toString().equals("")) {
            day1 = calendar.get(Calendar.DAY_OF_MONTH);
            month1 = calendar.get(Calendar.MONTH);
            year1 = calendar.get(Calendar.YEAR);
            txtToDate.setText(CastDate((day1) + "/" + (month1 + 1) + "/" + year1));

            day1String = String.valueOf(day1);
            month1String = String.valueOf(month1 + 1);
            year1String = String.valueOf(year1);
        }
        //endregion

        //region Fill details in spinner
        dtStatus = new GenericData(
                new String[]{"Open", "Closed", "All"},
                new String[]{"0", "1", "2"}
        );

        // The labels are added in GenericData order; addItemOnSpnnirStatus then selects All.
        addItemOnSpnnirStatus(dtStatus.getNames());
        //endregion

        //region Fetch data through webservice

        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            // Only panel doctors load records on open; other users see only the registration
            // panel, so no fetch is made.
            if (PanelDoctor.equals("Yes")) {
                showPopup();

                AysnFetchEConsultDate ser = new AysnFetchEConsultDate();
                // On API 11 and above, executeOnExecutor runs the task on the parallel pool rather
                // than the serial default executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    ser.execute();
                }
            }
        } else {
            if (mainActivity != null) {
                MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
            }
        }
        //endregion

        //region Register for panel doctor
        String myString = mainActivity.getResources().getString(R.string.AddToEConsultion);
        // The string resource must contain "[" before "]". After the brackets are stripped, the
        // link text starts at i1 and ends at i2 - 1; for example "Tap [here] now" gives i1 = 4 and
        // i2 = 9, and the span 4 to 8 of "Tap here now" covers "here".
        int i1 = myString.indexOf("[");
        int i2 = myString.indexOf("]");

        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        txtPanelDrBtnClick.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE makes getText return a Spannable, which the cast on the next line needs.
        txtPanelDrBtnClick.setText(myString.replace("[", "").replace("]", ""), TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) txtPanelDrBtnClick.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Connectivity is checked again at tap time, because the network may have changed
                // since the view was built.
                con = objIntrnetConnection.isConnectingToInternet();
                if (con) {
                    AsynRequestForPanelDoctor ser = new AsynRequestForPanelDoctor();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ser.execute();
                    }
                } else {
                    if (mainActivity != null) {
                        MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                    }
                }
            }
        };

        // The bracketed part of the text becomes the clickable link
        mySpannable.setSpan(myClickableSpan, i1, i2 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //endregion

        return rootView;
    }

    /**
     * Whatever key code is passed, a new MainActivity is started while the fragment is attached.
     */
    public void myOnKeyDown(int key_code) {
        if (mainActivity != null) {
            Intent intent = new Intent(mainActivity, MainActivity.class);
            startActivity(intent);
        }
    }

    public void showPopup() {
        if (mainActivity != null) {
            // The dialog is indeterminate and cancelable, so Back hides it while the fetch goes
            // on; the results still fill the list when the task ends.
            ringProgressDialogPopup = ProgressDialog.show(mainActivity, "Please wait...", "Loading details...", true);
            ringProgressDialogPopup.setCancelable(true);
        }
    }

    public void hidePopup() {
        if (ringProgressDialogPopup != null) {
            ringProgressDialogPopup.dismiss();
        }
    }

    // custom popup
    public void showPopup1() {
        // Unlike showPopup, this uses getActivity with no null check, shows a custom ring layout
        // and cannot be cancelled by the user.
        ringProgressDialogPopup = ProgressDialog.show(getActivity(), null, null, true);
        ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
        ringProgressDialogPopup.setCancelable(false);


    }

    public void hidePopup1() {
        if (ringProgressDialogPopup != null) {
            ringProgressDialogPopup.dismiss();
        }
    }

    //endregion

    //region Events

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View click) {

        //region Event

        //region Open date Picker...
        if (click.getId() == R.id.ImgBtnFromDate) {
            if (mainActivity != null) {
                // The From picker opens on the stored From date and reports through
                // datePickerListener.
                datepick = new DatePickerDialog(mainActivity, datePickerListener, year, month, day);
                datepick.show();
            }
        } else if (click.getId() == R.id.ImgBtnTodate) {
            if (mainActivity != null) {
                // The To picker uses the To fields and datePickerListener1, so the two dates never
                // overwrite each other.
                datepick = new DatePickerDialog(mainActivity, datePickerListener1, year1, month1, day1);
                datepick.show();
            }
        }
        //endregion

        //region Search
        else if (click.getId() == R.id.btnSearch) {
            // The fields hold dd/MM/yyyy text; both are turned into yyyy-MM-dd and parsed here so
            // they can be compared as dates.
            String inputPattern = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);

            Date fromDate = null;
            Date toDate = null;
            try {
                fromDate = sdf.parse(getTimeSlotFromClockPicker(txtFromDate.getText().toString()));
                toDate = sdf.parse(getTimeSlotFromClockPicker(txtToDate.getText().toString()));

                // Equal dates pass; only a From date strictly later than the To date blocks the
                // search.
                if (fromDate.after(toDate)) {
                    Toast.makeText(getActivity(), "From date  is less than To date", Toast.LENGTH_LONG).show();
                } else {
                    con = objIntrnetConnection.isConnectingToInternet();
                    if (con) {
                        showPopup();

                        AysnFetchEConsultDate ser = new AysnFetchEConsultDate();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            ser.execute();
                        }
                    } else {
                        if (mainActivity != null) {
                            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                        }
                    }
                }
            } catch (ParseException ex) {
                // Text that cannot be parsed ends the search here with no fetch and no message to
                // the user.
                ex.printStackTrace();
            }
        }

        //endregion

        //region Close Appointment page and redirect to tab 7...
        else if (click.getId() == R.id.btnImgBack) {
            //Hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before navigation, so it does not stay open over the next
            // screen.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            mainActivity.redirectToAppointmentDetails(7);
        }
        //endregion
        //endregion

        //region Open date Picker...
        if (click.getId() == R.id.txtFromDate) {
            // This chain is a separate if that runs for every click; because the ids differ, at
            // most one branch across both chains acts. Tapping a date field opens the same picker
            // as its image button.
            if (mainActivity != null) {
                datepick = new DatePickerDialog(mainActivity, datePickerListener, year, month, day);
                datepick.show();
            }
        } else if (click.getId() == R.id.txtToDate) {
            if (mainActivity != null) {
                datepick = new DatePickerDialog(mainActivity, datePickerListener1, year1, month1, day1);
                datepick.show();
            }
        }
        //endregion

        //region Register for Panel Doctor Aplication

        else if (click.getId() == R.id.txtPanelDrBtnClick) {
            // Sends the same registration request as the clickable span in onCreateView.
            con = objIntrnetConnection.isConnectingToInternet();
            if (con) {
                AsynRequestForPanelDoctor ser = new AsynRequestForPanelDoctor();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    ser.execute();
                }
            } else {
                if (mainActivity != null) {
                    MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                }
            }
        }
        //endregion

    }
    //endregion

    //region DatePicker Start
    //#DatePicker listener for From date
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The picker gives a zero-based month; it is stored as given so the next picker opens
            // on it, and only the displayed text adds 1.
            day = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            dayString = String.valueOf(day);
            monthString = String.valueOf(month + 1);
            yearString = String.valueOf(year);

            // For example day 7 with selectedMonth 0 becomes "7/1/yyyy", and then "07/01/yyyy"
            // after CastDate.
            txtFromDate.setText(CastDate(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear));
        }

    };

    //#DatePicker listener for To date...
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day1 = selectedDay;
            month1 = selectedMonth;
            year1 = selectedYear;

            day1String = String.valueOf(day1);
            month1String = String.valueOf(month1 + 1);
            year1String = String.valueOf(year1);

            // Same conversion as the From listener, written to the To field.
            txtToDate.setText(CastDate(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear));
        }

    };
    //endregion

    //region Add status to Status spinneer
    public void addItemOnSpnnirStatus(String[] Name) {

        // The names array is copied into a list because ArrayAdapter is built from a list here.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < Name.length; i++) {
            list.add(Name[i]);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, list);
        spnAllOpenClose.setAdapter(dataAdapter);
        // The default is found by the value "2" (All), so it stays correct if the label order
        // changes.
        spnAllOpenClose.setSelection(dtStatus.getIndexBasedOnValue("2"));
    }
    //endregion

    //region Cast Date

    /*
    *  Zero-pads day and month of a d/M/yyyy date to dd/MM/yyyy.
    * */
    public String CastDate(String date) {
        // Input with fewer than three "/" parts is returned unchanged; parts that are not numbers
        // throw NumberFormatException. Only the day and month are padded; for example "5/3/2024"
        // becomes "05/03/2024".
        String ResultDate = "";

        String[] sepDate = date.split("/");
        if (sepDate.length > 2) {
            int day = Integer.parseInt(date.split("/")[0]);
            int month = Integer.parseInt(date.split("/")[1]);
            int year = Integer.parseInt(date.split("/")[2]);

            String monthText = "";
            String dayText = "";

            // month
            if (month < 10) {
                monthText = "0" + month;
            } else {
                monthText = "" + month;
            }

            // day
            if (day < 10) {
                dayText = "0" + day;
            } else {
                dayText = "" + day;
            }

            ResultDate = dayText + "/" + monthText + "/" + year;
            date = ResultDate;
        }

        return date;
    }
    //endregion

    //region Get status id

    private String getStatusId() {
        // This runs from doInBackground and reads the spinner's current label; the code is "0"
        // (Open) when the data or spinner is not set up.
        String dueID = "";
        if (dtStatus != null && spnAllOpenClose != null) {
            dueID = dtStatus.getValueBasedOnName(spnAllOpenClose.getSelectedItem().toString());
        } else {
            dueID = "0";
        }
        return dueID;
    }

    //endregion

    public class AysnFetchEConsultDate extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the web service call fails, which onPostExecute treats as an error.
         */
        List<DcEConsultDetails> objc;
        /**
         * Field initialisers run when the task is constructed on the UI thread, so the dates are
         * captured from the fields at that moment, not read later in the background.
         */
        String FromDate = getTimeSlotFromClockPicker(txtFromDate.getText().toString());
        String ToDate = getTimeSlotFromClockPicker(txtToDate.getText().toString());

        //region  doInBackground...
        @Override
        protected Void doInBackground(Void... params) {
            String Status = getStatusId();
            // The call runs off the UI thread; its list is used only in onPostExecute, back on the
            // UI thread.
            objc = WebServiceAccess.invokeConsultDetails(UserID, FromDate, ToDate, Status);
            return null;
        }
        //endregion

        //region Load data after task completed...
        @Override
        protected void onPostExecute(Void result) {
            // On success loadMessageDetails hides the dialog itself; only the failure path hides
            // it here.
            if (objc != null) {
                loadMessageDetails(objc);
            } else {
                hidePopup();
                Toast.makeText(getActivity(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
        //endregion
    }

    //region Load message details...

    private void loadMessageDetails(final List<DcEConsultDetails> messageList) {
        try {
            if (mainActivity != null) {
                final Context context = getActivity();
                LayoutInflater Maininflater = mainActivity.getLayoutInflater();
                // The content view is looked up under the fragment's own view and passed as the
                // inflation parent for each block.
                ViewGroup Maincontainer = (ViewGroup) getView().findViewById(android.R.id.content);

                // Old results are cleared so repeated searches replace the list instead of adding
                // to it.
                ResultContainer.removeAllViews();
                View addView = null;
                for (int i = 0; i < messageList.size(); i++) {

                    E_Consult_View_Details e_Consult_View_Details = new E_Consult_View_Details();
                    // Each record gets its own E_Consult_View_Details, which builds its block from
                    // the record, its position and this fragment.
                    addView = e_Consult_View_Details.getViewBlock(Maininflater, Maincontainer, messageList.get(i), i, this, context);
                    ResultContainer.addView(addView);
                }
            }

            // An empty list shows a bold "No records found" line instead of blocks.
            if (messageList.size() == 0) {
                if(mainActivity!=null) {
                    TextView text = new TextView(mainActivity);
                    text.setText("No records found");
                    text.setTypeface(text.getTypeface(), Typeface.BOLD);
                    // setPaintFlags replaces all paint flags with LINEAR_TEXT_FLAG alone.
                    text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
                    ResultContainer.addView(text);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //region Hide popup...
        long delayInMillis = 0;
        // A zero-delay Timer calls hidePopup on the Timer's own thread, not the UI thread, after
        // the list is built; each call creates a new Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                hidePopup();
            }
        }, delayInMillis);
        //endregion
    }
    //endregion

    //region Rediect to MessageChat Page and set values on the page...

    public void redirectToE_Consult(String MemberCommunicationID, String Status, String PanelDoctorName,
                                    String MemberID, String PatientName, String QuestionDescription,
                                    String SymptomsDescription, String KnownAllergies, String MedicalHistory, String CurrentMedication) {
        // Every detail of the chosen consultation is passed on to the chat screen, and only while
        // a connection is reported.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            mainActivity.redirectToMessageChat(MemberCommunicationID, Status, PanelDoctorName, MemberID, PatientName, QuestionDescription,
                    SymptomsDescription, KnownAllergies, MedicalHistory, CurrentMedication);
        } else {
            if (mainActivity != null) {
                MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
            }
        }
    }
    //endregion

    //region Get date...
    @SuppressLint("SimpleDateFormat")
    private String getTimeSlotFromClockPicker(String changeDate) {
        // The field text in dd/MM/yyyy becomes yyyy-MM-dd; for example "07/01/yyyy" becomes
        // "yyyy-01-07".
        String inputPattern = "dd/MM/yyyy";
        String outputPattern = "yyyy-MM-dd";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over
            // into the next month instead of failing.
            date = inputFormat.parse(changeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text in another form is returned as it is, so the search's parse rejects it.
        str = date == null ? changeDate : outputFormat.format(date);
        return str;
    }
    //endregion

    public class AsynRequestForPanelDoctor extends AsyncTask<Void, Void, Void> {
        GenericData objdc;

        @Override
        protected Void doInBackground(Void... params) {
            // Sends a panel-doctor registration request for the logged-in user ID.
            objdc = WebServiceAccess.InvokeRequestForPanelDoctor(UserID);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A non-empty "Result" entry counts as success and opens a dialog without a title.
            if (!objdc.getValueBasedOnName("Result").equals("")) {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_paneldoctor);

                btnPanelDrClose = (Button) dialog.findViewById(R.id.btnPanelDrClose);
                dialog.show();
                btnPanelDrClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button goes to the home screen first and then dismisses the
                        // dialog.
                        mainActivity.selectItem(AppController.displayView_Home);
                        dialog.dismiss();
                    }
                });
            } else {
                // An empty "Result" entry shows a generic error toast, and the dialog does not
                // open.
                Toast.makeText(mainActivity,"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
            }
        }
    }
}
