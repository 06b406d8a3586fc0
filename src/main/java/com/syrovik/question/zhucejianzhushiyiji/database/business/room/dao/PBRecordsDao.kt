/*
 * Room DAO whose only operation inserts one PBRecords row and reports success or failure through
 * an RxJava Completable.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao

import androidx.room.Dao
import androidx.room.Insert
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.PBRecords
import io.reactivex.rxjava3.core.Completable

@Dao
interface PBRecordsDao {

    @Insert
    fun generateGlobalQuestionRecord(globalRecord: PBRecords): Completable
}
