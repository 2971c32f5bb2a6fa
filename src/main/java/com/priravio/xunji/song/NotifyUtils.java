/*
 * Shows and updates a persistent playback notification with play/pause, previous and next buttons,
 * and turns button taps back into playback events. The singleton registers with EventBus when
 * created; init stores the context, registers the button receiver and builds the notification the
 * first time. Each PlayingInfo event from PlayerService updates the song title and play button,
 * but only when the play state changes. Button taps arrive as broadcasts, and
 * ButtonBroadcastReceiver posts the matching PlayEvent on EventBus, where PlayerService handles
 * it. destroy unregisters the receiver and cancels the app's notifications.
 */
package com.priravio.xunji.song;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.priravio.xunji.R;
import com.priravio.xunji.activity.AudioDetailActivity;
import com.priravio.xunji.bean.SpecialColumnBean;
import com.priravio.xunji.db.GDBManager;
import com.priravio.xunji.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotifyUtils {
    private static final String logTag = NotifyUtils.class.getSimpleName();
    /**
     * Created on first use in getInstance; the constructor's EventBus registration happens once
     * for each instance created.
     */
    private static NotifyUtils instance;
    private Context context;
    private NotificationManager mNotificationManager;
    private Notification notification;

    private NotifyUtils() {
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    public static NotifyUtils getInstance() {
        if (instance == null) {
            instance = new NotifyUtils();
        }
        return instance;
    }

    public void init(Context context) {

        Log.e(logTag, "init .... ");
        this.context = context;
        // Both calls guard themselves, so PlayerService can call init on every PLAY event while
        // the receiver and notification are set up only once.
        registerButtonReceiver(context);
        showNotification(context);
    }

    @Subscribe
    public void onEvent(PlayingInfo info) {

        int duration = info.getDuration();
        int position = info.getCurrentPosition();
        info.getCurrentIndex();

        int progress = 0;

        if (duration > 0) {
            // Integer percent of the track played; for example, position 30000 and duration 120000
            // give 25. The duration check leaves it at 0 when MusicPlayer reports no duration, as
            // it does while not playing.
            progress = (int) (position * 100.0f / duration);
        }

        SpecialColumnBean column = info.getCurrentColumn();
        if (column != null) {
            if (info.getAction() == PlayEvent.Action.PLAY) {
                // Status reports arrive about once a second, so the notification is re-posted only
                // when the state flips between playing and paused.
                if (playState != 1) {
                    Log.e(logTag, "onEvent  notify...play");
                    updateNotification(context, column, 1);
                }
                playState = 1;
            } else {
                if (playState != 2) {
                    Log.e(logTag, "onEvent  notify...pause");
                    updateNotification(context, column, 2);
                }
                playState = 2;
            }
        }
    }

    /**
     * 0 until the first event, 1 for playing and 2 for paused; since 0 matches neither, the first
     * report with a column always updates the notification.
     */
    int playState = 0;
    private boolean receiverRegistered = false;


    //开始显示通知
    private void showNotification(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_control);
            //设置通知栏的各种监听事件
            mRemoteViews.setImageViewResource(R.id.custom_song_icon, AppUtils.getLauncherIcon());
            mRemoteViews.setImageViewResource(R.id.btn_custom_play, R.drawable.videoplay_pause_selector);
            // The three broadcasts share request code 0 but remain separate PendingIntents,
            // because intents with different actions are not equal.
            mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_BUTTON_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT));
            mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_next, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT));
            mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, PendingIntent.getBroadcast(context, 0, new Intent(ACTION_LAST), PendingIntent.FLAG_UPDATE_CURRENT));
            Intent playIntent = new Intent(context, AudioDetailActivity.class);
            // Carries the bean that GDBManager reports as playing when the notification is built.
            playIntent.putExtra("SpecialColumnBean", GDBManager.getPlayingBean());

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, playIntent, 0);

            mBuilder.setContent(mRemoteViews)
                    .setSmallIcon(AppUtils.getDefaultPicture()).setContentIntent(pendingIntent);
            notification = mBuilder.build();
            // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all
            // action.
            notification.flags = Notification.FLAG_NO_CLEAR;
            // Tag ACTION_BUTTON and id 1101 identify the notification; updateNotification posts
            // with the same pair, so it replaces this one rather than adding another.
            mNotificationManager.notify(ACTION_BUTTON, 1101, notification);
        }
    }
    ButtonBroadcastReceiver bReceiver;

    /**
     * Precondition: showNotification must have run, since this edits the stored notification's
     * content view.
     */
    public void updateNotification(Context context, SpecialColumnBean column, int status) {

        if (column != null) {
            notification.contentView.setTextViewText(R.id.tv_custom_song_singer, column.getTitle());
        }
        // Status 1 shows the pause icon and wires the button to ACTION_BUTTON_PAUSE; any other
        // status shows the play icon wired to ACTION_BUTTON_PLAY, so one button toggles.
        if (status == 1) {
            notification.contentView.setImageViewResource(R.id.btn_custom_play, R.drawable.videoplay_pause_selector);
            PendingIntent intent_paly = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_BUTTON_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);
        } else {
            notification.contentView.setImageViewResource(R.id.btn_custom_play, R.drawable.videoplay_play_selector);
            PendingIntent intent_paly = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_BUTTON_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);
        }
        mNotificationManager.notify(ACTION_BUTTON, 1101, notification);
    }

    public void registerButtonReceiver(Context context) {
        // Registers once; destroy clears bReceiver so a later init registers a fresh receiver.
        if (bReceiver == null) {
            bReceiver = new ButtonBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_BUTTON);
            intentFilter.addAction(ACTION_BUTTON_PLAY);
            intentFilter.addAction(ACTION_BUTTON_PAUSE);
            intentFilter.addAction(ACTION_LAST);
            intentFilter.addAction(ACTION_NEXT);
            context.registerReceiver(bReceiver, intentFilter);
            receiverRegistered = true;
        }
    }


    public void destroy(Context context) {
        Log.e(logTag, "destroy...");
        if (bReceiver != null && receiverRegistered) {
            context.unregisterReceiver(bReceiver);
            receiverRegistered = false;
            bReceiver = null;
        }
        cancelNotification();
    }

    public void cancelNotification() {
        if (mNotificationManager != null) {
            // Removes every notification this app posted, not only the playback one.
            mNotificationManager.cancelAll();
        }
    }


    public static final String ACTION_BUTTON = "com.priravio.xunji.song.ButtonClick";
    //播放
    public static final String ACTION_BUTTON_PLAY = "com.priravio.xunji.song.ButtonClick.start";
    //暂停
    public static final String ACTION_BUTTON_PAUSE = "com.priravio.xunji.song.ButtonClick.pause";
    //上一曲
    public static final String ACTION_LAST = "com.priravio.xunji.song.ButtonClick.last";
    //下一曲
    public static final String ACTION_NEXT = "com.priravio.xunji.song.ButtonClick.next";

    /**
     * 接收按钮点击的广播
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(logTag, "onReceive: " + action);
            // Play maps to PAUSE_FOR_PLAY, which PlayerService treats as resuming the current song
            // without replacing the list.
            if (action.equals(ACTION_BUTTON_PLAY)) {
                PlayEvent event = new PlayEvent();
                event.setAction(PlayEvent.Action.PAUSE_FOR_PLAY);
                EventBus.getDefault().post(event);
            } else if (action.equals(ACTION_BUTTON_PAUSE)) {
                //按钮为暂停播放
                PlayEvent timerEvent = new PlayEvent();
                timerEvent.setAction(PlayEvent.Action.PAUSE);
                EventBus.getDefault().post(timerEvent);
            } else if (action.equals(ACTION_LAST)) {
                //按钮为上一首
                PlayEvent timerEvent = new PlayEvent();
                timerEvent.setAction(PlayEvent.Action.PREVIOES);
                EventBus.getDefault().post(timerEvent);
            } else if (action.equals(ACTION_NEXT)) {
                //按钮为下一首
                PlayEvent timerEvent = new PlayEvent();
                timerEvent.setAction(PlayEvent.Action.NEXT);
                EventBus.getDefault().post(timerEvent);
            }
        }
    }

}
