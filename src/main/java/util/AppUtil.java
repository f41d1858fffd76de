package util;

import android.app.Application;
import android.content.Context;

/**
 * The app's shared helpers. For now only the application context: the Application hands it over
 * at start (setContext); until it has, getContext() gives the running Application.
 */
public class AppUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
