/*
 * Application singleton. onCreate stores the instance, gives UserUtils the application context and
 * starts JPush through QPushAdapter. It also keeps open activities in a list and in a separate
 * stack, which callers fill and empty themselves. notifyLoginExpired clears the stored user info.
 */
package com.priravio.xunji;

import android.app.Activity;
import android.app.Application;

import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.jpush.QPushAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The application: keeps the open activities and the login store's context, and starts push.
 */
public class MainApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns the field as it is, so callers that run before
     * onCreate get null.
     */
    private static MainApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Kept apart from the list: pushActivity and removeFromStack touch only this stack, so an
     * activity may sit in the list, the stack, both or neither.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserUtils.getInstance().setContext(this);
        QPushAdapter.initJPush(this, "YOUR_JPUSH_APP_KEY");
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void removeFromStack(Activity activity) {
        // Stack.remove takes out the first equal entry wherever it sits, not only the top one.
        activityStack.remove(activity);
    }

    /**
     * The server answered 1001: the stored login is no longer valid.
     */
    public void notifyLoginExpired() {
        UserUtils.getInstance().clearUserInfo();
    }
}
