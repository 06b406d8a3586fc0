/*
 * Checks that AESUtils.decode turns the stored text of question 1001 in the shipped bank back into
 * its plain HTML stem. The assertNotEquals first confirms that the stored value is not already
 * plain, so a decode that returned its input unchanged would fail.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils

import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.QuestionDatabaseDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AESUtilsTest {

    @Test
    fun decodeGivesBackTheStemOfTheShippedBank() {
        val database = DatabaseUtils.getInstance().getDatabase(RuntimeEnvironment.getApplication())
        val stored = QuestionDatabaseDao.getInstance().queryQuestion(database, 1001).question
        val stem = "<p>建设项目可行性研究应在下列哪个文件批准之后进行？</p>"

        assertNotEquals(stem, stored)
        assertEquals(stem, AESUtils.decode(stored))
    }
}
