/*
 * Holds the question database's table name as a compile-time constant, usable in annotations and
 * query strings.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

/**
 * 题库数据库表名
 */
object DatabaseConfig {
    const val ListTableName = "list"
}
