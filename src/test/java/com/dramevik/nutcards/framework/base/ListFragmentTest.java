/*
 * Exercises ListFragment through NameList, a small subclass that shows one string per row and
 * counts calls to its two title-bar hooks. Each test starts Main2Activity and adds a fresh
 * NameList to the content frame with commitNow, so the fragment's views exist at once. It then
 * feeds data or touches title views. shown() lays the RecyclerView out at a fixed size and reads
 * back every row's text in order; that is how appending and replacing are checked.
 */
package com.dramevik.nutcards.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramevik.nutcards.JobTest;
import com.dramevik.nutcards.R;
import com.dramevik.nutcards.framework.adapter.util.ItemSupplier;
import com.dramevik.nutcards.framework.adapter.util.SimpleItemSupplier;
import com.dramevik.nutcards.framework.mvp.IPresenter;
import com.dramevik.nutcards.ui.activity.Main2Activity;

import java.util.Arrays;

import kale.adapter.item.AdapterItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ListFragmentTest extends JobTest {

    /** 测试用的列表页：一行一个名字，标题栏右边是带图标的文字 */
    public static class NameList extends ListFragment<String, IPresenter> {
        /**
         * Counts of pressFinish and pressRightText calls, read by the title test in place of the
         * base class's own reaction.
         */
        int finishes;
        int rightTaps;

        @Override
        protected ItemSupplier<String> getAdapterItemSupplier() {
            // Every view type gets the same item, built on the platform's simple_list_item_1
            // layout, so each row's text is found under android.R.id.text1.
            return new SimpleItemSupplier<String>() {
                @Override
                public AdapterItem<String> createItem(int viewType) {
                    return new AdapterItem<String>() {
                        TextView text;

                        @Override
                        public int getLayoutResId() {
                            return android.R.layout.simple_list_item_1;
                        }

                        @Override
                        public void bindViews(@NonNull View root) {
                            text = (TextView) root.findViewById(android.R.id.text1);
                        }

                        @Override
                        public void setViews() {
                        }

                        @Override
                        public void handleData(String s, int position) {
                            text.setText(s);
                        }
                    };
                }
            };
        }

        @Override
        protected RecyclerView.LayoutManager getLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        protected void initData() {
            // super.initData runs first so that mRightText is ready. The text and left compound
            // drawable then give the touch test an icon whose colour filter it can check.
            super.initData();
            mRightText.setText("编辑");
            mRightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear, 0, 0, 0);
        }

        @Override
        protected void pressFinish() {
            // Replaces the base class's action for the left button, so a click is only counted.
            finishes++;
        }

        @Override
        protected void pressRightText() {
            rightTaps++;
        }
    }

    private String shown(RecyclerView list) {
        // Runs posted adapter updates for 100 ms before measuring, since data changes reach the
        // rows only through a layout pass.
        host.run(100);
        // The exact 480 by 1600 size has room for every row these tests add, so getChildCount
        // covers all items; with a longer list only the rows that fit would be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void listShowsAppendsAndReplaces() {
        FragmentActivity activity = (FragmentActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class));
        NameList names = new NameList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, names).commitNow();
        RecyclerView list = (RecyclerView) names.getView().findViewById(R.id.recycleView);

        // Trace: two names show; the one-argument call appends a third; the call with true
        // replaces all three with one name; a null list with true leaves that one row, so the
        // adapter count is 1.
        names.onDataSuccess(Arrays.asList("王店长", "李收银"));
        assertEquals("王店长 李收银", shown(list));
        names.onDataSuccess(Arrays.asList("赵老板"));
        assertEquals("王店长 李收银 赵老板", shown(list));
        names.onDataSuccess(Arrays.asList("刘新"), true);
        assertEquals("刘新", shown(list));
        names.onDataSuccess(null, true);
        assertEquals("刘新", shown(list));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void titleViewsCallTheirHooksAndTintWhilePressed() {
        FragmentActivity activity = (FragmentActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class));
        NameList names = new NameList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, names).commitNow();

        // One click on the left button reaches pressFinish exactly once.
        names.mLeftButton.performClick();
        assertEquals(1, names.finishes);

        TextView right = names.mRightText;
        // Index 0 is the left compound drawable, the icon set in initData.
        Drawable icon = right.getCompoundDrawables()[0];
        touch(right, MotionEvent.ACTION_DOWN);
        assertNotNull(icon.getColorFilter());
        touch(right, MotionEvent.ACTION_UP);
        assertNull(right.getCompoundDrawables()[0].getColorFilter());
        // rightTaps is read only after host.step, so any work posted by the up event has run
        // first.
        host.step();
        assertEquals(1, names.rightTaps);
    }
}
