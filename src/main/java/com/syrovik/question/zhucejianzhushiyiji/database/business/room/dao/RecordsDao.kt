/*
 * Room DAO for per-question answer records. Records are inserted and deleted as Completable. One
 * record is looked up by user and question as a Single, and lists are streamed as Flowable by
 * user, study type and chapter code.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface RecordsDao {

    @Insert
    fun generateQuestionRecord(record: Records): Completable

    @Delete
    fun removeRecord(record: Records): Completable

    /**
     * This query has no study_type filter. With no matching row, the Single fails with
     * EmptyResultSetException.
     */
    @Query("select * from Records where user_id = :userId and question_id = :questionId")
    fun getQuestionByUserIdAndQuestionId(userId: String, questionId: String): Single<Records>

    @Query("select * from Records where user_id = :userId and chapter_code = :chapterCode and study_type = :studyType")
    fun getQuestionListByItemCode(userId: String, studyType: Int, chapterCode: String): Flowable<MutableList<Records>>

    /**
     * Keeps only rows whose result is 0, sorted newest updateTime first. The Flowable re-emits the
     * whole list after any change to Records.
     */
    @Query("select * from Records where user_id = :userId and chapter_code = :chapterCode and study_type = :studyType and result = 0 order by updateTime desc")
    fun getErrorQuestionList(userId: String, studyType: Int, chapterCode: String): Flowable<MutableList<Records>>
}
