package com.alrelia.iclinicapp;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAnnouncement;
import classes.DcAnnouncementGroupDetails;
import classes.WebServiceAccess;
import custom.GenericData;
import java.util.ArrayList;
import java.util.List;

/**
 * This screen searches for patients, builds the recipient list and sends announcements through
 * WebServiceAccess. Each network call runs in its own AsyncTask, and onPostExecute updates the
 * views.
 */
public class Announcements extends Fragment implements View.OnClickListener {

	private ImageButton ImgBtnBack;
	private ImageButton ImgBtnBackHome;
	private int tempBackButton;

	private EditText txtFromAge;
	private EditText txtToAge;

	GenericData dtCampaignName;
	private EditText txtFirstName;
	private EditText txtLastName;
	private CheckBox RbMail;
	private CheckBox RbFemail;
	private LinearLayout Ly_RadioButton;
	private RelativeLayout Rl_SendToSelectedPatients;
	private RelativeLayout RlResultContainer;
	private RelativeLayout Rl_SendToAll;
	private AutoCompleteTextView txtCampaignName;
	private String tempGroupID = "";

	private EditText txtEventDate;
	private EditText txtEventTime;
	String tempDay = "";
	String Day1 = "";
	String Day2 = "";
	String Day3 = "";

	private EditText txtMessage;
	private String tempGender = "0";

	private String UserID;
	private String OrganizationID;
	private String OrganizationName;
	private TextView btnViewSendToAll;
	private String flag;
	private String CampaignID;
	private String CampaignName;
	private TextView txtPatientCount;
	private String savetempPatientID2;
	private String tempPatientID = "";
	private CheckBox chk_chkSelectAll;
	private int chkpatientCount = 0;
	private int tempchkpatientCount;
	private TextView textViewSelectAll;
	List<DcAnnouncement> announcementList;
	List<DcAnnouncement> announcementList1;

	List<DcAnnouncement> objcAllPatients;
	List<DcAnnouncement> objcSeleltedPatients;
	int lastIndexAllPatients = 0;
	boolean flagRemooveAllPatients = false;
	private int tempSelectedCheckBox = 1;

	private Context ctx;
	private int sendToContactsIs = 1;
	private GenericData objGenericState;
	private String temSaveSelectedContacts = "";
	private MainActivity mainActivity;

	public class AsyCampaignNameWebservice extends AsyncTask<Void, Void, Void> {
		GenericData objdc;

		@Override
		protected Void doInBackground(Void... params) {
			objdc = WebServiceAccess.invokeGetCampaignName(OrganizationID);
			// This is stored on the fragment from the background thread so later code can look up
			// campaigns by name.
			dtCampaignName = objdc;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The adapter is filled in both branches, so the field always gets whatever names came
			// back; only the error toast differs.
			if (objdc.getIndexBasedOnValue("0") != 0) {
				addItemsOnSpinner(objdc.getNames());
			} else {
				addItemsOnSpinner(objdc.getNames());
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}

		private void addItemsOnSpinner(String[] Names) {
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item, Names);
			txtCampaignName.setAdapter(dataAdapter);
		}
	}

	public class AsynFetchSendToSelectedContacts extends
			AsyncTask<Void, Void, Void> {
		String objc;
		/**
		 * The date, time and message are read from the views when the task is constructed on the
		 * UI thread, so the send uses the values shown at that moment and doInBackground never
		 * touches a view.
		 */
		String EventDate = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());
		String EvetTime = txtEventTime.getText().toString();
		String Message = txtMessage.getText().toString();


		@Override
		protected Void doInBackground(Void... params) {
			String GroupNames = "";
			String Checkeditems = temSaveSelectedContacts;
			objc = WebServiceAccess.invokeSendAnnouncementToSelectedContacts(
					OrganizationID, OrganizationName, CampaignName, CampaignID,
					EventDate, EvetTime, Message, tempDay, Day1, Day2, Day3,
					GroupNames, UserID, Checkeditems, flag);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup1();
			// A reply of "1" means the message was sent; an empty or any other reply gets the same
			// generic error.
			if (!objc.equals("")) {
				if (objc.equals("1")) {
					if (mainActivity != null) {
						Toast.makeText(mainActivity, "Message sent successfully",
								Toast.LENGTH_LONG).show();
						mainActivity.selectItem(0);
					}
				} else {
					Toast.makeText(mainActivity,
							"Something went wrong. Please try again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public class AsynFetchSendDetails extends AsyncTask<Void, Void, Void> {
		String objc;
		/**
		 * The fields are captured at construction, as in AsynFetchSendToSelectedContacts, so the
		 * background thread works only on these copies.
		 */
		String EventDate = getTimeSlotFromClockPicker(txtEventDate.getText()
				.toString());
		String EvetTime = txtEventTime.getText().toString();
		String Message = txtMessage.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hidePopup1();
			// The popup is closed and the main screen shown before the request starts, so the
			// outcome is reported only by a toast on mainActivity.
			mainActivity.selectItem(0);
		}

		@Override
		protected Void doInBackground(Void... params) {
			String GroupNames = "";
			String Checkeditems = "";
			if(sendToContactsIs == 2)
				Checkeditems = tempPatientID;
			else if(sendToContactsIs == 3)
				Checkeditems = tempPatientID;
			else
				Checkeditems = tempPatientID;
			objc = WebServiceAccess.invokeSendAnnouncementDetails(
					OrganizationID, OrganizationName, CampaignName, CampaignID,
					EventDate, EvetTime, Message, tempDay, Day1, Day2, Day3,
					GroupNames, UserID, Checkeditems, flag, sendToContactsIs);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!objc.equals("")) {
				if (objc.equals("1")) {
					if (mainActivity != null)
						Toast.makeText(mainActivity,
								"Message sent successfully", Toast.LENGTH_LONG)
								.show();
				} else {
					Toast.makeText(mainActivity,
							"Something went wrong. Please try again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mainActivity,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}

	}


	public class AsynFetchGetSelectedPatients extends
			AsyncTask<Void, Void, Void> {
		List<DcAnnouncement> objc;

		@Override
		protected Void doInBackground(Void... params) {
			objc = WebServiceAccess.invokeGetAllPatientsDetails(OrganizationID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objc != null) {
				if (objc.size() != 0) {
					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);
					ImgBtnBackHome.setVisibility(View.GONE);
					// Paging and selection state are reset so that a new all-patients list starts
					// from the first row.
					tempSelectedCheckBox = 1;
					flag = "1";
					lastIndexAllPatients = 0;
					flagRemooveAllPatients = false;

					// A null Result on the first record means the list holds patient rows;
					// otherwise that Result is shown as the patient count and no rows are loaded.
					if (objc.get(0).Result == null) {
						btnViewSendToAll.setVisibility(View.VISIBLE);
						chk_chkSelectAll.setVisibility(View.GONE);
						textViewSelectAll.setVisibility(View.GONE);

						// This is a new list holding the same elements, so later changes to
						// objcAllPatients do not alter objc.
						objcAllPatients = new ArrayList<DcAnnouncement>(objc);

						txtPatientCount
								.setText(Html
										.fromHtml("You have selected <b>"
												+ objc.size()
												+ "</b> patients for this campaign"));
						loadAnnouncementDetailsSendToAllPatients(objc, 3);

					} else {
						btnViewSendToAll.setVisibility(View.GONE);
						txtPatientCount
								.setText(Html
										.fromHtml("You have selected <b>"
												+ objc.get(0).Result
												+ "</b> patients for this campaign"));

					}

				} else {
					Toast.makeText(getActivity(), "No patients for this campaign",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public class AsynFetchState extends AsyncTask<Void, Void, Void> {
		GenericData objState;

		@Override
		protected Void doInBackground(Void... params) {
			objState = WebServiceAccess.invokeStateNames("91");
			objGenericState = objState;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only more than one name counts as success, but the spinner is filled either way.
			if (objState.getNames().length > 1) {
				addItemsOnSpinner(objState.getNames());
			} else {
				Toast.makeText(
						ctx,
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
				addItemsOnSpinner(objState.getNames());
			}
		}

	}

	public class AsynFetchGroupDetails extends AsyncTask<Void, Void, Void> {
		List<DcAnnouncementGroupDetails> objc1;

		@Override
		protected Void doInBackground(Void... params) {
			objc1 = WebServiceAccess
					.invokeGetAnnoucementGroupDetalis(OrganizationID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objc1 != null) {
				loadAnnouncementGroupDetails(objc1);
			} else {
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public class AysnFetchAnnouncementDetails extends
			AsyncTask<Void, Void, Void> {
		List<DcAnnouncement> objc;
		/**
		 * The search inputs are captured when the task is created; doInBackground runs off the UI
		 * thread and reads only these strings and the tempGender and tempGroupID fields.
		 */
		String firstName = txtFirstName.getText().toString();
		String lastName = txtLastName.getText().toString();
		String fromAge = txtFromAge.getText().toString();
		String toAge = txtToAge.getText().toString();

		@Override
		protected Void doInBackground(Void... params) {
			String gender = tempGender;
			String membetId = "";
			String fromDate = "";
			String toDate = "";
			String groupIds = tempGroupID;
			objc = WebServiceAccess.invokeAnnouncementDetails(OrganizationID,
					firstName, lastName, fromAge, toAge, gender, membetId,
					fromDate, toDate, groupIds);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			if (objc != null) {
				if (objc.size() == 0) {
					Toast.makeText(getActivity(), "No patients found",
							Toast.LENGTH_LONG).show();
				} else {
					tempBackButton = 2;
					// After a successful search, the gender filter and both gender boxes are reset
					// to no selection.
					tempGender = "0";
					RbMail.setChecked(false);
					RbFemail.setChecked(false);

					chk_chkSelectAll.setVisibility(View.VISIBLE);
					// All results start as selected, which matches the count and the ID string
					// built below.
					chk_chkSelectAll.setChecked(true);

					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);

					btnViewSendToAll.setVisibility(View.VISIBLE);

					announcementList = new ArrayList<DcAnnouncement>(objc);
					objcSeleltedPatients = new ArrayList<DcAnnouncement>(objc);
					txtPatientCount
							.setText(Html.fromHtml("You have selected <b>"
									+ objc.size()
									+ "</b> patients for this campaign"));

					// Each member ID is added with a trailing comma, so members 12 and 40 add
					// "12,40," to tempPatientID, and chkpatientCount goes up by 2.
					for (int i1 = 0; i1 < objc.size(); i1++) {
						tempPatientID = tempPatientID + objc.get(i1).MemberId
								+ ",";
						chkpatientCount++;
					}
					// These save the count and the ID string as they were after this search.
					tempchkpatientCount = chkpatientCount;
					savetempPatientID2 = tempPatientID;
					announcementList1 = new ArrayList<DcAnnouncement>(objc);
					// Two further copies of the results are kept, in announcementList and
					// announcementList1, before the rows are loaded.
					loadAnnouncementDetails(objc, 4);
				}
			} else {
				Toast.makeText(
						getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
