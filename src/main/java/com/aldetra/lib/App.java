/*
 * Base application class that stores itself as a static instance, sets up the shared image loader
 * once, and tracks open activities through weak references so it can close them. Activities must
 * call registerActivity themselves, and only registered ones are closed. Subclasses supply
 * beforeExit, which exit runs before it finishes every tracked activity and kills the process.
 */
package com.aldetra.lib;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定应用的入口和出口都从Applicaion开始和End
 */
public abstract class App extends Application {
    public String SessionId;
    /**
     * Set in onCreate, so getApplication and getApp return null before the application has been
     * created.
     */
    private static App instance;
    /**
     * Weak references let a destroyed activity be collected while it is still listed. Entries are
     * appended in registration order, so the last entry is always the newest.
     */
    protected List<WeakReference<Activity>> activities;

    /** 返回应用的上下文 */
    public static Application getApplication() {
        return instance;
    }

    protected final App getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activities = new LinkedList<WeakReference<Activity>>();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .threadPriority(Thread.NORM_PRIORITY - 1)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(50 * 1024 * 1024) // 50 Mb
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
        // The image loader is a library-wide singleton, so init runs only if it has not been
        // initialised yet.
        if (!ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().init(config);
        }
    }

    /** 注册Activiy保存到链表中 */
    public void registerActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    private void finishActivities() {
        for (WeakReference<Activity> aRef : activities) {
            Activity a = aRef.get();
            // Skips entries whose activity has already been collected, and activities that are
            // already finishing.
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }

    public void finishLastActivity(){
        // Takes the most recently registered entry. With an empty list, get(-1) throws
        // IndexOutOfBoundsException, so at least one activity must be registered.
        Activity a = activities.get(activities.size() - 1).get();
        if (a != null && !a.isFinishing()) {
            // close current activity
            a.finish();
        }
        // The entry is removed even when its activity was already collected or finishing.
        activities.remove(activities.size() - 1);
    }

    protected abstract void beforeExit();

    /** 退出应用程序 */
    public void exit() {
        beforeExit();
        // The order matters: beforeExit runs first, then the tracked activities are finished and
        // the list is cleared, and only then is the process killed.
        instance.finishActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
