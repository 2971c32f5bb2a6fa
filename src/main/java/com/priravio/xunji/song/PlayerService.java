/*
 * Service that turns PlayEvent messages from EventBus into calls on the shared MusicPlayer and
 * publishes the playback state back. A HandlerThread runs a repeating report: while playing, each
 * report posts a PlayingInfo and schedules the next one a second later, and the loop stops after
 * two paused reports. PLAY and PAUSE_FOR_PLAY restart that cycle with a delayed report, and PLAY
 * also brings up the notification. onDestroy stops the loop, the player and the notification.
 */
package com.priravio.xunji.song;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放服务
 */
public class PlayerService extends Service {
    private static final String logTag = PlayerService.class.getSimpleName();
    private Looper looper;
    private ServiceHandler serviceHandler;
    HandlerThread handlerThread;
    /**
     * The queue last set by PLAY and the index that PLAY, NEXT or PREVIOES last set; reports read
     * these rather than MusicPlayer's own list.
     */
    List<SpecialColumnBean> playList;
    int currentIndex;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can be used only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // With EventBus's default posting thread mode, onEvent runs on whichever thread posted the
        // event.
        super.onCreate();
        //注册EventBus
        EventBus.getDefault().register(this);
        //创建服务线程
        handlerThread = new HandlerThread(logTag);
        handlerThread.start();
        looper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(looper);
        // The first report comes one second after creation; if nothing plays, the loop posts two
        // paused reports and then waits for a play event.
        serviceHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reports are dropped before the looper quits and the player is released.
        serviceHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
        handlerThread.quit();
        MusicPlayer.getInstance().release();
        NotifyUtils.getInstance().destroy(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(logTag,"onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void onEvent(PlayEvent playEvent){

        switch (playEvent.getAction()){
            case PLAY:
                SpecialColumnBean bean = playEvent.getSong();
                //播放列表存在则重新设置播放列表后直接播放；没有列表时继续当前列表
                if(playEvent.getQueue() != null && playEvent.getQueue().size() > 0) {
                    playList = playEvent.getQueue();
                    // Position of the requested song in the new queue; indexOfSong returns the
                    // queue size when the song is absent.
                    currentIndex = PlayListManager.getInstance().indexOfSong(bean,playList);
                    MusicPlayer.getInstance().setPlayList(playList, currentIndex);
                }else{
                    MusicPlayer.getInstance().resumeIfPaused();
                }
                //稍微延时一下，刷新UI
                serviceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 100 ms delay lets the player state settle first; if the song is
                        // playing, this report also restarts the once-a-second cycle.
                        reportPlayingInfo(playList,currentIndex);
                    }
                },100);

                //显示播放通知
                NotifyUtils.getInstance().init(getApplicationContext());
                break;
            case PAUSE_FOR_PLAY:
                MusicPlayer.getInstance().resumeIfPaused();
                //稍微延时一下，刷新UI
                serviceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPlayingInfo(playList,currentIndex);
                    }
                },100);
                break;
            case NEXT:
                MusicPlayer.getInstance().playNext();
                // Re-read because playNext moves MusicPlayer's own index; without this, reports
                // would keep the old index.
                currentIndex = MusicPlayer.getInstance().getCurrentIndex();
                break;
            case PREVIOES:
                MusicPlayer.getInstance().playPrevious();
                currentIndex = MusicPlayer.getInstance().getCurrentIndex();
                break;
            case STOP:
                MusicPlayer.getInstance().stop();
                break;
            case PAUSE:
                MusicPlayer.getInstance().pause();
                break;
            case RESUME:
                MusicPlayer.getInstance().resume();
                break;
            case RESTART:
                MusicPlayer.getInstance().reset();
                break;
            case SEEK:
                MusicPlayer.getInstance().seekTo(playEvent.getSeekTo());
                break;
        }
    }
    int pauseCount = 0;
    /**
     * 状态报告
     */
    private void reportPlayingInfo(List<SpecialColumnBean> playList, int startIndex) {
        PlayingInfo playingInfo = new PlayingInfo();
        //设置播放列表
        playingInfo.setColumns(playList);
        //设置播放索引
        playingInfo.setCurrentIndex(startIndex);
        playingInfo.setCurrentPosition(MusicPlayer.getInstance().getCurrentPosition());
        playingInfo.setDuration(MusicPlayer.getInstance().getDuration());

        //设置播放状态
        if(MusicPlayer.getInstance().isPlaying()){
            playingInfo.setAction(PlayEvent.Action.PLAY);
            EventBus.getDefault().post(playingInfo);
            serviceHandler.sendEmptyMessageDelayed(0,1000);
            pauseCount = 0;
        }else{
            pauseCount ++ ;
            // Counts consecutive non-playing reports: the first and second still post PAUSE and
            // reschedule, the third posts nothing and ends the loop; a playing report resets the
            // count to 0.
            if(pauseCount < 3) {
                playingInfo.setAction(PlayEvent.Action.PAUSE);
                EventBus.getDefault().post(playingInfo);
                serviceHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    // 消息处理器
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0: // 定时报告当前播放状态
                    reportPlayingInfo(playList,currentIndex);
                    break;
            }
        }
    }

    /**
     * 停止播放
     */
    public static void stopPlayback(){
        // Reaches every PlayEvent subscriber, and this service answers STOP by stopping the
        // MusicPlayer.
        PlayEvent timerEvent = new PlayEvent();
        timerEvent.setAction(PlayEvent.Action.STOP);
        EventBus.getDefault().post(timerEvent);
    }
}
