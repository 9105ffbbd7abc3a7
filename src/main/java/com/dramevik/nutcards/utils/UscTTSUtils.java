/*
 * Holds one process-wide TextToSpeech engine behind getInstance and speaks text in Chinese. init
 * creates the engine on the application context. Until its asynchronous onInit reports success,
 * speak stores text in mPending. onTtsInit then sets the locale, marks the engine ready and speaks
 * the queued text in order. Every method that changes state is synchronized on the single
 * instance.
 */
package com.dramevik.nutcards.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.dramevik.nutcards.application.DramevikFitApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报：系统 TextToSpeech，中文；引擎就绪前的文字先排队。
 */
public class UscTTSUtils {

    private static UscTTSUtils sInstance;

    private TextToSpeech mTts;
    private Context mContext;
    private boolean mReady;
    private final List<String> mPending = new ArrayList<>();

    public static synchronized UscTTSUtils getInstance() {
        if (sInstance == null) {
            sInstance = new UscTTSUtils();
        }
        return sInstance;
    }

    /**
     * 启动语音引擎（application 的 initSdk 调用）
     */
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Calling init again with the same application context does nothing, while a different
        // context shuts the old engine down first.
        if (mTts != null && mContext == appContext) {
            return;
        }
        if (mTts != null) {
            mTts.shutdown();
        }
        mContext = appContext;
        // Clearing mReady makes speak queue text until the new engine reports in.
        mReady = false;
        mTts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onTtsInit(status);
            }
        });
    }

    private synchronized void onTtsInit(int status) {
        if (status != TextToSpeech.SUCCESS || mTts == null) {
            LogUtil.e("TTS init failed: " + status);
            return;
        }
        int result = mTts.setLanguage(Locale.CHINA);
        // Results below LANG_AVAILABLE mean the language is missing or unsupported, but this is
        // only logged and the engine is still marked ready.
        if (result < TextToSpeech.LANG_AVAILABLE) {
            LogUtil.e("TTS Chinese not supported: " + result);
        }
        mReady = true;
        for (String text : mPending) {
            doSpeak(text);
        }
        mPending.clear();
    }

    public synchronized void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 未经 initSdk 启动时（如推送拉起进程）在此启动
        if (mContext != DramevikFitApplication.getAppContext()) {
            init(DramevikFitApplication.getAppContext());
        }
        if (mReady) {
            doSpeak(text);
        } else {
            mPending.add(text);
        }
    }

    private void doSpeak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_ADD appends to any utterance already playing, and nanoTime gives each
            // utterance its own id.
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.nanoTime()));
        } else {
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }
}
