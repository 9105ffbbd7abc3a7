/*
 * Draws a pill-shaped toggle switch and animates its round thumb between the two ends. onDraw
 * builds an outer track and an inset inner track from two circles and a rectangle, colours them by
 * isCheck, and draws the thumb at circleCenter. Taps and setCheck both start the inner
 * ChangeSwitchStatus runnable, which moves circleCenter one step per handler post and redraws.
 * When the thumb arrives, the runnable stops and reports the state to the SwitchOnClickListener.
 * isCheck and circleCenter are shared by drawing, the animation loop and the public setters.
 */
package com.dramevik.nutcards.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.dramevik.nutcards.R;

public class MySwitch extends View {
    private int checkColorDefault = Color.WHITE;
    private int circleColorDefault = Color.WHITE;
    private int circleColorFalseDefault = Color.WHITE;
    private int noCheckColorDefault = Color.WHITE;
    private float outLineWidthDefault = 2f;
    private int outLineColorDefault = 0X74747400;
    private Path outPath = new Path();
    private Paint outPaint = new Paint();
    private Path inPath = new Path();
    private Paint inPaint = new Paint();
    private Paint circlePaint = new Paint();
    /**
     * Thumb centre x in pixels; 0 means not yet placed, so onDraw puts it at the resting end for
     * isCheck.
     */
    private int circleCenter = 0;
    /**
     * Canvas size cached by onDraw; the animation reads these to find the two thumb ends, so they
     * are 0 until the first draw.
     */
    private int width;
    private int height;

    private ChangeSwitchStatus changeSwitchStatus = new ChangeSwitchStatus();
    private boolean isCheck;
    private int checkColor;
    private int noCheckColor;
    private int circleColor;
    private float outLineWidth;
    private int outLineColor;
    private int circleColorFalse;
    private SwitchOnClickListener switchOnClickListener;

    public MySwitch(Context context) {
        super(context);
    }

    /**
     * Called when an animation finishes; isClick is true for a tap and false for a setCheck call.
     */
    public interface SwitchOnClickListener {
        void onClick(boolean check, boolean isClick);
    }

    /**
     * Only this constructor reads the MySwitch styled attributes, sets up the paints and installs
     * the tap handler; missing attributes fall back to the default fields.
     */
    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySwitch);
        checkColor = typedArray.getColor(R.styleable.MySwitch_checkColor, checkColorDefault);
        // isCheck is still false here, so false is the fallback when the attribute is absent.
        isCheck = typedArray.getBoolean(R.styleable.MySwitch_is_check, isCheck);
        noCheckColor = typedArray.getColor(R.styleable.MySwitch_no_check_color, noCheckColorDefault);
        circleColor = typedArray.getColor(R.styleable.MySwitch_circleColor, circleColorDefault);
        outLineWidth = typedArray.getDimension(R.styleable.MySwitch_out_line_width, outLineWidthDefault);
        outLineColor = typedArray.getColor(R.styleable.MySwitch_out_line_color, outLineColorDefault);
        circleColorFalse = typedArray.getColor(R.styleable.MySwitch_circleColorFalse, circleColorFalseDefault);
        typedArray.recycle();


        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);

        inPaint.setAntiAlias(true);
        inPaint.setStyle(Paint.Style.FILL);

        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.FILL);
        outPaint.setStrokeWidth(outLineWidth);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap animates toward the opposite of isCheck and flips isCheck only when the
                // thumb arrives; if a run is already going, this just switches that run to tap
                // mode.
                changeSwitchStatus.isClick = true;
                if (!changeSwitchStatus.isRun) {
                    changeSwitchStatus.start();
                }
            }
        });
    }

    public MySwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = canvas.getWidth();
        height = canvas.getHeight();
        inPath.reset();
        outPath.reset();
        // The inner track is the outer shape inset by outLineWidth: two end circles plus the
        // rectangle joining them.
        inPath.addArc(outLineWidth, outLineWidth, height - outLineWidth, height - outLineWidth, 0, 360);
        inPath.addArc(width - height + outLineWidth, outLineWidth, width - outLineWidth, height - outLineWidth, 0, 360);
        inPath.addRect(height / 2 + outLineWidth, outLineWidth, width - height / 2 - outLineWidth, height - outLineWidth, Path.Direction.CW);

        // The outer track fills the canvas, and its end arcs have diameter height, so the shape
        // assumes the view is wider than tall.
        outPath.addArc(0, 0, height, height, 90, 270);
        outPath.addArc(width - height, 0, width, height, 180, 360);
        outPath.addRect(height / 2, 0, width - height / 2, height, Path.Direction.CW);
        if (isCheck) {
            inPaint.setColor(checkColor);
            circlePaint.setColor(circleColor);
            // Only a draw with circleCenter at 0 snaps the thumb to its rest position; afterwards
            // the animation owns circleCenter. For width 100, height 40 and outLineWidth 2, the
            // right end is 78 and the left end is 22.
            if (circleCenter == 0) {
                circleCenter = (int) (width - outLineWidth - height / 2);
            }

        } else {
            circlePaint.setColor(circleColorFalse);
            inPaint.setColor(noCheckColor);
            if (circleCenter == 0) {
                circleCenter = (int) (outLineWidth + height / 2);
            }

        }
        outPaint.setColor(outLineColor);
        canvas.drawPath(outPath, outPaint);
        canvas.drawPath(inPath, inPaint);
        // A radius of height/2.2 keeps the thumb slightly inside the track; for height 40 it is
        // about 18.2.
        canvas.drawCircle(circleCenter, height / 2, (float) (height / 2.2), circlePaint);
    }


    /**
     * Steps circleCenter toward the target end once per handler post. isRun stops a second loop
     * from starting, and isClick selects the mode: in tap mode the target is the opposite of
     * isCheck and isCheck flips on arrival, while in setCheck mode isCheck already holds the
     * target.
     */
    class ChangeSwitchStatus extends BaseTimer {
        private boolean isRun = false;
        private boolean isClick = true;
        private int oneMove;

        @Override
        public void start() {
            // Each step is one thirtieth of the thumb's travel, truncated; with the ends 78 and
            // 22, (78-22)/30 gives 1, so the move takes 56 steps.
            oneMove = ((int) (width - outLineWidth - height / 2) - (int) (outLineWidth + height / 2)) / 30;
            handler.post(this);
            isRun = true;
        }

        @Override
        public void stop() {
            handler.removeCallbacks(this);//这里会清除
            // Reports the final state and whether it came from a tap, then clears isRun so the
            // next tap or setCheck can restart the loop.
            if (switchOnClickListener != null) {
                switchOnClickListener.onClick(isCheck, isClick);
            }
            isRun = false;
        }

        @Override
        public void destroy() {
            handler.removeCallbacks(this);//这里会清除
            // After destroy the handler is null, so this runnable must not be started again.
            handler = null;
        }

        @Override
        public void run() {
            // Reposts itself before deciding, so the loop runs again next frame; when an end is
            // reached, stop() removes this fresh post and the loop ends.
            handler.removeCallbacks(this);
            handler.post(this);
            if (isClick) {
                if (isCheck) {
                    // Moving left: once circleCenter is at or past the left end, record the
                    // unchecked state and stop.
                    if (circleCenter > (int) (outLineWidth + height / 2)) {
                        circleCenter = circleCenter - oneMove;
                    } else {
                        isCheck = false;
                        stop();
                    }
                } else {
                    if (circleCenter < width - outLineWidth - height / 2) {
                        circleCenter = circleCenter + oneMove;
                    } else {
                        isCheck = true;
                        stop();
                    }
                }
            } else {
                // In setCheck mode isCheck already names the target, so the thumb moves toward it
                // and isCheck is left unchanged on arrival.
                if (isCheck) {
                    if (circleCenter < width - outLineWidth - height / 2) {
                        circleCenter = circleCenter + oneMove;
                    } else {
                        stop();
                    }
                } else {
                    if (circleCenter > (int) (outLineWidth + height / 2)) {
                        circleCenter = circleCenter - oneMove;
                    } else {
                        stop();
                    }
                }
            }

            // onDraw takes the track colours from the current isCheck, so after a tap the colours
            // change only when the thumb arrives, while setCheck switches them at once.
            invalidate();
        }
    }

    public SwitchOnClickListener getSwithOnClickListener() {
        return switchOnClickListener;
    }

    public void setSwithOnClickListener(SwitchOnClickListener swithOnClickListener) {
        this.switchOnClickListener = swithOnClickListener;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Does nothing when the state is unchanged; otherwise isCheck changes at once and the thumb
     * animates to match without flipping it again.
     */
    public void setCheck(boolean check) {
        if (isCheck != check) {
            isCheck = check;
            changeSwitchStatus.isClick = false;
            if (!changeSwitchStatus.isRun) {
                changeSwitchStatus.start();
            }
        }
    }

    public int getCheckColor() {
        return checkColor;
    }

    /**
     * The colour setters only store the value, and it takes effect at the next onDraw.
     */
    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColorFalse() {
        return circleColorFalse;
    }

    public void setCircleColorFalse(int circleColorFalse) {
        this.circleColorFalse = circleColorFalse;
    }

    public int getNoCheckColor() {
        return noCheckColor;
    }

    public void setNoCheckColor(int noCheckColor) {
        this.noCheckColor = noCheckColor;
    }

    public int getOutLineColor() {
        return outLineColor;
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
    }

    public float getOutLineWidth() {
        return outLineWidth;
    }

    public void setOutLineWidth(float outLineWidth) {
        this.outLineWidth = outLineWidth;
    }
}
