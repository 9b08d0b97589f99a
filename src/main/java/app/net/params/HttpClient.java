/*
 * Turns one set of fields into a single OkHttp Request at construction time, because every
 * constructor calls buildRequest. enqueue2 then sends that request asynchronously through
 * AppConfig's shared client. The body is chosen by priority: a single file, then a file list, then
 * a file map, and only when none is set, the HTTP method with JSON or form params. Results go to
 * an HttpUtil callback: dispatchResponse handles responses and onFailure handles I/O errors.
 */
package app.net.params;

import android.net.Uri;
import android.text.TextUtils;

import com.selmetix.log.log1.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.login.util.LogUtil;
import app.text.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class HttpClient {
    public String method;
    public String url;
    public String jsonBody;
    public File file;
    public List<File> files;
    /**
     * The form field name for the single file and for every file in the list. Parts from the file
     * map use the map's own keys instead.
     */
    public String fileKey;
    public Map<String, File> fileMap;
    /**
     * Parsed for each file part only. Non-file bodies use the JSON or form content types.
     */
    public String mediaType;
    public Map<String, String> params;
    public Map<String, String> headers;

    public HttpUtil callback;

    public OkHttpClient client;

    public Request request;

    public Request.Builder requestBuilder;

    /**
     * The request is built here, so fields changed later have no effect unless buildRequest runs
     * again. Exceptions from building reach the caller.
     */
    public HttpClient(String method, String url, String jsonBody, File file, List<File> files, String key,
                      Map<String, File> fileMap, String mediaType,
                      Map<String, String> params, Map<String, String> headers, HttpUtil callback) {
        this.method = method;
        this.url = url;
        this.jsonBody = jsonBody;
        this.file = file;
        this.files = files;
        this.fileKey = key;
        this.fileMap = fileMap;
        this.mediaType = mediaType;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
        this.buildRequest();
    }

    /**
     * A URL-only GET. Build failures are logged rather than thrown, which leaves request unset.
     */
    public HttpClient(String url) {
        this.method = "GET";
        this.url = url;
        try {
            buildRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.INSTANCE.logThrowableWithMessage("http异常 getInstance=>>> ", e);
        }
    }

    /**
     * No JSON and no files are passed, so buildRequest picks the body from the method and params.
     */
    public HttpClient(String method, String url, Map<String, String> params, Map<String, String> headers, HttpUtil callback) {
        this(method, url, null, null, null, null, null, null, params, headers, callback);
    }

    /**
     * The callbacks run on OkHttp's dispatcher thread. HttpUtil moves results to the main thread.
     * With a null callback the result is ignored.
     */
    public void enqueue2() {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException reason) {
                if (callback != null) {
                    callback.onFailure(call, reason);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.dispatchResponse(call, response);
                }
            }

        });
    }

    public final void buildRequest() {
        this.client = AppConfig.Options.INSTANCE.client;
        this.requestBuilder = new Request.Builder();
        // Only one upload source is used: file wins over files, and files wins over fileMap.
        if (file != null || files != null || fileMap != null) {
            if (file != null) {
                // With no params, the file is sent as the raw body, and only if it exists. A
                // missing file leaves the builder without a body, so OkHttp's default GET is used.
                if (params == null) {
                    if (this.file.exists()) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), this.file);
                        // Only the single-file paths are wrapped for progress. List and map
                        // uploads are posted unwrapped.
                        requestBuilder.post(new ProgressRequestBody(requestBody, callback));
                    }
                } else {
                    // A multipart form: every param becomes a text part, added before the file
                    // part named by fileKey.
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    for (String key :
                            params.keySet()) {
                        builder.addFormDataPart(key, params.get(key));
                    }
                    builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
                    MultipartBody requestBody = builder.build();
                    requestBuilder.post(new ProgressRequestBody(requestBody, callback));
                }

            } else if (files != null) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                if (params != null) {
                    for (String key :
                            params.keySet()) {
                        builder.addFormDataPart(key, params.get(key));
                    }
                }

                // Every file gets its own part under the same fileKey, so the server sees that
                // field name repeated.
                for (File file : files) {
                    builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
                }

                MultipartBody requestBody = builder.build();
                requestBuilder.post(requestBody);
            } else {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                if (params != null) {
                    for (String key :
                            params.keySet()) {
                        builder.addFormDataPart(key, params.get(key));
                    }
                }

                // Each map key is the field name for its file. Every file shares one mediaType.
                for (String key : fileMap.keySet()) {
                    File file = fileMap.get(key);
                    builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
                }

                MultipartBody requestBody = builder.build();
                requestBuilder.post(requestBody);
            }

        } else {
            // Matching is case-sensitive. "post" or any unknown method adds no body, and the
            // request is a GET.
            switch (this.method) {
                case "POST": {
                    requestBuilder.post(buildBody());
                    break;
                }
                case "GET": {
                    if (this.params != null) {
                        // Keys and values are percent-encoded and joined to any query the url
                        // has. For example, url "host/a" with params {x=1, y=a b} becomes
                        // "host/a?x=1&y=a%20b&" before the trim below.
                        this.url = StringUtils.appendTwo(new StringBuilder(), this.url, this.url.contains("?") ? "&" : "?");
                        for (String key : this.params.keySet()) {
                            StringBuilder builder = new StringBuilder();
                            StringUtils.appendThreeParts(builder, this.url, Uri.encode(key), "=");
                            this.url = StringUtils.appendTwo(builder, Uri.encode(this.params.get(key)), "&");
                        }
                        // Drops the final character, either the trailing "&" or, when params is
                        // empty, the separator itself. For example, "host/a" with no params
                        // becomes "host/a?" and then "host/a" again.
                        this.url = this.url.substring(0, this.url.length() - 1);
                    }
                    break;
                }
                case "DELETE": {
                    requestBuilder.delete(buildBody());
                    break;
                }
                case "PUT": {
                    requestBuilder.put(buildBody());
                    break;
                }
                default:
                    break;
            }

        }

        if (!this.url.startsWith("http")) {
            this.url = StringUtils.newBuilder("https://").append(this.url).toString();
        }

        // Plain-http URLs are allowed; they only produce a debug log.
        if (!TextUtils.isEmpty(this.url) && this.url.startsWith("http://")) {
            LogUtil.logDebug("HTTP", StringUtils.newBuilder("当前为HTTP请求，建议更换为HTTPS请求：").append(this.url).toString());
        }

        // OkHttp throws IllegalArgumentException here if the URL cannot be parsed.
        this.requestBuilder.url(this.url);
        // Entries with null values are skipped, because addHeader rejects nulls.
        if (!(this.headers == null)) {
            if (!(this.headers == null)) {

                for (String key : this.headers.keySet()) {
                    String value = this.headers.get(key);
                    if (value != null) {
                        this.requestBuilder.addHeader(key, value);
                    }
                }

            }
        }

        this.request = requestBuilder.build();
    }

    /**
     * Shared by POST, PUT and DELETE. A non-empty jsonBody wins over params. Otherwise a form body
     * is built from the non-null entries, or an empty form body if params is null.
     */
    public final RequestBody buildBody() {
        if (!TextUtils.isEmpty(this.jsonBody)) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), this.jsonBody);
            return requestBody;
        }

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (!(this.params == null)) {

            for (String key : this.params.keySet()) {
                if (this.params.get(key) != null) {
                    bodyBuilder.add(key, this.params.get(key));
                }
            }

        }
        return bodyBuilder.build();
    }

    /**
     * Passes length and type through to the wrapped body. Writing goes through a ProgressSink,
     * which counts the bytes that reach OkHttp's sink.
     */
    public static class ProgressRequestBody extends RequestBody {

        public final RequestBody body;
        public BufferedSink sink;
        public HttpUtil callback;

        public ProgressRequestBody(RequestBody body, HttpUtil callback) {
            super();
            this.body = body;
            this.callback = callback;
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        /**
         * The counting wrapper is created on the first write and reused on every later call.
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            if (this.sink == null) {
                this.sink = Okio.buffer(new ProgressSink(this, sink));
            }

            body.writeTo(this.sink);
            // The buffered wrapper holds bytes until flushed. Without this flush the tail of the
            // body would not reach the real sink.
            this.sink.flush();
        }
    }


}
