/*
 * Lets a Callback subclass handle only successes by turning the required onError hook into a
 * no-op.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {
    public CallBackAdapter(Type type) {
        super(type);
    }


    @Override
    protected void onError(int ret, String msg) {

    }
}
