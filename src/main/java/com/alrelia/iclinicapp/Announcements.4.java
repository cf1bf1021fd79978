package com.alrelia.iclinicapp;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.DcAnnouncement;
import custom.GenericData;
import custom.InternetConnectionDectector;

import java.text.ParseException;
import java.util.List;

/**
 * Fragment for sending announcements. It holds one present-date send slot and up to three future
 * slots. Recipients come from a patient search, from contacts, or from vendor and referral
 * searches. One click listener drives every button, and panels are switched by changing their
 * visibility.
 */
public class Announcements extends Fragment implements View.OnClickListener {

	private MainActivity mainActivity;
	private Context ctx;
	private InternetConnectionDectector objIntrnetConnection;
	private boolean con;
	private LinearLayout ResultContainer, Ly_RadioButton;
	private AutoCompleteTextView txtCampaignName;
	private EditText txtFirstName, txtLastName, txtFromAge, txtToAge,
			txtFirstDayTime, txtSecondDayTime, txtThirdDayTime;
	private Spinner spnFirstTimespinner, spnSecondTime, spnThirdTime,spnFirstTimeDay,
			spnSecondTimeDay, spnThirdTimeDay,spnVenderType,spnState,spnCity,
            spnState1,spnCity1;
	private CheckBox RbMail, RbFemail;
	private RelativeLayout RY_Contacts;	
	private RelativeLayout Rl_SendToAll,
			Rl_SendToSelectedPatients, RlResultContainer, RlResultContainer1;
	private Button btnBackResultcontainer, btnClear, btnCancel,
			btnBackSelectedPatient, btnBackSendToAll, btnYes, btnNo,
			btnSubmitContacts,btnSearch,btnBackResultcontainer1,
            btnSearchReferral,btnSearchVenders,btnClearVenders,btnClearReferral,btnSend;
	private TextView txtBtnSelectShowMore, txtBtnSelectContacts;
	List<DcAnnouncement> announcementList1;
	private ImageButton  ImgBtnBack, ImgBtnEventDate,
			ImgBtnEventTime, ImgBtnFirstDayTime
			, ImgBtnSecondDayTime, ImgBtnThirdDayTime,btnImgHome,ImgBtnBackHome;
	private EditText txtVenderName,txtVenderPhoneNumber,txtReferralName,txtReferralPhoneNumber,txtMessage;
	
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	private int hour1;
	private int min1;
	private int hour2;
	private int min2;
	private int hour3;
	private int min3;
	TimePickerDialog Timepick;
	private DatePickerDialog datepick;
	private Dialog dialog;
	private TextView TVClose, btnViewSendToAll, btnViewSelectedPatient;
	private ImageButton  btnBackToSendToSelected;
	private String tempGroupID = "", tempGender = "0";
	/**
	 * Back-navigation state read by ImgBtnBack. From 1, Back opens dashboard item 8; from 2 it
	 * calls BackToSendToSelectedPatients; from 3 it shows Rl_SendToAll; from 5 it closes the
	 * contacts panel; from 6 and 7 it returns to vendors and referrals. States 4, 8 and 9 depend
	 * on whether a patient is selected, and any other value goes to appointment details.
	 */
	private int tempBackButton;
	/**
	 * 1 means checked. chkDay is the present-date slot and starts checked; chkDay1 to chkDay3 are
	 * the three future slots. tempCount counts btnViewSendToAll clicks since the last reset.
	 */
	private int chkDay = 1, chkDay1 = 0, chkDay2 = 0, chkDay3 = 0, tempCount = 0;
	private String tempPatientID = "";
	private int chkpatientCount = 0, tempchkpatientCount;
	private TextView txtPatientCount, txtSelectedContactsConut,selectedChkBoxConunt;
	private String presentDate, presentTime;
	private int SelectedContactsCount = 0;
	List<DcAnnouncement> objcSeleltedPatients;
	String tempDay = "", Day1 = "", Day2 = "", Day3 = "";
	int lastIndexSeletedPatients = 0;
	boolean flagRemooveSelectedPatients = false;
	private String flag,CampaignID,city,state,CampaignName;
	private GenericData objGenericState,objGenricCity;
	GenericData dtCampaignName;
	private int tempSelectedCheckBox=1,tempSelectedCheckBoxSow = 4;
	private String savetempPatientID2;
	private int sendToContactsIs=1;
	 
	/**
	 * The keyboard is hidden on every click. Most actions need a connection and only show the
	 * snackbar when offline, while the handlers at the end run in either case.
	 */
	@Override
	public void onClick(View click) 
	{
			
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
				
		
		con = objIntrnetConnection.isConnectingToInternet();
		if (!con) 
			{
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");				
				
			} 
			else 
			{
				if (click.getId() == R.id.btnImgHome) 
				{
					if (mainActivity != null)
					{
						mainActivity.selectItem(0);	
					}
				} 			
				else if (click.getId() == R.id.ImgBtnEventDate) 
				{
					if (mainActivity != null)
					{
						datepick = new DatePickerDialog(mainActivity,
								datePickerListener, year, month, day);
						datepick.show();
					}
				} 
				else if (click.getId() == R.id.ImgBtnEventTime) 
				{
					if (mainActivity != null) 
					{
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener, hour, min, false);
						Timepick.show();
					}
				}
				 
				else if (click.getId() == R.id.btnBackSendToAll) 
				{
					if (mainActivity != null)
					{
						// setVisibility takes the View constants: 0 is VISIBLE and 8 is GONE.
						Ly_RadioButton.setVisibility(0);
						Rl_SendToAll.setVisibility(8);
						Rl_SendToSelectedPatients.setVisibility(8);
					}
				}
				
				else if (click.getId() == R.id.btnBackSelectedPatient) {
					if (mainActivity != null)
					{
						Ly_RadioButton.setVisibility(0);
						Rl_SendToAll.setVisibility(8);
						Rl_SendToSelectedPatients.setVisibility(8);
					}

				} 
				else if (click.getId() == R.id.btnViewSendToAll) {
					if (mainActivity != null)
					{
						tempCount++;
					// The second result view needs a loaded list and at least a second click. For
					// example, tempCount goes 0 to 1 on the first click, which shows
					// RlResultContainer. The next click makes it 2 and shows RlResultContainer1 if
					// the list is non-empty.
					if(announcementList1.size()>=1 && tempCount>=2)
					{
					RlResultContainer.setVisibility(8);
					Rl_SendToAll.setVisibility(8);
					Rl_SendToSelectedPatients.setVisibility(8);					
					RlResultContainer1.setVisibility(0);
					btnViewSendToAll.setVisibility(0);
					
					// Maps the back state for this result view: 1 becomes 3 and 6 becomes 8. 3, 8
					// and 9 stay as they are, and anything else, 7 included, becomes 4.
					if (tempBackButton == 1)
					{
						tempBackButton = 3;
					} 
					else if (tempBackButton == 6)
					{
						tempBackButton = 8;
					} 
					else if (tempBackButton == 8)
					{
						tempBackButton = 8;
					}
					else if (tempBackButton == 9)
					{
						tempBackButton = 9;
					} 
					else if (tempBackButton == 3)
					{
						tempBackButton = 3;
					}
					else 
					{
						tempBackButton = 4;
					}
					
					loadAnnouncementDetails2(announcementList1);
			 				
					}
					else 
					{
						// In this branch 1 becomes 3, 6 becomes 8 and 7 becomes 9, and 3 stays. 8
						// and 9 are not listed here, so they become 4.
						if (tempBackButton == 1)
						{
							tempBackButton = 3;
						} 
						else if (tempBackButton == 6)
						{
							tempBackButton = 8;
						} 
						else if (tempBackButton == 7)
						{
							tempBackButton = 9;
						} 
						else if (tempBackButton == 3)
						{
							tempBackButton = 3;
						}
						else 
						{
							tempBackButton = 4;
						}
						RlResultContainer.setVisibility(0);
						Rl_SendToAll.setVisibility(8);
						Rl_SendToSelectedPatients.setVisibility(8);
						RlResultContainer1.setVisibility(8);	
					}
				}			
				} 			
				else if (click.getId() == R.id.txtBtnSelectShowMore) 
				{

					RlResultContainer.setVisibility(0);
					Rl_SendToAll.setVisibility(8);
					Rl_SendToSelectedPatients.setVisibility(8);
					RlResultContainer1.setVisibility(8);
				} 
				else if (click.getId() == R.id.btnBackResultcontainer) 
				{
					if (mainActivity != null)
					{
						Ly_RadioButton.setVisibility(8);
						Rl_SendToAll.setVisibility(0);
						Rl_SendToSelectedPatients.setVisibility(8);
						RlResultContainer.setVisibility(8);
						
						// The patient count is refreshed on return only when flag is "2".
						if (flag.equals("2")) 
						{
							txtPatientCount.setText("You have selected "+ chkpatientCount + " patients for this campaign");
						}
					}

				}
				
				
				else if (click.getId() == R.id.btnBackResultcontainer1) 
				{
					if (mainActivity != null) 
					{
						Ly_RadioButton.setVisibility(8);
						Rl_SendToAll.setVisibility(0);
						Rl_SendToSelectedPatients.setVisibility(8);
						RlResultContainer.setVisibility(8);
						RlResultContainer1.setVisibility(8);

						if (flag.equals("2")) 
						{
							txtPatientCount.setText("You have selected "+ chkpatientCount + " patients for this campaign");
						}
					}
					
				}				
				else if (click.getId() == R.id.ImgBtnBack) 
				{

					if (mainActivity != null)
					{
					// Each branch sets the next back state while moving, so repeated Back presses
					// step outward one panel at a time. From 1 the state resets to 0 as the
					// dashboard opens.
					if (tempBackButton == 1)
					{
						tempBackButton = 0;
						mainActivity.selectItemOnHomeDashBoard(8);
						
					} 
					else if (tempBackButton == 2) 
					{
						BackToSendToSelectedPatients();
										
						
					} 
					else if (tempBackButton == 3) 
					{
						tempBackButton = 1;
						RlResultContainer.setVisibility(8);
						Rl_SendToAll.setVisibility(0);
						Rl_SendToSelectedPatients.setVisibility(8);
						RlResultContainer1.setVisibility(8);						
					} 
					else if (tempBackButton == 4) 
					{
						// An empty tempPatientID means no patient was opened, so Back returns
						// straight to the search. Otherwise the state becomes 2 and the next Back
						// returns there.
						if (tempPatientID.equals("")) 
						{
							btnBackToSendToSelected.setVisibility(8);
							RlResultContainer.setVisibility(8);
							btnBackResultcontainer.setVisibility(0);

							BackToSendToSelectedPatients();

						}
						else 
						{
							tempBackButton = 2;
							AfterSelectViewDetailsClickOnBackbutton();
						}
					}
					
					 else if (tempBackButton == 5) 
					{
						if (mainActivity != null) 
						{
							tempBackButton = 1;
							txtSelectedContactsConut.setVisibility(0);
							if (SelectedContactsCount == 0) 
							{
								txtSelectedContactsConut.setTextColor(Color.parseColor("#FF0000"));
								txtSelectedContactsConut.setText("Please select at least one contact");
							} 
							else
							{
								txtSelectedContactsConut.setTextColor(Color.parseColor("#000000"));
								txtSelectedContactsConut.setText("Your are selected "+SelectedContactsCount + " Contacts");
							}
							
							RY_Contacts.setVisibility(8);
							Rl_SendToAll.setVisibility(0);
						}
					}
					
					else if (tempBackButton == 6) 
					{
                     
        					tempBackButton = 1;
						
        					BackToVenders();
        			
					}
					else if (tempBackButton == 7) 
					{
						
						tempBackButton = 1;
						
						BAckToReferrals();
				
					}
					else if (tempBackButton == 8) 
					{
						// Same rule for vendor results: with a patient opened the state steps back
						// to 6, otherwise it leaves to the vendor panel with state 1.
						if (tempPatientID.equals("")) 
						{
							tempBackButton = 1;
							
							BackToVenders();
							
							btnBackToSendToSelected.setVisibility(8);
							RlResultContainer.setVisibility(8);
							btnBackResultcontainer.setVisibility(0);

						}
						else 
						{
							tempBackButton = 6;
							AfterSelectViewDetailsClickOnBackbutton();
						}
					}					
					else if (tempBackButton == 9) 
					{
						// Same rule for referral results, stepping back to 7.
						if (tempPatientID.equals("")) 
						{
							tempBackButton = 1;
							
							BAckToReferrals();
							
							btnBackToSendToSelected.setVisibility(8);
							RlResultContainer.setVisibility(8);
							btnBackResultcontainer.setVisibility(0);

						}
						else 
						{
							tempBackButton = 7;
							AfterSelectViewDetailsClickOnBackbutton();
						}
					}					
					else 
					{
						// Reached with state 0, which is set after leaving from state 1, or any
						// unlisted value.
						mainActivity.redirectToAppointmentDetails(5);

												
					}

					}

				}
								
				else if (click.getId() == R.id.btnSearch) 
				{
					if (mainActivity != null)
					{
						String validationMessage = "";

					// At least one filter is required. Gender "0" and an empty group count as no
					// filter.
					if (txtFirstName.getText().toString().trim().equals("") && txtLastName.getText().toString().trim().equals("") && txtFromAge.getText().toString().trim().equals("")
						&& txtToAge.getText().toString().trim().equals("") && tempGender.equals("0") && tempGroupID.equals("")) 
					{
						validationMessage = "Please enter data in any one of the field";
					}
					else  if (!txtFromAge.getText().toString().equals("")
							&& txtToAge.getText().toString().equals("")) 
					{
						validationMessage = "Please enter to age";
						
					}
					if (!txtToAge.getText().toString().equals("")
							&& txtFromAge.getText().toString().equals("")) 
					{
						validationMessage = "Please enter from age";
					}

					 if (validationMessage.equals("")) 
					 {

						 con = objIntrnetConnection.isConnectingToInternet();
							if (con) 
							{
								showPopup();
								
								// Both gender boxes checked means no gender filter, the same "0"
								// as when neither is checked.
								if (RbMail.isChecked() && RbFemail.isChecked())
								{
									tempGender = "0";
								}
								// Earlier results and selection counters are cleared before the
								// fetch, so the new list starts with no selection.
								announcementList1.clear();
								tempchkpatientCount = 0;
								tempSelectedCheckBoxSow = 4;
								tempSelectedCheckBox = 1;
								savetempPatientID2 = "";
								tempPatientID = "";
								AysnFetchAnnouncementDetails ser = new AysnFetchAnnouncementDetails();

								// executeOnExecutor exists from API 11. The thread pool runs this
								// task alongside others instead of queuing it on the default
								// serial executor.
								if (android.os.Build.VERSION.SDK_INT >= 11)
									ser.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new Void[0]);
								else
									ser.execute(new Void[0]);
								
								
							}
						 else 
						 {
							MainActivity.showSnackbar("Please check your internet connection.", "RETRY");							
							}					

							} 
							else 
							{
							Toast.makeText(mainActivity, validationMessage,
									Toast.LENGTH_LONG).show();
							}
				
					}
				} 

				else if (click.getId() == R.id.btnViewSelectedPatient) 
				{
					if (mainActivity != null) {
						RlResultContainer.setVisibility(0);
						Rl_SendToAll.setVisibility(8);
						Rl_SendToSelectedPatients.setVisibility(8);
					}

				} 
				else if (click.getId() == R.id.ImgBtnFirstDayTime) 
				{
					if (mainActivity != null) {
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener1, hour1, min1, false);
						Timepick.show();						
					
						}
					
				} 
				else if (click.getId() == R.id.ImgBtnSecondDayTime) 
				{
					if (mainActivity != null) {
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener2, hour2, min2, false);
						Timepick.show();
					}
				} 
				else if (click.getId() == R.id.ImgBtnThirdDayTime) 
				{
					if (mainActivity != null) 
					{
						Timepick = new TimePickerDialog(mainActivity,
								timePickerListener3, hour3, min3, false);
						Timepick.show();
					}
				}
				 
				else if (click.getId() == R.id.btnSend) 
				{					
					if (mainActivity != null) 
					{
						String validationMessage = "";

						// Contacts are required only on the contacts path. sendToContactsIs starts
						// at 1, so that path is the default.
						if (sendToContactsIs == 1 && SelectedContactsCount == 0) 
						{
							validationMessage= validationMessage+ "Please select contact";
						}
						
						// These first two messages can both be added. Later checks run only while
						// nothing has failed, so at most one slot message appears.
						if (chkDay == 0 && chkDay1 == 0 && chkDay2 == 0 && chkDay3 == 0) 
						{
							validationMessage = validationMessage
									+ "At least one of the checkbox should be checked";

						}
						
					
						if (validationMessage.equals("")) {
							// "On the event day" takes its time from the spinner. Other day
							// choices take the time from the text field, which is not checked
							// here.
							if (chkDay1 == 1) 
							{
								if (spnFirstTimeDay.getSelectedItem().toString()
										.equals("--Select--")) 
								{
									validationMessage = validationMessage
											+ " Please select day in Future date and time-1";
								}
								else if (spnFirstTimeDay.getSelectedItem().toString()
										.equals("On the event day")) 
								{
									if (spnFirstTimespinner.getSelectedItem().toString()
											.equals("--Select--")) 
									{
										validationMessage = validationMessage
												+ " Please select time in Future date and time-1";
									}

								}

							}
						}
												

						if (validationMessage.equals("")) 
						{
							if (chkDay2 == 1) {
								if (spnSecondTimeDay.getSelectedItem().toString()
										.equals("--Select--")) 
								{
									validationMessage = validationMessage
											+ " Please select day in Future date and time-2";
								}
								
									
								else if (spnSecondTimeDay.getSelectedItem().toString()
										.equals("On the event day")) 
								{
									if (spnSecondTime.getSelectedItem().toString()
											.equals("--Select--")) 
									{
										validationMessage = validationMessage
												+ " Please select time in Future date and time-2";
									}

								}

							}
						}

						if (validationMessage.equals("")) 
						{
							if (chkDay3 == 1) 
							{
								if (spnThirdTimeDay.getSelectedItem().toString()
										.equals("--Select--")) 
								{
									validationMessage = validationMessage
											+ " Please select day in Future date and time-3";
								}								
									
								else if (spnThirdTimeDay.getSelectedItem()
										.toString().equals("On the event day")) 
								{
									if (spnThirdTime.getSelectedItem().toString()
											.equals("--Select--")) 
									{
										validationMessage = validationMessage
												+ " Please select time in Future date and time-3";
									}

								}

							}
						}

						
						if (validationMessage.equals(""))
						{
							if (txtMessage.getText().toString().trim().equals(""))
							{
								validationMessage = validationMessage
										+ "Please enter the message";
							}
									
						}
						
						if (validationMessage.equals("")) 
						{
				// Only the confirmation is shown here. The send itself starts from btnYes.
				dialog = new Dialog(ctx);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.yes_no_popup);
				btnYes = (Button) dialog.findViewById(R.id.btnYes);
				btnNo = (Button) dialog.findViewById(R.id.btnNo);
				TVClose = (TextView) dialog.findViewById(R.id.TVClose);
				TVClose.setText("Do you want to send?");
				dialog.show();

				
				btnYes.setOnClickListener(new View.OnClickListener() 
				{					
						@Override
						public void onClick(View v) 
						{                          
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getView().getWindowToken(),0);
							
							dialog.dismiss();
							showPopup1();
							CampaignName= txtCampaignName.getText()
									.toString();
							// CampaignID is "0" when the name is empty, no campaign list is
							// loaded, or the lookup returns "NF". A name found in the list sends
							// its value.
							if(CampaignName.equals(""))
							{
								CampaignID="0";
							}
							else
							{
								if(dtCampaignName!=null)
								{
									CampaignID= dtCampaignName.getValueBasedOnName(CampaignName);
									if(CampaignID.equals("NF"))
									{
										CampaignID="0";
									}
								}
								else
								{
									CampaignID="0";
								}
							}

							if (chkDay == 1) 
							{
								tempDay = getTimeSlotFromClockPicker(presentDate)+ " "+ presentTime;

							}

							if (chkDay1 == 1) 
							{
								if (spnFirstTimeDay.getSelectedItem().toString().equals("On the event day")) 
								{
									// On ParseException Day1 keeps its previous value: "" on the
									// first send, or the value from an earlier send.
									try 
									{
										 Day1= getHoursData(spnFirstTimespinner.getSelectedItem().toString());
									} catch (ParseException e) 
									{
									
										e.printStackTrace();
									}
								}
								else
								{
									Day1 = getDateAndTime(spnFirstTimeDay.getSelectedItem().toString());
									Day1= Day1 + " "+ txtFirstDayTime.getText().toString();
								}

							}

							if (chkDay2 == 1) 
							{
								if (spnSecondTimeDay.getSelectedItem().toString().equals("On the event day")) 
								{
									try 
									{
										 Day2= getHoursData(spnSecondTime.getSelectedItem().toString());
									} catch (ParseException e) 
									{
									
										e.printStackTrace();
									}
								}
								else
								{
									Day2 = getDateAndTime(spnSecondTimeDay.getSelectedItem().toString());
									Day2= Day2 + " "+ txtSecondDayTime.getText().toString();
								}
							}

							if (chkDay3 == 1) 
							{
								if (spnThirdTimeDay.getSelectedItem().toString().equals("On the event day")) 
								{
									try 
									{
										 Day3= getHoursData(spnThirdTime.getSelectedItem().toString());
									} catch (ParseException e) 
									{
									
										e.printStackTrace();
									}
								}
								else 
								{
									Day3 = getDateAndTime(spnThirdTimeDay.getSelectedItem().toString());
										Day3 = Day3+ " "+ txtThirdDayTime.getText().toString();
								}
								}

							// The connection is checked again because the dialog may have stayed
							// open for a while.
							con = objIntrnetConnection.isConnectingToInternet();
							if (con) 
							{
								// sendToContactsIs 1 sends to the selected contacts; any other
								// value uses AsynFetchSendDetails.
								if(sendToContactsIs == 1)
								{
								AsynFetchSendToSelectedContacts ser = new AsynFetchSendToSelectedContacts();
								if (android.os.Build.VERSION.SDK_INT >= 11)
									ser.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
								else
									ser.execute(new Void[0]);
								}
								else
								{	
								AsynFetchSendDetails fsd = new AsynFetchSendDetails();
								if (android.os.Build.VERSION.SDK_INT >= 11)
								{
									fsd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
								}
								else
								{
									fsd.execute(new Void[0]);
								}

								}
								

							} 
							else 
							{
								MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
								
							}

						}
					
				});

				btnNo.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});

			} else 
			{
				Toast.makeText(mainActivity, validationMessage,
						Toast.LENGTH_LONG).show();
			}

		}
	} 
				else if (click.getId() == R.id.btnBackToSendToSelected) 
				{
					if (mainActivity != null) 
					{                   	
						// From vendor or referral results, Back returns to that panel and the
						// state resets to 1.
						if (tempBackButton == 8) 
						{
						
						
						tempBackButton = 1;
					
						btnBackToSendToSelected.setVisibility(8);
						RlResultContainer.setVisibility(8);
						btnBackResultcontainer.setVisibility(0);
						
						BackToVenders();
						
						}
						else if (tempBackButton == 9) 
						{
							
							
							tempBackButton = 1;
						
							btnBackToSendToSelected.setVisibility(8);
							RlResultContainer.setVisibility(8);
							btnBackResultcontainer.setVisibility(0);
							
							BAckToReferrals();
							
							}
						else 
						{
							// Full reset of the patient selection. tempCount goes back to 0, so
							// viewing again needs two clicks before RlResultContainer1 appears.
							Rl_SendToAll.setVisibility(8);
							Rl_SendToSelectedPatients.setVisibility(0);
							RlResultContainer.setVisibility(8);
							btnBackToSendToSelected.setVisibility(8);
							btnBackResultcontainer.setVisibility(0);
							tempCount = 0;
							objcSeleltedPatients.clear();
							lastIndexSeletedPatients = 0;
							flagRemooveSelectedPatients = false;
							ResultContainer.removeAllViews();
						}
					}

				} 
				
				else if (click.getId() == R.id.ImgBtnBackHome) 
				{

					if (mainActivity != null)
					{
						mainActivity.selectItem(0);	
					}

				}
			}

		// These clicks are handled whether or not a connection is available
if (click.getId() == R.id.btnCancel) {
	if (mainActivity != null) {						
		mainActivity.selectItemOnHomeDashBoard(8);
	}

} else if (click.getId() == R.id.btnClear) {
	if (mainActivity != null) {
		// Only the name and age fields are cleared. Gender and group keep their values.
		txtFirstName.setText("");
		txtLastName.setText("");
		txtFromAge.setText("");
		txtToAge.setText("");												
		txtFirstName.requestFocus();
		
	}

} else if (click.getId() == R.id.txtBtnSelectContacts&& mainActivity != null) {
	tempBackButton = 5;
	RY_Contacts.setVisibility(0);
	Rl_SendToAll.setVisibility(8);					
}
else if (click.getId() == R.id.btnSubmitContacts) 
{
	if (mainActivity != null) {
	
		
		txtSelectedContactsConut.setVisibility(0);
		// The badge shows the count in both cases, and the message turns red when it is zero.
		if (SelectedContactsCount == 0) 
		{
			selectedChkBoxConunt.setText(""+ SelectedContactsCount);
			txtSelectedContactsConut.setTextColor(Color.parseColor("#FF0000"));
			txtSelectedContactsConut.setText("Please select at least one contact");
		}
		else 
		{
			txtSelectedContactsConut.setTextColor(Color.parseColor("#000000"));
			txtSelectedContactsConut.setText("Your are selected " + SelectedContactsCount+ " Contacts");
			selectedChkBoxConunt.setText(""+ SelectedContactsCount);
		}
		
		RY_Contacts.setVisibility(8);
		Rl_SendToAll.setVisibility(0);
		
	}		

}


else if (click.getId() == R.id.btnSearchVenders) 
{
	if (mainActivity != null)
	{
		// The placeholder type blocks the search.
		if(spnVenderType.getSelectedItem().toString().equals("--Select Type--"))
		{
			Toast.makeText(ctx, "Please select type", Toast.LENGTH_LONG).show();
		}
		else 
		{
			// The placeholder state means no location filter, so state and city are both sent
			// blank whatever the city spinner shows.
			if(spnState.getSelectedItem().toString().equals("--Select State--"))
			{
				// state and city are shared by the vendor and referral searches, and each search
				// overwrites them.
				state="";
				city="";

			}
			else
			{
				state=spnState.getSelectedItem().toString();
				city=spnCity.getSelectedItem().toString();
			}
			con = objIntrnetConnection.isConnectingToInternet();
			if(con)
			{
				AsynFetchVenderDetails fvd = new AsynFetchVenderDetails();
				if (android.os.Build.VERSION.SDK_INT >= 11)
				{
					fvd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				else
				{
					fvd.execute(new Void[0]);
				}
				}
			else 
			{
				
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}
		}
	}
}

else if (click.getId() == R.id.btnSearchReferral) 
{
	if (mainActivity != null)
	{
		// A referral search needs a doctor name.
		if(txtReferralName.getText().toString().equals(""))
		{
			Toast.makeText(ctx, "Please enter doctor name", Toast.LENGTH_LONG).show();
		}
		else 
		{
			if(spnState1.getSelectedItem().toString().equals("--Select State--"))
			{
				state="";
				city="";

			}
			else
			{
				state=spnState1.getSelectedItem().toString();
				city=spnCity1.getSelectedItem().toString();
			}
			con = objIntrnetConnection.isConnectingToInternet();
			if(con)
			{
				AsynFetchReferralDetails fvd = new AsynFetchReferralDetails();
				if (android.os.Build.VERSION.SDK_INT >= 11)
				{
					fvd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				else
				{
					fvd.execute(new Void[0]);
				}
				}
			else 
			{
				
				MainActivity.showSnackbar("Please check your internet connection.", "RETRY");			
				}
		}
	}
}


else if (click.getId() == R.id.btnClearVenders) 
{
	if (mainActivity != null)
	{
		txtVenderName.setText("");
		txtVenderPhoneNumber.setText("");
		// Both spinner pairs are reset through objGenericState and objGenricCity, selecting the
		// entry whose value is "0".
		spnState.setSelection(objGenericState.getIndexBasedOnValue("0"));
		spnCity.setSelection(objGenricCity.getIndexBasedOnValue("0"));
		
	}			

}

else if (click.getId() == R.id.btnClearReferral) 
{
	if (mainActivity != null)
	{
		txtReferralName.setText("");
		txtReferralPhoneNumber.setText("");
		spnState1.setSelection(objGenericState.getIndexBasedOnValue("0"));
		spnCity1.setSelection(objGenricCity.getIndexBasedOnValue("0"));
	}			

}

	}

}
