/*
 * Runs one HTTP request on an AsyncTask and delivers the outcome to a Callback. doGetData checks
 * connectivity and may show a loading dialog. The blocking call then runs in the background with
 * the request's prebuilt parameter string. Back on the main thread, the dialog is closed and the
 * response is routed by state to Callback.onAfter. Cancelling the dialog reaches onCancel, which
 * stops a running task. The callback and the task are held in fields that each execute overwrites.
 */
package com.yx.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.net.HttpCallResult;
import com.yx.gamesdk.net.net.HttpUtility;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.SDK;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {

    private Callback<?> callback;
    private HttpRequest httpRequest;
    private HttpMethod method;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    public RequestCall(HttpRequest httpRequest, HttpMethod httpMethod) {
        this.httpRequest = httpRequest;
        this.method = httpMethod;
    }

    /**
     * Stores the callback before starting, since onPostExecute reads it from the field rather than
     * capturing it.
     */
    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    /**
     * Without a callback the response is fetched and logged but nobody receives it, unless an
     * earlier execute left a callback in the field.
     */
    public void execute() {
        doGetData();
    }

    /**
     * Main Method ：PostAsyncTask + 具体的Request Call
     */
    public void doGetData() {

        // When offline only a toast appears: no task starts and the callback is never called.
        if (!CommonUtils.isNetWorkAvailable(BaseInfo.gContext)) {
            ToastUtils.toastShow(BaseInfo.gContext, "网络错误");
        } else {

            postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {
                /**
                 * 在doInBackground运行前运行。
                 *
                 * 在主线程中执行，用来初始化资源。
                 * 比如要显示进度条，就在这个方法中置进度为0
                 *
                 * 如果为true，在显示一个相应的进度对话框，在对话框消失时取消此任务。
                 */
                @Override
                protected void onPreExecute() {
                    // The dialog reports its cancellation to this RequestCall's onCancel, which
                    // stops the task.
                    if (httpRequest.paramsBean.isShowprogressDia()) {
                        LoadingDialog.showDialogForLoading(httpRequest.paramsBean.getmActivity(),
                                httpRequest.paramsBean.getDiaMsg(), true)
                                .setOnCancelListener(RequestCall.this);
                    }
                }

                @Override
                /**
                 * 在子线程中直接调用doInBackground函数执行异步任务，可以更新进度
                 */
                protected HttpCallResult doInBackground(String... params) {

                    // Runs off the main thread, sending the parameter string prepared when the
                    // request was built with the chosen method.
                    HttpCallResult result = callHttpRequestAndResponse(
                            httpRequest.url,
                            "utf8",
                            httpRequest.mParameters, //post上去的参数转成QueryString格式
                            method);
                    try {
                        Log.i("yx", "url=" + httpRequest.url);
                    } catch (Exception e) {
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(HttpCallResult result) {
                    super.onPostExecute(result);
                    try {
                        // Every request whose do value is anything but reg_msg closes the dialog
                        // here; reg_msg and requests without do leave it to Callback.onAfter.
                        // Exceptions from missing params or a null result are swallowed so that
                        // the routing below still runs.
                        if (httpRequest.params.containsKey("do")
                                && !httpRequest.params.get("do").equals("reg_msg")
                                ) {
                            Log.i("yx", "do = " + httpRequest.params.get("do"));
                            LoadingDialog.cancelDialogForLoading();
                        }

                        Log.i("yx", "http result = " + result.result);

                    } catch (Exception e) {
                    }

                    if (result != null) {
                        Log.i("yx", "state = " + result.state);
                    }

                    // Null or empty responses still reach onAfter, carrying getErrMsgInner's text
                    // in place of a body.
                    if (result == null || TextUtils.isEmpty(result.result)) {
                        if (callback != null) {
                            callback.onAfter(getErrMsgInner(result), httpRequest.url, httpRequest.mParameters);
                        }
                    } else {
                        // Only state 200 and STATE_LOCAL_ERROR are routed; a non-empty body with
                        // any other state reaches no callback.
                        if (result.state == 200) {
                            if (callback != null)
                                callback.onAfter(result.result, httpRequest.url, httpRequest.mParameters);
                        } else if (result.state == STATE_LOCAL_ERROR) {
                            if (callback != null) {
                                callback.onAfter(getErrMsgInner(result), httpRequest.url, httpRequest.mParameters);
                                // The toast uses the gather SDK's application context and shows
                                // only when a callback is set.
                                ToastUtils.toastShow(SDK.getInstance().getContext().getApplicationContext(), getErrMsgInner(result));
                            }
                        }
                    }
                }

            };

            //该方法是真正执行异步线程的方法，需要注意的是execute方法必须在主线程中调用，否则会报错
            postAsyncTask.execute("");
        }
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels, with interruption, only a task that is still running. Once a task is cancelled,
        // AsyncTask skips onPostExecute, so the callback gets no result.
        if (postAsyncTask != null && !postAsyncTask.isCancelled()) {
            if (postAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                postAsyncTask.cancel(true);
                postAsyncTask = null;

            }
        }
    }
}
