/*
 * Inflates one referral image row that shows a name as underlined text and, on tap, passes that
 * row's value and name back to the details screen through
 * redirectToReferral_Selected_View_Details.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ReferralMultipleImages {

	private LayoutInflater inflater1;
	private ViewGroup ViewGroup;
	private Context ctx;
	private TextView txtImageName;
	private Referral_Selected_View_Details objReferralSelectedViewDetails;

	public View getViewBlock(LayoutInflater inflater, ViewGroup maincontainer,
			final String name, final String Value, int index,
			Referral_Selected_View_Details referral_selected_view_details,
			Context ctx) {

		this.inflater1 = inflater;
		this.ViewGroup = maincontainer;
		objReferralSelectedViewDetails = referral_selected_view_details;
		this.ctx = ctx;

		View addview = inflater.inflate(R.layout.referral_image, maincontainer,
				false);

		txtImageName = (TextView) addview.findViewById(R.id.txtImageName);

		// Html.fromHtml renders the name inside u tags, so it shows underlined like a link.
		txtImageName.setText(Html.fromHtml("<u>" + name + "</u>"));

		txtImageName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener captures the final value and name, so each row reports its own pair
				// even though the fields are overwritten by later calls.
				objReferralSelectedViewDetails.redirectToReferral_Selected_View_Details(Value,
						name);
			}
		});
		return addview;
	}
}
