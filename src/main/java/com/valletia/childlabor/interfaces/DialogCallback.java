/*
 * Callback contract with two handlers, okay and cancel, each given the clicked View.
 */
package com.valletia.childlabor.interfaces;

import android.view.View;

public interface DialogCallback {

    void okay(View view);

    void cancel(View view);
}
