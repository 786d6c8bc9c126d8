/*
 * A Runnable that shows a short Toast with the given text, using the owning page's activity as its
 * context.
 */
package com.torvato.sdk.confuse.ui;

import android.widget.Toast;

/**
 * 在主线程显示页面的提示文字
 */
class ShowMessageTask implements Runnable {
    final AbstractPageView owner;
    final String message;

    ShowMessageTask(AbstractPageView owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
    }
}
