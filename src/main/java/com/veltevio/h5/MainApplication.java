/*
 * Application subclass that defers onCreate to YXApplication unchanged.
 */
package com.veltevio.h5;

import com.yx.gather.YXApplication;

public class MainApplication extends YXApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
