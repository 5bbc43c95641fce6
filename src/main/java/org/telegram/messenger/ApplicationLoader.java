/*
 * The application entry point: it sets the static context and the favourites database before
 * anything else uses them, then starts the proxy setup.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

import org.telegram.Others.proxy.ProxyInitializer;
import org.telegram.SQLite.DatabaseHandler;

public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;
    public static DatabaseHandler databaseHandler;

    @Override
    public void onCreate() {
        // Assigned first because SharedConfig, AndroidUtilities and the other helpers read
        // applicationContext.
        applicationContext = getApplicationContext();
        databaseHandler = new DatabaseHandler(this, 0);
        super.onCreate();
        new ProxyInitializer().init(this);
    }
}
