/*
 * Shows referral records in a list and tracks which rows the user has selected. getView fills each
 * row's text fields and picks an outgoing or incoming icon. Tapping "view details" is forwarded as
 * a click on the whole list item. The selection is a SparseBooleanArray keyed by position, and
 * every change to it calls notifyDataSetChanged so the rows redraw.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import classes.DcReferralDetails;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<DcReferralDetails>  {

	Context context;
	 List<DcReferralDetails> referralDetailsLisr;
	/**
	 * Only selected positions are kept, each mapped to true. Deselecting deletes the key, so
	 * size() equals the number of selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	LayoutInflater inflater;
	
	
	private class ViewHolder {
		private TextView tvPatientName;
		private TextView tvReferralDate;
		private TextView tvSend;
		private TextView tvReciveBy;
		private TextView tvStatus;
		private TextView txtBtnViewDetails;
		private ImageView imgViewSendInbox;
		
	}

	public ListViewAdapter(Context context, int resourceId,
			 List<DcReferralDetails> referralDetailsLisr) {
		super(context, resourceId, referralDetailsLisr);
		mSelectedItemsIds = new SparseBooleanArray();
		this.context = context;
		this.referralDetailsLisr = referralDetailsLisr;
		inflater = LayoutInflater.from(context);
	}
	

	/**
	 * Rows are recycled through a ViewHolder stored as the view's tag, and every field is rebound
	 * on each call so that no stale data stays in a reused row.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {

		DcReferralDetails CC = getItem(position);
		 if (convertView == null) {
		 convertView = View.inflate(this.context,R.layout.referral_view_details, null);
		 final ViewHolder holder = new ViewHolder();
		 holder.tvPatientName = (TextView) convertView.findViewById(R.id.tvPatientName);
		 holder.tvReferralDate = (TextView) convertView.findViewById(R.id.tvReferralDate);
		 holder.tvSend = (TextView) convertView.findViewById(R.id.tvSend);
		 holder.tvReciveBy = (TextView) convertView.findViewById(R.id.tvReciveBy);
		 holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
		 holder.txtBtnViewDetails = (TextView) convertView.findViewById(R.id.txtBtnViewDetails);
		 holder.imgViewSendInbox = (ImageView) convertView.findViewById(R.id.imgViewSendInbox);
		 convertView.setTag(holder);
		 }
		 final ViewHolder  finalHolder = (ViewHolder) convertView.getTag();
		 finalHolder.tvPatientName.setText(CC.PatientName);
		 finalHolder.tvReferralDate.setText(CC.ReferralDate);
		 finalHolder.tvSend.setText(CC.FromDoctorName);
		 finalHolder.tvReciveBy.setText(CC.ToDoctorName);
		 finalHolder.tvStatus.setText(CC.CommunicationStatus);
		 
		 // Only the exact, case-sensitive "Sent" gets the outgoing icon. Any other flag shows the
		 // incoming icon.
		 if(CC.Flag.equals("Sent")){
			 finalHolder.imgViewSendInbox.setImageResource(R.drawable.ic_outgoing_msg);
		 }else{
			 finalHolder.imgViewSendInbox.setImageResource(R.drawable.ic_incomming_msg);
		 }
		 
		 // Forwards the tap to the ListView's OnItemClickListener with this position and id 0. The
		 // cast requires parent to be a ListView.
		 finalHolder.txtBtnViewDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				 ((ListView) parent).performItemClick(v, position, 0);
			}
		 });

		  return convertView;
		 

	}

	@Override
	public void remove(DcReferralDetails object) {
		// Removes from the list given to the constructor, then refreshes the rows.
		referralDetailsLisr.remove(object);
		notifyDataSetChanged();
	}

	public List<DcReferralDetails> getReferralDetailsList() {
		return referralDetailsLisr;
	}

	public void toggleSelection(int position) {
		// Flips the stored state, e.g. an unselected position 3 reads false and is therefore
		// selected.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Swaps in a new empty array, so any array obtained earlier from getSelectedIds keeps its
		// old entries.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}
	
	
	
	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

}
