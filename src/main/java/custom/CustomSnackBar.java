/*
 * Styles Snackbars for the app. info, warning and confirm only paint the snackbar view blue,
 * orange or green through colorSnackBar. alert also attaches a connectivity-retry action and then
 * swaps the background for a drawable.
 */
package custom;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.alrelia.iclinicapp.MainActivity;
import com.alrelia.iclinicapp.R;

/**
 * Static helpers that recolor an existing Snackbar and return it. Each passes a null snackbar
 * through unchanged.
 */
public class CustomSnackBar {
    /**
     * The 0xFF high byte makes each color fully opaque.
     */
    private final static int orange = 0xFFFFC107;
    private final static int red = 0xFFF44336;
    private final static int green = 0xFF4CAF50;
    private final static int blue = 0xFF2195F3;
    private final static int gray = Color.parseColor("#424242");
    /**
     * Shared by every alert snackbar and replaced each time an action is tapped.
     */
    private static InternetConnectionDectector objIntrnetConnection;
    Context context;
    /**
     * Returns the snackbar's root view, which is the one that takes the background color.
     */
    private static View getSnackBarLayout(Snackbar snackbar) {

        if (snackbar != null) {
            return snackbar.getView();
        }
        return null;
    }

    private static Snackbar colorSnackBar(@Nullable Snackbar snackbar, int color) {

        View snackBarView = getSnackBarLayout(snackbar);
        if (snackBarView != null) {
            snackBarView.setBackgroundColor(color);
        }
        return snackbar;
    }

    public static Snackbar info(@Nullable Snackbar snackbar) {

        return colorSnackBar(snackbar, blue);
    }

    public static Snackbar warning(@Nullable Snackbar snackbar) {
        return colorSnackBar(snackbar, orange);
    }

    public static Snackbar alert(final Context context, @Nullable Snackbar snackbar, final String action1, final String action2) {
        if(snackbar != null) {
            // action1 is the button label. Each tap rechecks connectivity and shows either a toast
            // or a new snackbar from MainActivity, so the retry can repeat any number of times.
            snackbar.setAction(action1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    objIntrnetConnection = new InternetConnectionDectector(context);
                    if(objIntrnetConnection.isConnectingToInternet()) {
                        Toast.makeText(v.getContext(), "Successfully Conected", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        MainActivity.showSnackbar("Please check your internet connection.", "TRY AGAIN");
                    }
                }
            });
            snackbar.setActionTextColor(Color.parseColor("#FFFF8D"));
        }
        // The drawable set just below replaces this gray background, so for a non-null snackbar
        // the drawable sets the final look.
        Snackbar snackBar = colorSnackBar(snackbar, gray);
        // Like the other helpers, a null snackbar passes through unchanged.
        if (snackBar != null) {
            View snackBarView = snackBar.getView();
            snackBarView.setBackground(ContextCompat.getDrawable(context, R.drawable.snackbar_background));
        }
        return snackBar;
    }

    public static Snackbar confirm(@Nullable Snackbar snackbar) {

        return colorSnackBar(snackbar, green);
    }
}
