/*
 * Runs one HTTP request and reports it to a listener. execute calls request either on the calling
 * thread or on a new thread. request fires onStart, lets the subclass add params, encodes and
 * sends them, reads the whole reply and has getResult turn it into a Result; an IOException
 * anywhere on that path yields an empty Result instead. The outcome then goes to onResult and then
 * to the listener, and callBack either posts each of these steps to the main looper or runs it in
 * place.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import interfaces.INetConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * One HTTP request; the params go as a form body and the reply is turned into a Result by the
 * subclass.
 */
public abstract class NetConnection {

    private final boolean isSync;
    private final boolean isMainThreadCallback;
    private final String charset;
    private final String url;
    private final NetParams.HttpMethod method;
    private final Map<String, String> headers;
    /**
     * request calls this without a null check, so every instance needs a listener.
     */
    private final INetConnection.iConnectListener listener;
    private final int timeout;
    private final Map<String, String> params;

    /**
     * @param isSync               runs the request on the calling thread; false runs it on its own thread
     * @param isMainThreadCallback calls onResult and the listener on the main looper
     * @param timeout              connect and read timeout in ms
     */
    public NetConnection(boolean isSync, boolean isMainThreadCallback, String charset, String url,
                         NetParams.HttpMethod method, Map<String, String> headers,
                         INetConnection.iConnectListener listener, int timeout, Map<String, String> params) {
        this.isSync = isSync;
        this.isMainThreadCallback = isMainThreadCallback;
        this.charset = charset;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.listener = listener;
        this.timeout = timeout;
        this.params = params;
    }

    /**
     * Lets the subclass add to the params before they are sent.
     */
    protected abstract void setDefaultParams(Map<String, String> map);

    /**
     * Receives every Result, including the empty one built after an IOException, before the
     * listener sees it.
     */
    protected abstract void onResult(Result result);

    /**
     * Gets the whole reply body as text decoded with charset; the responseStatus of the Result it
     * returns decides success or failure.
     */
    protected abstract Result getResult(String jsonData);

    public void execute() {
        if (isSync) {
            request();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    request();
                }
            }).start();
        }
    }

    private void request() {
        callBack(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        Result result;
        try {
            // Runs on every request and writes into the map given to the constructor, so whatever
            // the subclass adds is still in that map afterwards.
            setDefaultParams(params);
            StringBuilder body = new StringBuilder();
            // Pairs are joined in the map's iteration order; in UTF-8, {a="x y"} encodes to a=x+y,
            // and an empty map sends an empty body.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(param.getValue(), charset));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The enum constant Post gives POST.
            connection.setRequestMethod(method.name().toUpperCase(Locale.ROOT));
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Set after the custom headers, so it replaces any Content-Type given in headers.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            // getInputStream throws on an HTTP error status
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            result = getResult(reply.toString(charset));
        } catch (IOException e) {
            e.printStackTrace();
            // Its responseStatus stays null, so this path always ends in onFail.
            result = new Result();
        }
        final Result finalResult = result;
        // Posted after the onStart runnable, and the main looper runs posts in order, so onStart
        // also comes first when callbacks go to the main thread.
        callBack(new Runnable() {
            @Override
            public void run() {
                onResult(finalResult);
                // Only the exact text operate_success counts; a null status, as after an
                // IOException, goes to onFail.
                if ("operate_success".equals(finalResult.responseStatus)) {
                    listener.onSuccess(finalResult);
                } else {
                    listener.onFail(finalResult);
                }
                listener.onFinish();
            }
        });
    }

    private void callBack(Runnable runnable) {
        if (isMainThreadCallback) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
