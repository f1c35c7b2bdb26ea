package com.sydalix.gamesdk.dl;

/**
 * A host Activity that a plug-in Activity attaches itself to, so the host can forward its
 * callbacks to it.
 */
public interface DLAttachable {
    void attach(Object remoteActivity);
}
