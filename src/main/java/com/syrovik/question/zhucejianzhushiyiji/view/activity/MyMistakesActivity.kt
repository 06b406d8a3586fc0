/*
 * Fills in MyRecordListActivity for wrongly answered questions. The list comes from the records
 * DAO, filtered by user, current study mode and chapter, and each opened question carries the
 * answer stored with its record.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode

import io.reactivex.rxjava3.core.Completable

/**
 * 我的错题：本章节答错的题目
 * 点击题目单题查看（带上当时的答案），编辑后勾选删除
 */
class MyMistakesActivity : MyRecordListActivity<Records>() {

    override val recordName = "错题"

    override fun getRecordList(userId: String, chapterCode: String) =
        BusinessDatabase.getInstance(this).recordsDao.getErrorQuestionList(userId, generateStudyMode(), chapterCode)

    override fun getQuestionId(record: Records): Long = record.questionId

    /**
     * A record without a stored answer passes an empty string, the same as the base class default.
     */
    override fun getUserAnswer(record: Records) = record.userAnswer ?: ""

    /**
     * 删除错题记录，本章节和上级章节的错题数减一
     */
    override fun removeRecord(record: Records, userId: String): Completable {
        val listNumDao = BusinessDatabase.getInstance(this).listNumDao
        // The removal, this entry's mistake count and then the parent's count run strictly one
        // after another; if one step fails, the later ones never run.
        return BusinessDatabase.getInstance(this).recordsDao.removeRecord(record)
            .andThen(listNumDao.updateMistakeCountByDeleteQuestion(listNumId.toString(), userId))
            .andThen(listNumDao.updateMistakeCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))
    }
}
