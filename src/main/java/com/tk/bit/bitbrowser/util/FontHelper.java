package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 
 * Tạo font cho toàn ứng dụng
 *
 */
public class FontHelper {

    /**
     * Both typefaces stay null until loadTypefaces runs, so call it before any applyFont method.
     */
    public static Typeface lightTypeface = null;
    public static Typeface regularTypeface = null;
    
    private static String lightFontFile = "Roboto-Light.ttf";
    private static String regularFontFile = "Roboto-Regular.ttf";
    
    /**
     * Load the light and regular fonts from assets, falling back to the Roboto
     * files when a file name is empty.
     *
     * @return the light font
     */
    public static Typeface loadTypefaces(Context context, String lightFontFileName, String regularFontFileName) {
        // A null or empty file name falls back to the bundled Roboto asset, so the light and
        // regular typefaces are always both set after this call.
        if (lightFontFileName != null && lightFontFileName.length() > 0) {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), lightFontFileName);
        } else {
            lightTypeface = Typeface.createFromAsset(context.getAssets(), lightFontFile);
        }
        if (regularFontFileName != null && regularFontFileName.length() > 0) {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), regularFontFileName);
        } else {
            regularTypeface = Typeface.createFromAsset(context.getAssets(), regularFontFile);
        }
        
        // Only the light typeface is returned; read regularTypeface for the other one.
        return lightTypeface;
    }

    /**
     * Apply font to every TextView, EditText and Button in the group, including nested groups
     * 
     * @param group
     * @param style
     * <p/>
     * <code>
     * <pre>
     * 0: light,
     * 1, 2: regular,
     * other: light
     * </pre>
     * </code>
     */
    public static void applyFontToGroup(ViewGroup group, int style) {
        // Style 0 and any unknown style give the light typeface; 1 and 2 give the regular one.
        Typeface font = lightTypeface;
        switch (style) {
            case 0:
                font = lightTypeface;
                break;
            case 1:
                font = regularTypeface;
                break;
            case 2:
                font = regularTypeface;
                break;    
            default:
                font = lightTypeface;
                break;
        }
        
        int count = group.getChildCount();
        for(int i = 0; i < count; i++) {
            View v = group.getChildAt(i);
            // EditText and Button both extend TextView, so the cast below holds for every branch
            // of this test.
            if (v instanceof TextView || v instanceof EditText || v instanceof Button) {
                ((TextView) v).setTypeface(font);
            } else if(v instanceof ViewGroup) {
                // Nested groups are walked recursively with the same style; views that are neither
                // text views nor groups are left alone.
                applyFontToGroup((ViewGroup) v, style);
            }
        }
    }

    /**
     * FontHelper.applyFontToView
     * 
     * @param viewObject
     * @param style
     * <p/>
     * <code>
     * <pre>
     * 0: light,
     * 1, 2: regular,
     * other: light
     * </pre>
     * </code>
     */
    public static void applyFontToView(View viewObject, int style) {
        Typeface font = lightTypeface;
        switch (style) {
            case 0:
                font = lightTypeface;
                break;
            case 1:
                font = regularTypeface;
                break;
            case 2:
                font = regularTypeface;
                break;    
            default:
                font = lightTypeface;
                break;
        }
        
        // Views that are not text views are ignored without error.
        if (viewObject instanceof TextView || viewObject instanceof EditText || viewObject instanceof Button) {
            ((TextView) viewObject).setTypeface(font);
        }
    }
}
