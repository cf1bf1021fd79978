package com.alrelia.iclinicapp;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Like ShowPdf, but the "path" extra is the PDF's download URL: the file is first downloaded into
 * the app's cache folder.
 */
public class ShowPdf1 extends ShowPdf {

	@Override
	protected void show(final String path) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					File file = new File(getCacheDir(), "show.pdf");
					HttpURLConnection con = (HttpURLConnection) new URL(path).openConnection();
					InputStream in = con.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					con.disconnect();
					return file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
					// ShowPdf then reports that the PDF cannot be opened.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String file) {
				ShowPdf1.super.show(file);
			}
		}.execute();
	}
}
