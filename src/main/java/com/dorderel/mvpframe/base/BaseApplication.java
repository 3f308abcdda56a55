package com.dorderel.mvpframe.base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the running instance and its context for the code that
 * has no context of its own.
 */
public class BaseApplication extends Application {

    protected static BaseApplication instance;

    protected static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
