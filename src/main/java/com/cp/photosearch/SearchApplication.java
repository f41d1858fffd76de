package com.cp.photosearch;

import android.app.Application;

import util.AppUtil;

/**
 * The app's Application (named in the manifest): hands its context to AppUtil, which also makes
 * the app's folders.
 */
public class SearchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
    }
}
