// Replacement of the maker's framework for this app: the application base that keeps the app context and the image loader.
package cn.melvirio.aframework.app;

import android.app.Application;
import android.content.Context;

import zm.imageloader.ZmImageLoader;

public abstract class AfApplication extends Application {

    public static Context appContext;

    public static ZmImageLoader imageLoader;

    /** Put before server HTML: images no wider than the page, content in a div with margins. */
    public static final String add = "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 10px;\">";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        imageLoader = new ZmImageLoader(appContext);
        initApplication();
    }

    public abstract void initApplication();
}
