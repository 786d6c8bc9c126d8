package com.yx.gamesdk.net.net;

/**
 * 一次请求的结果：HTTP 状态码（本地异常为 555）与返回内容
 */
public class HttpCallResult {
    /**
     * When state is 555, result holds the exception text, not a response body.
     */
    public String result;
    public int state;
}
