/*
 * The constructor removes the target from its parent and puts a FrameLayout at the same index,
 * with the same layout params, in its place. It then adds the target and the badge to that frame,
 * so the badge draws over a top corner of the target. The target must already have a parent and
 * layout params when the badge is created.
 */
package custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge laid over a target view: the target is wrapped in a FrameLayout that also holds
 * the badge. It starts hidden; toggle shows or hides it.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	/**
	 * setBadgePosition treats any value other than POSITION_TOP_LEFT as the right-hand corner.
	 */
	public static final int POSITION_TOP_RIGHT = 2;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setPadding(8, 0, 8, 0);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, params);
		// The target gets back its original width and height, so it sizes inside the frame as it
		// did in the old parent.
		container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Must follow the addView above, because setBadgePosition casts the layout params that
		// call installed.
		setBadgePosition(POSITION_TOP_RIGHT);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = Gravity.TOP | (position == POSITION_TOP_LEFT ? Gravity.LEFT : Gravity.RIGHT);
		setLayoutParams(params);
	}

	public void toggle(Animation animIn, Animation animOut) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the badge is
		// shown.
		boolean show = getVisibility() != View.VISIBLE;
		setVisibility(show ? View.VISIBLE : View.GONE);
		Animation anim = show ? animIn : animOut;
		// A null animation just switches the visibility without animating.
		if (anim != null)
			startAnimation(anim);
	}
}
