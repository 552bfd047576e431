/*
 * Keeps one process-wide static Context, and getContext returns null until setContext has been
 * called on some instance.
 */
package com.branomex.recognition;

import android.app.Application;
import android.content.Context;

public class app extends Application {

    private static Context mContext;



    public static Context getContext() {

        return mContext;

    }



    public void setContext(Context context) {

        app.mContext = context;

    }

}
