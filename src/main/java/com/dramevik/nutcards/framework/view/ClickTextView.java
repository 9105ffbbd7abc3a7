/*
 * A text view with a press effect. On touch down it multiplies its background and each compound
 * drawable by the click_bg_color attribute, which defaults to color_white_trans15. On up or cancel
 * it clears those filters again. The event then always goes to the superclass, which does the
 * normal text view and click handling.
 */
package com.dramevik.nutcards.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dramevik.nutcards.R;

public class ClickTextView extends AppCompatTextView {

    private int mClickTextColor;
    private int mClickBackGroundColor;

    public ClickTextView(Context context) {
        this(context, null);
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickTextView);
        mClickBackGroundColor = a.getColor(R.styleable.ClickTextView_click_bg_color, ContextCompat.getColor(context, R.color.color_white_trans15));
        a.recycle();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getBackground();
                if (drawable != null) {
                    // mutate keeps the filter on this view's own copy of the background, so other
                    // views using the same resource stay untinted.
                    drawable.mutate().setColorFilter(mClickBackGroundColor, PorterDuff.Mode.MULTIPLY);
                }

                // getCompoundDrawables returns four slots (left, top, right, bottom), with null
                // for any side that has no drawable. That is why each entry is null-checked.
                Drawable[] drawables = this.getCompoundDrawables();

                for (Drawable tempDrawable : drawables) {
                    if (tempDrawable != null) {
                        tempDrawable.mutate().setColorFilter(mClickBackGroundColor, PorterDuff.Mode.MULTIPLY);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The background is fetched again here instead of being kept from the down event,
                // so the filter is cleared on whatever drawable is current.
                Drawable drawableUp = getBackground();
                if (drawableUp != null) {
                    drawableUp.mutate().clearColorFilter();
                }

                Drawable[] drawablesUP = this.getCompoundDrawables();
                for (Drawable tempDrawable : drawablesUP) {
                    if (tempDrawable != null) {
                        tempDrawable.mutate().clearColorFilter();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
