/*
 * Base class for a tab view. The constructor stores the context, runs the subclass's initView, and
 * then routes every click to onClickTab. Subclasses must set mIvTab inside initView, because
 * setImageBitmap does nothing while it is null. Since initView runs inside this constructor, a
 * subclass's own field initializers have not yet run when it is called.
 */
package com.bytedance.ug.sdk.luckydog.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The bottom-tab view that the SDK hands to the host (ILuckyDogTabStatusObserver.updateTabView).
 * A subclass inflates its layout in initView, which runs from the constructor, and sets mIvTab;
 * a click on the view goes to onClickTab.
 */
public abstract class LuckyDogTabViewGroup extends FrameLayout {

    /**
     * Told when the tip bubble over the tab appears (true) or goes (false).
     */
    public interface ITipsStatusObserver {
        void onTipsStatus(boolean isShow);
    }

    protected Context mContext;
    protected ImageView mIvTab;
    protected ITipsStatusObserver mTipsStatusObserver;
    private String mTabName = "";

    public LuckyDogTabViewGroup(Context context) {
        super(context);
        mContext = context;
        initView(context);
        // Set after initView, so it replaces any click listener a subclass set on this view there.
        setOnClickListener(v -> onClickTab());
    }

    public abstract void initView(Context context);

    public abstract void onClickTab();

    public void setImageBitmap(Bitmap bitmap, String iconDescription) {
        if (mIvTab == null) {
            return;
        }
        mIvTab.setImageBitmap(bitmap);
        mIvTab.setContentDescription(iconDescription);
    }

    public String getTabName() {
        return mTabName;
    }

    public void setTabName(String tabName) {
        // Null becomes an empty string, so getTabName never returns null.
        mTabName = tabName == null ? "" : tabName;
    }

    public void setTipsStatusObserver(ITipsStatusObserver observer) {
        mTipsStatusObserver = observer;
    }

    public static float px2sp(Context context, float px) {
        // For example, 42px at scaledDensity 3 is 14sp; sp2Px does the reverse.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float sp2Px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
