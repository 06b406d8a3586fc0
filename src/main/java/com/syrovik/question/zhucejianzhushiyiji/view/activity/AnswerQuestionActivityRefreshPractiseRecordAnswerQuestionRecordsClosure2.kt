package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean

class AnswerQuestionActivityRefreshPractiseRecordAnswerQuestionRecordsClosure2 : TypeToken<List<AnswerQuestionRecordBean>>() {

}
