package com.valletia.childlabor.interfaces;

/**
 * Dialog button listener keyed by the requestCode passed when the dialog was shown, so one
 * listener can tell several dialogs apart.
 */
public interface OnDialogButtonClickListener {
    /**
     * call when dialog positive button clicked
     *
     * @param requestCode this requestCode was input when invoke
     */
    void onDialogPositiveButtonClick(int requestCode);

    /**
     * call when dialog negative button clicked
     *
     * @param requestCode this requestCode was input when invoke
     */
    void onDialogNegativeButtonClick(int requestCode);

}
