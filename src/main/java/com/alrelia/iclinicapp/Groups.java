/*
 * A fragment that lists, searches, creates, updates and deletes the user's groups through web
 * service calls. It switches between two containers: LY_Container1 holds the search and result
 * list, and LY_Container2 holds the add/edit form. Click handlers and
 * redirectToGroupsForUpdateGroupDetails set the shared fields groupId, groupName,
 * groupDescription, isDelelte and SaveAndUpdate. The two AsyncTasks then read those fields in the
 * background. AsynBindGroups passes its list to loadGroupDetails, which builds one
 * View_Group_Details row per item, while AsynSaveGroupDetails reports the outcome and navigates to
 * dashboard item 11.
 */
package com.alrelia.iclinicapp;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcGroupDetails;
import classes.WebServiceAccess;

import custom.AppController;
import custom.ConsumeWebService;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Groups extends Fragment implements View.OnClickListener {
	private boolean con;
	/**
	 * groupId is "0" for list requests and Save mode, and holds the chosen row's id in Update and
	 * Delete mode. SaveAndUpdate is both the add button's caption and the word placed in the
	 * success toast. isDelelte is "1" only between opening a delete confirmation and answering No
	 * or completing the request.
	 */
	private String UserID, LoginID, groupDescription, OrganizationName,
			groupName, groupId, SaveAndUpdate = "Save", isDelelte = "0";
	private TextView txtbtnAddNewGroup, TVClose;
	private Button btnAddGroup, btnCancel, btnSearchGroup, btnYes, btnNo;
	private LinearLayout ResultContainer, LY_Container1, LY_Container2;
	private ProgressDialog ringProgressDialogPopup;
	private EditText txtAddGroupName, txtAddDescription, txtGroupName;
	private ImageButton ImgBtnBack;
	private Context ctx;
	private Dialog dialog;
	private InternetConnectionDectector objIntrnetConnection;
	private SessionManager objSession;
	/**
	 * 1 while the form container is visible and 0 while the list is visible; ImgBtnBack reads it
	 * to decide between closing the form and leaving for the home screen.
	 */
	private int backButton = 0;
	private MainActivity mainActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.groups, container, false);
		mainActivity = (MainActivity) getActivity();
		ctx=getActivity();
		objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
		objSession = new SessionManager(container.getContext());
		// Called before any request below is started, since both tasks go through
		// WebServiceAccess.
		ConsumeWebService.setHitURL(objSession);
		UserID = objSession.getUserID();
		LoginID = objSession.getLoginID();
		OrganizationName = objSession.getOrganizationName();
		ResultContainer = (LinearLayout) rootView.findViewById(R.id.ResultContainer);
		LY_Container1 = (LinearLayout) rootView.findViewById(R.id.LY_Container1);
		LY_Container2 = (LinearLayout) rootView.findViewById(R.id.LY_Container2);
		LY_Container1.setVisibility(View.VISIBLE);
		LY_Container2.setVisibility(View.GONE);
		txtbtnAddNewGroup = (TextView) rootView.findViewById(R.id.txtbtnAddNewGroup);
		txtbtnAddNewGroup.setOnClickListener(this);
		txtAddGroupName = (EditText) rootView.findViewById(R.id.txtAddGroupName);
		txtAddDescription = (EditText) rootView.findViewById(R.id.txtAddDescription);
		txtGroupName = (EditText) rootView.findViewById(R.id.txtGroupName);
		btnSearchGroup = (Button) rootView.findViewById(R.id.btnSearchGroup);
		btnSearchGroup.setOnClickListener(this);
		btnAddGroup = (Button) rootView.findViewById(R.id.btnAddGroup);
		btnAddGroup.setOnClickListener(this);
		btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		ImgBtnBack= (ImageButton) rootView.findViewById(R.id.ImgBtnBack);
		ImgBtnBack.setOnClickListener(this);
		if (!objSession.isLoggedIn()) {
			if(mainActivity!=null){
			Intent i = new Intent(mainActivity, Doctor_Userlogin.class);
			mainActivity.finish();
			startActivity(i);
			}
		}
		con = objIntrnetConnection.isConnectingToInternet();
		if (con) {
			// The first load sends id "0" with an empty name; a later search sends the same id
			// with the typed name.
			groupId = "0";
			groupName="";
			showPopup();
			// The popup shown just above is hidden by loadGroupDetails on a list result, or by
			// AsynBindGroups.onPostExecute when the result is null.
			AsynBindGroups ser = new AsynBindGroups();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API's available on Honeycomb +
				ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				ser.execute();
		} else 
			MainActivity.showSnackbar("Please check your internet connection.","RETRY");
		 return rootView;
	}
	public void showPopup() {
		 if(mainActivity!=null){
			// Cancelable, so the user can dismiss it with back while the request keeps running.
			ringProgressDialogPopup = ProgressDialog.show(mainActivity,"Please wait...", "Processing your request...", true);
			ringProgressDialogPopup.setCancelable(true);
		 }
	}
	/**
	 * Only the most recently shown dialog is dismissed; before the first showPopup the field is
	 * null and nothing happens.
	 */
	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}
	/**
	 * Receives one row's values. IsDelete "0" opens the form prefilled in Update mode. Any other
	 * value asks for confirmation, and Yes sends the save request with the flag "1". For example,
	 * ("Cardio", "Heart", "7", "1") shows the dialog, and Yes sends id 7, name Cardio, description
	 * Heart and flag 1.
	 */
	public void redirectToGroupsForUpdateGroupDetails(String textMessageGroupName,
			String description, String textMessageGroupID, String IsDelete) {
		groupId = textMessageGroupID;
		txtAddGroupName.setText(textMessageGroupName);
		txtAddDescription.setText(description);
		if (IsDelete.equals("0")) {
			isDelelte = "0";
			backButton=1;
			LY_Container1.setVisibility(View.GONE);
			LY_Container2.setVisibility(View.VISIBLE);
			SaveAndUpdate = "Update";
			btnAddGroup.setText(SaveAndUpdate);
		} else {
			isDelelte = "1";
			SaveAndUpdate = "Delete";
			// Read back from the fields just filled, so the delete request carries the row's name
			// and description.
			groupName = txtAddGroupName.getText().toString();
			groupDescription = txtAddDescription.getText().toString();
			dialog = new Dialog(ctx);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.yes_no_popup);
			btnYes = (Button) dialog.findViewById(R.id.btnYes);
			btnNo = (Button) dialog.findViewById(R.id.btnNo);
			TVClose = (TextView) dialog.findViewById(R.id.TVClose);
			TVClose.setText("Are you sure you want to delete?");
			dialog.show();
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Connectivity is checked again at tap time, because the dialog may have been
					// open for a while.
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						AsynSaveGroupDetails ser = new AsynSaveGroupDetails();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API's available on
															// Honeycomb +
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else
							ser.execute();
					} else 
						 MainActivity.showSnackbar("Please check your internet connection.","RETRY"); 
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Clearing the flag and the fields means a later Save does not carry the
					// abandoned delete.
					isDelelte = "0";
					txtAddGroupName.setText("");
					txtAddDescription.setText("");
				}
			});
		}
	}
	/**
	 * Rebuilds the result list from scratch. It clears the container and adds one row per item,
	 * passing the index and this fragment so that row actions can call back into
	 * redirectToGroupsForUpdateGroupDetails. An empty list adds a bold "No Groups Found" label
	 * instead. Exceptions are printed, and the popup is still hidden afterwards.
	 */
	private void loadGroupDetails(List<DcGroupDetails> GroupDetails) {
		try {
			Context context = null;
			 if (mainActivity != null) {
			      context = getActivity(); 
			      LayoutInflater Maininflater = mainActivity.getLayoutInflater();
			      ViewGroup Maincontainer = (ViewGroup) ResultContainer.findViewById(android.R.id.content);
			      ResultContainer.removeAllViews();		      
			      for (int i = 0; i < GroupDetails.size(); i++) {
			    	  View_Group_Details group_details = new View_Group_Details();
			    	  View addView = group_details.getViewBlock(Maininflater,Maincontainer,GroupDetails.get(i), i, Groups.this,context);
			    	  ResultContainer.addView(addView);
			      }
			    }
			if (GroupDetails.size() == 0) {
				if (mainActivity != null ) {
					TextView text = new TextView(mainActivity);
					text.setText("  No Groups Found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer.addView(text);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A zero delay makes the timer thread call hidePopup right away, after rendering has
		// finished or failed.
		long delayInMillis = 0;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hidePopup();
			}
		}, delayInMillis);
	}
	@Override
	public void onClick(View v) {
		// Switches to the form in Save mode; the fields keep any text left from earlier.
		if (v.getId() == R.id.txtbtnAddNewGroup) {
			if (mainActivity != null) {
				backButton=1;
				SaveAndUpdate = "Save";
				btnAddGroup.setText(SaveAndUpdate);
				LY_Container1.setVisibility(View.GONE);
				LY_Container2.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == R.id.btnAddGroup) {
			if (mainActivity != null) {
				// Save mode resets the id and the delete flag so a stale id from an earlier edit,
				// or a delete that did not go through, is not sent. Update mode keeps the id set by
				// redirectToGroupsForUpdateGroupDetails.
				if (SaveAndUpdate.equals("Save")){
					groupId = "0";
					isDelelte = "0";
				}
				// The name is checked before the description. Whitespace-only input counts as
				// empty, but the untrimmed text is what gets sent.
				if (txtAddGroupName.getText().toString().trim().equals("")) {
					Toast.makeText(mainActivity, "Please enter Group Name",Toast.LENGTH_LONG).show();
				} else if (txtAddDescription.getText().toString().trim().equals("")) {
					Toast.makeText(mainActivity, "Please enter Group Description",Toast.LENGTH_LONG).show();
				} else {
					groupName = txtAddGroupName.getText().toString();
					groupDescription = txtAddDescription.getText().toString();
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						showPopup();
						AsynSaveGroupDetails ser = new AsynSaveGroupDetails();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API's available on Honeycomb +
							ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else
							ser.execute();
					} else 
						MainActivity.showSnackbar("Please check your internet connection.","RETRY");
				}
			}
		} else if (v.getId() == R.id.btnCancel) {
			if (mainActivity != null) {
				// Resetting to list state, Save mode, id "0" and empty fields returns the screen
				// to its initial form state.
				backButton=0;
				SaveAndUpdate = "Save";
				groupId = "0";
				txtAddGroupName.setText("");
				txtAddDescription.setText("");
				LY_Container1.setVisibility(View.VISIBLE);
				LY_Container2.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.btnSearchGroup) {
			if (mainActivity != null) {
			// This check does not trim, so a lone space passes and is sent as the search name.
			if(txtGroupName.getText().toString().equals(""))
			{
				Toast.makeText(ctx, "Please enter Group Name", Toast.LENGTH_LONG).show();
			}else{
			groupId = "0";
			groupName = txtGroupName.getText().toString();
			con = objIntrnetConnection.isConnectingToInternet();
			if (con) {
				AsynBindGroups ser2 = new AsynBindGroups();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API's available on Honeycomb +
					ser2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					ser2.execute();
			} else 
				MainActivity.showSnackbar("Please check your internet connection.","RETRY");
			}
		}
		}else if(v.getId()==R.id.ImgBtnBack){  
			// From the list, the keyboard is hidden and the home item is selected. From the form,
			// only the list is shown again, and the fields and mode stay as they were.
			if(backButton==0){
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
			mainActivity.selectItem(AppController.displayView_Home);
			}
			else{
				LY_Container1.setVisibility(View.VISIBLE);
				LY_Container2.setVisibility(View.GONE);
				backButton=0;
			}
		}
	}
	/*   ****Aynchronous task to Save/Update Group Details****   */
	public class AsynSaveGroupDetails extends AsyncTask<Void, Void, Void> {
		/**
		 * The service reply as a string: a value of 1 or more counts as success, any smaller
		 * number shows an error, and an empty string shows the generic failure toast. For example,
		 * "3" in Update mode shows "Details Update Successfully".
		 */
		String objectResult;
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and reads the shared fields that the click handler set
			// before execute.
			objectResult = WebServiceAccess.invokeCreateGroupDetails(groupId,groupName, groupDescription, UserID, isDelelte);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (!objectResult.equals("")) {
				if (Integer.parseInt(objectResult) >= 1) {
					if (mainActivity != null) {
						Toast.makeText(mainActivity,"Details " + SaveAndUpdate + " Successfully",Toast.LENGTH_LONG).show();
						// Item 11 is the groups index listed in the home dashboard's item
						// numbering.
						mainActivity.selectItemOnHomeDashBoard(11);
					}
				} else
					Toast.makeText(mainActivity,"Error occurred please try again later",Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(mainActivity,"Something went wrong. Please try again",Toast.LENGTH_LONG).show();
		}
	}
	
	/* *****Aynchronous Task to Fetch List of groups***** */
	public class AsynBindGroups extends AsyncTask<Void, Void, Void> {
		/**
		 * A null list means the request failed, while an empty list produces the "No Groups Found"
		 * label.
		 */
		List<DcGroupDetails> objGroupDetails;
		@Override
		protected Void doInBackground(Void... params) {
			objGroupDetails = WebServiceAccess.getGroupName(UserID, groupId,groupName);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (objGroupDetails != null) {
				loadGroupDetails(objGroupDetails);
			} else {
				hidePopup();
				Toast.makeText(getActivity(),"Something went wrong. Please try again", Toast.LENGTH_LONG).show();
			}
		}
	}
}
