package custom;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Base of the image captchas: the drawn image and the answer it expects.
 */
public abstract class Captcha {

	protected Bitmap image;
	protected String answer = "";
	protected int height;
	private int width;
	protected int x = 0, y = 0;
	protected static List<Integer> usedColors;

	protected abstract Bitmap image();

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Bitmap getImage() {
		return image;
	}

	public boolean checkAnswer(String ans) {
		return ans.equals(answer);
	}
}
