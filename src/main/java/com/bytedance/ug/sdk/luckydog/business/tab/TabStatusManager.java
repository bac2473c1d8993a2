/*
 * Process-wide singleton that passes tab view updates to registered observers on the main thread.
 * addObserver ignores null and duplicate observers. updateTabView posts one task that hands the
 * same group to every observer and then marks the tab as ready. Once the tab is ready, a newly
 * added observer is sent the view held by LuckyDogTabViewManager without waiting for the next
 * update.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.luckydog.api.callback.ILuckyDogTabStatusObserver;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup;

import java.util.concurrent.CopyOnWriteArrayList;

public class TabStatusManager implements ILuckyDogTabStatusObserver {

    /**
     * Copy-on-write list, so the posted loop walks a snapshot, and an add or clear made while it
     * runs does not disturb it.
     */
    private final CopyOnWriteArrayList<ILuckyDogTabStatusObserver> observers = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written on the main thread and read in addObserver; volatile so callers on other threads see
     * the write.
     */
    private volatile boolean tabReady = false;

    /**
     * Holder idiom: the instance is created on the first call to getInstance, and class
     * initialization makes that happen only once.
     */
    private static final class InstanceHolder {
        private static final TabStatusManager instance = new TabStatusManager();
    }

    private TabStatusManager() {

    }

    public static TabStatusManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void addObserver(ILuckyDogTabStatusObserver observer) {
        LuckyDogLogger.i("LuckyDogTabStatusManager", "addTabStatusObserver() called with: observer = [" + observer + "]");
        if (observer == null) {
            return;
        }
        if (observers.contains(observer)) {
            LuckyDogLogger.i("LuckyDogTabStatusManager", "addTabStatusObserver() 已包含observer");
            return;
        }
        observers.add(observer);
        // An observer added after the first update gets the current tab view right away
        if (tabReady) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LuckyDogLogger.i("LuckyDogTabStatusManager", "addTabStatusObserver run() called");
                    LuckyDogTabViewGroup group = LuckyDogTabViewManager.getInstance().getTabView();
                    observer.updateTabView(group);
                }
            });
        }
    }

    public synchronized void removeAllObservers() {
        LuckyDogLogger.i("LuckyDogTabStatusManager", "removeAllTabStatusObserver() called");
        observers.clear();
    }

    @Override
    public synchronized void updateTabView(final LuckyDogTabViewGroup group) {
        LuckyDogLogger.i("LuckyDogTabStatusManager", "updateTabView() on call;");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ILuckyDogTabStatusObserver observer : observers) {
                    if (observer != null) {
                        observer.updateTabView(group);
                    }
                }
                // Set only after the loop, and also for a null group. An observer added before
                // this task runs is reached by the loop itself, not by addObserver's catch-up
                // post.
                tabReady = true;
            }
        });
        // Runs on the calling thread rather than inside the posted task, so the dismissal does not
        // wait for observers to be notified.
        if (group == null) {
            TabAdaptManager.getInstance().dismissAll();
        }
    }
}
