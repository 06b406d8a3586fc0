package com.syrovik.question.zhucejianzhushiyiji.view.helper;

public abstract class ACommonConfirmMode {
    public void onConfirm() {
    }

    public void onCancel() {
    }
}
