/*
 * Response type that adds nothing to the common return fields.
 */
package com.yx.gamesdk.net.model;

public class WftPayBean extends BaseData {
}
