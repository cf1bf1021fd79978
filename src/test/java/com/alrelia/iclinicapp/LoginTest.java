/*
 * Robolectric tests cover signing in, the session it leaves, and what follows: the home dashboard,
 * the appointments badge, the one-time tutorial, the landing notice on a later launch, logout, and
 * the service version 1 path. Each test starts from launch, which gives the login screen or, once
 * a session is saved, MainActivity, or from login, which signs in and returns the main activity.
 * Results are read from the fragment in frame_container, SessionManager, the latest toast, the
 * fake service's recorded calls and the next started activity.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import custom.AppController;
import custom.BadgeView;
import custom.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ClinicAppTest {

    /**
     * Screens are fragments swapped into frame_container, so this returns the one the user
     * currently sees.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void logsInToTheHomeDashboardWithEnterOnThePassword() throws Exception {
        Doctor_Userlogin login = (Doctor_Userlogin) launch();
        type(login, R.id.txtUserName1, "~drsmith");
        type(login, R.id.txtPassword1, "secret");
        // Pressing Enter on the password field signs in just as the button does; idling lets the
        // request finish before the next activity is taken.
        login.<EditText>findViewById(R.id.txtPassword1).onEditorAction(EditorInfo.IME_NULL);
        idle();
        MainActivity main = next();
        assertTrue(shown(main) instanceof HomeDashboardActivity);
        // The session is filled from the login reply with the user id and the root folder name.
        assertEquals("12", new SessionManager(app).getUserID());
        assertEquals("Documents", new SessionManager(app).getRootFolderPath());
    }

    @Test
    public void refusesWrongEmptyAndInactiveLogins() throws Exception {
        Doctor_Userlogin login = (Doctor_Userlogin) launch();
        type(login, R.id.txtUserName1, "~drsmith");
        click(login, R.id.btnSingIn1);
        assertEquals("Please enter the Password", ShadowToast.getTextOfLatestToast());
        // A missing password is caught on the device, before any service call.
        assertTrue(service.calls.isEmpty());

        type(login, R.id.txtPassword1, "wrong");
        click(login, R.id.btnSingIn1);
        assertEquals("Incorrect Username or Password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.txtUserName1, "~drold");
        type(login, R.id.txtPassword1, "secret");
        click(login, R.id.btnSingIn1);
        assertEquals("Your iClinic account is not active. Please contact admin to get it activated",
                ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts started another activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void badgeCountsTodaysAppointments() throws Exception {
        // One appointment for the organisation, dated today, added before sign-in is what makes
        // the dashboard badge read 1.
        JsonObject appointment = new JsonObject();
        appointment.addProperty("OrganizationID", "12");
        appointment.addProperty("AppointmentDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        service.table("appointments").add(appointment);
        MainActivity main = login("~drsmith", "secret");
        BadgeView badge = null;
        // The last BadgeView in the dashboard's view tree is kept; if there is none, the assertion
        // below throws a NullPointerException.
        for (android.view.View v : views(shown(main).getView()))
            if (v instanceof BadgeView)
                badge = (BadgeView) v;
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void tutorialShowsOnceOnFirstLogin() throws Exception {
        login("~drsmith", "secret");
        Dialog tutorial = dialogWith(R.id.lnkSkip);
        tutorial.findViewById(R.id.lnkSkip).performClick();
        assertFalse(tutorial.isShowing());

        // A second launch with the saved session must not show the tutorial again.
        launch();
        assertNull(dialogWith(R.id.lnkSkip));
    }

    @Test
    public void logoutAsksFirstAndSavedSessionSkipsLogin() throws Exception {
        login("~drsmith", "secret");
        // With the session saved, launch opens MainActivity straight to the dashboard, skipping
        // the login screen.
        MainActivity main = (MainActivity) launch();
        assertTrue(shown(main) instanceof HomeDashboardActivity);

        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Declining the logout question keeps the session; only the positive answer clears it and
        // returns to the login screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new SessionManager(app).isLoggedIn());

        shadowOf(main).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new SessionManager(app).isLoggedIn());
        assertTrue(next() instanceof Doctor_Userlogin);
    }

    @Test
    public void homeAfterLogoutOnlyLeaves() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        shadowOf(main).clickMenuItem(R.id.action_logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Clearing the recorded calls first means the later check sees only calls made after
        // logout.
        service.calls.clear();
        main.selectItem(0);
        idle();
        assertTrue(main.isFinishing());
        assertTrue(service.calls.isEmpty());
    }

    @Test
    public void rotatingWhileTheCountLoadsClosesItsDialog() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        // A no-op executor keeps the count task from ever running, so its progress dialog stays
        // open until the recreate has to close it.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        main.selectItem(0);
        idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        main.recreate();
        idle();
        assertFalse(wait.isShowing());
    }

    @Test
    public void landingNoticeProceedsHomeOrLogsOut() throws Exception {
        login("~drsmith", "secret");
        MainActivity main = (MainActivity) launch();
        // A later launch with the saved session first shows a landing notice; Proceed closes it
        // and leaves the dashboard showing.
        Dialog landing = dialogWith(R.id.btnProceed);
        landing.findViewById(R.id.btnProceed).performClick();
        idle();
        assertFalse(landing.isShowing());
        assertTrue(shown(main) instanceof HomeDashboardActivity);

        launch();
        // On the next launch, Exit on the notice logs out and opens the login screen.
        dialogWith(R.id.btnExit).findViewById(R.id.btnExit).performClick();
        assertFalse(new SessionManager(app).isLoggedIn());
        assertTrue(next() instanceof Doctor_Userlogin);
    }

    @Test
    public void logsInThroughSoap() throws Exception {
        // WebServiceVersion is a static shared by every test, so finally sets it back to 2 even
        // when the assertion fails.
        AppController.WebServiceVersion = 1;
        try {
            assertTrue(shown(login("~drsmith", "secret")) instanceof HomeDashboardActivity);
        } finally {
            AppController.WebServiceVersion = 2;
        }
    }
}
