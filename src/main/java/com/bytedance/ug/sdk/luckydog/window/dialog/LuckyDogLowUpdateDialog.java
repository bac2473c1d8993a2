package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogUtils;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.luckydog.window.util.AppLaunchHelper;
import com.bytedance.ug.sdk.luckydog.window.util.PopupAnimationHelper;
import com.bytedance.ug.sdk.luckydog.window.widget.ThrottledClickListener;
import com.ss.android.ugc.aweme.flower_plugin.R;

/**
 * Low version prompt popup
 */
public class LuckyDogLowUpdateDialog extends BaseDialogActivity {

    /**
     * Popup title
     */
    private TextView titleView;

    /**
     * Popup content
     */
    private TextView subTitleView;

    /**
     * Button close pop-up window
     */
    private ImageView closeButton;

    /**
     * Picture view of the shared layout, hidden in this popup
     */
    private ImageView iconView;

    /**
     * Reward copy, hidden in this popup
     */
    private LinearLayout rewardLayout;

    /**
     * Button, jump to the store
     */
    private RelativeLayout updateButton;

    /**
     * Button text
     */
    private TextView buttonTextView;

    /**
     * ID of the pop-up window
     */
    private long popupId;

    /**
     * Popup title
     */
    private String popupTitle;

    /**
     * Button text
     */
    private String buttonText;

    /**
     * The time when the pop-up window is triggered, used for the show log
     */
    private long enterTime = System.currentTimeMillis();

    /**
     * The time when the popup window is displayed
     */
    private long showTime;

    @Override
    protected int getInflateLayoutId() {
        return R.layout.x34_e;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.x34_ac);
        subTitleView = findViewById(R.id.x34_ab);
        closeButton = findViewById(R.id.x34_e);
        iconView = findViewById(R.id.x34_k);
        rewardLayout = findViewById(R.id.x34_j);
        updateButton = findViewById(R.id.x34_r);
        buttonTextView = findViewById(R.id.x34_x);
        AppLaunchHelper.applyBoldStyle(titleView);
        AppLaunchHelper.applyBoldStyle(buttonTextView);
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            LuckyDogLogger.e("LuckyDogLowUpdateDialog", "bundle == null");
            finish();
            return;
        }
        // Unlike the flexible popup, there is no check for a popup that was already shown, so this
        // prompt can appear each time it is started.
        popupId = bundle.getLong("popup_id");
        enterTime = bundle.getLong("enter_time");
        // Set title
        popupTitle = bundle.getString("title");
        if (!TextUtils.isEmpty(popupTitle)) {
            titleView.setText(Html.fromHtml(popupTitle));
        }
        // Set subtitle
        String subTitle = bundle.getString("sub_title");
        if (!TextUtils.isEmpty(subTitle)) {
            UIUtils.setViewVisibility(subTitleView, View.VISIBLE);
            subTitleView.setText(Html.fromHtml(subTitle));
        } else {
            UIUtils.setViewVisibility(subTitleView, View.GONE);
        }
        // Set button text
        buttonText = bundle.getString("button_text");
        if (!TextUtils.isEmpty(buttonText)) {
            buttonTextView.setText(Html.fromHtml(buttonText));
        }
        // Hide picture and reward, low version prompt pop-up does not need these two modules
        UIUtils.setViewVisibility(iconView, View.GONE);
        UIUtils.setViewVisibility(rewardLayout, View.GONE);
        // The popup window is displayed, record the log
        WindowEventHelper.reportPopShow(popupId, "low_version", "low_version", "low_version", enterTime, 0);
        // Record the display time
        showTime = System.currentTimeMillis();
        // Display animation
        PopupAnimationHelper.playEnterAnimation(contentLayout);
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // Click event of close button
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Routed through onBackPressed so the close click is logged exactly once, whether
                // it comes from the button or the back key.
                onBackPressed();
            }
        });
        updateButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Click on the button to record the logs
                WindowEventHelper.reportPopClick(popupId, "low_version", "update",
                        (int) ((System.currentTimeMillis() - showTime) / 1000), "low_version");
                // Close animation
                PopupAnimationHelper.playExitAnimation(contentLayout, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Jump to the store
                        LuckyDogUtils.openAppMarket(LuckyDogLowUpdateDialog.this, getPackageName());
                        LuckyDogLowUpdateDialog.this.finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        //Low version pop-up, the close button logs
        WindowEventHelper.reportPopClick(popupId, "low_version", "close",
                (int) ((System.currentTimeMillis() - showTime) / 1000), "low_version");
        PopupAnimationHelper.finishWithAnimation(this, contentLayout);
    }
}
