/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks, choosing an implementation by
 * the running Android version. The base detector follows one pointer, tracks its velocity, starts
 * a drag once movement passes the touch slop and reports a fling on release. The multi-pointer
 * subclass keeps tracking a chosen pointer when others lift, and the newest variant puts the
 * platform ScaleGestureDetector in front of that. The owner forwards every MotionEvent to
 * onTouchEvent and receives the results through OnGestureListener.
 */
package com.zenbedor.ui.emojiview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {
    OnGestureListener listener;
    static final String TAG = "VersionedGestureDetector";

    /**
     * Before ECLAIR only one pointer is read; before FROYO several pointers are read but there is
     * no scaling; from FROYO on, scaling is added as well.
     */
    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        VersionedGestureDetector detector = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new BaseGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerGestureDetector(context);
        } else {
            detector = new ScaleGestureDetectorImpl(context);
        }
        // Set after construction; the detectors read the listener only when a gesture fires, so
        // none is needed earlier.
        detector.listener = listener;
        return detector;
    }

    public interface OnGestureListener {
        public void onDrag(float dx, float dy);

        public void onFling(float startX, float startY, float velocityX, float velocityY);

        // <p>Event handler for scale change events.</p>
        //
        // @param scaleFactor the scale factor of this event (the amount by which the image
        //     should be scaled x-fold.
        // @param focusX the X focal point for the scaling event - the point that remains fixed by the
        //     transformation
        // @param focusY the Y focal point for the scaling event - the point that remains fixed by the
        //     transformation
        public void onScale(float scaleFactor, float focusX, float focusY);
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isScaling();

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleGestureDetectorImpl extends MultiPointerGestureDetector {
        public ScaleGestureDetectorImpl(Context context) {
            super(context);
            // scaleListener is a field initializer, which runs after super() and before this line,
            // so it is not null here.
            this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            public boolean onScale(ScaleGestureDetector detector) {
                // The platform factor is relative to the previous scale event, not to the start of
                // the pinch.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        }

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener();
        private final ScaleGestureDetector scaleDetector;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, and the drag and fling logic still runs
            // during a pinch; callers can check isScaling to tell the two apart.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }

    private static class BaseGestureDetector extends VersionedGestureDetector {
        /**
         * Both come from ViewConfiguration, already scaled in pixels for the screen density.
         */
        private final float minFlingVelocity, touchSlop;
        private VelocityTracker velocityTracker;
        private boolean isDragging;
        /**
         * Point of the last reported drag step, or of the touch-down while no drag has started.
         */
        float lastTouchX, lastTouchY;

        public BaseGestureDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        float getTouchX(MotionEvent ev) {
            return ev.getX();
        }

        float getTouchY(MotionEvent ev) {
            return ev.getY();
        }

        public boolean isScaling() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // getAction is not masked here, so multi-pointer events such as a second finger going
            // down match no case and are ignored by this switch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new tracker is obtained for each gesture, and ACTION_UP or ACTION_CANCEL
                    // recycles it.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastTouchX = getTouchX(ev);
                    lastTouchY = getTouchY(ev);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float x = getTouchX(ev);
                    final float y = getTouchY(ev);
                    final float dx = x - lastTouchX, dy = y - lastTouchY;
                    // The last point does not move until a drag starts, so small moves add up from
                    // the down point. With a slop of 8, moves to 3,4 and then 6,8 start a drag at
                    // distance 10, and the first onDrag gets 6,8.
                    if (!isDragging) {
                        isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;
                        if (velocityTracker != null) {
                            // Movement before the drag starts is not added to the tracker.
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastTouchX = getTouchX(ev);
                            lastTouchY = getTouchY(ev);

                            velocityTracker.addMovement(ev);
                            // Units of 1000 give velocity in pixels per second, the same units as
                            // the minimum fling velocity.
                            velocityTracker.computeCurrentVelocity(1000);
                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // The velocities are passed negated, pointing against the finger's
                                // direction.
                                listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                            }
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiPointerGestureDetector extends BaseGestureDetector {

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        private static final int INVALID_POINTER_ID = -1;
        private int activePointerId = INVALID_POINTER_ID;
        /**
         * Index of the tracked pointer in the current event; it is set before each call into the
         * base class, so the base's coordinate reads use it.
         */
        private int activePointerIndex = 0;

        @Override
        float getTouchX(MotionEvent event) {
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getTouchY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();
            // The action is masked here so pointer-up events match; their pointer index is then
            // read from the upper bits.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // With two pointers, the other one is index 1 when index 0 lifted and
                        // index 0 otherwise. Moving the last point to it keeps the next move from
                        // jumping.
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                    }
                    break;
            }
            // After any event that clears the tracked pointer, pointer id 0 is looked up instead.
            activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(event);
        }
    }

}
