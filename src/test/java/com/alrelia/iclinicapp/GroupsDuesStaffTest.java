/*
 * Robolectric tests drive the groups, payment dues, add-doctor and add-staff screens through a
 * logged-in MainActivity. They check results through the listed rows, the latest toast, and the
 * fake service's stored records and outbox. Each test calls open first, which signs in, taps a
 * dashboard tile and keeps the activity in main for the view helpers. rows and row read the
 * children of ResultContainer, select and tick drive a plain spinner and a multi-choice dialog,
 * and searchDues sets the dues start date before searching.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Patient groups, payment dues, adding doctors and staff, from the dashboard tiles. */
public class GroupsDuesStaffTest extends ClinicAppTest {

    /**
     * Set by open and null until then, so every helper that reads it needs open to have run
     * earlier in the same test.
     */
    private MainActivity main;

    /**
     * Signs in with the seeded doctor account and taps the given dashboard tile, replacing main
     * with the newly returned activity.
     */
    private void open(int tile) throws Exception {
        main = login("~drsmith", "secret");
        click(main, tile);
    }

    /**
     * Collects the direct children of ResultContainer in display order, so a count here is
     * whatever the current screen has listed.
     */
    private List<View> rows() {
        ViewGroup list = main.findViewById(R.id.ResultContainer);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Returns the first row whose texts include the given string, or null when none does; callers
     * chain findViewById on the result, so an absent row ends the test with a
     * NullPointerException.
     */
    private View row(String text) {
        for (View row : rows())
            if (texts(row).contains(text))
                return row;
        return null;
    }

    /**
     * Every position is compared, so with duplicate items the last match is selected, and with no
     * match the selection stays as it was. Idling afterwards lets any work set off by the
     * selection finish before the next step.
     */
    private void select(int spinnerId, String item) {
        Spinner spinner = main.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        idle();
    }

    /**
     * Only the newest toast is read, so an assertion can see a message left by an earlier step if
     * the action under test shows none.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void managesGroups() throws Exception {
        open(R.id.ImgBtnGroups);
        // The seeded data starts the list at two groups.
        assertEquals(2, rows().size());

        click(main, R.id.txtbtnAddNewGroup);
        type(main, R.id.txtAddDescription, "Breathing");
        // Saving with only a description must be refused with a toast and must not add a row.
        click(main, R.id.btnAddGroup);
        assertEquals("Please enter Group Name", toast());
        type(main, R.id.txtAddGroupName, "Asthma");
        click(main, R.id.btnAddGroup);
        assertEquals("Details Save Successfully", toast());
        // The new group appears in the list straight after saving.
        assertEquals(3, rows().size());

        // Edit loads the row into the same form, so the next save updates that group instead of
        // adding one.
        row("Asthma").findViewById(R.id.txtbtnEdit).performClick();
        type(main, R.id.txtAddDescription, "Inhalers");
        click(main, R.id.btnAddGroup);
        assertEquals("Details Update Successfully", toast());
        assertTrue(texts(row("Asthma")).contains("Inhalers"));

        row("Asthma").findViewById(R.id.txtbtnDelete).performClick();
        // Cancelling the delete with No and then asking for a new group must give an empty name
        // field, not the form still holding the edited group.
        dialogWith(R.id.btnNo).findViewById(R.id.btnNo).performClick();
        click(main, R.id.txtbtnAddNewGroup);
        assertEquals("", main.<EditText>findViewById(R.id.txtAddGroupName).getText().toString());
        type(main, R.id.txtAddGroupName, "Allergy");
        type(main, R.id.txtAddDescription, "Pollen");
        click(main, R.id.btnAddGroup);
        assertEquals(4, rows().size());

        // A delete that could not go out leaves the next new group a new group.
        row("Allergy").findViewById(R.id.txtbtnDelete).performClick();
        // The network drop covers only the Yes click, so only the delete request fails; the later
        // five-row count shows the group stayed listed and the next save added a separate group.
        online(false);
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        online(true);
        click(main, R.id.txtbtnAddNewGroup);
        type(main, R.id.txtAddGroupName, "Thyroid");
        type(main, R.id.txtAddDescription, "Hormones");
        click(main, R.id.btnAddGroup);
        assertEquals(5, rows().size());
        assertTrue(texts(row("Thyroid")).contains("Hormones"));

        // A lower-case fragment narrows the list to one row, so the match ignores case and need
        // not cover the whole name.
        type(main, R.id.txtGroupName, "asth");
        click(main, R.id.btnSearchGroup);
        assertEquals(1, rows().size());
        row("Asthma").findViewById(R.id.txtbtnDelete).performClick();
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals("Details Delete Successfully", toast());
        // Four rows rather than one shows that the list reloaded after the delete is the full
        // group list (five minus the deleted one), not the earlier search result.
        assertEquals(4, rows().size());
        // The seeded group keeps its description, so only the chosen group was removed.
        assertTrue(texts(row("Diabetics")).contains("Patients with diabetes"));
    }

    /** On the dues screen, picks 1 May 2024 as the start (the end is today) and searches. */
    private void searchDues() {
        // updateDate takes a zero-based month, so 4 is the fifth month; pressing the positive
        // button applies the pick as a user's tap would.
        click(main, R.id.ImgBtnPaymentFromDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(main, R.id.btnSearch);
    }

    @Test
    public void searchesDuesByRangePatientStatusAndCategory() throws Exception {
        open(R.id.ImgBtnPaymentDues);
        // With the service unreachable the search lists nothing, and Select All on an empty list
        // must not fail.
        online(false);
        click(main, R.id.btnSearch);
        click(main, R.id.ChkSelectAll);
        assertEquals(0, rows().size());
        online(true);
        // Online, but with no start date picked, the search shows a single placeholder message
        // instead of dues rows.
        click(main, R.id.btnSearch);
        assertTrue(texts(main.findViewById(R.id.ResultContainer)).contains("No records found"));

        searchDues();
        // Three dues fall in the picked range.
        assertEquals(3, rows().size());
        AutoCompleteTextView name = main.findViewById(R.id.txtPatientName);
        // Idling after typing lets the suggestion adapter fill; its first entry is then copied
        // into the box as if it had been picked.
        name.setText("rav");
        idle();
        assertEquals("Ravi Kumar", name.getAdapter().getItem(0));
        name.setText((String) name.getAdapter().getItem(0));
        select(R.id.spnPaymentStatusr, "Partially pending");
        click(main, R.id.btnSearch);
        // The name together with the partially pending status leaves one row, holding an amount of
        // 300.
        assertEquals(1, rows().size());
        assertTrue(texts(rows().get(0)).contains("300"));

        // After Clear, the category filter alone gives a single Inpatient row reading No dues.
        click(main, R.id.btnClear);
        select(R.id.spnCategoryType, "Inpatient");
        click(main, R.id.btnSearch);
        assertEquals(1, rows().size());
        assertTrue(texts(rows().get(0)).contains("No dues"));
    }

    @Test
    public void sendsRemindersForTickedDues() throws Exception {
        open(R.id.ImgBtnPaymentDues);
        searchDues();
        // Ticking row 0, then Select All, then toggling row 2 is the sequence that must yield
        // exactly two messages, sent in the order the outbox checks below expect.
        rows().get(0).findViewById(R.id.checkBox1).performClick();
        click(main, R.id.ChkSelectAll);
        rows().get(2).findViewById(R.id.checkBox1).performClick();
        click(main, R.id.btnSend);
        assertEquals("Message sent successfully", toast());
        assertEquals(2, service.outbox.size());
        assertEquals("9876543210", service.outbox.get(0).to);
        assertEquals("9123400002", service.outbox.get(1).to);
        // After sending, the screen goes back to the home dashboard.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeDashboardActivity);
    }

    @Test
    public void sendsACustomSmsFromADuesRow() throws Exception {
        open(R.id.ImgBtnPaymentDues);
        searchDues();
        // The row's message button opens a dialog with its own text box and send button.
        row("Anita Rao").findViewById(R.id.imgbtnMessageSend).performClick();
        Dialog sms = dialogWith(R.id.txtMessage);
        // An empty message is refused with a toast, so the first outbox entry is the one sent
        // after text is entered.
        sms.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter message", toast());
        ((EditText) sms.findViewById(R.id.txtMessage)).setText("Your bill is due");
        sms.findViewById(R.id.btnSend).performClick();
        idle();
        assertEquals("Message sent successfully", toast());
        assertEquals("9123400002", service.outbox.get(0).to);
        assertEquals("Your bill is due", service.outbox.get(0).text);
    }

    /**
     * Opens the spinner's multi-choice dialog and clicks each listed index in turn, so an index
     * given twice is ticked and then unticked, and finally dismisses the dialog.
     */
    private void tick(int spinnerId, int... items) {
        main.findViewById(spinnerId).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int item : items)
            choices.getListView().performItemClick(null, item, item);
        choices.dismiss();
    }

    @Test
    public void addsADoctorInThreeSteps() throws Exception {
        open(R.id.ImgBtnMange);
        select(R.id.spnSalutation, "Dr");
        type(main, R.id.txtFirstName, "Anil");
        type(main, R.id.txtLastName, "Mehta");
        click(main, R.id.rdobtn_Male);
        type(main, R.id.txtTvPrimaryPhone, "9000000005");
        type(main, R.id.txtEmail, "anil@example");
        select(R.id.spnRole, "Doctor");
        click(main, R.id.btnPersonalDetails);
        // The first address is refused; the same address ending in .com lets the personal step
        // pass.
        assertEquals("Please enter valid email", toast());
        type(main, R.id.txtEmail, "anil@example.com");
        click(main, R.id.btnPersonalDetails);

        click(main, R.id.btnProfessional);
        // Proceeding with no speciality ticked is refused.
        assertEquals("Please select Speciality", toast());
        // Indexes 0, 1, 0 tick 0 and then untick it, leaving only 1; the spinner then shows ENT,
        // and the stored record keeps it as ENT followed by a comma.
        tick(R.id.spnSpeciality, 0, 1, 0);
        tick(R.id.spnKnownLanguages, 1);
        assertEquals("ENT", ((Spinner) main.findViewById(R.id.spnSpeciality)).getSelectedItem());
        select(R.id.spnDepartment, "Cardiology");
        click(main, R.id.btnProfessional);

        // Day, times and fee form one timing row; Add lists it before Save sends the whole doctor.
        select(R.id.spnDays, "Monday");
        select(R.id.txtInTime, "9:00 AM");
        select(R.id.txtOutTime, "1:00 PM");
        type(main, R.id.txtConsultationFee, "300");
        click(main, R.id.btnAdd);
        assertEquals(1, rows().size());
        click(main, R.id.btnSave);
        assertEquals("Successfully added doctor", toast());

        click(main, R.id.ImgBtnAppointment);
        click(main, R.id.btnCreateAppointment);
        // The new doctor is offered in the appointment form's doctor list as salutation plus full
        // name with two leading spaces, and the string must match exactly.
        select(R.id.spinnerDoctorName, "  Dr Anil Mehta");
        assertEquals("  Dr Anil Mehta", ((Spinner) main.findViewById(R.id.spinnerDoctorName)).getSelectedItem());
        // The stored record keeps multi-choice values as comma-terminated strings and the
        // department as an id. Timings are a JSON array with the location filled in and both slot
        // fields empty.
        JsonObject doctor = service.find("users", "FirstName", "Anil");
        assertEquals("ENT,", doctor.get("Speciality").getAsString());
        assertEquals("English,", doctor.get("KnownLanguages").getAsString());
        assertEquals("2", doctor.get("DepartmentID").getAsString());
        assertEquals("[{\"LocationID\":\"12\",\"Location\":\"City Clinic\",\"Day\":\"Monday\",\"InTime\":\"9:00 AM\",\"OutTime\":\"1:00 PM\","
                + "\"DurationSlot\":\"\",\"AppointmentsSlot\":\"\",\"ConsultationFee\":\"300\"}]", doctor.get("Timings").toString());
    }

    @Test
    public void aRemovedTimingIsNotSaved() throws Exception {
        open(R.id.ImgBtnMange);
        type(main, R.id.txtFirstName, "Kiran");
        click(main, R.id.rdobtn_Male);
        type(main, R.id.txtTvPrimaryPhone, "9000000006");
        type(main, R.id.txtEmail, "kiran@example.com");
        select(R.id.spnRole, "Doctor");
        click(main, R.id.btnPersonalDetails);
        // Only index 2 is ticked, and no last name is typed, yet the doctor still saves.
        tick(R.id.spnSpeciality, 2);
        select(R.id.spnDepartment, "OPD");
        click(main, R.id.btnProfessional);
        select(R.id.spnDays, "Friday");
        select(R.id.txtInTime, "9:00 AM");
        select(R.id.txtOutTime, "1:00 PM");
        type(main, R.id.txtConsultationFee, "300");
        click(main, R.id.btnAdd);
        // Removing the only timing row before Save leaves the stored Timings as an array holding
        // one empty object, which the last assertion pins.
        rows().get(0).findViewById(R.id.txtbtnRemove).performClick();
        click(main, R.id.btnSave);
        assertEquals("Successfully added doctor", toast());
        assertEquals("[{}]", service.find("users", "FirstName", "Kiran").get("Timings").toString());
    }

    @Test
    public void addsAStaffMemberWithARole() throws Exception {
        open(R.id.ImgBtnAddStaff);
        type(main, R.id.txtFirstName, "Meena");
        click(main, R.id.rdobtn_Female);
        // A nine-digit number is refused first; the missing role is reported only once the number
        // is valid.
        type(main, R.id.txtTvPrimaryPhone, "900000000");
        type(main, R.id.txtEmail, "meena@example.com");
        click(main, R.id.btnSave);
        assertEquals("Please enter Valid mobile number", toast());
        type(main, R.id.txtTvPrimaryPhone, "9000000004");
        click(main, R.id.btnSave);
        assertEquals("Please select Role", toast());
        select(R.id.spnRole, "Receptionist");
        click(main, R.id.btnSave);
        // The staff screen reports success with the same message text as the doctor screen.
        assertEquals("Successfully added doctor", toast());

        JsonObject staff = service.find("users", "FirstName", "Meena");
        // Five stored fields joined into one string are checked in a single assertion; gender is
        // stored as one letter.
        assertEquals("Receptionist F 9000000004 12 34", String.join(" ", staff.get("Role").getAsString(), staff.get("Gender").getAsString(),
                staff.get("Phone").getAsString(), staff.get("OrgID").getAsString(), staff.get("LoginUserID").getAsString()));
    }
}
