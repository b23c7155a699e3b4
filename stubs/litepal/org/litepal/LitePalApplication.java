// Stand-in for LitePal, written for this app (LitePal is served by no registry): the application
// that keeps the context the database is opened with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    public static void initialize(Context context) {
        LitePalApplication.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
