/*
 * Builds POST requests fluently for the SDK's HTTP layer. The first call to addDo or addParams
 * fills params with shared fields (site, agent, device, app id, timestamp and a signature) before
 * adding its own entry. params() replaces the whole map without those fields. build joins the
 * parameters into a key=value& string and packs the URL, activity, tag, maps, that string and the
 * dialog settings into a ParamsBean. It then hands the bean to a PostFormRequest marked POST.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.net.HttpUtility;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends HttpRequestBuilder {


    private String mParameters;
    private List<FileInput> files = new ArrayList<FileInput>();
    private ParamsBean paramsBean;
    /**
     * Loading-dialog text; only the three-argument isShowprogressDia overload replaces this
     * default.
     */
    private String msg = "加载中...";


    public PostFormBuilder() {

    }


    public PostFormBuilder(String baseservice) {
        this.url = baseservice;
    }

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * A null or empty val adds no do entry, but the shared fields are still created if params was
     * null.
     */
    public HttpRequestBuilder addDo(String val) {

        if (params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(val)) {
            params.put("do", val);
        }

        return this;

    }


    /**
     * IdentityHashMap 是虽然继承与Map，但是在实现中用具类Object数组来保存key-value键值对的数据形式，
     * 即使是相同的对象（使用equals严格相等）都可以被存储。
     * 与HashMap的节点分布规则不同的是，它的元素的排布规则保证键－值对都可以放到一个节点上。
     */
    private void initParams() {

        // This reads url, so the URL must be set through the constructor or url() before the first
        // addDo or addParams. One millisecond reading is used both inside sign and as the time
        // parameter.
        String appid = BaseInfo.gAppId;
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        // Only this one URL is signed from the app id, time and channel id instead of the app key
        // and time.
        if (url.equals("http://api.gamesdk.example/sdk/state.php")) {
            sign = MD5.getMD5String(appid + time + BaseInfo.gChannelId);
        }
        // Keys match by reference, so putting the same string literal again replaces its earlier
        // value.
        params = new IdentityHashMap<>();
        params.put("site_id", CommonUtils.getSiteId(BaseInfo.gContext));
        params.put("agent_id", CommonUtils.getAgentId(BaseInfo.gContext));
        params.put("adid", CommonUtils.getAdId(BaseInfo.gContext));
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appid);
        params.put("sdkversion", BaseInfo.gVersion);
        params.put("os", "android");
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getOperatorType(BaseInfo.gContext) + "");
        params.put("mtype", BaseInfo.gChannelId);
        params.put("imei", CommonUtils.getDeviceParams(BaseInfo.gContext));
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        params.put(key, val);
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // If no parameters were ever set, mParameters keeps its prior value, which is null on a
        // fresh builder.
        if (params != null) {

            mParameters = appendParams(url, params);
        }

        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(msg);

        return new PostFormRequest(paramsBean, files).setMethod(HttpUtility.HttpMethod.POST).build();
    }

    /**
     * Example: the entries do=login and uname=a give do=login&uname=a once the trailing & is
     * removed. Pair order follows the IdentityHashMap's iteration, which need not match the order
     * of the addParams calls.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        sb = sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * Keeps the current dialog text, which is the default unless the three-argument overload set
     * it earlier.
     */
    @Override
    public HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = activity;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }

    /**
     * Describes one file part by its form key, file name and file.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

}
