/*
 * Downloads a PDF from a URL into a fixed file under external storage and then either shares it or
 * opens it. Each non-default constructor starts the download at once: startDownload shows a
 * non-cancelable progress dialog and runs AsyPdfFile, whose background step streams the response
 * into the file and whose post-execute step hides the dialog and picks the next action. The
 * two-argument constructor sets flag to 1 so a finished download goes to the share intent, while
 * the four-argument one leaves it at 0 so the file is opened for viewing. Both paths read the same
 * file the task wrote, so each download replaces the previous one.
 */
package com.alrelia.iclinicapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PdfDownload {

	private String filePath;
	private String fileName;
	private String documemtId;
	Context ctx;
	/**
	 * Selects the action after a successful download: 1 shares the file, 0 opens it; only the
	 * constructors set it.
	 */
	int flag = 0;
	private ProgressDialog ringProgressDialogPopup;

	private static final int MEGABYTE = 1024 * 1024;

	public PdfDownload() {

	}

	public PdfDownload(Context ctx, String filePath) {
		this.ctx = ctx;
		this.filePath = filePath;
		// Set before the task starts so that onPostExecute, which reads it later, sees the share
		// choice.
		this.flag = 1;
		startDownload();
	}

	public PdfDownload(Context ctx, String filePath, String fName, String documentId) {
		this.ctx = ctx;
		this.filePath = filePath;
		this.fileName = fName;
		this.documemtId = documentId;
		startDownload();
		getFilePath();
	}

	public String getFilePath() {
		return filePath;
	}

	// Method for downloading pdf
	private void startDownload() {
		// A new task is created per download because an AsyncTask instance can be executed only
		// once.
		AsyPdfFile fileDownload = new AsyPdfFile();
		showPopup();
		fileDownload.execute();
	}

	// Method for running pdf into the intent
	private void sendPdfToIntent() {
		String filePathFolder = Environment.getExternalStorageDirectory()
				+ "/Alrelia/doc.pdf";

		File file = new File(filePathFolder);
		// On KitKat and older the file is handed to an external viewer through a file URI; newer
		// versions open the in-app ShowPdf screen, passing the local path, document id, source URL
		// and name as extras.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			ctx.startActivity(intent);
		} else {

			Intent i = new Intent(ctx, ShowPdf.class);
			i.putExtra("path", filePathFolder);
			i.putExtra("docId", documemtId);
			i.putExtra("filepath", filePath);
			i.putExtra("fname", fileName);
			ctx.startActivity(i);
		}
	}

	// Method for sending pdf into the whats-up
	public void sendPdfToWhatsapp() {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("application/pdf");
			// The content URI comes from FileProvider, so this authority string must match the
			// provider declared for the app.
			Uri uri = FileProvider.getUriForFile(ctx, "com.alrelia.iclinicapp.provider",
					new File(Environment.getExternalStorageDirectory() + "/Alrelia/doc.pdf"));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// NEW_TASK allows starting the activity from a context that is not an activity.
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.setPackage("com.whatsapp");
			ctx.startActivity(shareIntent);

		} catch (ActivityNotFoundException ex) {

			// Reached when no installed activity accepts the intent for the target package.
			Toast.makeText(ctx, "You have not installed WhatsApp..",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Custom class for downloading pdf file
	class AsyPdfFile extends AsyncTask<Void, Void, Void> {
		/**
		 * Becomes true only after the whole copy finishes; any caught exception leaves it false,
		 * which makes onPostExecute show the error toast.
		 */
		boolean downloaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			int count;
			URL url;
			String fileUrl = filePath;
			String pdfFileName = "doc.pdf";
			Environment.getExternalStorageDirectory().toString();
			try {
				// Recognize the path
				url = new URL(fileUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.connect();

				InputStream input = urlConnection.getInputStream();
				FileOutputStream output = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ "/Alrelia/" + pdfFileName);
				urlConnection.getContentLength();
				// A 1 MiB buffer; each read fills up to that many bytes and returns -1 at end of
				// stream, ending the loop.
				byte data[] = new byte[MEGABYTE];
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				// closing output
				output.close();
				// closing input
				input.close();
				downloaded = true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after the background copy, so it can dismiss the dialog and start
		 * activities.
		 */
		protected void onPostExecute(Void unused) {
			hidePopup();
			if (!downloaded) {
				Toast.makeText(ctx, "Something went wrong. Please try again",
						Toast.LENGTH_LONG).show();
			} else if (flag == 1) {
				sendPdfToWhatsapp();
			} else {
				sendPdfToIntent();
			}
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
}
