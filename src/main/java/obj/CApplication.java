package obj;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the application context where static helpers can reach it.
 */
public class CApplication extends Application {

    /**
     * Null until onCreate has run; it holds the application context, never an activity.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
