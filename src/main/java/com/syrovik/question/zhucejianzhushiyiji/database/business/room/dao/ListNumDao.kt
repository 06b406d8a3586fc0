/*
 * Room DAO for the ListNum counters (answered, error, note and collect counts), addressed by user,
 * type code and study mode. Callers read rows, insert one with addListNum, and then shift single
 * counters with update queries. Those queries change the value in SQL, so no read-modify-write is
 * needed in Kotlin. One set of decrements matches rows by type_code and study_mode, the other by
 * the row's id.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface ListNumDao {
    /**
     * The Flowable re-emits the whole list each time the ListNum table changes, so observers see
     * counter updates without querying again.
     */
    @Query("select * from ListNum where user_id = :userId and study_mode = :studyMode")
    fun getListNum(studyMode: Int, userId: String): Flowable<MutableList<ListNum>>

    /**
     * The chapterCode argument is matched against the type_code column. With no matching row, the
     * Single errors with EmptyResultSetException instead of emitting.
     */
    @Query("select * from ListNum where user_id = :userId and type_code = :chapterCode and study_mode = :studyMode")
    fun getListNumByChapterCode(
        chapterCode: String,
        studyMode: Int,
        userId: String
    ): Single<ListNum>

    /**
     * @return listId
     */
    @Insert
    fun addListNum(listNum: ListNum): Single<Long>

    @Update
    fun updateListNum(listNum: ListNum): Completable

    /**
     * This is the only increment in this DAO: collectNum goes up by 1 on every row matching user,
     * type code and mode. If no row matches, the Completable still completes and nothing changes.
     */
    @Query("update ListNum set collectNum = collectNum + 1 where user_id = :userId and type_code = :typeCode and study_mode = :studyMode")
    fun updateCollectionCountByAddQuestionParent(
        typeCode: String,
        studyMode: Int,
        userId: String
    ): Completable

    /**
     * Subtracts 1 with no lower bound in SQL, so a readyNum of 0 becomes -1.
     */
    @Query("update ListNum set readyNum = readyNum - 1 where user_id = :userId and type_code = :typeCode and study_mode = :studyMode")
    fun updateReadyCountByDeleteQuestion(
        typeCode: String,
        studyMode: Int,
        userId: String
    ): Completable

    @Query("update ListNum set errorNum = errorNum - 1 where user_id = :userId and type_code = :typeCode and study_mode = :studyMode")
    fun updateMistakeCountByDeleteQuestionParent(
        typeCode: String,
        studyMode: Int,
        userId: String
    ): Completable

    @Query("update ListNum set noteNum = noteNum - 1 where user_id = :userId and type_code = :typeCode and study_mode = :studyMode")
    fun updateNoteCountByDeleteQuestionParent(
        typeCode: String,
        studyMode: Int,
        userId: String
    ): Completable

    @Query("update ListNum set collectNum = collectNum - 1 where user_id = :userId and type_code = :typeCode and study_mode = :studyMode")
    fun updateCollectionCountByDeleteQuestionParent(
        typeCode: String,
        studyMode: Int,
        userId: String
    ): Completable

    /**
     * The id-keyed variants match one row by its primary key plus user, so only that row's counter
     * changes, whatever its type code or mode.
     */
    @Query("update ListNum set errorNum = errorNum - 1 where user_id = :userId and id = :listNumId")
    fun updateMistakeCountByDeleteQuestion(
        listNumId: String,
        userId: String
    ): Completable

    @Query("update ListNum set noteNum = noteNum - 1 where user_id = :userId and id = :listNumId")
    fun updateNoteCountByDeleteQuestion(listNumId: String, userId: String): Completable

    @Query("update ListNum set collectNum = collectNum - 1 where user_id = :userId and id = :listNumId")
    fun updateCollectionCountByDeleteQuestion(
        listNumId: String,
        userId: String
    ): Completable
}
