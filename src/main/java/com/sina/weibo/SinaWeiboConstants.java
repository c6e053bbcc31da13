/*
 * Holds the Weibo OAuth settings as interface constants: the app key, the redirect URL the
 * authorization flow returns to, and the comma-joined permission scope string.
 */
package com.sina.weibo;

public interface SinaWeiboConstants {
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "all,"
            + "email,"
            + "direct_messages_read,"
            + "direct_messages_write," + "friendships_groups_read,"
            + "friendships_groups_write," + "statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
}
