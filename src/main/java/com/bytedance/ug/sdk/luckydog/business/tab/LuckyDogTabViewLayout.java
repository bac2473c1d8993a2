/*
 * Drives a bottom-tab widget made of an icon, a Lottie animation laid over it and a text bubble,
 * and mirrors each show or dismiss to the adapter held by TabAdaptManager. A show request that
 * arrives while the window is hidden is parked in a pending field and replayed by
 * onWindowVisibilityChanged. Timed phases run as messages on a main-looper handler. showRainLottie
 * and showRainTips pick the current phase from TimeManager's timestamp, and handleMsg re-posts
 * countdown messages that rewrite the bubble text through showTips until the phase ends. The show,
 * dismiss and click paths share the lottie id, the bubble id, the click-dismiss flags and the
 * bubble's expiry task.
 */
package com.bytedance.ug.sdk.luckydog.business.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.time.TimeManager;
import com.bytedance.ug.sdk.luckydog.base.manager.LuckyDogEventHelper;
import com.bytedance.ug.sdk.luckydog.api.view.LuckyDogTabViewGroup;
import com.ss.android.ugc.aweme.flower_plugin.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 底tab实现布局
 */
class LuckyDogTabViewLayout extends LuckyDogTabViewGroup implements WeakHandler.IHandler {

    private static final String TAG = "LuckyDogTabViewLayout";

    /**
     * showRainTips clears the four bubble codes (1000, 1001, 1003, 1004) together, and
     * showRainLottie clears the two lottie codes (1002, 1005).
     */
    private static final int MSG_RAIN_PREHEAT_PERIOD = 1000; //预热期
    private static final int MSG_START_SEC_REMIND_PERIOD = 1001; //倒计时期，剩余时长的秒级展示逻辑
    private static final int MSG_START_RAIN_PERIOD = 1002; //预热结束
    private static final int MSG_END_MIN_REMIND_PERIOD = 1003; //下雨分钟级倒计时
    private static final int MSG_END_SEC_REMIND_PERIOD = 1004; //下雨秒级倒计时
    private static final int MSG_END_RAIN_PERIOD = 1005; //下雨结束

    private LottieAnimationView mLottieView;
    private TextView mTvTips;

    /**
     * Copied from the config's visible flag in playLottie; when true, a tab click dismisses the
     * lottie. Reset to false on dismiss.
     */
    private volatile boolean mClickDisappear;
    /**
     * Start time of the playing lottie, used as its id in events and persisted on click dismissal;
     * 0 means no lottie is tracked.
     */
    private volatile long mLottieId;
    /**
     * Tab id of the visible bubble, sent with the dismiss event and reset to 0 afterwards.
     */
    private volatile long mIsShowingTipId;
    /**
     * Starts true, so show calls made before the first visibility callback render at once instead
     * of being parked.
     */
    private volatile boolean mIsVisible = true; //窗口是否可见
    /**
     * Only the latest hidden-window request is kept; a second one overwrites the first.
     */
    private TabItem mPendingTipsBean; //当前待展示的气泡节点
    private TabBaseConfig mPendingLottieBean; //当前待展示的lottie节点
    private volatile boolean mIsClickDismiss = true; //悬浮气泡点击后是否消失
    /**
     * Kept so dismissTips can cancel a pending expiry when the bubble is dismissed early.
     */
    private Runnable mTipsExpireRunnable; //当前气泡的过期消除任务

    /**
     * Built on the main looper with this view as the callback target, so every posted message is
     * handled by handleMsg on the UI thread.
     */
    private Handler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    public LuckyDogTabViewLayout(Context context) {
        super(context);
    }

    /**
     * Must run before any show or dismiss method, since they all use these three views without
     * null checks.
     */
    public void initView(Context context) {
        inflate(context, R.layout.x34_g, this);
        mIvTab = findViewById(R.id.x34_l); // icon展示view
        mLottieView = findViewById(R.id.x34_m); // lottie展示view
        mTvTips = findViewById(R.id.x34_o); // 气泡展示view
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The bubble is replayed before the lottie; each is replayed only when the window becomes
        // VISIBLE, not when it is hidden.
        mIsVisible = (visibility == VISIBLE); //变更全局的可见性状态
        //如果需要展示的气泡和lottie，在这里触发
        if (mIsVisible) {
            //本地生效的气泡，在这里触发
            if (null != mPendingTipsBean) {
                LuckyDogLogger.i(TAG, "onWindowVisibilityChanged(), mPendingTipsBean is not null");
                // mIsVisible is already true, so showTips renders instead of parking the bean
                // again, and clearing the field afterwards keeps it from being replayed twice.
                showTips(mPendingTipsBean);
                mPendingTipsBean = null;
            }

            //本地生效的lottie，在这里触发
            if (null != mPendingLottieBean) {
                LuckyDogLogger.i(TAG, "onWindowVisibilityChanged(), mPendingLottieBean is not null");
                playLottie(mPendingLottieBean);
                mPendingLottieBean = null;
            }
        }
    }

    @Override
    public void onClickTab() {
        LuckyDogLogger.i(TAG, "onClickTab() is called");
        //如果允许点击后消失
        if (mIsClickDismiss) {
            dismissTips();
        }
        //lottie点击后消失
        if (mClickDisappear) {
            dismissLottieView(true);
        }
        LuckyDogEventHelper.onTabClickEvent();
    }

    /**
     * The icon size is converted with px2sp before it goes to the adapter. Clicks on the adapter's
     * icon are routed back to onClickTab, so they follow the same dismiss rules as local clicks.
     */
    public void setImageBitmap(String path, Bitmap bitmap, String iconDescription) {
        setImageBitmap(bitmap, iconDescription);
        TabAdaptManager.getInstance().showTabIcon(path, (int) px2sp(mContext, mIvTab.getLayoutParams().width),
                (int)px2sp(mContext, mIvTab.getLayoutParams().height), v -> onClickTab());
    }

    /**
     * The config name is the path of a Lottie JSON file. A null config or an empty name removes
     * any current lottie and reports failure, with id 0 when the config is null. The enabled flag
     * selects endless repeat and the visible flag selects click-to-dismiss.
     */
    public void playLottie(final TabBaseConfig config) {
        LuckyDogLogger.i(TAG, "playLottie() is called");
        if (null == config || TextUtils.isEmpty(config.getName())) {
            dismissLottieView(false);
            LuckyDogEventHelper.sendLottieShowEvent(config == null ? 0 : config.getStartTime(), "fail", "lottie path is empty");
            return;
        }

        //界面不可见，先更新至pending
        if (!mIsVisible) {
            LuckyDogLogger.i(TAG, "playLottie(), window is invisible");
            mPendingLottieBean = config;
            return;
        }
        //动画与icon同尺寸同位置展示
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLottieView.getLayoutParams();
        layoutParams.width = mIvTab.getLayoutParams().width;
        layoutParams.height = mIvTab.getLayoutParams().height;
        mLottieView.setLayoutParams(layoutParams);

        TabAdaptManager.getInstance().showTabLottie(config.getName(), (int)px2sp(mContext, layoutParams.width),
                (int)px2sp(mContext, layoutParams.height), config.getEnabled(), config.getVisible());

        mClickDisappear = config.getVisible();
        mLottieId = config.getStartTime();

        try {
            File file = new File(config.getName());
            FileInputStream inputStream = new FileInputStream(file);
            // Each image asset is decoded from the images directory returned for this JSON path
            // plus the asset's file name, joined by plain string concatenation.
            ImageAssetDelegate imageAssetDelegate = lottieImageAsset -> BitmapFactory.decodeFile(LuckyDogTabViewManager.getInstance().getImagesDirPath(config.getName()) + lottieImageAsset.getFileName());
            mLottieView.setImageAssetDelegate(imageAssetDelegate);
            // Loading is asynchronous. Both the success and failure listeners close the stream,
            // and only success reaches onPlay.
            LottieCompositionFactory.fromJsonInputStream(inputStream, config.getName())
                    .addListener(composition -> {
                        if (null != inputStream) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        onPlay(composition, config.getEnabled());
                    }).addFailureListener(throwable -> {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                LuckyDogEventHelper.sendLottieShowEvent(mLottieId, "fail", "lottie composition callback fail");
            });
        } catch (Exception e) {
            LuckyDogLogger.e(TAG, "playLottie exception: " + e.getMessage());
        }
    }

    /**
     * isRepeat true loops forever. false plays once, and onAnimationEnd then restores the icon
     * through dismissLottieView.
     */
    private void onPlay(LottieComposition composition, boolean isRepeat) {
        LuckyDogLogger.i(TAG, "onPlay() called, isRepeat: " + isRepeat);
        if (null == composition) {
            LuckyDogEventHelper.sendLottieShowEvent(mLottieId, "fail", "lottie composition is null");
            return;
        }
        mLottieView.setComposition(composition);
        mLottieView.setProgress(0f);
        if (isRepeat) {
            mLottieView.setRepeatMode(LottieDrawable.RESTART);
            mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        } else {
            //动画播放一次
            mLottieView.setRepeatCount(0);
        }
        // Clearing old listeners first means a replay does not stack callbacks that would send
        // duplicate start events or extra dismissals.
        mLottieView.removeAllAnimatorListeners();
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LuckyDogLogger.i(TAG, "onAnimationStart is called");
                // The icon is hidden and the lottie made opaque in the same callback, so the tab
                // never shows both the icon and an opaque animation before the first frame.
                mLottieView.setImageAlpha(255); //恢复成不透明状态
                mIvTab.setVisibility(View.INVISIBLE);
                LuckyDogEventHelper.sendLottieShowEvent(mLottieId, "success", "");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LuckyDogLogger.i(TAG, "onAnimationEnd is called");
                dismissLottieView(false);
            }
        });
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.setImageAlpha(0); //设置动画的透明状态，否则icon会露出来
        mLottieView.playAnimation();
    }


    /**
     * The pending lottie is always dropped and the icon always restored. Teardown, the dismiss
     * event and the id reset run only while the lottie view is VISIBLE, so repeated calls send one
     * dismiss event.
     */
    public void dismissLottieView(boolean isClick) {
        LuckyDogLogger.i(TAG, "dismissLottieView() called");
        //重置lottie状态
        mPendingLottieBean = null;
        mIvTab.setVisibility(View.VISIBLE);
        if (mLottieView.getVisibility() == View.VISIBLE) {
            LuckyDogLogger.i(TAG, "dismissLottieView(), mLottieView set gone");
            mLottieView.setVisibility(View.GONE);
            mLottieView.cancelAnimation();
            TabAdaptManager.getInstance().dismissTabLottie();
            // Only a click dismissal with a real id (> 0) stores the id as already shown.
            if (isClick && mLottieId > 0) {
                LuckyDogLocalStorage.setShownLottieId(mLottieId);
            }
            LuckyDogEventHelper.sendLottieDismissEvent(mLottieId, TimeManager.inst().getCurrentTimeStamp());
            mClickDisappear = false;
            mLottieId = 0;
        }
    }

    /**
     * Validation runs in order: empty text clears any bubble and reports failure; a missing
     * background reports failure but leaves the current bubble; a hidden window parks the bean.
     * The text is set before the showing check, so countdown ticks only refresh the text of an
     * open bubble.
     */
    public void showTips(final TabItem bean) {
        LuckyDogLogger.i(TAG, "showTips() called");
        //没有气泡内容
        if (null == bean || TextUtils.isEmpty(bean.getName())) {
            LuckyDogLogger.i(TAG, "tips content is empty");
            dismissTips();
            LuckyDogEventHelper.sendTipsShowEvent(bean == null ? 0 : bean.getTabId(), "fail");
            return;
        }

        //气泡背景为空
        Bitmap bitmap = bean.getIcon();
        if (null == bitmap) {
            LuckyDogLogger.i(TAG, "tips background bitmap is empty");
            LuckyDogEventHelper.sendTipsShowEvent(bean.getTabId(), "fail");
            return;
        }

        if (!mIsVisible) {
            LuckyDogLogger.i(TAG, "showTips(), window is invisible");
            mPendingTipsBean = bean;
            return;
        }

        mTvTips.setText(bean.getName());
        LuckyDogLogger.i(TAG, "tips show = " + mTvTips.getText().toString());

        boolean isShowing = isTipsShowing();
        // The last argument is true only when no bubble was visible before this call.
        TabAdaptManager.getInstance().showTabTips(bean.getName(), bean.getLastUpdated(), bean.getSelected(), !isShowing);

        //如果已经在展示就不重复设置
        if (isShowing) {
            return;
        }
        mTvTips.setVisibility(VISIBLE);
        //气泡size调整与位置
        String tooltip = bean.getTooltip();
        // The tooltip holds "left,top,width,height", for example "8,-4,60,24", and each part is
        // scaled with sp2Px. Width and height apply only when positive. A part that is not an
        // integer throws before any layout change, and a count other than 4 is ignored.
        if (!TextUtils.isEmpty(tooltip)) {
            String[] parts = tooltip.split(",");
            if (parts.length == 4) {
                try {
                    int marginLeft = Integer.parseInt(parts[0]);
                    int marginTop = Integer.parseInt(parts[1]);
                    int width = Integer.parseInt(parts[2]);
                    int height = Integer.parseInt(parts[3]);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvTips.getLayoutParams();
                    if (width > 0) {
                        layoutParams.width = (int)sp2Px(mContext, width);
                    }
                    if (height > 0) {
                        layoutParams.height = (int)sp2Px(mContext, height);
                    }
                    if (marginLeft > Integer.MIN_VALUE) {
                        layoutParams.leftMargin = (int)sp2Px(mContext, marginLeft);
                    }
                    if (marginTop > Integer.MIN_VALUE) {
                        layoutParams.topMargin = (int)sp2Px(mContext, marginTop);
                    }
                    // 去掉原来的padding
                    mTvTips.setPadding(0, 0,0,0);
                    mTvTips.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    LuckyDogLogger.e(TAG, "parse icon size exception:" + e);
                }
            }
        }

        // The badge count, when positive, becomes the text size in sp.
        if (bean.getBadgeCount() > 0) {
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getBadgeCount());
        }

        // The label is parsed as a color string such as "#FF3300"; an unparseable value is logged
        // and the current color kept.
        if (!TextUtils.isEmpty(bean.getLabel())) {
            try {
                mTvTips.setTextColor(Color.parseColor(bean.getLabel()));
            } catch (IllegalArgumentException e) {
                Log.i(TAG, e.getMessage());
            }
        }

        // A bitmap carrying a valid nine-patch chunk stretches as a nine-patch with empty padding;
        // otherwise it is drawn as a plain bitmap.
        byte[] buffer = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(buffer)) {
            mTvTips.setBackground(new NinePatchDrawable(bitmap, buffer, new Rect(), null));
        } else {
            mTvTips.setBackground(new BitmapDrawable(bitmap));
        }

        //回调气泡的展示和消除
        if (null != mTipsStatusObserver) {
            mTipsStatusObserver.onTipsStatus(true);
        }
        //气泡过期，则消除
        if (bean.getLastUpdated() > 0) {
            mTipsExpireRunnable = new Runnable() {
                @Override
                public void run() {
                    LuckyDogLogger.i(TAG, "tips show time over");
                    dismissTips();
                }
            };
            mHandler.postDelayed(mTipsExpireRunnable, bean.getLastUpdated());
        }
        mIsClickDismiss = bean.getSelected();
        mIsShowingTipId = bean.getTabId();
        LuckyDogEventHelper.sendTipsShowEvent(mIsShowingTipId, "success");
    }

    /**
     * Clears pending lottie messages so a repeat call replaces the schedule. Example: now 1000,
     * offset 5000, interval 65000 plays the preheat lottie, starts rain 4000 ms later, and
     * handleMsg then ends it 60000 ms after that.
     */
    public void showRainLottie(TabDetailConfig bean) {
        if (null == bean) {
            return;
        }
        mHandler.removeMessages(MSG_START_RAIN_PERIOD);
        mHandler.removeMessages(MSG_END_RAIN_PERIOD);

        long currentTimeMillis = TimeManager.inst().getCurrentTimeStamp();
        Message message = Message.obtain();
        message.what = MSG_START_RAIN_PERIOD;
        message.obj = bean;

        //预热期
        if (currentTimeMillis < bean.getOffset()) {
            LuckyDogLogger.i(TAG, "showRainLottie(), is preheat period");
            //发送lottie
            TabBaseConfig config = new TabBaseConfig();
            config.setName(bean.getTag());
            config.setStartTime(bean.getStartTime());
            config.setEnabled(bean.getEnabled());
            config.setVisible(bean.getVisible());
            playLottie(config);

            //预热结束后开始下雨
            mHandler.sendMessageDelayed(message, (bean.getOffset() - currentTimeMillis));

        } else if (currentTimeMillis < bean.getInterval()) {
            //当前处于下雨阶段，发送下雨指令
            LuckyDogLogger.i(TAG, "showRainLottie(), is raining period");
            mHandler.sendMessageDelayed(message, 0);
        } else {
            //当前已经是下雨结束状态了，直接发送结束指令，准备关闭lottie
            LuckyDogLogger.i(TAG, "showRainLottie(), is end rain period");
            mHandler.sendEmptyMessage(MSG_END_RAIN_PERIOD);
        }
    }

    /**
     * Before endTime, the bubble shows the preheat title and switches to a seconds countdown at
     * startTime. Between endTime and expireTime it counts down by minutes from createTime and by
     * seconds from updateTime. After expireTime it ends everything.
     */
    public void showRainTips(TabItemDetail bean) {
        LuckyDogLogger.i(TAG, "showRainTips() called");
        if (null == bean) {
            return;
        }
        mHandler.removeMessages(MSG_RAIN_PREHEAT_PERIOD);
        mHandler.removeMessages(MSG_START_SEC_REMIND_PERIOD);
        mHandler.removeMessages(MSG_END_MIN_REMIND_PERIOD);
        mHandler.removeMessages(MSG_END_SEC_REMIND_PERIOD);

        Message message = Message.obtain();
        message.obj = bean;
        long delayMillis = 0;
        long currentTimeMillis = TimeManager.inst().getCurrentTimeStamp();

        //下雨属性相关逻辑
        if (currentTimeMillis < bean.getEndTime()) {
            //预热期
            if (bean.getStartTime() > 0) {
                //预热期内
                if (currentTimeMillis < bean.getStartTime()) {
                    message.what = MSG_RAIN_PREHEAT_PERIOD;
                    delayMillis = 0;
                } else {
                    message.what = MSG_START_SEC_REMIND_PERIOD;
                    delayMillis = 0;
                }
            } else {
                //没有预热时间则立马展示文案
                message.what = MSG_RAIN_PREHEAT_PERIOD;
                delayMillis = 0;
            }
            mHandler.sendMessage(message);
        } else if (currentTimeMillis < bean.getExpireTime()) {
            // Example: now 100000, createTime 150000, updateTime 340000 and expireTime 400000 post
            // a minute countdown after 50000 ms. Once now reaches updateTime, seconds are posted
            // at once.
            if (bean.getCreateTime() > 0 && bean.getUpdateTime() > 0) {
                if (currentTimeMillis >= bean.getUpdateTime()) {
                    message.what = MSG_END_SEC_REMIND_PERIOD;
                } else if (currentTimeMillis >= bean.getCreateTime()) {
                    message.what = MSG_END_MIN_REMIND_PERIOD;
                } else {
                    message.what = MSG_END_MIN_REMIND_PERIOD;
                    delayMillis = bean.getCreateTime() - currentTimeMillis;
                }
                mHandler.sendMessageDelayed(message, delayMillis);
            } else if (bean.getCreateTime() > 0) {
                message.what = MSG_END_MIN_REMIND_PERIOD;
                delayMillis = currentTimeMillis < bean.getCreateTime() ? bean.getCreateTime() - currentTimeMillis : 0;
                mHandler.sendMessageDelayed(message, delayMillis);
            } else if (bean.getUpdateTime() > 0) {
                message.what = MSG_END_SEC_REMIND_PERIOD;
                delayMillis = currentTimeMillis < bean.getUpdateTime() ? bean.getUpdateTime() - currentTimeMillis : 0;
                mHandler.sendMessageDelayed(message, delayMillis);
            }
        } else {
            message.what = MSG_END_RAIN_PERIOD;
            mHandler.sendMessage(message);
        }
        LuckyDogLogger.i(TAG, "showRainTips(), message.what = " + message.what + ", delayMillis = " + delayMillis);
    }

    /**
     * The pending bean and the expiry task are always cleared. The hide, the adapter call, the
     * observer callback and the dismiss event run only while the bubble is visible, so each bubble
     * sends one dismiss event.
     */
    public void dismissTips() {
        LuckyDogLogger.i(TAG, "dismissTips() called");
        mPendingTipsBean = null;
        if (null != mTipsExpireRunnable) {
            mHandler.removeCallbacks(mTipsExpireRunnable);
            mTipsExpireRunnable = null;
        }
        if (isTipsShowing()) {
            // INVISIBLE keeps the bubble's layout space, and the emptied text leaves nothing stale
            // if it is shown again.
            mTvTips.setVisibility(INVISIBLE);
            mTvTips.setText("");
            LuckyDogLogger.i(TAG, "dismissTips(), mTvTips set invisible and null");
            TabAdaptManager.getInstance().dismissTabTips();
            //回调气泡消除
            if (null != mTipsStatusObserver) {
                mTipsStatusObserver.onTipsStatus(false);
            }
            LuckyDogEventHelper.sendTipsDismissEvent(mIsShowingTipId, TimeManager.inst().getCurrentTimeStamp());
            mIsShowingTipId = 0;
        }
    }

    /**
     * Visibility is the only "showing" state; in this class, mTvTips visibility changes only in
     * showTips and dismissTips.
     */
    public boolean isTipsShowing() {
        return (mTvTips.getVisibility() == VISIBLE);
    }

    public void dismissLottieAndTips() {
        dismissLottieView(false);
        dismissTips();
    }

    @Override
    public void handleMsg(Message msg) {
        if (null == msg) {
            return;
        }
        LuckyDogLogger.i(TAG, "handleMsg(), message.what = " + msg.what);
        if (msg.what == MSG_START_RAIN_PERIOD) {
            TabDetailConfig tabDetailConfig = (TabDetailConfig) msg.obj;
            // A TabDetailConfig is passed to playLottie, so the rain phase plays the bean's own
            // animation and ends it at getInterval.
            playLottie(tabDetailConfig);
            //当前状态是下雨，则直接 消除tips
            dismissTips();
            //下雨结束时发送结束指令
            mHandler.sendEmptyMessageDelayed(MSG_END_RAIN_PERIOD, tabDetailConfig.getInterval() - TimeManager.inst().getCurrentTimeStamp());
        } else if (msg.what == MSG_RAIN_PREHEAT_PERIOD) {
            //展示预热气泡文案
            TabItemDetail itemDetail = (TabItemDetail) msg.obj;
            // The title replaces the name so showTips has preheat text; the seconds countdown is
            // queued for startTime.
            itemDetail.setName(itemDetail.getTitle());
            showTips(itemDetail);
            //预热结束后进入秒级倒计时
            if (itemDetail.getStartTime() > 0) {
                Message message1 = mHandler.obtainMessage();
                message1.obj = itemDetail;
                message1.what = MSG_START_SEC_REMIND_PERIOD;
                mHandler.sendMessageDelayed(message1, itemDetail.getStartTime() - TimeManager.inst().getCurrentTimeStamp());
            }
        } else if (msg.what == MSG_START_SEC_REMIND_PERIOD) {
            //秒级展示逻辑
            TabItemDetail bean = (TabItemDetail) msg.obj;
            // Example: 5400 ms left gives 5 (integer division), shown before the subtitle. The
            // bubble stays until the value reaches 0 or less, then closes.
            long remainSecond = (bean.getEndTime() - TimeManager.inst().getCurrentTimeStamp()) / 1000;
            bean.setName(remainSecond + bean.getSubtitle());
            showTips(bean);
            if (remainSecond > 0) {
                //每隔1s放一次消息
                Message message = mHandler.obtainMessage();
                message.obj = bean;
                message.what = MSG_START_SEC_REMIND_PERIOD;
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                dismissTips();
            }
        } else if (msg.what == MSG_END_MIN_REMIND_PERIOD) {
            //分钟级倒计时
            TabItemDetail bean = (TabItemDetail) msg.obj;
            long remainSecond = (bean.getExpireTime() - TimeManager.inst().getCurrentTimeStamp()) / 1000;
            // Example: 150 s left shows 3 (150 / 60 + 1), and the next tick comes after 150 % 60 +
            // 1 = 31 s, at 119 s left, which shows 2.
            long remainMinute = remainSecond / 60 + 1;
            bean.setName(remainMinute + bean.getUrl());
            showTips(bean);
            Message message = mHandler.obtainMessage();
            message.obj = bean;
            //秒级倒计时时间对齐
            if (bean.getUpdateTime() > 0) {
                // remainDelta is the seconds until updateTime. When it fits within the seconds
                // left before the next minute tick, the seconds countdown starts exactly at
                // updateTime. Example: 59 s left with updateTime 30 s before expiry gives delta 29
                // ≤ 59, so seconds start 29 s later.
                long remainDelta = (remainSecond - (bean.getExpireTime() - bean.getUpdateTime()) / 1000);
                //时间差在1分钟内，最后再秒级倒计时
                if (remainDelta <= remainSecond % 60) {
                    message.what = MSG_END_SEC_REMIND_PERIOD;
                    mHandler.sendMessageDelayed(message, remainDelta * 1000);
                    return;
                }
            }
            message.what = MSG_END_MIN_REMIND_PERIOD;
            mHandler.sendMessageDelayed(message, (remainSecond % 60 + 1) * 1000);
        } else if (msg.what == MSG_END_SEC_REMIND_PERIOD) {
            TabItemDetail bean = (TabItemDetail) msg.obj;
            // Same per-second loop as the preheat countdown, but counting to expireTime with the
            // image url text as the suffix.
            long remainSecond = (bean.getExpireTime() - TimeManager.inst().getCurrentTimeStamp()) / 1000;
            bean.setName(remainSecond + bean.getImageUrl());
            showTips(bean);
            if (remainSecond > 0) {
                //每隔1s放一次消息
                Message message = mHandler.obtainMessage();
                message.obj = bean;
                message.what = MSG_END_SEC_REMIND_PERIOD;
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                dismissTips();
            }
        } else if (msg.what == MSG_END_RAIN_PERIOD) {
            // Ends both the lottie and any bubble.
            dismissLottieAndTips();
        }
    }
}
