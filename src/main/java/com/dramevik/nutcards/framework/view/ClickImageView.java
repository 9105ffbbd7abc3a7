/*
 * An image view that tints its drawable while pressed. On touch down it multiplies the drawable by
 * the click_filter_color attribute, and on up or cancel it clears that filter. Every event is then
 * passed on to the superclass, so normal click handling still runs.
 */
package com.dramevik.nutcards.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dramevik.nutcards.R;

/**
 * Description: 点按的时候有覆盖层
 */
public class ClickImageView extends AppCompatImageView {

    private int mFilterColor;

    public ClickImageView(Context context) {
        this(context, null);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickImageView);
        // Falls back to color_white_trans15 when the attribute is not set. recycle frees the
        // TypedArray once the color has been read.
        mFilterColor = a.getColor(R.styleable.ClickImageView_click_filter_color, ContextCompat.getColor(getContext(), R.color.color_white_trans15));
        a.recycle();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate gives this view its own drawable state, so the filter does not spread
                    // to other views that share the same drawable resource.
                    drawable.mutate().setColorFilter(mFilterColor, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled the same as up, so an interrupted gesture does not leave the tint
            // in place.
            case MotionEvent.ACTION_CANCEL:
                Drawable drawableUp = getDrawable();
                if (drawableUp != null) {
                    drawableUp.mutate().clearColorFilter();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
