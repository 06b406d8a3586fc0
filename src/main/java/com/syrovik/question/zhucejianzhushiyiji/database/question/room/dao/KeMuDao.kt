/*
 * Room DAO reading rows of the kemu table filtered by app code.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.KeMu

@Dao
interface KeMuDao {

    /**
     * SQLite reads limit 0,6 as offset zero and at most six rows; a null appCode never equals
     * app_code, so it returns an empty list.
     */
    @Query("select * from kemu where app_code = :appCode limit 0,6")
    fun getFirstCategoryKeMuByAppCode(appCode: String?): List<KeMu>
}
