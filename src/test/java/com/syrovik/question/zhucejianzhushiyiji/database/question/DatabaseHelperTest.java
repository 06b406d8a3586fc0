/*
 * Checks that initDataBase leaves an existing question bank file as it is instead of copying the
 * bundled bank over it. The test writes known bytes to the bank path first, then compares the
 * file's contents after the call.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void initDataBaseKeepsAnExistingBank() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File bank = new File(DatabaseHelper.getDatabaseDir(app), DatabaseHelper.DATABASE_NAME);
        // Any readable content will do; only its survival is checked.
        Files.write(bank.toPath(), "downloaded update".getBytes(StandardCharsets.UTF_8));

        DatabaseHelper.initDataBase(app);

        assertEquals("downloaded update", new String(Files.readAllBytes(bank.toPath()), StandardCharsets.UTF_8));
    }
}
