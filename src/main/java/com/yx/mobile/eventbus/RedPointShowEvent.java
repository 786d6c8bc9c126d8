/*
 * Immutable event carrying the read state as a string, exposed by getRead.
 */
package com.yx.mobile.eventbus;

/**
 * 公告红点："0" 表示已读
 */
public class RedPointShowEvent {
    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    public String getRead() {
        return read;
    }
}
