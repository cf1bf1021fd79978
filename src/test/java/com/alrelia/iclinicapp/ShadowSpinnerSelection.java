package com.alrelia.iclinicapp;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner calls its OnItemSelectedListener on every setSelection, so a listener that
 * sets the selection again (as E_Locker's category spinner does) would recurse forever. Android
 * does not call it again for the selection it is already reporting; neither does this. Like
 * Robolectric's, it runs after the real setSelection, which sets the selection.
 */
@Implements(AbsSpinner.class)
public class ShadowSpinnerSelection extends ShadowAbsSpinner {

    private boolean selecting;

    @Filter(order = Filter.Order.AFTER)
    @Override
    protected void setSelection(int position) {
        if (selecting)
            return;
        selecting = true;
        try {
            super.setSelection(position);
        } finally {
            selecting = false;
        }
    }
}
