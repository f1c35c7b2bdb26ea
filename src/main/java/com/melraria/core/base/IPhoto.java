/*
 * Adds two calls to component initialisation: an int type with a save path, and a URL.
 */
package com.melraria.core.base;

public interface IPhoto extends IComponent{
    void takePhoto(int type, String imageSavePath);
    void downPhoto(String url);
}
