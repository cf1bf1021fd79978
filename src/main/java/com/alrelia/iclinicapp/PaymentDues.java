/*
 * Lets staff search payment dues by date range, patient name, bill number, category and payment
 * status, list the matching bills as rows, and send a reminder for the collected bill IDs.
 * onCreateView binds the widgets and defaults both dates to today. Search snapshots the filters
 * into AsynFetchPaymentDueDetails, whose background web call feeds loadPaymentDueDetails to build
 * one row block per result. saveBillOrderId accumulates bill IDs in tempBillOrderID and shows the
 * Send/Cancel bar while it is non-empty; Send passes that string to AsynFetchSendPaymentDues. A
 * single progress dialog field is shared by the search and send flows.
 */
package com.alrelia.iclinicapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcPaymentDueDetails;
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

@SuppressWarnings("ALL")
public class PaymentDues extends Fragment implements View.OnClickListener {
    /**
     * Holds the row views for the current results and is emptied before every rebuild.
     */
    private LinearLayout ResultContainer;
    private SessionManager objSession;
    private MainActivity mainActivity;
    private RelativeLayout RlResultContainer;
    /**
     * Set to 1 by Search, so the first Back returns from the results panel to the search form; 0
     * makes Back leave this screen.
     */
    private int tempBackButton =0;
    private EditText txtPaymentFrom, txtPaymentTo, txtBillNumber;
    private ImageButton btnImgHome, ImgBtnPaymentFromDate, ImgBtnPaymentTodate;
    private Button btnSearch, btnImagBack, btnClear, btnSend, btnCancel;
    private Spinner spnCategoryType, spnPaymentStatusr, spnLocation;
    private AutoCompleteTextView txtPatientName;
    /**
     * Last connectivity result, overwritten by each search, send or patient-name keystroke.
     */
    boolean con;
    private ProgressDialog ringProgressDialogPopup;
    private TextView txtbtnAddNew, txtbtnSendAll, textViewSelectAll;
    /**
     * Collected bill IDs concatenated with no separator; empty means nothing is collected and the
     * Send/Cancel bar is hidden.
     */
    private String tempBillOrderID = "";
    private RelativeLayout Ry_ViewDetails, Ry_AddNew, Ry_Send_Add_buttons, Ry_Send_Cancel_buttons;
    private CheckBox ChkSelectAll;
    private GenericData dtPaymentStatus, dtCategoryType, dtPatientName;



    /**
     * Copy of the last search results, kept so the select-all box can rebuild the rows without a
     * new web call.
     */
    List<DcPaymentDueDetails> paymentDueList = new ArrayList<>();

    InternetConnectionDectector objIntrnetConnection;
    /**
     * Text last typed in the patient name box, read by the autocomplete task when it runs.
     */
    private String OrganizationID, OrganizationName, PrefixTextPatient="";


    private DatePickerDialog datepick;
    private Calendar calendar;
    /**
     * year/month/day seed the from-date picker and year1/month1/day1 the to-date picker; months
     * are zero-based as Calendar and DatePicker use them, so 1 is added before display.
     */
    private int year, month, day, year1, month1, day1;
    private String dayString, monthString, yearString, day1String, month1String, year1String;
    /**
     * Binds every widget, sets click listeners, fills both date fields and both spinners, and
     * wires the select-all box and the patient-name autocomplete before returning the inflated
     * view.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paymentdues, container, false);
        mainActivity = (MainActivity)getActivity();

        objSession = new SessionManager(getActivity());
        ConsumeWebService.setHitURL(objSession);

        OrganizationID = objSession.getUserID();
        OrganizationName = objSession.getOrganizationName();

        objIntrnetConnection = new InternetConnectionDectector(getActivity());

        btnImgHome = (ImageButton) rootView.findViewById(R.id.btnImgHome);
        btnImagBack = (Button) rootView.findViewById(R.id.btnImagBack);
        btnImagBack.setOnClickListener(this);

        txtPaymentFrom = (EditText) rootView.findViewById(R.id.txtPaymentFrom);
        txtPaymentFrom.setOnClickListener(this);
        ImgBtnPaymentFromDate  = (ImageButton)rootView.findViewById(R.id.ImgBtnPaymentFromDate);
        ImgBtnPaymentFromDate.setOnClickListener(this);
        txtPaymentTo = (EditText) rootView.findViewById(R.id.txtPaymentTo);
        txtPaymentTo.setOnClickListener(this);
        ImgBtnPaymentTodate  = (ImageButton)rootView.findViewById(R.id.ImgBtnPaymentTodate);
        ImgBtnPaymentTodate.setOnClickListener(this);
        txtPatientName = (AutoCompleteTextView) rootView.findViewById(R.id.txtPatientName);
        txtBillNumber = (EditText) rootView.findViewById(R.id.txtBillNumber);
        spnCategoryType = (Spinner) rootView.findViewById(R.id.spnCategoryType);
        spnPaymentStatusr = (Spinner) rootView.findViewById(R.id.spnPaymentStatusr);
        spnLocation = (Spinner) rootView.findViewById(R.id.spnLocation);
        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnClear = (Button) rootView.findViewById(R.id.btnClear);
        ResultContainer = (LinearLayout) rootView.findViewById(R.id.ResultContainer);
        RlResultContainer =(RelativeLayout) rootView.findViewById(R.id.RlResultContainer);
        Ry_AddNew = (RelativeLayout) rootView.findViewById(R.id.Ry_AddNew);
        Ry_ViewDetails = (RelativeLayout) rootView.findViewById(R.id.Ry_ViewDetails);
        ChkSelectAll = (CheckBox) rootView.findViewById(R.id.ChkSelectAll);
        Ry_Send_Add_buttons = (RelativeLayout) rootView.findViewById(R.id.Ry_Send_Add_buttons);
        Ry_Send_Cancel_buttons = (RelativeLayout) rootView.findViewById(R.id.Ry_Send_Cancel_buttons);
        btnSend = (Button) rootView.findViewById(R.id.btnSend);
        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnImgHome.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // A freshly inflated field is empty unless the layout supplies text, so the from-date
        // defaults to today, padded by CastDate: day 7 and Calendar month 3 give "07/04/" followed
        // by the year.
        if(txtPaymentFrom.getText().toString().equals(""))
        {
            day = calendar.get(Calendar.DATE);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            dayString =  String.valueOf(day-1);
            monthString =  String.valueOf(month+1);
            yearString = String.valueOf(year);
            txtPaymentFrom.setText(CastDate(day+"/"+(month+1)+"/"+year));
        }

        if(txtPaymentTo.getText().toString().equals(""))
        {
            day1 = calendar.get(Calendar.DATE);
            month1 = calendar.get(Calendar.MONTH);
            year1 = calendar.get(Calendar.YEAR);
            txtPaymentTo.setText(CastDate(day1+"/"+(month1+1)+"/"+year1));
            day1String =  String.valueOf(day1);
            month1String =  String.valueOf(month1);
            year1String = String.valueOf(year1);
        }

        // Labels and request codes are parallel arrays whose codes are not in label order:
        // "Partially pending" pairs with "3" and no label pairs with "2".
        dtPaymentStatus = new GenericData(new String[]{"--Select--", "100% pending", "Partially pending", "No dues"}
                , new String[]{"0", "1", "3", "4"});
        addItemOnSpnnirStatus(dtPaymentStatus.getNames());

        // "Inpatient" pairs with "3" and "Investigations" with "2"; "0" marks the placeholder that
        // Clear reselects.
        dtCategoryType = new GenericData(new String[]{"--Select--", "Outpatient", "Inpatient", "Investigations"}
                , new String[]{"0", "1", "3", "2"});
        addItemOnSpnnirCategoryType(dtCategoryType.getNames());

        // getSelected reads paymentDueList, which holds no rows until loadPaymentDueDetails
        // assigns a search's results.
        ChkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking rebuilds every row with state 2, unchecking with state 3; either way
                // getSelected first drops the IDs collected so far.
                boolean on = ((CheckBox) v).isChecked();
                if (on) {
                    getSelected(2);

                } else {
                        getSelected(3);
                }
            }
        });

        txtPatientName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so each keystroke with a connection starts its own
                // lookup; on the thread pool these run in parallel and the suggestions shown are
                // those of whichever finishes last.
                con = objIntrnetConnection.isConnectingToInternet();
                if (con) {
                    PrefixTextPatient = "" + s;
                    AsyAutoCompletePatientName ser2 = new AsyAutoCompletePatientName();

                    // executeOnExecutor exists only from Honeycomb on; older platforms fall back
                    // to execute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ser2.execute();
                    }

                } else {
                    MainActivity.showSnackbar("Please check your internet connection." ,"RETRY");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }


    /**
     * keyCode is not read: whenever the fragment is attached this starts MainActivity with a plain
     * intent.
     */
    public void myOnKeyDown(int keyCode) {

        if (mainActivity != null) {
            Intent intent = new Intent(getActivity(),
                    MainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Both show methods store their dialog in the same field, so either hide method dismisses
     * whichever was shown last. The dialog is cancelable, so the user can dismiss it while the
     * task keeps running and its result is still applied.
     */
    public void showPopup() {
        if (mainActivity != null) {
            ringProgressDialogPopup = ProgressDialog.show(mainActivity,
                    "Please wait...", "Processing your request...", true);
            ringProgressDialogPopup.setCancelable(true);
        }
    }

    /**
     * Does nothing if no dialog was ever shown; hidePopup1 behaves the same way.
     */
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

    //Rebuilding the result rows with the given check state of their check boxes
    private int getSelected(int checkState) {
        Context context = getActivity();
        // The same inflater and content container as in loadPaymentDueDetails are handed to each
        // row block; getView() must be non-null, so this only works while the view exists.
        LayoutInflater Maininflater = mainActivity.getLayoutInflater();

        ViewGroup Maincontainer = (ViewGroup) getView().findViewById(android.R.id.content);
        // The old rows are removed first, and the IDs that they collected with them; otherwise
        // each toggle would append a second copy of every row and of every ticked ID.
        ResultContainer.removeAllViews();
        saveBillOrderId("", 0);
        // Iterates the stored copy instead of querying again; before any search the list is empty
        // and nothing is added. The returned 0 is not read by the select-all handler.
        for (int i = 0; i < paymentDueList.size(); i++) {
            PaymentDue_Detailas detailas = new PaymentDue_Detailas();
            View addView = detailas.getViewBlock( Maininflater,Maincontainer,paymentDueList.get(i), i, this, context, checkState);
            ResultContainer.addView(addView);

        }

        return 0;
    }

    /**
     * Copies the labels into a list for the adapter; their order fixes the spinner positions whose
     * labels the search task maps back to codes.
     */
    private void addItemOnSpnnirCategoryType(String[] Name) {
        List<String> list;
        list = new ArrayList<String>();
        for (int i = 0; i < Name.length; i++) {
            list.add(Name[i]);

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item,
                list);
        spnCategoryType.setAdapter(dataAdapter);
    }

    /**
     * Same as the category spinner, for the payment status labels.
     */
    private void addItemOnSpnnirStatus(String[] Name) {
        List<String> list;
        list = new ArrayList<String>();
        for (int i = 0; i < Name.length; i++) {
            list.add(Name[i]);

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item,
                list);
        spnPaymentStatusr.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View v) {



         // Dispatches by view ID; each date text field and its icon button open the same picker.
         if (v.getId() == R.id.ImgBtnPaymentFromDate) {

             if (mainActivity != null) {
                 // The picker opens on the stored from-date, so reopening it shows the last
                 // choice.
                 datepick = new DatePickerDialog(mainActivity, datePickerListener,
                         year, month, day);
                 datepick.show();
             }
        } else if (v.getId() == R.id.ImgBtnPaymentTodate) {

             // Opens on the stored to-date and reports to the second listener.
             if (mainActivity != null) {
                 datepick = new DatePickerDialog(mainActivity,datePickerListener1,
                         year1, month1, day1);
                 datepick.show();
             }
        } else if (v.getId() == R.id.txtPaymentFrom) {

             if (mainActivity != null) {
                 datepick = new DatePickerDialog(mainActivity, datePickerListener,
                         year, month, day);
                 datepick.show();
             }
        } else if (v.getId() == R.id.txtPaymentTo) {

             if (mainActivity != null) {
                 datepick = new DatePickerDialog(mainActivity, datePickerListener1,
                         year1, month1, day1);
                 datepick.show();
             }
        }
         else if (v.getId() == R.id.btnSearch) {
             // The results panel is switched in even when offline, and tempBackButton is set, so
             // Back then returns to the form.
             if (mainActivity != null) {
                 tempBackButton = 1;
                 con = objIntrnetConnection.isConnectingToInternet();
                 if (con) {
                    showPopup();
                     // Constructing the task runs its field initializers here on the UI thread,
                     // capturing the filters as they are at the moment of the click.
                     AsynFetchPaymentDueDetails ser = new AsynFetchPaymentDueDetails();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        ser.execute();
                    }
                } else {
                    MainActivity.showSnackbar("Please check your internet connection." ,"RETRY");
                 }
                 Ry_ViewDetails.setVisibility(View.VISIBLE);
                 Ry_AddNew.setVisibility(View.GONE);
                 btnImagBack.setVisibility(View.VISIBLE);
             }
        }
         else if (v.getId() == R.id.btnSend) {
             // Send lives in the bar that saveBillOrderId hides while no ID is collected.
             con = objIntrnetConnection.isConnectingToInternet();
             if (con) {
                 showPopup1();
                 AsynFetchSendPaymentDues fsp = new  AsynFetchSendPaymentDues();
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                     fsp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 } else {
                     fsp.execute();
                 }
             } else {
                 MainActivity.showSnackbar("Please check your internet connection." ,"RETRY");
             }

        } else if (v.getId() == R.id.btnImgHome) {
             if (mainActivity != null) {
                 mainActivity.selectItem(AppController.displayView_Home);
             }
        }
        else if (v.getId() == R.id.btnImagBack) {
            // Hides the soft keyboard before switching panels or leaving the screen.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

             if (mainActivity != null) {
                 // After a search, Back only returns to the form and resets the flag; a second
                 // Back takes the other branch.
                 if(tempBackButton ==1 )
                 {
                     tempBackButton=0;

                     Ry_ViewDetails.setVisibility(View.GONE);
                     Ry_Send_Add_buttons.setVisibility(View.GONE);
                     Ry_AddNew.setVisibility(View.VISIBLE);
                 }
                 else
                 {
                     mainActivity.redirectToAppointmentDetails(6);
                 }
             }


        } else if (v.getId() == R.id.btnCancel) {
             if (mainActivity != null) {
                 // Returns to the search form without touching the collected IDs.
                 Ry_ViewDetails.setVisibility(View.GONE);
                 Ry_AddNew.setVisibility(View.VISIBLE);
                 Ry_Send_Add_buttons.setVisibility(View.GONE);
             }

         } else if (v.getId() == R.id.btnClear) {
             if (mainActivity != null) {
                 // Writes back the stored picker values, which are today's date until a date is
                 // picked and the picked dates afterwards.
                 txtPaymentFrom.setText(CastDate(day+"/"+(month+1)+"/"+year));
                 txtPaymentTo.setText(CastDate(day1+"/"+(month1+1)+"/"+year1));
                 txtPatientName.setText("");
                 txtBillNumber.setText("");

                 // Selects the entry whose code is "0", which is the "--Select--" placeholder in
                 // both spinners.
                 spnCategoryType.setSelection(dtCategoryType.getIndexBasedOnValue("0"));
                 spnPaymentStatusr.setSelection(dtPaymentStatus.getIndexBasedOnValue("0"));
             }

        }
    }

    /**
     * Stores the pick so the next dialog reopens on it and Clear restores it; selectedMonth is
     * zero-based, hence month+1 in the text.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when a date is picked, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            dayString = String.valueOf(day);
            monthString = String.valueOf(month + 1);
            yearString = String.valueOf(year);
            txtPaymentFrom.setText(CastDate(day+"/"+(month+1)+"/"+year));

        }
    };

    /**
     * Same as the from-date listener, for the to-date fields.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        // when a date is picked, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            year1 = selectedYear;
            month1 = selectedMonth;
            day1 = selectedDay;

            day1String = String.valueOf(day1);
            month1String = String.valueOf(month1 + 1);
            year1String = String.valueOf(year1);
            txtPaymentTo.setText(CastDate(day1+"/"+(month1+1)+"/"+year1));
        }
    };

    /**
     * Splits on "/" and zero-pads day and month to two digits, leaving the year as parsed: "7/12/"
     * plus a year becomes "07/12/" plus that year. Already padded input comes back the same, since
     * parseInt reads "07" as 7. Input with fewer than three parts is returned unchanged; a
     * non-numeric part throws NumberFormatException.
     */
    public String CastDate(String date) {
        String ResultDate = date;
        if(date.split("/").length > 2) {

            int day = Integer.parseInt(date.split("/")[0]);
            int month = Integer.parseInt(date.split("/")[1]);
            int year = Integer.parseInt(date.split("/")[2]);

            // The padded month is built first, then the day is placed in front of it.
            if (month < 10) {
                ResultDate = "0" + month;
            } else {
                ResultDate = "" + month;
            }

            if (day < 10) {
                ResultDate = "0" + day + "/" + ResultDate + "/" + year;
            } else {
                ResultDate = day + "/" + ResultDate + "/" + year;
            }
        }
        return ResultDate;
    }


    /**
     * Called on the UI thread by the search task; stores the results, rebuilds the rows with check
     * state 1, and always ends by hiding the progress dialog.
     */
    private void loadPaymentDueDetails(List<DcPaymentDueDetails> messageList)
    {
        try {
            if (mainActivity != null) {
                Context context = getActivity();
                LayoutInflater Maininflater = mainActivity.getLayoutInflater();
                ViewGroup Maincontainer = (ViewGroup) getView().findViewById(android.R.id.content);
                // A new list, so the stored results do not share the list object returned by the
                // web call.
                paymentDueList = new ArrayList<>(messageList);
                ResultContainer.removeAllViews();
                for (int i = 0; i < messageList.size(); i++) {
                    Ry_Send_Add_buttons.setVisibility(View.GONE);
                    PaymentDue_Detailas detailas = new PaymentDue_Detailas();
                    View addView = detailas.getViewBlock(Maininflater, Maincontainer, messageList.get(i), i, this, context, 1);
                    ResultContainer.addView(addView);
                }

            }

            // An empty result leaves a single bold "No records found" line in the container
            // instead of rows.
            if (messageList.size() == 0) {
                if (mainActivity != null) {
                    Ry_Send_Add_buttons.setVisibility(View.GONE);
                    TextView text = new TextView(mainActivity);
                    text.setText("No records found");
                    text.setTypeface(text.getTypeface(), Typeface.BOLD);
                    text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
                    ResultContainer.addView(text);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

            // Placed outside the try so the dialog is dismissed even when building the rows threw;
            // the zero-delay Timer runs hidePopup on the Timer's own thread, not on the UI thread.
            long delayInMillis = 0;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    hidePopup();
                }
            }, delayInMillis);


    }


    //Collecting multiple BillOrderId checkListItems  [0= clean; 1= Add; 2=Remove]
    public void saveBillOrderId(String BillOrderID,int tempIntialized) {


        // Mode 1 appends with no separator, so "12" then "3" give "123"; mode 2 removes every
        // occurrence of the given text, so removing "3" from "123" leaves "12". Any other mode
        // leaves the string as it is but still refreshes the bar.
        if (tempIntialized == 0) {
            tempBillOrderID = "";
        } else if (tempIntialized == 1) {
            tempBillOrderID = tempBillOrderID + (BillOrderID);
        } else if (tempIntialized == 2) {
            tempBillOrderID = tempBillOrderID.replace(BillOrderID, "");
        }

        // The Send/Cancel bar is visible exactly while some text is collected.
        if (tempBillOrderID.equals("")) {
            Ry_Send_Cancel_buttons.setVisibility(View.GONE);
        } else {
            Ry_Send_Cancel_buttons.setVisibility(View.VISIBLE);
        }

    }

    //Converting a dd/MM/yyyy date to yyyy-MM-dd
    private String  getTimeSlotFromClockPicker(String changeDate)
    {
        // Reads the dd/MM/yyyy text that CastDate writes and re-emits it as yyyy-MM-dd for the web
        // call; a ParseException is printed and not rethrown.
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
     * Fetches patient-name suggestions for the current prefix and installs them as the dropdown of
     * the patient name field.
     */
    public class AsyAutoCompletePatientName extends AsyncTask<Void, Void, Void> {
        GenericData objdc;

        @Override
        protected Void doInBackground(Void... params) {

            // This reads PrefixTextPatient when the task runs, which holds whatever text was
            // typed most recently.
            objdc = WebServiceAccess.invokeGetAutoCompletePatientName(PrefixTextPatient,OrganizationID);
            dtPatientName = objdc;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Both branches replace the suggestions with the returned names; the only difference
            // is the toast, shown when the value "0" sits at index 0.
            if (objdc.getIndexBasedOnValue("0")!=0) {


                addItemsOnSpinner(objdc.getNames());


            } else {
                addItemsOnSpinner(objdc.getNames());
                Toast.makeText(mainActivity,
                        "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }

        // Method to set the suggestions of the patient name field
        private void addItemsOnSpinner(String[] Names) {

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_item,
                    Names);
            txtPatientName.setAdapter(dataAdapter);
        }
    }

    /**
     * Its field initializers read the form when the task is constructed, converting both dates to
     * yyyy-MM-dd and each spinner label to its paired code, so "Inpatient" is sent as "3".
     */
    public class AsynFetchPaymentDueDetails extends AsyncTask<Void, Void, Void> {
        List<DcPaymentDueDetails> obj;

        String FromDate=  getTimeSlotFromClockPicker(txtPaymentFrom.getText().toString());
        String ToDate    =  getTimeSlotFromClockPicker(txtPaymentTo.getText().toString());

        String PattientName = txtPatientName.getText().toString();
        String BillNo = txtBillNumber.getText().toString();
        String InvoiceType = dtCategoryType.getValueBasedOnName(spnCategoryType.getSelectedItem().toString());
        String PaymentStatus = dtPaymentStatus.getValueBasedOnName(spnPaymentStatusr.getSelectedItem().toString());

        @Override
        protected Void doInBackground(Void... params) {
            obj = WebServiceAccess.invokeGetPaymentDuesDetails(FromDate,ToDate,OrganizationID,PattientName,BillNo,InvoiceType,PaymentStatus);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            // On a null result the dialog is hidden here directly, because loadPaymentDueDetails,
            // which otherwise hides it, is not called.
            if (obj != null) {
                loadPaymentDueDetails(obj);
            } else {
                hidePopup();
                Toast.makeText(mainActivity,
                        "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the collected bill IDs with the organization ID and name in one web call, then reports
     * the outcome.
     */
    public class AsynFetchSendPaymentDues extends AsyncTask<Void, Void, Void> {
        String objc;

        @Override
        protected Void doInBackground(Void... params) {
            // Read when the background step runs, so ticks changed between pressing Send and the
            // task starting are included.
            String Checkditems    =  tempBillOrderID;

            objc = WebServiceAccess.invokeSenfRemainderPaymentDues(Checkditems,OrganizationID,OrganizationName);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            hidePopup1();
            // An empty reply shows the generic error, "1" counts as success and returns to the
            // home screen, and any other reply shows a retry message.
            if (!objc.equals("")) {
                if(objc.equals("1")) {

                    if (mainActivity != null) {
                        Toast.makeText(mainActivity,
                                "Message sent successfully", Toast.LENGTH_LONG).show();
                        mainActivity.selectItem(AppController.displayView_Home);
                    }
                }else{
                    Toast.makeText(mainActivity,
                            "Error occured please try again later", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mainActivity,
                        "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
