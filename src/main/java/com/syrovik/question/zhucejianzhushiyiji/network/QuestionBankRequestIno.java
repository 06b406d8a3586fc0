/*
 * Supplies the request configuration: the base URL from a string resource, a fixed version label,
 * and headers carrying the saved login token.
 */
package com.syrovik.question.zhucejianzhushiyiji.network;

import com.syrovik.question.zhucejianzhushiyiji.QuestionBankApplication;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 题库网络请求配置信息
 */
public class QuestionBankRequestIno implements INetworkRequestInfo {

    @Override
    public String getBaseUrl() {
        return QuestionBankApplication.Companion.getGlobalContext().getString(R.string.server_address);
    }

    @Override
    public String getVersion() {
        return "wyjzcjzs_v1.0.0";
    }

    @Override
    public Map<String, String> getRequestHeaderMap() {
        // Builds a fresh map on each call. The interceptor calls this per request, so the token is
        // reread every time and is empty when none is saved.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", PreferenceUtils.getInstance().getLoginToken());
        return headerMap;
    }
}
