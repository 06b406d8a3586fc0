/*
 * Adapts RxJava's Observer to two callbacks. A normal value goes to onSuccess. A BaseBean whose
 * success flag is false, and any stream error, go to onFail as a ResponseException.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.base;

import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean;
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 网络请求（及本地数据库结果）的观察者基类
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Only BaseBean values are checked; other types such as ResponseBody reach onSuccess
        // unchecked. A failed bean reports the server's own code and message.
        if (t instanceof BaseBean && !((BaseBean<?>) t).getSuccess()) {
            BaseBean<?> bean = (BaseBean<?>) t;
            onFail(new HandleHttpException.ResponseException(bean.getCode(), bean.getMessage()));
            return;
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Translates transport and parsing errors into numeric codes, so subclasses handle one
        // exception type.
        onFail(HandleHttpException.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(HandleHttpException.ResponseException e);
}
