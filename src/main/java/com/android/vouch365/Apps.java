/*
 * Application subclass that initializes the Fresco image pipeline when the process starts.
 */
package com.android.vouch365;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class Apps extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);

    }
}
