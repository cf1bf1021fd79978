/*
 * Shows a document image in a full-screen zoomable dialog and lets the user download it or share
 * it through a messaging app, a phone number or an email address. Each constructor records its
 * caller, the document URL, the file name and the patient details, then builds the viewer through
 * loadControls. Two constructors differ: one only keeps the context, and the other goes straight
 * to the share chooser. The share chooser stamps the current date and time and stores the patient
 * and document IDs in SessionManager. The phone and email forms validate their input, then run
 * AsynShareDigitizedDocuments, which copies the shared fields when it is created and calls the web
 * service; the messaging path saves the image to a fixed external file with AsyDownloadFile and
 * sends it through a FileProvider URI.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.WebServiceAccess;

import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Although it extends Activity, the instance is created with new and does all its UI work through
 * ctx: dialogs, toasts, system services and starting other activities.
 */
public class Zoom_Dialog extends Activity implements
		TouchImageView.OnTouchImageViewListener {

	private TouchImageView imgZoomPhotoView;
	private CustomImageUploader objCustom1;
	/**
	 * dialog is the zoom viewer, cdd is the share chooser, and the two share_with dialogs are the
	 * phone and email forms; each one is rebuilt every time its screen opens.
	 */
	private Dialog dialog, dialog_share_withContact, dialog1, cdd,
			dialog_share_withEmail;
	private Context ctx;
	private Button btnShare1, btnCancel;
	RelativeLayout btnGoBack, btnShare, btnDownload;
	private LinearLayout LY_Close, lycontrols;
	private android.widget.ListAdapter objCustom;
	/**
	 * imageUrl is the URL that both download paths read. Mobile and emaiName carry the phone
	 * number or email that AsynShareDigitizedDocuments copies, and whichever of the two is not
	 * used is set to "" before the task is created.
	 */
	private String imageUrl = "", Mobile = "", ConfirmMobile = "", documentID = "",
			MemberId = "", getMemberName = "", doctorName = "";
	private TextView tvMobile, tvSelectCountry, tvConfirmMobile, tvEmail,
			tvtConfirmEmailE;
	private Bitmap bm;
	private ImageButton imgbtnclose, btnImgHeaderCloseE, imgCancel, imgShare;
	ByteArrayOutputStream byteBuffer;
	byte[] readBytes;
	Intent shareIntent;
	private Spinner spnCountry;
	private EditText txtMobile, txtConfirmMobile, txtEmail, txtConfirmEmail,
			etextMobile, etextConfirmMobile, etextEmail, etextConfirmEmail;

	private E_Consult_View_Details objEConsultViewDetails;
	private ImageView imgWhatsApp, imgContact, imgEmail;
	private LinearLayout lyMobile, lyEmail, shareWithWhatsApp,
			lyShareToContact, Ly_selectFromContact;
	private RadioButton radioContact, radioManually;
	private ViewPatientAppointmentGridView objAppointmentGrid;
	private RadioGroup radioGroupShare;
	private boolean con;
	private View_Patient_Details objPatientList;
	private CheckBox chkMobile, chkEmail, ChkSelectFromContacts;
	private Button btnCncel, btnShareDoc, btnShareDocE, btnCncelE;
	private Calendar calendar;
	private Reciver_message reciverMessageObje;
	/**
	 * Filled from Calendar when the share chooser opens; month is zero-based as Calendar returns
	 * it, so one is added before toDayDate is built.
	 */
	private int day, month, year, hour, min;
	private String hours = "";
	/**
	 * exectTime holds the 12-hour time string built when the chooser opens, and PatientID is
	 * copied into MemberId for the share call.
	 */
	String minutes = "", PatientID = "", PatientName = "",
			am_pm = "", toDayDate = "", exectTime = "";
	private String Email, ConfirmEmail, name = "", phoneNumber = "";
	private ProgressDialog ringProgressDialogPopup;
	private DatePickerDialog datepick;
	TimePickerDialog Timepick;
	private RadioButton rdBtn;
	private Referral referral;
	private Sender_message senderMessageObjc;
	private String next = "";
	private SessionManager objSessionManager;
	private Referral_Selected_View_Details referral_selected_view_details;
	private String filename = "", Country = "";
	private DecimalFormat df;
	/**
	 * tempDownloadBtb is set by the constructors: 1 shows the controls bar and the download
	 * button, and any other value hides the controls and the close layout. tempDissmiss records
	 * which form started a share, 1 for phone and 2 for email, so onPostExecute knows which one to
	 * close.
	 */
	private int tempDownloadBtb, tempDissmiss = 0;

	/**
	 * Request code for the contact picker started in shareDocWithContact and matched in
	 * onActivityResult.
	 */
	private static final int PICK = 4;
	InternetConnectionDectector objIntrnetConnection;
	private String emaiName = "";
	private String ext = "";
	/**
	 * Request code sent with the storage permission request; the answer comes back to ctx's
	 * permission callback carrying this code.
	 */
	private int STORAGE_PERMISSION_CODE = 23;
	/**
	 * Id returned by DownloadManager.enqueue for the latest download; it is only stored.
	 */
	private long downloadReference;
	private DownloadManager downloadManager;
	private static final int MEGABYTE = 1024 * 1024;

	/**
	 * Builds the viewer with no URL or file name, so tempDownloadBtb stays 0 and the controls bar
	 * is hidden.
	 */
	public Zoom_Dialog(Context c) {
		ctx = c;
		loadControls();
	}

	/**
	 * tempDownloadBtb is set to 1 before loadControls runs, because loadControls reads the flag
	 * once to decide whether the download controls are visible.
	 */
	public Zoom_Dialog(Context c,
			android.widget.ListAdapter obj,
			final String download_file_path, String documentName) {
		ctx = c;
		objCustom = obj;
		imageUrl = download_file_path;
		filename = documentName;
		tempDownloadBtb = 1;
		loadControls();
	}

	/**
	 * The bracketed part is removed from the patient name with getNameWithoutGender before the
	 * name is stored for the share text and the service call.
	 */
	public Zoom_Dialog(Context c,
			android.widget.ListAdapter obj,
			final String download_file_path, String fileName, String DocumentID, String PatientId,
			String firstName) {
		ctx = c;
		objCustom = obj;
		imageUrl = download_file_path;
		filename = fileName;
		tempDownloadBtb = 1;
		documentID = DocumentID;
		PatientID = PatientId;
		PatientName = getNameWithoutGender(firstName);
		loadControls();
	}

	public Zoom_Dialog(Context c, CustomImageUploader objC) {
		ctx = c;
		objCustom1 = objC;
		tempDownloadBtb = 0;
		loadControls();
	}

	public Zoom_Dialog(Context c, E_Consult_View_Details objc) {
		ctx = c;
		objEConsultViewDetails = objc;
		tempDownloadBtb = 0;
		loadControls();
	}

	/**
	 * Only keeps the context and builds no dialog or views, so the methods that use
	 * imgZoomPhotoView or dialog need one of the other constructors.
	 */
	public Zoom_Dialog(Context ctx, MainActivity mainActivity) {
		this.ctx = ctx;

	}

	public Zoom_Dialog(Context c,
			Reciver_message objC, String download_file_path, final String documentName, String DocumentID, String PatientId,
			String firstName) {
		ctx = c;
		reciverMessageObje = objC;
		imageUrl = download_file_path;
		filename = documentName;
		documentID = DocumentID;
		tempDownloadBtb = 1;
		PatientID = PatientId;
		PatientName = firstName;
		loadControls();
	}

	public Zoom_Dialog(Context ctx,
			Referral obj) {
		this.ctx = ctx;
		referral = obj;
		tempDownloadBtb = 0;
		loadControls();
	}

	public Zoom_Dialog(Context ctx,
			Referral_Selected_View_Details
					obj, final String download_file_path, final String documentName) {
		this.ctx = ctx;
		referral_selected_view_details = obj;
		tempDownloadBtb = 1;
		imageUrl = download_file_path;
		filename = documentName;
		loadControls();
	}

	/**
	 * The caller sets the controls state through temp, which is passed on as tempDownloadBtb.
	 */
	public Zoom_Dialog(Context c,
			Sender_message obj, String download_file_path, String documentName, int temp) {

		ctx = c;
		senderMessageObjc = obj;
		imageUrl = download_file_path;
		filename = documentName;
		tempDownloadBtb = temp;
		loadControls();
	}

	public Zoom_Dialog(Context c, Sender_message obj,
			final String download_file_path, final String documentName, String DocumentID, String PatientId,
			String firstName) {
		ctx = c;
		senderMessageObjc = obj;
		imageUrl = download_file_path;
		filename = documentName;
		documentID = DocumentID;
		tempDownloadBtb = 1;
		PatientID = PatientId;
		PatientName = firstName;
		loadControls();
	}

	public Zoom_Dialog(Context c,
			ViewPatientAppointmentGridView objC) {
		ctx = c;
		objAppointmentGrid = objC;
		tempDownloadBtb = 0;
		loadControls();
	}

	public Zoom_Dialog(Context c,
			View_Patient_Details objc) {
		ctx = c;
		objPatientList = objc;
		tempDownloadBtb = 0;
		loadControls();
	}

	/**
	 * Skips the viewer and opens the share chooser at once; ext chooses the messaging path in
	 * showDialogForShare and must not be null. The InternetConnectionDectector passed in is the
	 * one the forms use, since loadControls, which would create its own, is not called.
	 */
	public Zoom_Dialog(Context ctx, final String download_file_path, String documentID, String ext, String PatientID, String PatientName, InternetConnectionDectector objIntrnetConnection) {
		this.ctx = ctx;
		this.PatientID = PatientID;
		this.PatientName = PatientName;
		this.documentID = documentID;
		this.imageUrl = download_file_path;
		this.objIntrnetConnection = objIntrnetConnection;
		this.ext = ext;
		showDialogForShare();
	}

	/**
	 * Uses a full-screen theme with a transparent, undimmed window centered at full width, so only
	 * the layout's own views appear over the caller. The session values are written as soon as the
	 * chooser opens, before any option is picked.
	 */
	public void showDialogForShare() {

		cdd = new Dialog(ctx,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		cdd.setContentView(R.layout.dialog_share);
		cdd.setCanceledOnTouchOutside(true);

		objSessionManager = new SessionManager(ctx);
		objSessionManager.setSharedPatientID(PatientID);
		objSessionManager.setSharedPatientName(PatientName);
		objSessionManager.setDocumentID(documentID);
		doctorName = objSessionManager.getMemberName();

		Window window = cdd.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		cdd.setCanceledOnTouchOutside(true);
		cdd.show();

		imgWhatsApp = (ImageView) cdd.findViewById(R.id.imgWhatsApp);
		imgContact = (ImageView) cdd.findViewById(R.id.imgContact);
		imgEmail = (ImageView) cdd.findViewById(R.id.imgEmail);

		MemberId = PatientID;

		// Records the moment the chooser opens; every share request started from it reuses this
		// date and time.
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		// One is added to the zero-based month, and CastDate then pads the first two parts to two
		// digits.
		toDayDate = CastDate((month + 1) + "/" + day + "/" + year);
		// Converts 24-hour time to 12-hour form, adding a leading zero to hours below 10 and
		// appending minutes as they are. For example, 14:35 gives hour 2, hours "02" and exectTime
		// "02:35:00 PM", while 10:35 gives "10:35:00 AM".
		if (hour < 12 && hour >= 0) {
			if (hour < 10) {

				hours = "0" + hour;
				am_pm = "AM";
				exectTime = hours + ":" + min + ":00 AM";
				am_pm = "AM";
			} else {
				am_pm = "AM";
				exectTime = hour + ":" + min + ":00 AM";
			}
		} else {
			// Hours 12 to 23 become 0 to 11, and 0 (noon) is shown as 12, so 12:35 gives "12:35:00
			// PM".
			hour -= 12;
			if (hour == 0) {
				hour = 12;
			}
			if (hour < 10) {

				hours = "0" + hour;
				am_pm = "PM";
				exectTime = hours + ":" + min + ":00 PM";
			} else {
				am_pm = "PM";
				exectTime = hour + ":" + min + ":00 PM";
			}
		}

		imgWhatsApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A pdf goes to PdfDownload. Any other extension is treated as an image: it is
				// downloaded and decoded by AsyDownloadFile and sent from its onPostExecute, with
				// the progress popup shown first and hidden by the task.
				if (ext.equals("pdf")) {
					new PdfDownload(ctx, imageUrl);
				} else {
					showPopup();
					new AsyDownloadFile().execute();
					cdd.dismiss();
				}
			}
		});

		imgContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDocWithContact();
			}
		});

		imgEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDocWithMail();
			}
		});

	}

	/**
	 * Builds the viewer but does not show it; showDilogBox sets the bitmap and shows it. All
	 * button listeners are attached here, so they use whatever fields the constructor set before
	 * this call.
	 */
	private void loadControls() {

		dialog = new Dialog(ctx, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.zoom_dialog);

		objIntrnetConnection = new InternetConnectionDectector(ctx);
		imgZoomPhotoView = (TouchImageView) dialog
				.findViewById(R.id.imgZoomPhotoView);

		btnGoBack = (RelativeLayout) dialog.findViewById(R.id.btnGoBack);
		btnShare = (RelativeLayout) dialog.findViewById(R.id.btnShare);
		btnDownload = (RelativeLayout) dialog.findViewById(R.id.btnDownload1);
		LY_Close = (LinearLayout) dialog.findViewById(R.id.LY_Close);
		lycontrols = (LinearLayout) dialog.findViewById(R.id.lycontrols);

		// Removes the temporary image written by an earlier messaging share; delete just returns
		// false when the file does not exist.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Alrelia/testimage.jpg");
		file.delete();

		// Only the value 1 shows the controls bar and the download button.
		if (tempDownloadBtb == 1) {
			lycontrols.setVisibility(View.VISIBLE);
			btnDownload.setVisibility(View.VISIBLE);
		} else {
			lycontrols.setVisibility(View.GONE);
			LY_Close.setVisibility(View.GONE);
		}

		// The listener reads the view's scroll position, zoom rectangle and zoom state, then
		// discards them, just like this class's own onMove.
		imgZoomPhotoView
				.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
					@Override
					public void onMove() {
						imgZoomPhotoView.getScrollPosition();
						imgZoomPhotoView.getZoomedRect();
						imgZoomPhotoView.getCurrentZoom();
						imgZoomPhotoView.isZoomed();
					}
				});

		// Deletes the temporary image when going back, then hides the dialog instead of dismissing
		// it, so showDilogBox can show it again.
		btnGoBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Alrelia/testimage.jpg");
				file.delete();

				dialog.hide();
			}
		});

		LY_Close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.hide();
			}
		});

		// Rebuilds the share chooser in the same way as showDialogForShare, except that the
		// messaging option checks storage permission first and the email option builds its form
		// inline.
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cdd = new Dialog(ctx,
						android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				cdd.setContentView(R.layout.dialog_share);
				cdd.setCanceledOnTouchOutside(true);

				objSessionManager = new SessionManager(ctx);
				objSessionManager.setSharedPatientID(PatientID);
				objSessionManager.setSharedPatientName(PatientName);
				objSessionManager.setDocumentID(documentID);
				doctorName = objSessionManager.getMemberName();

				Window window = cdd.getWindow();
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.CENTER;
				wlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
				wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(wlp);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				cdd.setCanceledOnTouchOutside(true);
				cdd.show();

				imgWhatsApp = (ImageView) cdd.findViewById(R.id.imgWhatsApp);
				imgContact = (ImageView) cdd.findViewById(R.id.imgContact);
				imgEmail = (ImageView) cdd.findViewById(R.id.imgEmail);

				MemberId = PatientID;

				calendar = Calendar.getInstance();
				day = calendar.get(Calendar.DATE);
				month = calendar.get(Calendar.MONTH);
				year = calendar.get(Calendar.YEAR);
				hour = calendar.get(Calendar.HOUR_OF_DAY);
				min = calendar.get(Calendar.MINUTE);

				toDayDate = CastDate((month + 1) + "/" + day + "/" + year);
				if (hour < 12 && hour >= 0) {
					if (hour < 10) {

						hours = "0" + hour;
						am_pm = "AM";
						exectTime = hours + ":" + min + ":00 AM";
						am_pm = "AM";
					} else {
						am_pm = "AM";
						exectTime = hour + ":" + min + ":00 AM";
					}
				} else {
					hour -= 12;
					if (hour == 0) {
						hour = 12;
					}
					if (hour < 10) {

						hours = "0" + hour;
						am_pm = "PM";
						exectTime = hours + ":" + min + ":00 PM";
					} else {
						am_pm = "PM";
						exectTime = hour + ":" + min + ":00 PM";
					}
				}

				imgWhatsApp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopup();

						// Writing the temporary image needs write permission. Without it the popup
						// is closed and permission is requested, and the user must tap the option
						// again after granting it.
						if (isStorageAllowed()) {
							cdd.dismiss();
							new AsyDownloadFile().execute();
						} else {
							hidePopup();
							requestStoragePermission();
						}

					}
				});

				imgContact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareDocWithContact();
					}
				});

				imgEmail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						cdd.dismiss();
						// Marks the email form as the one to close once the share succeeds.
						tempDissmiss = 2;
						dialog_share_withEmail = new Dialog(ctx);
						dialog_share_withEmail
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog_share_withEmail
								.setContentView(R.layout.dialog_share_with_email);
						getMemberName = PatientName;
						// An email share sends an empty country; only the phone form fills it in.
						Country = "";

						btnShareDocE = (Button) dialog_share_withEmail
								.findViewById(R.id.btnShareDocE);
						btnCncelE = (Button) dialog_share_withEmail
								.findViewById(R.id.btnCncelE);
						etextEmail = (EditText) dialog_share_withEmail
								.findViewById(R.id.etxtEmailE);

						tvEmail = (TextView) dialog_share_withEmail
								.findViewById(R.id.tvEmail);
						tvtConfirmEmailE = (TextView) dialog_share_withEmail
								.findViewById(R.id.tvtConfirmEmailE);

						String next = "<font color='#EE0000'>*</font>";
						tvEmail.setText(Html.fromHtml("Enter Email " + next
								+ " :"));
						tvtConfirmEmailE.setText(Html
								.fromHtml("Confirm Email " + next + " :"));

						etextConfirmEmail = (EditText) dialog_share_withEmail
								.findViewById(R.id.etextConfirmMobileE);
						btnImgHeaderCloseE = (ImageButton) dialog_share_withEmail
								.findViewById(R.id.btnImgHeaderCloseE);

						btnShareDocE.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The checks run in order and stop at the first failure: empty
								// email, email not matching the pattern, empty confirmation, then
								// the two fields differing.
								if (etextEmail.getText().toString().equals("")) {
									Toast.makeText(ctx,
											"Please enter email address",
											Toast.LENGTH_LONG).show();
								} else if (!isValidEmailAddress(etextEmail
										.getText().toString())) {
									Toast.makeText(ctx, "Invalid email address", Toast.LENGTH_LONG)
											.show();
								} else if (etextConfirmEmail.getText()
										.toString().equals("")) {
									Toast.makeText(
											ctx,
											"Please enter confirm email address",
											Toast.LENGTH_LONG).show();
								} else if (!etextEmail.getText().toString()
										.equals(etextConfirmEmail.getText().toString())) {
									Toast.makeText(ctx,
											"Email addresses don't match",
											Toast.LENGTH_LONG).show();
								} else {
									boolean con = objIntrnetConnection
											.isConnectingToInternet();
									if (con) {


										showPopup();
										// emaiName and Mobile must be set before the task is
										// created, because its fields copy them at that moment.
										emaiName = etextEmail.getText().toString();
										Mobile = "";
										AsynShareDigitizedDocuments ser = new AsynShareDigitizedDocuments();
										// On HONEYCOMB and later, executeOnExecutor runs the task
										// on the thread pool instead of the default serial
										// executor, so it does not queue behind other AsyncTasks.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
											ser.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR);
										} else {
											ser.execute();
										}
									} else {
										Toast t = Toast
												.makeText(
														ctx,
														"Please check your internet connection",
														Toast.LENGTH_LONG);
										t.show();
									}
								}
							}
						});

						btnImgHeaderCloseE
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog_share_withEmail.dismiss();
									}
								});

						btnCncelE.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog_share_withEmail.dismiss();
							}
						});
						dialog_share_withEmail.show();
					}
				});
			}
		});


		// Queues the document URL with DownloadManager under the file name the constructor
		// received.
		btnDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadFileInDownloadFolder(imageUrl, filename);
			}
		});

		df = new DecimalFormat("#.##");

	}

	/**
	 * Returns true only when ctx holds WRITE_EXTERNAL_STORAGE.
	 */
	private boolean isStorageAllowed() {
		int result = ContextCompat.checkSelfPermission(ctx,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// If permission is granted returning true
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;

		// If permission is not granted returning false
		return false;
	}

	// Requesting permission
	private void requestStoragePermission() {
		// ctx must be an Activity, or the cast throws ClassCastException. The rationale check has
		// an empty branch, so the request is always made.
		if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		}

		//And finally ask for the permission
		ActivityCompat.
				requestPermissions((Activity) ctx,
						new String[]
								{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						STORAGE_PERMISSION_CODE);
	}

	// Sending on WhatsApp
	public void sendImagesToWhatsapp() {
		// Shares the fixed temporary image through a FileProvider URI with read permission
		// granted, plus a text naming the patient and the doctor. setPackage limits the intent to
		// one app, so when that app is absent startActivity throws ActivityNotFoundException and a
		// toast is shown instead.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		Sender_message obj = new Sender_message();
		// The authority must match a FileProvider declared in the manifest, and the file must lie
		// inside its configured paths; otherwise getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(ctx, "com.alrelia.iclinicapp.provider",
				new File(Environment.getExternalStorageDirectory() + "/Alrelia/testimage.jpg"));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, This is Health Record of "
				+ PatientName + "- Thanks,\n" + doctorName);
		shareIntent.setPackage("com.whatsapp");
		try {
			ctx.startActivity(shareIntent);

		} catch (ActivityNotFoundException ex) {

			Toast.makeText(ctx, "You have not installed WhatsApp..",
					Toast.LENGTH_SHORT).show();

		}
	}

	// Showing a pop up
	public void showPopup() {
		// Each call creates a new indeterminate dialog and replaces the field, so hidePopup closes
		// only the most recent one. The user can also cancel it with back.
		ringProgressDialogPopup = ProgressDialog.show(ctx, "Please wait...",
				"Processing your request...", true);
		ringProgressDialogPopup.setCancelable(true);
	}

	// Hiding a popup
	public void hidePopup() {
		// The null check covers hidePopup being called before any popup was ever shown.
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	// Toast message
	public void ShowToast(String Message) {
		Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();
	}

	// Showing the image in the zoom dialog
	public void showDilogBox(Bitmap resizedBitmap) {
		// Requires a constructor that ran loadControls, because imgZoomPhotoView and dialog are
		// created there.
		imgZoomPhotoView.setAdjustViewBounds(true);
		imgZoomPhotoView.setImageBitmap(resizedBitmap);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	@Override
	public void onMove() {
		// Reads the scroll position, zoom rectangle and zoom state and discards them; nothing else
		// happens when the image moves.
		imgZoomPhotoView.getScrollPosition();
		imgZoomPhotoView.getZoomedRect();
		imgZoomPhotoView.getCurrentZoom();
		imgZoomPhotoView.isZoomed();
	}

	/**
	 * Downloads the document image, re-encodes it as a JPEG in a fixed file and records in saved
	 * whether the write succeeded; onPostExecute shares the file only when it did.
	 */
	class AsyDownloadFile extends AsyncTask<Void, Void, Void> {
		boolean saved;

		@Override
		protected void onPreExecute() {
		}

		@Override

		// Download the image into the Alrelia folder
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL(imageUrl);
				URLConnection connection = url.openConnection();
				InputStream is = null;
				// The cast assumes an HTTP or HTTPS URL, and redirects are followed. If the status
				// is not 200, the stream stays null.
				HttpURLConnection httpConn = (HttpURLConnection) connection;
				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = httpConn.getInputStream();
				}
				// Whatever decodeStream returns is kept in bm. A null bitmap makes compress throw,
				// which the inner catch handles, leaving saved false.
				bm = BitmapFactory.decodeStream(is);
				FileOutputStream out = null;

				try {
					// The Alrelia folder must already exist; otherwise the stream cannot be
					// opened, the exception is caught and saved stays false.
					out = new FileOutputStream(
							Environment.getExternalStorageDirectory()
									+ "/Alrelia/testimage.jpg");
					// saved holds compress's own return value at quality 100. The two-second sleep
					// runs on the background thread before the stream is closed.
					saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					Thread.sleep(2000);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A MalformedURLException or IOException from connecting is printed, and the task
			// still finishes with saved false.
			return null;
		}

		@Override
		// Hide popup
		protected void onPostExecute(Void result) {
			hidePopup();
			if (saved)
				sendImagesToWhatsapp();
			else
				ShowToast("Something went wrong. Please try again");
		}
	}

	// This is used to format the date
	public String CastDate(String date) {
		// A string with fewer than three slash-separated parts is returned unchanged. Otherwise
		// the first two parts are parsed, padded to two digits and written back in the same order
		// with the year reparsed, so parts 3, 7 and a year give "03/07/" followed by the year.
		// Non-numeric parts make parseInt throw NumberFormatException.
		if (date.split("/").length > 2) {
			int day, month, year;
			day = Integer.parseInt(date.split("/")[0]);
			month = Integer.parseInt(date.split("/")[1]);
			year = Integer.parseInt(date.split("/")[2]);

			String monthText, dayText;
			if (month < 10) {
				monthText = "0" + month;
			} else {
				monthText = "" + month;
			}
			if (day < 10) {
				dayText = "0" + day;
			} else {
				dayText = "" + day;
			}
			String ResultDate = dayText + "/" + monthText + "/" + year;
			date = ResultDate;

		}
		return date;
	}

	// Downloading file in Download folder
	@SuppressLint("NewApi")
	public void downloadFileInDownloadFolder(String HttpUrl, String filename) {
		int temp = 0;
		// Spaces become %20 so that Uri.parse gets a usable path; all other characters pass
		// through unchanged.
		Uri Download_Uri = Uri.parse(HttpUrl.replace(" ", "%20"));

		DownloadManager.Request request = new DownloadManager.Request(
				Download_Uri);

		request.setTitle(filename);

		// On HONEYCOMB and later, media scanning is enabled and the notification stays after the
		// download completes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}

		downloadManager = (DownloadManager) ctx
				.getSystemService(Context.DOWNLOAD_SERVICE);

		// The type is taken from the text after the first dot, so "report.pdf" gives "pdf" but
		// "report.v2.pdf" gives "v2" and falls into the unsupported branch. The comparison is
		// case-sensitive.
		if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("txt")) {
			request.setMimeType("text/html");
		} else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("jpg")) {
			request.setMimeType("image/*");
		} else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("jpeg")) {
			request.setMimeType("image/*");
		} else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("png")) {
			request.setMimeType("image/*");
		}  else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("doc")) {
			request.setMimeType("application/msword");
		} else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("pdf")) {
			request.setMimeType("application/pdf");
		} else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("docx")) {
			request.setMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		} else if (filename.replace(".", ";").split(";").length > 1
				&& filename.replace(".", ";").split(";")[1].equals("xlsx")) {
			request.setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		} else {
			// An unsupported type only shows a toast and sets temp. The request is still enqueued
			// without a MIME type, and temp only suppresses the "Downloding..." toast.
			temp = 1;
			Toast.makeText(ctx, "Selected file is not supported",
					Toast.LENGTH_LONG).show();
		}

		request.allowScanningByMediaScanner();
		// Wi-Fi and mobile networks are allowed but roaming is not. No destination is set, so
		// DownloadManager uses its own default location.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		downloadReference = downloadManager.enqueue(request);
		if (temp != 1) {
					Toast.makeText(ctx, "Downloding...",
							Toast.LENGTH_LONG).show();
		}
	}

	// Storing the picked contact's name and number in the session
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Handles only the PICK request and only on RESULT_OK; any other code falls through the
		// switch.
		super.onActivityResult(reqCode, resultCode, data);
		switch (reqCode) {
		case PICK:
			if (resultCode == (Activity.RESULT_OK)) {
				// The picked contact URI is queried for the display name, id and phone flag. When
				// the flag is 1, the phone table is searched by CONTACT_ID and the loop keeps the
				// last number found. Because name and phoneNumber are fields, a contact with no
				// phone keeps whatever number was read earlier.
				Uri uri = data.getData();
				Cursor cursor = ctx.getContentResolver().query(uri, null, null,
						null, null);
				while (cursor.moveToNext()) {
					name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String contactId = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts._ID));
					String hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					if (Integer.parseInt(hasPhone) == 1) {
						Cursor phones = ctx
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + contactId, null, null);
						while (phones.moveToNext()) {
							phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						}
						phones.close();
					}
					// Writes the name and number to SessionManager for each row the cursor
					// returns; this method does not start the share itself.
					objSessionManager = new SessionManager(ctx);
					objSessionManager.setContactName(name);
					objSessionManager.setContactNumber(phoneNumber);
				}
			}
			break;

		}

	}

	// Validating email id
	public boolean isValidEmailAddress(String email) {

		// The local part allows letters, digits and the listed symbols. The domain is either four
		// dot-separated groups of one to three digits inside square brackets, or one or more
		// labels each followed by a dot and ending in at least two letters. A domain without a dot
		// therefore fails, and matches() requires the whole string to fit.
		String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		java.util.regex.Pattern p = Pattern.compile(ePattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	// Returns the patient name without the bracketed part
	public String getNameWithoutGender(String name) {
		// Copies characters up to the first "(" and stops there; with no bracket the whole name is
		// returned. For "ABC (M)" the result is "ABC ", keeping the trailing space.
		int name_len = name.length();
		String tempName = "";
		for (int i = 0; i < name_len; i++) {
			String str = name.charAt(i) + "";
			if (str.equals("(")) {
				String tempGender = name.charAt(i + 1) + "";
				break;
			} else {
				tempName = tempName + str;
			}
		}
		return tempName;
	}

	// Sharing a document to Contact
	public void shareDocWithContact() {
		// Closes the chooser, then builds the phone form; tempDissmiss 1 tells the share task to
		// close this form on success.
		cdd.dismiss();
		tempDissmiss = 1;
		dialog_share_withContact = new Dialog(ctx);
		dialog_share_withContact.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_share_withContact
				.setContentView(R.layout.dialog_share_with_contact);
		getMemberName = PatientName;

		lyShareToContact = (LinearLayout) dialog_share_withContact
				.findViewById(R.id.lyShareToContact);
		radioGroupShare = (RadioGroup) dialog_share_withContact
				.findViewById(R.id.radioGroupShare);
		btnShareDoc = (Button) dialog_share_withContact
				.findViewById(R.id.btnShareDoc);
		btnCncel = (Button) dialog_share_withContact.findViewById(R.id.btnCncel);
		etextMobile = (EditText) dialog_share_withContact
				.findViewById(R.id.etextMobile);
		etextConfirmMobile = (EditText) dialog_share_withContact
				.findViewById(R.id.etextConfirmMobile);
		radioContact = (RadioButton) dialog_share_withContact
				.findViewById(R.id.radioContact);
		radioManually = (RadioButton) dialog_share_withContact
				.findViewById(R.id.radioManually);
		imgbtnclose = (ImageButton) dialog_share_withContact
				.findViewById(R.id.btnImgHeaderClose);
		spnCountry = (Spinner) dialog_share_withContact
				.findViewById(R.id.spnCountry);

		tvMobile = (TextView) dialog_share_withContact
				.findViewById(R.id.tvMobile);
		tvConfirmMobile = (TextView) dialog_share_withContact
				.findViewById(R.id.tvConfirmMobile);
		tvSelectCountry = (TextView) dialog_share_withContact
				.findViewById(R.id.tvSelectCountry);

		next = "<font color='#EE0000'>*</font>";
		tvSelectCountry.setText(Html.fromHtml("Select country code " + next
				+ " :"));
		tvMobile.setText(Html.fromHtml("Mobile No " + next + " :"));
		tvConfirmMobile.setText(Html.fromHtml("Comfirm Mobile No " + next
				+ " :"));

		// Choosing a contact starts the system picker on ctx with the PICK code and closes the
		// form; onActivityResult then stores the picked name and number in SessionManager.
		radioContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioContact.isChecked()) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					((Activity) ctx).startActivityForResult(new Intent(
							Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI), PICK);
					dialog_share_withContact.dismiss();
				}
			}
		});

		radioManually.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioManually.isChecked()) {
					lyShareToContact.setVisibility(View.VISIBLE);

					// The share button gets its listener only after manual entry is chosen, so
					// tapping it earlier does nothing.
					btnShareDoc.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Mobile = etextMobile.getText().toString();
							ConfirmMobile = etextConfirmMobile.getText()
									.toString();
							// The checks run in order: a country code is chosen, a number is
							// entered, it has exactly 10 characters and it equals the
							// confirmation. Only "+91" maps to "India"; every other code maps to
							// "US".
							if (spnCountry.getSelectedItem().toString()
									.equals("--select--")) {
								Toast t = Toast.makeText(ctx,
										"Please select country code",
										Toast.LENGTH_LONG);
								t.show();
							} else if (Mobile.equals("")) {
								Toast t = Toast.makeText(ctx,
										"Please enter a mobile number",
										Toast.LENGTH_LONG);
								t.show();
							} else if (Mobile.length() != 10) {
								Toast t = Toast.makeText(ctx,
										"Incorect mobile number",
										Toast.LENGTH_LONG);
								t.show();
							} else if (Mobile.length() == 10
									&& Mobile.equals(ConfirmMobile)) {
								boolean con = objIntrnetConnection
										.isConnectingToInternet();
								if (con) {

									if (spnCountry.getSelectedItem().toString()
											.equals("+91")) {
										Country = "India";
									} else {
										Country = "US";
									}


									// emaiName is cleared and Country is set before the task is
									// created; the task copies emaiName when it is created and
									// reads Country when it runs.
									emaiName = "";
									showPopup();
									AsynShareDigitizedDocuments ser = new AsynShareDigitizedDocuments();
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									} else {
										ser.execute();
									}
								} else {
									Toast t = Toast
											.makeText(
													ctx,
													"Please check your internet connection",
													Toast.LENGTH_LONG);
									t.show();
								}
							} else {
								Toast t = Toast.makeText(ctx,
										"Mobile numbers are not matched",
										Toast.LENGTH_LONG);
								t.show();
							}
						}
					});

					// Cancel is also wired only after manual entry is chosen, whereas the header
					// close button works at any time.
					btnCncel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog_share_withContact.dismiss();
						}
					});
				}
			}
		});

		imgbtnclose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_share_withContact.dismiss();
			}
		});
		dialog_share_withContact.show();
	}

	// Sharing a Doc to Email
	public void shareDocWithMail() {

		// Builds the email form after closing the chooser. tempDissmiss 2 tells the share task to
		// close this form, and Country is emptied because email shares send none.
		cdd.dismiss();
		tempDissmiss = 2;
		dialog_share_withEmail = new Dialog(ctx);
		dialog_share_withEmail
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_share_withEmail
				.setContentView(R.layout.dialog_share_with_email);
		getMemberName = PatientName;
		Country = "";

		btnShareDocE = (Button) dialog_share_withEmail
				.findViewById(R.id.btnShareDocE);
		btnCncelE = (Button) dialog_share_withEmail
				.findViewById(R.id.btnCncelE);
		etextEmail = (EditText) dialog_share_withEmail
				.findViewById(R.id.etxtEmailE);

		tvEmail = (TextView) dialog_share_withEmail
				.findViewById(R.id.tvEmail);
		tvtConfirmEmailE = (TextView) dialog_share_withEmail
				.findViewById(R.id.tvtConfirmEmailE);

		String next = "<font color='#EE0000'>*</font>";
		tvEmail.setText(Html.fromHtml("Enter Email " + next + " :"));
		tvtConfirmEmailE.setText(Html
				.fromHtml("Confirm Email " + next + " :"));

		etextConfirmEmail = (EditText) dialog_share_withEmail
				.findViewById(R.id.etextConfirmMobileE);
		btnImgHeaderCloseE = (ImageButton) dialog_share_withEmail
				.findViewById(R.id.btnImgHeaderCloseE);

		btnShareDocE.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same checks, in the same order, as the email form built from the share button in
				// loadControls.
				if (etextEmail.getText().toString().equals("")) {
					Toast.makeText(ctx,
							"Please enter email address",
							Toast.LENGTH_LONG).show();
				} else if (!isValidEmailAddress(etextEmail
						.getText().toString())) {
					Toast.makeText(ctx, "Invalid email address", Toast.LENGTH_LONG)
							.show();
				} else if (etextConfirmEmail.getText()
						.toString().equals("")) {
					Toast.makeText(
							ctx,
							"Please enter confirm email address",
							Toast.LENGTH_LONG).show();
				} else if (!etextEmail.getText().toString()
						.equals(etextConfirmEmail.getText().toString())) {
					Toast.makeText(ctx,
							"Email addresses don't match",
							Toast.LENGTH_LONG).show();
				} else {
					boolean con = objIntrnetConnection
							.isConnectingToInternet();
					if (con) {


						showPopup();
						emaiName = etextEmail.getText().toString();
						Mobile = "";
						AsynShareDigitizedDocuments ser = new AsynShareDigitizedDocuments();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ser.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							ser.execute();
						}
					} else {
						Toast t = Toast
								.makeText(
										ctx,
										"Please check your internet connection",
										Toast.LENGTH_LONG);
						t.show();
					}
				}
			}
		});

		btnImgHeaderCloseE
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_share_withEmail.dismiss();
					}
				});

		btnCncelE.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_share_withEmail.dismiss();
			}
		});
		dialog_share_withEmail.show();

	}

	/**
	 * Sends one share record to the web service on a background thread and reports the result on
	 * the UI thread.
	 */
	public class AsynShareDigitizedDocuments extends
			AsyncTask<Void, Void, Void> {
		GenericData objc;
		/**
		 * These initializers run when the task is created, so they fix the phone or email, member
		 * ID, date and time, document ID, names and doctor name as they stand at that moment.
		 * Country is not copied and is read only when doInBackground runs. SharedDocumentOTPID and
		 * Flag are fixed values passed as they are.
		 */
		String SharedDocumentOTPID = "0";
		String MobileNumber = Mobile, MemberID = MemberId,
				SharedDateTime = toDayDate + " " + exectTime,
				DocumentID = documentID, Email = emaiName,
				MemberName = getMemberName, salutation = "",
				firstName = getMemberName, lastName = "", Flag = "2",
				DoctorName = doctorName;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so it must not touch views; the returned GenericData is read
			// in onPostExecute.
			objc = WebServiceAccess.invokeSharedDocument(SharedDocumentOTPID,
					MobileNumber, MemberID, SharedDateTime, DocumentID, Email,
					MemberName, salutation, firstName, lastName, Country, Flag,
					DoctorName);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			hidePopup();
			// An empty Result shows the generic error. Otherwise Result must parse as an int:
			// values above 1 count as success and close the form named by tempDissmiss, while 1 or
			// less shows the retry message. A non-numeric Result makes parseInt throw.
			if (!objc.getValueBasedOnName("Result").equals("")) {
				if (Integer.parseInt(objc.getValueBasedOnName("Result")) > 1) {
					Toast.makeText(ctx, "Document shared successfully",
							Toast.LENGTH_LONG).show();
					if (tempDissmiss == 2) {
						dialog_share_withEmail.dismiss();
					} else if (tempDissmiss == 1) {
						dialog_share_withContact.dismiss();
					}
				} else {
					Toast.makeText(ctx, "Error occurred please try again later",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ctx, "Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
