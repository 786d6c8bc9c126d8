/*
 * Single access point for building form POST requests. Each call returns a new PostFormBuilder,
 * either with no address or preset to one of three server endpoints. The instance holds no request
 * state, so every builder is independent of the others.
 */
package com.yx.gamesdk.net.http;

/**
 * 网络请求入口：post() 需再调用 url(...)，其余方法已带好服务器地址
 */
public class SDKHttpUtils {

    public static final String BASE_URL = "http://app.sdk.example/sdk/index.php";
    public static final String BASE_PAY_URL = "https://app.sdk.example/sdk/pm.php";
    public static final String DATAS_URL = "http://app.sdk.example/sdk/datas.php";

    private static SDKHttpUtils mInstance;

    /**
     * Creates the instance once under a class lock; after that, the outer check skips the lock.
     */
    public static SDKHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (SDKHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new SDKHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BASE_URL);
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BASE_PAY_URL);
    }

    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(DATAS_URL);
    }
}
