/*
 * Adds user calls to component initialisation: login and logout by int, event data with
 * UserParams, exit, switch login, user center and a code-message call.
 */
package com.melraria.core.base;

import com.melraria.core.data.UserParams;

public interface IUser extends IComponent{
    void login(int cp);
    void logout(int cp);
    void onEventData(int eventType, UserParams userParams);
    void onExitGame();
    void switchLogin();
    void showUserCenter();
    void extFunc(int code, String msg);
}
