/*
 * Abstract typed callback that can also carry a raw result string, plus a destroy flag that
 * whoever delivers results can check before calling callback.
 */
package com.yx.gamesdk.widget;

public abstract class CallbackListener<T> {


    private String mResult;

    private boolean destroy = false;

    public void setResult(String result) {
        this.mResult = result;
    }

    public String getResult() {
        return mResult;
    }

    /**
     * <p>回调结果</p>
     *
     * @param code 返回状态码
     * @param t    接口调用关联对象，包含了响应数据
     */
    public abstract void callback(final int code, final T t);

    public void destroy() {
        destroy = true;
    }

    public boolean isDestroy() {
        return destroy;
    }
}
