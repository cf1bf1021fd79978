/*
 * Builds one display row for a single doctor timing entry and hands it back to the caller to place
 * in a list. getViewBlock keeps its arguments in fields, inflates the row layout, copies the day,
 * in and out times, fee, slot duration and appointment-slot values into text views, and wires the
 * row's remove control back to the AddDoctors screen.
 */
package com.alrelia.iclinicapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import classes.DcDoctorTimings;

public class Add_Doctor_Timing_List {

    private TextView txtDay,txtInTime,txtOutTime,txtConsultationFee,txtDurationSlot,txtAppointmentsSlot,txtbtnRemove;
    private Context ctx;
    private LayoutInflater inflater;
    private ViewGroup container;
    private DcDoctorTimings dcDoctorTimings;
    private AddDoctors mainDoctorActivity;

    public Add_Doctor_Timing_List() { }

    public View getViewBlock(LayoutInflater inflater, ViewGroup container,DcDoctorTimings dcDoctorTimings,int possition,AddDoctors addDoctors,Context context) {

        this.inflater = inflater;
        this.container = container;
        this.dcDoctorTimings = dcDoctorTimings;
        this.mainDoctorActivity = addDoctors;
        this.ctx= context;

        // Inflating with attachToRoot false gives the row the container's layout parameters but
        // does not add it, so the caller must add the returned view itself.
        View addview = inflater.inflate(R.layout.add_doctor_timing_details, container, false);

        this.txtDay = (TextView)addview.findViewById(R.id.txtDay);
        this.txtInTime = (TextView)addview.findViewById(R.id.txtInTime);
        this.txtOutTime = (TextView)addview.findViewById(R.id.txtOutTime);
        this.txtConsultationFee = (TextView)addview.findViewById(R.id.txtConsultationFee);
        this.txtDurationSlot = (TextView)addview.findViewById(R.id.txtDurationSlot);
        this.txtAppointmentsSlot = (TextView)addview.findViewById(R.id.txtAppointmentsSlot);

        txtDay.setText(this.dcDoctorTimings.Day);
        txtInTime.setText(this.dcDoctorTimings.InTime);
        txtOutTime.setText(this.dcDoctorTimings.OutTime);
        txtConsultationFee.setText(this.dcDoctorTimings.ConsultationFee);
        txtDurationSlot.setText(this.dcDoctorTimings.DurationSlot);
        txtAppointmentsSlot.setText(this.dcDoctorTimings.AppointmentsSlot);


        this.txtbtnRemove = (TextView)addview.findViewById(R.id.txtbtnRemove);

        // The click calls RemoveAddedAppointmentInFo with no argument, so the row does not tell
        // the activity which entry it shows; the activity decides what gets removed.
        txtbtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDoctorActivity.RemoveAddedAppointmentInFo();
            }
        });





        return addview;
    }


}
