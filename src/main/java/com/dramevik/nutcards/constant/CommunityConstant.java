/*
 * Holds the keys, int request codes and javascript: URLs the community screens use to refresh
 * lists and push data into a web page. Members of an interface are implicitly public static final,
 * so every value here is a compile-time constant. Templates containing %s must be filled with
 * String.format before they are loaded. The others run as they stand.
 */
package com.dramevik.nutcards.constant;

public interface CommunityConstant {
    String WEBURL = "https://h5.app.example/";
    String UPDATE_NUM = "update_num";
    String QUESTION_REFRESH = "question_refresh";
    String ANWANSER_QUESTION_REFRESH = "anwser_question_refresh";
    String REPLEY_REFRESH = "reply_refresh";
    String UPDATE_AFTER_DROP = "delete_theme";
    String MYQUESTION_REFRESH = "myquestion_refresh";
    String UPDATE_MYQUETSION_AFTER_DROP = "delete_myquestion_theme";

    String MY_URL_LIST = "question_url_list";

    String TAKE_PHOTO_PUBLISH = "take_photo";
    String TAKE_VIDEO_PUBLISH = "take_video";

    /**
     * These request codes run 25 to 31. LiveConstant also uses 25 and 26, for
     * MEDIA_INFO_VIDEO_RENDERING_START and START_RANKING, so a handler that receives both sets
     * cannot tell those values apart.
     */
    int QUESTIONLIST_REFRESH = 25;
    int ANWANSER_QUESTIONLIST_REFRESH = 26;
    int MYQUESTIONLIST_REFRESH = 27;
    int REPLEYLIST_REFRESH = 28;
    int UPDATE_QUESTION_ITEM = 29;
    int UPDATE_ANSWER_ITEM = 30;
    int UPDATE_MYQUETION_ITEM = 31;

    //向Js传递数据
    String JS_ANSWERQUESTION = "javascript:answerList()";
    /**
     * These calls take no arguments, so they are loaded as written with no formatting step.
     */
    String JS_QUESTION = "javascript:questonList()";
    String JS_REPLY = "javascript:myReolyList()";

    /**
     * The argument is placed inside double quotes and reaches the script as a string. For example,
     * String.format(JS_PLAY_VIDEO, "v1") gives javascript:appVideoPlay("v1").
     */
    String JS_PLAY_VIDEO = "javascript:appVideoPlay(\"%s\")";

    String JS_PAUSE_VIDEO = "javascript:appVideoPause(\"%s\")";

    /**
     * Unlike the video templates, this one wraps its argument in single quotes.
     */
    String JS_BANNER_ID = "javascript:initPagePara_app('%s')";

    String JS_UPDATE_REPLYCOMMENT = "javascript:commentsGetInfo()";
    /**
     * The argument is inserted without quotes, so it must already be valid script, such as a
     * number or a JSON text.
     */
    String JS_UPDATE_ANSWER_ITEM = "javascript:updateAnswerItem(%s)";
    /**
     * Equals the function name inside JS_UPDATE_ANSWER_ITEM; renaming one without the other breaks
     * the match.
     */
    String UPDATE_DETIALS_ITEM_TAG = "updateAnswerItem";
    String JS_UPDATE_QUESTION_ITEM = "javascript:updateQuestionItem(%s)";
    String JS_UPDATE_MYQUETION_ITEM = "javascript:updateMyQuestonItem(%s)";
    /**
     * This tag and the one below match the function names in the two templates above.
     */
    String UPDATE_QUESTION_ITEM_TAG = "updateQuestionItem";
    String UPDATE_MYQUETION_ITEM_TAG = "updateMyQuestonItem";
    String UPDATE_REPLAY_ITEM_TAG = "updateReplayItem";

    String REPLY_URL_FLAG = "reply_url";

    String JS_UPDATE_NUM = "javascript:updataNcNc(%s)";

    String WEBVIEW_NEW_URL = "outer_webview";
    String WEBVIEW_NEW_BANNERID = "banner_id";
}
