package com.yx.gather;

/**
 * SDK 结果监听：1 初始化，8/37 注销，10 支付成功，11 支付失败，33 支付取消，34 退出
 */
public interface SDKListener {
    /**
     * Codes are as listed above; 8 and 37 both mean logout.
     */
    void onResult(int code, String msg);
}
