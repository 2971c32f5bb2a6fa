/*
 * Reads the accelerometer, turns each reading into a device angle from 0 to 359 (or -1 when the
 * device lies flat), and uses it to rotate the activity between portrait and landscape and to hand
 * the chosen orientation to the active video player. The main listener posts each angle to
 * orientationHandler. The handler compares the angle with isPortrait and asks the activity for a
 * new orientation. After a manual switch through handleOrientationChange, that listener is swapped
 * for OrientationSensorListener1. The second listener only waits for the device to reach a pose
 * that matches isPortrait, then swaps the main listener back. start must set the activity before
 * any rotation can happen.
 */
package com.priravio.xunji.views.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SwitchScreenUtils {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SwitchScreenUtils instance;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    /**
     * Tracks which way this class last decided the screen should face, not what the display
     * reports; reset and handleOrientationChange also set it.
     */
    private boolean isPortrait = true;
    /**
     * Set by start and cleared by stop; the handler does nothing while it is null.
     */
    private Activity activity;
    private int initialOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Only the context from the first getInstance call is kept; contexts passed on later calls are
     * ignored.
     */
    private Context context;
    private OrientationSensorListener orientationListener;
    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that first
     * calls getInstance. OrientationSensorListener sends it message 888 with the angle in arg1.
     */
    private Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Nothing is left to rotate once stop has let the activity go.
            if (this.getLooper() == null || activity == null) {
                return;
            }
            // The angle ranges are 45–135 and 225–315 for landscape, 135–225 for upside down, and
            // below 45 or above 315 for upright. The exact values 0, 45, 135, 225 and 315, and -1
            // (flat), match no branch, so those readings change nothing.
            switch (msg.what) {
                case 888: {
                    final int orientation = msg.arg1;
                    // Rotating into landscape needs both the system auto-rotate setting and this
                    // instance's own flag. Returning to portrait checks neither.
                    boolean autoRotateEnabled = Utils.isAutoRotateEnabled(context) && SwitchScreenUtils.this.autoRotateEnabled;
                    if (orientation > 45 && orientation < 135) {
                        if (isPortrait && autoRotateEnabled) {
                            if (isPlayingOrToggled()) {
                                Log.e("ScreenSwitchUtils", "SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                SwitchScreenUtils.this.orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            }
                            // isPortrait turns false even when no rotation was requested because
                            // nothing was playing. A later reading in a portrait range then
                            // requests portrait.
                            isPortrait = false;
                        }
                    } else if (orientation > 135 && orientation < 225) {
                        if (!isPortrait) {
                            Log.e("ScreenSwitchUtils", "SCREEN_ORIENTATION_PORTRAIT");
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            SwitchScreenUtils.this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            isPortrait = true;
                            // Clearing isToggle here means the next tilt into landscape again
                            // needs a playing video.
                            isToggle = false;
                        }
                    } else if (orientation > 225 && orientation < 315) {
                        if (isPortrait && autoRotateEnabled) {
                            if (isPlayingOrToggled()) {
                                Log.e("ScreenSwitchUtils", "SCREEN_ORIENTATION_LANDSCAPE");
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                SwitchScreenUtils.this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            }
                            isPortrait = false;
                        }
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                        if (!isPortrait) {
                            Log.e("ScreenSwitchUtils", "SCREEN_ORIENTATION_PORTRAIT");
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            SwitchScreenUtils.this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            isPortrait = true;
                            isToggle = false;
                        }
                    }
                }
            }
        }
    };

    /**
     * 判断： 如果当前正在播放，或者进行过横竖切换操作，那么就可以进入横屏全屏状态
     */
    private boolean isPlayingOrToggled() {
        boolean isPlayingOrToggled = false;
        // The second player takes priority: when it exists, the first player is not checked even
        // if it is the one playing. The method returns false when neither player is registered.
        if (VideoPlayerInstanceManager.getSecondPlayer() != null) {
            if (VideoPlayerInstanceManager.getSecondPlayer().isPlaying() || isToggle) {
                isPlayingOrToggled = true;
            }
        } else if (VideoPlayerInstanceManager.getFirstPlayer() != null) {
            if (VideoPlayerInstanceManager.getFirstPlayer().isPlaying() || isToggle) {
                isPlayingOrToggled = true;
            }
        }
        return isPlayingOrToggled;
    }

    /**
     * Both sensor managers point at the same accelerometer. handleOrientationChange,
     * enableSensorSwitch and OrientationSensorListener1 keep just one of the two listeners
     * registered at a time.
     */
    private SwitchScreenUtils(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener(orientationHandler);

        secondarySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        secondarySensor = secondarySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        secondaryOrientationListener = new OrientationSensorListener1();
    }

    /**
     * Uses the orientation field last set by the handler or by handleOrientationChange. It starts
     * at 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE. With a fullscreen player present,
     * the orientation is always passed on. Otherwise fullscreen mode is entered only when the
     * video is playing or a manual toggle happened.
     */
    public void enterFullScreen() {
        if (hasFullScreenPlayer()) {
            // 存在全屏播放器时，把当前方向交给播放器处理
            if (VideoPlayerInstanceManager.getSecondPlayer() != null) {
                VideoPlayerInstanceManager.getSecondPlayer().showFullscreenWithOrientation(orientation);
            } else if (VideoPlayerInstanceManager.getFirstPlayer() != null) {
                VideoPlayerInstanceManager.getFirstPlayer().showFullscreenWithOrientation(orientation);
            }
        } else {
            MPVideoPlayer mPVideoPlayer = VideoPlayerInstanceManager.getSecondPlayer();
            if (mPVideoPlayer != null) {
                boolean isPlaying = mPVideoPlayer.isPlaying();
                Log.e("ScreenSwitchUtils", " enterFullScreen isPlaying:" + isPlaying + " isToggle:" + isToggle + " orientation:" + orientation);
                if (isPlaying || isToggle) {
                    VideoPlayerInstanceManager.getSecondPlayer().enterFullscreenMode(orientation, false);
                }
            } else if (VideoPlayerInstanceManager.getFirstPlayer() != null) {
                if (VideoPlayerInstanceManager.getFirstPlayer().isPlaying() || isToggle) {
                    VideoPlayerInstanceManager.getFirstPlayer().enterFullscreenMode(orientation, false);
                }
            }
        }
    }

    /**
     * VideoFullManager.startWindowFullscreen fills the third slot. A third player that has been
     * garbage collected counts as absent.
     */
    private boolean hasFullScreenPlayer() {
        return VideoPlayerInstanceManager.getThirdPlayer() != null;
    }

    public class OrientationSensorListener implements SensorEventListener {
        private Handler handler;

        public OrientationSensorListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            final float[] values = event.values;
            float ax = -values[0];
            float ay = -values[1];
            float az = -values[2];
            int orientation = -1;
            // magnitude is the squared sideways component. The angle is computed only when that
            // component is at least half the size of az, meaning the device is tilted enough. A
            // device lying flat, for example with values (0, 0, 9.8), fails the test and reports
            // -1.
            float magnitude = ax * ax + ay * ay;
            if (magnitude * 4 >= az * az) {
                // 弧度转角度
                orientation = 90 - Math.round(57.29578f * (float) Math.atan2(-ay, ax));
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (handler != null) {
                // The message is sent even when the angle is -1; the handler matches no range for
                // it.
                handler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }
    }

    /**
     * Uses the same angle math as OrientationSensorListener but has no handler. While registered,
     * it only waits for the device to match isPortrait. Then it registers the main listener again
     * and unregisters itself, so automatic rotation resumes. It ignores the 45–135 and 135–225
     * ranges, so reverse landscape or upside down never hands control back.
     */
    public class OrientationSensorListener1 implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            final float[] values = event.values;
            float ax = -values[0];
            float ay = -values[1];
            float az = -values[2];
            int orientation = -1;
            float magnitude = ax * ax + ay * ay;
            if (magnitude * 4 >= az * az) {
                // 弧度转角度
                orientation = 90 - Math.round(57.29578f * (float) Math.atan2(-ay, ax));
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // Example: after a manual switch to landscape, an angle of 270 hands control back.
            // After a manual switch to portrait, an angle of 10 or 350 does the same.
            if (orientation > 225 && orientation < 315) {
                if (!isPortrait) {
                    sensorManager.registerListener(orientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                    secondarySensorManager.unregisterListener(secondaryOrientationListener);
                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                if (isPortrait) {
                    sensorManager.registerListener(orientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                    secondarySensorManager.unregisterListener(secondaryOrientationListener);
                }
            }
        }
    }

    /**
     * Set by handleOrientationChange. Cleared by reset and by the handler when it returns to
     * portrait. While set, landscape is allowed even when nothing is playing.
     */
    protected boolean isToggle = false;

    public static SwitchScreenUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SwitchScreenUtils.class) {
                if (instance == null) {
                    instance = new SwitchScreenUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Calling start again with another activity replaces the stored one. Sensor updates are
     * delivered at UI rate.
     */
    public void start(Activity activity) {
        Log.e("ScreenSwitchUtils", " start.. ");
        this.activity = activity;
        sensorManager.registerListener(orientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Undoes start for the activity it was given: both listeners stop and the activity is let go.
     * Another activity that has started since keeps its listeners.
     */
    public void stop(Activity activity) {
        if (this.activity == activity) {
            sensorManager.unregisterListener(orientationListener);
            secondarySensorManager.unregisterListener(secondaryOrientationListener);
            orientationHandler.removeMessages(888);
            this.activity = null;
        }
    }

    /**
     * The last orientation constant this class requested through the handler or the
     * forced-landscape branch, passed on to players by enterFullScreen.
     */
    private int orientation;
    private SensorManager secondarySensorManager;
    private Sensor secondarySensor;
    private OrientationSensorListener1 secondaryOrientationListener;

    /**
     * start must have set the activity first. The main listener is paused until
     * OrientationSensorListener1 sees a matching pose.
     */
    public void handleOrientationChange(int targetOrientationUI, int orientation) {
        isToggle = true;
        // 取消方向监听，改由第二个监听判断何时恢复
        sensorManager.unregisterListener(orientationListener);
        secondarySensorManager.registerListener(secondaryOrientationListener, secondarySensor, SensorManager.SENSOR_DELAY_UI);
        // Example in portrait: target 0 with orientation 1 gives 0 != 1 and 0 <= 1, so the screen
        // toggles to landscape without updating the field or entering fullscreen. Target 1 with
        // orientation 0 fails 1 <= 0, so the else branch forces landscape and calls
        // enterFullScreen. When isPortrait is false, the call always toggles back to portrait.
        if ((targetOrientationUI != orientation && targetOrientationUI <= orientation) || !isPortrait) {
            // 切换横竖屏
            if (isPortrait) {
                isPortrait = false;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                isPortrait = true;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // 强制设置为横屏并进入全屏
            isPortrait = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            enterFullScreen();
        }
    }

    /**
     * Resets only the flags; the sensor listeners and the activity's orientation are not touched.
     */
    public void reset() {
        isPortrait = true;
        isToggle = false;
    }

    /**
     * Makes the same listener swap as handleOrientationChange but without rotating. The main
     * listener returns once the device pose matches isPortrait.
     */
    public void enableSensorSwitch() {
        sensorManager.unregisterListener(orientationListener);
        secondarySensorManager.registerListener(secondaryOrientationListener, secondarySensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Combined with the system auto-rotate setting before any rotation into landscape.
     */
    private boolean autoRotateEnabled = true;

}
