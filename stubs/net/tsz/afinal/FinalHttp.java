// Stand-in for afinal's HTTP client (FinalHttp): posts forms on a background thread through
// Apache HttpClient's DefaultHttpClient and hands the outcome to an AjaxCallBack on the
// main thread. Fields are sent url-encoded in UTF-8, or as multipart/form-data once a file is put.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {
    /** 域名无法解析时交给 onFailure 的信息 */
    static final String UNKNOWN_HOST = "unknownHostException：can't resolve host";
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final DefaultHttpClient httpClient;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FinalHttp() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // No gzip interceptors are added here, while afinal's FinalHttp asks for gzip and inflates
        // gzipped replies.
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
    }

    /** 客户端本身，其 CookieStore 保存了服务器下发的 cookie */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** 连接和读取超时，毫秒 */
    public void configTimeout(int timeout) {
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
    }

    public <T> void post(String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        final HttpPost post = new HttpPost(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            post.addHeader(h.getKey(), h.getValue());
        }
        // as in afinal, onStart reaches the main thread from the request's task, after post
        // returns; the request goes out once it has run
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
                send(post, params, callBack);
            }
        });
    }

    private <T> void send(final HttpPost post, final AjaxParams params, final AjaxCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (params != null) {
                        post.setEntity(entity(params));
                    }
                    // Each request is tried only once here, while afinal's FinalHttp retries
                    // failed requests through its RetryHandler.
                    HttpResponse response = httpClient.execute(post);
                    int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
                    if (status >= 300) {
                        String reason = response.getStatusLine().getReasonPhrase();
                        fail(callBack, new HttpResponseException(status, reason), status, reason);
                    } else {
                        succeed(callBack, body);
                    }
                } catch (UnknownHostException e) {
                    fail(callBack, e, 0, UNKNOWN_HOST);
                } catch (IOException e) {
                    fail(callBack, e, 0, e.getMessage());
                } catch (RuntimeException e) {
                    fail(callBack, e, 0, e.getMessage());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void succeed(final AjaxCallBack<T> callBack, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess((T) body);
            }
        });
    }

    private void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }

    private static HttpEntity entity(AjaxParams params) throws IOException {
        if (params.getFileParams().isEmpty()) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
            return new UrlEncodedFormEntity(pairs, "UTF-8");
        }
        String boundary = "----e2" + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
            part(out, boundary, "name=\"" + e.getKey() + "\"", null, e.getValue().getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            File file = e.getValue();
            part(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"",
                    "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    /** type 为 null 时是普通字段，不写 Content-Type */
    private static void part(ByteArrayOutputStream out, String boundary, String disposition,
                             String type, byte[] data) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
                + (type == null ? "" : "\r\nContent-Type: " + type) + "\r\n\r\n").getBytes("UTF-8"));
        out.write(data);
        out.write("\r\n".getBytes("UTF-8"));
    }
}
