/*
 * Runs one DownloadTask per DownloadInfo on a fixed thread pool and tracks each queued or running
 * job by the info's flag, so a repeated start is refused. Pausing marks the job, cancels its HTTP
 * call and forgets the flag. The listener set here receives every task event.
 */
package com.priravio.xunji.download;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements IDownloadManager {

    public static DownloadManager instance;
    private ExecutorService executor;

    public DownloadListener listener;

    public DownloadManager(Context applicationContext) {

    }

    /**
     * Creates the shared instance on first use, locking on the class so concurrent first calls
     * build only one.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    class DownRunable implements Runnable {

        public DownloadInfo info;
        public DownloadTask task;
        /**
         * Checked only when the pool starts the job, so a pause while it is still queued skips the
         * download entirely; a pause mid-transfer relies on cancelling the call instead.
         */
        public boolean paused = false;

        public DownRunable(DownloadInfo info) {
            this.info = info;
            task = new DownloadTask();
        }

        public DownloadTask getTask(){
            return task;
        }

        @Override
        public void run() {
            if (!paused) {
                download(info);
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void download(DownloadInfo info) {
            task.download(info, listener);
        }

    }

    /**
     * Keyed by DownloadInfo.getFlag(). An entry stays until pauseDownload or removeTask removes
     * it, so a second start for the same flag reports onExists.
     */
    public HashMap<String, DownRunable> runnables = new HashMap<>();

    /**
     * Has no effect once a pool exists; startDownload needs this to have run, since executor stays
     * null until then.
     */
    public void createPool(int size) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(size);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload(DownloadInfo info) {
        // The lookup uses the flag alone, so two infos with the same flag count as one download;
        // the duplicate gets onExists synchronously on this thread.
        if(runnables.get(info.getFlag())!=null){
            if (listener != null) {
                listener.onExists(info);
            }
            return;
        }
        DownRunable runable = new DownRunable(info);
        executor.execute(runable);
        runnables.put(info.getFlag(), runable);
    }

    /**
     * Pausing yields onCancelled from DownloadTask.cancel, and if the body was being read, the
     * task's own catch also posts onPaused; the partial cache file is kept for a later range
     * resume.
     */
    public void pauseDownload(DownloadInfo info) {
        if (runnables == null || info == null) return;
        if (runnables.containsKey(info.getFlag())) {
            DownRunable runable = runnables.get(info.getFlag());
            if (runable != null) {
                runable.paused = true;
                DownloadTask task = runable.getTask();
                if (task != null) {
                    task.cancel(info,listener);
                }
                runnables.remove(info.getFlag());
            }
        }
    }

    public void removeTask(DownloadInfo info) {
        if (runnables != null && info != null) {
            if (runnables.containsKey(info.getFlag())) {
                runnables.remove(info.getFlag());
            }
        }
    }

    /**
     * The finished file is left alone when present; otherwise the cache file named by
     * name.hashCode() is deleted if it exists or created empty if not, so the next download asks
     * for bytes from 0. Exceptions are swallowed.
     */
    public void prepareFile(DownloadInfo info) {
        pauseDownload(info);
        if (info != null) {
                String path = info.getPath();
                String name = info.getName();
                try {
                    File tempfile = new File(path + File.separator + name);
                    if (!tempfile.exists()) {
                        File cacheFile = new File(path + File.separator + name.hashCode());
                        File parentCacheFile = new File(path);
                        if (!parentCacheFile.exists()) {
                            parentCacheFile.mkdirs();
                        }
                        if (!cacheFile.exists()) {
                            cacheFile.createNewFile();
                        } else {
                            cacheFile.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }

    }
}
