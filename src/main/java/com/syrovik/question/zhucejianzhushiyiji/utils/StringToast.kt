package com.syrovik.question.zhucejianzhushiyiji.utils

/**
 * "xxx".toast()：与 ToastUtils.kt 的 toast(msg) 相同
 */
fun String.toast() {
    toast(this)
}
