/*
 * Draws a notification banner as a separate window at the top of an activity, slides it in, and
 * removes it after a timeout, a click, an upward swipe or an outside request. The constructor
 * inflates and wires the view once. onShow binds the model, disables the notification queue, adds
 * the view to the window manager and schedules two runnables for the same duration: one slides the
 * banner out, the other re-enables the queue. Every exit path ends in removeViewAndReset, which
 * detaches the view and re-enables the queue through onAutoDismissTimeout. isVisible,
 * isAnimatingIn and isAnimatingOut feed isEnabled and block drag handling during animations.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.helios.statichook.window.WindowViewHook;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.ResLoadManager;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.luckydog.window.util.AppLaunchHelper;
import com.bytedance.ug.sdk.luckydog.window.util.PopupAnimationHelper;
import com.bytedance.ug.sdk.luckydog.window.widget.ThrottledClickListener;
import com.ss.android.ugc.aweme.flower_plugin.R;

public class InAppNotificationWindow implements PushWindowCallback {
    private static final String TAG = "InAppNotification";
    private final Activity activity;
    private final InAppNotificationModel model;
    private InAppNotificationEventListener listener;
    private ViewGroup container;
    private final WindowManager windowManager;
    private final Handler handler;
    /**
     * Set once the view is added in onShow and cleared on click or removal; isEnabled reads it.
     */
    private boolean isVisible;
    private boolean isAnimatingIn = false;
    private boolean isAnimatingOut = false;
    /**
     * This flag is volatile and is set only inside synchronized onAutoDismissTimeout, and cleared
     * when a show starts. That keeps the re-enable step for the notification queue to a single run
     * per show.
     */
    private volatile boolean isDismissed = false;
    /**
     * Height measured after the first layout, reused so later shows of this window can start the
     * slide-in without waiting for layout.
     */
    private int lastContentHeight;
    private boolean isClicked = false;
    /**
     * Vertical drag offset of the banner, kept at 0 or below so it can only move up; exit slides
     * start from it.
     */
    private int translationY;

    public InAppNotificationWindow(Activity activity, InAppNotificationModel model, InAppNotificationEventListener listener) {
        this.activity = activity;
        this.model = model;
        this.listener = listener;
        // The handler is bound to the main looper, so both runnables and the click work run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final View contentView = createContentView();
        translationY = 0;
        container = (ViewGroup) contentView;
    }

    /**
     * Posted by onShow for the display duration as a fallback that re-enables the queue even if no
     * removal happens.
     */
    private final Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            onAutoDismissTimeout();
        }
    };

    /**
     * Synchronized together with isDismissed, so the timer and removeViewAndReset between them
     * enable and poll the queue once per show.
     */
    private synchronized void onAutoDismissTimeout() {
        if (!isDismissed) {
            isDismissed = true;
            NotificationActivityManager.enableNotifications(TAG);
            NotificationActivityManager.tryShowNotification();
        }
    }

    /**
     * 创建内容view
     */
    private View createContentView() {
        View view;
        try {
            // The layout is inflated without a parent; if the activity's inflater throws, the
            // application's inflater is tried, and a second failure reaches the constructor's
            // caller.
            view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.in_app_notification, null);
        } catch (Throwable e) {
            LuckyDogLogger.e(TAG, "createNotification: " + e.getLocalizedMessage(), e);
            view = ((LayoutInflater) activity.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.in_app_notification, null);
        }
        final View contentView = view;

        PushWindowScrollView scrollView = contentView.findViewById(R.id.push_window_scroll_view);
        scrollView.setOnScrollListener(new PushWindowScrollView.OnScrollListener() {
            @Override
            public void onScroll(float dx, float dy) {
                if (isAnimatingIn || isAnimatingOut) {
                    return;
                }
                // Offsets add up across scroll events and are clamped at 0: from -30, a dy of 50
                // gives -80, while a dy of -50 gives 0 rather than 20.
                translationY -= dy;
                if (translationY > 0) {
                    translationY = 0;
                }
                contentView.setTranslationY(translationY);
            }

            @Override
            public void onFling(boolean toTop) {
                if (isAnimatingIn || isAnimatingOut) {
                    return;
                }
                if (toTop) {
                    // An upward fling slides from the current offset to minus the measured height;
                    // both the end and the cancel of that slide remove the window.
                    PopupAnimationHelper.playSlideAnimation(contentView, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            removeViewAndReset(contentView);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            removeViewAndReset(contentView);
                        }
                    }, translationY, -contentView.getMeasuredHeight());
                }
            }

            @Override
            public void onScrollEnd() {
                if (isAnimatingIn || isAnimatingOut) {
                    return;
                }
                //已经往下移动，不管
                if (translationY >= 0) {
                    return;
                }
                // A release snaps back when the banner moved up less than half its height, and
                // otherwise slides fully out: with height 200, an offset of -80 returns to 0 and
                // -120 goes to -200.
                if (-translationY < contentView.getMeasuredHeight() / 2) {
                    PopupAnimationHelper.playSlideAnimation(contentView, null, translationY, 0f);
                } else {
                    PopupAnimationHelper.playSlideAnimation(contentView, null, translationY, -contentView.getMeasuredHeight());
                }
            }
        });
        //设置位置
        View notificationContentView = contentView.findViewById(R.id.notification_content);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) notificationContentView.getLayoutParams();
        // Content sits 10 dp below the status bar, because the window itself is anchored at the
        // very top.
        lp.topMargin = (int) (UIUtils.getStatusBarHeight(activity) + UIUtils.dip2Px(activity, 10));
        notificationContentView.setLayoutParams(lp);


        final GestureDetector mGesture = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector reporting this gesture, so
                // onSingleTapUp can fire.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on the body counts as a click only when there is no button; otherwise only
                // the button's listener clicks.
                if (TextUtils.isEmpty(model.buttonText)) {
                    clickWithAnimation();
                }
                return true;
            }
        });

        notificationContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGesture.onTouchEvent(event);
                return true;
            }
        });
        return contentView;
    }

    /**
     * 获得LayoutParams
     */
    private WindowManager.LayoutParams createLayoutParams() {
        // The window wraps its content's height and is centred horizontally at the top of the
        // screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = -1;
        params.format = -3;
        params.type = 99;
        params.flags = 66312;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        return params;
    }

    @Override
    public void onShow() {
        // A finishing or destroyed activity cannot host the window, so nothing is shown and the
        // queue is left as it was.
        if (isActivityInvalid(activity)) {
            LuckyDogLogger.i(TAG, "handClick() activity is finish; return;");
            return;
        }
        final ViewGroup contentView = container;
        if (contentView == null) {
            return;
        }
        bindContent(model, contentView);
        // model.duration counts seconds: 5 gives 5000 ms, while 0 or a negative value keeps the
        // 3000 ms default.
        long duration = 3000;
        if (model.duration > 0) {
            duration = model.duration * 1000L;
        }
        // Each show is clicked and dismissed on its own.
        isDismissed = false;
        isClicked = false;
        // Notifications stay disabled until this show is dismissed; a failed add below dismisses
        // it at once, which enables them again.
        NotificationActivityManager.disableNotifications(TAG);

        try {
            try {
                // The view may still be attached from an earlier show of this window; on the first
                // show the window manager rejects the removal, which is logged and ignored.
                removeViewSafely(windowManager, contentView);
            } catch (Exception e) {
                LuckyDogLogger.e(TAG, "show(), removeView: " + e.getLocalizedMessage(), e);
            }
            addViewSafely(windowManager, contentView, createLayoutParams());
            // Added invisible so it gets laid out before showWithAnimation reveals it at its
            // starting offset.
            contentView.setVisibility(View.INVISIBLE);
            LuckyDogLogger.i(TAG, "show(), ready to withAnimationShow()");
            // Until a height above 1 is recorded the view has not been measured, so the slide-in
            // waits for a posted run after layout; on the first show the height is 0 and the
            // posted run reads the real one.
            if (lastContentHeight <= 1) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        lastContentHeight = contentView.getHeight();
                        showWithAnimation(contentView, lastContentHeight);
                    }
                });
            } else {
                showWithAnimation(contentView, lastContentHeight);
            }
            isVisible = true;
            //无论如何都要触发dismiss
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, duration);
        } catch (Exception e) {
            isVisible = false;
            LuckyDogLogger.e(TAG, "show(): " + e.getLocalizedMessage(), e);
            // On failure the view is detached and the queue re-enabled at once; the
            // autoDismissRunnable posted below then finds isDismissed set and does nothing.
            removeViewAndReset(contentView);
        }

        // The autoDismissRunnable re-enables notifications after the duration even when the exit
        // animation never finishes; an earlier show's one is replaced.
        handler.removeCallbacks(autoDismissRunnable);
        handler.postDelayed(autoDismissRunnable, duration);
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the container field when it runs; onHide also runs it directly.
            animateOut(container);
        }
    };

    /**
     * 绑定数据
     */
    private void bindContent(InAppNotificationModel pushModel, ViewGroup container) {
        TextView tvTitle = container.findViewById(R.id.tv_title);
        TextView tvSubTitle = container.findViewById(R.id.tv_sub_title);
        ImageView imageIcon = container.findViewById(R.id.iv_icon);
        TextView tvButton = container.findViewById(R.id.tv_button);

        AppLaunchHelper.applyBoldStyle(tvTitle);
        // The title is set only when non-empty; otherwise the inflated text stays.
        if (!TextUtils.isEmpty(pushModel.title)) {
            // Model text is parsed as HTML, so markup in the title, subtitle and button text is
            // rendered.
            tvTitle.setText(Html.fromHtml(pushModel.title));
        }
        if (!TextUtils.isEmpty(pushModel.subTitle)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(Html.fromHtml(pushModel.subTitle));
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pushModel.iconUrl)) {
            imageIcon.setVisibility(View.VISIBLE);
            // A bitmap already cached for the URL is used at once; otherwise ResLoadManager loads
            // it into the view later.
            Bitmap bitmap = ResLoadManager.getBitmapByGeckoUrl(pushModel.iconUrl);
            if (bitmap != null) {
                imageIcon.setImageBitmap(bitmap);
            } else {
                ResLoadManager.showImageWhenUrlLoaded(imageIcon, pushModel.iconUrl);
            }
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pushModel.buttonText)) {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setText(Html.fromHtml(pushModel.buttonText));
            if (!TextUtils.isEmpty(pushModel.buttonBg)) {
                try {
                    // The button background is cast to GradientDrawable and recoloured; an
                    // unparsable colour string makes parseColor throw IllegalArgumentException,
                    // which is logged and leaves the layout colour.
                    GradientDrawable drawable = (GradientDrawable) tvButton.getBackground();
                    drawable.setColor(Color.parseColor(pushModel.buttonBg));
                } catch (IllegalArgumentException e) {
                    LuckyDogLogger.e(TAG, "setButtonBg illegalArgumentException:" + e, e);
                }
            }
            // ThrottledClickListener limits rapid taps, and clickWithAnimation also ignores
            // repeats through isClicked.
            tvButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    clickWithAnimation();
                }
            });
        } else {
            tvButton.setVisibility(View.GONE);
        }
    }

    /**
     * 带动画的显示
     */
    private void showWithAnimation(final ViewGroup contentView, final long height) {
        // isAnimatingIn keeps isEnabled true and blocks drags until the slide from -height to 0
        // ends or is cancelled.
        isAnimatingIn = true;
        contentView.setVisibility(View.VISIBLE);
        LuckyDogLogger.i(TAG, "withAnimationShow(), height = " + height);
        PopupAnimationHelper.playSlideAnimation(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                contentView.setVisibility(View.VISIBLE);
                LuckyDogLogger.i(TAG, "withAnimationShow(), onAnimationStart called");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimatingIn = false;
                LuckyDogLogger.i(TAG, "withAnimationShow(), onAnimationCancel called");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimatingIn = false;
                LuckyDogLogger.i(TAG, "withAnimationShow(), onAnimationEnd called");
            }
        }, -height, 0f);
    }

    /**
     * 窗口是否显示
     */
    @Override
    public boolean isEnabled() {
        // True while sliding in, or while shown and not sliding out; a click makes it false unless
        // the slide-in is still running.
        return (isVisible && !isAnimatingOut) || isAnimatingIn;
    }

    @Override
    public void onHide() {
        // Cancels the pending timeout and runs it now, so the banner slides out at once instead of
        // after the duration.
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable.run();
    }

    @Override
    public void onDismiss() {
        // Detaches the view at once with no exit animation.
        removeViewAndReset(container);
    }

    /**
     * 点击带动画
     */
    private void clickWithAnimation() {
        // Only onShow resets isClicked, so a click counts once per show.
        if (isClicked) {
            LuckyDogLogger.i(TAG, "clickWithAnimation, clicked is true");
            return;
        }
        isClicked = true;
        isVisible = false;
        // Posted to the main handler, so the listener callback and the slide-out run after the
        // current touch event is handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleClick(activity);

                // If the slide-out throws, the view is removed directly so the queue is still
                // re-enabled.
                try {
                    animateOut(container);
                } catch (Exception e) {
                    LuckyDogLogger.e(TAG, "clickWithAnimation: " + e.getLocalizedMessage(), e);
                    removeViewAndReset(container);
                }
            }
        });
    }


    private void handleClick(Activity activity) {
        if (isActivityInvalid(activity)) {
            LuckyDogLogger.i(TAG, "handClick() activity is finish; return;");
            return;
        }
        if (model == null) {
            return;
        }
        // Without a listener, a click only closes the banner: nothing is reported and no dismiss
        // callback runs.
        if (listener != null) {
            //上报cta点击埋点
            WindowEventHelper.reportFakePushClick(model.notificationId, model.title, model.pushKey);
            listener.onNotificationDismiss(activity, model);
        }
    }

    /**
     * 移除
     */
    private void removeViewAndReset(View contentView) {
        try {
            // Flags are cleared before the removal, so isEnabled reports false even if
            // removeViewImmediate throws.
            isAnimatingOut = false;
            isVisible = false;
            handler.removeCallbacks(timeoutRunnable);
            if (null != contentView) {
                windowManager.removeViewImmediate(contentView);
            }
        } catch (Exception e) {
            LuckyDogLogger.e(TAG, "removeViewImmediate: " + e.getLocalizedMessage(), e);
        }
        // These run even when the removal failed, so every exit path still notifies the queue and
        // re-enables it.
        NotificationActivityManager.notifyDismiss();
        onAutoDismissTimeout();
    }

    /**
     * 推出动画
     */
    private void animateOut(final View contentView) {
        if (contentView == null) {
            return;
        }
        // Blocks drags and makes isEnabled false while the banner slides from its drag offset to
        // minus its measured height.
        isAnimatingOut = true;
        PopupAnimationHelper.playSlideAnimation(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                removeViewAndReset(contentView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewAndReset(contentView);
            }
        }, translationY, -contentView.getMeasuredHeight());
    }

    static boolean isActivityInvalid(Activity activity) {
        // isDestroyed is checked only on API 17 and above, where the method exists.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private static void removeViewSafely(WindowManager manager,View view) {
        // WindowViewHook is told about each removal and addition before the WindowManager call is
        // made.
        WindowViewHook.onWindowViewRemoved(new Object[]{view});
        manager.removeView(view);
    }

    private static void addViewSafely(WindowManager manager, View view, ViewGroup.LayoutParams layoutParams) {
        WindowViewHook.onWindowViewAdded(new Object[]{view, layoutParams});
        manager.addView(view,layoutParams);
    }
}
