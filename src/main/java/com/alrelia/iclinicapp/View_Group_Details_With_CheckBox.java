/*
 * Builds one checkbox row for choosing message groups during patient registration, labelled with
 * the group name. Each selection change is reported to Patient_Registration.saveGroupId, with the
 * group ID, a flag and the member-group ID. When the row is built with checked equal to 1, the box
 * is pre-ticked and the group is reported at once.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import classes.DcGroupDetails;

public class View_Group_Details_With_CheckBox
{
	private DcGroupDetails dcGroupdetails;
	private Patient_Registration objPatientRegistration;
	
	private LayoutInflater inflater1;
	private ViewGroup container1;
	private Context ctx;
	private TextView txtbtnEdit;
	private TextView txtbtnDelete;
	private TextView txtGroupName;
	private TextView txtGroupDescription;
	private CheckBox btnChk;
	/**
	 * GroupID and tempIntialized hold the last values sent to saveGroupId.
	 */
	private String GroupID;
	private int tempIntialized;
	

	 public View getViewBlock(LayoutInflater inflater, ViewGroup maincontainer,
			DcGroupDetails dcGroupdetails2, int index, Patient_Registration main_groups,Context context,int checked) {
		  
		 inflater1=inflater;
		 container1=maincontainer;
		 dcGroupdetails=dcGroupdetails2;
		 objPatientRegistration=main_groups;
		 ctx=context;
		 
	     View addview=inflater.inflate(R.layout.view_groups_with_checkbox,maincontainer, false);
	     
	     btnChk=(CheckBox) addview.findViewById(R.id.btnChk);
	     btnChk.setText(dcGroupdetails.TextMessageGroupName);
	     
	     // Only a value of 1 pre-ticks the box; any other value leaves it unchecked and reports
	     // nothing.
	     if(checked==1){
	    	 
	    	 // setChecked does not trigger the OnClickListener, so the explicit saveGroupId call
	    	 // below is what registers a pre-ticked group.
	    	 btnChk.setChecked(true);
	    	 
	    	 GroupID=dcGroupdetails.TextMessageGroupID;
			 tempIntialized=1;
			 objPatientRegistration.saveGroupId(GroupID,tempIntialized,dcGroupdetails.TextMemberGroupID);
	    	 
	     }
	   
	     // saveGroupId flag: 1 when checked, 2 when unchecked
	     btnChk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click listener runs after the box toggles, so isChecked already gives the
				// new state.
				if (((CheckBox) v).isChecked()) { // says if cb is currently checked.
					
				 GroupID=dcGroupdetails.TextMessageGroupID;
				 tempIntialized=1;
				 objPatientRegistration.saveGroupId(GroupID,tempIntialized,dcGroupdetails.TextMemberGroupID);
				 
				
				
				}else{
					
					GroupID=dcGroupdetails.TextMessageGroupID;
					tempIntialized=2;
					objPatientRegistration.saveGroupId(GroupID,tempIntialized,dcGroupdetails.TextMemberGroupID);
				}
				
			}
		});
	      
	     
	
		return addview;
	 }

	}
