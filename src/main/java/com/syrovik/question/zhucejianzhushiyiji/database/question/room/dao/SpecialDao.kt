/*
 * Room DAO interface that declares no query methods.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao

import androidx.room.Dao

@Dao
interface SpecialDao {
}
