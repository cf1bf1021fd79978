/*
 * Feeds a ListView with referral records, one inflated row per record. Each row shows the patient,
 * date, sender, recipient and status, with an icon for sent or received. Tapping a row's
 * view-details text is forwarded to the ListView as an item click, so the list's own item click
 * handler deals with both kinds of tap.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import classes.DcReferralDetails;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {
	Context context;
	Referral_Home referral_home;
	List<DcReferralDetails> referralDetailsLisr, recipientList;
	String[] countryList;
	int[] flags;
	LayoutInflater inflater;
	private TextView tvPatientName, tvReferralDate, tvSend;

	public CustomAdapter(Context applicationContext, int layout, List<DcReferralDetails> objList,
			Referral_Home.AsynFetchGetReferralDetails objReferDetail) {
		super();
		// The list is held by reference, so later changes to it show after notifyDataSetChanged.
		this.referralDetailsLisr = objList;
		this.context = applicationContext;

		inflater = (LayoutInflater.from(applicationContext));

		recipientList = new ArrayList<DcReferralDetails>();

	}

	@Override
	public int getCount() {
		return referralDetailsLisr.size();
	}

	@Override
	public Object getItem(int i) {
		return referralDetailsLisr.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the item ID.
		return i;
	}

	private class ViewHolder {
		private TextView tvPatientName, tvReferralDate, tvSend, tvReciveBy, tvStatus, txtBtnViewDetails;
		private ImageView imgViewSendInbox;

	}

	@Override
	public View getView(final int i, View view, final ViewGroup parent) {
		// A new row is inflated on every call, so no text or icon carries over from an earlier
		// row.
		View vi = inflater.inflate(R.layout.referral_view_details, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.tvPatientName = (TextView) vi.findViewById(R.id.tvPatientName);
		holder.tvReferralDate = (TextView) vi.findViewById(R.id.tvReferralDate);
		holder.tvSend = (TextView) vi.findViewById(R.id.tvSend);
		holder.tvReciveBy = (TextView) vi.findViewById(R.id.tvReciveBy);
		holder.tvStatus = (TextView) vi.findViewById(R.id.tvStatus);

		holder.txtBtnViewDetails = (TextView) vi.findViewById(R.id.txtBtnViewDetails);
		holder.imgViewSendInbox = (ImageView) vi.findViewById(R.id.imgViewSendInbox);

		holder.tvPatientName.setText(referralDetailsLisr.get(i).PatientName);
		holder.tvReferralDate.setText(referralDetailsLisr.get(i).ReferralDate);
		holder.tvSend.setText(referralDetailsLisr.get(i).FromDoctorName);
		holder.tvReciveBy.setText(referralDetailsLisr.get(i).ToDoctorName);
		holder.tvStatus.setText(referralDetailsLisr.get(i).CommunicationStatus);

		// Flag must be non-null. "Sent" picks the outgoing icon, and any other value picks the
		// incoming one.
		if (referralDetailsLisr.get(i).Flag.equals("Sent")) {
			holder.imgViewSendInbox.setImageResource(R.drawable.ic_outgoing_msg);

		} else {
			holder.imgViewSendInbox.setImageResource(R.drawable.ic_incomming_msg);

		}
		// parent must be a ListView for this cast. The click reaches the list's
		// OnItemClickListener with this row's position and an ID of 0.
		holder.txtBtnViewDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((ListView) parent).performItemClick(v, i, 0);
			}
		});

		return vi;
	}

}
