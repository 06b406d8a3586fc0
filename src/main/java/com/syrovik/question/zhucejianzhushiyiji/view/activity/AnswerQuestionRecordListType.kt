/*
 * Wraps the generic type List<AnswerQuestionRecordBean> in a Gson TypeToken subclass, so Gson can
 * turn a JSON array into that list.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean

class AnswerQuestionRecordListType : TypeToken<List<AnswerQuestionRecordBean>>() {

}
