package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean

class AnswerQuestionActivityInitRelationDataOnSuccessAnswerQuestionRecordsClosure3x1 : TypeToken<List<AnswerQuestionRecordBean>>() {

}
