// Stand-in for Icepick (icepick), which no registry serves. Icepick carries fields marked @State
// across a saved instance state; the app declares no such fields, so there is nothing to carry and
// both calls leave the bundle as it is.
package icepick;

import android.os.Bundle;

public class Icepick {

    public static void restoreInstanceState(Object target, Bundle state) {
        // 没有 @State 字段，无需恢复
    }

    public static void saveInstanceState(Object target, Bundle state) {
        // 没有 @State 字段，无需保存
    }
}
