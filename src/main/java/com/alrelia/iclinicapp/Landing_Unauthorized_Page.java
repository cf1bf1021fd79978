/*
 * Builds and shows a full-screen translucent dialog as soon as it is constructed. Proceed
 * dismisses it and selects MainActivity item 0, while Exit logs out through the passed session.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import custom.SessionManager;

public class Landing_Unauthorized_Page {
private Context ctx;
private Button btnProceed,btnExit;
private Dialog dialog;
private MainActivity mainActivity;
SessionManager objSession;

public Landing_Unauthorized_Page(Context c,SessionManager o){
	ctx=c;
	objSession=o;
	loadControls();
}

@SuppressLint("CutPasteId")
private void loadControls(){
	// The context passed to the constructor must be a MainActivity, or this cast throws.
	mainActivity=(MainActivity) ctx;
	dialog = new Dialog(ctx, android.R.style.Theme_Translucent);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.landing_page);
	btnProceed = (Button) dialog.findViewById(R.id.btnProceed);
	btnExit = (Button) dialog.findViewById(R.id.btnExit);
		btnProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mainActivity.selectItem(0);  
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Exit does not dismiss the dialog; it only calls the session's logout.
				objSession.logoutUser();
			}
		});
		dialog.show();
}

}
