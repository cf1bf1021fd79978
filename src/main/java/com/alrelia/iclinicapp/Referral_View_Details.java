/*
 * Builds one row of a referral list from a DcReferralDetails by inflating the row layout, filling
 * in the patient, date, sender, receiver and status, choosing an icon by direction, and wiring the
 * view-details link back to Referral_Home. Each call stores its arguments in the instance fields
 * before filling the row.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import classes.DcReferralDetails;

public class Referral_View_Details {
	private ViewGroup container1;
	private LayoutInflater inflater1;
	private DcReferralDetails dcReferralDetails;
	private Referral_Home objReferralHome;
	private Context ctx;
	private TextView tvPatientName, tvReferralDate, tvSend, tvReciveBy,
			tvStatus;
	private ImageView imgViewSendInbox;
	private TextView txtBtnViewDetails;

	public View getViewBlock(LayoutInflater inflater, ViewGroup maincontainer,
			final DcReferralDetails referralDetails, int i,
			Referral_Home referral_Home, Context ctx) {
		this.inflater1 = inflater;
		this.container1 = maincontainer;
		this.dcReferralDetails = referralDetails;
		this.objReferralHome = referral_Home;
		this.ctx = ctx;

		// Inflated without attaching to maincontainer; the caller is left to add the returned
		// view.
		View addview = inflater.inflate(R.layout.referral_view_details,
				maincontainer, false);

		tvPatientName = (TextView) addview.findViewById(R.id.tvPatientName);
		tvReferralDate = (TextView) addview.findViewById(R.id.tvReferralDate);
		tvSend = (TextView) addview.findViewById(R.id.tvSend);
		tvReciveBy = (TextView) addview.findViewById(R.id.tvReciveBy);
		tvStatus = (TextView) addview.findViewById(R.id.tvStatus);

		tvPatientName.setText(dcReferralDetails.PatientName);
		tvReferralDate.setText(dcReferralDetails.ReferralDate);
		tvSend.setText(dcReferralDetails.FromDoctorName);
		tvReciveBy.setText(dcReferralDetails.ToDoctorName);
		// An empty status is shown as "Not Visited"; any other status is shown trimmed.
		if (dcReferralDetails.ReferralStatus.equals("")) {
			tvStatus.setText("Not Visited");
		} else {
			tvStatus.setText(dcReferralDetails.ReferralStatus.trim());
		}
		imgViewSendInbox = (ImageView) addview
				.findViewById(R.id.imgViewSendInbox);
		txtBtnViewDetails = (TextView) addview
				.findViewById(R.id.txtBtnViewDetails);
		// A Flag other than "Sent" or "Inbox" keeps the icon set in the layout.
		if (dcReferralDetails.Flag.equals("Sent")) {
			imgViewSendInbox.setImageResource(R.drawable.ic_outgoing_msg);
		} else if (dcReferralDetails.Flag.equals("Inbox")) {
			imgViewSendInbox.setImageResource(R.drawable.ic_incomming_msg);
		}
		
		// Tapping passes the stored referral to Referral_Home, which handles the navigation.
		txtBtnViewDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				objReferralHome.redirectToReferralHome(dcReferralDetails);

			}
		});

		return addview;
	}

}
