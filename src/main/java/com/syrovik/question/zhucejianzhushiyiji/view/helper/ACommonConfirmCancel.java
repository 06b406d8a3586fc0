/*
 * Callback with empty confirm and cancel hooks, so subclasses override only the one they need.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.helper;

public abstract class ACommonConfirmCancel {
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
