/*
 * Holds one process-wide instance created by init, and each later init replaces it. getInstance
 * returns null until init has run. Everything else, including its own lazily built Retrofit, comes
 * from the base class.
 */
package com.syrovik.question.zhucejianzhushiyiji.network;

/**
 * 网络请求工具：公共接口（公共数据、轮播图）及本地数据库结果的线程切换
 */
public class CommonNetworkRequestUtils extends BaseNetworkRequestUtils {

    private static volatile CommonNetworkRequestUtils instance;

    private CommonNetworkRequestUtils(INetworkRequestInfo networkRequestInfo) {
        super(networkRequestInfo);
    }

    public static void init(INetworkRequestInfo networkRequestInfo) {
        instance = new CommonNetworkRequestUtils(networkRequestInfo);
    }

    public static CommonNetworkRequestUtils getInstance() {
        return instance;
    }
}
