package com.torvato.sdk.confuse.storage;

import com.torvato.sdk.framework.model.pref.Prefs;

/**
 * 描述：即 Prefs（同一个 torvato_pref 存储），读写方法继承自 Prefs
 */
public class PrefsStore extends Prefs {
}
