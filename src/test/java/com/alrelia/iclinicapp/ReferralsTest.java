/*
 * Covers the referral flow reached from the dashboard tile in MainActivity: sending a referral
 * with a gallery photo and SMS options, listing referrals by date range, opening details with a
 * zoomable attachment, updating the status, and the error paths. Results are checked in the
 * service's "referrals" table, its files map and its outbox, and in the toasts and views. send()
 * seeds a referral by calling WebServiceAccess directly, without the screens, and returns the
 * stored row. Gallery answers MediaStore queries with the file a test writes. That file must be
 * written, and the provider registered, before the gallery pick is delivered.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import classes.DcReferralRequest;
import classes.WebServiceAccess;

import clinicservice.ClinicService;

import com.google.gson.JsonObject;

import custom.ConsumeWebService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Referrals from the dashboard's referral tile: send one, list sent and received, review and update. */
public class ReferralsTest extends ClinicAppTest {

    /**
     * Uses the same dd/MM/yyyy form as the list rows, so a referral sent during the test can be
     * matched by its date.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    /** The phone's gallery: every picture it is asked about is the file the test wrote. */
    public static class Gallery extends QueryProvider {
        /**
         * Set by the test before the provider is queried; a null value makes query throw.
         */
        static File picture;

        /**
         * Ignores the URI, selection and order, and answers one row holding the file path.
         * MatrixCursor.addRow throws unless the row length equals the column count, so this works
         * only for a one-column projection.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG, whatever it points at.
            return "image/png";
        }
    }

    /**
     * The fragment currently placed in the main frame, used to check which screen an action
     * returned to.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The referral the stand-in stored last. */
    private JsonObject lastReferral() {
        // Newest row of the table; an empty table makes size() - 1 equal -1 and get throws.
        return service.table("referrals").get(service.table("referrals").size() - 1).getAsJsonObject();
    }

    /** Opens "send referral" from the tile and picks Ravi Kumar's row. */
    private MainActivity openSendForRavi() throws Exception {
        // Logs in, opens the referral tile, then the send form.
        MainActivity main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnSendReferral);
        click(main, R.id.txtBtnSendReferral);
        AutoCompleteTextView box = main.findViewById(R.id.txtPatientName);
        // Typing "Ra" and idling lets the suggestion adapter fill. Then the first suggestion is
        // chosen by setting its text and firing the item listener at position 0.
        box.setText("Ra");
        idle();
        ListAdapter suggestions = box.getAdapter();
        box.setText(suggestions.getItem(0).toString());
        // The parent and view are passed as null, so the listener must rely only on the position.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        // Expands the details section so its fields can be filled.
        click(main, R.id.RLReferralDetailContainer);
        return main;
    }

    /** Sends a referral of Ravi Kumar to Apollo Hospital as the app does. */
    private JsonObject send(String attachedFile) {
        DcReferralRequest r = new DcReferralRequest();
        r.PatientID = "501";
        // The leading spaces are kept as given. The listing test expects the row to show the
        // trimmed name, while the stored field keeps the spaces.
        r.TxDoctorName = "  Dr Smith";
        r.TxHospitalID = 12;
        r.RxHospitalName = "Apollo Hospital";
        r.RxHospitalID = "21";
        r.AttachedFiles = attachedFile;
        ConsumeWebService.setHitURL("L");
        // "1" in the Result field means the service accepted the referral. The row is read only
        // after that check.
        assertEquals("1", WebServiceAccess.invokeSendReferralRequest(r).getValueBasedOnName("Result"));
        return lastReferral();
    }

    @Test
    public void sendsAReferralToAHospitalWithAPhotoAndAnSmsToThePatient() throws Exception {
        MainActivity main = openSendForRavi();
        assertEquals("Ravi", text(main, R.id.lblSelectedPatientName));
        type(main, R.id.txtHospital, "Apollo Hospital");
        ((Spinner) main.findViewById(R.id.spinnerReferralType)).setSelection(3);
        type(main, R.id.txtAdditional_Remarks, "Please review the ECG");
        // DatePicker months are zero-based, so 2030, 0, 2 is 2 January 2030. With the 12:30 time
        // set below, it is stored as "2030-01-02 12:30 PM".
        pickDate(main, R.id.imgBtnDate, 2030, 0, 2);
        click(main, R.id.imgBtnTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Writes the fixture PNG to external storage under the name the attachment label must
        // show.
        Gallery.picture = new File(Environment.getExternalStorageDirectory(), "ecg.png");
        Files.write(Gallery.picture.toPath(), service.files.get("photo.png"));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        click(main, R.id.lnkAttach);
        dialogWith(R.id.ImgBtnTakeGalary).findViewById(R.id.ImgBtnTakeGalary).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a gallery URI as the picker's result. Gallery ignores the id and answers with
        // the written file.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        assertEquals("ecg.png", text(main, R.id.txtAttachedFileName));

        click(main, R.id.checkBoxPatientSMS);
        click(main, R.id.checkBoxDoctorSMS);
        click(main, R.id.btnSend);
        // Both SMS boxes are ticked but no doctor number is given, so the send is refused. The
        // table still holds a single row.
        assertEquals("\nDoctor Phone no\nis required", ShadowToast.getTextOfLatestToast());
        assertEquals(1, service.table("referrals").size());
        // Unticks the doctor box, so the retry needs only the patient number and stores
        // DoctorAlertBySMS=0.
        click(main, R.id.checkBoxDoctorSMS);
        click(main, R.id.btnSend);
        assertEquals("Refrral has been send", ShadowToast.getTextOfLatestToast());
        assertTrue(next() instanceof MainActivity);

        // Spinner position 3 is stored as "Urgent " with its trailing space. The patient number
        // comes from the chosen patient.
        assertFields(lastReferral(), "PatientID=501", "PatientName=Ravi", "TxDoctorName=  Dr Smith", "TxHospitalID=12",
                "RxHospitalName=Apollo Hospital", "RxHospitalID=21", "NatureofReferral=Urgent ", "Message=Please review the ECG",
                "ExpectedVisitDate=2030-01-02 12:30 PM", "PatientAlertBySMS=1", "EnterPatientMobileNumber=9876543210", "DoctorAlertBySMS=0");
        // The stored Attachment value is the key of the uploaded bytes, which must decode as a
        // bitmap.
        byte[] photo = service.files.get(ClinicService.str(lastReferral(), "Attachment"));
        assertEquals(4, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        // The first SMS goes to the patient number taken from the chosen patient.
        assertEquals("9876543210", service.outbox.get(0).to);
    }

    @Test
    public void listsTodaysReferralsAndNoneForARangeWithout() throws Exception {
        // Seeds one referral dated today, so the default list has exactly one row.
        send("");
        MainActivity main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnSendReferral);
        ViewGroup rows = main.findViewById(R.id.ResultContainer);
        assertEquals(1, rows.getChildCount());
        assertTrue(texts(rows.getChildAt(0)).containsAll(Arrays.asList("Ravi Kumar", today, "Dr Smith", "Apollo Hospital", "Not Visited")));
        // Month 4 is May. The range 1 to 9 May 2024 holds no referral, so the placeholder text is
        // the only text.
        pickDate(main, R.id.ImgBtnFromDate, 2024, 4, 1);
        pickDate(main, R.id.ImgBtnTodate, 2024, 4, 9);
        click(main, R.id.btnSearch);
        assertEquals(Arrays.asList("No records found"), texts(rows));
        // Moving the To date to 10 May brings in a referral dated 10/05/2024, so the end date is
        // inclusive.
        pickDate(main, R.id.ImgBtnTodate, 2024, 4, 10);
        click(main, R.id.btnSearch);
        assertTrue(texts(rows).containsAll(Arrays.asList("Anita Rao", "10/05/2024", "Dr Mehta", "City Clinic", "Not Visited")));
    }

    @Test
    public void reviewsTheAttachmentAndUpdatesTheStatus() throws Exception {
        // Stores the fixture bytes under the new referral's Attachment key, so the details screen
        // can download them.
        service.files.put(ClinicService.str(send("ecg.jpg"), "Attachment"), service.files.get("photo.png"));
        MainActivity main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnSendReferral);
        click(main, R.id.txtBtnViewDetails);
        assertEquals("ecg.jpg", text(main, R.id.txtImageName));
        click(main, R.id.txtImageName);
        ImageView zoomed = dialogWith(R.id.imgZoomPhotoView).findViewById(R.id.imgZoomPhotoView);
        // The zoom dialog must show the downloaded picture, not an empty view.
        assertEquals(8, ((BitmapDrawable) zoomed.getDrawable()).getBitmap().getWidth());
        ((Spinner) main.findViewById(R.id.spnStatus)).setSelection(1);
        // Lets the status spinner's selection work run before the update is pressed.
        idle();
        click(main, R.id.btnUpdate);
        assertEquals("Referral Updated Successfully", ShadowToast.getTextOfLatestToast());
        // After the update, the frame shows the referral list with the new status.
        assertTrue(shown(main) instanceof Referral_Home);
        assertEquals("Visited", text(main, R.id.tvStatus));
    }

    @Test
    public void tickedSmsBoxesNeedNumbersAndADoctorReferralSendsTheDoctor() throws Exception {
        MainActivity main = openSendForRavi();
        // Choosing a doctor switches the target field to the doctor list, whose first suggestion
        // must be the expected doctor.
        click(main, R.id.rbtnDoctor);
        AutoCompleteTextView doctor = main.findViewById(R.id.txtDoctor);
        assertEquals("Dr Rao", doctor.getAdapter().getItem(0));
        doctor.setText("Dr Rao");
        click(main, R.id.checkBoxPatientSMS);
        // Clears the patient number filled in from the chosen patient, so both ticked boxes lack a
        // number.
        type(main, R.id.txtPatientSMS, "");
        click(main, R.id.checkBoxDoctorSMS);
        click(main, R.id.btnSend);
        // Both missing numbers are listed in one toast, and nothing is stored.
        assertEquals("Patient Phone no\nis required\nDoctor Phone no\nis required", ShadowToast.getTextOfLatestToast());
        assertEquals(1, service.table("referrals").size());
        type(main, R.id.txtPatientSMS, "9123400009");
        type(main, R.id.txtDoctorSMS, "9000000800");
        click(main, R.id.btnSend);
        assertEquals("Refrral has been send", ShadowToast.getTextOfLatestToast());
        // A doctor referral clears the hospital fields, stores hospital ID 0 and entity type 1,
        // and keeps the spinner's placeholder, which was never changed.
        assertFields(lastReferral(), "RxHospitalName=", "RxHospitalID=0", "RxDoctorName=Dr Rao", "RxDoctorID=800", "RxEntityType=1",
                "NatureofReferral=--Select Referral Type--",
                "AttachedFiles=", "DoctorAlertBySMS=1", "EnterPatientMobileNumber=9123400009", "EnterDoctorMobileNumber=9000000800");
        // The patient SMS goes out before the doctor SMS.
        assertEquals(Arrays.asList("9123400009", "9000000800"), Arrays.asList(service.outbox.get(0).to, service.outbox.get(1).to));
    }

    @Test
    public void theDetailsSurviveRotation() throws Exception {
        send("");
        MainActivity main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnSendReferral);
        click(main, R.id.txtBtnViewDetails);
        // No assertion follows: the test fails only if recreating the activity on the details
        // screen, or the work queued after it, throws.
        main.recreate();
        idle();
    }

    @Test
    public void aFileWithoutExtensionIsNotDownloadedAndAFailedDownloadShowsNoOldPicture() throws Exception {
        // An attachment name without an extension, whose bytes exist.
        service.files.put(ClinicService.str(send("ecg"), "Attachment"), service.files.get("photo.png"));
        MainActivity main = login("~drsmith", "secret");
        click(main, R.id.ImgBtnSendReferral);
        click(main, R.id.txtBtnViewDetails);
        click(main, R.id.txtImageName);
        Dialog zoom = dialogWith(R.id.imgZoomPhotoView);
        // Download is refused for a name without an extension.
        zoom.findViewById(R.id.btnDownload1).performClick();
        assertEquals("Selected file is not supported", ShadowToast.getTextOfLatestToast());
        zoom.findViewById(R.id.btnGoBack).performClick();
        // With the service stopped, reopening the attachment must show no dialog, only the error
        // toast.
        service.stop();
        click(main, R.id.txtImageName);
        assertNull(dialogWith(R.id.imgZoomPhotoView));
        assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each argument is "Name=expected". The name before the first '=' is read with
     * ClinicService.str and rebuilt in the same form, so a failure shows the name and both values.
     * "RxHospitalName=" expects an empty value.
     */
    private static void assertFields(JsonObject r, String... fields) {
        for (String field : fields)
            assertEquals(field, field.split("=")[0] + "=" + ClinicService.str(r, field.split("=")[0]));
    }

    /**
     * Month is zero-based as in DatePicker. idle() runs the work queued by the confirm click
     * before the caller reads the screen.
     */
    private static void pickDate(MainActivity main, int button, int year, int month, int day) {
        click(main, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
