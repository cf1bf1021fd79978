/*
 * Drives MainActivity's announcement screen through its widgets under Robolectric, using the
 * login, click, type, idle, dialogWith, views and texts helpers and the service field it inherits.
 * Messages sent show up in service.outbox, with their recipient and text. JUnit makes a new
 * instance per test, so each test logs in once through open and reuses that activity. The private
 * helpers wrap the dialog steps (picking a date or time, confirming Send), and the tests assert on
 * toasts, on-screen texts and the outbox.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import clinicservice.ClinicService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Announcements from the dashboard's announcement tile: the five audiences, reminders and the checks on Send. */
public class AnnouncementsTest extends ClinicAppTest {

    /**
     * Null at the start of each test, because each test runs in a new instance; the first open
     * logs in.
     */
    private MainActivity main;

    /** The phone book: Vikram and "Rao, Asha", one number each; Asha also has an e-mail. */
    public static class Phonebook extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Paths under /contacts list the people; the other queries return data1 rows for the
            // contact ID in args[0].
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor people = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                people.addRow(new Object[] {"1", "Vikram", "1"});
                people.addRow(new Object[] {"2", "Rao, Asha", "1"});
                return people;
            }
            MatrixCursor data = new MatrixCursor(new String[] {"data1"});
            // Paths ending in "phones" are number lookups: contact 2 gets a spaced +91 number and
            // any other contact gets the second one. Any other path is an e-mail lookup, which
            // only contact 2 answers.
            if (uri.getPath().endsWith("phones"))
                data.addRow(new Object[] {args[0].equals("2") ? "+91 98765 43210" : "91234 00009"});
            else if (args[0].equals("2"))
                data.addRow(new Object[] {"asha77@mail.com"});
            return data;
        }
    }

    /** The same phone book with Kiran, who has no number. */
    public static class PhonebookWithoutNumber extends Phonebook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Cursor rows = super.query(uri, projection, selection, args, sort);
            // Kiran is added with has_phone_number "0", so selecting all should skip him.
            if (uri.getPath().startsWith("/contacts"))
                ((MatrixCursor) rows).addRow(new Object[] {"3", "Kiran", "0"});
            return rows;
        }
    }

    /** Moves the default time zone so that the clock shows the time now; the screen reads it as it opens. */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 3600000L;
        // floorMod gives the offset in [0, day) that turns the current UTC time of day into
        // hour:minute. At 06:40 UTC, asking for 12:10 gives 43,800,000 - 24,000,000 = 19,800,000
        // ms, that is +5:30.
        long offset = Math.floorMod(hour * 3600000L + minute * 60000L - System.currentTimeMillis() % day, day);
        // Offsets over twelve hours are made negative to stay within a day's range: asking for
        // 13:10 at 20:00 UTC gives 61,800,000, which becomes -24,600,000 ms, that is -6:50.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Clinic"));
    }

    /** Opens the screen from the dashboard and picks the audience. */
    private void open(int audience) throws Exception {
        if (main == null)
            main = login("~drsmith", "secret");
        // Going back to item 0 first means a later open in the same test starts from the
        // announcement tile again, not from the current screen.
        main.selectItem(0);
        idle();
        click(main, R.id.ImgBtnAnnouncement);
        click(main, audience);
    }

    private String text(int id) {
        return main.<TextView>findViewById(id).getText().toString();
    }

    private void select(int spinner, int position) {
        main.<Spinner>findViewById(spinner).setSelection(position);
        idle();
    }

    private void pickDate(Calendar date) {
        click(main, R.id.ImgBtnEventDate);
        // The dialog that the click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the date to the screen's listener, as a user tap
        // would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void pickTime(int button, int hour, int minute) {
        click(main, button);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the phone contacts audience and waits until the contacts are read. */
    private ListView contacts() throws Exception {
        open(R.id.RbSendToSelectedPatientsFromContacts);
        ListView list = main.findViewById(R.id.listView1);
        // The contacts are read in the background, so this polls up to 500 times, 10 ms apart,
        // running idle each time, until the list has an adapter.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    /** Types the message, taps Send and answers Yes. */
    private void send(String message) {
        type(main, R.id.txtMessage, message);
        click(main, R.id.btnSend);
        // Send asks for confirmation in a dialog, which is found by its Yes button and answered
        // with it.
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        idle();
    }

    private List<String> recipients() {
        List<String> to = new ArrayList<>();
        // Recipients are collected in the order the messages were sent.
        for (ClinicService.Message m : service.outbox)
            to.add(m.to);
        return to;
    }

    /** The result row whose texts hold the name. */
    private View row(String name) {
        ViewGroup rows = main.findViewById(R.id.ResultContainer);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (texts(rows.getChildAt(i)).contains(name))
                return rows.getChildAt(i);
        return null;
    }

    @Test
    public void sendsToAllPatientsAndOffersTheCampaignNextTime() throws Exception {
        open(R.id.RbSendToAllPatients);
        // The all-patients audience lists all three patients of the service data as rows.
        assertEquals("You have selected 3 patients for this campaign", text(R.id.txtPatientCount));
        assertEquals(3, main.<ViewGroup>findViewById(R.id.ResultContainer).getChildCount());
        type(main, R.id.txtCampaignName, "Eye camp");
        send("Camp on Sunday");
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("9876543210", "9123400002", "9123400003"), recipients());
        // The sent text begins with the typed message.
        assertTrue(service.outbox.get(0).text.startsWith("Camp on Sunday | send "));

        open(R.id.RbSendToAllPatients);
        AutoCompleteTextView campaign = main.findViewById(R.id.txtCampaignName);
        campaign.setText("E");
        idle();
        // After one campaign named "Eye camp" is sent, typing "E" offers it as entry 1 of the
        // campaign field's suggestions.
        assertEquals("Eye camp", campaign.getAdapter().getItem(1));
    }

    @Test
    public void sendsToTheTickedPatientsOfASearch() throws Exception {
        open(R.id.RbSendToSelectedPatients);
        for (View v : views(main.findViewById(R.id.ResultContainer1)))
            if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals("Heart care"))
                v.performClick();
        click(main, R.id.btnSearch);
        assertEquals("You have selected 1 patients for this campaign", text(R.id.txtPatientCount));
        assertTrue(row("Rahul Verma") != null);

        // After going back and unticking every filter, Search reports the missing criteria; a
        // from-age without a to-age gives its own message.
        click(main, R.id.ImgBtnBack);
        for (View v : views(main.findViewById(R.id.ResultContainer1)))
            if (v instanceof CheckBox && ((CheckBox) v).isChecked())
                v.performClick();
        click(main, R.id.btnSearch);
        assertEquals("Please enter data in any one of the field", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtFromAge, "20");
        click(main, R.id.btnSearch);
        assertEquals("Please enter to age", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtToAge, "60");
        click(main, R.id.RbMail);
        click(main, R.id.btnSearch);
        assertEquals("You have selected 2 patients for this campaign", text(R.id.txtPatientCount));
        click(main, R.id.btnViewSendToAll);
        // Unticking one of the two found patients leaves one, and only the other patient's number
        // receives the message.
        row("Rahul Verma").findViewById(R.id.chkBox).performClick();
        click(main, R.id.btnBackResultcontainer);
        assertEquals("You have selected 1 patients for this campaign", text(R.id.txtPatientCount));
        send("Checkup camp");
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("9876543210"), recipients());
    }

    @Test
    public void sendsToTheTickedPhoneContact() throws Exception {
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
        ListView list = contacts();
        type(main, R.id.txtMessage, "Clinic closed on Friday");
        click(main, R.id.btnSend);
        // Sending before any contact is chosen is refused with a toast.
        assertEquals("Please select contact", ShadowToast.getTextOfLatestToast());
        click(main, R.id.txtBtnSelectContacts);
        // Contact at position 0 is ticked; the expected recipient shows its number with the spaces
        // removed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(main, R.id.btnSubmitContacts);
        assertEquals("Your are selected 1 Contacts", text(R.id.txtSelectedContactsConut));
        send("Clinic closed on Friday");
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("+919876543210"), recipients());
    }

    @Test
    public void selectAllTicksEachNumberOnceAndSkipsAContactWithout() throws Exception {
        Robolectric.setupContentProvider(PhonebookWithoutNumber.class, ContactsContract.AUTHORITY);
        ListView list = contacts();
        click(main, R.id.txtBtnSelectContacts);
        // Kiran is tapped first and then select-all is used; the count stays 2, because only
        // contacts with a number are selected, each once.
        list.performItemClick(list.getChildAt(2), 2, 2);
        click(main, R.id.btnChkSelectAllContacts);
        click(main, R.id.btnSubmitContacts);
        assertEquals("Your are selected 2 Contacts", text(R.id.txtSelectedContactsConut));
        send("Clinic closed on Friday");
        assertEquals(Arrays.asList("+919876543210", "9123400009"), recipients());
    }

    @Test
    public void sendsToTheVendorsOfATypeAndCity() throws Exception {
        open(R.id.RbSendToVendors);
        click(main, R.id.btnSearchVenders);
        assertEquals("Please select type", ShadowToast.getTextOfLatestToast());
        select(R.id.spnVenderType, 1);
        select(R.id.spnState, 1);
        select(R.id.spnCity, 1);
        click(main, R.id.btnSearchVenders);
        // The count text says "patients" for vendors too.
        assertEquals("You have selected 1 patients for this campaign", text(R.id.txtPatientCount));
        click(main, R.id.btnViewSendToAll);
        assertTrue(texts(main.findViewById(R.id.ResultContainer)).containsAll(Arrays.asList("Pharmacy", "MedPlus", "MG Road")));
        send("New stock list");
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("9000000001"), recipients());
    }

    @Test
    public void aNewSearchStartsANewSelection() throws Exception {
        open(R.id.RbSendToSelectedPatients);
        for (View v : views(main.findViewById(R.id.ResultContainer1)))
            if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals("Heart care"))
                v.performClick();
        click(main, R.id.btnSearch);
        click(main, R.id.btnBackSendToAll);
        click(main, R.id.RbSendToSelectedPatients);
        click(main, R.id.RbMail);
        click(main, R.id.btnSearch);
        click(main, R.id.btnViewSendToAll);
        click(main, R.id.btnBackResultcontainer);
        assertEquals("You have selected 2 patients for this campaign", text(R.id.txtPatientCount));

        click(main, R.id.btnBackSendToAll);
        click(main, R.id.RbSendToVendors);
        select(R.id.spnVenderType, 1);
        select(R.id.spnState, 1);
        select(R.id.spnCity, 1);
        click(main, R.id.btnSearchVenders);
        click(main, R.id.ImgBtnBack);
        select(R.id.spnVenderType, 2);
        click(main, R.id.btnSearchVenders);
        send("Lab tests at half price");
        assertEquals(Arrays.asList("9000000004"), recipients());
    }

    @Test
    public void sendsToTheReferralDoctorsFound() throws Exception {
        open(R.id.RbSendToReferral);
        click(main, R.id.btnSearchReferral);
        // Search without a doctor name is refused with a toast.
        assertEquals("Please enter doctor name", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtReferralName, "Rao");
        select(R.id.spnState1, 1);
        click(main, R.id.btnSearchReferral);
        click(main, R.id.btnViewSendToAll);
        assertTrue(texts(main.findViewById(R.id.ResultContainer)).containsAll(
                Arrays.asList("Referral Doctor Name : ", "Dr Rao", "9000000002", "Jayanagar")));
        send("CME on Saturday");
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("9000000002"), recipients());
    }

    @Test
    public void unticksAllThenTicksOne() throws Exception {
        open(R.id.RbSendToSelectedPatients);
        click(main, R.id.RbMail);
        click(main, R.id.btnSearch);
        click(main, R.id.btnViewSendToAll);
        // All rows start ticked, so select-all unticks them and the single tick leaves one
        // patient.
        click(main, R.id.chk_chkSelectAll);
        row("Rahul Verma").findViewById(R.id.chkBox).performClick();
        click(main, R.id.btnBackResultcontainer);
        assertEquals("You have selected 1 patients for this campaign", text(R.id.txtPatientCount));
        send("Heart checkup");
        assertEquals(Arrays.asList("9123400003"), recipients());
    }

    @Test
    public void sendChecksInOrderAndWarnsOfAPastReminder() throws Exception {
        open(R.id.RbSendToAllPatients);
        click(main, R.id.chk_SendNow);
        click(main, R.id.btnSend);
        assertEquals("At least one of the checkbox should be checked", ShadowToast.getTextOfLatestToast());
        click(main, R.id.chk_FirstTime);
        click(main, R.id.btnSend);
        assertEquals(" Please select day in Future date and time-1", ShadowToast.getTextOfLatestToast());
        select(R.id.spnFirstTimeDay, 1);
        click(main, R.id.btnSend);
        assertEquals(" Please select time in Future date and time-1", ShadowToast.getTextOfLatestToast());

        // Day position 2 puts the reminder a day before the event; with the event date still
        // today, that is yesterday, so a warning appears, and Yes resets the day to "--Select--".
        select(R.id.spnFirstTimeDay, 2);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals("We can't set the reminder on " + new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()),
                dialogWith(R.id.TVClose).<TextView>findViewById(R.id.TVClose).getText().toString());
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals("--Select--", main.<Spinner>findViewById(R.id.spnFirstTimeDay).getSelectedItem());
        click(main, R.id.chk_FirstTime);
        click(main, R.id.chk_SendNow);
        click(main, R.id.btnSend);
        assertEquals("Please enter the message", ShadowToast.getTextOfLatestToast());
        // Every refused Send leaves the outbox empty.
        assertTrue(service.outbox.isEmpty());
    }

    @Test
    public void remindersCarryTheirTimes() throws Exception {
        Calendar event = Calendar.getInstance();
        event.add(Calendar.MONTH, 1);
        event.set(Calendar.DAY_OF_MONTH, 2);
        open(R.id.RbSendToAllPatients);
        click(main, R.id.ImgBtnEventDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The event is set on the 2nd of next month at 1:30, so a reminder one day before it falls
        // on the 1st.
        date.updateDate(event.get(Calendar.YEAR), event.get(Calendar.MONTH), 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(main, R.id.ImgBtnEventTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(1, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        click(main, R.id.chk_FirstTime);
        select(R.id.spnFirstTimeDay, 2);
        click(main, R.id.ImgBtnFirstDayTime);
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(main, R.id.chk_SecondTime);
        select(R.id.spnSecondTimeDay, 1);
        select(R.id.spnSecondTime, 2);
        send("Camp at 1:30");
        // The expected date has no zero padding and adds 1 to Calendar's zero-based month.
        String dayBefore = event.get(Calendar.YEAR) + "-" + (event.get(Calendar.MONTH) + 1) + "-1";
        assertTrue(service.outbox.get(0).text, service.outbox.get(0).text.endsWith(
                " | reminder " + dayBefore + " 9:30 AM | reminder " + dayBefore + " 11:30 PM"));
    }

    @Test
    public void twelveIsTheFirstHourOfTheAfternoon() throws Exception {
        // clockAt changes the JVM-wide default zone, so it is saved here and restored in finally
        // for the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        try {
            // At 12:10, reminders set for later today (the event at 15:10, and a reminder at 13:00
            // the day before a tomorrow event) raise no warning.
            clockAt(12, 10);
            open(R.id.RbSendToAllPatients);
            pickTime(R.id.ImgBtnEventTime, 15, 10);
            click(main, R.id.chk_FirstTime);
            select(R.id.spnFirstTimeDay, 1);
            select(R.id.spnFirstTimespinner, 2);
            assertNull(dialogWith(R.id.TVClose));
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            pickDate(tomorrow);
            click(main, R.id.chk_SecondTime);
            select(R.id.spnSecondTimeDay, 2);
            pickTime(R.id.ImgBtnSecondDayTime, 13, 0);
            assertNull(dialogWith(R.id.TVClose));

            // At 13:10, a reminder at 12:30 today is already past, so the warning shows it as
            // 12:30 PM: twelve counts as an afternoon hour.
            clockAt(13, 10);
            open(R.id.RbSendToAllPatients);
            pickDate(tomorrow);
            click(main, R.id.chk_FirstTime);
            select(R.id.spnFirstTimeDay, 2);
            pickTime(R.id.ImgBtnFirstDayTime, 12, 30);
            Dialog warning = dialogWith(R.id.TVClose);
            assertEquals("We can't set the reminder at " + new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime())
                    + " 12:30 PM", warning.<TextView>findViewById(R.id.TVClose).getText().toString());
            // No closes the warning without any other step.
            warning.findViewById(R.id.btnNo).performClick();
            idle();
            assertFalse(warning.isShowing());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
