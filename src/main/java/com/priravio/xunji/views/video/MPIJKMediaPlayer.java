/*
 * Adapts IjkMediaPlayer to IMPPlayer. Open, surface and stop work runs on a dedicated
 * HandlerThread, and Ijk callbacks are re-posted to a Handler on the thread that built the object.
 * setVideoPath and setVideoURI queue message 0, setSurface queues message 1 and stop queues
 * message 2, and MediaHandler handles them one at a time in queue order. The callbacks update the
 * state field, which isInPlaybackState checks before start, pause, seek and position or duration
 * reads. A failed open is retried on the worker thread before the error listener is told.
 */
package com.priravio.xunji.views.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.mirinor.baselibrary.utils.FileUtils;
import com.mirinor.baselibrary.utils.StringUtils;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MPIJKMediaPlayer implements IMPPlayer, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Worker thread whose looper runs MediaHandler; it is started in initVideoView.
     */
    HandlerThread handlerThread;
    MPIJKMediaPlayer.MediaHandler mediaHandler;
    /**
     * Bound to the constructing thread's looper; state changes from Ijk callbacks and listener
     * calls are posted through it, so they run on that thread rather than the one that reported
     * them.
     */
    Handler mainHandler;
    /**
     * Set only by onVideoSizeChanged; both stay 0 until a nonzero size is reported.
     */
    public int videoWidth;
    public int videoHeight;
    private IMPPlayer.IMPCompleteListener completeListener;
    private IMPPlayer.IMPPreparedListener preparedListener;
    private IMPPlayer.IMPOnInfoListener infoListener;
    private IMPPlayer.IMOnVideoSizeChangedListener videoSizeListener;
    private IMPPlayer.IMOnSeekCompleteListener seekCompleteListener;
    private IMPPlayer.IMPErrorListener errorListener;
    private IMPPlayer.IMPBufferUpdateListener bufferUpdateListener;
    private IMPPlayer.IMOnReleaseListener releaseListener;
    private Context context;
    /**
     * Holds one of the STATE_ constants; targetState records the last requested state (playing or
     * paused) or a terminal one (error or completed).
     */
    private int state;
    private int targetState;
    /**
     * A new instance is created by each openVideo on the worker thread, and start, pause, seek and
     * the getters read it from the calling thread.
     */
    public IjkMediaPlayer player;
    private Map<String, String> headers;
    private Uri videoUri;
    /**
     * Only ever set to true, by onVideoSizeChanged; start() plays only after that has happened.
     */
    private boolean videoSizeKnown;
    /**
     * Caches the last value read from the player; it is returned as is outside a playback state
     * and zeroed by stopPlayback.
     */
    private long duration;
    /**
     * When true, startPlayer sets the playing target but does not start the player.
     */
    private boolean startBlocked = false;
    /**
     * Counts consecutive failed opens; it returns to 0 after a successful setup or once the final
     * failure is reported.
     */
    private int retries = 0;
    private int maxRetries = 3;
    private AudioManager audioManager;
    private long currentPosition = 0;

    /**
     * Must run on a thread with a Looper, because initVideoView creates mainHandler with the
     * default Handler constructor.
     */
    public MPIJKMediaPlayer(Context ctx) {
        Log.e("MPIJKMediaPlayer", " init ijk player");
        state = STATE_IDLE;
        targetState = STATE_IDLE;
        player = null;
        initVideoView(ctx);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // STATE_PREPARED becomes visible to isInPlaybackState only when this post runs, not when
        // Ijk reports preparation.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("MPIJKMediaPlayer", "onPrepared");
                state = STATE_PREPARED;
                if (preparedListener != null) {
                    preparedListener.onPrepared(MPIJKMediaPlayer.this);
                }
            }
        });

    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("MPIJKMediaPlayer", "onCompletion");
                // Completed still counts as a playback state, so seekTo and startPlayer can act on
                // the player afterwards.
                state = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (completeListener != null) {
                    completeListener.onComplete(MPIJKMediaPlayer.this);
                }

            }
        });

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bufferUpdateListener != null) {
                    bufferUpdateListener.onBufferUpdate(MPIJKMediaPlayer.this, percent);
                }
            }
        });
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("MPIJKMediaPlayer", "onInfo: what=" + what);
                if (infoListener != null) {
                    infoListener.onInfo(MPIJKMediaPlayer.this, what, extra);
                }
            }
        });
        // Returns false at once; the listener's own return value, produced later on the main
        // thread, is not passed back to Ijk.
        return false;
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer player, final int width, final int height, int sarNum, int sarDen) {
        // Zero sizes are dropped without a post, so videoSizeKnown, the size fields and the
        // listener are left untouched.
        if (width == 0 || height == 0) {
            Log.e("MPIJKMediaPlayer", "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                videoSizeKnown = true;
                videoHeight = height;
                videoWidth = width;
                // These locals shadow the fields and are read back from the Ijk player only for
                // the log line; the fields keep the callback's width and height.
                int videoWidth = player.getVideoWidth();
                int videoHeight = player.getVideoHeight();

                Log.e("MPIJKMediaPlayer", "onVideoSizeChanged width:" + width + " height:" + height);
                Log.e("MPIJKMediaPlayer", "video width:" + videoWidth + " height:" + videoHeight);
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(MPIJKMediaPlayer.this, width, height);
                }
            }
        });

    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                state = STATE_ERROR;
                targetState = STATE_ERROR;
                if (errorListener != null) {
                    errorListener.onError(MPIJKMediaPlayer.this, what, extra);
                }
            }
        });
        // Returns true so Ijk treats the error as handled; the state becomes STATE_ERROR only when
        // the post runs.
        return true;

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("MPIJKMediaPlayer", " onSeekComplete...");
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MPIJKMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setOnErrorListener(IMPErrorListener listener) {
        this.errorListener = listener;

    }

    @Override
    public void setOnBufferUpdateListener(IMPBufferUpdateListener listener) {
        this.bufferUpdateListener = listener;

    }

    @Override
    public void setOnPreparedListener(IMPPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnCompleteListener(IMPCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void setOnInfoListener(IMPOnInfoListener listener) {
        this.infoListener = listener;
    }

    private void initVideoView(Context context) {
        this.context = context;
        Log.e("MPIJKMediaPlayer", " initVideoView mContext:" + this.context.hashCode());
        state = STATE_IDLE;
        targetState = STATE_IDLE;
        handlerThread = new HandlerThread("MPIJKMediaPlayer");
        handlerThread.start();
        mediaHandler = new MPIJKMediaPlayer.MediaHandler(handlerThread.getLooper());
        mainHandler = new Handler();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setVideoPath(String path, String source, String sid) {
        Log.e("MPIJKMediaPlayer", " setVideoPath: " + path);

        Log.i("VideoManager", "MPIJKMediaPlayer");
        if (StringUtils.isObjectNotEmpty(path)) {
            if (path.startsWith("http")) {
                setVideoURI(Uri.parse(path), null);
            } else if (FileUtils.isExistingFile(path)) {
                setVideoURI(Uri.fromFile(new File(path)), null);
            } else {
                setVideoURI(Uri.parse(path), null);
            }
        }
    }

    @Override
    public void setSurface(Surface surface, int w, int h) {
        sendSurface(surface);
    }

    /**
     * openVideo reads the uri and headers from these fields, not from the message, so a second
     * call before the message is handled changes what the first message opens.
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        Log.e("MPIJKMediaPlayer", " setVideoURI");
        this.videoUri = uri;
        this.headers = headers;
        Message msg = new Message();
        msg.what = 0;
        FuckBean bean = new FuckBean(uri.toString(), headers, false);
        msg.obj = bean;
        mediaHandler.sendMessage(msg);
        Log.e("MPIJKMediaPlayer", " START:>");
    }

    /**
     * Runs on the worker thread through message 2 and does nothing without a player or when idle.
     * The release listener is posted before the player is stopped, reset and released; errors
     * there are only logged, and state, duration and position are reset regardless. The player
     * reference stays non-null, but the idle state keeps isInPlaybackState false, so later reads
     * return the zeroed cached values.
     */
    public void stopPlayback() {
        Log.e("MPIJKMediaPlayer", " stopPlayback start<");
        if (player != null && state != STATE_IDLE) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (releaseListener != null) {
                        releaseListener.onRelease();
                    }
                }
            });
            try {

                player.stop();

                player.reset();

                player.release();
            } catch (Exception ex) {
                Log.e("MPIJKMediaPlayer", " IJKMediaPlayer release broken");
            }
            state = STATE_IDLE;
            targetState = STATE_IDLE;
            duration = 0;
            currentPosition = 0;
            Log.e("MPIJKMediaPlayer", " stopPlayback end>");
        }
    }

    /**
     * Runs only on the worker thread, from message 0.
     */
    private void openVideo() {
        Log.e("MPIJKMediaPlayer", " handler prepared. starting  >");
        try {
            Log.e("MPIJKMediaPlayer", " PAREPARE:<");
            // Every open, including each retry, creates a new IjkMediaPlayer; the one before it is
            // released first.
            if (player != null) {
                player.release();
            }
            player = new IjkMediaPlayer();

            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);

            player.setOnBufferingUpdateListener(this);
            player.setOnInfoListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnVideoSizeChangedListener(this);


            audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

            player.setDataSource(context, videoUri, headers);
            player.setScreenOnWhilePlaying(true);
            // Returns before preparation finishes; the result arrives through onPrepared or
            // onError.
            player.prepareAsync();


            state = STATE_PREPARING;
            // Reset only after setup succeeds, so the retry count covers consecutive failures.
            retries = 0;
        } catch (Exception ex) {
            Log.d("MPIJKMediaPlayer", "  exception.....");
            Log.d("MPIJKMediaPlayer", "Unable to open content: " + videoUri, ex);
            state = STATE_ERROR;
            targetState = STATE_ERROR;
            // retry opening the same source after a short delay, maxRetries times, then report the
            // error
            if (retries < maxRetries) {
                retries++;
                Message msg = new Message();
                msg.what = 0;
                FuckBean bean = new FuckBean(videoUri.toString(), headers, false);
                msg.obj = bean;
                // The retry goes through the same queue after 200 ms, so surface or stop messages
                // queued meanwhile run before it.
                mediaHandler.sendMessageDelayed(msg, 200);
            } else {
                // Reached when retries already equals maxRetries: with 3, the first attempt and
                // three retries fail, and the fourth failure lands here; the counter is cleared so
                // a later open starts fresh.
                retries = 0;
                onError(player, 1, 0); // 1: MEDIA_ERROR_UNKNOWN
            }
        }
        Log.d("MPIJKMediaPlayer", " PAREPARE:>");
    }

    @Override
    public void stop() {
        // Queued so the release happens on the worker thread, after any open or surface message
        // already waiting.
        Message msg = new Message();
        msg.what = 2;
        mediaHandler.sendMessage(msg);

    }

    private void sendSurface(Surface s) {
        // Handled after any pending open, so the surface reaches the newest player; if no player
        // exists when the message runs, the surface is not applied.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = s;
        mediaHandler.sendMessage(msg);
    }

    @Override
    public void start() {
        // Plays only after a nonzero video size has been reported; otherwise the error listener is
        // called at once with 0 and 0 on the caller's thread, not through a post.
        if (videoSizeKnown) {
            Log.e("MPIJKMediaPlayer", " start1...");
            startPlayer();
        } else {
            if (errorListener != null) {
                errorListener.onError(this, 0, 0);
            }
        }
    }

    public void startPlayer() {
        try {
            if (isInPlaybackState() && !startBlocked) {
                player.start();
                state = STATE_PLAYING;
            }
            // Set even when the player cannot start yet, for example while state is still
            // STATE_PREPARING; exceptions from Ijk are only logged.
            targetState = STATE_PLAYING;
        } catch (Exception ex) {
            Log.e("MPIJKMediaPlayer", ex.getMessage());
        }
    }

    @Override
    public void pause() {
        // Pauses only a playing player that is in a playback state, but targetState becomes paused
        // in every case.
        if (isInPlaybackState()) {
            if (player.isPlaying()) {
                Log.e("MPIJKMediaPlayer", " pause...");
                player.pause();
                state = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public long getDuration() {
        // In a playback state the cached duration is refreshed from the player; otherwise the last
        // cached value is returned, which is 0 after stopPlayback.
        if (isInPlaybackState()) {
            duration = player.getDuration();
            return duration;
        } else {
            return duration;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            if (isInPlaybackState()) {
                currentPosition = player.getCurrentPosition();
                return currentPosition;
            }
        }
        return currentPosition;
    }

    @Override
    public void seekTo(long msec) {
        try {
            // Ignored outside a playback state; when a seek is issued, its completion arrives
            // through onSeekComplete on the main thread.
            if (isInPlaybackState() && player != null) {
                player.seekTo(msec);
            }
        } catch (Exception ex) {
            Log.e("MPIJKMediaPlayer", ex.getMessage());
        }
    }

    /**
     * Error, idle and preparing are the states in which isInPlaybackState is false; prepared,
     * playing, paused and completed let calls reach the player.
     */
    final static int STATE_ERROR = -1;
    final static int STATE_IDLE = 0;
    final static int STATE_PREPARING = 1;
    final static int STATE_PREPARED = 2;
    final static int STATE_PLAYING = 3;
    final static int STATE_PAUSED = 4;
    final static int STATE_PLAYBACK_COMPLETED = 5;

    protected boolean isInPlaybackState() {

        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    /**
     * Carries a url, headers and a cache flag as the object of an open message; both places that
     * build one pass false for the flag.
     */
    private class FuckBean {
        String url;
        Map<String, String> headers;
        boolean fromCache;

        FuckBean(String u, Map<String, String> h, boolean c) {
            url = u;
            headers = h;
            fromCache = c;
        }
    }


    /**
     * Runs on handlerThread's looper, so open, surface and stop requests are handled one at a
     * time, in the order they were queued.
     */
    public class MediaHandler extends Handler {

        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            Log.e("MPIJKMediaPlayer", " HANDLER WHAT:" + msg.what);
            switch (msg.what) {
                case 2:
                    stopPlayback();
                    break;
                case 0:
                    Log.d("MPIJKMediaPlayer", " handler prepared. start<.");
                    openVideo();
                    Log.d("MPIJKMediaPlayer", " handler prepared. end>");
                    break;
                case 1:
                    if (player != null) {
                        // A null surface detaches output from the player; a surface that is no
                        // longer valid is skipped and the current one is kept.
                        if (msg.obj == null) {
                            player.setSurface(null);
                        } else {
                            Surface surface = (Surface) msg.obj;
                            if (surface.isValid()) {
                                Log.d("MPIJKMediaPlayer", "set surface");
                                player.setSurface(surface);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
