/*
 * Drives the switch sw_isvoice from the maind_layout layout through a tap and through setCheck. It
 * checks the switch's state, the listener's (check, isClick) reports and where the knob is drawn.
 * A tap leaves the state unchanged until the host runs on, then reports true/true. setCheck
 * changes the state at once and reports with isClick false, and setting the current value reports
 * nothing.
 */
package com.dramevik.nutcards.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.ui.activity.Main2Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MySwitchTest extends JobTest {

    /** 画一帧，返回圆钮的圆心 x */
    private static float knobX(MySwitch sw) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(sw.getWidth(), sw.getHeight(), Bitmap.Config.ARGB_8888));
        sw.draw(canvas);
        return shadowOf(canvas).getDrawnCircle(0).centerX;
    }

    @Test
    public void tapAndSetCheckMoveTheKnobAndTellTheListener() {
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class));
        View root = LayoutInflater.from(activity).inflate(R.layout.maind_layout, null);
        MySwitch sw = (MySwitch) root.findViewById(R.id.sw_isvoice);
        // Measuring and laying out the detached root at 480x800 gives the switch a real width for
        // knobX and for the w/2 midpoint comparisons below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        final List<String> told = new ArrayList<>();
        sw.setSwithOnClickListener(new MySwitch.SwitchOnClickListener() {
            @Override
            public void onClick(boolean check, boolean isClick) {
                told.add(check + "/" + isClick);
            }
        });
        int w = sw.getWidth();
        assertFalse(sw.isCheck());
        float off = knobX(sw);
        assertTrue(off < w / 2f);

        sw.performClick();
        // Unlike setCheck further down, a tap does not change isCheck synchronously.
        assertFalse(sw.isCheck()); // 到另一端才算打开
        host.run(200);
        assertTrue(sw.isCheck());
        assertEquals("[true/true]", told.toString());
        assertTrue(knobX(sw) > w / 2f);

        sw.setCheck(true); // 不变：不动也不通知
        host.run(100);
        assertEquals(1, told.size());
        sw.setCheck(false);
        assertFalse(sw.isCheck());
        host.run(200);
        assertEquals("[true/true, false/false]", told.toString());
        // The knob returns to the unchecked position measured before the tap, within 0.01.
        assertEquals(off, knobX(sw), 0.01f);
    }
}
