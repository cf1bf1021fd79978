/*
 * Exercises the E-Locker screen, reached from the dashboard tile, against ClinicService. It covers
 * the patient search, the record tree in a ListView, and uploading, viewing, downloading, editing
 * and deleting records. It also covers sharing by email, by mobile number, by contact and through
 * WhatsApp. The first search() call logs in and opens the screen, keeping MainActivity in the main
 * field, and every later helper works on that instance. The tree is read through the adapter's
 * Entity items rather than laid-out rows, and nodes are opened by name. Assertions check toasts
 * along with what the service stored under its records path, in its tables and in its outbox.
 */
package com.alrelia.iclinicapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The E-Locker from the dashboard's tile: browse, upload, view, download, edit, delete and share records. */
public class E_LockerTest extends ClinicAppTest {

    /**
     * Null until the first search; JUnit builds a new test instance for each test, so every test
     * starts with it null.
     */
    private MainActivity main;

    /**
     * Background work runs after the UI work that started it, as it does on a device. The file
     * provider forgets the storage folder of an earlier test, as a new process would.
     */
    @Before
    public void runTasksLater() {
        // Replaces the base class's in-line executor: tasks are posted to the main looper, so each
        // one runs at the next idle(), after the click that queued it has returned.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Handler(Looper.getMainLooper()).post(r));
        // FileProvider keeps its path strategies per authority in this static map; an empty map
        // makes it build them again from this test's storage folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Logs in and opens the E-Locker only on first use, then fills one search field, submits, and
     * returns the first result row, or null when the list is empty.
     */
    private View search(int field, String text) throws Exception {
        if (main == null) {
            main = login("~drsmith", "secret");
            click(main, R.id.ImgBtnELocker);
        }
        type(main, field, text);
        click(main, R.id.btnsubmit);
        return main.<ViewGroup>findViewById(R.id.ResultContainer).getChildAt(0);
    }

    /** Selects Ravi Kumar from the search and opens his tree's nodes with the names. */
    private void openTree(String... nodes) throws Exception {
        // Tapping the select-patient view of the first result loads that patient's tree; expand()
        // then toggles its root before the named nodes.
        search(R.id.txtFirstName2, "Ravi").findViewById(R.id.txtSeectPatient).performClick();
        idle();
        expand(nodes);
    }

    /**
     * Nodes are toggled in the order given. row() gives null for a name that is not listed, so a
     * parent must come before its child or the click throws.
     */
    private void expand(String... nodes) {
        toggle("Ravi Kumar (M)");
        for (String node : nodes)
            toggle(node);
    }

    private void toggle(String node) {
        row(node).findViewById(R.id.row_cell_btn_multilevel).performClick();
        idle();
    }

    /** The tree's row with the name, as the list shows it. */
    private View row(String name) {
        ListView list = main.findViewById(R.id.currentpending_list);
        // Matches on the adapter's Entity items so that rows need not be laid out, then builds the
        // matching row with getView. The first match wins, and null means no item has that name.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Entity) list.getAdapter().getItem(i)).Name.equals(name))
                return list.getAdapter().getView(i, null, list);
        return null;
    }

    private List<String> tree() {
        // Lists the names of all items the adapter holds, in order: an opened node is followed by
        // its children, such as a category by its file names.
        ListView list = main.findViewById(R.id.currentpending_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((Entity) list.getAdapter().getItem(i)).Name);
        return names;
    }

    @Test
    public void browsesAPatientsRecords() throws Exception {
        // An all-empty search is refused with a toast, while a search by phone number returns the
        // patient's row.
        search(R.id.txtFirstName2, "");
        assertEquals("Please enter data in any one of the \n fields", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(search(R.id.txtPrimeryPhoneNo2, "9876543210")).contains("Ravi Kumar (M)"));
        openTree("X-Ray [1]", "Lab report [1]");
        // Category labels carry their file counts in brackets, and each opened category lists its
        // files right after it.
        assertEquals(Arrays.asList("Ravi Kumar (M)", "X-Ray [1]", "chest.jpg", "Lab report [1]", "blood.pdf"), tree());
        click(main, R.id.btnDetails);
        // The details dialog is found by its name view, and the texts under its root must include
        // the name, birth date, record number and phone.
        assertTrue(texts(dialogWith(R.id.textViewName).findViewById(R.id.textViewName).getRootView())
                .containsAll(Arrays.asList("Ravi Kumar (M)", "15/05/1990", "MR-1", "9876543210")));
    }

    /** Fills the add-record form and uploads the file that the picker behind the button gives. */
    private void upload(String title, int picker, File file) {
        // Opens the add form, chooses category index 1, and fills in the title and preparer. With
        // a file, it taps search, taps the given picker button in the dialog that holds it, and
        // answers the picker with the file's Uri. With no file it submits at once, so picker is
        // then unused.
        click(main, R.id.ImgBtnAddAppointmentImage);
        main.<Spinner>findViewById(R.id.spnCategory).setSelection(1);
        idle();
        type(main, R.id.txttitle, title);
        type(main, R.id.txtPripared, "Dr B");
        if (file != null) {
            click(main, R.id.imgbtnSearch);
            dialogWith(picker).findViewById(picker).performClick();
            pick(Uri.fromFile(file));
        }
        click(main, R.id.btnupload);
    }

    /** Answers the picker that the app started last. */
    private void pick(Uri picked) {
        // Takes the latest activity started for result; this throws when nothing was started, so
        // the tap before it must have opened a picker.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        idle();
    }

    /** Chooses the action in the menu of the tree's file row. */
    private void menu(String file, String action) {
        // Opens the row's popup menu and fires its listener for each item whose title equals the
        // action; an unknown action only idles.
        row(file).findViewById(R.id.img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().equals(action))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        idle();
    }

    private File file(String name, byte[] bytes) throws Exception {
        // Writes the bytes to the app's cache folder, replacing any earlier file of that name.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static Bitmap bitmap(byte[] bytes) {
        // Returns null when the bytes are not an image, which makes the caller's getWidth() throw.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Backslash path under which service.files keys this patient's stored records.
     */
    private static final String RECORDS = "Documents\\501\\HealthRecords\\";

    @Test
    public void uploadsAPictureAndAPdf() throws Exception {
        openTree();
        byte[] pdf = "%PDF-1.4 scan".getBytes();
        // A PNG from the service's files goes through the gallery button and is stored under the
        // title with a .jpg name, decoding 8 pixels wide.
        upload("knee", R.id.ImgBtnTakeGalary, file("knee.png", service.files.get("photo.png")));
        assertEquals(" Document uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(8, bitmap(service.files.get(RECORDS + "knee.jpg")).getWidth());
        // Submitting without a file is refused.
        upload("note", 0, null);
        assertEquals("Please upload the photo", ShadowToast.getTextOfLatestToast());
        // The PDF goes through the other picker button and is stored byte for byte under its
        // title.
        upload("scan", R.id.ImgBtnTakePhoto, file("scan.pdf", pdf));
        assertArrayEquals(pdf, service.files.get(RECORDS + "scan.pdf"));
        // The X-Ray count rises from 1 to 3, and the new files are listed after the old one.
        expand("X-Ray [3]");
        assertEquals(Arrays.asList("Ravi Kumar (M)", "X-Ray [3]", "chest.jpg", "knee.jpg", "scan.pdf", "Lab report [1]"), tree());
    }

    @Test
    public void viewsAndDownloadsAPictureAndViewsAPdf() throws Exception {
        openTree("X-Ray [1]", "Lab report [1]");
        // Tapping a picture's text opens a zoom dialog whose bitmap must equal the stored JPEG
        // once decoded.
        row("chest.jpg").findViewById(R.id.row_cell_text_multilevel).performClick();
        idle();
        Dialog zoom = dialogWith(R.id.imgZoomPhotoView);
        ImageView shown = zoom.findViewById(R.id.imgZoomPhotoView);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(bitmap(service.files.get(RECORDS + "chest.jpg"))));
        // Download hands DownloadManager a request titled with the file name, with an image MIME
        // type, and shows a toast.
        zoom.findViewById(R.id.btnDownload1).performClick();
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("chest.jpg", shadowOf(request).getTitle());
        assertEquals("image/*", shadowOf(request).getMimeType());
        assertEquals("Downloding...", ShadowToast.getTextOfLatestToast());

        zoom.findViewById(R.id.btnGoBack).performClick();
        row("blood.pdf").findViewById(R.id.row_cell_text_multilevel).performClick();
        idle();
        // A PDF opens in the WebView through the Google Docs viewer. The backslash path is
        // percent-encoded in the service's download URL (each backslash becomes %5C), and
        // Uri.encode then encodes that whole URL again as the url parameter.
        String url = service.base() + "/App_Download/FileDownload.aspx?FP=Documents%5C501%5CHealthRecords%5Cblood.pdf";
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url),
                shadowOf(main.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl());
        // The back key on the document view starts MainActivity again.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editsARecordsTitle() throws Exception {
        openTree("X-Ray [1]");
        // Edit fills the add form from the record: category, title without its extension, preparer
        // and date.
        menu("chest.jpg", "Edit");
        assertEquals(Arrays.asList("X-Ray", "chest", "Dr A", "10/05/2024"), Arrays.asList(
                main.<Spinner>findViewById(R.id.spnCategory).getSelectedItem().toString(),
                main.<EditText>findViewById(R.id.txttitle).getText().toString(),
                main.<EditText>findViewById(R.id.txtPripared).getText().toString(),
                main.<EditText>findViewById(R.id.txtPriparedOn).getText().toString()));
        // Saving with only a new title stores the same 8-pixel picture under the new name.
        type(main, R.id.txttitle, "chest-pa");
        click(main, R.id.btnupload);
        assertEquals(" Document uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(8, bitmap(service.files.get(RECORDS + "chest-pa.jpg")).getWidth());
        // After a later upload the category count is 2, not 3, so the edit replaced the record
        // rather than adding one.
        upload("knee", R.id.ImgBtnTakeGalary, file("knee.png", service.files.get("photo.png")));
        expand("X-Ray [2]");
        assertEquals(Arrays.asList("Ravi Kumar (M)", "X-Ray [2]", "chest-pa.jpg", "knee.jpg", "Lab report [1]"), tree());
    }

    @Test
    public void deletesARecordOnlyAfterYes() throws Exception {
        openTree("X-Ray [1]");
        menu("chest.jpg", "Delete");
        // answer() taps the given button on each showing AlertDialog; No keeps the file in the
        // tree.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(tree().contains("chest.jpg"));
        menu("chest.jpg", "Delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete record successfully", ShadowToast.getTextOfLatestToast());
        // Reloading the tree shows that the X-Ray category is gone together with its only file.
        openTree();
        assertEquals(Arrays.asList("Ravi Kumar (M)", "Lab report [1]"), tree());
    }

    private void share(int way) {
        // Opens Share in the file row's menu and taps the chosen way in the dialog that holds it.
        menu("chest.jpg", "Share");
        dialogWith(way).findViewById(way).performClick();
    }

    private void shareTo(int field, int confirm, int button, String address, String again) {
        // Finds the dialog by its send button, fills the address and its confirmation, and taps
        // send; the field ids differ for each way.
        Dialog dialog = dialogWith(button);
        ((EditText) dialog.findViewById(field)).setText(address);
        ((EditText) dialog.findViewById(confirm)).setText(again);
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void sharesByEmailAndMobileNumber() throws Exception {
        openTree("X-Ray [1]");
        share(R.id.imgEmail);
        shareTo(R.id.etxtEmailE, R.id.etextConfirmMobileE, R.id.btnShareDocE, "asha@example.com", "asha@example.org");
        // A confirmation that differs is refused before anything is sent.
        assertEquals("Email addresses don't match", ShadowToast.getTextOfLatestToast());
        shareTo(R.id.etxtEmailE, R.id.etextConfirmMobileE, R.id.btnShareDocE, "asha@example.com", "asha@example.com");
        assertEquals("Document shared successfully", ShadowToast.getTextOfLatestToast());
        // The last outbox entry shows where the share was sent.
        assertEquals("asha@example.com", service.outbox.get(service.outbox.size() - 1).to);

        share(R.id.imgContact);
        dialogWith(R.id.radioManually).findViewById(R.id.radioManually).performClick();
        // Manual entry with country index 2: a nine-digit number is refused while ten digits pass,
        // and the second stored share records the country.
        dialogWith(R.id.spnCountry).<Spinner>findViewById(R.id.spnCountry).setSelection(2);
        shareTo(R.id.etextMobile, R.id.etextConfirmMobile, R.id.btnShareDoc, "912345678", "912345678");
        assertEquals("Incorect mobile number", ShadowToast.getTextOfLatestToast());
        shareTo(R.id.etextMobile, R.id.etextConfirmMobile, R.id.btnShareDoc, "9123456789", "9123456789");
        assertEquals("Document shared successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9123456789", service.outbox.get(service.outbox.size() - 1).to);
        assertEquals("India", service.table("shares").get(1).getAsJsonObject().get("Country").getAsString());
    }

    /** Taps WhatsApp in the latest share dialog and returns the activity that the app started, or null. */
    private Intent shareToWhatsApp() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs newest first so an older share dialog still showing is not
        // tapped. After idle, the next started activity is the WhatsApp intent, a permission
        // request, or null.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.imgWhatsApp) != null) {
                shown.get(i).findViewById(R.id.imgWhatsApp).performClick();
                break;
            }
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The file in the app's folder that the intent hands to WhatsApp through the app's file provider. */
    private byte[] sharedFile(Intent sent, String name) throws Exception {
        // Expects the intent to target WhatsApp's package and to carry the provider Uri, under
        // this authority, for the file in the external Alrelia folder; it then returns that file's
        // bytes.
        File file = new File(Environment.getExternalStorageDirectory(), "Alrelia/" + name);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(FileProvider.getUriForFile(app, "com.alrelia.iclinicapp.provider", file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        return Files.readAllBytes(file.toPath());
    }

    /** Without storage access the share asks for it and leaves no progress dialog up. */
    private void asksForStorage() {
        // The first tap only starts a request for write access and leaves no progress dialog
        // showing; granting the permission afterwards lets the next tap share.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shareToWhatsApp().getAction());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void sharesAPdfToWhatsAppAndNothingWhenTheDownloadFails() throws Exception {
        openTree("X-Ray [1]", "Lab report [1]");
        byte[] pdf = "%PDF-1.4 blood".getBytes();
        // The stored PDF is replaced so that the shared bytes can be compared exactly.
        service.files.put(RECORDS + "blood.pdf", pdf);
        menu("blood.pdf", "Share");
        // From the row menu the share goes straight through and is saved as doc.pdf, while the
        // viewer's share button first asks for storage.
        assertArrayEquals(pdf, sharedFile(shareToWhatsApp(), "doc.pdf"));
        row("blood.pdf").findViewById(R.id.row_cell_text_multilevel).performClick();
        idle();
        click(main, R.id.btnShare);
        asksForStorage();
        assertArrayEquals(pdf, sharedFile(shareToWhatsApp(), "doc.pdf"));

        // With the file gone from the service, both share paths start nothing and show the error
        // toast.
        service.files.remove(RECORDS + "blood.pdf");
        click(main, R.id.btnShare);
        assertNull(shareToWhatsApp());
        assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
        click(main, R.id.btnGoBack);
        expand("Lab report [1]");
        menu("blood.pdf", "Share");
        assertNull(shareToWhatsApp());
        assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesAPictureToWhatsAppAndNothingWhenOffline() throws Exception {
        openTree("X-Ray [1]");
        row("chest.jpg").findViewById(R.id.row_cell_text_multilevel).performClick();
        idle();
        Dialog zoom = dialogWith(R.id.imgZoomPhotoView);
        zoom.findViewById(R.id.btnShare).performClick();
        asksForStorage();
        // The picture saved for sharing, testimage.jpg, decodes 8 pixels wide.
        byte[] shared = sharedFile(shareToWhatsApp(), "testimage.jpg");
        assertEquals(8, bitmap(shared).getWidth());

        // With the service stopped, the picture share fails in the same way.
        service.stop();
        zoom.findViewById(R.id.btnShare).performClick();
        assertNull(shareToWhatsApp());
        assertEquals("Something went wrong. Please try again", ShadowToast.getTextOfLatestToast());
    }

    /** The phone book: one contact with one number. */
    public static class PhoneBook extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Answers every query with one row, whatever the Uri or selection, holding both the
            // contact columns and the number column data1, so both the contact lookup and the
            // number lookup read it.
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "_id", "has_phone_number", "data1"});
            cursor.addRow(new Object[] {"Asha Nair", "7", "1", "+91 91234 56789"});
            return cursor;
        }
    }

    @Test
    public void sharesWithAContactFromThePhoneBook() throws Exception {
        // Registers PhoneBook under the contacts authority so that the app's contact queries reach
        // it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        openTree("X-Ray [1]");
        share(R.id.imgContact);
        dialogWith(R.id.radioContact).findViewById(R.id.radioContact).performClick();
        // Answering the contact pick opens Get_Contacts, which shows the name and the number
        // without country code or spaces, so +91 91234 56789 becomes 9123456789.
        pick(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"));
        Get_Contacts contacts = next();
        assertEquals("Asha Nair", contacts.<EditText>findViewById(R.id.editTextName).getText().toString());
        assertEquals("9123456789", contacts.<EditText>findViewById(R.id.txtContactNumber).getText().toString());
        // Sending from that screen shares to the shown number, which the outbox records.
        click(contacts, R.id.btnSendShare);
        assertEquals("Document shared successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("9123456789", service.outbox.get(service.outbox.size() - 1).to);
    }
}
