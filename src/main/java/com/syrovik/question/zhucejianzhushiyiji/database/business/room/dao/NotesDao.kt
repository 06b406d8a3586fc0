/*
 * Room DAO for per-question notes. Notes are read by user and question or by user and chapter
 * code, and changed by insert, content update or delete.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

@Dao
interface NotesDao {

    /**
     * For a single-row Flowable, Room emits nothing while no row matches, and emits again after
     * later changes to the table.
     */
    @Query("select * from Notes where user_id = :userId and question_id = :questionId")
    fun getNotes(questionId: String, userId: String): Flowable<Notes>

    @Query("select * from Notes where user_id = :userId and chapter_code = :chapterCode")
    fun getNotesList(userId: String, chapterCode: String): Flowable<MutableList<Notes>>

    @Insert
    fun addNote(note: Notes): Completable

    /**
     * Changes only content, matched by note id alone. An id with no row still completes, with
     * nothing changed.
     */
    @Query("update Notes set content = :noteContent where id = :noteId")
    fun updateNote(noteId: String, noteContent: String): Completable

    @Delete
    fun removeNote(note: Notes): Completable
}
