package com.alrelia.iclinicapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import clinicservice.ClinicService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as Android would: the stand-in service on a loopback port (the local environment
 * points at it), activities started from the manifest's launcher and from the intents the app
 * sends, background tasks run in line.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClinicAppTest {

    protected ClinicService service;
    protected Application app;
    private NetworkInfo network;

    @Before
    public void startService() throws Exception {
        service = new ClinicService(0);
        System.setProperty("iclinic.local", service.base());
        System.setProperty("iclinic.live", service.base());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** A content provider that only answers queries: the phone's contacts or gallery in a test. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Takes the device off its network (false) and back on (true). */
    protected void online(boolean on) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        if (!on)
            network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the next activity that the app asked for, or returns null. */
    protected <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Taps the launcher icon and follows the activities that the app opens on the way. */
    protected Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Activity shown = start(launcher);
        for (Activity next = next(); next != null; next = next())
            shown = next;
        return shown;
    }

    /** Logs in on the login screen that the launcher shows and returns the home screen. */
    protected MainActivity login(String userName, String password) throws Exception {
        Doctor_Userlogin login = (Doctor_Userlogin) launch();
        type(login, R.id.txtUserName1, userName);
        type(login, R.id.txtPassword1, password);
        click(login, R.id.btnSingIn1);
        return next();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The showing dialog that holds the view, or null. */
    protected static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(viewId) != null)
                return dialog;
        return null;
    }

    /** Taps a button of the showing alert dialog. */
    protected static void answer(int which) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog instanceof AlertDialog)
                ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** The view and every view under it. */
    protected static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
        return views;
    }

    /** The texts and hints of the visible text views under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.add(text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint()));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
