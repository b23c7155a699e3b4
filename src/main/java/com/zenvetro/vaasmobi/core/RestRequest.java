/*
 * Builds a Volley request against the mobile REST root through a chain of calls: get or post, url,
 * param, then listen, before it is added to a queue such as BaseActivity's. URL placeholders
 * written as {name} become positional format slots filled from matching params, and other params
 * become form fields. The body is parsed by Gson into a RestResult of the requested class and may
 * pass through a ResultParser on the worker thread. The RestRequestListener then hears about
 * start, completion, success, errors and cancellation.
 */
package com.zenvetro.vaasmobi.core;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvetro.vaasmobi.util.Notice;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestRequest<T> extends Request<RestResult<T>> implements Response.Listener<RestResult<T>>, DialogInterface.OnDismissListener {

    /**
     * Insertion-ordered so each name's position matches its %n$s index in mUrl; putting a value
     * under an existing name keeps that position.
     */
    private Map<String, String> restParams = new LinkedHashMap<>();
    /**
     * Stays null until a key that is not a URL placeholder is given; getParams returns it as the
     * form body.
     */
    private Map<String, String> postParams = null;

    private static Pattern restParamPattern = Pattern.compile("\\{\\s*([_0-9a-zA-Z]*)\\s*\\}");
    private static String defaultErrorMessage = "网络连接失败,请重试";

    private String ROOT_URL = "http://www.service.example/rest/mobile";

    /**
     * Weak, so a queued request does not keep an activity alive; listeners may therefore receive a
     * null context.
     */
    private WeakReference<Context> contextRef;
    private RestRequestListener<T> listener;

    private String errorMessage = defaultErrorMessage;
    private String noticeTitle = null;
    private String noticeMessage = "数据加载中...";

    private Class<T> cls;
    private String mUrl;

    public interface ResultParser<T> {
        RestResult<T> parse(RestResult<T> result);
    }

    public interface RestRequestListener<T> {
        void onCreate(Context context, String title, String message);

        void onComplete(Context context);

        void beforSuccess(Context context);

        void onSuccess(Context context, List<T> result);

        void onError(Context context, String message);

        void onCancel(Context context);
    }

    private ResultParser<T> parser;

    private RestRequest(Context context, int method, Class<T> cls) {
        super(method, null, null);
        contextRef = new WeakReference<>(context);
        // Gives a 30-second timeout with no retries, because a fresh policy's current retry count
        // is 0.
        timeout(30000);
        this.cls = cls;
    }

    public static <T> RestRequest<T> post(Context context, Class<T> cls) {
        return new RestRequest<T>(context, Method.POST, cls);
    }

    public static <T> RestRequest<T> get(Context context, Class<T> cls) {
        return new RestRequest<T>(context, Method.GET, cls);
    }

    /**
     * Must be called before param, because param sorts path values from form fields by the names
     * collected here.
     */
    public RestRequest<T> url(String url) {
        resolveUrl(url);
        return this;
    }

    private void resolveUrl(String url) {
        // Relative paths are appended to ROOT_URL; for example "/car/{id}" becomes ROOT_URL +
        // "/car/%1$s" after the loop below.
        if (!url.startsWith("http")) {
            url = ROOT_URL + url;
        }
        Matcher m = restParamPattern.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            restParams.put(m.group(1), "");
            // Each placeholder takes its name's value by position, so a name may appear twice.
            m.appendReplacement(sb, "%" + (new ArrayList<>(restParams.keySet()).indexOf(m.group(1)) + 1) + "\\$s");
        }
        mUrl = m.appendTail(sb).toString();
    }

    /**
     * A null value is stored as the text "null". Placeholder values are URI-encoded, so
     * param("id", "a b") fills the slot with "a%20b"; form values are stored as given.
     */
    public RestRequest<T> param(String key, Object val) {
        if (restParams.containsKey(key)) {
            restParams.put(key, Uri.encode("" + val));
        } else {
            postParams = postParams == null ? new HashMap<String, String>() : postParams;
            postParams.put(key, "" + val);
        }
        return this;
    }

    public RestRequest<T> param(Map<String, ?> params) {
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            param(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * Keeps the current retry count as the new maximum, which is 0 before sending, so calling this
     * after retry drops the retries; call timeout first.
     */
    public RestRequest<T> timeout(int timeoutMillisecond) {
        setRetryPolicy(new DefaultRetryPolicy(timeoutMillisecond, getRetryPolicy().getCurrentRetryCount(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return this;
    }

    public RestRequest<T> retry(int retry) {
        setRetryPolicy(new DefaultRetryPolicy(getTimeoutMs(), retry, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return this;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // When the template has placeholders, their values fill the slots in insertion order:
        // restParams {id: "7"} and mUrl ".../car/%1$s" give ".../car/7".
        if (restParams.size() > 0) {
            url = String.format(mUrl, restParams.values().toArray());
        }
        System.out.println(url);
        return url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return postParams;
    }

    @Override
    protected Response<RestResult<T>> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers; the platform default is used
            // only if that charset is unsupported.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // A hand-built ParameterizedType for RestResult<cls> lets Gson build the data entries as
        // cls objects; plain RestResult.class would lose the element type.
        RestResult<T> result = new Gson().fromJson(parsed, new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{cls};
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return RestResult.class;
            }
        });
        if (parser != null) {
            result = parser.parse(result);
        }
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    public RestRequest<T> parse(ResultParser<T> mapper) {
        this.parser = mapper;
        return this;
    }

    @Override
    protected void deliverResponse(RestResult<T> response) {
        // listen() must be called before the request is queued, since this method, deliverError
        // and onResponse use the listener without a null check.
        listener.onComplete(contextRef.get());
        onResponse(response);
    }

    @Override
    public void cancel() {
        // Volley stops delivery once a request is cancelled, so the listener is told about
        // completion and cancellation here.
        super.cancel();
        if (listener != null) {
            listener.onComplete(contextRef.get());
            listener.onCancel(contextRef.get());
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        listener.onComplete(contextRef.get());
        // The network error's details are dropped; the user sees errorMessage, either the default
        // or the text set through errorMessage().
        listener.onError(contextRef.get(), errorMessage);
    }

    @Override
    public final void onResponse(RestResult<T> result) {
        Notice.dismiss();
        // A reply whose success flag is false goes to onError with the server's message, not
        // through deliverError.
        if (result.isSuccess()) {
            listener.beforSuccess(contextRef.get());
            listener.onSuccess(contextRef.get(), result.getData());
        } else {
            listener.onError(contextRef.get(), result.getMessage());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When this object is a dialog's dismiss listener, closing that dialog cancels the
        // request.
        cancel();
    }

    public RestRequest<T> listen(RestRequestListener<T> listener) {
        this.listener = listener;
        // onCreate fires at once with the current notice text, so notice() must be called before
        // listen() to take effect.
        this.listener.onCreate(contextRef.get(), noticeTitle, noticeMessage);
        return this;
    }

    public RestRequest<T> notice(String title, String message) {
        noticeTitle = title;
        noticeMessage = message;
        return this;
    }

    public RestRequest<T> errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public static class SimpleRestRequestListener<T> implements RestRequestListener<T> {
        @Override
        public void onCreate(Context context, String title, String message) {
            // Prefers the activity's inline panel; a progress dialog is shown only when the
            // context is not a BaseActivity or its layout has no panel.
            if (context instanceof BaseActivity && ((BaseActivity) context).showProgress()) {
                return;
            }
            Notice.progress(context, title, message, null);
        }

        @Override
        public void onComplete(Context context) {
            Notice.dismiss();
        }

        @Override
        public void beforSuccess(Context context) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).hideProgress();
            }
        }

        @Override
        public void onSuccess(Context context, List<T> result) {

        }

        @Override
        public void onError(Context context, String message) {
            if (context != null) {
                if (context instanceof BaseActivity) {
                    // An inline reload notice takes the place of the toast when the activity has a
                    // panel, and tapping it calls the activity's request().
                    if (((BaseActivity) context).showReload()) {
                        return;
                    }
                }
                Notice.toast(context, message);
            }
        }

        @Override
        public void onCancel(Context context) {

        }
    }
}
