/*
 * Drives the E-Consult screen end to end through the login helpers of ClinicAppTest, then checks
 * both what MainActivity shows and what ClinicService recorded in its tables, calls and files.
 * Each test logs in, taps the E-Consult tile, and then works either the consultation list (status
 * spinner, date pickers, row taps) or a single chat thread. The thread's rows replace the list
 * inside the same ResultContainer. Private helpers read one TextView per row, pick dates relative
 * to today and fetch the newest stored message, so each assertion can compare the screen with the
 * server's state after idle().
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E-Consult (tile 6): the panel doctor's list, the chat, close and re-open, joining the panel. */
public class EConsultTest extends ClinicAppTest {

    /**
     * Every test logs in with the same password, so only the user name decides which account the
     * service answers for.
     */
    private MainActivity openEConsult(String user) throws Exception {
        MainActivity main = login(user, "secret");
        click(main, R.id.ImgBtnEConsult);
        return main;
    }

    /**
     * Collects the text of one view id from each row of ResultContainer, in row order, so a whole
     * column can be compared with a list. An empty container gives an empty list, and a row
     * without that view makes text() throw.
     */
    private static List<String> column(MainActivity main, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup rows = main.findViewById(R.id.ResultContainer);
        for (int i = 0; i < rows.getChildCount(); i++)
            texts.add(text(rows.getChildAt(i), id));
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The status is chosen by adapter index, and idle() runs before the search tap so that the
     * spinner's selection listener has run first.
     */
    private static void search(MainActivity main, int status) {
        ((Spinner) main.findViewById(R.id.spnAllOpenClose)).setSelection(status);
        idle();
        click(main, R.id.btnSearch);
    }

    /**
     * Opens the from-date picker, shifts a Calendar set to now by the given days, and confirms
     * with the positive button. Calendar.add rolls month and year over, so -3 on the 2nd of a
     * month lands in the previous month. The final idle() lets the chosen date reach the field.
     */
    private static void pickFromDate(MainActivity main, int daysFromToday) {
        click(main, R.id.ImgBtnFromDate);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // The picker is taken as the newest shown dialog, so the tap on the date button must have
        // just opened it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Taps a list row by index; in list mode this opens that consultation's thread in the same
     * container.
     */
    private static void openRow(MainActivity main, int row) {
        ((ViewGroup) main.findViewById(R.id.ResultContainer)).getChildAt(row).performClick();
        idle();
    }

    /**
     * The newest row of the service's message table, read after each send; it throws if the table
     * is empty.
     */
    private JsonObject lastMessage() {
        JsonArray messages = service.table("consultationMessages");
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    @Test
    public void listsTodaysConsultationsByStatusAndDateRange() throws Exception {
        MainActivity main = openEConsult("~drsmith");
        assertEquals(List.of("Ravi Kumar", "Anita Rao"), column(main, R.id.TVName2));
        assertEquals(List.of("15/05/1990", "25/03/1985"), column(main, R.id.TV_DOB));
        // Status index 1 narrows today's two rows to one.
        search(main, 1);
        assertEquals(List.of("Anita Rao"), column(main, R.id.TVName2));
        // With the from date three days back and index 0, a row from an earlier day appears while
        // another drops out, and the row without a birth date shows an empty DOB.
        pickFromDate(main, -3);
        search(main, 0);
        assertEquals(List.of("Ravi Kumar", "Rahul Verma"), column(main, R.id.TVName2));
        assertEquals(List.of("15/05/1990", ""), column(main, R.id.TV_DOB));

        // The saved call count proves that bad date input is stopped on the device: a from date
        // later than the to date only raises a toast and sends no request.
        int calls = service.calls.size();
        pickFromDate(main, 1);
        click(main, R.id.btnSearch);
        assertEquals("From date  is less than To date", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, service.calls.size());

        // Text that is not a date in the from field likewise sends nothing.
        type(main, R.id.txtFromDate, "yesterday");
        click(main, R.id.btnSearch);
        assertEquals(calls, service.calls.size());
    }

    @Test
    public void listsRowsWithoutABirthDateOrImageAndWithAnotherDateForm() throws Exception {
        // The first consultation gets null for both its birth date and its image, and the second
        // an ISO date. This checks that a null shows as empty text and that a date in another form
        // is shown as stored.
        JsonObject ravi = service.table("consultations").get(0).getAsJsonObject();
        ravi.add("DOB", JsonNull.INSTANCE);
        ravi.add("PanelDoctorImageURL", JsonNull.INSTANCE);
        service.table("consultations").get(1).getAsJsonObject().addProperty("DOB", "1985-03-25");
        MainActivity main = openEConsult("~drsmith");
        assertEquals(List.of("Ravi Kumar", "Anita Rao"), column(main, R.id.TVName2));
        assertEquals(List.of("", "1985-03-25"), column(main, R.id.TV_DOB));
        // The shown-dialog count taken before tapping the imageless row's picture shows that the
        // tap opens no preview.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ((ViewGroup) main.findViewById(R.id.ResultContainer)).getChildAt(0).findViewById(R.id.imgPatient).performClick();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void answersInTheChatWithTextAndAGalleryPicture() throws Exception {
        MainActivity main = openEConsult("~drsmith");
        openRow(main, 0);

        // Opening the attachment dialog and backing out of it leaves the plain send path in place,
        // and an empty message is refused with a toast.
        click(main, R.id.ImgBtnAttachments);
        dialogWith(R.id.ImgBtnTakeGalary).onBackPressed();
        click(main, R.id.btnSend);
        assertEquals("Please entere the text", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txtMessgae, "Take rest");
        click(main, R.id.btnSend);
        // After openRow, ResultContainer holds one child per message, so the new message is the
        // second child.
        ViewGroup thread = main.findViewById(R.id.ResultContainer);
        assertEquals(2, thread.getChildCount());
        assertEquals("Take rest", text(thread.getChildAt(1), R.id.txt_msg));
        assertEquals("Take rest", lastMessage().get("CommMessage").getAsString());
        assertEquals("501", lastMessage().get("RxEntityID").getAsString());
        // DocumentName is empty because nothing was attached to this message.
        assertEquals("", lastMessage().get("DocumentName").getAsString());

        // Inserting into MediaStore gives a gallery Uri whose DATA column names a file path, and
        // an 8x8 JPEG is written there so the app reads a real picture when the pick returns that
        // Uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_1.jpg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor gallery = app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        gallery.moveToFirst();
        File picture = new File(gallery.getString(0));
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        click(main, R.id.ImgBtnAttachments);
        Dialog attach = dialogWith(R.id.ImgBtnTakeGalary);
        attach.findViewById(R.id.ImgBtnTakeGalary).performClick();
        // The gallery button starts an activity for result, which the test answers with RESULT_OK
        // and the inserted Uri, as the gallery would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        ((TextView) attach.findViewById(R.id.txtMessage1)).setText("See this chart");
        attach.findViewById(R.id.btnSend1).performClick();
        idle();
        // The app chooses the uploaded file's name, so the test reads it from the stored message
        // and looks up the bytes under the service's records path.
        String name = lastMessage().get("DocumentName").getAsString();
        assertEquals("See this chart", lastMessage().get("CommMessage").getAsString());
        assertTrue(service.files.get("Documents\\501\\HealthRecords\\" + name).length > 0);
        // The third thread row is the picture message, with its photo view visible and the caption
        // in the image-message text view.
        View sent = thread.getChildAt(2);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.imgPhotoView).getVisibility());
        assertEquals("See this chart", text(sent, R.id.txt_msg_wit_img));

        click(main, R.id.ImgBtnAttachments);
        attach = dialogWith(R.id.ImgBtnTakeGalary);
        attach.findViewById(R.id.ImgBtnTakeGalary).performClick();
        // A cancelled pick leaves the dialog's image area gone.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.GONE, attach.findViewById(R.id.RyBody_imageView_buttons).getVisibility());
        attach.onBackPressed();

        // With the service stopped, sending fails with a toast and adds no row, so the thread
        // stays at three.
        service.stop();
        type(main, R.id.txtMessgae, "Drink water");
        click(main, R.id.btnSend);
        assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(3, thread.getChildCount());
    }

    @Test
    public void threadShowsThePatientsMessagesAsReceivedAndTheDoctorsAsSent() throws Exception {
        MainActivity main = openEConsult("~drsmith");
        openRow(main, 1);
        ViewGroup thread = main.findViewById(R.id.ResultContainer);
        // The patient's message fills the received-text view and the doctor's fills the sent-text
        // view; this thread shows no message box.
        assertEquals("It itches after a bath", text(thread.getChildAt(0), R.id.txtReciverMsg));
        assertEquals("Apply the cream twice a day", text(thread.getChildAt(1), R.id.txt_msg));
        assertEquals(View.GONE, main.findViewById(R.id.txtMessgae).getVisibility());
    }

    @Test
    public void loadsAnOlderPictureWhileOffline() throws Exception {
        JsonArray messages = service.table("consultationMessages");
        // The first stored message gets a picture and three text copies of it follow, making four
        // messages.
        messages.get(0).getAsJsonObject().addProperty("DocumentName", "IMG_OLD.jpg");
        for (String text : new String[] {"Still 101", "Took paracetamol", "Feeling better"}) {
            JsonObject message = messages.get(0).deepCopy().getAsJsonObject();
            message.addProperty("CommMessage", text);
            message.addProperty("DocumentName", "");
            messages.add(message);
        }
        MainActivity main = openEConsult("~drsmith");
        openRow(main, 0);
        ViewGroup thread = main.findViewById(R.id.ResultContainer);
        // Only three messages show at first; tapping LyMoreInfo while offline adds the older one,
        // and its picture view is still visible.
        assertEquals(3, thread.getChildCount());
        online(false);
        click(main, R.id.LyMoreInfo);
        assertEquals(4, thread.getChildCount());
        assertEquals(View.VISIBLE, thread.getChildAt(0).findViewById(R.id.imgPhotoView).getVisibility());
    }

    @Test
    public void chatOutlivesARotation() throws Exception {
        MainActivity main = openEConsult("~drsmith");
        openRow(main, 0);
        // Calls made after recreate() are read from the saved count onward; the first of them must
        // carry MemberCommunicationID 701, so the open thread is loaded again rather than lost.
        int calls = service.calls.size();
        main.recreate();
        idle();
        assertEquals("701", service.calls.get(calls).get("MemberCommunicationID"));
    }

    @Test
    public void closesAndReopensAConsultation() throws Exception {
        MainActivity main = openEConsult("~drsmith");
        openRow(main, 0);
        // The close button opens a confirm dialog that is told apart by its TVClose view; Yes
        // hides both the message box and the send button.
        click(main, R.id.ImgBtnClose);
        dialogWith(R.id.TVClose).findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.txtMessgae).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnSend).getVisibility());
        click(main, R.id.ImgBtnBack);
        // Back returns to the list, where both rows now read Closed.
        assertEquals(List.of("Closed", "Closed"), column(main, R.id.txtOpen_Close));

        openRow(main, 0);
        // On a closed thread the same button opens the re-open dialog, found by TVRe_Open; after
        // Yes the box shows again and only the first row reads Open.
        click(main, R.id.ImgBtnClose);
        dialogWith(R.id.TVRe_Open).findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtMessgae).getVisibility());
        click(main, R.id.ImgBtnBack);
        assertEquals(List.of("Open", "Closed"), column(main, R.id.txtOpen_Close));
    }

    @Test
    public void doctorOutsideThePanelAsksToJoinIt() throws Exception {
        MainActivity main = openEConsult("~drjones");
        // For a doctor outside the panel the panel-doctor block is hidden, and the join request is
        // made by calling the link text's first ClickableSpan directly.
        assertEquals(View.GONE, main.findViewById(R.id.RlPanelDoctor1).getVisibility());
        TextView link = main.findViewById(R.id.txtPanelDrBtnClick);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        idle();
        // The request row's UserID must be 35.
        assertEquals("35", service.table("panelDoctorRequests").get(0).getAsJsonObject().get("UserID").getAsString());
        // Closing the confirmation leaves HomeDashboardActivity as the fragment in
        // frame_container.
        dialogWith(R.id.btnPanelDrClose).findViewById(R.id.btnPanelDrClose).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeDashboardActivity);
    }
}
