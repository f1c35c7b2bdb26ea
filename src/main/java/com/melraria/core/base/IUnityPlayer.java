/*
 * Declares sending a message to a named object's method, and a quit call.
 */
package com.melraria.core.base;

public interface IUnityPlayer {
    void UnitySendMessage(String objectName, String methodName, String message);
    void GameQuit();
}
