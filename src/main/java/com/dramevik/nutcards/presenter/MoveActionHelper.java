/*
 * Drags two views horizontally in opposite directions as the finger moves. On release it animates
 * them either to the other end or back to where they were. The gesture detector's onScroll moves
 * the views and adds up the scrolled distance in x_length. reSolveEvent feeds every event except
 * ACTION_UP to that detector, and on ACTION_UP decides the end position from x_length.
 * startAnimator runs the settling animations, and the shared animator listener reports onHide or
 * onShow through MoveListener when each one finishes; onMove is reported during drags.
 */
package com.dramevik.nutcards.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 移动事件处理
 */

public class MoveActionHelper {

    /**
     * Full travel time in milliseconds; a partial move gets a proportional share of it.
     */
    private static final int TIME = 500;

    /**
     * True once the pair has been sent to the shifted end, with the first view moved left by the
     * width and the second moved right. False at the starting positions.
     */
    private boolean isRight;
    private final View mMoveViewPart1;
    private final View mMoveViewPart2;
    private final GestureDetectorCompat mGestureDetector;
    private boolean isScroll;
    /**
     * Sum of onScroll distanceX since the last release; it is positive when the finger has moved
     * left overall.
     */
    private float x_length;
    private MoveListener mMoveListener;
    /**
     * Start positions read once in the constructor; they mark the unshifted end for each view.
     */
    private float mX1;
    private float mX2;
    /**
     * Negative of the larger measured width of the two views, e.g. -500 for widths 500 and 320. It
     * is the shift distance and the divisor for the release percentage.
     */
    private final int mWidth;
    /**
     * Shared by both settling animators and reads isRight at end time. Each animator that was
     * started runs it once, so a release that moves both views reports onHide or onShow twice.
     */
    private Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animation.removeAllListeners();

            if (mMoveListener!=null){
                if (isRight) {
                    mMoveListener.onHide();
                } else {
                    mMoveListener.onShow();
                }
            }
        }
    };

    /**
     * Both views must already be laid out and measured, since positions and widths are captured
     * here once and never refreshed.
     */
    public MoveActionHelper(Context context, View move1, View move2) {
        mMoveViewPart1 = move1;
        mMoveViewPart2 = move2;

        mX1 = mMoveViewPart1.getX();
        mX2 = mMoveViewPart2.getX();

        mWidth = -Math.max(mMoveViewPart1.getMeasuredWidth(),mMoveViewPart2.getMeasuredWidth());

        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                isScroll = false;
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Handles only mostly horizontal drags, where the horizontal step is at least
                // three times the vertical one. E.g. distanceX 9 with distanceY 2 gives 4.5 and
                // passes; distanceY 0 gives infinity and also passes.
                if (Math.abs(distanceX / distanceY) >= 3) {
                    // distanceX is the previous x minus the current x, so the first view follows
                    // the finger and the second moves the opposite way.
                    float offsetX = mMoveViewPart1.getX() - distanceX;
                    float offsetX2 = mMoveViewPart2.getX() + distanceX;

                    // A step past either limit puts both views at that end instead of
                    // overshooting.
                    if (offsetX < mWidth) {
                        offsetX = mX1 - Math.abs(mWidth);
                        offsetX2 = mX2 + Math.abs(mWidth);
                    } else if (offsetX > mX1) {
                        offsetX = mX1;
                        offsetX2 = mX2;
                    }

                    // At the shifted end, only a rightward finger move (distanceX <= 0) applies;
                    // at the starting end, only a leftward one applies. Anywhere in between, every
                    // step applies.
                    if (isRight && mMoveViewPart1.getX() == mX1 - Math.abs(mWidth)) {
                        if (distanceX <= 0) {
                            onMove();
                            mMoveViewPart1.setX(offsetX);
                            mMoveViewPart2.setX(offsetX2);
                            x_length += distanceX;
                        }
                    }
                    else if (!isRight && mMoveViewPart1.getX() == mX1) {
                        if (distanceX >= 0) {
                            onMove();
                            mMoveViewPart1.setX(offsetX);
                            mMoveViewPart2.setX(offsetX2);
                            x_length += distanceX;
                        }
                    } else {
                        onMove();
                        mMoveViewPart1.setX(offsetX);
                        mMoveViewPart2.setX(offsetX2);
                        x_length += distanceX;
                    }


                    isScroll = true;
                }
                return false;
            }
        };
        mGestureDetector = new GestureDetectorCompat(context.getApplicationContext(), listener);
    }

    private void onMove() {
        if (mMoveListener!=null){
            mMoveListener.onMove();
        }
    }

    /**
     * ACTION_UP is never passed to the detector and settles the views only if a scroll happened.
     * ACTION_CANCEL goes to the detector without settling. The result is true only when the
     * detector reports the event handled.
     */
    public boolean reSolveEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isScroll) {
                // Toggles when the drag covered at least 20% of the width. Example: mWidth -500
                // with x_length 120 gives 24, so the state flips; x_length 80 gives 16, so the
                // views return to their current end.
                if (Math.abs(x_length * 100 / mWidth) >= 20) {
                    if (isRight) {
                        isRight = false;
                        // Duration scales with the remaining distance: the first view at -300 with
                        // mWidth -500 gives 0.6 * 500 = 300 ms.
                        int duration = (int) Math.abs(mMoveViewPart1.getX() / mWidth * TIME);
                        startAnimator(mMoveViewPart1, 0, duration);
                        startAnimator(mMoveViewPart2, (int) mX2, duration);
                    } else {
                        isRight = true;
                        // Remaining distance to mWidth: the first view at -100 with mWidth -500
                        // gives |400 / -500| * 500 = 400 ms.
                        int duration = (int) Math.abs(((mMoveViewPart1.getX() - mWidth) / mWidth) * TIME);
                        startAnimator(mMoveViewPart1, mWidth, duration);
                        startAnimator(mMoveViewPart2, (int) (mX2 + Math.abs(mWidth)), duration);
                    }
                } else {
                    if (isRight) {
                        int duration = (int) Math.abs(((mMoveViewPart1.getX() - mWidth) / mWidth) * TIME);
                        startAnimator(mMoveViewPart1, mWidth, duration);
                        startAnimator(mMoveViewPart2, (int) (mX2 + Math.abs(mWidth)), duration);
                    } else {
                        isRight = false;
                        int duration = (int) Math.abs(mMoveViewPart1.getX() / mWidth * TIME);
                        startAnimator(mMoveViewPart1, 0, duration);
                        startAnimator(mMoveViewPart2, (int) mX2, duration);
                    }
                }
                // Reset so the next drag counts from zero.
                x_length = 0;
                isScroll = false;
            }
        } else {
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Animates the view's X from its current whole-pixel position to x over the given
     * milliseconds.
     */
    private void startAnimator(final View view, int x, int time) {
        final int oldX = (int) view.getX();

        // No animator starts when the view is already at the target, so no onHide or onShow is
        // reported for that view.
        if (oldX == x)
            return;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(oldX, x);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                view.setX(animatedValue);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.addListener(mAnimatorListener);
        valueAnimator.start();
    }

    public void setMoveListener(MoveListener moveListener) {
        mMoveListener = moveListener;
    }

    public interface MoveListener {

        void onHide();

        void onShow();

        void onMove();
    }
}
