/*
 * Shows the signed-in user's referrals for a from/to date range, and lets the user change the
 * range, search again, open a referral or go to the send-referral screen. When the view is
 * created, both date fields default to today. A background task then fetches referrals for those
 * dates and the session's user ID; the search button repeats that fetch with whatever text the
 * fields hold at that moment. The result is drawn into ResultContainer as one row per referral.
 * The progress dialog shown before each fetch is dismissed once drawing ends or the fetch returns
 * null. Picker state lives in fields, so each date dialog reopens at the last date chosen for it.
 */
package com.alrelia.iclinicapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcReferralDetails;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that is its own click listener: every clickable view is routed through onClick and told
 * apart by its id.
 */
public class Referral_Home extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView; most actions below do nothing while it is null.
     */
    private MainActivity mainActivity;
    private SessionManager objSession;
    private InternetConnectionDectector objIntrnetConnection;
    private LinearLayout ResultContainer;
    private String UserID;
    private String LoginID;
    private String OrganizationName;
    private TextView txtNoRecordsFound;


    private ImageButton ImgBtnBack;
    private TextView txtBtnSendReferral;
    private DatePickerDialog datepick;
    private EditText txtFromDate, txtToDate;
    private ImageButton ImgBtnFromDate,btnImgBack, ImgBtnTodate;
    private Button btnSearch;

    /**
     * Only the most recently shown dialog is kept here, so hidePopup dismisses that one alone.
     */
    private ProgressDialog ringProgressDialogPopup;

    private boolean con;
    private Context ctx;

   /**
    * Picker state: day, month and year belong to the from date, and day1, month1 and year1 to the
    * to date. Months are zero-based, as Calendar and DatePicker give them.
    */
   private int day, month, year, day1,month1,year1;
    ListView simpleList;
     String dayString,  monthString , yearString, day1String, month1String,year1String;
    private ListView list;
    private Calendar calendar;
    Referral_View_Details referral_view_details;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.referral_home, container, false);
        mainActivity=(MainActivity)getActivity();
        ctx=getActivity();
        objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
        objSession = new SessionManager(getContext());
        ConsumeWebService.setHitURL(objSession);
        UserID = objSession.getUserID();
        LoginID = objSession.getLoginID();
        OrganizationName=objSession.getOrganizationName();
        ResultContainer=(LinearLayout)rootView.findViewById(R.id.ResultContainer);
        ImgBtnBack=(ImageButton)rootView.findViewById(R.id.ImgBtnBack);
                ImgBtnBack.setOnClickListener(this);

        txtBtnSendReferral=(TextView)rootView.findViewById(R.id.txtBtnSendReferral);
        txtBtnSendReferral.setOnClickListener(this);
        txtFromDate = (EditText) rootView.findViewById(R.id.txtFromDate);
        txtToDate = (EditText) rootView.findViewById(R.id.txtToDate);
        ImgBtnFromDate =(ImageButton) rootView.findViewById(R.id.ImgBtnFromDate);
        ImgBtnTodate =(ImageButton) rootView.findViewById(R.id.ImgBtnTodate);
          btnSearch=(Button)rootView.findViewById(R.id.btnSearch);
        simpleList=(ListView)rootView.findViewById(R.id.listview);
        txtNoRecordsFound=(TextView)rootView.findViewById(R.id.txtNoRecordsFound);
        ImgBtnFromDate.setOnClickListener(this);
        ImgBtnTodate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        // One Calendar snapshot supplies today's date for both default field values and for the
        // first position of each picker.
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);

        month = calendar.get(Calendar.MONTH);

        year = calendar.get(Calendar.YEAR);

       // Filled only when the field is empty. The month is zero-based, so 1 is added before
       // formatting, and CastDate pads the day and month to two digits.
       if (txtFromDate.getText().toString().equals("")) {
           month = calendar.get(Calendar.MONTH);
           day = calendar.get(Calendar.DAY_OF_MONTH);
           year = calendar.get(Calendar.YEAR);
           dayString = String.valueOf(day - 1);
           monthString = String.valueOf(month + 1);
           yearString = String.valueOf(year);
           txtFromDate.setText(CastDate(day + "/" + (month + 1) + "/" + year));
       }
        // Same defaulting for the to date, which also starts at today.
        if (txtToDate.getText().toString().equals("")) {
            day1 = calendar.get(Calendar.DAY_OF_MONTH);
            month1= calendar.get(Calendar.MONTH);
            year1= calendar.get(Calendar.YEAR);
            txtToDate.setText(CastDate( day1 + "/" + (month1 + 1) + "/" + year1));
            day1String = String.valueOf(day1);
            month1String = String.valueOf(month1 + 1);
            year1String = String.valueOf(year1);
        }

        // Initial fetch. The same steps (check connectivity, show the popup, run the task) are
        // repeated for the search button.
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            showPopup();
            AsynFetchGetReferralDetails ser = new AsynFetchGetReferralDetails();
            // On Honeycomb and later, executeOnExecutor with the thread pool runs the task in
            // parallel rather than on the default serial executor; older versions only have
            // execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ser.execute();
            }
        } else
        {
            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
        }

        return rootView;
    }


    /**
     * Shown before each fetch. It is cancelable, so the user can dismiss it while the task keeps
     * running.
     */
    public void showPopup() {
        if (mainActivity!=null) {
            ringProgressDialogPopup = ProgressDialog.show(mainActivity,"Please wait...","Loading details...", true);
            ringProgressDialogPopup.setCancelable(true);
        }

    }

    public void hidePopup() {
        if (ringProgressDialogPopup!=null) {
            ringProgressDialogPopup.dismiss();
        }

    }

    /**
     * For each date, the image button and the text field open the same dialog; each branch is
     * skipped when the host activity is null.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.txtBtnSendReferral) {
            if (mainActivity!=null) {
                mainActivity.showFragment(new Referral());
            }
        } else if(v.getId() == R.id.ImgBtnBack) {
            if (mainActivity!=null) {
                // Hides the soft keyboard before switching back to the home view.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                mainActivity.selectItem(AppController.displayView_Home);
            }
        }
        else if (v.getId() == R.id.ImgBtnFromDate) {
            if (mainActivity!=null) {
                datepick = new DatePickerDialog(mainActivity, datePickerListener, year, month, day);
                // Setting the maximum date to the current time keeps future dates from being
                // picked.
                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                datepick.show();
            }
        }
        else if (v.getId() == R.id.ImgBtnTodate) {
            if (mainActivity!=null) {
                // The to dialog opens at the last chosen to date, not at the from date.
                datepick = new DatePickerDialog(mainActivity, datePickerListener1, year1, month1, day1);
                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                datepick.show();
            }
        }

        else if (v.getId() == R.id.txtFromDate) {
            if (mainActivity!=null) {
                datepick = new DatePickerDialog(mainActivity, datePickerListener, year, month, day);
                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                datepick.show();
            }
        }
        else if (v.getId() == R.id.txtToDate) {
            if (mainActivity!=null) {
                datepick = new DatePickerDialog(mainActivity, datePickerListener1, year1, month1, day1);
                datepick.getDatePicker().setMaxDate(System.currentTimeMillis());
                datepick.show();
            }
        }
        else if (v.getId() == R.id.btnSearch) {
            if (mainActivity!=null) {

                // Connectivity is checked again on every search, not only at creation.
                con = objIntrnetConnection.isConnectingToInternet();
                if (con) {
                    showPopup();
                    AsynFetchGetReferralDetails ser = new AsynFetchGetReferralDetails();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ser.execute();
                    }
                } else
                {
                    MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
                }

            }
        }
    }

    /**
     * Stores the chosen from date, so the next from dialog reopens on it, then writes the padded
     * text that the next fetch sends.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day = selectedDay;

            month = selectedMonth;

            year = selectedYear;

            dayString = String.valueOf(day);

            monthString = String.valueOf(month + 1);

            yearString = String.valueOf(year);

            // selectedMonth is zero-based: day 5 with month index 2 becomes "5/3/" plus the year,
            // which CastDate turns into "05/03/" plus the year.
            txtFromDate.setText(CastDate(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear));
        }
    };

    /**
     * Mirrors the from listener but updates only the to fields, so the two pickers never overwrite
     * each other's state.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day1 = selectedDay;
            month1= selectedMonth;
            year1= selectedYear;
            day1String = String.valueOf(day1);
            month1String = String.valueOf(month1 + 1);
            year1String = String.valueOf(year1);
            txtToDate.setText(CastDate(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear));
        }
    };
    // Pads day and month of a "d/m/yyyy" string to two digits
    public String CastDate(String date) {
        String ResultDate;
        // Input with fewer than three slash-separated parts is returned unchanged. A part that is
        // not a number throws NumberFormatException out of this method.
        if (date.split("/").length > 2) {
            int day = Integer.parseInt(date.split("/")[0]);
            int month = Integer.parseInt(date.split("/")[1]);
            int year = Integer.parseInt(date.split("/")[2]);
            String monthText = "";
            String dayText = "";
            if (month < 10) {
                monthText = "0" + month + "";
            } else {
                monthText = month + "";
            }
            if (day < 10) {
                dayText = "0" + day + "";
            } else {
                dayText = day + "";
            }

            // Only the day and month are padded; the year is copied as parsed. For example, day 7
            // and month 11 give "07/11/" followed by the year.
            ResultDate = dayText + "/" + monthText + "/" + year;
            date = ResultDate;
        }
        return date;
    }
    /**
     * Rebuilds the list from scratch. It clears earlier rows, then builds one row per referral
     * through Referral_View_Details, passing the item, its index, this fragment and the context.
     */
    private void loadReferralDetails(List<DcReferralDetails> referralDetails)
    {

        try {
            if (mainActivity != null) {
                Context context = getActivity();
                LayoutInflater Maininflater = mainActivity.getLayoutInflater();
                ViewGroup Maincontainer = (ViewGroup) getView().findViewById(android.R.id.content);
                // Clearing first keeps a repeated search from adding rows below the previous
                // results.
                ResultContainer.removeAllViews();
                for (int i = 0; i < referralDetails.size(); i++) {
                    Referral_View_Details referral_view_details = new Referral_View_Details();
                    View addView = referral_view_details.getViewBlock(Maininflater, Maincontainer, referralDetails.get(i), i, this,context);
                    ResultContainer.addView(addView);
                }
            }
            // For an empty result the cleared container gets a single bold "No records found"
            // label instead of rows.
            if (referralDetails.size() == 0) {
                if (mainActivity != null) {
                    TextView text = new TextView(mainActivity);
                    text.setText("No records found");
                    text.setTypeface(text.getTypeface(), Typeface.BOLD);
                    text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
                    ResultContainer.addView(text);
                }
            }
        }
        catch (Exception ex)
        {
            // A failure while drawing is only logged, and the steps below still dismiss the popup.
            ex.printStackTrace();
        }
        long delayInMillis = 0;
        // The popup is dismissed by a Timer task with zero delay, so the dismissal runs on the
        // timer's own thread after this method has scheduled it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                hidePopup();
            }
        }, delayInMillis);

    }

    /**
     * Opens the chosen referral through the host activity, but only when a connection is
     * available; otherwise it shows the same retry snackbar as the fetch paths.
     */
    public void redirectToReferralHome(DcReferralDetails dcReferralDetails)
    {
        con = objIntrnetConnection.isConnectingToInternet();
        if (con) {
            mainActivity.redirectToReferralSelectedViewDetails(dcReferralDetails);
        } else
        {
            MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
        }

    }
    /**
     * Fetches referrals on a background thread in doInBackground, then draws them or reports
     * failure in onPostExecute.
     */
    public class  AsynFetchGetReferralDetails extends AsyncTask<Void, Void, Void> {

        List<DcReferralDetails> obj;

        protected Void doInBackground(Void... params) {
            // Sends the from and to field text exactly as displayed, which is dd/mm/yyyy after
            // CastDate, together with the user ID read from the session.
            obj = WebServiceAccess.invokeGetReferralDetails(txtFromDate.getText().toString(), txtToDate.getText().toString(),UserID);
            return null;
        }

        protected void onPostExecute(Void result) {

            // A null result counts as a failed fetch: loadReferralDetails is skipped, so the popup
            // is hidden here directly. An empty list still goes to loadReferralDetails and shows
            // the no-records label.
            if (obj != null) {
                loadReferralDetails(obj);
            } else {
                hidePopup();
                Toast.makeText(mainActivity, "Something went wrong please try again letter", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

}
