/*
 * onCreate passes the "path" extra to show, which ShowPdf1 overrides to download the file first
 * and then calls this version. Every page is rendered to a bitmap as wide as the screen, and the
 * pages are stacked in a vertical layout inside a ScrollView. Any exception while opening or
 * rendering shows a toast and finishes the activity.
 */
package com.alrelia.iclinicapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the pages of the local PDF file named by the "path" extra, one below the other, at the
 * screen's width.
 */
public class ShowPdf extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives a null path, and new File(null) throws NullPointerException, which
		// the catch in show turns into the toast.
		show(getIntent().getStringExtra("path"));
	}

	protected void show(String path) {
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path),
					ParcelFileDescriptor.MODE_READ_ONLY));
			LinearLayout pages = new LinearLayout(this);
			pages.setOrientation(LinearLayout.VERTICAL);
			int width = getResources().getDisplayMetrics().widthPixels;
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// Height keeps the page's aspect ratio in integer arithmetic: a 600x800 page on a
				// 1080-pixel screen gives 1080*800/600 = 1440.
				Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
						Bitmap.Config.ARGB_8888);
				// The page is drawn over this white fill; without it, areas the PDF leaves
				// transparent would stay transparent in the bitmap.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// PdfRenderer allows only one open page at a time, so each page is closed before
				// the next openPage.
				page.close();
				ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				image.setImageBitmap(bitmap);
				pages.addView(image);
			}
			// Also closes the file.
			renderer.close();
			ScrollView scroll = new ScrollView(this);
			scroll.addView(pages);
			setContentView(scroll);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Unable to open the PDF", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
