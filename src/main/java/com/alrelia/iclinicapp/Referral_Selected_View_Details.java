/*
 * Shows one referral's details, lets the user choose a new status and send it, and lists the
 * referral's attachments, showing one as a zoomable image on request. The referral comes in
 * through the constructor and is read back from the fragment arguments in onCreateView, which
 * fills the text views and starts two background fetches, one for attachments and one for the
 * status list. The status list kept in dtStatusList both fills and preselects the spinner, and
 * later maps the chosen status name to its ID when Update is pressed.
 * redirectToReferral_Selected_View_Details builds a download URL from a file path, fetches it off
 * the main thread and hands the decoded bitmap to Zoom_Dialog. The background tasks pass their
 * results back through the shared fields dtAttachment, dtStatusList and bitmap1.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcReferralDetails;
import classes.WebServiceAccess;

import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;
import custom.UrlSetting;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Referral_Selected_View_Details extends Fragment implements
		View.OnClickListener {
	private MainActivity mainActivity;
	private InternetConnectionDectector objIntrnetConnection;
	/**
	 * Result of the latest connectivity check; it is refreshed before each network action rather
	 * than trusted from an earlier one.
	 */
	private boolean con;
	private TextView tvPhone, tvPatientName, tvReferredDate, tvReferredBY,
			tvReferredPhone, tvReferralCondition, tvReferralReason;
	/**
	 * Set on background threads by the two fetch tasks; each task's onPostExecute checks the
	 * other's field to decide whether to dismiss the shared dialog.
	 */
	private GenericData dtAttachment;
	private GenericData dtStatusList;
	private ProgressDialog ringProgressDialogPopup;
	private LinearLayout ResultContainer;
	private Context ctx;

	private Spinner spnStatus;
	private Button btnUpdate, btnClose;
	/**
	 * Set in onClick just before AsynUpdateReferral starts, and read by that task as the values to
	 * send.
	 */
	private String ReferralStatus, ReferralStatusID;
	private ImageButton ImgBtnBack;
	private SessionManager sessionManager;
	/**
	 * download_file_path is written by getDownloadPath and read by AsyDownloadFile, so it must be
	 * set before that task starts.
	 */
	private String HitFlag, download_file_path;

	Zoom_Dialog zoom;
	/**
	 * Reset to null at the start of each download, so a failed download shows the error toast
	 * rather than an older image.
	 */
	private Bitmap bitmap1;

	private LinearLayout LY_remarks;
	private EditText txt_remarks;
	private TextView txtAdditionalRemarks, txtAttachment;

	DcReferralDetails dcReferralDetails;

	/**
	 * Keeps the referral in the field and also as a Serializable argument under
	 * "dcReferralDetails", the key onCreateView reads back.
	 */
	@SuppressLint("ValidFragment")
	public Referral_Selected_View_Details(DcReferralDetails referralBean) {
		this.dcReferralDetails = referralBean;
		Bundle args = new Bundle();
		args.putSerializable("dcReferralDetails", referralBean);
		setArguments(args);
	}

	/**
	 * Needed so the framework can recreate the fragment; the referral then comes only from the
	 * saved arguments.
	 */
	public Referral_Selected_View_Details() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.referral_select_view_details, container, false);
		mainActivity = (MainActivity) getActivity();
		ctx = getActivity();
		sessionManager = new SessionManager(ctx);

		objIntrnetConnection = new InternetConnectionDectector(rootView
				.getContext().getApplicationContext());

		tvReferredDate = (TextView) rootView
				.findViewById(R.id.tvReferredDate);
		tvReferredBY = (TextView) rootView.findViewById(R.id.tvReferredBY);
		tvReferredPhone = (TextView) rootView
				.findViewById(R.id.tvReferredPhone);
		tvPatientName = (TextView) rootView.findViewById(R.id.tvPatientName);
		tvPhone = (TextView) rootView.findViewById(R.id.tvPhone);
		tvReferralCondition = (TextView) rootView
				.findViewById(R.id.tvReferralCondition);
		tvReferralReason = (TextView) rootView
				.findViewById(R.id.tvReferralReason);
		txtAttachment = (TextView) rootView.findViewById(R.id.txtAttachment);

		LY_remarks = (LinearLayout) rootView.findViewById(R.id.LY_remarks);
		txtAdditionalRemarks = (TextView) rootView
				.findViewById(R.id.txtAdditionalRemarks);

		txt_remarks = (EditText) rootView.findViewById(R.id.txt_remarks);

		// The one-argument constructor keeps the referral in the arguments too, so an instance
		// that the system recreates with the empty constructor gets it back here.
		dcReferralDetails = (DcReferralDetails) getArguments().getSerializable("dcReferralDetails");
		tvReferredDate.setText(dcReferralDetails.ReferralDate);
		tvReferredBY.setText(dcReferralDetails.FromDoctorName);
		tvReferredPhone.setText(dcReferralDetails.ReferrarPhone);
		tvPatientName.setText(dcReferralDetails.PatientName);
		tvPhone.setText(dcReferralDetails.PatientPhoneNo);
		txtAdditionalRemarks.setText(dcReferralDetails.AdditionalRemarks);

		// The placeholder entries of the condition and reason pickers are shown as blank text
		// instead of their prompt wording.
		if (dcReferralDetails.NatureOFReferral.equals("--Select Condition--")) {
			tvReferralCondition.setText("");
		} else {
			tvReferralCondition.setText(dcReferralDetails.NatureOFReferral);
		}
		if (dcReferralDetails.PatientReasonForReferral
				.equals("--Select Reason--")) {
			tvReferralReason.setText("");
		} else {
			tvReferralReason
					.setText(dcReferralDetails.PatientReasonForReferral);
		}

		ImgBtnBack = (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
		ImgBtnBack.setOnClickListener(this);

		txtAttachment.setOnClickListener(this);

		spnStatus = (Spinner) rootView.findViewById(R.id.spnStatus);
		ResultContainer = (LinearLayout) rootView
				.findViewById(R.id.ResultContainer);
		btnUpdate = (Button) rootView.findViewById(R.id.btnUpdate);
		btnClose = (Button) rootView.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);

		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			// One dialog covers both fetches, and each task calls hidePopup when it finishes after
			// the other one's result is in, so the dialog stays until both have returned.
			showPopup();
			AsynFetchAttachmentDetails ser = new AsynFetchAttachmentDetails();
			// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
			// executor lets both fetches run at the same time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				ser.execute();

			AsynFetchStatusDetails ser1 = new AsynFetchStatusDetails();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				ser1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				ser1.execute();
		} else {
			MainActivity
					.showSnackbar("Please check your internet connection.",
							"RETRY");
		}

		// The remarks box appears only while the selected name, trimmed, is "Others", because in
		// that case its text is sent as the status.
		spnStatus
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						String checkSelection = spnStatus.getSelectedItem()
								.toString();
						if (spnStatus.getSelectedItem().toString().trim()
								.equals("Others")) {
							LY_remarks.setVisibility(View.VISIBLE);
						} else {
							LY_remarks.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		return rootView;
	}

	public void showPopup() {
		// Indeterminate dialog the user cannot cancel; each call overwrites the reference, and
		// hidePopup dismisses whichever dialog the field holds.
		ringProgressDialogPopup = ProgressDialog.show(getActivity(),
				"Please wait...", "processing your request...", true);
		ringProgressDialogPopup.setCancelable(false);
	}

	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ImgBtnBack) {
			if (mainActivity != null) {

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Hide the soft keyboard
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

				mainActivity.redirectToAppointmentDetails(9);
			}
		} else if (v.getId() == R.id.txtAttachment) {

		}
		else if (v.getId() == R.id.btnUpdate) {
			if (mainActivity != null) {
				con = objIntrnetConnection.isConnectingToInternet();
				if (con) {
					// The ID is looked up from the visible name before the name is changed below,
					// so picking "Others" and typing "Moved" sends the ID for "Others" with
					// "Moved" as the status text.
					ReferralStatus = spnStatus.getSelectedItem().toString();
					ReferralStatusID = dtStatusList
							.getValueBasedOnName(ReferralStatus);

					// The placeholder sends an empty status name, and "Others" with blank remarks
					// sends the word "Others" itself.
					if (ReferralStatus.equals("--Select Status--")) {
						ReferralStatus = "";
					} else if (ReferralStatus.trim().equals("Others")) {
						if (txt_remarks.getText().toString().equals("")) {
							ReferralStatus = "Others";
						} else {
							ReferralStatus = txt_remarks.getText().toString();
						}
					}

					showPopup();
					AsynUpdateReferral ser = new AsynUpdateReferral();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						ser.execute();

				} else {
					MainActivity
							.showSnackbar(
									"Please check your internet connection.",
									"RETRY");
				}
			}
		} else if (v.getId() == R.id.btnClose) {
			if (mainActivity != null) {
				mainActivity.redirectToAppointmentDetails(12);
			}
		}
	}

	public void redirectToReferral_Selected_View_Details(String path,
			String name) {

		// The path must be built first, since Zoom_Dialog is given download_file_path when it is
		// created.
		getDownloadPath(path);
		zoom = new Zoom_Dialog(ctx, this, download_file_path, name);
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			showPopup();
			AsyDownloadFile se = new AsyDownloadFile();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				se.execute();

		} else {
			MainActivity
					.showSnackbar("Please check your internet connection.",
							"RETRY");
		}

	}

	/**
	 * Builds the base URL for the session's URL flag plus an FP query parameter that holds the
	 * form-encoded path, so "a b.jpg" becomes "?FP=a+b.jpg".
	 */
	private void getDownloadPath(String url_name) {
		HitFlag = sessionManager.getURLflag();
		download_file_path = UrlSetting.getDownloadFileUrl(HitFlag) + "?FP=";
		download_file_path += URLEncoder.encode(url_name);

	}

	@SuppressLint("NewApi")
	class AsyDownloadFile extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = null;
			bitmap1 = null;
			try {
				URL u = new URL(download_file_path);
				URLConnection con = u.openConnection();
				HttpURLConnection http = (HttpURLConnection) con;
				http.setAllowUserInteraction(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestMethod("GET");
				http.connect();
				// Only a 200 reply opens the stream; a bad URL or an I/O error is caught and
				// leaves bitmap1 null, which onPostExecute reports with a toast.
				if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = http.getInputStream();
				}
				bitmap1 = BitmapFactory.decodeStream(is);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (bitmap1 != null)
				zoom.showDilogBox(bitmap1);
			else
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends the referral's request ID with the chosen status ID and status text; onPostExecute
	 * treats only the reply "1" as success.
	 */
	public class AsynUpdateReferral extends AsyncTask<Void, Void, Void> {

		String obj;

		@Override
		protected Void doInBackground(Void... params) {

			obj = WebServiceAccess
					.invokeUpdateReferral(
							dcReferralDetails.ReferralRequestID,
							ReferralStatusID, ReferralStatus);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			// An empty reply and any reply other than "1" both show the same error toast and keep
			// the user on this screen; success returns to list screen 12.
			if (!obj.equals("")) {
				if (obj.equals("1")) {
					Toast.makeText(mainActivity,
							"Referral Updated Successfully", Toast.LENGTH_LONG)
							.show();
					mainActivity.redirectToAppointmentDetails(12);
				} else {
					Toast.makeText(mainActivity,
							"Something went wrong please try again letter",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mainActivity,
						"Something went wrong please try again letter",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads status names and values into dtStatusList, then fills the spinner on the main thread
	 * and preselects the referral's current status.
	 */
	@SuppressLint("NewApi")
	private class AsynFetchStatusDetails extends AsyncTask<Void, Void, Void> {
		GenericData objdc;

		@Override
		protected Void doInBackground(Void... params) {
			objdc = WebServiceAccess.invokeStatusDetails();
			dtStatusList = objdc;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dtAttachment != null)
				hidePopup();
			// The screen may be gone by now (rotated or left); its views are then not filled.
			if (getView() == null)
				return;

			// The spinner is filled in both branches; a list of one name or fewer also shows an
			// error toast.
			if (objdc.getNames().length > 1) {
				addItemsOnSpinner(objdc.getNames());
			} else {
				addItemsOnSpinner(objdc.getNames());
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}

		private void addItemsOnSpinner(String[] Names) {

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < Names.length; i++) {
				list.add(Names[i]);
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item, list);

			spnStatus.setAdapter(dataAdapter);
			// Preselects the referral's stored status by finding its ID in the list just loaded.
			spnStatus.setSelection(dtStatusList
					.getIndexBasedOnValue(dcReferralDetails.ReferralStatusID));

			// For status ID "5" the remarks box is opened and prefilled with the stored status
			// text, since that text may be custom remarks.
			if (dcReferralDetails.ReferralStatusID.equals("5")) {
				LY_remarks.setVisibility(View.VISIBLE);
				txt_remarks.setText(dcReferralDetails.ReferralStatus);
			}

		}
	}

	/**
	 * Fetches the attachments for the referral's CommRecipientID into dtAttachment, then builds
	 * one row per attachment.
	 */
	public class AsynFetchAttachmentDetails extends
			AsyncTask<Void, Void, Void> {
		GenericData objAttachments;

		@Override
		protected Void doInBackground(Void... params) {
			objAttachments = WebServiceAccess
					.GetAttachmentDetails(dcReferralDetails.CommRecipientID);
			dtAttachment = objAttachments;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dtStatusList != null)
				hidePopup();
			if (getView() == null)
				return;
			// A reply whose empty-named entry maps to "0" counts as a failure; otherwise the names
			// and values are turned into rows.
			if (!objAttachments.getValueBasedOnName("").equals("0")) {
				loadReferralAttachments(objAttachments.getNames(),
						objAttachments.getValues());
			} else {
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Builds rows from paired arrays, so Names and Values must have the same length; each row gets
	 * its index and this fragment from ReferralMultipleImages.
	 */
	private void loadReferralAttachments(String[] Names, String[] Values) {
		if (mainActivity != null) {
			Context context = getActivity();
			LayoutInflater Maininflater = mainActivity.getLayoutInflater();
			ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
					android.R.id.content);
			// Clearing first stops a repeated load from adding a second copy of the rows.
			ResultContainer.removeAllViews();
			for (int i = 0; i < Names.length; i++) {
				ReferralMultipleImages referralMultipleImages = new ReferralMultipleImages();
				View addView = referralMultipleImages.getViewBlock(
						Maininflater, Maincontainer, Names[i], Values[i], i,
						this, context);
				ResultContainer.addView(addView);
			}
		}

		// With no names, a bold "No Attachments" label takes the place of the rows.
		if (Names.length == 0) {
			TextView text = new TextView(mainActivity);
			text.setText("No Attachments");
			text.setTypeface(text.getTypeface(), Typeface.BOLD);
			text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
			ResultContainer.addView(text);
		}
	}

}
