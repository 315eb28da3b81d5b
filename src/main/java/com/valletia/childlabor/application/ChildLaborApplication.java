/*
 * Stores the application object in a static field during onCreate so getAppContext can return it
 * from anywhere; it is null before that.
 */
package com.valletia.childlabor.application;

import android.app.Application;
import android.content.Context;

public class ChildLaborApplication extends Application {
    public static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

}
