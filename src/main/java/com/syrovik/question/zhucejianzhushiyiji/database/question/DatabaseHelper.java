/*
 * Puts the bundled question database file into the app's databases directory before anything opens
 * it. initDataBase creates the directory if it is missing and returns early when the file is
 * already there. Otherwise it streams the asset of the same name into place. DatabaseUtils opens
 * the same path read-only, so this copy has to run before the first getDatabase call.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question;

import android.content.Context;

import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 题库数据库初始化：首次启动时把assets中的题库复制到databases目录
 */
public class DatabaseHelper {

    /**
     * 题库文件名（assets中与databases目录下同名）
     */
    public static final String DATABASE_NAME = "wyjzcjzs.db";

    /**
     * 题库所在目录 /data/data/包名/databases/
     */
    public static String getDatabaseDir(Context context) {
        // Built from the parent of the files directory: a files dir of /data/data/pkg/files gives
        // /data/data/pkg/databases/, and the trailing slash lets callers append the file name
        // directly.
        return context.getFilesDir().getParentFile().getPath() + "/databases/";
    }

    /**
     * 题库不存在时从assets复制；已存在（包括下载更新的题库）则保留
     */
    public static void initDataBase(Context context) {
        File dir = new File(getDatabaseDir(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dbFile = new File(dir, DATABASE_NAME);
        // Any existing file is kept untouched, so a database placed here by other means is never
        // overwritten by the asset.
        if (dbFile.exists()) {
            return;
        }
        try (InputStream inputStream = context.getAssets().open(DATABASE_NAME);
             OutputStream outputStream = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, so the loop stops there after writing exactly the
            // bytes read in each pass.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            LogUtils.logInfo("题库复制失败：" + e.getMessage());
            // The partly written file is deleted so that the next call copies again instead of
            // returning early because the file exists.
            dbFile.delete();
        }
    }
}
