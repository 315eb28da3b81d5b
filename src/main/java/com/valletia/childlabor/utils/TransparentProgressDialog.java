package com.valletia.childlabor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator over the screen, with no frame or text around it.
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context) {
        super(context);
        // Must come before setContentView, because requestWindowFeature throws once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the spinner shows over the dimmed screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context));
    }
}
