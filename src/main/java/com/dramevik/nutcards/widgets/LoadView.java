/*
 * A loading indicator view that inflates a layout holding a progress bar inside a frame. It reads
 * its starting tint and background flag from XML attributes. It applies them through the same
 * public setters that callers can use later to restyle it.
 */
package com.dramevik.nutcards.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dramevik.nutcards.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadView extends FrameLayout {

    /**
     * Limits setLoadColor arguments to BLUE or WHITE when the code is checked; the annotation is
     * not kept at runtime.
     */
    @IntDef({BLUE, WHITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorMode {
    }

    public final static int BLUE = 0x01;
    public final static int WHITE = 0x02;
    private ProgressBar mProgressBar;
    private FrameLayout mFlCirlce;
    private boolean mShowBg;
    private boolean mShowShadDow;
    private int mProgressColor;
    private static final int CIRCLE_BG_LIGHT = 0xfffafafa;

    public LoadView(@NonNull Context context) {
        this(context, null);
    }

    public LoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, since both lookups below search the children it adds to this
        // view.
        inflate(getContext(), R.layout.layout_lading, this);
        mProgressBar = (ProgressBar) findViewById(R.id.pg_load);
        mFlCirlce = (FrameLayout) findViewById(R.id.fl_load);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadView);
        mShowBg = typedArray.getBoolean(R.styleable.LoadView_show_bg, false);
        mShowShadDow = typedArray.getBoolean(R.styleable.LoadView_show_shadow, false);
        // Without this attribute the spinner is tinted white.
        mProgressColor = typedArray.getInt(R.styleable.LoadView_load_color, WHITE);
        // The needed values are already copied into fields, so the array can be recycled before
        // initState runs.
        typedArray.recycle();
        initState();
    }

    private void initState() {
        setLoadColor(mProgressColor);
        setShowBg(mShowBg);
    }

    public void setLoadColor(@ColorMode int which) {
        // Indeterminate tinting needs API 21, so on older devices this leaves the spinner's color
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (which == WHITE) {
                mProgressBar.setIndeterminateTintList(ContextCompat.getColorStateList(getContext(), R.color.white));
            } else if(which == BLUE){
                mProgressBar.setIndeterminateTintList(ContextCompat.getColorStateList(getContext(),R.color.color_23bdd9));
            }
            // Reached for any value, so an unknown mode keeps the previous tint list but still
            // sets this mode.
            mProgressBar.setIndeterminateTintMode(PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setShowBg(boolean showBg) {
        // Resource id 0 removes the background instead of loading a drawable.
        mFlCirlce.setBackgroundResource(showBg ? R.drawable.shape_circle : 0);
    }

}
