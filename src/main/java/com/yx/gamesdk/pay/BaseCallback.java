/*
 * Empty marker interface with no methods of its own.
 */
package com.yx.gamesdk.pay;

public interface BaseCallback {
}
