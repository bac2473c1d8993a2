/*
 * Click listener that reports every click to ViewEventTracker. It forwards a click to
 * onThrottledClick only when more than 500 ms of elapsed realtime have passed since the last
 * forwarded click.
 */
package com.bytedance.ug.sdk.luckydog.window.widget;

import android.os.SystemClock;
import android.view.View;

import com.ss.android.ugc.route_monitor.impl.ViewEventTracker;

/**
 * 有限时间内的有效点击，后续点击无效 (毫秒)
 **/
public abstract class ThrottledClickListener implements View.OnClickListener {
  final long initialInterval;
  private long minClickInterval;
  private long lastClickTime;

  public ThrottledClickListener() {
    this.initialInterval = 500;
    this.minClickInterval = initialInterval;
  }

  @Override
  public final void onClick(View v) {
    ViewEventTracker.onViewClick(v);
    long now = SystemClock.elapsedRealtime();
    // Example: a click forwarded at 1000 means one at 1400 is dropped and one at 1501 passes.
    // Dropped clicks do not restart the window.
    if (now - lastClickTime > minClickInterval) {
      lastClickTime = now;

      onThrottledClick(v);
    }
  }

  public abstract void onThrottledClick(View v);
}
