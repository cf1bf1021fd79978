/*
 * setItems must run before the spinner is tapped. It fills items and resets selected, and
 * performClick hands that same selected array to the dialog, so reopening shows the current ticks.
 * Each tick in the dialog updates selected, tells AddDoctors, and rewrites the single adapter
 * entry through showSelection.
 */
package custom;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alrelia.iclinicapp.AddDoctors;
import com.alrelia.iclinicapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose tap opens a multi-choice list. Its single item shows the ticked names joined by
 * ", ", or "--Select--" while none is ticked. Each tick or untick is passed to the owner: type 1
 * as a speciality, type 2 as a known language.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    /**
     * Parallel to items, with the same length; setItems resizes both together.
     */
    private boolean[] selected = new boolean[0];
    private AddDoctors owner;
    private int type;
    /**
     * Always holds exactly one entry, which the adapter displays; showSelection replaces it and
     * notifies the adapter.
     */
    private List<String> shown = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        shown.add("--Select--");
        adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, shown);
        setAdapter(adapter);
    }

    /**
     * The "--Select--" placeholder is left out of the choices.
     */
    public void setItems(List items, AddDoctors owner, int type) {
        List<String> names = new ArrayList<String>();
        // Items must be Strings; the placeholder is matched by equals, so it is dropped wherever
        // it appears in the list.
        for (Object item : items) {
            if (!"--Select--".equals(item)) {
                names.add((String) item);
            }
        }
        this.items = names.toArray(new String[names.size()]);
        // Earlier ticks are dropped here without calling the owner's Remove methods.
        selected = new boolean[this.items.length];
        this.owner = owner;
        this.type = type;
        showSelection();
    }

    public void setItems2(List items, AddDoctors owner, int type) {
        setItems(items, owner, type);
    }

    @Override
    public boolean performClick() {
        // The dialog shows the selected array's values as its initial ticks; the OK button only
        // closes it, because changes are applied as each item is ticked.
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selected, this)
                .setPositiveButton("OK", null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
        // Any type other than 1 is handled as known languages.
        if (type == 1) {
            if (isChecked) {
                owner.AddSpecality(items[which]);
            } else {
                owner.RemoveSpeciality(items[which]);
            }
        } else {
            if (isChecked) {
                owner.AddKnownLanguages(items[which]);
            } else {
                owner.RemoveKnownLanguages(items[which]);
            }
        }
        showSelection();
    }

    private void showSelection() {
        String text = "";
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                // Ticked names are joined in item order: with A, B and C and only A and C ticked,
                // the entry reads "A, C".
                text = text.equals("") ? items[i] : text + ", " + items[i];
            }
        }
        shown.set(0, text.equals("") ? "--Select--" : text);
        adapter.notifyDataSetChanged();
    }
}
