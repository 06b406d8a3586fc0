/*
 * A Gson TypeToken subclass that captures List<QuestionOptionBean>, so a JSON option list
 * deserializes with its element type.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.entity.QuestionOptionBean

class QuestionOptionListType internal constructor() : TypeToken<List<QuestionOptionBean>>() {
}
