/*
 * Opens several simple activities from explicit class-name intents. Each one must come to the
 * front without finishing, and its layout is checked by counting the children of
 * android.R.id.content.
 */
package com.dramevik.nutcards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlainScreensTest extends JobTest {

    private Activity open(Class<? extends Activity> cls) {
        // 按清单里声明的页面打开
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        Activity activity = host.start(intent);
        host.step();
        // After one host step, the started activity must be in front and not finishing, otherwise
        // open fails.
        assertTrue(cls.isInstance(host.front()));
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static int contentChildren(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void plainScreensOpenWithTheirLayouts() {
        Activity main2 = open(Main2Activity.class);
        Button button = (Button) main2.findViewById(R.id.btn_2);
        assertEquals("按钮", button.getText().toString());
        button.performClick();
        assertFalse(main2.isFinishing());

        assertEquals(1, contentChildren(open(OuterWebActivity.class)));
        assertEquals(1, contentChildren(open(DetailsImgOrVideoActivity.class)));
        // WBShareActivity is expected to add no view to its content container.
        assertEquals(0, contentChildren(open(WBShareActivity.class)));
    }
}
