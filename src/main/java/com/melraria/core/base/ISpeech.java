/*
 * Adds start, cancel and stop calls plus a string-taking playWav to component initialisation.
 */
package com.melraria.core.base;

public interface ISpeech extends IComponent{
    public void start(String content);
    public void cancel();
    public void stop();
    void playWav(String content);
}
