/*
 * Robolectric tests drive the patient screen opened from the dashboard: finding a patient through
 * name suggestions, registering and editing with validation, keeping birth date and age in step,
 * group check boxes, calling, and the photo zoom. openPatients signs in once per test and reopens
 * the tile; search picks a suggestion and returns the first result card. group finds a check box
 * on the form, and lastCall reads what the fake service recorded for a method so request fields
 * can be checked.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import clinicservice.ClinicService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Patients from the dashboard's patient tile: search, register, edit, call and the photo. */
public class PatientsTest extends ClinicAppTest {

    /**
     * JUnit makes a new instance for each test, so main starts null in every test, and
     * openPatients signs in only on its first call within one.
     */
    private MainActivity main;

    private void openPatients() throws Exception {
        if (main == null)
            main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnPatientRegistration);
    }

    /** Types the start of a name, picks the suggestion that starts with the label and returns the first card. */
    private View search(String typed, String label) {
        AutoCompleteTextView box = main.findViewById(R.id.txtFirstName2);
        box.setText(typed);
        idle();
        ListAdapter suggestions = box.getAdapter();
        // The first suggestion whose text starts with the label is copied into the box, and the
        // item-click listener is called with that position, which runs what picking it would. The
        // first child of the results is the card; null comes back when nothing matches.
        for (int i = 0; i < suggestions.getCount(); i++)
            if (suggestions.getItem(i).toString().startsWith(label)) {
                box.setText(suggestions.getItem(i).toString());
                box.getOnItemClickListener().onItemClick(null, null, i, i);
                idle();
                return main.<ViewGroup>findViewById(R.id.ResultContainer).getChildAt(0);
            }
        return null;
    }

    /** The group check box with the name on the form. */
    private CheckBox group(String name) {
        // Walks every view under the groups container and returns the first check box whose label
        // equals the name exactly, or null.
        for (View v : views(main.findViewById(R.id.ResultContainer2)))
            if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(name))
                return (CheckBox) v;
        return null;
    }

    /**
     * Each matching entry overwrites the last, so the most recent call with that method name is
     * returned, or null if none was made.
     */
    private ClinicService.Params lastCall(String method) {
        ClinicService.Params last = null;
        for (ClinicService.Params p : service.calls)
            if (p.method.equals(method))
                last = p;
        return last;
    }

    @Test
    public void searchShowsThePatientsCardWithPhoto() throws Exception {
        openPatients();
        // The label is the start of the suggestion text: name, phone and record number.
        View card = search("Ra", "Ravi Kumar, 9876543210, MR-1");
        assertTrue(texts(card).containsAll(Arrays.asList("Ravi Kumar (M)", "MR-1", "15/05/1990", "9876543210")));
        // A BitmapDrawable on the card shows the photo was set as a decoded bitmap.
        assertTrue(((ImageView) card.findViewById(R.id.imgPatient)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void registersAPatientWithAgeWhoIsThenFound() throws Exception {
        openPatients();
        click(main, R.id.txtbtnAddNewPatient);
        type(main, R.id.txtPhoneNo, "912345678");
        type(main, R.id.txtageYears, "30");
        // Validation marks the field with setError rather than a toast, and first name is checked
        // before the nine-digit phone.
        click(main, R.id.btnAddPatient);
        assertEquals("Please enter First name", main.<EditText>findViewById(R.id.txtFirstName).getError().toString());
        type(main, R.id.txtFirstName, "Asha");
        type(main, R.id.txtLastName, "Nair");
        click(main, R.id.rdobtn_Female);
        click(main, R.id.btnAddPatient);
        assertEquals("Please enter valid mobile number", main.<EditText>findViewById(R.id.txtPhoneNo).getError().toString());
        // No registration request is sent while any field fails.
        assertNull(lastCall("DoPatientRegistration"));

        type(main, R.id.txtPhoneNo, "9123456780");
        // Ticking one group puts it into the Groups field of the registration JSON, in the encoded
        // form asserted below.
        group("Diabetics").performClick();
        click(main, R.id.btnAddPatient);
        assertEquals("Patient registered successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeDashboardActivity);
        assertTrue(lastCall("DoPatientRegistration").get("JsonPatientDatail").contains("\"Groups\":\"7;0;0\""));

        // With only an age typed, the stored birth date is today minus that many years, and the
        // card shows that date.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        openPatients();
        View card = search("As", "Asha Nair, 9123456780, MR-4");
        assertTrue(texts(card).containsAll(Arrays.asList("Asha Nair (F)",
                new SimpleDateFormat("dd/MM/yyyy").format(born.getTime()))));
    }

    @Test
    public void dobFromThePickerGivesTheAgeAndIsSentMonthFirst() throws Exception {
        openPatients();
        click(main, R.id.txtbtnAddNewPatient);
        type(main, R.id.txtFirstName, "Meera");
        type(main, R.id.txtPhoneNo, "9123456781");
        click(main, R.id.imgbtn_dob1);
        // A birth date 20 years and one day back means the 20th birthday was yesterday, so the age
        // reads 20. The field shows the date day first, while the request sends it month first
        // with dashes.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        born.add(Calendar.DATE, -1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(born.getTime()), main.<EditText>findViewById(R.id.txtDoB).getText().toString());
        assertEquals("20", main.<EditText>findViewById(R.id.txtageYears).getText().toString());
        // The request is sent without a last name or gender, so neither is required here.
        click(main, R.id.btnAddPatient);
        assertTrue(lastCall("DoPatientRegistration").get("JsonPatientDatail")
                .contains("\"DateOfBirth\":\"" + new SimpleDateFormat("MM-dd-yyyy").format(born.getTime()) + "\""));
    }

    @Test
    public void typedAgeGivesTheDobWhenAPickedOneWasCleared() throws Exception {
        openPatients();
        click(main, R.id.txtbtnAddNewPatient);
        click(main, R.id.imgbtn_dob1);
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -20);
        // The pick is one day before the anniversary, so a request date exactly 20 years back
        // proves that the typed age, not the earlier pick, set it.
        Calendar picked = (Calendar) born.clone();
        picked.add(Calendar.DATE, -1);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20", main.<EditText>findViewById(R.id.txtageYears).getText().toString());
        // Switching to existing patients and back to a new one clears the picked date from the
        // form.
        click(main, R.id.txtbtnExsitingPatinet);
        click(main, R.id.txtbtnAddNewPatient);
        type(main, R.id.txtFirstName, "Meera");
        type(main, R.id.txtPhoneNo, "9123456781");
        type(main, R.id.txtageYears, "20");
        click(main, R.id.btnAddPatient);
        assertTrue(lastCall("DoPatientRegistration").get("JsonPatientDatail")
                .contains("\"DateOfBirth\":\"" + new SimpleDateFormat("MM-dd-yyyy").format(born.getTime()) + "\""));
    }

    @Test
    public void editsPhoneAndGroups() throws Exception {
        openPatients();
        search("Ra", "Ravi Kumar").findViewById(R.id.txtEditPatient).performClick();
        idle();
        assertEquals("Ravi", main.<EditText>findViewById(R.id.txtFirstName).getText().toString());
        // The edit form opens with the patient's stored groups ticked.
        assertTrue(group("Diabetics").isChecked());
        type(main, R.id.txtPhoneNo, "9000000001");
        // Unticking one group and ticking another sends both in the Groups parameter, and the
        // birth date goes month first, as in registration.
        group("Diabetics").performClick();
        group("Heart care").performClick();
        click(main, R.id.btnAddPatient);
        assertEquals("Patient details Updated successfully", ShadowToast.getTextOfLatestToast());
        ClinicService.Params update = lastCall("UpdatePatientDetails");
        assertEquals("7;1;55,8;0;0", update.get("Groups"));
        assertEquals("05-15-1990", update.get("DOB"));

        // Searching again shows the new phone, and reopening the form shows the changed group
        // choices were saved.
        openPatients();
        View card = search("Ra", "Ravi Kumar");
        assertTrue(texts(card).contains("9000000001"));
        card.findViewById(R.id.txtEditPatient).performClick();
        idle();
        assertTrue(group("Heart care").isChecked() && !group("Diabetics").isChecked());
    }

    @Test
    public void callsTheCardsNumberOnlyWithPermission() throws Exception {
        openPatients();
        View card = search("Ra", "Ravi Kumar");
        // Without CALL_PHONE granted the button starts nothing; once granted, it starts
        // ACTION_CALL for the card's number with +91 in front.
        card.findViewById(R.id.imgBtnCall).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.imgBtnCall).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919876543210", call.getDataString());
    }

    @Test
    public void photoOpensInTheZoomDialog() throws Exception {
        openPatients();
        // Clicking the photo opens a dialog whose zoom view is a TouchImageView already holding a
        // bitmap.
        search("Ra", "Ravi Kumar").findViewById(R.id.imgPatient).performClick();
        idle();
        ImageView zoomed = dialogWith(R.id.imgZoomPhotoView).findViewById(R.id.imgZoomPhotoView);
        assertTrue(zoomed instanceof TouchImageView && ((BitmapDrawable) zoomed.getDrawable()).getBitmap() != null);
    }

    @Test
    public void photoOfAPatientWhoseDetailsDidNotLoadOpensNothing() throws Exception {
        openPatients();
        // Removing the detail method before searching means the patient's details never load, so
        // the photo click must open no zoom dialog.
        service.methods.remove("GetPatientDetail");
        search("Ra", "Ravi Kumar").findViewById(R.id.imgPatient).performClick();
        idle();
        assertNull(dialogWith(R.id.imgZoomPhotoView));
    }
}
