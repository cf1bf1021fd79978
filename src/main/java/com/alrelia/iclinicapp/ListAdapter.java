/*
 * Shows a flat list of Entity rows as an indented tree and opens the documents on its level-2
 * rows. getView binds each row: dashes indent it by level, a +/- button appears when the row has
 * children, and an action icon appears only on document rows. Tapping a document sends PDFs to
 * MainActivity's web view. Other documents are downloaded as a bitmap by AsyDownloadFile and shown
 * in a Zoom_Dialog. The popup menu hands Edit, Delete and Share to E_Locker. Calls must run in
 * order: objSession is set first, then getDownloadPath fills download_file_path, and only then is
 * the download task started.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import classes.DcTreeView;

import custom.InternetConnectionDectector;
import custom.SessionManager;
import custom.UrlSetting;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ListAdapter extends BaseAdapter {
	Context contx;
	LayoutInflater layoutInflator;
	int i;
	ArrayList<Entity> objects;
	private ArrayList<Entity> arrTrades1;
	List<DcTreeView> child;
	String[] arrdoc;
	String[] child1;
	String path;
	private LinearLayout LY;
	int level;
	private String PatientID,Firstname;
	private ListView lv;
	/**
	 * Index of the row last tapped, written by the click listeners and read again by the Share
	 * menu item.
	 */
	private int pos;
	String DocumentID;
	private boolean con;
	InternetConnectionDectector objIntrnetConnection;
	View rowView = null;
	Zoom_Dialog zoom;
	/**
	 * Download URL of the most recent request, built by getDownloadPath and read later by
	 * AsyDownloadFile on its background thread.
	 */
	private String download_file_path;
	private ProgressDialog ringProgressDialogPopup;
	private String HitFlag;
	SessionManager objSession;
	ListAdapter obj;
	MainActivity objMain;
	private ArrayList<DcTreeView> listChild;
	/**
	 * Set to "pdf" or "jpg" by the Edit menu item before it is passed to E_Locker.
	 */
	String exten = "jpg";
	E_Locker objElocker;
	private E_Locker e_locker;
	InternetConnectionDectector objCon;

	public ListAdapter(Context context, int textViewResourceId,
			ArrayList<Entity> objects, String firstName,String patientID,E_Locker e_locker) {
		this.objects = objects;
		this.contx = context;
		objIntrnetConnection = new InternetConnectionDectector(contx);
		this.layoutInflator = LayoutInflater.from(context);
		rowView = layoutInflator.inflate(R.layout.row_cell_multilevel, null);
		this.Firstname = firstName;
		this.PatientID=patientID;
		this.e_locker=e_locker;
		
	}

	/**
	 * Cached child views of one row, stored as the row view's tag so that recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView txtName;
		public LinearLayout LY;
		Button btn;
		int position;
		TextView tvDummy;
		public PopupMenu popup;
		public ImageView img_more;

	}

	/**
	 * Binds a recycled or new row, then attaches listeners that read the row index back from view
	 * tags, because the same views are reused for other positions.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try{
		Entity entity = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(contx, R.layout.row_cell_multilevel,
					null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView
					.findViewById(R.id.row_cell_text_multilevel);
			holder.tvDummy = (TextView) convertView
					.findViewById(R.id.row_cell_text_dummy_multilevel);
			holder.btn = (Button) convertView
					.findViewById(R.id.row_cell_btn_multilevel);
			holder.LY = (LinearLayout) convertView.findViewById(R.id.row);
			holder.img_more = (ImageView) convertView
					.findViewById(R.id.img_more);
			lv = (ListView) convertView.findViewById(R.id.listChild);
			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		// HasChild is compared as text, so any value that prints as "1" marks an expandable row.
		if (("" + (entity.HasChild)).equalsIgnoreCase("1")) {

			holder.btn.setVisibility(View.VISIBLE);

			// A closed row offers "+" to expand and an open row offers "-" to collapse.
			if (!entity.isOpened == true)
				holder.btn.setText("+");
			else
				holder.btn.setText("-");
			holder.btn.setEnabled(true);
		} else {
			// INVISIBLE rather than GONE keeps the button's width, so the names of leaf rows stay
			// aligned with the names of parent rows.
			holder.btn.setVisibility(View.INVISIBLE);
			holder.btn.setText("");
			holder.btn.setEnabled(false);
		}

		// Listeners read these tags rather than the captured position, so a click always refers to
		// the row the view currently shows.
		holder.btn.setTag(new Integer(position));
		holder.txtName.setTag(new Integer(position));
		holder.position = position;
		holder.img_more.setTag(new Integer(position));

		holder.txtName.setText(entity.Name);

		String str = "";
		final int level = entity.level;
		// Three dashes per level, so level 0 gives "", level 1 gives "---" and level 2 gives
		// "------", the one value that shows the action icon.
		for (int i = 0; i < level * 3; i++) {
			str = str + "-";
		}
		holder.tvDummy.setText("" + str);
		// only document rows (level 2) get the action menu
		if (holder.tvDummy.getText().toString().equals("------")) {
			holder.img_more.setVisibility(View.VISIBLE);
		} else 
		{
			holder.img_more.setVisibility(View.GONE);
		}


		getCount();
		// Anonymous listeners can only capture effectively final locals, hence this copy of
		// holder.
		final ViewHolder finalHolder = holder;
		holder.txtName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				if (level == 2) {
					pos = Integer.parseInt("" + v1.getTag());
					Entity nm = getItem(pos);
					String fnm = nm.Name;
					String DocumentID = nm.DOcumentLibreryID;
					// Takes the text after the last dot, so "scan.pdf" gives "pdf". A name with no
					// dot yields the whole name, and the check is case-sensitive, so "X.PDF" goes
					// down the image path.
					String ext = fnm.substring(fnm.lastIndexOf(".") + 1);
					if (ext.equals("pdf")) {
						getFileLocation(fnm, DocumentID);
					} else 	{
						setPictureAndUploadImage(fnm, DocumentID);
					}
				}

			}
		});
		holder.img_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v1) {
				if (level == 2) {
					pos = Integer.parseInt("" + v1.getTag());
					Entity nm = getItem(pos);
					// A fresh PopupMenu is built on every tap and anchored to this row's action
					// icon.
					finalHolder.popup = new PopupMenu(contx, finalHolder.img_more);
					finalHolder.popup.getMenuInflater().inflate(R.menu.pupupaction,finalHolder.popup.getMenu());
					finalHolder.popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@SuppressLint("NewApi")
						public boolean onMenuItemClick(MenuItem item) {
							// Items are matched by title, so the menu resource titles must be
							// exactly "Edit", "Delete" and "Share".
							if (item.getTitle().equals("Edit")) 
							{
								pos = Integer.parseInt("" + v1.getTag());
								Entity nm = getItem(pos);
								String fnm = nm.Name;
								DocumentID = nm.DOcumentLibreryID;
								String enc = nm.EncodedName;
								String ext = fnm.substring(fnm.lastIndexOf(".") + 1);
								if(ext.equals("pdf")){
									exten="pdf";
								} else {
									exten="jpg";
								}
								e_locker.getRecordsDetails(DocumentID, fnm,exten);
							} else if (item.getTitle().equals("Delete")) 
							{
								if (level == 2) 
								{
									pos = Integer.parseInt("" + v1.getTag());
									Entity nm = getItem(pos);
									String fnm = nm.Name;
									DocumentID = nm.DOcumentLibreryID;
									String enc = nm.EncodedName;
									e_locker.deleteHealthRecord(DocumentID, PatientID);
								}
							}else if (item.getTitle().equals("Share")) 
							{
								// Uses pos as set when the icon was tapped.
								Entity nm = getItem(pos);
								String fnm = nm.Name;
								DocumentID = nm.DOcumentLibreryID;
								String enc = nm.EncodedName;
								e_locker.shareDocument(fnm, DocumentID,enc);
							}
							return true;
						}
					});
				}
				finalHolder.popup.show();
			}
		});
		}
		catch(Exception e)
		{
			// Any failure while binding is only logged, and the row is still returned in whatever
			// state it reached.
			Log.d("Exception",e.getMessage()+"");
		}
		return convertView;
	}

	/**
	 * Needs contx to be a MainActivity, since the cast throws otherwise. The URL must be built
	 * before the redirect because it is read from download_file_path.
	 */
	protected void getFileLocation(String fnm, String DocumentID) {
		objSession = new SessionManager(contx);
		
		// Backslash-separated server path, e.g. root "R", patient "P7", subfolder "S" and file
		// "a.pdf" give "R\P7\S\a.pdf".
		String filePath=objSession.getRootFolderPath()+"\\"+PatientID+"\\"+objSession.getSubFolderPath()+"\\"+fnm;
		getDownloadPath(filePath);
		objMain=(MainActivity) contx;
		objMain.redirectToWebView(download_file_path,fnm,DocumentID,Firstname,PatientID);
	}

	/**
	 * The Zoom_Dialog is created before the task starts so that onPostExecute has it ready. When
	 * offline, no dialog or progress ring is shown, only a snackbar.
	 */
	@SuppressLint("NewApi")
	public void setPictureAndUploadImage(String fileName,String DocumentID) 
	{
		objSession = new SessionManager(contx);
		String imagePath=objSession.getRootFolderPath()+"\\"+PatientID+"\\"+objSession.getSubFolderPath()+"\\"+fileName;
		getDownloadPath(imagePath);
	    obj=this;
		zoom= new Zoom_Dialog(contx,obj,download_file_path,fileName,DocumentID,PatientID,Firstname);
		con=objIntrnetConnection.isConnectingToInternet();
		if (con == true) {
			showPopup();
			AsyDownloadFile se = new AsyDownloadFile();
			// From Honeycomb on, execute() runs tasks one after another. The thread pool lets this
			// download run without waiting behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			 {
				se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			 }
			else
			 {
			 	se.execute();
			 }
		} 
		else {
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		}
	}
	
	void cancelDialog() 
	{ 
	}
	
	/**
	 * objSession is only assigned by the view-file methods, so this must be called after one of
	 * them.
	 */
	public String getDynamicFile_Path()
	{
		String FilePath=objSession.getRootFolderPath()+"\\"+PatientID+"\\"+objSession.getSubFolderPath();
		return FilePath; 
	}
	
	/**
	 * Today's date in UTC as yyyy-MM-dd. Near midnight it can differ from the local calendar date.
	 */
	public String GetUTCdateAsString()
	  {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

	        String utcTime = sdf.format(new Date());
	        return utcTime;
	 }

	/**
	 * Fetches download_file_path with a GET request and decodes the body into bitmap on a
	 * background thread. The UI thread then shows it in zoom.
	 */
	class AsyDownloadFile extends AsyncTask<Void, Void, Void> 
	{
		Bitmap bitmap;
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... arg) {
			InputStream is = null;
			URL u;
			try {
				u = new URL(download_file_path);
				URLConnection con = u.openConnection();
				HttpURLConnection http = (HttpURLConnection) con;
				http.setAllowUserInteraction(false);
				http.setInstanceFollowRedirects(true);
				http.setRequestMethod("GET");
				http.connect();
				if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = http.getInputStream();
				}
                
				// bitmap stays null if decoding fails or an IOException occurs, and Zoom_Dialog
				// then receives null.
				bitmap = BitmapFactory.decodeStream(is);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
            // Runs on the UI thread: it clears the progress ring before the image dialog appears.
            hidePopup();
			zoom.showDilogBox(bitmap);
		}
	}
	
	/**
	 * Returns the text after the last backslash, e.g. "R\P7\c.jpg" gives "c.jpg". With no
	 * backslash the whole name comes back.
	 */
	private String getFileName(String name) 
	{
		String fName = name.substring(name.lastIndexOf("\\")+1);
		return fName;
	}
	
	/**
	 * Shows an indeterminate, non-cancelable progress dialog with the custom ring layout. The
	 * reference is kept so hidePopup can dismiss it.
	 */
	public void showPopup() {
		ringProgressDialogPopup = ProgressDialog.show(contx, null,null,true);
		ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);

		ringProgressDialogPopup.setCancelable(false);

	}

	public void hidePopup() {

		// Guards against hidePopup being called before any showPopup.
		if (ringProgressDialogPopup != null) {
			ringProgressDialogPopup.dismiss();
		}

	}
	/**
	 * Same flow as the two-argument overload with the shorter Zoom_Dialog constructor, but it
	 * always uses the serial execute().
	 */
	@SuppressLint("NewApi")
	public void setPictureAndUploadImage(String fileName) 
	{
		objSession = new SessionManager(contx);
		String imagePath=objSession.getRootFolderPath()+"\\"+PatientID+"\\"+objSession.getSubFolderPath()+"\\"+fileName;
		getDownloadPath(imagePath);
	    obj=this;
		zoom= new Zoom_Dialog(contx,obj,download_file_path,fileName);
		con=objIntrnetConnection.isConnectingToInternet();
		if (con == true) {
			showPopup();
			AsyDownloadFile se = new AsyDownloadFile();
			se.execute();
		} else {
			MainActivity.showSnackbar("Please check your internet connection.", "RETRY");
		}
	}
	/**
	 * objSession must be set first. The result is the base URL for the session's flag plus "?FP="
	 * and the form-encoded path, so "R\P7" becomes "R%5CP7" and spaces become "+".
	 */
	private void getDownloadPath(String s) 
	{
		HitFlag=objSession.getURLflag();
		download_file_path=UrlSetting.getDownloadFileUrl(HitFlag)+"?FP=";
		download_file_path=download_file_path+URLEncoder.encode(s);
	}

	/**
	 * Stores the child list, parent level, patient id and entity list on the adapter for later
	 * use.
	 */
	public void redirectToBaseAdapter(List<DcTreeView> childList, int Plevel,
			String patientid, ArrayList<Entity> arr) {
		this.child = childList;
		this.level = Plevel;
		this.PatientID = patientid;
		this.arrTrades1 = arr;
	}
	

	public void redirectToBaseAdapter1(String[] childList, int Plevel,
			String patientid) {
		this.child1 = childList;
		this.level = Plevel;
		this.PatientID = patientid;
	}
	
	public void redirectToBaseAdapter2(String[] childList, int Plevel,
			String patientid) {
		arrdoc = childList;
		this.level = Plevel;
		this.PatientID = patientid;
	}
	public int getCount() {
		// A null list counts as empty.
		return objects == null ? 0 : objects.size();
	}

	public Entity getItem(int position) 
	{
		// Returns null when there is no list. An out-of-range position throws from ArrayList.get.
		return objects == null ? null : objects.get(position);
	}

	public long getItemId(int position) 
	{
		// Every row reports id 0.
		return 0;
	}
}
