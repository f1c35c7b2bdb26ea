/*
 * Adds to component initialisation one call passing an int code and a message.
 */
package com.melraria.core.base;

public interface IPush extends IComponent {
    void extFunc(int code, String msg);
}
