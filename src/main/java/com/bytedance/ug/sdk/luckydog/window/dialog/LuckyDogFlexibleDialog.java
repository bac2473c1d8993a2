/*
 * Activity that shows a server-configured reward popup from its intent extras. initViews caches
 * every view, and initListeners reads the Bundle. initListeners finishes at once if the bundle is
 * missing or the popupId was already shown; otherwise it fills the title, subtitle, button, close
 * button, background and reward area, reports the show event and plays the enter animation.
 * onContentInflated wires the close and main buttons. Their click handlers read the fields that
 * initListeners stored (popupId, popupTitle, popupKey, buttonText, schema, callbackUrl, showTime)
 * to report elapsed seconds and to open the schema after the exit animation.
 */
package com.bytedance.ug.sdk.luckydog.window.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.mt.protector.impl.CastProtectorUtils;
import com.bytedance.ug.sdk.luckydog.base.utils.LuckyDogLogger;
import com.bytedance.ug.sdk.luckydog.base.settings.LuckyDogLocalStorage;
import com.bytedance.ug.sdk.luckydog.base.utils.ImagePreloadManager;
import com.bytedance.ug.sdk.luckydog.base.utils.ResLoadManager;
import com.bytedance.ug.sdk.luckydog.window.events.WindowEventHelper;
import com.bytedance.ug.sdk.luckydog.window.events.WindowLocalStorage;
import com.bytedance.ug.sdk.luckydog.window.util.AppLaunchHelper;
import com.bytedance.ug.sdk.luckydog.window.util.PopupAnimationHelper;
import com.bytedance.ug.sdk.luckydog.window.view.LineGradientButton;
import com.bytedance.ug.sdk.luckydog.window.widget.ThrottledClickListener;
import com.ss.android.ugc.aweme.flower_plugin.R;

import java.util.ArrayList;

/**
 * Flexible pop-up window
 */
public class LuckyDogFlexibleDialog extends BaseDialogActivity {

    /**
     * Root layer
     */
    private RelativeLayout rootLayout;

    /**
     * Title
     */
    private TextView titleView;

    /**
     * Subtitle
     */
    private TextView subTitleView;

    /**
     * Close button
     */
    private ImageView closeButton;

    /**
     * Reward picture
     */
    private ImageView rewardImage;

    /**
     * Reward copy
     */
    private LinearLayout rewardLayout;

    /**
     * Filled from reward_amount only when the reward image decoded and the amount is non-empty.
     */
    private TextView rewardAmountView;

    /**
     * Set from reward_unit only when an amount is shown; when the unit is empty it keeps whatever
     * text the layout defines.
     */
    private TextView rewardUnitView;

    /**
     * Button container
     */
    private RelativeLayout buttonLayout;

    /**
     * Button is displayed when the gradient background color is missing
     */
    private LineGradientButton gradientButton;

    /**
     * Button background picture
     */
    private ImageView buttonBgImage;

    /**
     * Button copy
     */
    private TextView buttonTextView;

    /**
     * ID of the popup window
     */
    private long popupId;

    /**
     * The enterFrom of the pop-up window is used to record the page where the pop-up window is triggered
     */
    private String enterFrom = "";

    /**
     * The time when the pop-up window is triggered
     */
    private long enterTime = System.currentTimeMillis();

    /**
     * Is the reminder a mandatory type
     */
    private int isForce = 0;

    /**
     * Popup title
     */
    private String popupTitle;

    /**
     * popup key
     */
    private String popupKey;

    /**
     * Button text
     */
    private String buttonText;

    /**
     * Pop-up window page jump schema
     */
    private String schema;

    /**
     * Callback address after client popup reminder
     */
    private String callbackUrl;

    /**
     * The time when the popup window is displayed
     */
    private long showTime;

    /**
     * LuckyDogLowUpdateDialog uses the same layout and view ids, so changes to this layout affect
     * both popups.
     */
    @Override
    protected int getInflateLayoutId() {
        return R.layout.x34_e;
    }

    @Override
    protected void initViews() {
        // Later methods dereference these fields without null checks, so each id looked up here
        // must exist in the inflated layout.
        rootLayout = findViewById(R.id.x34_s);
        titleView = findViewById(R.id.x34_ac);
        subTitleView = findViewById(R.id.x34_ab);
        closeButton = findViewById(R.id.x34_e);
        rewardImage = findViewById(R.id.x34_k);
        rewardLayout = findViewById(R.id.x34_j);
        rewardAmountView = findViewById(R.id.x34_aa);
        rewardUnitView = findViewById(R.id.x34_ad);
        buttonLayout = findViewById(R.id.x34_r);
        gradientButton = findViewById(R.id.x34_i);
        buttonBgImage = findViewById(R.id.x34_f);
        buttonTextView = findViewById(R.id.x34_x);
        AppLaunchHelper.applyBoldStyle(titleView);
        AppLaunchHelper.applyBoldStyle(rewardUnitView);
        AppLaunchHelper.applyBoldStyle(buttonTextView);
    }

    @Override
    protected void initListeners() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            LuckyDogLogger.e("LuckyDogFlexibleActivity", "bundle == null");
            finish();
            return;
        }
        popupId = bundle.getLong("popup_id");
        // The id is recorded before any view is filled, so each popupId shows at most once and
        // still counts as shown if a later step fails.
        if (WindowLocalStorage.hasShownPopup(popupId)) {
            LuckyDogLogger.i("LuckyDogFlexibleActivity", "popupId= " + popupId + " has shown");
            finish();
            return;
        }
        // getString returns null when the key is absent, which replaces the empty-string default.
        enterFrom = bundle.getString("enter_from");
        // getLong returns 0 when the key is absent, which replaces the construction-time default.
        enterTime = bundle.getLong("enter_time");
        isForce = bundle.getInt("is_force");
        // Record the popup window that has been displayed
        WindowLocalStorage.recordShownPopupId(popupId);
        // Set title
        popupTitle = bundle.getString("title");
        // The title may contain HTML markup; an empty title leaves the layout's default text in
        // place.
        if (!TextUtils.isEmpty(popupTitle)) {
            titleView.setText(Html.fromHtml(popupTitle));
        }
        popupKey = bundle.getString("popup_key");
        // Set subtitle
        String subTitle = bundle.getString("sub_title");
        // The subtitle is hidden rather than left blank when empty, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(subTitle)) {
            UIUtils.setViewVisibility(subTitleView, View.VISIBLE);
            subTitleView.setText(Html.fromHtml(subTitle));
        } else {
            UIUtils.setViewVisibility(subTitleView, View.GONE);
        }
        // Set button Text
        buttonText = bundle.getString("button_text");
        if (!TextUtils.isEmpty(buttonText)) {
            buttonTextView.setText(Html.fromHtml(buttonText));
        }
        // Set button background style
        bindButtonStyle(bundle);
        // Set close button related styles
        if (bundle.getBoolean("hide_close", false)) {
            UIUtils.setViewVisibility(closeButton, View.GONE);
        } else {
            UIUtils.setViewVisibility(closeButton, View.VISIBLE);
            String closeColor = bundle.getString("close_color");
            // Only seven-character #RRGGBB strings are applied; for example "#FF0000" tints the
            // icon, while "#F00" or "#80FF0000" are skipped and the default tint stays.
            if (isValidColor(closeColor)) {
                closeButton.setColorFilter(CastProtectorUtils.parseColor(closeColor));
            }
        }
        // Set the popup background color
        String bgColor = bundle.getString("bg_color");
        if (isValidColor(bgColor)) {
            // The cast assumes the root layout's background is a GradientDrawable; setColor
            // changes that drawable in place.
            GradientDrawable gradientDrawable = (GradientDrawable) rootLayout.getBackground();
            gradientDrawable.setColor(CastProtectorUtils.parseColor(bgColor));
        }
        // Set reward information
        bindRewardInfo(bundle);
        // schema and callbackUrl are only used later, by the main button's click handler.
        schema = bundle.getString("schema");
        callbackUrl = bundle.getString("callback_url");
        // The popup window is displayed, record the log
        WindowEventHelper.reportPopShow(popupId, popupTitle, popupKey, enterFrom, enterTime, isForce);
        // Record the display time
        showTime = System.currentTimeMillis();
        // Display animation
        PopupAnimationHelper.playEnterAnimation(contentLayout);
    }

    /**
     * Bind reward information
     */
    private void bindRewardInfo(Bundle bundle) {
        // The reward image comes only from the preload cache, with no network fallback, so an
        // uncached picUrl hides both the image and the reward text.
        Bitmap bitmap = null;
        String picUrl = bundle.getString("pic_url");
        if (!TextUtils.isEmpty(picUrl)) {
            // Use the locally cached image if it has already been preloaded
            Uri uri = ImagePreloadManager.getInstance().tryGetConvertedUri(picUrl);
            // decodeFile returns null when the cached file can't be decoded, which falls through
            // to the hidden branch below.
            if (uri != null) {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            UIUtils.setViewVisibility(rewardImage, View.VISIBLE);
            rewardImage.setImageBitmap(bitmap);
            String rewardAmount = bundle.getString("reward_amount");
            // The amount is shown only together with the image; an image with an empty
            // reward_amount shows the picture alone.
            if (!TextUtils.isEmpty(rewardAmount)) {
                UIUtils.setViewVisibility(rewardLayout, View.VISIBLE);
                rewardAmountView.setText(rewardAmount);
                String rewardUnit = bundle.getString("reward_unit");
                if (!TextUtils.isEmpty(rewardUnit)) {
                    rewardUnitView.setText(rewardUnit);
                }
            } else {
                UIUtils.setViewVisibility(rewardLayout, View.GONE);
            }
        } else {
            UIUtils.setViewVisibility(rewardImage, View.GONE);
            UIUtils.setViewVisibility(rewardLayout, View.GONE);
        }
    }

    /**
     * Set button background
     */
    private void bindButtonStyle(Bundle bundle) {
        // A null or empty color list shows gradientButton as the fallback and leaves
        // buttonLayout's own background unchanged.
        ArrayList<String> buttonBgColor = bundle.getStringArrayList("button_bg_color");
        if (buttonBgColor == null || buttonBgColor.isEmpty()) {
            UIUtils.setViewVisibility(gradientButton, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(gradientButton, View.GONE);
            try {
                //Gradient color
                int[] colorValues;
                // A single color is duplicated so the gradient has two equal stops and renders as
                // a solid fill; for example, ["#FF5500"] becomes {0xFFFF5500, 0xFFFF5500}.
                if (buttonBgColor.size() > 1) {
                    colorValues = new int[buttonBgColor.size()];
                    for (int i = 0; i < buttonBgColor.size(); i++) {
                        // Color.parseColor throws on an unparsable string. The catch below then
                        // skips the whole drawable, with gradientButton already hidden.
                        colorValues[i] = Color.parseColor(buttonBgColor.get(i));
                    }
                } else {
                    colorValues = new int[2];
                    colorValues[0] = Color.parseColor(buttonBgColor.get(0));
                    colorValues[1] = colorValues[0];
                }
                //Background of button
                GradientDrawable drawable = new GradientDrawable();
                //Gradient type
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                //Rounded radius
                float cornerRadius = UIUtils.dip2Px(this, 22);
                // 22dp is converted to pixels for the current density; for example, a density of
                // 3.0 gives a 66px radius.
                drawable.setCornerRadius(cornerRadius);
                //Gradient direction
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                //Gradient color
                drawable.setColors(colorValues);
                buttonLayout.setBackground(drawable);
            } catch (Exception e) {
                LuckyDogLogger.e("LuckyDogFlexibleActivity", "setButtonBg exception:" + e);
            }
        }
        // The background image is independent of the color list and is drawn by buttonBgImage
        // whenever button_bg_url is set.
        String buttonBg = bundle.getString("button_bg_url");
        if (!TextUtils.isEmpty(buttonBg)) {
            UIUtils.setViewVisibility(buttonBgImage, View.VISIBLE);
            // A bitmap that ResLoadManager can return at once is used directly; when null,
            // showImageWhenUrlLoaded fills the view once the resource is loaded.
            Bitmap buttonBgBitmap = ResLoadManager.getBitmapByGeckoUrl(buttonBg);
            if (buttonBgBitmap != null) {
                buttonBgImage.setImageBitmap(buttonBgBitmap);
            } else {
                ResLoadManager.showImageWhenUrlLoaded(buttonBgImage, buttonBg);
            }
        } else {
            UIUtils.setViewVisibility(buttonBgImage, View.GONE);
        }
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        // Click event of close button
        closeButton.setOnClickListener(new ThrottledClickListener() {
            // Starts the exit-and-finish animation and then reports a "close" click. The duration
            // is whole seconds since showTime, truncated by integer division, so 2.9s reports 2.
            @Override
            public void onThrottledClick(View v) {
                // Exit animation
                PopupAnimationHelper.finishWithAnimation(LuckyDogFlexibleDialog.this, contentLayout);
                // Click on the button to record the logs
                WindowEventHelper.reportPopClick(popupId, popupTitle, "close",
                        (int) ((System.currentTimeMillis() - showTime) / 1000), popupKey);
            }
        });
        // Button click event
        buttonLayout.setOnClickListener(new ThrottledClickListener() {
            // Reports the click with buttonText as the action and acks callbackUrl. The schema is
            // opened and the activity finished only in onAnimationEnd, so the jump happens after
            // the popup has animated out.
            @Override
            public void onThrottledClick(View v) {
                // Click on the button to record the logs
                WindowEventHelper.reportPopClick(popupId, popupTitle, buttonText,
                        (int) ((System.currentTimeMillis() - showTime) / 1000), popupKey);
                FlexibleDialogManager.ackSettingsPopup(callbackUrl);
                // Close animation
                PopupAnimationHelper.playExitAnimation(contentLayout, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Jump
                        FlexibleDialogManager.openPopupSchema(schema);
                        finish();
                    }
                });
            }
        });
    }

    // Accepts only colors in the form #RRGGBB
    private boolean isValidColor(String color) {
        // Checks only the '#' prefix and a total length of 7, so eight-digit ARGB strings are
        // rejected.
        return !TextUtils.isEmpty(color) && color.startsWith("#")
                && color.length() == 7;
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup with the same animation as the close button, but reports no click
        // event.
        PopupAnimationHelper.finishWithAnimation(this, contentLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the early finish() calls for a missing bundle or an
        // already shown popupId.
        DialogActivityManager.destroyLynxPopup(false);
    }
}
