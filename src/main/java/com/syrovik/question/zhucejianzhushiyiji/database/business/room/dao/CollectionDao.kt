/*
 * Room DAO for a user's collected questions, returned as RxJava types so callers choose the
 * scheduler. Insert and delete give a Completable. getCollection finds one row by user and
 * question, and getCollectionList streams a user's rows for one chapter code.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface CollectionDao {

    @Insert
    fun addCollection(collection: Collection): Completable

    @Delete
    fun removeCollection(collection: Collection): Completable

    /**
     * When no row matches, the Single fails with Room's EmptyResultSetException rather than
     * emitting null.
     */
    @Query("select * from Collection where user_id = :userId and question_id = :questionId")
    fun getCollection(questionId: String, userId: String): Single<Collection>

    @Query("select * from Collection where user_id = :userId and chapter_code = :chapterCode")
    fun getCollectionList(userId: String, chapterCode: String): Flowable<MutableList<Collection>>
}
