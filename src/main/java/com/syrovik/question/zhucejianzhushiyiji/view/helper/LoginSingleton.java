/*
 * Keeps one process-wide list of login listeners. Callers register with setLoginCallback,
 * loginSuccess notifies every registered listener in registration order, and destroy unregisters
 * one. Login state itself is read from PreferenceUtils rather than held here.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.helper;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginSingleton {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoginSingleton instance;
    private final List<ILoginCallback> callbacks;

    private LoginSingleton() {
        callbacks = new ArrayList<>();
    }

    public static LoginSingleton getInstance() {
        if (instance == null) {
            synchronized (LoginSingleton.class) {
                if (instance == null) {
                    instance = new LoginSingleton();
                }
            }
        }
        return instance;
    }

    public void setLoginCallback(ILoginCallback callback) {
        // Null and already-registered callbacks are ignored, so each listener is notified at most
        // once per loginSuccess call.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void loginSuccess(UserBean bean) {
        if (callbacks.size() != 0) {
            for (ILoginCallback callback : callbacks) {
                callback.onLoginSuccess(bean);
            }
        }
    }

    public boolean isLogin(){
        return PreferenceUtils.getInstance().isLogin();
    }

    public void destroy(ILoginCallback callback) {
        // Removing a callback that was never registered leaves the list unchanged.
        callbacks.remove(callback);
    }


    public void skipToLoginPage(ILoginCallback callback){
        Context context = null;
        if(callback instanceof Activity){
            context = (Activity)callback;
        }else if(callback instanceof Fragment){
            // requireContext throws if the fragment is not attached to a host.
            context = ((Fragment)callback).requireContext();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
    }

}
