package com.syrovik.question.zhucejianzhushiyiji.network;

import java.util.Map;

/**
 * 网络请求配置信息
 */
public interface INetworkRequestInfo {

    /**
     * 服务器地址，以"/"结尾
     */
    String getBaseUrl();

    /**
     * 版本号
     */
    String getVersion();

    /**
     * 请求头，每次请求时读取
     */
    Map<String, String> getRequestHeaderMap();
}
