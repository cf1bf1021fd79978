/*
 * doInBackground downloads, decodes and crops on a worker thread. onPostExecute then sets the
 * result on the UI thread, only when it is non-null. A null from any step, including a failed
 * decode, leaves the ImageView unchanged.
 */
package custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at the given URL, crops its centre to a circle and shows it in the
 * ImageView. If the download fails, the view keeps what it showed.
 */
public class LoadToRoundImage extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public LoadToRoundImage(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(urls[0]).openConnection();
			InputStream in = con.getInputStream();
			Bitmap src = BitmapFactory.decodeStream(in);
			in.close();
			con.disconnect();
			// decodeStream returns null when the bytes are not an image it can read.
			if (src == null) {
				return null;
			}
			int w = src.getWidth(), h = src.getHeight(), size = Math.min(w, h);
			Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(round);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			// The shift centres the picture on the square: for a 300x200 image, size is 200 and
			// the shift is (-50, 0). The circle centre (150, 100) then lands at (100, 100), and
			// its radius of 100 fills the square.
			canvas.translate((size - w) / 2f, (size - h) / 2f);
			canvas.drawCircle(w / 2f, h / 2f, size / 2f, paint);
			return round;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
