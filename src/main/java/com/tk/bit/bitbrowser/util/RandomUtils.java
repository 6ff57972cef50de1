/*
 * Two random helpers: nextRandomInt returns 0 to max-1 from a fresh Random, and randomString
 * builds text from the 62-character alphabet using the shared SecureRandom.
 */
package com.tk.bit.bitbrowser.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 
 * Tạo giá trị ngẫu nhiên
 *
 */
public class RandomUtils {
    
    public static String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    
    static SecureRandom secureRandom = new SecureRandom();
    
    public static int nextRandomInt(int max) {
    	return new Random().nextInt(max);
    }
    
    /**
     * Length 0 gives an empty string; each character is picked uniformly from the alphabet.
     */
    public static String randomString(int length) {
        StringBuilder token = new StringBuilder(length);
        for(int i = 0; i < length; i++) {
            token.append(alphabet.charAt(secureRandom.nextInt(alphabet.length())));
        }
        return token.toString();
    }

}
