/*
 * Extracts every entry of a zip file under an output directory, then sends an empty message with
 * what 3 to the given handler. Each file is first written to a sibling ".part" file and renamed
 * onto the target only once fully copied, so a copy that fails midway leaves any existing file of
 * that name untouched.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到目录（每个文件完整解出后才覆盖同名文件），完成后给 handler 发 what=3
 */
public class ZipUtils {

    public static void UnZipFolder(String zipPath, String outDir, Handler handler) throws IOException {
        File folder = new File(outDir);
        // The trailing separator makes the prefix check below reject a sibling such as "outDir2",
        // whose path merely starts with "outDir".
        String folderPath = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                // An entry whose canonical path leaves the output directory, for example a name
                // containing "../", stops the whole extraction.
                if (!file.getCanonicalPath().startsWith(folderPath)) {
                    throw new IOException("zip 条目不在解压目录内：" + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                File part = new File(file.getPath() + ".part");
                try (OutputStream out = new FileOutputStream(part)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("无法替换：" + file);
                }
            }
        }
        // Reached only when the loop ends normally; any thrown IOException means the handler gets
        // no message.
        handler.sendEmptyMessage(3);
    }
}
