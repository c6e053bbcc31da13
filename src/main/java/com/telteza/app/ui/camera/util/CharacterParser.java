package com.telteza.app.ui.camera.util;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese characters into pinyin letters for sorting and indexing. Each common character
 * (GB2312 level 1, which is ordered by pinyin) becomes the lower-case first letter of its pinyin;
 * other characters are kept as they are.
 */
public class CharacterParser {

    /**
     * GB2312 area-position codes where each initial's characters start, and the initials; the
     * last code ends level 1.
     */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String[] FIRST_LETTER = {"a", "b", "c", "d", "e", "f", "g", "h", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "w", "x", "y", "z"};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * For example "北京" gives "bj" and "Tag中" gives "Tagz".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char ch = chs.charAt(i);
            buffer.append(ch < 128 ? String.valueOf(ch) : convert(ch));
        }
        return buffer.toString();
    }

    private String convert(char ch) {
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(ch);
        }
        if (bytes.length != 2) {
            return String.valueOf(ch);
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return String.valueOf(ch);
    }
}
