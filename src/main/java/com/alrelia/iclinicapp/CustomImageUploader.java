package com.alrelia.iclinicapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.TextView;

import custom.MultipartEntity1;
import custom.SessionManager;
import custom.UrlSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * E_Locker's attachment helper: takes a photo or picks a PDF, keeps the chosen file's local path in
 * the session, shows the record's file name in the label, and uploads the file to the server path
 * set by setUploadServerPath. The camera, gallery and document results come back to the fragment
 * with request codes 1, 2 and 3, and the fragment passes them on here.
 */
public class CustomImageUploader {

	private static final String TAG = "CustomImageUploader";
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_CODE_DOC = 3;
	private Context ctx;
	private TextView txtUploadedFilePath;
	private SessionManager objSession;
	private String upload_Server_Path = "", FileName;

	public CustomImageUploader(Context ctx, TextView txtUploadedFilePath) {
		this.ctx = ctx;
		this.txtUploadedFilePath = txtUploadedFilePath;
		objSession = new SessionManager(ctx);
	}

	public void setUploadServerPath(String fullFilePath, String fileName, String HitFlag) {
		FileName = fileName;
		upload_Server_Path = UrlSetting.getUploadFileUrl(HitFlag) + "?FullPathImage=";
		upload_Server_Path += URLEncoder.encode(fullFilePath);
	}

	public void takePhoto() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(ctx.getPackageManager()) != null) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/picupload");
			dir.mkdirs();
			File photoFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
			// The camera result carries no path, so the session keeps it for
			// setPictureAndUploadImage and for E_Locker's upload.
			objSession.setAttachmentPath(photoFile.getAbsolutePath());
			objSession.setKeyAttachmentLoc(photoFile.getAbsolutePath());
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			} else {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(ctx, "com.alrelia.iclinicapp.provider", photoFile));
			}
			((Activity) ctx).startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		}
	}

	// The photo is already in the file that takePhoto stored in the session.
	public void setPictureAndUploadImage() {
		txtUploadedFilePath.setText(FileName);
	}

	public void setGalleryPhoto(Intent data) throws IOException {
		String path = getPathFromURI(data.getData());
		objSession.setAttachmentPath(path);
		objSession.setKeyAttachmentLoc(path);
		txtUploadedFilePath.setText(FileName);
	}

	public void getDocument() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/pdf");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		((Activity) ctx).startActivityForResult(intent, REQUEST_CODE_DOC);
	}

	public void setDocument(Intent data) throws IOException {
		String path = getPathFromURI(data.getData());
		objSession.setDocumentPath(path);
		objSession.setAttachmentPath(path);
		txtUploadedFilePath.setText(FileName);
	}

	// Uses the media store's file path when it can be read. Otherwise the content is copied into
	// the app's cache folder and that copy's path is returned.
	private String getPathFromURI(Uri uri) throws IOException {
		String path = null;
		try {
			Cursor cursor = ctx.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.i(TAG, "no file path for " + uri);
		}
		if (path != null && new File(path).canRead()) {
			return path;
		}
		File copy = new File(ctx.getCacheDir(), "upload_" + System.currentTimeMillis());
		InputStream in = ctx.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(copy);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		return copy.getAbsolutePath();
	}

	public void saveImageOnServer(Bitmap bmp, String Name) {
		// A null bitmap (the file could not be read) sends nothing.
		if (bmp != null) {
			new UploadTask(bmp, null).execute();
		}
	}

	public void saveDocumentOnServer(String documentLocalPath, String attachmentPath) {
		new UploadTask(null, documentLocalPath).execute();
	}

	// Sends the bitmap as a JPEG, or else the file at path, as the "myFile" part.
	private class UploadTask extends AsyncTask<Void, Void, Void> {
		private Bitmap bitmap;
		private String path;

		UploadTask(Bitmap bitmap, String path) {
			this.bitmap = bitmap;
			this.path = path;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				InputStream in;
				String ext = ".pdf";
				if (bitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					in = new ByteArrayInputStream(stream.toByteArray());
					ext = ".jpg";
				} else {
					in = new FileInputStream(path);
				}
				HttpPost httppost = new HttpPost(upload_Server_Path);
				MultipartEntity1 reqEntity = new MultipartEntity1();
				// The part's file name is a timestamp. The server path comes from the
				// FullPathImage query set in setUploadServerPath.
				reqEntity.addPart("myFile", System.currentTimeMillis() + ext, in);
				in.close();
				httppost.setEntity(reqEntity);
				HttpResponse response = new DefaultHttpClient().execute(httppost);
				Log.i(TAG, "response " + response.getStatusLine().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
