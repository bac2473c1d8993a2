/*
 * A FrameLayout that picks out vertical drags and flings over its content, reports them to an
 * OnScrollListener, and leaves horizontal gestures to its children. onInterceptTouchEvent watches
 * a gesture until it moves past touch slop, more vertically than horizontally; it then claims the
 * gesture, and onTouchEvent reports each move's delta. On release it reports an up fling, a down
 * fling or a plain scroll end. Both methods share the active pointer id, the last touch position,
 * the velocity tracker and the drag flags, and resetTouch clears them on up or cancel.
 */
package com.bytedance.ug.sdk.luckydog.window.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PushWindowScrollView extends FrameLayout {
    /**
     * -1 means no pointer is tracked. getActivePointerIndex also sets it back to -1 when the
     * pointer is missing from an event.
     */
    protected int activePointerId = -1;

    private float downY;
    private float downX;
    private float lastTouchY;
    private float lastTouchX;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean horizontalLocked = false;
    private boolean dragging = false;
    /**
     * Cleared whenever a drag starts.
     */
    boolean scrollCancelled = false;
    /**
     * Returned by onInterceptTouchEvent, and set to false by both startDrag and resetTouch.
     */
    private boolean pendingIntercept = false;
    private int minSwipeDistance;

    protected VelocityTracker velocityTracker;
    /**
     * Holds only the whole-pixel part of the summed move deltas, because the sum is truncated to
     * an int.
     */
    private int accumulatedOffset = 0;

    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScroll(float velocityX, float velocityY);

        void onFling(boolean isUp);

        void onScrollEnd();
    }

    public PushWindowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    private void initConfig() {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        float density = getContext().getResources().getDisplayMetrics().density;
        // The minimum swipe is 25 dp in pixels; for example, density 3 gives 75 px.
        minSwipeDistance = (int) (25 * density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean handled = false;

        // Up or cancel ends the gesture here. The tracker is recycled and the event is left to the
        // children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }

        // Once horizontally locked, the next event resets state and declines. Because the pointer
        // id becomes -1, later moves find no pointer and do nothing until the next down.
        if (action != MotionEvent.ACTION_DOWN && horizontalLocked) {
            resetTouch();
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // checkStartDrag may set dragging, which makes this method claim the gesture, or
                // horizontalLocked, which makes it give the gesture up on the next event.
                final int activeIndex = getActivePointerIndex(ev, this.activePointerId);
                if (this.activePointerId != -1) {
                    final float currentY = ev.getY(activeIndex);
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                final int actionIndex = ev.getActionIndex();
                // A new gesture records its start point as both the down and the last position,
                // and clears both direction flags.
                this.activePointerId = ev.getPointerId(actionIndex);
                if (this.activePointerId != -1) {
                    downX = lastTouchX = ev.getX(actionIndex);
                    downY = lastTouchY = ev.getY(actionIndex);
                    dragging = false;
                    horizontalLocked = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }

        // Only fed here before a drag starts. Once dragging, onTouchEvent receives the events and
        // feeds the tracker itself.
        if (!dragging) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
        }

        // A true result makes the framework send the rest of the gesture to onTouchEvent; handled
        // is never set to true.
        return dragging || pendingIntercept || handled;
    }

    private int getActivePointerIndex(MotionEvent ev, int activePointerId) {
        final int index = ev.findPointerIndex(activePointerId);
        // The id is forgotten as a side effect, so callers test activePointerId rather than the
        // returned index.
        if (index == -1) {
            this.activePointerId = -1;
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created lazily because resetTouch recycles and nulls the tracker after each gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event, so the start point is recorded here
                // instead of in onInterceptTouchEvent.
                activePointerId = ev.getPointerId(ev.getActionIndex());
                downY = lastTouchY = ev.getY();
                downX = lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    checkStartDrag(ev);
                    // A horizontal move declines this event and reports nothing.
                    if (horizontalLocked) {
                        return false;
                    }
                }

                if (dragging) {
                    final int activeIndex = getActivePointerIndex(ev, activePointerId);
                    if (activePointerId == -1) break;
                    final float currentY = ev.getY(activeIndex);
                    // Positive when the finger moves up. For example, last 500 and current 480
                    // give a delta of 20, passed to onScroll as the Y value with X always 0.
                    final float deltaY = lastTouchY - currentY;
                    lastTouchY = currentY;

                    float totalOffset = accumulatedOffset + deltaY;
                    int scrollY = (int) totalOffset;
                    lastTouchX = lastTouchX + (totalOffset - scrollY);
                    accumulatedOffset = scrollY;
                    if (null != scrollListener) {
                        scrollListener.onScroll(0, deltaY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second (units of 1000 ms), clamped to the maximum
                    // fling velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                    int activeIndex = getActivePointerIndex(ev, activePointerId);
                    if (this.activePointerId != -1) {
                        final float currentY = ev.getY(activeIndex);
                        // Measured from the down point, not the last move, and positive for
                        // downward movement.
                        int dy = (int) (currentY - downY);
                        // Distance and speed must both pass their thresholds and agree in
                        // direction. For example, with a 75 px minimum, dy 120 at +900 px/s is a
                        // down fling (onFling(false)); dy 120 at -900 px/s ends as onScrollEnd.
                        if (Math.abs(dy) > minSwipeDistance && Math.abs(velocityY) > minFlingVelocity) {
                            if (velocityY > 0 && dy > 0) {
                                // Swipe down detected
                                if (null != scrollListener) {
                                    scrollListener.onFling(false);
                                }
                            } else if (velocityY < 0 && dy < 0) {
                                // Swipe up detected
                                if (null != scrollListener) {
                                    scrollListener.onFling(true);
                                }
                            } else {
                                if (null != scrollListener) {
                                    scrollListener.onScrollEnd();
                                }
                            }
                        } else {
                            if (null != scrollListener) {
                                scrollListener.onScrollEnd();
                            }
                        }
                    }
                    // State is cleared only after a drag. A release without a drag leaves the
                    // flags and the tracker as they were.
                    this.activePointerId = -1;
                    resetTouch();
                }
                break;

            // A new finger becomes the tracked one and moves the reference point, so the next
            // delta comes from its position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int actionIndex = ev.getActionIndex();
                lastTouchY = ev.getY(actionIndex);
                lastTouchX = ev.getX(actionIndex);
                activePointerId = ev.getPointerId(actionIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }
        // Always returns true, so the view keeps getting the gesture after a down event reaches
        // it.
        return true;
    }

    /**
     * When the tracked finger lifts, tracking moves to a remaining finger.
     */
    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        if (ev.getPointerId(actionIndex) == activePointerId) {
            // POINTER_UP always leaves at least one other finger, so the remaining index 0 or 1
            // exists.
            final int newIndex = actionIndex == 0 ? 1 : 0;
            lastTouchY = ev.getY(newIndex);
            lastTouchX = ev.getX(newIndex);
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        final int activePointerId = this.activePointerId;
        final int activeIndex = getActivePointerIndex(ev, activePointerId);
        if (activePointerId == -1 || activeIndex == -1) {
            return;
        }

        final float x = ev.getX(activeIndex);
        // Before a drag, last touch still equals the down point, so these distances add up from
        // the start of the gesture.
        final float dx = Math.abs(x - lastTouchX);
        final float y = ev.getY(activeIndex);
        final float dy = Math.abs(y - lastTouchY);
        // Vertical wins only if it passes slop and beats horizontal. With slop 24: dy 30 and dx 10
        // starts a drag, while dy 30 and dx 40 locks horizontally.
        if (dy > touchSlop && dy > dx) {
            startDrag();
            // Resetting the reference here means the slop distance already moved is not reported
            // as the first delta.
            lastTouchX = x;
            lastTouchY = y;
        } else if (dx > touchSlop) {
            horizontalLocked = true;
        }
    }

    private void startDrag() {
        dragging = true;
        pendingIntercept = false;
        scrollCancelled = false;
    }

    /**
     * The tracker is recycled and nulled, so the next event obtains a fresh one.
     */
    private void resetTouch() {
        pendingIntercept = false;
        dragging = false;
        horizontalLocked = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * May be null, and every callback site checks for that.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
