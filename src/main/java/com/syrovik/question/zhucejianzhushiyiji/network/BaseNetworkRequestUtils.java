/*
 * Shared base of the request singletons. It holds an INetworkRequestInfo and lazily builds one
 * Retrofit, whose OkHttp client stamps every request with that info's headers, then creates
 * service proxies from it. schedulersTransform runs an Observable's work on the IO scheduler,
 * delivers results on the main thread, and subscribes the given BaseObserver. Callers compose a
 * service call with it, and that starts the request.
 */
package com.syrovik.question.zhucejianzhushiyiji.network;

import android.app.Activity;

import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver;

import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具基类：Retrofit、请求头和线程切换
 */
public abstract class BaseNetworkRequestUtils {

    private final INetworkRequestInfo networkRequestInfo;

    /**
     * Built on the first getService call and reused afterwards. The base URL is read only at that
     * moment, so later changes to it are not picked up.
     */
    private Retrofit retrofit;

    protected BaseNetworkRequestUtils(INetworkRequestInfo networkRequestInfo) {
        this.networkRequestInfo = networkRequestInfo;
    }

    public INetworkRequestInfo getNetworkRequestInfo() {
        return networkRequestInfo;
    }

    /**
     * 关联页面（请求结果不依赖页面，直接返回自身以便链式调用）
     */
    public BaseNetworkRequestUtils relationActivity(Activity activity) {
        return this;
    }

    public <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * synchronized, so two threads asking at once cannot each build a client.
     */
    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The header map is fetched per request, not at build time, so a token
                        // saved after login is sent from the next request on. addHeader appends
                        // rather than replacing a same-named header already on the request.
                        Request.Builder builder = chain.request().newBuilder();
                        for (Map.Entry<String, String> header : networkRequestInfo.getRequestHeaderMap().entrySet()) {
                            builder.addHeader(header.getKey(), header.getValue());
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(networkRequestInfo.getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * 在子线程执行、主线程回调，并由此订阅传入的观察者
     */
    public <T> ObservableTransformer<T, T> schedulersTransform(BaseObserver<? super T> observer) {
        // Subscribes the observer as soon as the transformer is applied, then returns the same
        // scheduled Observable to the chain.
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(observer);
            return observable;
        };
    }
}
