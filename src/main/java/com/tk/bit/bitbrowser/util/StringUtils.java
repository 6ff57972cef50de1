package com.tk.bit.bitbrowser.util;

/**
 * 
 * Kiểm tra chuỗi null hay rỗng
 * 
 */
public class StringUtils {

    /**
     * Null and whitespace-only strings count as blank, since trim drops characters up to U+0020.
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }
}
