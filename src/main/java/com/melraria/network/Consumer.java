/*
 * Single-method callback receiving one value; httpGetAsync passes response bodies through it.
 */
package com.melraria.network;

public interface Consumer<T>
{
    void accept(T t);
}
