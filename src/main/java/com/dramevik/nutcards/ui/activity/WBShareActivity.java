package com.dramevik.nutcards.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享页
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
