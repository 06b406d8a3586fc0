/*
 * Holds a question bank's app code and update time as plain strings; the code can be set but has
 * no getter here.
 */
package com.syrovik.question.fangdichanjjr.entity;

/**
 * 题库版本信息（app表）
 */
public class AppBean {

    private String appCode;

    private String updateTime;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
