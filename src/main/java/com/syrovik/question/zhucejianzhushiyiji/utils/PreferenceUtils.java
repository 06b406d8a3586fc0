/*
 * Stores user, login, VIP, subject and course state in one private SharedPreferences file. Access
 * goes through a lazily created singleton with a getter and setter per key. Every call looks the
 * preferences up from the application's global context, so the application must be set up before
 * any use. Setters use apply, which updates the in-memory values at once and writes to disk in the
 * background, so a get right after a set sees the new value. The login token stored here is what
 * the network layer sends as its token header.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovik.question.zhucejianzhushiyiji.QuestionBankApplication;

/**
 * SharedPreferences存储工具
 */
public class PreferenceUtils {

    /**
     * A renamed file or key starts from its default. Values saved under the old name are no longer
     * read.
     */
    private static final String PREFERENCE_NAME = "wyjzcjzs_preference";

    private static final String KEY_FIRST_START_APP = "firstStartApp";
    private static final String KEY_FIRST_LOGIN = "firstLogin";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_VIP = "vip";
    private static final String KEY_VIP_DUE_DATE_STR = "vipDueDateStr";
    private static final String KEY_VIP_ID = "vipId";
    private static final String KEY_LOGIN_USER_ID = "loginUserId";
    private static final String KEY_VISITOR_USER_ID = "visitorUserId";
    private static final String KEY_VISITOR_LOGIN = "visitorLogin";
    private static final String KEY_LOGIN_TOKEN = "loginToken";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_LOGIN_FLOW = "loginFlow";
    private static final String KEY_CACHE_KE_MU_CODE = "cacheKeMuCode";
    private static final String KEY_DEFAULT_TYPE_CODE = "defaultTypeCode";
    private static final String KEY_DEFAULT_TYPE_NAME = "defaultTypeName";
    private static final String KEY_DEFAULT_FIRST_TYPE_CODE = "defaultFirstTypeCode";
    private static final String KEY_TYPE_ID = "typeId";
    private static final String KEY_DEFAULT_TYPE_ID = "defaultTypeId";
    private static final String KEY_CHAPTER_TIME = "chapterTime";
    private static final String KEY_EXEC_TIME = "execTime";
    private static final String KEY_COURSE_DETAIL = "courseDetail";
    private static final String KEY_VIDEO_CODE = "videoCode";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PreferenceUtils instance;

    private PreferenceUtils() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check stops two
     * threads that both passed the first check from each creating one.
     */
    public static PreferenceUtils getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtils.class) {
                if (instance == null) {
                    instance = new PreferenceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call. The platform caches SharedPreferences per name, so the file is not
     * reloaded each time.
     */
    private SharedPreferences getPreferences() {
        return QuestionBankApplication.Companion.getGlobalContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前用户id：已登录取登录用户id，否则取游客id
     */
    public String getUserId() {
        // Depends on the login flag being kept in step with the stored ids. With login false, the
        // visitor id is returned even if a login id is saved, and both ids default to empty.
        return isLogin() ? getLoginUserId() : getVisitorUserId();
    }

    /**
     * 是否首次启动APP
     */
    public boolean isFirstStartApp() {
        // Defaults to true, so a fresh install counts as a first start until this is set to false.
        return getPreferences().getBoolean(KEY_FIRST_START_APP, true);
    }

    public void setFirstStartApp(boolean firstStartApp) {
        getPreferences().edit().putBoolean(KEY_FIRST_START_APP, firstStartApp).apply();
    }

    /**
     * 是否首次登录
     */
    public boolean isFirstLogin() {
        return getPreferences().getBoolean(KEY_FIRST_LOGIN, true);
    }

    public void setFirstLogin(boolean firstLogin) {
        getPreferences().edit().putBoolean(KEY_FIRST_LOGIN, firstLogin).apply();
    }

    /**
     * 是否已登录（非游客）
     */
    public boolean isLogin() {
        // Defaults to false, so with nothing saved the user counts as a visitor.
        return getPreferences().getBoolean(KEY_LOGIN, false);
    }

    public void setLogin(boolean login) {
        // Flipping this changes which id getUserId returns, without touching either stored id.
        getPreferences().edit().putBoolean(KEY_LOGIN, login).apply();
    }

    /**
     * 是否VIP
     */
    public boolean isVip() {
        return getPreferences().getBoolean(KEY_VIP, false);
    }

    public void setVip(boolean vip) {
        getPreferences().edit().putBoolean(KEY_VIP, vip).apply();
    }

    /**
     * VIP到期日期
     */
    public String getVipDueDateStr() {
        return getPreferences().getString(KEY_VIP_DUE_DATE_STR, "");
    }

    public void setVipDueDateStr(String vipDueDateStr) {
        getPreferences().edit().putString(KEY_VIP_DUE_DATE_STR, vipDueDateStr).apply();
    }

    /**
     * 当前VIP套餐id
     */
    public String getVipId() {
        return getPreferences().getString(KEY_VIP_ID, "");
    }

    public void setVipId(String vipId) {
        getPreferences().edit().putString(KEY_VIP_ID, vipId).apply();
    }

    /**
     * 登录用户id
     */
    public String getLoginUserId() {
        return getPreferences().getString(KEY_LOGIN_USER_ID, "");
    }

    public void setLoginUserId(String loginUserId) {
        getPreferences().edit().putString(KEY_LOGIN_USER_ID, loginUserId).apply();
    }

    /**
     * 游客用户id
     */
    public String getVisitorUserId() {
        return getPreferences().getString(KEY_VISITOR_USER_ID, "");
    }

    public void setVisitorUserId(String visitorUserId) {
        getPreferences().edit().putString(KEY_VISITOR_USER_ID, visitorUserId).apply();
    }

    /**
     * 是否已游客登录
     */
    public void setVisitorLogin(boolean visitorLogin) {
        getPreferences().edit().putBoolean(KEY_VISITOR_LOGIN, visitorLogin).apply();
    }

    /**
     * 登录token（请求头）
     */
    public String getLoginToken() {
        // Empty by default, so the request header then carries an empty token.
        return getPreferences().getString(KEY_LOGIN_TOKEN, "");
    }

    public void setLoginToken(String loginToken) {
        getPreferences().edit().putString(KEY_LOGIN_TOKEN, loginToken).apply();
    }

    /**
     * 用户名（手机号）
     */
    public String getUserName() {
        return getPreferences().getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        getPreferences().edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * 登录来源
     */
    public String getLoginFlow() {
        return getPreferences().getString(KEY_LOGIN_FLOW, "");
    }

    public void setLoginFlow(String loginFlow) {
        getPreferences().edit().putString(KEY_LOGIN_FLOW, loginFlow).apply();
    }

    /**
     * 当前科目code
     */
    public String getCacheKeMuCode() {
        return getPreferences().getString(KEY_CACHE_KE_MU_CODE, "");
    }

    public void setCacheKeMuCode(String cacheKeMuCode) {
        getPreferences().edit().putString(KEY_CACHE_KE_MU_CODE, cacheKeMuCode).apply();
    }

    /**
     * 默认二级科目code
     */
    public String getDefaultTypeCode() {
        return getPreferences().getString(KEY_DEFAULT_TYPE_CODE, "");
    }

    public void setDefaultTypeCode(String defaultTypeCode) {
        getPreferences().edit().putString(KEY_DEFAULT_TYPE_CODE, defaultTypeCode).apply();
    }

    /**
     * 默认二级科目名称
     */
    public String getDefaultTypeName() {
        return getPreferences().getString(KEY_DEFAULT_TYPE_NAME, "");
    }

    public void setDefaultTypeName(String defaultTypeName) {
        getPreferences().edit().putString(KEY_DEFAULT_TYPE_NAME, defaultTypeName).apply();
    }

    /**
     * 默认一级科目code
     */
    public String getDefaultFirstTypeCode() {
        return getPreferences().getString(KEY_DEFAULT_FIRST_TYPE_CODE, "");
    }

    public void setDefaultFirstTypeCode(String defaultFirstTypeCode) {
        getPreferences().edit().putString(KEY_DEFAULT_FIRST_TYPE_CODE, defaultFirstTypeCode).apply();
    }

    /**
     * 当前专项类型id
     */
    public String getTypeId() {
        // Unlike the other strings, this defaults to null, so callers must handle null when no
        // type id was saved.
        return getPreferences().getString(KEY_TYPE_ID, null);
    }

    public void setTypeId(String typeId) {
        // Passing null to putString removes the key, so getTypeId returns null again.
        getPreferences().edit().putString(KEY_TYPE_ID, typeId).apply();
    }

    /**
     * 首页默认专项类型id
     */
    public String getDefaultTypeId() {
        return getPreferences().getString(KEY_DEFAULT_TYPE_ID, "");
    }

    public void setDefaultTypeId(String defaultTypeId) {
        getPreferences().edit().putString(KEY_DEFAULT_TYPE_ID, defaultTypeId).apply();
    }

    /**
     * 章节点击标记
     */
    public String getChapterTime() {
        // Defaults to the text 0 rather than empty. This value and execTime are stored as strings,
        // so any numeric use needs parsing by the caller.
        return getPreferences().getString(KEY_CHAPTER_TIME, "0");
    }

    public void setChapterTime(String chapterTime) {
        getPreferences().edit().putString(KEY_CHAPTER_TIME, chapterTime).apply();
    }

    /**
     * 题目生成执行标记
     */
    public String getExecTime() {
        return getPreferences().getString(KEY_EXEC_TIME, "0");
    }

    public void setExecTime(String execTime) {
        getPreferences().edit().putString(KEY_EXEC_TIME, execTime).apply();
    }

    /**
     * 课程详情json
     */
    public String getCourseDetail() {
        // Holds a JSON string as is; nothing here parses or validates it, and empty means nothing
        // was saved.
        return getPreferences().getString(KEY_COURSE_DETAIL, "");
    }

    public void setCourseDetail(String courseDetail) {
        getPreferences().edit().putString(KEY_COURSE_DETAIL, courseDetail).apply();
    }

    /**
     * 当前课程code
     */
    public String getVideoCode() {
        return getPreferences().getString(KEY_VIDEO_CODE, "");
    }

    public void setVideoCode(String videoCode) {
        getPreferences().edit().putString(KEY_VIDEO_CODE, videoCode).apply();
    }
}
