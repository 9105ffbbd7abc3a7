// Stand-in for the kale CommonAdapter library (kale.adapter), which no registry serves: one kind of
// list item. The adapter inflates getLayoutResId() once per view, then calls bindViews and
// setViews once, and handleData each time the view shows an item.
package kale.adapter.item;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

public interface AdapterItem<T> {

    /** 条目的布局 */
    @LayoutRes
    int getLayoutResId();

    /** 找到布局里的控件 */
    void bindViews(@NonNull View root);

    /** 设置控件不随数据变化的部分（如监听器） */
    void setViews();

    /** 用该位置的数据更新控件 */
    void handleData(T t, int position);
}
