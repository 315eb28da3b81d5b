package com.valletia.childlabor.application;

import android.app.Application;
import android.content.Context;

/**
 * The static context is never assigned here, so getAppContext returns null unless other code sets
 * it.
 */
public class ChildLaborApplication extends Application {
    public static Context context;

    public static Context getAppContext() {
        return context;
    }

}
