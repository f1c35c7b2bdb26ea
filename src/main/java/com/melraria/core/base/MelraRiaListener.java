/*
 * Declares two callbacks: a result code with a message, and a JSON string.
 */
package com.melraria.core.base;

public interface MelraRiaListener {
    void onResult(int resultCode, String message);
    void onResultToken(String jsonStr);
}
