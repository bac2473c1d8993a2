/*
 * Base full-screen activity for queued dialogs. onCreate sets the shell layout, makes the window
 * edge-to-edge, inflates the subclass layout into the content frame, then calls initViews,
 * initListeners and onContentInflated in that order. A static count of live dialog activities goes
 * up on create and down once per instance, in finish or else in onDestroy. Each time it falls,
 * DialogActivityManager is told of the dismissal and, once no dialog is left, asked to show the
 * next one. The static proxy helpers wrap platform window calls so flag and layout changes can be
 * reported.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.AnimRes;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.ug.sdk.luckydog.api.log.LuckyDogALog;
import com.bytedance.ug.sdk.luckydog.api.view.NoViewActivity;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.ss.android.agilelogger.ALog;
import com.ss.android.ugc.aweme.flower_plugin.R;
import com.ss.android.ugc.aweme.lancet.WindowFlagLancet;
import com.ss.android.ugc.aweme.utils.ActivityStack;

import java.lang.ref.WeakReference;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public abstract class BaseDialogActivity extends FragmentActivity implements NoViewActivity{

    /**
     * Frame with id layout_content from the shell layout. Subclass content is inflated into it,
     * and its bounds define the inside area for outside-touch dismissal. It is null until onCreate
     * reaches the findViewById step.
     */
    protected FrameLayout contentLayout;

    // 活跃的弹窗页面计数器。
    private static int activeCount = 0;

    /**
     * Defaults to false, and while it is false onTouchEvent never dismisses on touch.
     */
    private boolean cancelOnTouchOutside;
    /**
     * When false, the back key is swallowed and the dialog stays open.
     */
    private boolean cancelable = true;
    /**
     * Set by the first finish, or by onDestroy when the activity is destroyed without finish, so
     * the counter is lowered only once per instance.
     */
    private boolean isFinished = false;

    // Most recently created dialog activity
    private static WeakReference<BaseDialogActivity> currentInstance;

    /**
     * Animation resources passed to overridePendingTransition, where 0 means no animation.
     * onCreate applies enterAnim right after setupWindow, so a subclass must assign it before
     * calling super.onCreate for the entry to use it.
     */
    protected @AnimRes int enterAnim = 0;
    protected @AnimRes int exitAnim = 0;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long onCreateStart = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // The count goes up before the layout is set, so the failure path below, which calls
        // finish, balances this increment.
        ++activeCount;
        DialogActivityManager.notifyDialogShow();

        // A failing shell layout is logged and reported as a dialog crash with the class name, and
        // the activity closes. isPreparing is cleared on this path just as on the success path.
        try {
            setContentView(getLayoutId());
        } catch (RuntimeException e) {
            LuckyDogALog.e("BaseDialogActivity", e.getMessage());
            String crashClassName = getClass() != null ? getClass().getName() : "unknown";
            WindowEventHelper.reportDialogCrash(crashClassName, e.getMessage());
            DialogActivityManager.isPreparing = false;
            finish();
            return;
        }

        Window window = getWindow();
        if (window != null) {
            setupWindow(window);
        }

        // Uses enterAnim for both halves of the opening transition.
        overridePendingTransition(enterAnim, enterAnim);

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        int laid = getInflateLayoutId();
        long inflateStart = System.currentTimeMillis();
        // A zero or negative id from getInflateLayoutId skips inflation and leaves the frame
        // empty.
        if (laid > 0) {
            LayoutInflater.from(this).inflate(laid, contentLayout);
        }
        long inflateCost = System.currentTimeMillis() - inflateStart;
        // initViews runs after inflation, so subclass views can already be found by id.
        // onContentInflated is an optional hook with an empty default.
        initViews();
        initListeners();
        onContentInflated();

        DialogActivityManager.isPreparing = false;
        // Held weakly so this static field does not keep a closed activity in memory; the first
        // finish clears it.
        currentInstance = new WeakReference<>(this);
        LuckyDogALog.i("BaseDialogActivity", "onCreateCostTime= "
                + (System.currentTimeMillis() - onCreateStart)
                + ", inflateCostTime= " + inflateCost);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_base_dialog;
    }

    @LayoutRes
    protected abstract int getInflateLayoutId();

    protected void onContentInflated() {
    }

    protected abstract void initViews();

    protected abstract void initListeners();


    /**
     * 配置 Window
     * @param window 屏幕 Window
     */
    protected void setupWindow(Window window) {
        // 设置宽高（使用 Lancet ByteCode Hook）
        setWindowLayout(window, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT < 19) {
            // 兼容19版本以下的沉浸式
            setWindowFlags(window, WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 21){
            // 大于等于21版本动态设置
            addWindowFlags(window, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lets content lay out behind the status bar while keeping insets stable. These calls
            // go through the proxy helpers, so they are reported like hooked calls.
            setViewUiVisibility(window.getDecorView(), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // 大于等于4.4小于5.0版本支持沉浸式
            addWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @CallSuper
    @Override
    public void finish() {
        // isFinishing is false only before super.finish has run once, so repeat calls do not lower
        // the counter again.
        if (!isFinishing()) {
            // 只有第一次会进来
            --activeCount;
            isFinished = true;
            currentInstance = null;
        }
        super.finish();
        // Called after super.finish so that it sets the closing animation.
        overridePendingTransition(enterAnim, exitAnim);
        // Unlike the counter, the dismiss notice and the queue check run on every call to finish.
        DialogActivityManager.notifyDialogDismiss();
        // When the count reaches 0, for example 1 to 0 as the only open dialog closes, the manager
        // gets a chance to show the next queued dialog.
        if (!isAnyShowing()) {
            DialogActivityManager.tryShowDialog();
        }
    }

    /**
     * 未经 finish() 直接销毁的情况
     */
    @CallSuper
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinished is still false here only when finish above never ran for this instance. The
        // same dismissal steps then run so the counter and the queue stay in step.
        if (!isFinished) {
            // 只有第一次会进来
            --activeCount;
            isFinished = true;
            DialogActivityManager.notifyDialogDismiss();
            if (!isAnyShowing()) {
                DialogActivityManager.tryShowDialog();
            }
        }
    }

    /**
     * The counter is static, so this is true while any dialog activity of any subclass is alive.
     */
    public static boolean isAnyShowing() {
        return activeCount > 0;
    }

    private void dismiss() {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean shouldDismiss = false;
        if (cancelOnTouchOutside) {
            // Operator precedence makes this (ACTION_DOWN and outside the content) or
            // ACTION_OUTSIDE.
            shouldDismiss = event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)
                    || event.getAction() == MotionEvent.ACTION_OUTSIDE;
        }
        // Dismisses only once the window has a decor view; otherwise the event falls through to
        // default handling.
        if (shouldDismiss && getWindow() != null && getWindow().peekDecorView() != null) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchOutside(Context context, MotionEvent motionEvent) {
        LuckyDogALog.i("BaseDialogActivity",
                "mLayoutContent left:" + contentLayout.getLeft() + ", " +
                        "right: " + contentLayout.getRight() + ", " +
                        "top: " + contentLayout.getTop() + ", " +
                        "bottom: " + contentLayout.getBottom());
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        LuckyDogALog.i("BaseDialogActivity", "x: " + x + ", y: " + y);
        // Touches within the window touch slop of the content bounds still count as inside. With
        // slop 16 and content left 100, x = 90 is inside because it is not below 84, while x = 80
        // is outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        return (x < -slop) || (y < -slop)
                || (x < contentLayout.getLeft() - slop)
                || (x > contentLayout.getRight() + slop)
                || (y < contentLayout.getTop() - slop)
                || (y > contentLayout.getBottom() + slop);
    }

    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }

    /**
     * Proxy ByteCode：WindowFlags 监控，替换所有 setFlags() 和 addFlags() 的调用
     */
    @TargetClass(value = "android.view.Window", scope = Scope.ALL_SELF)
    @Proxy("setFlags")
    public static void setWindowFlags(Window window, int flags, int mask) {
        // Each proxy helper makes the real platform call first, then reports the arguments to
        // WindowFlagLancet only while its isMonitor switch is on.
        window.setFlags(flags, mask);
        if (WindowFlagLancet.isMonitor && window instanceof Window) {
            WindowFlagLancet.monitor(flags, mask, window);
        }
    }
    @TargetClass(value = "android.view.Window", scope = Scope.ALL_SELF)
    @Proxy("addFlags")
    public static void addWindowFlags(Window window, int flags) {
        // addFlags is reported with a mask equal to the flags, since addFlags sets exactly those
        // bits.
        window.addFlags(flags);
        if (WindowFlagLancet.isMonitor && window instanceof Window) {
            WindowFlagLancet.monitor(flags, flags, window);
        }
    }
    @TargetClass(value = "android.view.View", scope = Scope.ALL_SELF)
    @Proxy("setSystemUiVisibility")
    public static void setViewUiVisibility(View window, int flags) {
        window.setSystemUiVisibility(flags);
        if (WindowFlagLancet.isMonitor && window instanceof View) {
            WindowFlagLancet.monitor(flags,  window);
        }

        // The light status bar check runs only when the app channel is local_test, regardless of
        // isMonitor.
        if ("local_test".equals(AppContextManager.INSTANCE.getChannel()) && window instanceof View) {
            WindowFlagLancet.lightStatusBarMonitor(flags, window);
        }

    }
    /**
     * Proxy ByteCode：WindowLayout 监控
     */
    @TargetClass(value = "android.view.Window", scope = Scope.ALL_SELF)
    @Proxy("setLayout")
    public static void setWindowLayout(Window window, int width, int height) {
        window.setLayout(width, height);
        // Only widths strictly between 0 and 10 are reported, such as 5. MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) fail width > 0, and 10 or more fails the other bound. The report names
        // the top activity and the size.
        if (width < 10 && width > 0) {
            ALog.d("WindowLayoutMonitor", "setLayout() called with: width = [" + width + "], height = [" + height + "]");
            EnsureManager.ensureNotReachHere(new Exception(ActivityStack.getTopActivity() + " set Layout" + width + ", height "+ height));
        }
    }
}
