/*
 * Fills in MyRecordListActivity for collected questions: it lists the user's collections in a
 * chapter and maps each one to its question id. Deleting one removes the row and then updates the
 * stored collection counts.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode

import io.reactivex.rxjava3.core.Completable

/**
 * 我的收藏：本章节收藏的题目
 * 点击题目单题查看，编辑后勾选删除
 */
class MyCollectionActivity : MyRecordListActivity<Collection>() {

    override val recordName = "收藏"

    override fun getRecordList(userId: String, chapterCode: String) =
        BusinessDatabase.getInstance(this).collectionDao.getCollectionList(userId, chapterCode)

    override fun getQuestionId(record: Collection): Long = record.questionId

    /**
     * 删除收藏，本章节和上级章节的收藏数减一
     */
    override fun removeRecord(record: Collection, userId: String): Completable {
        val listNumDao = BusinessDatabase.getInstance(this).listNumDao
        // andThen runs the steps in order: the row removal, then this list entry's count keyed by
        // listNumId as a string, then the parent chapter's count for the current study mode; an
        // error stops the remaining steps.
        return BusinessDatabase.getInstance(this).collectionDao.removeCollection(record)
            .andThen(listNumDao.updateCollectionCountByDeleteQuestion(listNumId.toString(), userId))
            .andThen(listNumDao.updateCollectionCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))
    }
}
