/*
 * Maps any Throwable from a request into a ResponseException holding a numeric code and a display
 * message. HTTP errors keep their status code and prefer the server's message field. Other
 * failures get one of the fixed codes 1000 to 1003.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 网络请求异常处理
 */
public class HandleHttpException {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;
    /**
     * 连接超时
     */
    public static final int TIMEOUT_ERROR = 1003;

    /**
     * Order matters: SocketTimeoutException, ConnectException and UnknownHostException are all
     * IOExceptions. They must be tested before the generic IOException branch, or they would get
     * its general network message.
     */
    public static ResponseException handleException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new ResponseException(httpException.code(), readErrorMessage(httpException));
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponseException(PARSE_ERROR, "数据解析错误");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseException(TIMEOUT_ERROR, "网络连接超时，请稍后重试");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseException(NETWORK_ERROR, "网络连接失败，请检查网络");
        } else if (e instanceof IOException) {
            return new ResponseException(NETWORK_ERROR, "网络错误，请稍后重试");
        }
        return new ResponseException(UNKNOWN, "未知错误");
    }

    /**
     * 读取错误响应体中的message
     */
    private static String readErrorMessage(HttpException httpException) {
        String msg = null;
        try {
            ResponseBody errorBody = httpException.response() == null ? null : httpException.response().errorBody();
            if (errorBody != null) {
                // optString with a null fallback yields null when the key is absent. The error
                // body can be read only once, and any read or JSON failure leaves msg null.
                msg = new JSONObject(errorBody.string()).optString("message", null);
            }
        } catch (IOException | JSONException ignored) {
        }
        // Example: a 502 whose body is empty or not JSON gets the fallback text ending in (502).
        return msg == null || msg.isEmpty() ? "服务器错误(" + httpException.code() + ")" : msg;
    }

    public static class ResponseException extends Exception {

        public int code;

        public String msg;

        /**
         * super receives the raw msg, so getMessage() can be null even though the msg field never
         * is.
         */
        public ResponseException(int code, String msg) {
            super(msg);
            this.code = code;
            this.msg = msg == null ? "未知错误" : msg;
        }
    }
}
