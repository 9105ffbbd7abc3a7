// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which no registry serves: the
// activity that receives Weibo share results. The app sends no share, so there is no result to
// handle; it is a plain activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
