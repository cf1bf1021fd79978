/*
 * Builds the row for one received chat message from a consult detail record, and lets a tap on its
 * picture fetch a full image over HTTP and show it in a zoom dialog. getViewBlock inflates the
 * row, stores the record, context and session in fields, and chooses the captioned text view when
 * a local image path or a document name with a preloaded bitmap is present, otherwise the plain
 * one. On tap it builds the download URL from session folder settings, creates the Zoom_Dialog
 * and, when online, shows a progress dialog and runs AsyDownloadFile, whose bitmap goes to the
 * dialog once the popup closes. Fields are overwritten on every getViewBlock call, so one instance
 * tracks only the last row it built.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import classes.DcEConsultViewDetails;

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

public class Reciver_message {

	TextView txtDate_Time, txtReciverMsg, txtReciverMsgWithImg, txtPatientName;
	private DcEConsultViewDetails eConsultViewDetails;
	int temMsgView = 0;
	private Context ctx;
	private ImageView imgPhotoView;
	private LayoutInflater inflater1;
	private ViewGroup container1;
	Zoom_Dialog zoom_Dialog;
	InternetConnectionDectector objIntrnetConnection;
	private boolean con;
	private ProgressDialog ringProgressDialogPopup;
	private String download_file_path;
	private String HitFlag;
	private SessionManager objSession;
	private String Patientid;
	private String PatientName;
	Bitmap docBitmap;
	Bitmap bitmap1 = null;
	String message;
	Display_Image_View display_Image_View;
	int reference;

	public View getViewBlock(LayoutInflater inflater, ViewGroup container,
			final Message_chat message_chat,
			final DcEConsultViewDetails dcEConsultViewDetails, final Context ctx,
			Bitmap docBitmap) {
		this.inflater1 = inflater;
		this.container1 = container;
		this.eConsultViewDetails = dcEConsultViewDetails;
		this.docBitmap = docBitmap;
		this.ctx = ctx;

		View addview = inflater.inflate(R.layout.reciver_layout, container,
				false);

		objSession = new SessionManager(ctx);
		objIntrnetConnection = new InternetConnectionDectector(ctx);
		
		// Reset on each call so a reused instance starts from no picture.
		temMsgView = 0;

		txtReciverMsg = (TextView) addview.findViewById(R.id.txtReciverMsg);
		txtReciverMsgWithImg = (TextView) addview
				.findViewById(R.id.txtReciverMsgWithImg);
		txtDate_Time = (TextView) addview.findViewById(R.id.txtDate_Time);
		imgPhotoView = (ImageView) addview.findViewById(R.id.imgPhotoView);

		Patientid = dcEConsultViewDetails.TxEntityID;

		PatientName = dcEConsultViewDetails.RxEntityName;

		
		//checking from url
		String url = dcEConsultViewDetails.ImageUrl;

		if (url != null) {
			
			
			imgPhotoView.setVisibility(View.VISIBLE);

			String picturePath = dcEConsultViewDetails.ImageUrl;

			BitmapFactory.Options bmOptions = new BitmapFactory.Options();

			// Decode the image file at half resolution
			bmOptions.inSampleSize = 2;
			// ImageUrl is read as a local file path, not fetched; with inSampleSize 2 a 2000x1000
			// image decodes to 1000x500.
			Bitmap bm = BitmapFactory.decodeFile(picturePath, bmOptions);
			imgPhotoView.setImageBitmap(bm);

			temMsgView += 1;
			txtReciverMsgWithImg.setVisibility(View.VISIBLE);
			txtReciverMsg.setVisibility(View.GONE);
			txtReciverMsgWithImg
					.setText(dcEConsultViewDetails.CommMessage);
		} else {
			imgPhotoView.setVisibility(View.GONE);
		}

		// checking from doc path
		String DocPath = dcEConsultViewDetails.DocumentName;

		// Checked after the image path, so when both apply the preloaded document bitmap replaces
		// the decoded file; temMsgView then reaches 2, and any nonzero count keeps the captioned
		// layout.
		if (DocPath != null && DocPath.equals("") != true && docBitmap !=null) {

		
			imgPhotoView.setVisibility(View.VISIBLE);

			imgPhotoView.setImageBitmap(docBitmap);

			temMsgView += 1;
			txtReciverMsgWithImg.setVisibility(View.VISIBLE);
			txtReciverMsg.setVisibility(View.GONE);
			txtReciverMsgWithImg.setText(dcEConsultViewDetails.CommMessage);
	
		}  
		
		if (temMsgView == 0) {
			txtReciverMsgWithImg.setVisibility(View.GONE);
			txtReciverMsg.setVisibility(View.VISIBLE);
			txtReciverMsg.setText(dcEConsultViewDetails.CommMessage);
		}

		// The timestamp is shown as received, with a trailing space appended.
		txtDate_Time.setText(dcEConsultViewDetails.InsertedByDate + " ");

		// Zoom Button

		imgPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Must run before the dialog is built because it sets download_file_path, which
				// the constructor receives.
				setPictureAndUploadImage(dcEConsultViewDetails.DocumentName);

				zoom_Dialog = new Zoom_Dialog(ctx, Reciver_message.this,
						download_file_path, dcEConsultViewDetails.DocumentName,
						dcEConsultViewDetails.DocumentLibraryIds, Patientid,
						PatientName);

				con = objIntrnetConnection.isConnectingToInternet();

				if (con) {
					showPopup();

					AsyDownloadFile downFile = new AsyDownloadFile();
					// From Honeycomb on, plain execute runs tasks one at a time, so the thread
					// pool lets this download run beside other tasks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						downFile.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

					} else {
						downFile.execute();
					}

				} else {
					MainActivity
							.showSnackbar("Please check your internet connection.",
									"RETRY");
				}

			}
		});
		return addview;

	}

	// Custom class for downloading the image file
	class AsyDownloadFile extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = null;
			try {

				URL imageUrl;
				HttpURLConnection conn = null;

				imageUrl = new URL(download_file_path);
				URLConnection con = imageUrl.openConnection();
				conn = (HttpURLConnection) con;
				conn.setAllowUserInteraction(false);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestMethod("GET");
				conn.connect();
				int response = conn.getResponseCode();
				// For any status other than 200 the stream stays null and no body is read.
				if (response == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
				}

				// Stored in a field for onPostExecute; an exception skips this, leaving bitmap1 as
				// it was.
				bitmap1 = BitmapFactory.decodeStream(is);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void unused) {

			hidePopup();

			// The dialog receives whatever bitmap1 holds, which may be null.
			zoom_Dialog.showDilogBox(bitmap1);

		}
	}

	// Method for showing popup when downloading the file
	public void showPopup() {
		ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
		ringProgressDialogPopup
				.setContentView(R.layout.custom_ring_progressbar);
		ringProgressDialogPopup.setCancelable(false);

	}

	// Method for hiding popup after downloading the file
	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	@SuppressLint("NewApi")
	public void setPictureAndUploadImage(String Filename) {

		// Joins root, patient id, subfolder and file name with backslashes, e.g. R, 12, S and
		// a.jpg give R\12\S\a.jpg.
		String ImagefilePath = objSession.getRootFolderPath() + "\\"
				+ Patientid + "\\" + objSession.getSubFolderPath() + "\\"
				+ Filename;

		getDownloadPath(ImagefilePath);
	}

	private void getDownloadPath(String Filename) {

		HitFlag = objSession.getURLflag();
		// The session flag picks the base URL; the encoded path follows FP=, so R\12\S\a.jpg is
		// sent as R%5C12%5CS%5Ca.jpg.
		download_file_path = UrlSetting.getDownloadFileUrl(HitFlag) + "?FP=";

		download_file_path = download_file_path
				+ URLEncoder.encode(Filename);
	}
}
