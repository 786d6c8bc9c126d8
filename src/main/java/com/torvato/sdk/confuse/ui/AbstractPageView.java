/*
 * Base for screens built from a view that a subclass creates. The constructor calls
 * createRootView, gives the result a match-parent LayoutParams, stores it as rootView and then
 * calls initViews, so subclasses fill in those two hooks and later find children through findView.
 * It also offers helpers for resource ids, a one-second click guard, loading an image into an
 * ImageView through ImageLoadCallback, and posting a message task to the UI thread.
 */
package com.torvato.sdk.confuse.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvato.open.main.OpenImageUtils;

public abstract class AbstractPageView {
    Activity activity;
    private LayoutInflater inflater;
    protected View rootView;
    private String tag;
    /**
     * A no-argument Handler binds to the Looper of the thread that first initializes this class,
     * and is shared by every subclass instance.
     */
    protected static final Handler mainHandler = new Handler();
    private int retryCount = 0;
    protected long lastClickTime = 0;

    public AbstractPageView(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
        inflater = LayoutInflater.from(activity);
        // This runs inside the base constructor, before any subclass field initializers. A
        // createRootView override therefore sees those fields at their default values.
        View view = createRootView();
        if (view != null) {
            // 获取视图成功
            // 设定一个缺省的LayoutParams
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView = view;
        } else {
            throw new NullPointerException("父View不能为空");
        }
        // Called only after rootView is set, so an initViews override can safely call findView.
        initViews();
    }

    public View inflate(int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    protected void initViews() {
    }

    /**
     * Returns 0 both when getIdentifier finds nothing and when it throws. A result of 0 therefore
     * means the resource was not found.
     */
    public int getResourceId(String name, String type) {
        try {
            return getActivity().getResources().getIdentifier(name, type,
                    getActivity().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("资源未找到：name=" + name + "_type=" + type);
        }
        return 0;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    protected abstract View createRootView();

    // Returns true when called again within one second of the previous call
    protected synchronized boolean isRepeatClick() {
        // Each call resets the one-second window. For example, with a call at 1000 ms, a call at
        // 1500 ms returns true. Calls that keep coming 900 ms apart all return true, because
        // lastClickTime moves forward every time.
        long nowClickTime = System.currentTimeMillis();
        if ((nowClickTime - lastClickTime) < 1000) {
            lastClickTime = nowClickTime;
            return true;
        }
        lastClickTime = nowClickTime;
        return false;
    }

    public void release() {
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * An empty or null URL returns early and leaves whatever image the view already shows.
     * Otherwise a new OpenImageUtils is made for each call.
     */
    public void loadImage(final ImageView imageView, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        OpenImageUtils openImageUtils = new OpenImageUtils(activity);
        OpenImageUtils.OpenImageCallback callback = new ImageLoadCallback(this, imageView);
        openImageUtils.loadBitmap(iconUrl, callback);
    }

    public void showMessage(final String message) {
        // With no activity, the message is dropped without any error.
        if (activity != null) {
            activity.runOnUiThread(new ShowMessageTask(this, message));
        }
    }
}
