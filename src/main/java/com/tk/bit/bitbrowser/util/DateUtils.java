package com.tk.bit.bitbrowser.util;

import java.text.SimpleDateFormat;

/**
 * 
 * Định dạng ngày dùng trong ứng dụng
 *
 */
public class DateUtils {

    // format dd-MM-yyyy
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    
    public static String defaultText = "";
}
