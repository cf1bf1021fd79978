package com.alrelia.iclinicapp;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAnnouncement;
import classes.WebServiceAccess;
import custom.GenericData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Announcement screen: contact reading and selection, patient selection bookkeeping,
 * spinner population, and the async tasks that load vendor, referral and city data.
 */
public class Announcements extends Fragment implements View.OnClickListener {

	private Spinner spnSecondTimeDay,spnThirdTimeDay;
	private EditText txtSecondDayTime,txtThirdDayTime;
	private Spinner spnSecondTime,spnThirdTime;
	private Button btnBackResultcontainer;
	private TextView TVClose, btnViewSendToAll;
	private Dialog dialog;
	private Button btnYes, btnNo;
	private CheckBox chk_chkSelectAll;
	private RelativeLayout Rl_SendToAll, Rl_SendToVenders, Rl_SendToReferral,
			Rl_SendToSelectedPatients, RlResultContainer;
	private LinearLayout Ly_RadioButton, ResultContainer2;
	private ImageButton btnBackToSendToSelected, ImgBtnBack;
	private String city, state;
	private Context ctx;

	// spinners
	private Spinner spnFirstTimespinner, spnState, spnCity, spnState1, spnCity1;

	private Spinner spnVenderType;

	private Spinner spnFirstTimeDay;
	private EditText txtFirstDayTime;

	List<DcAnnouncement> announcementList;

	List<DcAnnouncement> announcementList1;

	List<DcAnnouncement> objcSeleltedPatients;

	private MainActivity mainActivity;

	private EditText txtVenderName, txtVenderPhoneNumber;

	private EditText txtReferralName, txtReferralPhoneNumber;

	// BackButton flag
	private int tempBackButton;

	private TextView txtPatientCount, txtBtnSelectContacts, selectedChkBoxConunt;

	private String flag;
	private String temSaveSelectedContacts = "";
	private String tempPatientID = "";

	private String presentTime;

	private int chkpatientCount = 0;
	private int tempCheckbox = 0;
	private int tempchkpatientCount;
	private int SelectedContactsCount = 0;
	private String savetempPatientID2;

	// contact
	private int sendToContactsIs = 1;
	Cursor cursor;

	private ProgressDialog pDialog;
	private Handler updateBarHandler;

	private String StateId;

	private GenericData objGenricCity;

	private String OrganizationID;

	ArrayList<String> contactList;

	private GenericData dtVenderType;

	GenericData dtStatusFirstTime, dtFirstDayTime,
			dtStatusSecondTime, dtSecondDayTime , dtStatusThirdTime ,dtThirdDayTime;

	private ListView listview;
	//this is used for counting reading contanct
	int counter;
		
	
	
	/**
	 * tempIntialized 1 adds the patient to the selection and 2 removes it. Any other value only
	 * refreshes which back button is visible.
	 */
	public void saveMemberIDFroSelectedCheckBox(String patientID,
			int tempIntialized, DcAnnouncement dcAnnouncement) {
		if (tempCheckbox == 1) {

			tempCheckbox = 0;
		}

		if (tempIntialized != 0) {
			if (tempIntialized == 1) {
				chkpatientCount++;
				tempPatientID += patientID;
				announcementList1.add(dcAnnouncement);
			} else if (tempIntialized == 2) {
				chkpatientCount--;
				// String.replace removes every occurrence of the ID text in tempPatientID.
				tempPatientID = tempPatientID.replace(patientID, "");

				Iterator<DcAnnouncement> myItr = announcementList1.iterator();
				while (myItr.hasNext()) {
					DcAnnouncement name = myItr.next();
					// Removes every entry with a matching MemberId, not just the first one.
					if (name.MemberId.equals(dcAnnouncement.MemberId)) {
						myItr.remove();
					}
				}
			}

		}

		// An empty ID string means nothing is selected, and only then is the back-to-send-selected
		// button shown.
		if (tempPatientID.equals("")) {
			btnBackToSendToSelected.setVisibility(View.VISIBLE);
			btnBackResultcontainer.setVisibility(View.GONE);
		} else {
			btnBackToSendToSelected.setVisibility(View.GONE);
			btnBackResultcontainer.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Rebuilds ResultContainer2 from scratch with one row per item. The row index and
	 * sendToContactsIs are passed to each row. An empty list shows a single "No records found"
	 * label instead.
	 */
	private void loadAnnouncementDetails2(List<DcAnnouncement> objcList) {
		try {
			if (mainActivity != null) {
				Context context = getActivity();
				LayoutInflater Maininflater = mainActivity.getLayoutInflater();
				ViewGroup Maincontainer = (ViewGroup) getView().findViewById(
						android.R.id.content);

				ResultContainer2.removeAllViews();
				for (int i = 0; i < objcList.size(); i++) {

					Announcement_SelectedPatient announcementDetails = new Announcement_SelectedPatient();
					View addView = announcementDetails.getViewBlock(
							Maininflater, Maincontainer, objcList.get(i), i,
							this, context, sendToContactsIs);

					ResultContainer2.addView(addView);
				}
			}
			if (objcList.size() == 0) {
				if (mainActivity != null) {
					TextView text = new TextView(mainActivity);
					text.setText("No records found");
					text.setTypeface(text.getTypeface(), Typeface.BOLD);
					text.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
					ResultContainer2.addView(text);
				}
			}

		} catch (Exception e) {
			// Exceptions while building rows are only printed, so a failure leaves a partly filled
			// container.
			e.printStackTrace();
		}
		long delayInMillis = 0;

		Timer timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {

			}
		}, delayInMillis);

	}

	/**
	 * spinnerValidationValue selects which of the three time slots (1 to 3) "Yes" resets. That
	 * slot's day and time spinners go to the entry whose value is "0", and its text is set to
	 * presentTime.
	 */
	public void ValidationDialog(String ValidationMessage,
			final int spinnerValidationValue) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_validation);
		// Not cancelable, so the back key and outside touches do not close it.
		dialog.setCancelable(false);
		TVClose = (TextView) dialog.findViewById(R.id.TVClose);
		btnYes = (Button) dialog.findViewById(R.id.btnYes);
		btnNo = (Button) dialog.findViewById(R.id.btnNo);

		TVClose.setText(ValidationMessage);
		dialog.show();
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

				if (spinnerValidationValue == 1) {
					spnFirstTimeDay.setSelection(dtStatusFirstTime
							.getIndexBasedOnValue("0"));

					spnFirstTimespinner.setSelection(dtFirstDayTime
							.getIndexBasedOnValue("0"));
					txtFirstDayTime.setText(presentTime);

				} else if (spinnerValidationValue == 2) {

					spnSecondTimeDay.setSelection(dtStatusSecondTime
							.getIndexBasedOnValue("0"));

					spnSecondTime.setSelection(dtSecondDayTime
							.getIndexBasedOnValue("0"));
					txtSecondDayTime.setText(presentTime);

				} else if (spinnerValidationValue == 3) {

					spnThirdTimeDay.setSelection(dtStatusThirdTime
							.getIndexBasedOnValue("0"));

					spnThirdTime.setSelection(dtThirdDayTime
							.getIndexBasedOnValue("0"));
					txtThirdDayTime.setText(presentTime);

				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * Reads every device contact into contactList as "name,firstPhone" followed by one "\n
	 * Email:..." line per email. A contact with no phone number adds an empty string. UI updates
	 * go through updateBarHandler and runOnUiThread, so the loop itself is not tied to the UI
	 * thread.
	 */
	public void getContacts() {

		contactList = new ArrayList<String>();
		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

		Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		String EmailCONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
		String DATA = ContactsContract.CommonDataKinds.Email.DATA;

		ContentResolver contentResolver =  mainActivity.getContentResolver();
		cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
		if (cursor.getCount() > 0) {
			counter=0;
			while (cursor.moveToNext()) {
               StringBuffer output = new StringBuffer();
               updateBarHandler.post(new Runnable() {
      			public void run() {
      				// counter is incremented inside the posted runnable, so it counts progress
      				// messages as they run. The final label below shows whatever value it holds by
      				// then.
      				pDialog.setMessage("Reading contacts : "+counter++ +"/"+cursor.getCount());
      				
      			}
                 });
              
               String contact_id = cursor.getString(cursor.getColumnIndex( _ID ));				
				String name = cursor.getString(cursor.getColumnIndex( DISPLAY_NAME ));
				int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex( HAS_PHONE_NUMBER )));
                
				if (hasPhoneNumber > 0) {
					output.append(name);
					
					// Query the phone numbers of the contact; only the first one is kept
					Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[] { contact_id }, null);

					int count = 0;
					while (phoneCursor.moveToNext()) {
						// Only the first phone number is appended, but the cursor is still
						// iterated to the end.
						if (count == 0) {
							String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
							output.append("," + phoneNumber);
							count++;
						}

					}

					phoneCursor.close();

					// Query and loop for every email of the contact
					Cursor emailCursor = contentResolver.query(EmailCONTENT_URI, null, EmailCONTACT_ID + " = ?", new String[] { contact_id }, null);

					while (emailCursor.moveToNext()) {

						String email = emailCursor.getString(emailCursor.getColumnIndex(DATA));

						output.append("\n Email:" + email);

					}

					emailCursor.close();
					
				}
				contactList.add(output.toString());
				
			}

			updateBarHandler.postDelayed(new Runnable() {
				public void run() {
					pDialog.cancel();
				}
			}, 500);
			mainActivity.runOnUiThread(new Runnable() {
				public void run() {
					txtBtnSelectContacts.setText(Html
							.fromHtml("<u>SelectContact</u> - "
									+ String.valueOf(counter)));
					// Sorting happens on the UI thread right before the adapter is built.
					// Case-insensitive order puts the empty entries of phoneless contacts first.
					Collections.sort(contactList,
		                    String.CASE_INSENSITIVE_ORDER);
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getActivity(), R.layout.ckecked_list_item,
							contactList);
					listview.setAdapter(adapter);

					listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							CheckedTextView textView = (CheckedTextView) view
									.findViewById(R.id.checkedTextView1);

							String item = contactList.get(position);
							if (textView.isChecked()) {

								// Empty entries come from contacts without a phone number, so
								// checking them does not change the count or the saved numbers.
								if (!item.equals("")) {
									SelectedContactsCount++;
									selectedChkBoxConunt
											.setText(""
													+ SelectedContactsCount);
									String[] parts = item.split(",");
									String p1 = parts[0];
									String p2 = parts[1];

									// temSaveSelectedContacts is a comma-terminated list of
									// digits-only numbers, for example "5551234,5559876,".
									// Unchecking removes "number," with replace.
									temSaveSelectedContacts += trimmed(p2)+ ",";
								}

							} else if (!item.equals("")) {
								SelectedContactsCount--;
								selectedChkBoxConunt.setText(""
										+ SelectedContactsCount);
								String[] parts = item.split(",");
								String p1 = parts[0];
								String p2 = parts[1];

								temSaveSelectedContacts = temSaveSelectedContacts.replace(trimmed(p2)+ ",", "");

							}

						}
					});

				}
			});
			}
				
	}


	public void callAsyncClassForAdd(String item) {

		// item is expected in the "name,number..." form built by getContacts, and the second comma
		// field is the number.
		String[] parts = item.split(",");
		String p1 = parts[0];
		String p2 = parts[1];

		temSaveSelectedContacts = temSaveSelectedContacts + trimmed(p2) + ",";
	}

	public void callAsyncClassForRemove(String remove) {
		String[] parts = remove.split(",");
		String p1 = parts[0];
		String p2 = parts[1];
		temSaveSelectedContacts = temSaveSelectedContacts.replace(trimmed(p2) + ",", "");
	}


	/**
	 * Keeps only '+' and digits, for example "+1 (555) 010-0100" becomes "+15550100100".
	 */
	public static String trimmed(String number) {
		return number.replaceAll("[^+\\d]", "");
	}

	
	/**
	 * Both state spinners share one adapter and always show the same list.
	 */
	private void addItemsOnSpinner(String[] Names) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.ctx,
				R.layout.spinner_item, Names);
		spnState.setAdapter(dataAdapter);
		spnState1.setAdapter(dataAdapter);
	}

	/**
	 * Both city spinners share one adapter and always show the same list.
	 */
	public void addItemsOnSpinnerCity(String[] Names) {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.ctx,
				R.layout.spinner_item, Names);
		spnCity.setAdapter(dataAdapter);
		spnCity1.setAdapter(dataAdapter);
	}

	private void addItemsOnSpinnerVenderType(String[] Names) {

		
		List<String> list_names = new ArrayList<String>();

		for (int i = 0; i < Names.length; i++) {
			list_names.add(Names[i]);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinner_item, list_names);

		spnVenderType.setAdapter(dataAdapter);

	}

	public class AsyncGetVenderType extends AsyncTask<Void, Void, Void> {

		GenericData objc;

		@Override
		protected Void doInBackground(Void... params) {
			objc = WebServiceAccess.invokeGetVenderType();
			dtVenderType = objc;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// One or no name is treated as a failed load, but the spinner is still filled with
			// whatever came back.
			if (objc.getNames().length > 1) {
				addItemsOnSpinnerVenderType(objc.getNames());
			} else {
				Toast.makeText(getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();

				addItemsOnSpinnerVenderType(objc.getNames());
			}

		}
	}

	public class AsynFetchReferralDetails extends
			AsyncTask<Void, Void, Void> {

		List<DcAnnouncement> objc;

		@Override
		protected Void doInBackground(Void... params) {

			objc = WebServiceAccess.invokeGetReferralAnnouncementDetails(
					txtReferralName.getText().toString(), txtReferralPhoneNumber
							.getText().toString(), state, city, "", OrganizationID);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();

			if (objc != null) {

				if (objc.size() == 0) {
					Toast.makeText(getActivity(), "No records found",
							Toast.LENGTH_LONG).show();

				} else {

					// flag "2" and tempBackButton 7 mark that a referral list is on screen. The
					// vendor load uses 6 instead.
					flag = "2";
					tempBackButton = 7;

					chk_chkSelectAll.setVisibility(View.VISIBLE);
					// Everything starts selected: select-all is checked and every loaded ID is
					// added to tempPatientID below.
					chk_chkSelectAll.setChecked(true);

					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);
					btnViewSendToAll.setVisibility(View.VISIBLE);

					Rl_SendToVenders.setVisibility(View.GONE);
					Rl_SendToReferral.setVisibility(View.GONE);

					announcementList = new ArrayList<DcAnnouncement>(objc);
					objcSeleltedPatients = new ArrayList<DcAnnouncement>(objc);

					txtPatientCount.setText(Html
							.fromHtml("You have selected <b>"
									+ String.valueOf(objc.size())
									+ "</b> patients for this campaign"));
					
					
					
					// Same mapping as for vendors, but taken from the referral fields. MemberId,
					// PrimaryPhone, MemberName and Address must be set before the rows are built.
					for (int i = 0; i < objc.size(); i++) {
						objc.get(i).MemberId = objc.get(i).OrganizationReferrenceID;
						objc.get(i).PrimaryPhone = objc.get(i).ReferrencePhoneNumber;
						objc.get(i).MemberName = objc.get(i).ReferrenceName;
						objc.get(i).Address = objc.get(i).Area;
						// IDs are appended comma-terminated, for example "12,34,". The count is
						// added to the existing chkpatientCount rather than reset.
						tempPatientID += objc.get(i).MemberId + ",";
						chkpatientCount++;

					}



					// Snapshot of the count and ID string as they stand right after the load.
					tempchkpatientCount = chkpatientCount;
					savetempPatientID2 = tempPatientID;

					// Built after the mapping loop, so this list holds the same mapped objects
					// that the per-item add and remove edit later.
					announcementList1 = new ArrayList<DcAnnouncement>(objc);

					loadAnnouncementDetails(objc, 4);

				}
			} else {
				Toast.makeText(getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	public class AsynFetchVenderDetails extends
			AsyncTask<Void, Void, Void> {

		List<DcAnnouncement> objc;
		/**
		 * Evaluated when the task is constructed, on the calling thread, not in doInBackground.
		 * The vendor type spinner and dtVenderType must already be loaded, so AsyncGetVenderType
		 * has to finish first.
		 */
		String ContactTypeID = dtVenderType
				.getValueBasedOnName(spnVenderType.getSelectedItem()
						.toString());

		@Override
		protected Void doInBackground(Void... params) {

			objc = WebServiceAccess
					.invokeGetVendersDetails(txtVenderName.getText()
							.toString(), txtVenderPhoneNumber.getText()
							.toString(), state, city, "", OrganizationID,
							ContactTypeID);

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

					flag = "2";
					tempBackButton = 6;

					chk_chkSelectAll.setVisibility(View.VISIBLE);
					chk_chkSelectAll.setChecked(true);

					Ly_RadioButton.setVisibility(View.GONE);
					Rl_SendToAll.setVisibility(View.VISIBLE);
					Rl_SendToSelectedPatients.setVisibility(View.GONE);
					RlResultContainer.setVisibility(View.GONE);
					ImgBtnBack.setVisibility(View.VISIBLE);
					btnViewSendToAll.setVisibility(View.VISIBLE);

					Rl_SendToVenders.setVisibility(View.GONE);

					announcementList = new ArrayList<DcAnnouncement>(objc);
					objcSeleltedPatients = new ArrayList<DcAnnouncement>(objc);

					txtPatientCount.setText(Html
							.fromHtml("You have selected <b>"
									+ String.valueOf(objc.size())
									+ "</b> patients for this campaign"));
					
					
					// Copies the vendor-specific fields into the shared Member* fields so the row
					// views and the selection bookkeeping can key on MemberId. The ArrayList
					// copies made above are shallow and hold the same objects, so they see these
					// changes too.
					for (int i = 0; i < objc.size(); i++) {
						objc.get(i).MemberId = objc.get(i).PharmacyContactID;
						objc.get(i).PrimaryPhone = objc.get(i).PhoneNumber;
						objc.get(i).MemberName = objc.get(i).NameOfTheEntity;
						objc.get(i).Address = objc.get(i).Address1;
						// Same comma-terminated ID accumulation and count as in the referral load.
						tempPatientID += objc.get(i).MemberId + ",";
						chkpatientCount++;

					}



					tempchkpatientCount = chkpatientCount;
					savetempPatientID2 = tempPatientID;

					announcementList1 = new ArrayList<DcAnnouncement>(objc);
					loadAnnouncementDetails(objc, 4);

				}
			} else {
				Toast.makeText(getActivity(),
						"Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();

			}
		}

	}

	public class AsynFetchCity extends AsyncTask<Void, Void, Void> {

		GenericData objCity;


		@Override
		protected Void doInBackground(Void... params) {

			objCity = WebServiceAccess.invokeCityNames(StateId);
			objGenricCity = objCity;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// One or no city name is reported as a failure, yet the city spinners are still filled
			// with the result.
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

}
