/*
 * Builds the view for one sent chat message and handles taps on its picture. getViewBlock inflates
 * the bubble and shows an in-memory bitmap, a decoded local image file or a document thumbnail
 * when one is present, falling back to a plain text line otherwise. A tap opens a Zoom_Dialog:
 * directly for an in-memory bitmap, after decoding the local file for an image, or after an
 * AsyDownloadFile run for a document. download_file_path, zoom_Dialog and bitmap1 are shared
 * state: the path and dialog must be set before the download task starts, and the task hands its
 * bitmap back through bitmap1.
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
import java.util.ArrayList;

public class Sender_message {
	String message;
	private ImageView imgPhotoView;
	int reference;
	String tempFileName = "";
	String temp = "";
	private String HitFlag, patientName;
	String PatientID, url;
	int tempZoomImage;
	Zoom_Dialog zoom_Dialog;
	private LayoutInflater inflater1;
	private ViewGroup container1;
	private boolean con;
	private Context ctx;
	/**
	 * Server download URL built by getDownloadPath; read when a Zoom_Dialog is created and by
	 * AsyDownloadFile, so it must be set before either.
	 */
	private String download_file_path;
	private ProgressDialog ringProgressDialogPopup;
	private Bitmap bitmap1 = null;
	private SessionManager objSession;
	private DcEConsultViewDetails eConsultViewDetails;
	Bitmap docBitmap;
	ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	/**
	 * Counts attachments shown in the current bubble; zero selects the plain text layout.
	 */
	int temMsgView = 0;
	Bitmap cameBitmap;
	InternetConnectionDectector objIntrnetConnection;
	TextView txt_msg, txt_msg_wit_img, txtPatientName, txtDate_Time;

	/**
	 * Every call overwrites the instance fields (context, session, bitmaps, counters), so the
	 * click listener and download task use the values from the latest call on this instance. The
	 * returned view is not attached to container, since inflate is passed false.
	 */
	public View getViewBlock(LayoutInflater inflater,
			final ViewGroup container, Message_chat obj,
			final DcEConsultViewDetails dcEConsultViewDetails, Context _ctx,
			Bitmap bitmap, int from) {
		inflater1 = inflater;
		container1 = container;
		eConsultViewDetails = dcEConsultViewDetails;
		docBitmap = bitmap;
		ctx = _ctx;
		reference = from;
		View addview = inflater.inflate(R.layout.sender_layout, container,
				false);
		objSession = new SessionManager(ctx);
		objIntrnetConnection = new InternetConnectionDectector(ctx);
		temMsgView = 0;

		txt_msg = (TextView) addview.findViewById(R.id.txt_msg);
		txtDate_Time = (TextView) addview.findViewById(R.id.txtDate_Time);
		txt_msg_wit_img = (TextView) addview
				.findViewById(R.id.txt_msg_wit_img);
		imgPhotoView = (ImageView) addview.findViewById(R.id.imgPhotoView);
		PatientID = dcEConsultViewDetails.RxEntityID;
		patientName = dcEConsultViewDetails.RxEntityName;

		if (from == 2) {
			url = null;
		} else {
			url = dcEConsultViewDetails.ImageUrl;
		}

		tempZoomImage = 0;
		// Prefers CameBitmap; otherwise ImageUrl is treated as a local file path and decoded.
		// CommMessage must be non-null in this branch, since equals is called on it.
		if (dcEConsultViewDetails.ImageUrl != null) {
			imgPhotoView.setVisibility(View.VISIBLE);
			if (dcEConsultViewDetails.CameBitmap != null) {
				imgPhotoView.setImageBitmap(dcEConsultViewDetails.CameBitmap);
			} else {
				String picturePath = dcEConsultViewDetails.ImageUrl;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sample size 2 halves each dimension, so a 2000x1000 file decodes to 1000x500, a
				// quarter of the pixels.
				options.inSampleSize = 2;
				bitmap1 = BitmapFactory.decodeFile(picturePath, options);
				tempZoomImage = 1;
				imgPhotoView.setImageBitmap(bitmap1);
			}

			temMsgView = temMsgView + 1;

			txt_msg.setVisibility(View.GONE);

			if (!dcEConsultViewDetails.CommMessage.equals("")) {
				txt_msg_wit_img.setVisibility(View.VISIBLE);
				txt_msg_wit_img.setText(dcEConsultViewDetails.CommMessage);
			}
		} else {
			imgPhotoView.setVisibility(View.GONE);
		}

		String DocPath = dcEConsultViewDetails.DocumentName;

		// Runs after the image branch, so with both attachments the document bitmap replaces the
		// image and temMsgView reaches 2. Both a non-empty name and a supplied bitmap are
		// required.
		if (DocPath != null && !DocPath.equals("") && docBitmap != null) {
			imgPhotoView.setVisibility(View.VISIBLE);
			imgPhotoView.setImageBitmap(docBitmap);
			temMsgView = temMsgView + 1;

			txt_msg_wit_img.setVisibility(View.VISIBLE);
			txt_msg.setVisibility(View.GONE);
			txt_msg_wit_img.setText(dcEConsultViewDetails.CommMessage);
		}

		// Example: ImageUrl null and an empty DocumentName leave the count at 0, so only txt_msg
		// shows the message.
		if (temMsgView == 0) {
			txt_msg_wit_img.setVisibility(View.GONE);
			txt_msg.setVisibility(View.VISIBLE);
			txt_msg.setText(dcEConsultViewDetails.CommMessage);
		}

		txtDate_Time.setText(dcEConsultViewDetails.InsertedByDate);

		// Cases are tried in order: in-memory bitmap, then local image path, then document
		// download.
		imgPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View click) {
				String s = dcEConsultViewDetails.DocumentName;
				if (dcEConsultViewDetails.CameBitmap != null) {
					zoom_Dialog = new Zoom_Dialog(ctx, Sender_message.this,
							download_file_path,
							dcEConsultViewDetails.ImageUrl, 0);
					zoom_Dialog
							.showDilogBox(dcEConsultViewDetails.CameBitmap);
				} else if (dcEConsultViewDetails.ImageUrl != null) {
					setPictureAndUploadImage(dcEConsultViewDetails.ImageUrl,
							dcEConsultViewDetails.RxEntityID, "1");
				} else {
					// Called first so download_file_path holds this document's URL before the
					// dialog receives it and the task reads it.
					setPictureAndUploadImage(
							dcEConsultViewDetails.DocumentName,
							dcEConsultViewDetails.RxEntityID, "2");
					zoom_Dialog = new Zoom_Dialog(ctx, Sender_message.this,
							download_file_path,
							dcEConsultViewDetails.DocumentName,
							dcEConsultViewDetails.DocumentLibraryIds,
							dcEConsultViewDetails.RxEntityID,
							dcEConsultViewDetails.RxEntityName);
					con = objIntrnetConnection.isConnectingToInternet();
					if (con) {
						showPopup();
						AsyDownloadFile downloadTask = new AsyDownloadFile();
						// From Honeycomb on, the thread pool executor lets the download run
						// alongside other AsyncTasks instead of waiting in the default serial
						// queue.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							downloadTask.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[] {});
						} else {
							downloadTask.execute(new Void[] {});
						}
					} else {
						MainActivity.showSnackbar(
								"Please check your internet connection.",
								"RETRY");
					}
				}

			}

		});

		return addview;
	}

	/**
	 * Modal, non-cancelable spinner; hidePopup dismisses it when the download ends.
	 */
	public void showPopup() {
		ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
		ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
		ringProgressDialogPopup.setCancelable(false);
	}

	public void hidePopup() {
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}
	}

	/**
	 * Builds the server-side file path and the download URL for it. When temp
	 * is "1" the local image file is also decoded and shown in the zoom
	 * dialog.
	 */
	@SuppressLint("NewApi")
	public void setPictureAndUploadImage(String fileName, String PatientID,
			String temp) {
		// Both branches build the same backslash-separated server path; only "1" also decodes
		// fileName locally and shows it at once.
		if (temp.equals("1")) {
			String imagePath = objSession.getRootFolderPath() + "\\"
					+ PatientID + "\\" + objSession.getSubFolderPath() + "\\"
					+ fileName;
			getDownloadPath(imagePath);
			zoom_Dialog = new Zoom_Dialog(ctx, this, download_file_path,
					fileName, 0);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			final Bitmap bm = BitmapFactory.decodeFile(fileName, options);
			zoom_Dialog.showDilogBox(bm);
		} else {
			String imagePath = objSession.getRootFolderPath() + "\\"
					+ PatientID + "\\" + objSession.getSubFolderPath() + "\\"
					+ fileName;
			getDownloadPath(imagePath);
		}
	}

	private void getDownloadPath(String s) {
		HitFlag = objSession.getURLflag();
		// The base URL is chosen by the session's URL flag.
		download_file_path = UrlSetting.getDownloadFileUrl(HitFlag) + "?FP=";
		// Example: root R, patient 7, sub-folder S and file a.pdf give R\7\S\a.pdf, which is
		// encoded as R%5C7%5CS%5Ca.pdf after the "?FP=" parameter.
		download_file_path += URLEncoder.encode(s);
	}

	@SuppressLint("NewApi")
	class AsyDownloadFile extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = null;
			URLConnection con;
			try {
				URL u = new URL(download_file_path);
				con = u.openConnection();
				HttpURLConnection http = (HttpURLConnection) con;
				http.setAllowUserInteraction(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestMethod("GET");
				http.connect();
				// The body stream is taken only on HTTP 200; for other codes is stays null.
				if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = http.getInputStream();
				}

				// The result goes back through the bitmap1 field rather than the return value; on
				// an exception the stack trace is printed and bitmap1 keeps its earlier value.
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
			// Runs on the UI thread after the download, so it can dismiss the spinner and show the
			// dialog.
			hidePopup();
			zoom_Dialog.showDilogBox(bitmap1);
		}
	}
}
