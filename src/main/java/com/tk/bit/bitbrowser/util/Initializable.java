package com.tk.bit.bitbrowser.util;

import android.content.Context;

/**
 * 
 * Khởi tạo dữ liệu cần thiết
 * 
 */
public interface Initializable {

    /**
     * Called with a Context to prepare whatever the implementing class needs.
     */
    public void initialize(Context context);
}
