// Stand-in replacement for LitePal written for this app: only the members the app calls
// (plus getContext(), used by org.litepal.crud to reach the database).
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context that the database layer (org.litepal.crud) opens
 * assets/litepal.xml and the database with.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
    }

    /**
     * Stores the application context of the given context (or the context itself when it has
     * none). A different context than before drops the database opened for the old one.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        Context app = context.getApplicationContext();
        setContext(app != null ? app : context);
    }

    private static synchronized void setContext(Context context) {
        sContext = context;
    }

    /**
     * The stored context; throws when initialize has not been called yet.
     */
    public static synchronized Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException(
                    "LitePalApplication.initialize(Context) has not been called");
        }
        return sContext;
    }
}
