/*
 * Downloads a file from a fixed base URL through Android's DownloadManager into the app's external
 * Downloads folder and shows a toast when it finishes. Every constructor stores the context and
 * calls init, which registers downloadReceiver for ACTION_DOWNLOAD_COMPLETE. downloadFile builds
 * base/nodeId and passes it to downloadFileInDownloadFolder, which sets up and enqueues the
 * request and records its id. The receiver compares each finished id with that record, so only the
 * most recently enqueued download from this object produces the toast.
 */
package custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

public class File_Download {

    File file;
    CharSequence tickerText;
    CharSequence contentTitle;
    CharSequence contentText;
    int icon;
    int id = 1;
    int HELLO_ID = 1;
    private DownloadManager downloadManager;
    private Context ctx;
    /**
     * Holds the id returned by the last enqueue and is overwritten by each new download.
     */
    private long downloadReference;
    String dwnload_file_path = "https://192.168.1.150/App_dataService/api/MemberRecordDownload" ;
    Context context;
    long time;
    private String FileName;
    PendingIntent contentIntent;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The value is -1 when the broadcast carries no download id.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadReference == referenceId)
                {
                Toast toast = Toast.makeText(ctx.getApplicationContext(), "Downloading of data just finished", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
        }
    };

    public File_Download(Context context) {
        super();   ctx = context;
        init();
    }

    public File_Download(Context context, AttributeSet attrs) {
        ctx = context;
        init(); }

    public File_Download(Context context, AttributeSet attrs, int defStyle) {
        super();   ctx = context;
        init(); }

    public String getFile_Path() {   return  (dwnload_file_path);
    }

    @SuppressLint("NewApi")
    private void downloadFileInDownloadFolder(final String HttpUrl, final String filename) {
        // Only spaces are encoded. For example, "my file.pdf" becomes "my%20file.pdf".
        String PathWIthServerEncode = HttpUrl.replace(" ", "%20") ;
        Uri Download_Uri = Uri.parse(PathWIthServerEncode);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        request.setTitle(filename);  // Title for notification.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){  request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // Saves into the app-specific external Downloads directory under the caller's file name.
        request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, filename);
        downloadManager = (DownloadManager)ctx.getSystemService(ctx.DOWNLOAD_SERVICE);
        if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("txt")) {
            request.setMimeType("text/html"); }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("jpg")) {
            request.setMimeType("image/*");
        }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("jpeg")) {
            request.setMimeType("image/*");
        }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("png")) {
            request.setMimeType("image/*");
        }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("doc")) {
            request.setMimeType("application/msword");
        }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("pdf")) {
            request.setMimeType("application/pdf");
        }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("docx")) {
            request.setMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
        else if (filename.replace(".",";").split(";").length > 1 && filename.replace(".",";").split(";")[1].equals("xlsx")) {
            request.setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        }
        else {
            // The error toast does not stop the method, so the request is still enqueued without a
            // MIME type.
            showError("Selected file is not supported");
        }

        request.allowScanningByMediaScanner();
        // Wi-Fi or mobile data may be used, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // The returned id is what downloadReceiver matches against.
        downloadReference = downloadManager.enqueue(request);
    }

    public void downloadFile(String fileName,String nodeId, String HitFlag) {
        FileName = fileName;
        // Each call asks for base/nodeId; the base itself stays as it is.
        downloadFileInDownloadFolder(dwnload_file_path + "/" + nodeId, FileName);
    }

    /**
     * Posts the toast to the UI thread so it can be called from any thread. ctx must be an
     * Activity, or the cast throws ClassCastException.
     */
    void showError(final String err){
        ((Activity)ctx).runOnUiThread(new Runnable(){
            public void run(){
                Toast.makeText(ctx.getApplicationContext(), err, Toast.LENGTH_LONG).show(); }});
    }

    public void init() {
        // Each File_Download registers its own receiver on ctx.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        ctx.registerReceiver(downloadReceiver, filter);   }


}
