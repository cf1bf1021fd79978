/*
 * Shows a movable popup with a caller's patient details, which come as intent extras. onCreate
 * fills five text views from the extras, wires the close button, and makes the popup container
 * draggable. Touching the container starts a platform drag that shows a shadow of the container
 * and carries an empty ClipData. The drag listener on the same container records the touch offset
 * when the drag starts. On drop it sets the left and top margins so the popup lands with the same
 * offset under the pointer.
 */
package com.alrelia.iclinicapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CallDetectDialog extends Activity {

    /**
     * The container that is both dragged and drop target. Its margins set its position.
     */
    private RelativeLayout Ry_callpop;
    /**
     * Captured at drag start and changed on drop, so both events work on the same params object.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private String Patient_name;
    private String Patient_Code;
    private String Blood_Group;
    private String Address;
    private String Last_Visit_Date;
    private String PatientID;


    private TextView textViewPatientName,textViewPatientCode,textViewBloodGroup,textViewLastVisitDate,textViewAddress;
    private ImageButton btnClose; private ImageButton imageButton;


    /**
     * The offset between the touch point and the container's margins, kept from drag start until
     * drop.
     */
    private int _xDelta;
    private int _yDelta;


    private ViewGroup mRrootLayout;
    private static final String IMAGEVIEW_TAG = "Cte Logo";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_detective);
        mRrootLayout = (ViewGroup)findViewById(R.id.root);


        // The activity must be started with extras, or the next line throws. A missing key gives
        // null, which the text views show as empty.
        Bundle extras = getIntent().getExtras();
        Patient_name = extras.getString("patientName");
        Patient_Code = extras.getString("patientCode");
        Blood_Group = extras.getString("bloodGroup");
        Address = extras.getString("address");
        Last_Visit_Date = extras.getString("lastVisitDate");
        PatientID=extras.getString("patienttd");

        Ry_callpop		=(RelativeLayout) findViewById(R.id.Ry_callpop);
        textViewPatientName = (TextView) findViewById(R.id.textViewPatientName);
        textViewPatientCode = (TextView) findViewById(R.id.textViewPatientCode);
        textViewBloodGroup = (TextView) findViewById(R.id.textViewBloodGroup);
        textViewLastVisitDate = (TextView) findViewById(R.id.textViewLastVisitDate);
        textViewAddress = (TextView) findViewById(R.id.textViewAddress);
        btnClose = (ImageButton) findViewById(R.id.btnClose);

        textViewPatientName.setText(Patient_name);
        textViewPatientCode.setText(Patient_Code);
        textViewBloodGroup.setText(Blood_Group);
        textViewLastVisitDate.setText(Last_Visit_Date);
        textViewAddress.setText(Address);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });


        Ry_callpop.setTag(IMAGEVIEW_TAG);
        // A touch outside the window's bounds finishes the activity.
        setFinishOnTouchOutside(true);



        // Moves the popup by changing its margins. With leftMargin 20 and a drag started at x 50,
        // the offset is 30; dropping at x 120 sets leftMargin to 90. Only STARTED, LOCATION and
        // DROP carry a position.
        Ry_callpop.setOnDragListener(new View.OnDragListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onDrag(View v, DragEvent event) {

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // Captured here because the offset below and the DROP case dereference
                        // it, and STARTED is the first event of a drag. It goes on to the offset.
                        layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();

                    {

                        int X = (int) event.getX();
                        int Y = (int) event.getY();

                        // remember the touch offset from the current margins
                        _xDelta = X - layoutParams.leftMargin;
                        _yDelta = Y - layoutParams.topMargin;

                        break;
                    }
                    case DragEvent.ACTION_DROP: {

                        // Uses the same kind of event coordinates as the start case, so the
                        // pointer keeps its spot within the popup.
                        int X = (int) event.getX();
                        int Y = (int) event.getY();


                        layoutParams.leftMargin = X  - _xDelta;
                        layoutParams.topMargin = Y  - _yDelta;
                        v.setLayoutParams(layoutParams);

                        break;
                    }
                    case DragEvent.ACTION_DRAG_LOCATION:
                        int X = (int) event.getX();
                        int Y = (int) event.getY();

                        break;
                    default:
                        break;
                }
                // Returning true for every event, STARTED included, keeps this view receiving the
                // later events of the drag, DROP among them.
                return true;
            }
        });
        Ry_callpop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The drag carries no data, since it only moves the view.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        Ry_callpop);
                v.startDrag(data, shadowBuilder, null, 0);

                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });



    }
}
