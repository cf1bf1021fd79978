/*
 * Builds one row for a text-message group: it shows the group's name and description and wires
 * Edit and Delete taps to Groups.redirectToGroupsForUpdateGroupDetails. Both taps pass the group's
 * name, description and ID and differ only in the action flag. Fields are overwritten on each
 * call, so the listeners read the data of the group this instance built last.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import classes.DcGroupDetails;

public class View_Group_Details{

	private DcGroupDetails dcGroupdetails;
	private Groups objGroups;
	private LayoutInflater inflater1;
	private ViewGroup container1;
	private Context ctx;
	private TextView txtbtnEdit;
	private TextView txtbtnDelete;
	private TextView txtGroupName;
	private TextView txtGroupDescription;
	

	 public View getViewBlock(LayoutInflater inflater, ViewGroup maincontainer,
			DcGroupDetails dcGroupdetails2, int index, Groups main_groups,Context context) {
		  
		 inflater1=inflater;
		 container1=maincontainer;
		 dcGroupdetails=dcGroupdetails2;
		 objGroups=main_groups;
		 ctx=context;
		 
	     // Passing false for attachToRoot leaves adding the row to maincontainer to the caller.
	     View addview=inflater.inflate(R.layout.view_group_details,maincontainer, false);
	     
	     txtGroupName=(TextView) addview.findViewById(R.id.txtGroupName);
	     txtGroupDescription=(TextView) addview.findViewById(R.id.txtGroupDescription);
	     txtGroupName.setText(dcGroupdetails.TextMessageGroupName);
	     txtGroupDescription.setText(dcGroupdetails.Description);
     
	     txtbtnEdit=(TextView) addview.findViewById(R.id.txtbtnEdit);
	     txtbtnDelete=(TextView) addview.findViewById(R.id.txtbtnDelete);
	     
	     // Last argument selects the action: "0" edit, "1" delete
	     txtbtnEdit.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Reads the group from the field at tap time and hands the update to Groups along
				// with the edit flag.
				objGroups.redirectToGroupsForUpdateGroupDetails(dcGroupdetails.TextMessageGroupName,dcGroupdetails.Description,dcGroupdetails.TextMessageGroupID,"0");
				
			}
		});
	     txtbtnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the same name, description and ID as Edit, with only the flag changed to
				// delete.
				objGroups.redirectToGroupsForUpdateGroupDetails(dcGroupdetails.TextMessageGroupName,dcGroupdetails.Description,dcGroupdetails.TextMessageGroupID,"1");
				
			}
		});
	
		return addview;
	 }


	}
