/*
 * Sends one server request: send gathers the subclass's params, adds the access token when logged
 * in, encodes them as query, form or multipart fields, and enqueues the call on OkHttpUtils'
 * client. Whatever the HTTP code, the body is parsed by Gson into the result class, stamped with
 * that code and a message, and posted with any error to the listener on the main thread.
 * onTaskStart runs first on the caller's thread, and cancel suppresses onTaskComplete.
 */
package com.elmezo.rompnroll.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elmezo.rompnroll.RompnrollApplication;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.requestBase.AbException;
import com.zhy.http.okhttp.requestBase.HttpResult;
import com.zhy.http.okhttp.requestBase.TaskListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request to the server: the subclass gives the path, the method and the params; the reply of
 * any HTTP code is parsed into the result class and handed to the listener on the main thread.
 */
public abstract class RompnrollHttpReuqest<T extends HttpResult> {

    /**
     * Every completion is posted here, so listeners always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private final TaskListener<T> mListener;
    private final Class<T> mResultClass;
    private Call mCall;
    /**
     * Read inside the posted delivery; it is volatile so that a cancel from another thread is
     * seen, and each send clears it.
     */
    private volatile boolean mCanceled;

    public RompnrollHttpReuqest(TaskListener<T> listener, Class<T> resultClass) {
        mListener = listener;
        mResultClass = resultClass;
    }

    protected abstract String getPath();

    protected abstract String getMethod();

    protected abstract void addParam(HashMap<String, String> params);

    public void execute() {
        send(null);
    }

    /**
     * Uploads the bytes as one multipart file part; getMethod is ignored and the params become
     * extra form fields.
     */
    public void executePostFile(String fieldName, String fileName, byte[] data) {
        send(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fieldName, fileName, RequestBody.create(STREAM, data)));
    }

    public void executePostFile(String fieldName, String fileName, File file) {
        send(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fieldName, fileName, RequestBody.create(STREAM, file)));
    }

    /**
     * Drops any reply not yet delivered and cancels the started call; a cancel before execute has
     * no effect because send clears the flag.
     */
    public void cancel() {
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private void send(MultipartBody.Builder multipart) {
        mCanceled = false;
        if (mListener != null) {
            mListener.onTaskStart(mListener);
        }
        HashMap<String, String> params = new HashMap<>();
        addParam(params);
        String method = multipart == null ? getMethod() : "POST";
        SettingsManager settings = SettingsManager.getInstance();
        // Put after addParam, so it replaces any access_token that a subclass set.
        if (settings.isLogin()) {
            params.put("access_token", settings.getToken());
        }
        // HttpUrl.get throws IllegalArgumentException if host plus path is not a valid http or
        // https url.
        HttpUrl.Builder url = HttpUrl.get(HostHelp.getHost() + getPath()).newBuilder();
        RequestBody body = null;
        // GET and DELETE carry the params in the query string and send no body.
        if ("GET".equals(method) || "DELETE".equals(method)) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), value(param.getValue()));
            }
        } else if (multipart != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), value(param.getValue()));
            }
            body = multipart.build();
        } else {
            // Every other method gets a url-encoded form, even an empty one, because okhttp
            // rejects POST or PUT without a body.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), value(param.getValue()));
            }
            body = form.build();
        }
        Request request = new Request.Builder().url(url.build()).method(method, body)
                .header("CID", settings.getClientId()).header("VERSION", versionCode()).build();
        LogUtils.info("http", method + " " + request.url());
        // enqueue runs the callbacks below on okhttp's worker threads, hence the hop through
        // deliver.
        mCall = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // string() reads and closes the body; a read failure is delivered the same way
                    // as a network failure.
                    text = response.body().string();
                } catch (IOException e) {
                    deliver(null, e);
                    return;
                }
                try {
                    // A blank body is parsed as {}, so a 500 with no body still yields a result
                    // whose state is "500".
                    T result = new Gson().fromJson(text.trim().isEmpty() ? "{}" : text, mResultClass);
                    if (result == null) {
                        throw new AbException("empty reply");
                    }
                    result.setmState(String.valueOf(response.code()));
                    result.setErrMessage(message(text, response.message()));
                    deliver(result, null);
                } catch (Exception e) {
                    // Parse errors such as malformed JSON are wrapped in AbException with the
                    // original message.
                    deliver(null, e instanceof AbException ? e : new AbException(e.getMessage()));
                }
            }
        });
    }

    private void deliver(final T result, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // This is checked on the main thread at delivery time, so a cancel made after the
                // reply arrived still drops it.
                if (!mCanceled && mListener != null) {
                    mListener.onTaskComplete(mListener, result, e);
                }
            }
        });
    }

    /** The app's version code, which the server compares on the version check. */
    private static String versionCode() {
        try {
            Context context = RompnrollApplication.getContext();
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns a null param value into an empty string, so the key is still sent.
     */
    private static String value(String value) {
        return value == null ? "" : value;
    }

    /**
     * Uses a top-level primitive "message" field, e.g. {"message":"bad"} gives "bad"; non-JSON
     * bodies, arrays and a null message fall back to the HTTP reason phrase.
     */
    private static String message(String body, String reason) {
        try {
            JsonElement message = JsonParser.parseString(body).getAsJsonObject().get("message");
            if (message != null && message.isJsonPrimitive()) {
                return message.getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        return reason;
    }
}
