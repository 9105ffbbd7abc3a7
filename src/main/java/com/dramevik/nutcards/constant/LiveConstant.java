/*
 * Groups int codes and string keys into one interface: share channel and share type codes, role
 * and room action codes, message result codes, extra and notice keys, and page URLs. Several int
 * groups restart at 0 or 1 and reuse values, so a code only has meaning inside its own group.
 * ShareChannel and ShareType restrict parameters to two of these groups at compile time.
 */
package com.dramevik.nutcards.constant;

public interface LiveConstant {
    String SPORT_REPORT_CID = "sport_report_cid";
    /**
     * 用通道号分类分享类型
     */
    int SHARE_CHANNEL_NONE = -1;
    int SHARE_CHANNEL_WECHAT = 0;
    int SHARE_CHANNEL_WECHAT_MOMENT = 1;
    int SHARE_CHANNEL_QQ = 2;
    int SHARE_CHANNEL_QQ_ZONE = 3;
    int SHARE_CHANNEL_WEIBO = 4;

    /**
     * Types 0 to 6 are all listed in ShareType.
     */
    int SHARE_TYPE_SPORT_RANK = 0;
    int SHARE_TYPE_WHOLE_RANK = 1;
    int SHARE_TYPE_SPORT_REPORT = 2;
    int SHARE_TYPE_LIVE = 3;
    int SHARE_TYPE_COURSE = 4;
    int SHARE_TYPE_QUESTION = 5;
    int SHARE_TYPE_BANNER = 6;
    int QUIT = 0;
    int ENTER = 1;
    int CLOSE = 2;
    /**
     * VOICE_SET has the same value 2 as CLOSE, so the two cannot be told apart by number.
     */
    int VOICE_SET = 2;
    int FORBID = 3;
    int UNFORBID = 4;
    int IDENTITY_AUDIENCE = 0;
    int IDENTITY_COACH = 1;
    int IDENTITY_MANAGER = 2;
    /**
     * These keys are capitalised, and lookups by key are case-sensitive.
     */
    String MESSAGE_TYPE = "MessType";
    String MESSAGE_CONTENT = "Content";

    int START_LOGIN = 1;
    int START_MAIN = 2;
    int START_HARD_WARE_MAIN = 3;
    int START_HARD_WARE_H5_MAIN = 4;
    /**
     * Result codes start again at 1 and overlap the START_ values above. They continue through 26,
     * with string keys interleaved.
     */
    int ERROR_PARAMS = 1;
    int ERROR_CAMERA = 2;
    int STREAM_SUCCESS = 3;
    int START_SUCCESS = 4;
    int CREATE_CHATROOM_SUCCESS = 5;
    int CREATE_CHATROOM_FAIL = 6;
    int CHATROOMINFO_SUCCESS = 7;
    int JOINCHATROOM_SUCCESS = 8;
    int JOINCHATROOM_FAIL = 9;
    int GETMEMBER_SUCCESS = 10;
    int SPORT_DATA = 11;
    int COURSE_LIST_SUCCESS = 12;
    int CLOSE_PAGE = 13;
    int START_SET = 14;
    int START_FRIEND = 15;
    int START_MESSAGE = 16;
    String SERVICE = "service";
    String PRIVACY = "privacy";
    String VOICE_HELP = "voice_help";
    String USER_AGREEMENT = "user_agreement";
    /**
     * Continues the run from START_MESSAGE = 16 after the string keys above.
     */
    int COURSE_LIST_ERROR = 17;
    int CHECK_SPORT_REPORT_SUCCESS = 18;
    int CHECK_SPORT_REPORT_FAIL = 19;
    int CLOSE_LIVE_SUCCESS = 20;
    int CLOSE_LIVE_FAILED = 21;
    int PLAY_IO_ERROR = 22;
    int GET_COACHINFO = 23;
    int REMOVE_SYSTEM_MESSAGE = 24;
    int MEDIA_INFO_VIDEO_RENDERING_START = 25;
    int START_RANKING = 26;
    String LIVE_DATA = "live_data";
    String CLOSE_LIVE = "close_live";
    String COURSE_ID = "course_id";
    String COACH_INFO = "coach_info";
    String CHAT_DATA = "chat_data";
    String CHAT_CONTENT = "chat_content";
    String INVITE_URL = "http://testwww.sport.example/";//邀请二维码
    String USER_AGREENT_URL = "http://www.app.example/jgyhxy.html";
    String Voice_Help_URL = "http://www.app.example/voicehelp.htm";
    String PRIVACY_URL = "http://www.app.example/yszc.htm";
    String APP_SERVICE_URL = "https://www.app.example/webs/service.html";
    String APP_PRIVACY_URL = "https://www.app.example/webs/privacy.html";
    String USER_DIALOG = "user_dialog";
    String MEMBER_LIST = "member_list";
    String MEMBER_USER_ID = "member_user_id";
    String MEMBER_ID_LIST = "member_id_list";
    /**
     * Notice codes are split by type: 0 to 3 are strings below, and 4 and 5 are ints. A value read
     * as the text "4" matches NOTICE_TYPE_COURSE_LIVE_FINISH only after Integer.parseInt.
     */
    String NOTICE_TYPE = "NoticeType";
    String CHAT_CONVERSATION = "chat_conversation";
    String CHAT_TARGET = "chat_target";
    String CLICK_NEW_FRIEND = "click_new_friend";
    String ADD_FRIEND = "add_friend";
    String FRIEND_STATE = "friend_state";
    String SEND_MESSAGE = "send_message";
    String SEND_MESSAGE_CALLBACK = "send_message_callback";
    String SEND_AUDIO = "send_audio";
    /**
     * This key differs from COURSE_ID in both case and wording, so the two are separate entries.
     */
    String ABOUT_COURSE_ID = "AboutCourseId";
    String PAGE_TYPE = "page_type";
    String JUMP = "jump";
    String PLAY_BACK_TITLE = "play_back_title";
    String PLAYBACKPATH = "play_back_path";
    String PLAYBACK_COURSE_ID = "play_back_course_id";
    int NOTICE_TYPE_COURSE_LIVE_FINISH = 4;
    int NOTICE_TYPE_TTS = 5;

    String NOTICE_TYPE_SYSTEM = "0";
    String NOTICE_TYPE_Voice = "1";
    String NOTICE_TYPE_FRIEND_REQUEST = "2";
    String NOTICE_TYPE_COURSE_LIVE_START = "3";
    String EXTRA_REPLY = "extra_reply";
    String EXTRA_MODIFY = "extra_modify";
    String EXTRA_TAKE_PHOTO_IMAGE_PATH = "extra_take_photo_image_path";
    String EXTRA_LIVE_PLAY_DATA = "extra_live_play_data";
    String EXTRA_BANNER_ID = "extra_banner_id";

}
