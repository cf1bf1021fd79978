/*
 * Builds one checkbox row for a text-message group and reports each user toggle to the owning
 * Announcements screen through saveGroupId. The checkbox is labelled with the group name and keeps
 * the checked state the layout gives it, and nothing is reported until the user clicks.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import classes.DcAnnouncementGroupDetails;

public class Announcement_Group_Details {

    private LayoutInflater inflater;
    private ViewGroup container1;
    private Announcements objAnnouncements;
    private CheckBox chkBoxGroup;
    private String GroupID;
    private int tempIntialized;
    private DcAnnouncementGroupDetails dcAnnouncementGroupDetails1;
    private Context ctx;

    public View getViewBlock(LayoutInflater maininflater, ViewGroup container, DcAnnouncementGroupDetails dcAnnouncementGroupDetails, int index, Announcements announcements, Context context) {
        inflater = maininflater;
        container1 = container;
        dcAnnouncementGroupDetails1 = dcAnnouncementGroupDetails;
        objAnnouncements = announcements;
        ctx = context;
        View addview = inflater.inflate(R.layout.announcement_group_details, container, false);

        chkBoxGroup = (CheckBox) addview.findViewById(R.id.chkGroup);
        chkBoxGroup.setText(dcAnnouncementGroupDetails.TextMessageGroupName);

        chkBoxGroup.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Sends the group ID with a trailing comma, with flag 1 when checked and 2 when
                // unchecked. For example, ID 7 sends "7," with 1, then "7," with 2 when it is
                // unticked again.
                boolean checked = ((CheckBox) v).isChecked();

                if (checked) {
                    GroupID = dcAnnouncementGroupDetails.TextMessageGroupID + ",";
                    tempIntialized = 1;
                    objAnnouncements.saveGroupId(GroupID, tempIntialized);
                } else {
// Unchecked the Check box
                    GroupID = dcAnnouncementGroupDetails.TextMessageGroupID + ",";
                    tempIntialized = 2;
                    objAnnouncements.saveGroupId(GroupID, tempIntialized);
                }
            }
        });

        // Returned unattached, because inflate used attachToRoot false.
        return addview;
    }

}
