/*
 * Shows a document in a WebView through an embedded viewer address and lets the user go back,
 * download the file, or share it. The Fragment is built with the file URL, name and document,
 * patient and name identifiers, which every action reads later. Sharing opens a full-screen
 * chooser with three routes: the raw file is downloaded to external storage and sent to another
 * app, a mobile number or contact is collected, or an email address is collected. The mobile and
 * email routes fill fields such as Mobile, emaiName and Country, which AsynShareDigitizedDocuments
 * sends to the web service. Back handling comes from the host activity through myOnKeyDown, and
 * contact picks return through onActivityResult.
 */
package com.alrelia.iclinicapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import classes.WebServiceAccess;

import custom.GenericData;
import custom.InternetConnectionDectector;
import custom.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * The lint suppression permits the argument-taking constructor below; the document details arrive
 * there instead of through a Bundle.
 */
@SuppressLint("ValidFragment")
public class ShowWebView extends Fragment{
	 /**
	  * Equals 1024*1024, the same size AsyPdfFile uses for its read buffer.
	  */
	 private static final int MEGABYTE = 1048576;
	 MainActivity mainActivity;	
	 private E_Locker objMain;
	 private Dialog cdd;
	 private Dialog dialog_share_withContact;
	 private Dialog dialog_share_withEmail;
	 private ImageView imgWhatsApp;
	 private ImageView imgContact;
	 private ImageView imgEmail;
	  SessionManager objSession;
	  boolean con;
      String exectTime;
      private String hours;
      String  am_pm="";
      String toDayDate;
      InternetConnectionDectector objInternetConnection;
      private LinearLayout lyShareToContact;
      private Button btnShareDoc;
      
      private String Country;
      private Calendar calendar;
      private DatePickerDialog datepick;
      private int day;
      private int month;
      private int year;
      private int hour;
      private int min;
      private String Mobile="";
      private String ConfirmMobile;
      private Button btnCancel;
      private EditText etextMobile;
      private EditText etextConfirmMobile;
      private RadioButton rdBtn;
      private Spinner spnCountry;
      private LinearLayout lyMobile;
      InternetConnectionDectector objIntrnetConnection;
      TimePickerDialog Timepick;
      private LinearLayout lyEmail;
      private Button btnShare1;
      private EditText etextEmail;
      private EditText etextConfirmEmail;
      private String Email;
      private String ConfirmEmail;
      private ImageButton btnImgHeaderCloseE;
      private RadioGroup radioGroupShare;
      private RadioButton radioContact;
      private RadioButton radioManually;
      String minutes;
      Dialog dialog;
      Dialog dialog1;
      private LinearLayout Ly_selectFromContact;
      private Button btnShareDocE;
      private Button btnCncel;
      private Button btnCncelE;
      private TextView tvEmail;
      private TextView tvConfirmMobile;
      private TextView tvMobile;
      private TextView tvtConfirmEmailE;
      long downloadReference;
      private TextView tvSelectCountry;
      /**
       * Records which share dialog is open (0 none, 1 mobile/contact, 2 email) so
       * AsynShareDigitizedDocuments.onPostExecute knows which dialog to dismiss on success.
       */
      private int tempDownloadBtb;
      private int tempDissmiss=0;
      private String doctorname;
      private String emaiName="";
      /**
       * Request code passed with the storage permission request in requestStoragePermission.
       */
      public static int STORAGE_PERMISSION_CODE = 23;
      Context ctx;
      private String next;
 	 private ProgressDialog ringProgressDialogPopup;
 	 private String documentID;
 	/**
 	 * Request code for the contact picker; onActivityResult acts only on this value.
 	 */
 	private static final int PICK=4;
 	private String phoneNumber;
 	private String name;
 	private boolean flg=true;
 	private String getMemberName;
 	private String MemberId;
 	private String imageUrl;
 	int reference=0;
	
    /**
     * path is the raw file URL used for downloads; fileURL is the same address wrapped for display
     * in the embedded viewer.
     */
    String path;
	String fileURL;
	String filename;
	String DocumentID;
	String FirstName;
	String PatientID;
	DownloadManager downloadManager;
    private ImageButton imgShare;
    private ImageButton imgCancel;
    private ImageButton imgbtnclose;
   

	public ShowWebView(String filepath,String fName,String docID,String firstname,String patientID)
	{
	  this.path=filepath;
	   // Uri.encode escapes the whole file URL, including ':' and '/', so it can sit as a single
	   // query parameter value inside the viewer address.
	   this.fileURL="https://docs.google.com/gview?embedded=true&url="+Uri.encode(filepath);
	   this.filename=fName;
	   this.DocumentID=docID;
	   this.FirstName=firstname;
	   this.PatientID=patientID;
	   
	}
    WebView webView;
    RelativeLayout btnGoBack;
    RelativeLayout btnShare;
    RelativeLayout btnDownload;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // Each field used by the click handlers, such as ctx, mainActivity and the connection
        // detector, is assigned here, before any listener can fire.
        View rootView = inflater.inflate(R.layout.show_web_view, container, false);
        mainActivity = (MainActivity)getActivity();
        ctx=getActivity();
        objInternetConnection=new InternetConnectionDectector(rootView.getContext().getApplicationContext());
        objSession=new SessionManager(container.getContext());
        
		webView=(WebView)rootView.findViewById(R.id.webView1);
		// This client is replaced in startWebView, which is called at the end of this method.
		webView.setWebViewClient(new WebViewClient());
		
		objIntrnetConnection = new InternetConnectionDectector(rootView.getContext().getApplicationContext());
		btnGoBack=(RelativeLayout)rootView.findViewById(R.id.btnGoBack);
		btnGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Removes the temporary copy that the share-by-app route writes, then asks the
				// activity to show the patient's tree again.
				File file=new File(android.os.Environment.getExternalStorageDirectory()+"/Alrelia/" +"doc.pdf");
				file.delete();
				mainActivity.redirectToTreeview(FirstName,PatientID,flg);
			}
		});
		
		btnDownload=(RelativeLayout)rootView.findViewById(R.id.btnDownload1);
		btnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Passes the raw path, not the viewer URL, so DownloadManager fetches the file
				// itself.
				downloadFileInDownloadFolder(path,filename);
			}
		});
		
		btnShare=(RelativeLayout)rootView.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A fresh full-screen chooser dialog is built on every tap, and the cdd field
				// always points to the latest one, which later handlers dismiss.
				cdd=new Dialog(ctx,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		          cdd.setContentView(R.layout.dialog_share);
		          cdd.setCanceledOnTouchOutside(true);
		          
		          // Stores the patient, name and document in the session for the share flow, and
		          // reads the member name that AsynShareDigitizedDocuments sends as DoctorName.
		          objSession=new SessionManager(ctx);
					 objSession.setSharedPatientID(PatientID);
					 objSession.setSharedPatientName(FirstName);
					 objSession.setDocumentID(DocumentID);
					 doctorname  =objSession.getMemberName();
					 
		          Window window = cdd.getWindow();
		           WindowManager.LayoutParams wlp = window.getAttributes();
		           wlp.gravity = Gravity.CENTER;
		           wlp.width=WindowManager.LayoutParams.MATCH_PARENT;
		           wlp.height=WindowManager.LayoutParams.WRAP_CONTENT;
		           // Clears the dim flag so the screen behind the transparent, centered,
		           // full-width dialog is not darkened.
		           wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		           window.setAttributes(wlp);
		           window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		           
		           cdd.setCanceledOnTouchOutside(true);
		           cdd.show();
		          imgWhatsApp=(ImageView)cdd.findViewById(R.id.imgWhatsApp);
		      	  imgContact=(ImageView)cdd.findViewById(R.id.imgContact);
		      	  imgEmail=(ImageView)cdd.findViewById(R.id.imgEmail);
		      	
		      	// Snapshot of patient id and current time, taken when the chooser opens; a later
		      	// share sends these values, not the time of the share tap.
		      	MemberId=PatientID;
		          calendar=Calendar.getInstance();
				  day=calendar.get(Calendar.DATE);
				  month=calendar.get(Calendar.MONTH);
				  year=calendar.get(Calendar.YEAR);
				  hour=calendar.get(Calendar.HOUR_OF_DAY);
				  min=calendar.get(Calendar.MINUTE);
	        	  // Builds month/day/year from the Calendar, where MONTH is zero-based and needs
	        	  // the +1; CastDate then pads the first two parts.
	        	  toDayDate=CastDate(String.valueOf(month+1+"/"+day+"/"+year));
	        	  
	        	  
	        	  // Turns the 24-hour hour into 12-hour text: 0 gives "00" AM, 9 gives "09" AM, 11
	        	  // gives "11" AM; min is appended without padding.
	        	  if(hour<12 && hour>=0)
	        	   {	         
	        	    	if(hour<10)
	        	    	{
	        	    		hours="0"+hour;
	        	    		am_pm="AM";
	        	    		exectTime=hours+":"+min+":00 AM";
	        	    		am_pm="AM";
	        	    	}	        	    	
	        	    	else
	        	    	{
	        	    		am_pm="AM";
	            	    	exectTime=hour+":"+min+":00 AM";	        	    	
	        	    	}	        	   
	        	   }
	              else
	              {
	               // For 12 to 23, subtracting 12 gives 0 to 11; 0 (noon) is shown as 12, so 12
	               // gives "12" PM and 15 gives "03" PM.
	               hour=hour-12;
	              if(hour==0){
	            	  hour=12;
	               }
	                  if(hour<10)
	                	{
	                	hours="0"+hour;
	                	am_pm="PM";
	                	exectTime=hours+":"+min+":00 PM";
	                	}
	                  else
	                  {
	                	am_pm="PM";
	         	    	exectTime=hour+":"+min+":00 PM";
	                  } 
	               }
					  
	  		     // Shows the progress ring first; if storage permission is granted, the chooser
	  		     // closes and AsyPdfFile downloads and shares the file, otherwise the ring is
	  		     // hidden and permission is requested.
	  		     imgWhatsApp.setOnClickListener(new View.OnClickListener() {
	  				
	  				@Override
	  				public void onClick(View v) {
	  					showPopup();
        		 if(isStorageAllowed()){ 
        		cdd.dismiss();
  				new AsyPdfFile().execute();
        		 }
        		 else{
        			 hidePopup();
        				requestStoragePermission(); 
        		 }
  				}
	  			});
	              
	             imgContact.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// tempDissmiss = 1 marks the mobile/contact dialog as the one to close after a
					// successful share.
					cdd.dismiss();
					tempDissmiss=1;
				 dialog_share_withContact = new Dialog(ctx);
				    		
				    		 dialog_share_withContact.requestWindowFeature(Window.FEATURE_NO_TITLE);
				    		 dialog_share_withContact.setContentView(R.layout.dialog_share_with_contact);
				    		 
				    		 getMemberName=FirstName;
				    		 
				    		 lyShareToContact = (LinearLayout)dialog_share_withContact.findViewById(R.id.lyShareToContact);
				    		 radioGroupShare=(RadioGroup)dialog_share_withContact.findViewById(R.id.radioGroupShare);				    		
				    		 btnShareDoc=(Button)dialog_share_withContact.findViewById(R.id.btnShareDoc);
				    		 btnCncel=(Button)dialog_share_withContact.findViewById(R.id.btnCncel);
				    		 etextMobile=(EditText)dialog_share_withContact.findViewById(R.id.etextMobile);
				    		 etextConfirmMobile=(EditText)dialog_share_withContact.findViewById(R.id.etextConfirmMobile);				    		 
				    		 radioContact=(RadioButton)dialog_share_withContact.findViewById(R.id.radioContact);
				    		 radioManually=(RadioButton)dialog_share_withContact.findViewById(R.id.radioManually);
				    		 imgbtnclose=(ImageButton)dialog_share_withContact.findViewById(R.id.btnImgHeaderClose);				    		 
				    		 spnCountry=(Spinner)dialog_share_withContact.findViewById(R.id.spnCountry);
				    			tvMobile=(TextView)dialog_share_withContact.findViewById(R.id.tvMobile);
				    			tvConfirmMobile=(TextView)dialog_share_withContact.findViewById(R.id.tvConfirmMobile);
				    			tvSelectCountry=(TextView)dialog_share_withContact.findViewById(R.id.tvSelectCountry);
				    			 // Red asterisk HTML, rendered by Html.fromHtml, marks each field
				    			 // below as required.
				    			 next="<font color='#EE0000'>*</font>";
				    			tvSelectCountry.setText(Html.fromHtml("Select country code "+next+" :"));
				    			tvMobile.setText(Html.fromHtml("Mobile No "+next+" :"));
				    			tvConfirmMobile.setText(Html.fromHtml("Comfirm Mobile No "+next+" :"));
				    				 radioContact.setOnClickListener(new View.OnClickListener() {
					    				
					    				@SuppressWarnings("deprecation")
										@Override
					    				public void onClick(View v) {
					    					if(radioContact.isChecked())
					    					{
					    						// The picker is started on the host Activity with
					    						// request code PICK; the selection is handled in
					    						// onActivityResult, which stores name and number in
					    						// the session.
					    						Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					    						((Activity) ctx).startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI),PICK);
					    					    dialog_share_withContact.dismiss();
					    					
												}
					    				}
					    			});
				    		
				    		 radioManually.setOnClickListener(new View.OnClickListener() {
				    				
				    				@Override
				    				public void onClick(View v) {
				    					if(radioManually.isChecked()){
				    						
				    						 // Only after "manual" is chosen is the input area
				    						 // shown and the share button wired; before that,
				    						 // tapping share does nothing.
				    						 lyShareToContact.setVisibility(v.VISIBLE);
				    						 btnShareDoc.setOnClickListener(new View.OnClickListener() {
									  				
									  				@Override
									  				public void onClick(View v) {
									  					Mobile=etextMobile.getText().toString();
										  				ConfirmMobile = etextConfirmMobile.getText().toString();
										  				// Checks run in order: country code chosen, number
										  				// not empty, exactly 10 characters, then equal to
										  				// the confirmation; the first failure shows its own
										  				// message.
										  				if(spnCountry.getSelectedItem().toString().equals("--select--")){
															Toast t = Toast.makeText(ctx, "Please select country code", Toast.LENGTH_LONG);
															t.show();
									  					}else if(Mobile.equals("")){
															Toast t = Toast.makeText(ctx,"Please enter a mobile number", Toast.LENGTH_LONG);
															t.show();
														}else if(Mobile.length() != 10){
															Toast t = Toast.makeText(ctx,"Incorect mobile number", Toast.LENGTH_LONG);
															t.show();
														}else if(Mobile.length() == 10 && Mobile.equals(ConfirmMobile)){
															 boolean con=objIntrnetConnection.isConnectingToInternet();
															  if(con){
																  // Any code other than "+91" maps to "US"; the
																  // country is read from the field by the task at run
																  // time, not copied when it is built.
																  if(spnCountry.getSelectedItem().toString().equals("+91")){
																	  Country="India";
																   }else{
																	   Country="US"; 
																   }
																  // Clearing emaiName makes this share carry only the
																  // mobile number; the email route clears Mobile in
																  // the same way.
																  emaiName="";
																  AsynShareDigitizedDocuments ser=new AsynShareDigitizedDocuments();
									                   			  // On HONEYCOMB and later, the thread pool executor
									                   			  // lets this task run alongside other AsyncTasks
									                   			  // instead of queuing behind them.
									                   			  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									            	        			ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
									                              else 
									                   			    ser.execute(new Void[0]);
																  }
																  else{
													Toast t = Toast.makeText(ctx,"Please check your internet connection", Toast.LENGTH_LONG);
													t.show();
																  }
															
														}else{
															Toast t = Toast.makeText(ctx,"Mobile numbers are not matched", Toast.LENGTH_LONG);
															t.show();
														}
									  				}
									  			});
												btnCncel.setOnClickListener(new View.OnClickListener() {
										  				
										  				@Override
										  				public void onClick(View v) {
										  					
										  					dialog_share_withContact.dismiss();
										  				}
										  			});
				    					}
				    				}
				    			});
				    		 
				    		 imgbtnclose.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog_share_withContact.dismiss();
								}
							});
				    		 dialog_share_withContact.show();
				}
			});
	             // Email route: marks tempDissmiss = 2 and resets Country to empty, since no
	             // country code applies to an email share.
	             imgEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cdd.dismiss();
				tempDissmiss=2;
				dialog_share_withEmail = new Dialog(ctx);
	    		 dialog_share_withEmail.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		 dialog_share_withEmail.setContentView(R.layout.dialog_share_with_email);
	    		 
	    		 getMemberName=FirstName;
	    		 
	    		 Country="";
	    		 btnShareDocE=(Button)dialog_share_withEmail.findViewById(R.id.btnShareDocE);
	    		 btnCncelE=(Button)dialog_share_withEmail.findViewById(R.id.btnCncelE);
	    		 etextEmail=(EditText)dialog_share_withEmail.findViewById(R.id.etxtEmailE);
	    		 tvEmail=(TextView)dialog_share_withEmail.findViewById(R.id.tvEmail);
	    		 tvtConfirmEmailE=(TextView)dialog_share_withEmail.findViewById(R.id.tvtConfirmEmailE);
	    		 String next="<font color='#EE0000'>*</font>";
		    			
	    			tvEmail.setText(Html.fromHtml("Enter Email "+next+" :"));
	    			tvtConfirmEmailE.setText(Html.fromHtml("Confirm Email "+next+" :"));
	    		 etextConfirmEmail=(EditText)dialog_share_withEmail.findViewById(R.id.etextConfirmMobileE);	    		
	    		 btnImgHeaderCloseE=(ImageButton)dialog_share_withEmail.findViewById(R.id.btnImgHeaderCloseE);
	    		 btnShareDocE.setOnClickListener(new View.OnClickListener() {
		  				
						@Override
		  				public void onClick(View v) {
		  					// Validates in order: not empty, matches isValidEmailAddress,
		  					// confirmation not empty, then both fields equal.
		  					if(etextEmail.getText().toString().equals(""))
		  					{
		  						Toast.makeText(ctx, "Please enter email address", Toast.LENGTH_LONG).show();
		  					}
		  					else if(!isValidEmailAddress(etextEmail.getText().toString()))
		  					{
		  						Toast.makeText(ctx, "Invalid email address", Toast.LENGTH_LONG).show();
		  					}
		  					else if(etextConfirmEmail.getText().toString().equals(""))
		  					{
		  						Toast.makeText(ctx, "Please enter confirm email address", Toast.LENGTH_LONG).show();
		  					}
		  					else if(!etextEmail.getText().toString().equals(etextConfirmEmail.getText().toString()))
		  					{
		  						Toast.makeText(ctx, "Email addresses don't match", Toast.LENGTH_LONG).show();
		  					}
		  					else
		  					{
		  						// The progress ring shown here is dismissed by the task's
		  						// onPostExecute through hidePopup.
		  						boolean con=objIntrnetConnection.isConnectingToInternet();
		  						if(con)
		  						{			
		  							showPopup();
		  							// The task copies emaiName and Mobile when it is constructed,
		  							// so these two assignments must come before the new below.
		  							emaiName=etextEmail.getText().toString();	
		  							Mobile="";
		  							AsynShareDigitizedDocuments ser=new AsynShareDigitizedDocuments();
			                   		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			        	        			ser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			                        else 
			                   			ser.execute(new Void[0]);
		  						}
		  						else
		  						{
		  							Toast t = Toast.makeText(ctx,"Please check your internet connection", Toast.LENGTH_LONG);
		  							t.show();
		  						}
		  					}
		  				}
		  			});
	    		 btnImgHeaderCloseE.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog_share_withEmail.dismiss();
						}
					});
	    		 btnCncelE.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog_share_withEmail.dismiss();
						}
					});	    		
	    		 dialog_share_withEmail.show();
				}
			});
           }
    });
	            
	    // loadUrl returns without waiting for the page, so the ring shown here is dismissed right
	    // away rather than when loading ends.
	    showPopup();
		startWebView(fileURL);
		hidePopup();
				
		return rootView;
	}
	 /**
	  * Each call makes a new non-cancelable dialog and overwrites the stored reference, so
	  * hidePopup can dismiss only the most recent one.
	  */
	 public void showPopup() {
		    ringProgressDialogPopup = ProgressDialog.show(ctx, null, null, true);
		    ringProgressDialogPopup.setContentView(R.layout.custom_ring_progressbar);
		    ringProgressDialogPopup.setCancelable(false);
			}

		 /**
		  * The null check covers calls made before any popup was ever shown.
		  */
		 public void hidePopup() {
		    if (ringProgressDialogPopup != null) {
		    	ringProgressDialogPopup.dismiss();
		    }
		 }
		 public void ShowToast(String Message){
				Toast.makeText(ctx, Message, Toast.LENGTH_LONG).show();
			}
		 // Zero-pads the first two parts of a slash-separated date
		 public String CastDate(String date)
		    {
			    // A string without at least three slash-separated parts is returned unchanged;
			    // with three, each part must parse as an int.
			    String ResultDate="";
			    int day=0;
			    int month=0;
			    int year=0;
			    String f_month="";
			    String f_day="";
			    if(date.split("/").length>2)
			    {
			    	// The first part is named day and the second month, but each is only padded
			    	// and kept in place: "3/7/Y" becomes "03/07/Y" with the year unchanged.
			    	day=Integer.parseInt(date.split("/")[0]);
			    	month=Integer.parseInt(date.split("/")[1]);
			    	year=Integer.parseInt(date.split("/")[2]);
			    	f_month=month<10?"0"+month:""+month;
			    	f_day=day<10?"0"+day:""+day;
			    	ResultDate=f_day+"/"+f_month+"/"+year;
			    	date=ResultDate;
			    }
			   return date;
		    }
	/**
	 * Configures the WebView and loads the given URL, here the viewer address built in the
	 * constructor.
	 */
	private void startWebView(String url)
	{
        // Returning true after loading the link in this same view keeps navigation inside the
        // WebView, so myOnKeyDown can step back through it.
        webView.setWebViewClient(new WebViewClient() {
        ProgressDialog progressDialog;
		//If you will not use this method url links are open in new brower not in webview
                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                                    }
          
                      });

                       // JavaScript is enabled for the viewer page, built-in zoom controls are on,
                       // and the app cache is off.
                       webView.getSettings().setJavaScriptEnabled(true);
                       webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
               	       webView.setScrollbarFadingEnabled(false);
               	      webView.getSettings().setBuiltInZoomControls(true);
               	      webView.getSettings().setAppCacheEnabled(false);
               	     webView.getSettings().setSupportZoom(true);
                   	 webView.loadUrl(url);
	}
	/**
	 * Shares the temporary PDF written by AsyPdfFile; it needs that file to exist under the
	 * Alrelia folder on external storage.
	 */
	public void sendPdfToWhatsapp()
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        // FileProvider turns the file into a content URI under this authority, and the read-grant
        // flag lets the receiving app open it.
        Uri uri=FileProvider.getUriForFile(ctx, "com.alrelia.iclinicapp.provider", new File(Environment.getExternalStorageDirectory()+"/Alrelia/" +"doc.pdf"));
     shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
     shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
     // Limits the intent to one package; if that package is missing, startActivity throws
     // ActivityNotFoundException and a toast is shown instead.
     shareIntent.setPackage("com.whatsapp");
     try {
           
         ctx.startActivity(shareIntent);
       
           
         } catch (android.content.ActivityNotFoundException ex) {
           
               Toast.makeText(ctx, "You have not installed WhatsApp..", Toast.LENGTH_SHORT).show();
           
         }
	}
	
	/**
	 * Queues the file with the system DownloadManager, which shows a notification on completion
	 * from HONEYCOMB on.
	 */
	@SuppressLint("NewApi")
	public void downloadFileInDownloadFolder(String HttpUrl,String filename)
	{
		boolean temp=false;
		// Spaces become %20 so that Uri.parse gets a usable address; other characters are left
		// alone.
		Uri Download_Uri = Uri.parse(HttpUrl.replace(" ", "%20"));
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		request.setTitle(filename);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{ 
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		}
		// The MIME type comes from the text after the first dot: "report.pdf" gives "pdf", while
		// "a.b.pdf" gives "b" and falls into the unsupported branch.
		downloadManager = (DownloadManager)ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		// The length > 1 test guards the [1] index when the name has no dot.
		if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("txt"))
		{
		   request.setMimeType("text/html");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("jpg"))
		{
		   request.setMimeType("image/*");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("jpeg"))
		{
		   request.setMimeType("image/*");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("png"))
		{
		   request.setMimeType("image/*");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("doc"))
		{
		   request.setMimeType("application/msword");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("pdf"))
		{
		   request.setMimeType("application/pdf");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("docx"))
		{
		   request.setMimeType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		}
		else if(filename.replace(".", ";").split(";").length>1 && filename.replace(".", ";").split(";")[1].equals("xlsx"))
		{
		   request.setMimeType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		}
		else
		{
		   // temp only suppresses the "Downloding..." toast; the request is still enqueued below
		   // without an explicit MIME type.
		   temp=true;
		   Toast.makeText(ctx, "Selected file is not supported", Toast.LENGTH_LONG).show();
		}
		// Only mobile and Wi-Fi networks are allowed, and roaming is not.
		request.allowScanningByMediaScanner();
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		// enqueue returns the id of the queued download, kept in downloadReference.
		downloadReference = downloadManager.enqueue(request);
		if(temp!=true)
		  Toast.makeText(ctx, "Downloding...", Toast.LENGTH_LONG).show();
		        
	}
	
	
    
	/**
	 * Back-key handling that the host activity has to forward to this fragment, since a Fragment
	 * gets no onKeyDown of its own.
	 */
	public void myOnKeyDown(int keyCode, KeyEvent event) 
	{
	        // Acts only on ACTION_DOWN of BACK; key-up events and other keys fall through with no
	        // effect.
	        if (event.getAction() == KeyEvent.ACTION_DOWN) 
	        {
	            switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                // Steps back through pages visited in the WebView first; only when there is no
	                // history does it leave this screen.
	                if (webView.canGoBack() == true)
	                {
	                	
	                	webView.goBack();
	                	
	                	
	                } 
	                else 
	                { 
					  // Shows the action bar again and starts MainActivity with a new intent.
					  mainActivity.getSupportActionBar().show();
                        Intent intent=new Intent(getActivity(),MainActivity.class);
					    startActivity(intent);
	                	
	                }
	                return ;
	            }
	        }
	        return;
	}
	/**
	 * Downloads the raw file to external storage as /Alrelia/doc.pdf for sharing with another app;
	 * onPostExecute hides the ring and either sends the file or shows an error.
	 */
	class AsyPdfFile extends AsyncTask<Void, Void,Void>
	{
		/**
		 * Stays false unless the copy loop finishes without an exception, so any failure leads to
		 * the error toast.
		 */
		boolean downloaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
		        // Any exception skips the rest of the try, including the stream closes and the
		        // downloaded flag.
		        try{
		        	String fileUrl=path;
		        	String fileName1="doc.pdf";
		        	String extStorageDirectory =Environment.getExternalStorageDirectory().toString();
		        	
		        	URL url = new URL(fileUrl);
		            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		            urlConnection.connect();
		            InputStream inputStream = urlConnection.getInputStream();
		            
		            // The output path is fixed, so each share overwrites the previous copy; the
		            // Alrelia folder must already exist or FileNotFoundException is thrown.
		            FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Alrelia/" + fileName1);
		            urlConnection.getContentLength();
		            // Reads in chunks of up to 1 MB until read returns -1 at end of stream,
		            // writing exactly len1 bytes each time.
		            byte[] buffer = new byte[1024*1024];
		            int len1 = 0;
		            while ((len1 = inputStream.read(buffer)) != -1) {
		               fileOutputStream.write(buffer, 0, len1);
		            }
		            	
		            fileOutputStream.close();
		            inputStream.close();
		            // Set only after both streams close, marking the file as complete.
		            downloaded=true;
		            
		           	
		         }catch(java.io.FileNotFoundException ex){
		        	 ex.printStackTrace();
		         }catch(java.net.MalformedURLException ex){
		        	 ex.printStackTrace(); 
		    	 }catch (java.io.IOException e) {
		    		 e.printStackTrace();
		    	 }
		   return null;
		}
		/**
		 * Runs on the UI thread, so the dialog and toast calls here are allowed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			hidePopup();
		   if(downloaded)
		      sendPdfToWhatsapp();
		   else
		      ShowToast("Something went wrong. Please try again");
					
		}
		
		
	}
	
	/**
	 * Sends the share record to the web service; its fields copy outer values when the task is
	 * constructed, so each caller sets Mobile or emaiName before new.
	 */
	public class AsynShareDigitizedDocuments extends AsyncTask<Void, Void, Void>
	{
		GenericData objc;
		/**
		 * Fixed values: OTP id "0", empty salutation and last name, and Flag "2"; name and first
		 * name both come from getMemberName.
		 */
		String SharedDocumentOTPID="0";
		String MobileNumber=Mobile;
		String MemberID=MemberId;
		/**
		 * Combines the date and 12-hour time captured when the chooser opened.
		 */
		String SharedDateTime=toDayDate+" "+exectTime;
		String documentID=DocumentID;
		String Email=emaiName;
		String MemberName=getMemberName;
		String  salutation="";
		String firstName=getMemberName;
		String lastName="";
		String Flag="2";
		String DoctorName=doctorname;
		
		/**
		 * Country is read from the outer field here, at run time, unlike the values copied above.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			 objc=WebServiceAccess.invokeSharedDocument(SharedDocumentOTPID,MobileNumber,MemberID,SharedDateTime,documentID,Email,MemberName,salutation,firstName,lastName,Country,Flag,DoctorName);	 			
			return null;
		}
		/**
		 * Hides the ring; on the mobile route no ring was shown by the share tap, so this may
		 * dismiss an older one.
		 */
		@Override
		protected void onPostExecute(Void result) {
			hidePopup();	
			
			// Result must be an integer string; empty counts as failure.
			if(objc.getValueBasedOnName("Result").equals(""))
       	 	{
       	 		Toast.makeText(mainActivity, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
       	 	}
			
			else
			{
				// Only values greater than 1 count as success: "5" succeeds, while "1" or "0"
				// shows the error toast.
				if(Integer.parseInt(objc.getValueBasedOnName("Result")) > 1)
				{
					Toast.makeText(ctx, "Document shared successfully", Toast.LENGTH_LONG).show();
				// Closes the dialog that tempDissmiss marks, plus the chooser, which was already
				// dismissed when that dialog opened.
				if(tempDissmiss==2){
					dialog_share_withEmail.dismiss();
					cdd.dismiss();
				}
				else if(tempDissmiss==1){
					dialog_share_withContact.dismiss();
					cdd.dismiss();
				}
				}
				else
				{
					Toast.makeText(ctx, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
					
				}
				
			}
		}
		
	}
	 /**
	  * Returns true only when the whole string matches the pattern.
	  */
	 public boolean isValidEmailAddress(String email)
		{
		      String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		      java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
		      java.util.regex.Matcher m = p.matcher(email);
		      return m.matches();
		}
	 /**
	  * Handles the contact picker started from the mobile share dialog; other request codes and
	  * non-OK results are ignored.
	  */
	 @Override
		public void onActivityResult(int reqCode, int resultCode, Intent data) {
		    super.onActivityResult(reqCode, resultCode, data);

		    // The picked row's display name and id are read, and its phone numbers are looked up
		    // by contact id.
		    switch (reqCode) {
		        case (PICK):
		            if (resultCode == Activity.RESULT_OK) {
		
		                Uri uri=data.getData();
		
		                // The picker returns a single contact URI, so this loop usually sees one
		                // row.
		                Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
		
		
		                while (cursor.moveToNext())
		                {               
		                     name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		                    String contactId =cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
		                    String hasPhone =cursor.getString(cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER ));
		                   // HAS_PHONE_NUMBER is "1" when the contact has a number; otherwise
		                   // phoneNumber keeps whatever value an earlier pick left there.
		                   if ( Integer.parseInt(hasPhone) == 1 ) 
		                            {
		                               Cursor phones = ctx.getContentResolver().query(
		                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		                                        null,
		                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+ contactId,
		                                        null, 
		                                        null);
		                        // With several numbers, each overwrites the last, so the final
		                        // row's number is kept.
		                        while (phones.moveToNext()) 
		                      {
		                             phoneNumber=phones.getString(
		                                    phones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER));
		                        }
		                        phones.close();
		                    }
		                    
		                    // Name and number are stored in the session rather than put into the
		                    // mobile fields of this dialog.
		                    objSession=new SessionManager(ctx);
		                    objSession.setContactName(name);
		                    objSession.setContactNumber(phoneNumber);
		                }			
		                
		            }
		            break;
		            }
	 }
	 /**
	  * Checks WRITE_EXTERNAL_STORAGE, which AsyPdfFile needs to write doc.pdf.
	  */
	 private boolean isStorageAllowed() {
	        //Getting the permission status
	        int result = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);

	        //If permission is granted returning true
	        if (result == PackageManager.PERMISSION_GRANTED)
	            return true;

	        //If permission is not granted returning false
	        return false;
	    }

	    //Requesting permission
	    private void requestStoragePermission() {

	        // The rationale branch is empty, so the permission request below runs whether or not
	        // the user was refused before.
	        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
	            //If the user has denied the permission previously your code will come to this block
	        }

	        //And finally ask for the permission
	        ActivityCompat.requestPermissions(getActivity(),new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
	    }		
}
