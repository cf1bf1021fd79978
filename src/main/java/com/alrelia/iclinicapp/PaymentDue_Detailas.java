/*
 * Builds one row view for a list of payment dues and handles that row's actions. getViewBlock
 * inflates the row layout, fills its text fields from a DcPaymentDueDetails record and wires up a
 * selection check box, a call button and a message button. Selection changes go back to the owning
 * PaymentDues through saveBillOrderId as a comma-terminated invoice ID plus a numeric flag. The
 * message dialog's send button calls sendMsg, which stores the phone and text in fields, shows a
 * progress dialog and starts AsynTaskSendMessage; that task reads those fields in the background
 * and hides the progress dialog when it finishes. The view fields are reassigned on every
 * getViewBlock call, so they refer to the most recently built row.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcPaymentDueDetails;
import classes.WebServiceAccess;

public class PaymentDue_Detailas {

    private LayoutInflater inflater1;
    private ViewGroup container1;
    private Context ctx;
    private DcPaymentDueDetails dcPaymentDueDetails1;
    private PaymentDues paymentDues1;
    private String tempBillOrderID = "";
    /**
     * Flag passed with each saveBillOrderId call: 1 when the row is selected, 2 when a click
     * clears it, and 0 when checkState 3 resets it.
     */
    private int tempIntialized = 0;
    /**
     * Invoice ID with a trailing comma, so invoice 45 becomes "45,".
     */
    private String BillOrderID;

    private ImageButton imgbtnMessageSend, imgbtnCall;

    private ProgressDialog ringProgressDialogPopup;

    private EditText txtMessage;
    private TextView txtName;
    private Button btnSend, btnCancel;

    private TextView txtPatientName, txtCategory, txtPaymentDate, txtTotalAmount,
            txtPaidAmount, txtDiscountAmount, txtDueAmount, txtPaymentStatus, txtMobileNumner;
    private Dialog dialog;

    private CheckBox checkBox1;
    /**
     * These carry the recipient and text from sendMsg to the background task, and they are set
     * before the task starts.
     */
    private String phone, messageText;

    /**
     * checkState is a selection mode: 2 pre-checks the row and registers its invoice, 3 clears it and
     * sends an empty ID. Any other value leaves the check box as inflated.
     */
    public View getViewBlock(LayoutInflater maininflater, ViewGroup maincontainer, final DcPaymentDueDetails dcPaymentDueDetails, int position,
                             PaymentDues paymentDues, Context context, int checkState) {

        inflater1 = maininflater;
        container1 = maincontainer;
        dcPaymentDueDetails1 = dcPaymentDueDetails;
        ctx = context;
        paymentDues1 = paymentDues;

        // attachToRoot is false, so the container supplies layout parameters but the caller must
        // add the returned view itself.
        final View addview = maininflater.inflate(R.layout.paymentdue_details, maincontainer, false);

        checkBox1 = (CheckBox) addview.findViewById(R.id.checkBox1);

        txtPatientName = (TextView) addview.findViewById(R.id.txtPatientName);
        txtCategory = (TextView) addview.findViewById(R.id.txtCategory);
        txtPaymentDate = (TextView) addview.findViewById(R.id.txtPaymentDate);
        txtTotalAmount = (TextView) addview.findViewById(R.id.txtTotalAmount);
        txtPaidAmount = (TextView) addview.findViewById(R.id.txtPaidAmount);
        txtDiscountAmount = (TextView) addview.findViewById(R.id.txtDiscountAmount);
        txtDueAmount = (TextView) addview.findViewById(R.id.txtDueAmount);
        txtPaymentStatus = (TextView) addview.findViewById(R.id.txtPaymentStatus);
        txtMobileNumner = (TextView) addview.findViewById(R.id.txtMobileNumner);

        imgbtnCall = (ImageButton) addview.findViewById(R.id.imgbtnCall);
        imgbtnMessageSend = (ImageButton) addview.findViewById(R.id.imgbtnMessageSend);

        txtPatientName.setText(dcPaymentDueDetails.PatientName);
        txtCategory.setText(dcPaymentDueDetails.InvoiceTypeID);
        txtPaymentDate.setText(dcPaymentDueDetails.BillingDate);
        txtTotalAmount.setText(dcPaymentDueDetails.NetAmount);
        txtPaidAmount.setText(dcPaymentDueDetails.AmountPaid);
        txtDiscountAmount.setText(dcPaymentDueDetails.DiscountAmount);
        txtDueAmount.setText(dcPaymentDueDetails.DueAmountPayment);
        txtPaymentStatus.setText(dcPaymentDueDetails.PaymentStatus);
        txtMobileNumner.setText(dcPaymentDueDetails.PhoneNumber);

        if (checkState == 2) {
            checkBox1.setChecked(true);
            BillOrderID = dcPaymentDueDetails.InvoiceID + ",";
            tempIntialized = 1;
            // The pre-checked row is registered at build time, so the owner learns of it without
            // any click.
            paymentDues1.saveBillOrderId(BillOrderID, tempIntialized);
        }
        if (checkState == 3) {
            tempIntialized = 0;
            checkBox1.setChecked(false);
            tempBillOrderID = "";
            paymentDues1.saveBillOrderId(tempBillOrderID, tempIntialized);
        }

        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = ((CheckBox) v).isChecked();


                // The click listener runs after the box has toggled, so checked is the new state.
                // Both branches send the same ID, and only the flag (1 or 2) tells the owner which
                // way it went.
                if (checked) {
                    BillOrderID = dcPaymentDueDetails.InvoiceID + ",";
                    tempIntialized = 1;
                    paymentDues1.saveBillOrderId(BillOrderID, tempIntialized);
                } else {
                    BillOrderID = dcPaymentDueDetails.InvoiceID + ",";
                    tempIntialized = 2;
                    paymentDues1.saveBillOrderId(BillOrderID, tempIntialized);
                }

            }
        });


        imgbtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the displayed text. Exactly 10 characters, such as
                // 9876543210, is dialed as tel:+919876543210. A longer string, such as
                // +919876543210 (13 characters), is dialed unchanged, and anything shorter does
                // nothing.
                String phNo = txtMobileNumner.getText().toString();
                try {
                    if (phNo.length() == 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + "+91" + phNo));
                        // ACTION_CALL needs the CALL_PHONE permission, and in this branch the call
                        // starts only when it is granted; otherwise the click does nothing.
                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            txtMobileNumner.getContext().startActivity(callIntent);
                        }
                    } else if (phNo.length() >= 10) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + phNo));
                        txtMobileNumner.getContext().startActivity(callIntent);
                    }
                } catch (Exception e) {
                }
            }
        });

        imgbtnMessageSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog and rebinds the dialog's view fields to it.
                dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.message_dialogbox);

                txtName = (TextView) dialog.findViewById(R.id.txtName);
                txtMessage = (EditText) dialog.findViewById(R.id.txtMessage);
                btnSend = (Button) dialog.findViewById(R.id.btnSend);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

                txtName.setText(dcPaymentDueDetails.PatientName);

                dialog.show();

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String MessageText = txtMessage.getText().toString();

                        // Input that is empty or only whitespace gets a toast, and the dialog
                        // stays open so the user can type.
                        if (MessageText.trim().equals("")) {
                            Toast.makeText(ctx, "Please enter message", Toast.LENGTH_LONG).show();
                        } else {
                            // The message goes to the record's PhoneNumber rather than the
                            // displayed text. The dialog closes at once, and the result comes
                            // later as a toast from the task.
                            sendMsg(dcPaymentDueDetails.PhoneNumber, MessageText);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });


        return addview;
    }

    /**
     * The progress dialog appears only after getViewBlock has set ctx. It is indeterminate, and
     * the user can cancel it with back.
     */
    public void showPopup() {
        if (ctx != null) {
            ringProgressDialogPopup = ProgressDialog.show(ctx, "Please wait...", "Loading details...", true);
            ringProgressDialogPopup.setCancelable(true);
        }
    }

    /**
     * This is safe to call before any popup has been shown, because it then does nothing.
     */
    public void hidePopup() {
        if (ringProgressDialogPopup != null)
            ringProgressDialogPopup.dismiss();
    }


    private void sendMsg(String phone1, String messageText) {
        phone = phone1;
        this.messageText = messageText;
        showPopup();

        AsynTaskSendMessage msg = new AsynTaskSendMessage();
        // From API 11 onward, the thread pool executor is used so this send does not queue behind
        // other AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            msg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            msg.execute(new Void[0]);
        }
    }


    public class AsynTaskSendMessage extends AsyncTask<Void, Void, Void> {
        String objStatus;

        @Override
        protected Void doInBackground(Void... params) {
            String Country = "India";
            // The country is fixed, and the phone and text come from the fields set in sendMsg.
            objStatus = WebServiceAccess.invokeSendMessage(Country, phone, messageText);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed first, so it closes whatever the outcome.
            hidePopup();

            // An empty status counts as failure. Otherwise it is parsed as an integer: a positive
            // value such as "1" reports success, while "0" or a negative value reports failure.
            if (!objStatus.equals("")) {
                int resultStatus = Integer.parseInt(objStatus);

                if (resultStatus <= 0) {
                    Toast t = Toast.makeText(ctx, "Something went wrong, please try again later", Toast.LENGTH_LONG);
                    t.show();
                } else {
                    Toast t = Toast.makeText(ctx, "Message sent successfully", Toast.LENGTH_LONG);
                    t.show();
                }
            } else {
                Toast.makeText(ctx, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

}
