package com.sylato.fleksy.api;

/**
 * A callback abstract class to be invoked when the engine is loaded.
 */
public abstract class OnEngineLoadedListener {

    /**
     * Callback when the Engine is completely loaded.
     */
    public abstract void onEngineLoaded();

}
