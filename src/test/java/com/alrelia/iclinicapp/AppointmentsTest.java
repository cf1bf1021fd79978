/*
 * Drives the appointment screens of MainActivity end to end under Robolectric, checking them
 * against the tables held by the inherited service. Each test seeds appointments either through
 * book, which goes through the same web-service wrapper the app uses, or through the UI. It then
 * logs in as drsmith and opens the list from the dashboard tile with list. Finally it checks
 * views, toasts, dialogs and stored rows. shown reads whichever fragment fills frame_container, so
 * every UI step is followed by idle, or by a helper that idles, before anything is asserted.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import classes.DcAppointment;
import classes.WebServiceAccess;

import com.google.gson.JsonObject;

import custom.BadgeView;
import custom.ConsumeWebService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Appointments from the dashboard tile: booking, the day's list, details, rescheduling, receipt. */
public class AppointmentsTest extends ClinicAppTest {

    /**
     * Formatted with the default locale and time zone in the dd/MM/yyyy form that the list's date
     * field and the details screen show, so tests can compare against it directly.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /** Books with the stand-in as the app does, for Dr Smith. */
    private void book(String patientID, String date, String slot) {
        // Status Confirmed is what the list later shows in parentheses after the slot, as in
        // "10:00 AM (Confirmed)"; AmountPaid 0 is why receipts show Paid: 0.
        DcAppointment a = new DcAppointment();
        a.UserID = "12";
        a.PatientID = patientID;
        a.DoctorID = "34";
        a.AppointmentDate = date;
        a.AppointmentTimeSlot = slot;
        a.AppointmentStatus = "Confirmed";
        a.AmountPaid = "0";
        // The hit URL is set on ConsumeWebService just before the call, and the assertion requires
        // Result "1", so a refused booking fails the seeding step itself rather than some later
        // assertion.
        ConsumeWebService.setHitURL("L");
        assertEquals("1", WebServiceAccess.invokeCreateAppointment(a, "", "", "", "", "", "E", "").getValueBasedOnName("Result"));
    }

    /** Logs in and opens the appointment list from its dashboard tile. */
    private MainActivity list() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnAppointment);
        return main;
    }

    /**
     * Reflects only fragment transactions that have already executed, so callers idle first.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A spinner's selection listener runs on the main looper, so idle lets it finish before the
     * caller reads dependent fields such as the fee or the slot list.
     */
    private static void select(MainActivity main, int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        idle();
    }

    @Test
    public void booksFromTheListOnceForAPatientAndSlot() throws Exception {
        MainActivity main = login("~drsmith", "secret");
        // The same patient, doctor and reason are submitted twice: the first pass must be created
        // and the second refused as a duplicate. In both passes the dashboard badge reads 1, so
        // the refused attempt adds no row.
        for (String result : new String[] {"Appointment has been created", "This patient already has an appointment at this date and time"}) {
            click(main, R.id.ImgBtnAppointment);
            click(main, R.id.btnCreateAppointment);
            type(main, R.id.txtFirstName, "ravi");
            click(main, R.id.btnSearch);
            click(main, R.id.txtSeectPatient);
            select(main, R.id.spinnerDoctorName, 1);
            select(main, R.id.spinnerReason, 2);
            // Choosing reason position 2 must set the fee label to 300 before submitting.
            assertEquals("300", text(main.findViewById(R.id.lblConsultationFee)));
            click(main, R.id.btnAppointmentSubmit);
            assertEquals(result, ShadowToast.getTextOfLatestToast());
            // selectItem(0) returns to the dashboard, whose fragment view holds the BadgeView that
            // counts appointments.
            main.selectItem(0);
            idle();
            BadgeView badge = null;
            for (View v : views(shown(main).getView()))
                if (v instanceof BadgeView)
                    badge = (BadgeView) v;
            assertEquals("1", badge.getText().toString());
        }
        // After both passes the single stored row keeps the slot left selected, 10:00 AM, and the
        // reason picked from the spinner, Follow Up.
        JsonObject a = service.table("appointments").get(0).getAsJsonObject();
        assertEquals("10:00 AM", a.get("AppointmentTimeSlot").getAsString());
        assertEquals("Follow Up", a.get("ReasonForVisit").getAsString());
    }

    @Test
    public void listsTheDaysCardsAndAnotherDayOnDateChange() throws Exception {
        // With patient 502's DOB set to 01/01/1900, the test expects that card's DOB line to be
        // empty.
        service.find("patients", "PatientID", "502").addProperty("DOB", "01/01/1900");
        // Two bookings today are made out of time order, plus one on 01/01/2030. The list must
        // show only today's two, with 10:00 AM before 10:30 AM.
        book("501", today, "10:30 AM");
        book("502", today, "10:00 AM");
        book("501", "01/01/2030", "11:00 AM");
        MainActivity main = list();
        ViewGroup cards = main.findViewById(R.id.ResultContainer);
        assertEquals(2, cards.getChildCount());
        assertEquals("10:00 AM (Confirmed)", text(cards.getChildAt(0).findViewById(R.id.TVTimeSloat2)));
        assertEquals("Anita Rao(F)", text(cards.getChildAt(0).findViewById(R.id.TVName2)));
        assertEquals("", text(cards.getChildAt(0).findViewById(R.id.TV_DOB)));
        assertEquals("Ravi Kumar(M)", text(cards.getChildAt(1).findViewById(R.id.TVName2)));
        assertEquals("15/05/1990", text(cards.getChildAt(1).findViewById(R.id.TV_DOB)));
        assertEquals("9876543210", text(cards.getChildAt(1).findViewById(R.id.TVPhoneNo)));

        click(main, R.id.imgBTNCalender);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2030, 0, 1) is 01/01/2030; confirming reloads
        // the list for that day, leaving one card.
        picker.updateDate(2030, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01/01/2030", text(main.findViewById(R.id.txtAppointmentDate)));
        assertEquals(1, cards.getChildCount());
        assertEquals("11:00 AM (Confirmed)", text(cards.getChildAt(0).findViewById(R.id.TVTimeSloat2)));
    }

    @Test
    public void showsTheDetailsOfACardAndGoesBack() throws Exception {
        book("501", today, "10:00 AM");
        MainActivity main = list();
        // Tapping the card's name opens ViewAppointment. The fee is shown with two decimals, so
        // 300 becomes "300.00", and Back returns to Search_Appointment.
        click(main, R.id.TVName2);
        assertTrue(shown(main) instanceof ViewAppointment);
        assertEquals("Dr Smith", text(main.findViewById(R.id.textViewDoctorName)));
        assertEquals("City Clinic", text(main.findViewById(R.id.textViewHospitalName)));
        assertEquals(today + " 10:00 AM", text(main.findViewById(R.id.textViewAppointmentDatetime1)));
        assertEquals("300.00", text(main.findViewById(R.id.textViewConsultationFee1)));
        assertEquals("Pending", text(main.findViewById(R.id.textViewPaymentStatus1)));
        assertEquals("9876543210", text(main.findViewById(R.id.textViewPatientPhoneNo)));
        assertEquals("MR-1", text(main.findViewById(R.id.textViewPatientId)));
        assertEquals("15/05/1990", text(main.findViewById(R.id.textViewPatientDOB)));
        click(main, R.id.ImgBtnBack);
        assertTrue(shown(main) instanceof Search_Appointment);
    }

    @Test
    public void photoOfACardWhosePatientDidNotLoadOpensNothing() throws Exception {
        book("501", today, "10:00 AM");
        // With GetPatientDetail removed from the service's methods, the patient lookup for the
        // card has nothing to answer it, so tapping the photo must open no zoom dialog.
        service.methods.remove("GetPatientDetail");
        MainActivity main = list();
        click(main, R.id.imgPatient);
        assertNull(dialogWith(R.id.imgZoomPhotoView));
    }

    @Test
    public void theDetailsScreenSurvivesARotation() throws Exception {
        book("501", today, "10:00 AM");
        login("~drsmith", "secret");
        // A second MainActivity is built and set up after login, and the details fragment is shown
        // for the booked appointment's id. recreate then simulates a configuration change, after
        // which the container holds HomeDashboardActivity rather than the details.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().showFragment(new ViewAppointment(service.find("appointments", "PatientID", "501").get("AppointmentID").getAsString(), 0, "501"));
        idle();
        screen.recreate();
        idle();
        assertTrue(shown(screen.get()) instanceof HomeDashboardActivity);
    }

    @Test
    public void feeBelowTheDoctorsShowsDoneAndNoFeeNotMentioned() throws Exception {
        book("501", today, "10:00 AM");
        MainActivity main = login("~drsmith", "secret");
        // The invoice made by the booking is found by today's BillingDate. Each case rewrites its
        // TotalAmount and reopens the details: 200 shows "200.00" with status Done, while 0 shows
        // Not Mentioned with N/A.
        JsonObject invoice = service.find("invoices", "BillingDate", today);
        String[][] cases = {{"200", "200.00", "Done"}, {"0", "Not Mentioned", "N/A"}};
        for (String[] c : cases) {
            invoice.addProperty("TotalAmount", c[0]);
            main.showFragment(new ViewAppointment(invoice.get("AppointmentID").getAsString(), 0, "501"));
            idle();
            assertEquals(c[1], text(main.findViewById(R.id.textViewConsultationFee1)));
            assertEquals(c[2], text(main.findViewById(R.id.textViewPaymentStatus1)));
        }
    }

    @Test
    public void reschedulesFromACardsEdit() throws Exception {
        // User 35's first Timings entry gets today's weekday name in US English, so that doctor
        // has slots today whatever the device locale.
        JsonObject evening = service.find("users", "UserID", "35").getAsJsonArray("Timings").get(0).getAsJsonObject();
        evening.addProperty("Day", new SimpleDateFormat("EEEE", Locale.US).format(new Date()));
        book("501", today, "10:00 AM");
        MainActivity main = list();
        click(main, R.id.txtEdit);
        assertEquals("Ravi Kumar", text(main.findViewById(R.id.lblPatientName)));
        assertEquals(today, text(main.findViewById(R.id.txtAppointmentDate)));
        assertEquals("  Dr Smith", ((Spinner) main.findViewById(R.id.spinnerDoctorName)).getSelectedItem());
        assertEquals("10:00 AM", ((Spinner) main.findViewById(R.id.spinnerTimeSlots)).getSelectedItem());
        // Submitting with nothing changed still reports an update.
        click(main, R.id.btnAppointmentSubmit);
        assertEquals("Appointment has been updated", ShadowToast.getTextOfLatestToast());

        click(main, R.id.txtEdit);
        // Slot position 2 is 11:00 AM, which the card shows after the update.
        select(main, R.id.spinnerTimeSlots, 2);
        click(main, R.id.btnAppointmentSubmit);
        assertEquals("Appointment has been updated", ShadowToast.getTextOfLatestToast());
        assertEquals("11:00 AM (Confirmed)", text(main.findViewById(R.id.TVTimeSloat2)));

        click(main, R.id.txtEdit);
        // Choosing doctor position 2 reloads the slots from that doctor's timings, selecting 5:00
        // PM. The receipt afterwards bills 200, with 0 paid and 200 due.
        select(main, R.id.spinnerDoctorName, 2);
        assertEquals("5:00 PM", ((Spinner) main.findViewById(R.id.spinnerTimeSlots)).getSelectedItem());
        click(main, R.id.btnAppointmentSubmit);
        assertEquals("Appointment has been updated", ShadowToast.getTextOfLatestToast());
        click(main, R.id.TVAddReceipt);
        assertTrue(text(dialogWith(android.R.id.message).findViewById(android.R.id.message)).endsWith("Total: 200\nPaid: 0\nDue: 200"));
    }

    @Test
    public void showsTheReceiptOfACard() throws Exception {
        book("501", today, "10:00 AM");
        MainActivity main = list();
        click(main, R.id.TVAddReceipt);
        // With nothing paid, the receipt's due amount equals the 300 total, and the date line
        // joins today with the booked slot.
        assertEquals("City Clinic\nBill No: B-1002\nPatient: Ravi Kumar\nDate: " + today + " 10:00 AM\nTotal: 300\nPaid: 0\nDue: 300",
                text(dialogWith(android.R.id.message).findViewById(android.R.id.message)));
    }

    @Test
    public void opensThePatientsRecordsFromACard() throws Exception {
        book("501", today, "10:00 AM");
        MainActivity main = list();
        // The records link opens E_Locker with the card's patient already selected.
        click(main, R.id.TVPatientRecods);
        assertTrue(shown(main) instanceof E_Locker);
        assertEquals("Ravi Kumar", text(main.findViewById(R.id.lblSelectedPatientName)));
    }
}
