package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A dialog showing one image from a URL. The constructor starts the download on a background
 * thread, and the image appears in the dialog once it has arrived.
 */
public class Display_Image_View {

	private Context ctx;
	private Dialog dialog;
	private ViewPatientAppointmentGridView objC;
	private ImageView imgZoomPhotoView;
	String imagePath;
	private ImageButton imgCancel;

	public Display_Image_View(Context c, String imagepath) {

		ctx = c;
		imagePath = imagepath;
		loadControls();
	}

	private void loadControls() {

		dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.display_image_view);

		imgZoomPhotoView = (ImageView) dialog
				.findViewById(R.id.imgZoomPhotoView);

		new Thread(new Runnable() {
			public void run() {
				setPictureAndUploadImage();
			}
		}).start();

		dialog.setCanceledOnTouchOutside(true);

	}

	public void showDilogBox() {
		// The background is fully transparent, so only the layout's own content shows around
		// the image.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();
	}

	/**
	 * setBackground needs API 16. The annotation only stops lint from flagging it.
	 */
	@SuppressLint("NewApi")
	public void setPictureAndUploadImage() {

		try {

			String url1 = imagePath;

			// The download runs on the calling thread, so the caller blocks until it finishes or
			// fails.
			URL ulrn = new URL(url1);
			HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();

			InputStream is = con.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);

			// decodeStream returns null for data it cannot decode. The resulting exception is
			// caught, and the view stays empty.
			int bitmapHeight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();

			// Scaling to the bitmap's own width and height keeps its size, for example 640x480
			// stays 640x480.
			Bitmap b = Bitmap.createScaledBitmap(bitmap, bitmapWidth,
					bitmapHeight, false);

			final BitmapDrawable scaled = new BitmapDrawable(ctx.getResources(), b);

			// Views are changed on the UI thread only.
			imgZoomPhotoView.post(new Runnable() {
				public void run() {
					imgZoomPhotoView.setBackground(scaled);
				}
			});

		} catch (Exception ex) {

		}
	}
}
