/*
 * Runs one HTTP request through OkHttp and reports its outcome to a RequestCallback. A caller gets
 * a BaseView builder from getPages, which is also stored in pages, fills in the url, method, body,
 * converter, callback and hooks, then calls execute. The interceptor and both OkHttp callbacks
 * read that same pages object, and the callbacks deliver their results on the main thread. Hooks
 * may swap the outgoing request and see the response, and they are cleared after one exchange.
 * Each enqueued Call whose URL has a path is kept in the static calls map by that path.
 */
package net.jalvovia.core.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.http.core.util.ConfigStrings;
import net.common.core.network.NetworkUtils;
import net.jalvovia.core.core.EventLogger;
import net.jalvovia.core.request.base.Hook;
import net.jalvovia.core.request.base.Listener;
import net.jalvovia.core.request.base.RequestBuilder;
import net.jalvovia.core.request.base.RequestCallback;
import net.jalvovia.core.request.base.RequestTask;

public class RequestExecutor extends AdRequest<RequestBody> {

    /**
     * The builder of the current request. execute and the interceptor both read it, and getPages
     * replaces it.
     */
    public ApiResponse<RequestBody> pages;
    public OkHttpClient client;

    /**
     * Calls keyed by URL path. The references are weak so finished calls can be collected, and a
     * later request with the same path replaces the entry.
     */
    public static HashMap<String, WeakReference<Call>> calls;
    /**
     * Fallback charset for response text when the content type names none, or names one that
     * cannot be used.
     */
    public final Charset charset = Charset.forName(ConfigStrings.get(""));
    /**
     * Main-thread handler, created on first need by whichever callback needs it.
     */
    public Handler handler;
    public Context context;
    /**
     * Counts timeout retries in the interceptor; onResponse sets it back to zero.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);

    static {
        ConfigStrings.get("");
    }

    public RequestExecutor(Context context) {
        // Only the application context is kept, so a screen passed in is not held by the executor.
        this.context = context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Reads and writes may each take up to 30 seconds; a connect gives up after 10.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.dns(new DnsResolver());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // With no builder or no hooks, the request goes out unchanged.
                if (pages == null || pages.modCount == null) {
                    return chain.proceed(request);
                }

                Response response;
                try {
                    // Hooks run in the order they were added. A non-null result from onRequest
                    // replaces the request that the next hook and the network see; null keeps the
                    // current one.
                    for (Hook mod : pages.modCount) {
                        Request temp;
                        if ((temp = (Request) mod.onRequest(request)) != null)
                            request = temp;
                    }

                    response = chain.proceed(request);
                    for (Hook mod : pages.modCount) {
                        mod.onResponse(response);
                    }
                    // Hooks serve one exchange, so the list is emptied once they have seen the
                    // response.
                    pages.modCount.clear();
                    return response;
                } catch (SocketTimeoutException error) {
                    // retry after a timeout; the shared counter is reset when a response arrives
                    while (retryCount.getAndAdd(1) < 1) {
                        // The loop allows one retry while the counter starts at zero: getAndAdd
                        // returns 0 and leaves 1, so the check passes once. A second timeout is
                        // swallowed, the next check sees 1, and the code falls through to a last
                        // plain proceed.
                        try {
                            response = chain.proceed(request);
                            for (Hook mod : pages.modCount) {
                                mod.onResponse(response);
                            }
                            pages.modCount.clear();
                            return response;
                        } catch (SocketTimeoutException e) {
                        } catch (Exception e) {
                            // Any other failure on the retry sends the request once more, and the
                            // hooks do not see that response.
                            return chain.proceed(request);
                        }
                    }

                    // With the retry used up, the request goes out one last time; an IOException
                    // here reaches the call's onFailure.
                    return chain.proceed(request);
                } catch (Exception err) {
                    // Any other error, from a hook or from the network, falls back to a plain
                    // proceed with the request as the hooks left it.
                    return chain.proceed(request);
                }
            }
        });

        client = builder.build();
    }

    /**
     * Creates the shared map once. The second null check inside the lock stops two threads that
     * both saw null from making two maps.
     */
    public static void initCalls() {
        if (calls == null) {
            synchronized (RequestExecutor.class) {
                if (calls == null) calls = new HashMap<>();
            }
        }
    }

    /**
     * Lets the anonymous callback read this executor's charset.
     */
    public static Charset charsetOf(RequestExecutor executor) {
        return executor.charset;
    }

    @Override
    public void execute() {
        // Without a network nothing is sent and onStart is never called. The event is logged, each
        // hook sees a null response with its errors ignored, the hooks are cleared, and the
        // callback gets error -4114 and then onFinish.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (EventLogger.getLogger() != null) {
                Bundle bundle = new Bundle();
                bundle.putString(ConfigStrings.get(""), pages.url);
                bundle.putString(ConfigStrings.get(""), ConfigStrings.get(""));
                EventLogger.getLogger().log(67244149, bundle);
            }
            if (pages.modCount != null) {
                for (Hook mod : pages.modCount) {
                    try {
                        mod.onResponse(null);
                    } catch (Exception e) {
                    }
                }
                pages.modCount.clear();
            }

            if (pages.backing != null) {
                pages.backing.onError(-4114, ConfigStrings.get(""));
                pages.backing.onFinish();
            }
            return;
        }

        // Method values other than 17 and 34 add nothing, and OkHttp's builder then sends a GET.
        Request.Builder builder = new Request.Builder().url(pages.url);
        // 17 sends the body as POST, 34 is a GET
        switch (pages.method) {
            case 17:
                builder.post(pages.body);
                break;
            case 34:
                builder.get();
                break;
        }

        // onStart runs on the calling thread, before the call is queued.
        if (pages.backing != null) {
            pages.backing.onStart();
        }

        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {

            // Held as a field so the posted Runnable can read the decoded text.
            private String content;

            @Override
            public void onFailure(Call call, final IOException e) {
                // Delivers directly when already on the main thread and otherwise posts to it, so
                // in both branches the callback runs on the main thread.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (pages.backing != null) {
                        pages.backing.onError(-4113, e.getMessage());
                        pages.backing.onFinish();
                    }
                } else {
                    if (handler == null)
                        handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pages.backing != null) {
                                pages.backing.onError(-4113, e.getMessage());
                                pages.backing.onFinish();
                            }
                        }
                    });
                }
                // The failure is logged with the URL and the exception message.
                if (EventLogger.getLogger() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ConfigStrings.get(""), pages.url);
                    bundle.putString(ConfigStrings.get(""), e.getMessage());
                    EventLogger.getLogger().log(67244149, bundle);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A response of any HTTP status counts as an arrival, so the timeout retry counter
                // starts over for the next request.
                retryCount.set(0);
                ResponseBody body = response.body();
                MediaType type = body.contentType();
                Charset charset = charsetOf(RequestExecutor.this);
                // The content type's charset wins when it names one. type.charset returns the
                // fallback when it names none, and an unusable name is caught so the fallback
                // stays.
                if (type != null)
                    try {
                        charset = type.charset(charsetOf(RequestExecutor.this));
                    } catch (Exception err) {
                    }
                // A failed read or decode reports error -4113 on the main thread and stops here;
                // no success, conversion or log follows.
                try {
                    content = new String(body.bytes(), charset.name());
                } catch (final Exception err) {
                    // OkHttp calls back on its own thread: the error goes to the main thread as below.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pages.backing != null) {
                                pages.backing.onError(-4113, err.getMessage());
                                pages.backing.onFinish();
                            }
                        }
                    });
                    return;
                }
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (pages.backing != null) {
                        try {
                            // Without a converter the raw text goes to onSuccess. With one, a
                            // ResponseException from parsing becomes onError with its own code,
                            // and onFinish follows either way.
                            if (pages.converter == null) {
                                pages.backing.onSuccess(content);
                            } else {
                                pages.backing.onSuccess(pages.converter.parse(false, content));
                            }
                        } catch (ResponseException e) {
                            pages.backing.onError(e.getCode(), e.getMessage());
                        }
                        pages.backing.onFinish();
                    }
                } else {
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pages.backing != null) {
                                try {
                                    if (pages.converter == null) {
                                        pages.backing.onSuccess(content);
                                    } else {
                                        pages.backing.onSuccess(pages.converter.parse(false, content));
                                    }
                                } catch (ResponseException e) {
                                    pages.backing.onError(e.getCode(), e.getMessage());
                                }
                                pages.backing.onFinish();
                            }
                        }
                    });
                }
                // Every response that decoded is logged with its URL, whatever its HTTP status.
                if (EventLogger.getLogger() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ConfigStrings.get(""), pages.url);
                    bundle.putString(ConfigStrings.get(""), ConfigStrings.get(""));
                    EventLogger.getLogger().log(67244149, bundle);
                }
            }
        });
        // The call is recorded after it is queued; a URL that parses with no path is not recorded.
        initCalls();
        Uri uri = Uri.parse(pages.url);
        if (uri.getPath() != null)
            calls.put(uri.getPath(), new WeakReference<>(call));

    }

    @Override
    public RequestBuilder<RequestBody> getPages() {
        // Each call starts a fresh builder tied to this executor and makes it the one that execute
        // will read.
        return pages = new BaseView(this);
    }

    /**
     * Builder that fills the fields of ApiResponse. Each setter returns the builder for chaining,
     * and build hands back the task given to the constructor.
     */
    public static class BaseView extends ApiResponse<RequestBody> {

        public BaseView(RequestTask cache) {
            super(cache);
        }

        @Override
        public RequestTask build() {
            return cache;
        }

        @Override
        public RequestBuilder<RequestBody> method(int method) {
            setMethod(method);
            return this;
        }

        @Override
        public RequestBuilder<RequestBody> setConverter(Listener converter) {
            this.converter = converter;
            return this;
        }

        public BaseView setCallback(RequestCallback callback) {
            this.backing = callback;
            return this;
        }

        @Override
        public RequestBuilder<RequestBody> callback(RequestCallback callback) {
            setCallback(callback);
            return this;
        }

        public BaseView setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseView setMethod(int method) {
            this.method = method;
            return this;
        }

        @Override
        public RequestBuilder<RequestBody> url(String url) {
            setUrl(url);
            return this;
        }

        @Override
        public RequestBuilder<RequestBody> body(RequestBody body) {
            setBody(body);
            return this;
        }

        @Override
        public RequestBuilder<RequestBody> hook(Hook mod) {
            // Null hooks are ignored. The list is made on the first hook, so a request with no
            // hooks keeps modCount null and takes the interceptor's fast path.
            if (mod == null) return this;

            if (modCount == null) {
                modCount = new ArrayList<>();
            }
            modCount.add(mod);
            return this;
        }

        public BaseView setBody(RequestBody body) {
            this.body = body;
            return this;
        }
    }
}
