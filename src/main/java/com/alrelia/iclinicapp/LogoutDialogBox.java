/*
 * Shows a Yes/No confirmation dialog for logging out. Choosing Yes calls logoutUser on the given
 * SessionManager, and choosing No only dismisses the dialog. The builder is created once in the
 * constructor and reused for each call. whatToDo is a static shared by all instances.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import custom.SessionManager;

public class LogoutDialogBox 
{
	AlertDialog.Builder builder;
	Context ctx;
	SessionManager objSession;
	String positiveText;
	String negativeText;
	String msg;
	/**
	 * Static, so the value from the latest showDilogBox call is seen by every instance.
	 */
	static String whatToDo;
	public LogoutDialogBox(Context c,SessionManager o)
	{
		ctx=c;
		objSession=o;
		builder = new AlertDialog.Builder(ctx, R.style.CustomDialogTheme);
	}
	public void showDilogBox(String msg,String positiveText,String negativeText,String whatToDo)
	{
		this.msg=msg;
		this.positiveText=positiveText;
		this.negativeText=negativeText;
		LogoutDialogBox.whatToDo=whatToDo;
		showLogoutDialog(); 
	}
	private void showLogoutDialog() 
	{
            // Reusing the builder means each call replaces the previous message and button
            // listeners before creating a new dialog.
            builder.setMessage(msg);
            String positiveText="Yes";
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					objSession.logoutUser();	
				}
			});
            String negativeText="No";
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();				
				}
			});
            AlertDialog dialog = builder.create();
            dialog.show();
		}
}
