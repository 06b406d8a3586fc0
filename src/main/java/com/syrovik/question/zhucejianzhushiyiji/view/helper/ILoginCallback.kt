/*
 * Lets a caller receive the UserBean after a successful login.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.helper

import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean

interface ILoginCallback {
    fun onLoginSuccess(user: UserBean)
}
