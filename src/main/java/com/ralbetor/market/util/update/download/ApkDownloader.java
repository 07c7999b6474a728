/*
 * Downloads an APK over HTTP GET into the app's cache directory and reports progress to a
 * caller-supplied Handler. Message codes sent by download: -404 when the server answers 404
 * (before any file is created), 1 with a 0–100 percentage in arg1 after each chunk, 2 when the
 * stream ends, and -1 on any exception. Byte counts are also published into the static
 * DownloadState fields, so other components can read them while the download runs.
 */
package com.ralbetor.market.util.update.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralbetor.market.R;
import com.ralbetor.market.util.update.state.DownloadState;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    private static String savePath = "";

    public static void download(Context context, String apkUrl, Handler progressHandler) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(apkUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            int statusCode = conn.getResponseCode();
            // A 404 returns before the stream or file is opened; other non-2xx codes go on to
            // getInputStream, whose exception ends up as the -1 message.
            if (statusCode == 404) {
                sendProgress(-404, 0, progressHandler);
                return;
            }
            float totalSize = conn.getContentLength();
            DownloadState.totalSize = totalSize;
            is = conn.getInputStream();
            if (is != null) {
                // The app's own cache, which other apps can't write, until the installer reads it.
                File apkFile = new File(
                        context.getCacheDir(),
                        context.getResources().getString(R.string.app_name_address) + ".apk");
                fos = new FileOutputStream(apkFile);
                // Below Android 7 the installer opens the file by its path.
                apkFile.setReadable(true, false);
                byte[] buf = new byte[1024];
                float downloadedSize = 0.0F;
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    downloadedSize += len;
                    DownloadState.downloadedSize = downloadedSize;
                    // Percentage is truncated toward zero, e.g. 512 of 2048 bytes gives 25, and
                    // 2047 of 2048 gives 99; 100 appears only once every byte is in.
                    int progress = totalSize > 0 ? (int) (downloadedSize * 100.0F / totalSize) : 0;
                    sendProgress(1, progress, progressHandler);
                }
            }
            // The completion code 2 is posted before the stream is flushed and closed, so the
            // handler may run before the file is fully written.
            sendProgress(2, 0, progressHandler);
            fos.flush();
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendProgress(-1, 0, progressHandler);
        } finally {
            // On the normal path fos was already closed above; closing a FileOutputStream again
            // has no effect, so this only matters after an exception.
            closeQuietly(fos);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Swallows IOException from close so cleanup of one stream cannot stop the other from closing
     * or the connection from being released.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }



    /**
     * The message is handled on the handler's own Looper thread; handler must not be null or the
     * download ends in the -1 branch.
     */
    private static void sendProgress(int what, int progress, Handler handler) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }
}
