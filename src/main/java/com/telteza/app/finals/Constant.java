/*
 * Collects static settings fixed once when the class loads: the backend base address and the
 * endpoint paths built on it, share page prefixes, a cache folder name, two thumbnail sizes from
 * the screen width, and a helper that adds a query string to a post address. Four values read
 * system properties: SERVER, WEIXIN_API, TOPIC_DETAIL_URL and SHARE_ICON_URL. Apart from SERVER
 * itself, WEIXIN_API is the only URL whose default does not start from SERVER, and
 * TOPIC_DETAIL_URL and SHARE_ICON_URL start from it only when their own property is unset.
 * Properties must be set before this class is first touched, since later changes are never read.
 */
package com.telteza.app.finals;

import android.content.res.Resources;

/**
 * Server addresses and shared numbers. Every URL starts from {@link #SERVER}, read from the system
 * property {@code telteza.server}; its default is the backend stand-in on this machine.
 */
public final class Constant {

    /**
     * The private constructor keeps the class from being instantiated; every member is reached
     * statically.
     */
    private Constant() {
    }

    /** Folder name of the app's cache under external or internal storage. */
    public static final String TAG = "telteza";

    /**
     * System.getProperty returns the default only when telteza.server is unset; it is read once,
     * and the fields that add paths to SERVER must stay declared after it, since static fields
     * initialize in textual order.
     */
    public static final String SERVER = System.getProperty("telteza.server", "http://127.0.0.1:18080");

    /** WeChat's open API, which the WeChat login asks for its token and user info; also a setting. */
    public static final String WEIXIN_API = System.getProperty("telteza.weixin", "https://api.weixin.qq.com");

    /** The body page of an image or course post (the post id is appended); a setting, by default at the backend. */
    public static final String TOPIC_DETAIL_URL = System.getProperty("telteza.topic", SERVER + "/topic/detail/");

    /** The thumbnail of a shared community post without a picture; a setting, by default at the backend. */
    public static final String SHARE_ICON_URL = System.getProperty("telteza.shareicon", SERVER + "/images/share_icon.png");

    /** Web pages that a share links to; the post id is appended. */
    public static final String CUTE_WEB = SERVER + "/web/";
    /**
     * Each share address is a prefix ending in a slash; appending post id 15 to SHARE_PIC_URL
     * gives SERVER + "/web/pic/15".
     */
    public static final String SHARE_PIC_URL = SERVER + "/web/pic/";
    public static final String SHARE_TUTORIAL_URL = SERVER + "/web/tutorial/";
    public static final String SHARE_QUESTION_URL = SERVER + "/web/question/";
    public static final String SHARE_VOTE_URL = SERVER + "/web/vote/";

    /** Side in pixels of a thumbnail in a strip of photos, and of a cell in a four-column grid. */
    public static final int PHOTO_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
    /**
     * Both widths divide the system display width at class load by 4 with integer division: 1080
     * pixels gives 270, and so does 1081. They are not recomputed on rotation, and if reading the
     * system Resources fails, the whole class fails to initialize and none of its URLs can be
     * reached.
     */
    public static final int PHOTO_4_1_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
    /**
     * From here on each endpoint is SERVER joined to a fixed path with no property of its own, so
     * only telteza.server moves them; with SERVER as S, ACTIVITY_URL is S + "/activity_url".
     */
    public static final String ACTIVITY_ADD_COMMENT_URL_V300 = SERVER + "/activity_add_comment_url_v300";
    public static final String ACTIVITY_COMMENT_URL_V300 = SERVER + "/activity_comment_url_v300";
    public static final String ACTIVITY_DETAIL_URL_V300 = SERVER + "/activity_detail_url_v300";
    public static final String ACTIVITY_DETELE_COMMENT_URL_V300 = SERVER + "/activity_detele_comment_url_v300";
    public static final String ACTIVITY_NOTICE_V300 = SERVER + "/activity_notice_v300";
    public static final String ACTIVITY_URL = SERVER + "/activity_url";
    public static final String ACTIVITY_URL_V300 = SERVER + "/activity_url_v300";
    public static final String ADDCOMMENT_GOODS_URL_V300 = SERVER + "/addcomment_goods_url_v300";
    public static final String ADDRESS_ADD_URL_V300 = SERVER + "/address_add_url_v300";
    public static final String ADDRESS_DELETE_URL_V300 = SERVER + "/address_delete_url_v300";
    public static final String ADDRESS_LIST_URL_V300 = SERVER + "/address_list_url_v300";
    public static final String ATTENTION_LIST_URL_V300 = SERVER + "/attention_list_url_v300";
    public static final String ATTENTION_URL_V300 = SERVER + "/attention_url_v300";
    public static final String BBS_ADDIMAGE_URL_V300 = SERVER + "/bbs_addimage_url_v300";
    public static final String BBS_ADDVOTE_TOKEN_V300 = SERVER + "/bbs_addvote_token_v300";
    public static final String BBS_COMMENT_ADD_V300 = SERVER + "/bbs_comment_add_v300";
    public static final String BBS_COMMENT_DELETE_V300 = SERVER + "/bbs_comment_delete_v300";
    public static final String BBS_COMMENT_LIST_V300 = SERVER + "/bbs_comment_list_v300";
    public static final String BBS_DETAIL_V300 = SERVER + "/bbs_detail_v300";
    public static final String BBS_DETELE_V300 = SERVER + "/bbs_detele_v300";
    public static final String BBS_FRIEND_TOPIC_V300 = SERVER + "/bbs_friend_topic_v300";
    public static final String BBS_GET_ITEMS_V300 = SERVER + "/bbs_get_items_v300";
    public static final String BBS_LIKE_URL_V300 = SERVER + "/bbs_like_url_v300";
    public static final String BBS_LIST_IMAGE_URL_V300 = SERVER + "/bbs_list_image_url_v300";
    public static final String BBS_LIST_VOTE_V300 = SERVER + "/bbs_list_vote_v300";
    public static final String BBS_MINE_URL_V300 = SERVER + "/bbs_mine_url_v300";
    public static final String BBS_NEW_V300 = SERVER + "/bbs_new_v300";
    public static final String BBS_RECOMMEND_V300 = SERVER + "/bbs_recommend_v300";
    public static final String BBS_TOP_ANSWER_V300 = SERVER + "/bbs_top_answer_v300";
    public static final String BBS_UPLOAD_TOKEN_V300 = SERVER + "/bbs_upload_token_v300";
    public static final String BBS_VOTE_V300 = SERVER + "/bbs_vote_v300";
    public static final String COMMPLAIN_PICTURE_URL_V300 = SERVER + "/commplain_picture_url_v300";
    /**
     * CUTE_URL is an endpoint path, not the share prefix CUTE_WEB; only CUTE_WEB ends in a slash
     * ready for an id.
     */
    public static final String CUTE_URL = SERVER + "/cute_url";
    public static final String DELETA_GOODS_COMMENT_URL_V300 = SERVER + "/deleta_goods_comment_url_v300";
    public static final String DELETE_PICTURE_URL_V300 = SERVER + "/delete_picture_url_v300";
    public static final String DELETE_REVIEW_URL_V300 = SERVER + "/delete_review_url_v300";
    public static final String FANLIST_URL_V300 = SERVER + "/fanlist_url_v300";
    public static final String FEED_UPLOAD_V300 = SERVER + "/feed_upload_v300";
    public static final String GET_COMMENT_URL_V300 = SERVER + "/get_comment_url_v300";
    public static final String GET_FANS_URL_V300 = SERVER + "/get_fans_url_v300";
    public static final String GET_LIKE_URL_V300 = SERVER + "/get_like_url_v300";
    public static final String GOODS_COMMENT_LIST_V300 = SERVER + "/goods_comment_list_v300";
    public static final String GOODS_LIST_URL_V300 = SERVER + "/goods_list_url_v300";
    public static final String HOME_INDEX_URL_V300 = SERVER + "/home_index_url_v300";
    public static final String LIKE_USER_LIST_V300 = SERVER + "/like_user_list_v300";
    public static final String LILE_PICTURES_URL_V300 = SERVER + "/lile_pictures_url_v300";
    public static final String MARK_LIST_URL_V300 = SERVER + "/mark_list_url_v300";
    public static final String MEMBER_LOGIN_URL_V300 = SERVER + "/member_login_url_v300";
    public static final String MEMBER_MASTER_V300 = SERVER + "/member_master_v300";
    public static final String MEMBER_PWDCODE_URL_V300 = SERVER + "/member_pwdcode_url_v300";
    public static final String MEMBER_SEARCH_URL_V300 = SERVER + "/member_search_url_v300";
    public static final String MEMBER_TASK_V300 = SERVER + "/member_task_v300";
    public static final String MEMBER_URL_V300 = SERVER + "/member_url_v300";
    /**
     * The lowercase v is part of this identifier, so references must match it exactly.
     */
    public static final String MODFIY_PASSWORD_URL_v300 = SERVER + "/modfiy_password_url_v300";
    public static final String NOTICE_URL_V300 = SERVER + "/notice_url_v300";
    public static final String ORDER_ADDRESS_URL_V300 = SERVER + "/order_address_url_v300";
    public static final String ORDER_ADD_URL_V300 = SERVER + "/order_add_url_v300";
    public static final String ORDER_INVITE_URL_V300 = SERVER + "/order_invite_url_v300";
    public static final String ORDER_LIST_URL_V300 = SERVER + "/order_list_url_v300";
    public static final String PHOTO_URL = SERVER + "/photo_url";
    public static final String PICTURE_CATEGORY_URL_V300 = SERVER + "/picture_category_url_v300";
    public static final String PICTURE_DETAIL_URL_V300 = SERVER + "/picture_detail_url_v300";
    public static final String PICTURE_HOT_URL_V300 = SERVER + "/picture_hot_url_v300";
    public static final String PICTURE_MARK_URL_V300 = SERVER + "/picture_mark_url_v300";
    public static final String PICTURE_NEW_URL_V300 = SERVER + "/picture_new_url_v300";
    public static final String PICTURE_SAVE_URL_V300 = SERVER + "/picture_save_url_v300";
    public static final String PIC_ACTIVITY_URL_V300 = SERVER + "/pic_activity_url_v300";
    public static final String PIC_LABEL_URL_V300 = SERVER + "/pic_label_url_v300";
    public static final String PRAISE_URL_V300 = SERVER + "/praise_url_v300";
    public static final String QINIU_TOKEN = SERVER + "/qiniu_token";
    public static final String REFISTER_URL_V300 = SERVER + "/refister_url_v300";
    public static final String REGISTER_CODE_URL_V300 = SERVER + "/register_code_url_v300";
    public static final String REVIEWLIST_URL_V300 = SERVER + "/reviewlist_url_v300";
    public static final String SAVE_FEEDBACK_URL_V300 = SERVER + "/save_feedback_url_v300";
    public static final String SAVE_REVIEW_URL_V300 = SERVER + "/save_review_url_v300";
    /** The member's points and what they were earned and spent on (ScoreRecordActivity). */
    public static final String SCORE_RECORD_URL_V300 = SERVER + "/score_record_url_v300";
    public static final String SYSTEM_BBSLOG_V300 = SERVER + "/system_bbslog_v300";
    public static final String TAG_ADDRESS_BAIDU_URL = SERVER + "/tag_address_baidu_url";
    public static final String TAG_SEARCH_ADDRESS_BAIDU_URL = SERVER + "/tag_search_address_baidu_url";
    public static final String UPDATE_CHTYPELIST_URL_V300 = SERVER + "/update_chtypelist_url_v300";
    public static final String UPDATE_USERINFO_URL_V300 = SERVER + "/update_userinfo_url_v300";
    public static final String UPLOAD_TOKEN_URL_V300 = SERVER + "/upload_token_url_v300";
    public static final String USERCENTER_PIC_URL_V300 = SERVER + "/usercenter_pic_url_v300";
    public static final String USER_INFO_URL_V300 = SERVER + "/user_info_url_v300";
    public static final String XITONG_URL = SERVER + "/xitong_url";

    /** The address a community post is sent to: its category, whether it is anonymous (1) and its author. */
    public static String requestSendVote(String url, int catid, int anonymity, int memberid) {
        // Appends three int parameters, which need no encoding; the url must not already carry a
        // query string, or a second "?" is added. Example: requestSendVote(BBS_ADDVOTE_TOKEN_V300,
        // 3, 1, 42) gives that address followed by "?catid=3&anonymity=1&memberid=42".
        return url + "?catid=" + catid + "&anonymity=" + anonymity + "&memberid=" + memberid;
    }
}
