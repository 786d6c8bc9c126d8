package com.torvato.sdk.confuse.storage;

import com.torvato.sdk.framework.model.pref.Prefs;

/**
 * 描述：SdkPrefs 的基类，即 Prefs
 */
public class BasePrefs extends Prefs {
}
