/*
 * Builds a single-choice list dialog from the items and reports the chosen item to the listener
 * with the caller's tag, so one listener can serve several fields. Tapping a row only records its
 * position. Nothing is reported until the positive button is pressed, and the negative button just
 * closes the dialog. The pre-checked row comes from selectedItemPosition when the dialog is built,
 * so setSelectedItemPosition has to be called before the dialog is shown.
 */
package com.valletia.childlabor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valletia.childlabor.model_entities.SpinnerObject;

import java.util.ArrayList;

/**
 * A picker dialog listing the items' titles; OK hands the chosen item to the listener with the tag.
 */
public class SpinnerFragment extends DialogFragment {

    public interface onSpinnerClick {
        void onSingleClick(String Tag, SpinnerObject selectedData);

        void onMultipleClick(String Tag, ArrayList<SpinnerObject> selectedData);
    }

    private Context context;
    private String title, tag, positiveText, negativeText;
    private boolean isSingleChoice;
    private ArrayList<SpinnerObject> items;
    private onSpinnerClick listener;
    /**
     * -1 means no row is checked. If the user presses OK without tapping a row, it stays -1 and
     * nothing is reported.
     */
    private int selectedItemPosition = -1;

    public SpinnerFragment(Context context, String title, String tag, String positiveText, String negativeText,
                           boolean isSingleChoice, ArrayList<SpinnerObject> items, onSpinnerClick listener) {
        this.context = context;
        this.title = title;
        this.tag = tag;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.isSingleChoice = isSingleChoice;
        this.items = items;
        this.listener = listener;
    }

    /**
     * The item checked when the dialog opens; -1 for none.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Titles are copied in list order, so a dialog position is also an index into items.
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        return new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(titles, selectedItemPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // Only records the tap, so the user can change rows freely before
                        // confirming.
                        selectedItemPosition = position;
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The range check skips the callback for -1 and for any position past the
                        // end of items, so get never throws here.
                        if (isSingleChoice && selectedItemPosition >= 0 && selectedItemPosition < items.size()) {
                            listener.onSingleClick(tag, items.get(selectedItemPosition));
                        }
                    }
                })
                .setNegativeButton(negativeText, null)
                .create();
    }
}
