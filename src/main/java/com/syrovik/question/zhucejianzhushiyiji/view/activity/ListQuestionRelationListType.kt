/*
 * A Gson TypeToken subclass for List<ListQuestionRelation>, so Gson can turn a JSON array into a
 * list of these Room entities.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListQuestionRelation

class ListQuestionRelationListType : TypeToken<List<ListQuestionRelation>>() {

}
