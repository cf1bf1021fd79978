package com.alrelia.iclinicapp;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view, zooms it by pinching (1x to 4x) and pans it by
 * dragging. The picture is kept inside the view, and centred on any side where it is smaller.
 */
public class TouchImageView extends ImageView {

	public interface OnTouchImageViewListener {
		void onMove();
	}

	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private float zoom = 1f;
	private boolean dragging;
	private ScaleGestureDetector scaleDetector;
	private OnTouchImageViewListener listener;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
						zoom *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		this.listener = listener;
	}

	// Also called by ImageView's constructor, before the fields are set; the view has no size
	// then, so it returns early.
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A drag moves the picture only while one finger stays down, so lifting one finger of a
		// pinch does not make it jump.
		if (action == MotionEvent.ACTION_MOVE && dragging && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
		}
		dragging = event.getPointerCount() == 1 && action != MotionEvent.ACTION_UP;
		last.set(event.getX(), event.getY());
		keepInside();
		setImageMatrix(matrix);
		if (listener != null) {
			listener.onMove();
		}
		return true;
	}

	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
	}

	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	public float getCurrentZoom() {
		return zoom;
	}

	public boolean isZoomed() {
		return zoom > 1f;
	}

	/** The visible part of the picture, as fractions (0 to 1) of its width and height. */
	public RectF getZoomedRect() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0) {
			return new RectF();
		}
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF r = new RectF(0, 0, getWidth(), getHeight());
		inverse.mapRect(r);
		r.intersect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return new RectF(r.left / d.getIntrinsicWidth(), r.top / d.getIntrinsicHeight(),
				r.right / d.getIntrinsicWidth(), r.bottom / d.getIntrinsicHeight());
	}

	/** The centre of the visible part, as fractions of the picture's width and height. */
	public PointF getScrollPosition() {
		RectF r = getZoomedRect();
		return new PointF(r.centerX(), r.centerY());
	}
}
