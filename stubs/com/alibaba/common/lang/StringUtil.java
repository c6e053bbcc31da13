/*
 * Stand-in for com.alibaba.common.lang.StringUtil (Alibaba's internal toolkit, not published).
 * Only the members the app calls.
 */
package com.alibaba.common.lang;

public class StringUtil {

    /**
     * @return true if str is null, empty, or only whitespace
     */
    public static boolean isBlank(String str) {
        int length;
        if ((str == null) || ((length = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
