package com.veltevio.host;

/**
 * The yx SDK's calls on the server stand-in ({@link SdkServer}): accounts, sessions, phone
 * codes, notices, gifts, orders and reports, all in memory. Replies are
 * {"ret":1,"msg":"",...} on success, another ret with a Chinese msg on refusal, and
 * error -7 for an unknown or expired session; HTTP 200 always.
 */
public class YxCalls {

    private final SdkServer server;

    YxCalls(SdkServer server) {
        this.server = server;
    }
}
