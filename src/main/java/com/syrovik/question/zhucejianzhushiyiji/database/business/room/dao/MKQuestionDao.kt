/*
 * Room DAO for MKQuestion practice-history rows, each with a user, type code, mode, question_sort
 * and completed flag. Single reads return one row. Flowable reads return lists that re-emit
 * whenever the table changes. addPractiseHistory returns the new row id, and updatePractiseHistory
 * and removeMKQuestion find their row by that primary key.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface MKQuestionDao {

    @Query(
        "select * from MKQuestion where user_id = :userId and type_code = :typeCode and completed = :completed"
    )
    fun getPractiseHistoryList(
        userId: String,
        typeCode: String,
        completed: Int
    ): Flowable<MutableList<MKQuestion>>

    /**
     * mode：模式
     */
    @Query(
        "select * from MKQuestion where mode = :mode and user_id = :userId and type_code = :chapterCode order by question_sort asc limit 1"
    )
    /**
     * Returns the row with the lowest question_sort for the given mode, user and type code. With
     * no match, the Single fails with EmptyResultSetException.
     */
    fun getPractiseHistory(
        mode: Int,
        userId: String,
        chapterCode: String
    ): Single<MKQuestion>

    @Query(
        "select * from MKQuestion where id = :id"
    )
    /**
     * Looks up by primary key alone, with no check on user.
     */
    fun getMkQuestionPractiseHistory(
        id: Int
    ): Single<MKQuestion>

    @Query(
        "select * from MKQuestion where mode = :mode and user_id = :userId and type_code = :chapterCode and completed = 1 order by question_sort asc limit 1"
    )
    /**
     * Filters on completed = 1 and keeps only the lowest question_sort. The list form below
     * returns every such row in the same order.
     */
    fun getUncompletedPractiseHistory(
        mode: Int,
        chapterCode: String,
        userId: String
    ): Single<MKQuestion>

    @Query(
        "select * from MKQuestion where mode = :mode and user_id = :userId and type_code = :chapterCode and completed = 1 order by question_sort asc"
    )
    fun getUncompletedPractiseHistoryList(
        mode: Int,
        chapterCode: String,
        userId: String
    ): Flowable<MutableList<MKQuestion>>

    @Query(
        "select * from MKQuestion where user_id = :userId and type_code = :chapterCode and completed = 1 order by question_sort asc"
    )
    /**
     * Like the list above but with no mode filter, so rows of every mode for that user and type
     * code come back, ordered by question_sort.
     */
    fun getPractiseCompleteHistoryList(
        userId: String,
        chapterCode: String
    ): Flowable<MutableList<MKQuestion>>

    /**
     * @return id
     */
    @Insert
    fun addPractiseHistory(historyRecord: MKQuestion): Single<Long>

    @Update
    fun updatePractiseHistory(historyRecord: MKQuestion): Completable

    @Delete
    fun removeMKQuestion(mkQuestion: MKQuestion): Completable
}
