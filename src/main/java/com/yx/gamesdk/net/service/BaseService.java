/*
 * Inherits HttpUtility's request methods unchanged and adds no members of its own.
 */
package com.yx.gamesdk.net.service;

import com.yx.gamesdk.net.net.HttpUtility;

public class BaseService extends HttpUtility {
}
