/*
 * Downloads one file over OkHttp on the calling thread, resuming a partial cache file with an HTTP
 * Range request and renaming it to its final name when its size matches the expected total. Every
 * outcome is posted to the listener on the main thread through a Handler, so listeners never run
 * on the download thread. Calls are stored by flag so cancel can abort a transfer from another
 * thread.
 */
package com.priravio.xunji.download;

import android.os.Handler;
import android.os.Looper;

import com.priravio.xunji.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    private Map<String, Call> calls = new HashMap<String, Call>();
    /**
     * Main-looper handler, so every notify method runs its listener call on the UI thread in
     * posting order.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void download(final DownloadInfo info, final DownloadListener listener) {
        String path = info.getPath();
        String name = info.getName();
        String url = info.getUrl();
        final String flag = info.getFlag();

        try {
            OkHttpClient client = new OkHttpClient();
            File mediafile = new File(path + File.separator + name);
            // An already finished file is reported as fully done, with progress of its length out
            // of its length, without any network request.
            if (mediafile.exists()) {
                notifyProgress(listener, info, mediafile.length(), mediafile.length());
                notifyFinished(listener, info);
            } else {
                // Partial data lives in a file named by the decimal name.hashCode() in the same
                // folder; its length is the resume offset.
                File cacheFileHead = new File(path + File.separator + name.hashCode());
                File parentCacheFile = new File(path);
                if (!parentCacheFile.exists()) {
                    parentCacheFile.mkdirs();
                }

                if (!cacheFileHead.exists()) {
                    cacheFileHead.createNewFile();
                }

                long lastLength = cacheFileHead.length();

                Request request;
                final Request.Builder builder = new Request.Builder();
                builder.url(url);
                // Asks only for the bytes after what is cached; for example, 1000 cached bytes
                // sends bytes=1000-.
                builder.header("RANGE", "bytes=" + lastLength + "-");
                request = builder.build();
                Call call = client.newCall(request);
                calls.put(flag, call);
                Response response = call.execute();
                if (response == null) {
                    notifyError(listener, info, new DownloadError(2, "empty reponse"));
                } else if (response.isSuccessful() || response.isRedirect()) {
                    // A server that ignores the range answers 200 with the whole file, which is
                    // written from the start.
                    if (response.code() == 200) {
                        lastLength = 0;
                    }
                    long totalLength = response.body().contentLength();//网络返回流长度
                    RandomAccessFile fos = null;
                    try {
                        // The response length covers only the remainder. For example, 1000 cached
                        // bytes plus 3000 returned gives 4000 total. An unknown length of -1 is
                        // replaced by the written size once the body has been read.
                        totalLength = lastLength + totalLength;
                        notifyStart(listener, info);
                        byte[] buffer = new byte[2 * 1024];
                        int bytes;
                        InputStream in = new BufferedInputStream(response.body().byteStream());
                        // "rwd" makes each write reach storage synchronously, and seek(lastLength)
                        // continues after the cached bytes, or overwrites from 0 after a 200.
                        fos = new RandomAccessFile(path + File.separator + name.hashCode(), "rwd");
                        fos.seek(lastLength);
                        while ((bytes = in.read(buffer)) != -1) {//in 为服务器返回来的文件
                            fos.write(buffer, 0, bytes);
                            // The file length on disk is the current size; for example, 2000 of
                            // 4000 bytes stores progress 50.
                            float progress = cacheFileHead.length() * 1.0f / totalLength;
                            info.setCurtenProgress((int) (progress * 100));
                            notifyProgress(listener, info, cacheFileHead.length(), totalLength);//cacheFileHead为本地文件
                        }
                        if (response.body().contentLength() < 0) {
                            totalLength = cacheFileHead.length();
                        }

                        // A zero total means nothing was cached and nothing was received, so it is
                        // reported as error code 4 rather than finished.
                        if (totalLength == 0) {
                            notifyError(listener, info, new DownloadError(4, "file is incomplete"));
                            Logger.logError("sundu","缓存 失败  totallenght = 0");//缓存失败  lenght = 0
                        } else if (cacheFileHead.length() != 0 && cacheFileHead.length() == totalLength) {//完成
                            renameFile(cacheFileHead, name);
                            notifyFinished(listener, info);
                        } else {
                            Logger.logError("sundu","缓存 失败  locallenght = 0");
                            notifyError(listener, info, new DownloadError(4, "file is incomplete"));
                        }
                    } catch (Exception e) {
                        // Read or write failures, including the one raised when cancel aborts the
                        // call mid-body, are reported as paused, keeping the partial file for
                        // resume.
                        notifyPaused(listener, info);
                        Logger.logError("sundu","缓存 失败  Socket closed ");
                    } finally {
                        // The response, its stream and the file are closed however the transfer
                        // ended.
                        response.close();
                        if (fos != null) {
                            fos.close();
                        }
                    }

                } else {
                    response.close();
                    // Non-success replies report code 1 with the HTTP status message.
                    notifyError(listener, info, new DownloadError(1, response.message()));
                }
            }
        } catch (Exception e) {
            // Failures before the body is read, such as a call cancelled during execute, report
            // code 4.
            notifyError(listener, info, new DownloadError(4, "file is incomplete"));
            Logger.logError("sundu","缓存 失败  " + e.toString());
        }
    }

    private void notifyStart(final DownloadListener listener, final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(info);
                }
            }
        });
    }

    private void notifyProgress(final DownloadListener listener, final DownloadInfo info, final long current, final long total) {
        // Progress with a total of 0 is dropped, so listeners never see a zero denominator.
        if (total != 0){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(info, current, total);
                    }
                }
            });
        }
    }

    private void notifyFinished(final DownloadListener listener, final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(info);
                }
            }
        });
    }

    private void notifyError(final DownloadListener listener, final DownloadInfo info, final DownloadError e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(info, e);
                }
            }
        });
    }

    private void notifyPaused(final DownloadListener listener, final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPaused(info);
                }
            }
        });
    }

    private void notifyCancelled(final DownloadListener listener, final DownloadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancelled(info);
                }
            }
        });
    }

    /**
     * After a successful renameTo the old path no longer exists, so delete only acts when the
     * rename failed, removing the cache file.
     */
    private File renameFile(File tempfile, String name) {
        File file = new File(tempfile.getParent(), name);
        tempfile.renameTo(file);
        tempfile.delete();
        return file;
    }

    /**
     * onCancelled is posted even when no call is stored for the flag.
     */
    public void cancel(DownloadInfo info, DownloadListener listener) {
        if (calls != null) {
            if (calls.containsKey(info.getFlag())) {
                Call call = calls.get(info.getFlag());
                if (call != null) {
                    call.cancel();
                }
            }
        }
        notifyCancelled(listener, info);
    }

}
