/*
 * Keeps a single instance that init creates and any repeated init overwrites. getInstance returns
 * null before init. Service creation, headers and thread switching all come from the base class.
 */
package com.syrovik.question.zhucejianzhushiyiji.network;

/**
 * 网络请求工具：用户相关接口（登录、订单、支付、课程等）
 */
public class NetworkRequestUtils extends BaseNetworkRequestUtils {

    private static volatile NetworkRequestUtils instance;

    private NetworkRequestUtils(INetworkRequestInfo networkRequestInfo) {
        super(networkRequestInfo);
    }

    public static void init(INetworkRequestInfo networkRequestInfo) {
        instance = new NetworkRequestUtils(networkRequestInfo);
    }

    public static NetworkRequestUtils getInstance() {
        return instance;
    }
}
