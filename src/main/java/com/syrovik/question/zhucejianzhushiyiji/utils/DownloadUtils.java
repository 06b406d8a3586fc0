/*
 * Streams a URL to a file inside a directory it creates, and reports percent progress and
 * completion to a Handler. It blocks the calling thread, and Android refuses network access on the
 * main thread, so it must run elsewhere. Errors are thrown rather than sent as messages.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件：进度以 what=1（obj 为百分比）发给 handler，完成后发 what=2
 */
public class DownloadUtils {

    public void download(String url, String dir, String fileName, Handler handler) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("下载失败：" + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            File folder = new File(dir);
            folder.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is an integer percent: 5000 of 20000 bytes gives 25. A message goes
                    // out only when the value changes. An unknown length of -1 always reports 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        handler.sendMessage(Message.obtain(handler, 1, progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        // Sent only after the streams are closed and the connection released. Any exception skips
        // it.
        handler.sendEmptyMessage(2);
    }
}
