package com.syrovik.question.zhucejianzhushiyiji.utils

/**
 * @Description 生成学习模式选择的值
 *
 */
fun generateStudyMode() = if (ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE == 3) 2 else ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE
