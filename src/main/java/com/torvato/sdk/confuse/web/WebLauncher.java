/*
 * Opens URLs in the SDK's web screens. openLink passes to openResolvedLink, which skips an empty
 * link, resolves it through UrlUtils and hands the result to launchWebActivity. launchWebActivity
 * skips an empty result and starts SdkWebActivity with the URL in the "url" extra. showWebDialog
 * instead sends the raw URL straight to SdkWebManager without resolving it.
 */
package com.torvato.sdk.confuse.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.framework.utils.UrlUtils;
import com.torvato.sdk.framework.web.SdkWebManager;
import com.torvato.sdk.s.core.activity.SdkWebActivity;

public class WebLauncher {

    /**
     * Passes straight through; canBack, showClose and the callback go unchanged to SdkWebManager.
     */
    public static void showWebDialog(Context context, String url, boolean canBack,
                                     boolean showClose, ResultCallback callback) {
        SdkWebManager.showSdkWebDialog(context, url, canBack, showClose, callback);
    }

    public static void openLink(Context context, String link) {
        openResolvedLink(context, link);
    }

    public static String resolveUrl(Context context, String link) {
        return UrlUtils.resolveUrl(context, link);
    }

    public static void openResolvedLink(Context context, String link) {
        // The first empty check runs before resolution. A second check in launchWebActivity
        // catches a resolved URL that came back empty.
        if (TextUtils.isEmpty(link)) {
            return;
        }

        String resolvedLink = resolveUrl(context, link);
        launchWebActivity(context, resolvedLink);
    }

    public static void launchWebActivity(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, SdkWebActivity.class);
        // This flag is needed because the context may not be an Activity. Starting an activity
        // from a non-Activity context without it throws an exception.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target activity reads the address from the "url" key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
