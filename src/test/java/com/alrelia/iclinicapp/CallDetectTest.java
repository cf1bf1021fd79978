/*
 * Exercises incoming-call detection under Robolectric: the Settings switch makes the app start or
 * stop CallDetectService, and phone walks the simulated phone through ringing, off-hook and idle.
 * Robolectric records started services instead of running them, so toggle builds the service from
 * the recorded intent and keeps it in detector for the next toggle to destroy. A ringing call from
 * a known patient brings up CallDetectDialog and an overlay window. When the call ends,
 * Dilog_Patient_Appointment offers a booking through BookingAppointment_CallEnd, whose submission
 * is checked against the service's recorded calls and the appointment list.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import clinicservice.ClinicService;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** Incoming-call detection: the Settings switch, the caller popup and overlay, booking after the call. */
public class CallDetectTest extends ClinicAppTest {

    /**
     * Indexed by the CALL_STATE_* value (IDLE 0, RINGING 1, OFFHOOK 2), so STATES[state] gives the
     * matching EXTRA_STATE string for the broadcast.
     */
    private static final String[] STATES = {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING,
            TelephonyManager.EXTRA_STATE_OFFHOOK};

    /**
     * Holds the running service between toggles; it is set by a toggle that turns detection on and
     * destroyed by the next one.
     */
    private ServiceController<CallDetectService> detector;

    /** Opens Settings from the menu and flips the switch; the service the app starts or stops runs or ends. */
    private void toggle(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        click(main, R.id.btnCallDetect);
        Intent started = shadowOf(app).getNextStartedService();
        Intent stopped = shadowOf(app).getNextStoppedService();
        // The assertion expects exactly one of the two queues to hold the flip's intent: a start
        // when switching on, a stop when switching off.
        assertEquals(CallDetectService.class.getName(), (started != null ? started : stopped).getComponent().getClassName());
        // startCommand passes no flags and start id 1.
        if (started != null)
            detector = Robolectric.buildService(CallDetectService.class, started).create().startCommand(0, 1);
        else
            detector.destroy();
    }

    /** The phone changes state: as Android's telephony registry, its listeners first, then the PHONE_STATE broadcast. */
    private void phone(int state, String number) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        // Idling between the two steps lets listener-side work run before receivers see the
        // broadcast, matching the order the system delivers them.
        idle();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, STATES[state]).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    /** The texts of the overlays shown over other apps. */
    private List<String> overlays() {
        List<String> texts = new ArrayList<>();
        // Only windows containing tableLayoutMember count, so other views added through the window
        // manager are ignored.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews())
            if (v.findViewById(R.id.tableLayoutMember) != null)
                texts.addAll(texts(v));
        return texts;
    }

    /** The system's drag events at the point, as the view under the finger receives them. */
    private static void drag(View view, int action, float x, float y) {
        // Builds a bare event carrying only the action and coordinates, with no clip data or local
        // state.
        view.dispatchDragEvent(DragEvent.obtain(action, x, y, 0, 0, 0, null, null, null, null, null, false));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSwitchRunsDetectionWhileOn() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();
        assertEquals("Incoming call detect service is OFF", text(main, R.id.txtStatusShow));
        toggle(main);
        assertEquals("Incoming call detect service is ON", text(main, R.id.txtStatusShow));
        toggle(main);
        assertEquals("Incoming call detect service is OFF", text(main, R.id.txtStatusShow));
        // Back from Settings must start MainActivity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next() instanceof MainActivity);
    }

    @Test
    public void patientsCallShowsWhoCallsUntilAnswered() throws Exception {
        JsonObject visit = new JsonObject();
        // A visit row for patient 501 gives the popup 01/05/2024 as the last visit date; the ring
        // uses the +91 form of the number, and it must still match Ravi Kumar.
        visit.addProperty("PatientID", "501");
        visit.addProperty("AppointmentDate", "01/05/2024");
        service.table("appointments").add(visit);
        MainActivity main = login("~drsmith", "secret");
        toggle(main);
        phone(TelephonyManager.CALL_STATE_RINGING, "+919876543210");
        CallDetectDialog popup = next();
        assertEquals("Ravi Kumar", text(popup, R.id.textViewPatientName));
        assertEquals("MR-1", text(popup, R.id.textViewPatientCode));
        assertEquals("B+", text(popup, R.id.textViewBloodGroup));
        assertEquals("01/05/2024", text(popup, R.id.textViewLastVisitDate));
        assertEquals("12 MG Road, Bengaluru", text(popup, R.id.textViewAddress));
        assertTrue(overlays().contains("Ravi Kumar"));
        View card = popup.findViewById(R.id.Ry_callpop);
        // The drag starts at (50, 10) and drops at (80, 20), so the card moves by the difference:
        // left margin 30, top margin 10.
        drag(card, DragEvent.ACTION_DRAG_STARTED, 50, 10);
        drag(card, DragEvent.ACTION_DRAG_LOCATION, 80, 20);
        drag(card, DragEvent.ACTION_DROP, 80, 20);
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) card.getLayoutParams();
        assertEquals("30 10", moved.leftMargin + " " + moved.topMargin);
        // Answering removes the overlay; the final idle ends the call so no state is left ringing.
        phone(TelephonyManager.CALL_STATE_OFFHOOK, "+919876543210");
        assertTrue(overlays().isEmpty());
        phone(TelephonyManager.CALL_STATE_IDLE, "+919876543210");
    }

    @Test
    public void onlyAKnownCallerWithDetectionOnIsShownAndOffered() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        toggle(main);
        phone(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        phone(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        // The first call's offer activity is cleared so later assertions see only new starts. An
        // unknown number then gets no overlay and no offer, and with detection off the known
        // number gets neither.
        shadowOf(app).clearNextStartedActivities();
        phone(TelephonyManager.CALL_STATE_RINGING, "9000000000");
        assertTrue(overlays().isEmpty());
        phone(TelephonyManager.CALL_STATE_IDLE, "9000000000");
        assertNull(shadowOf(app).getNextStartedActivity());
        toggle(main);
        phone(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        assertTrue(overlays().isEmpty());
        phone(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Switched on again, then the phone restarts: the service is gone, the receiver alone still offers.
        toggle(main);
        // The service is destroyed directly rather than through toggle, so the switch stays on.
        detector.destroy();
        phone(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        phone(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        assertEquals("501", shadowOf(app).getNextStartedActivity().getStringExtra("PatientID"));
    }

    @Test
    public void aCallEndedBeforeTheLookupAnswersLeavesNoOverlay() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        toggle(main);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // The state changes go straight through the shadow with no idle between them and no
        // broadcast, so the lookup started on ringing finishes after the call is idle; no overlay
        // may remain.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        idle();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void bookingOpenedOfflineIsRefusedWithoutADoctor() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        toggle(main);
        phone(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        phone(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        Dilog_Patient_Appointment offer = next();
        // The booking screen is opened while offline, so it has no doctor to offer. Once back
        // online, submitting shows the generic error and stores no appointment.
        online(false);
        click(offer, R.id.btnBookNewAppointment);
        BookingAppointment_CallEnd booking = next();
        online(true);
        click(booking, R.id.btnAppointmentSubmit);
        assertEquals("Error occurred please try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(service.table("appointments").isEmpty());
    }

    @Test
    public void booksForTheCallerWhenTheCallEnds() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        toggle(main);
        phone(TelephonyManager.CALL_STATE_RINGING, "9876543210");
        phone(TelephonyManager.CALL_STATE_IDLE, "9876543210");
        Dilog_Patient_Appointment offer = next();
        assertEquals("Ravi Kumar (M)", text(offer, R.id.lblPatientNameContainer));
        click(offer, R.id.btnBookNewAppointment);
        BookingAppointment_CallEnd booking = next();
        assertEquals("MR-1", text(booking, R.id.lblPatientIDContainer));
        ((Spinner) booking.findViewById(R.id.spinnerDoctorName)).setSelection(1);
        click(booking, R.id.imgBTNCalenderAppointment);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("10:00 AM", ((Spinner) booking.findViewById(R.id.spinnerTimeSlots)).getSelectedItem());
        type(booking, R.id.txtResionForVisit, "Fever");
        click(booking, R.id.btnAppointmentSubmit);
        assertEquals("Appointment has been created", ShadowToast.getTextOfLatestToast());
        assertTrue(booking.isFinishing());
        ClinicService.Params sent = null;
        // The last CreateAppointmentByDoctor call is kept. Its total and due must both be 300,
        // since nothing is paid at booking.
        for (ClinicService.Params p : service.calls)
            if (p.method.equals("CreateAppointmentByDoctor"))
                sent = p;
        assertEquals("300 300", sent.get("TotalAmount") + " " + sent.get("DueAmount"));
        // Back on the dashboard, the appointment list must show the new card for the caller.
        main.selectItem(0);
        idle();
        click(main, R.id.ImgBtnAppointment);
        assertEquals("Ravi Kumar(M)", text(main, R.id.TVName2));
        assertEquals("10:00 AM (Confirmed)", text(main, R.id.TVTimeSloat2));
    }
}
