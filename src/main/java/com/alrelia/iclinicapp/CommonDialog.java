/*
 * Wraps an AlertDialog. Its confirm button calls deleteFromList on the E_Locker passed in, and its
 * cancel button only dismisses. Each showDilogBox call stores the texts, then builds and shows a
 * new dialog from the shared builder.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import custom.SessionManager;

public class CommonDialog {
	Context ctx;
	AlertDialog.Builder builder;
	String msg;
	String positiveText;
	String negativeText;
	Object obj;
	E_Locker e_locker;
	static String whatToDo;
	int Swicth = 0;
	private SessionManager objSession;
	@SuppressWarnings("unused")
	private MainActivity mainActivity;
	private int tempValue =0;
	
	public CommonDialog(Context ctx, E_Locker e_locker1) {
		this.ctx = ctx;
		e_locker = e_locker1;
		builder = new AlertDialog.Builder(ctx, R.style.CustomDialogTheme);
		// The only constructor sets this to 1, so the positive button always runs the delete.
		Swicth = 1;
	}

	public void showDilogBox(String msg, String positiveText,
			String negativeText) {
		this.msg = msg;
		this.positiveText = positiveText;
		this.negativeText = negativeText;

		showDialog(positiveText, negativeText);
	}

	private void showDialog(String positiveText, String negativeText) {
		  
		
		// The message comes from the msg field set in showDilogBox, while the button labels come
		// from the parameters.
		builder.setMessage(msg)
				.setPositiveButton(positiveText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (Swicth == 1) {
									e_locker.deleteFromList();
								}
							}
						});
		builder.setNegativeButton(negativeText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		 
		 
		 
		 
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
