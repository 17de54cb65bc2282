package com.sylato.fleksy.api;

/**
 * The editor's selection, as returned by FleksyListenerInterface.onRequestEditorState.
 */
public class FLEditorState {
    public int selS;
    public int selE;

    public FLEditorState(int selS, int selE) {
        this.selS = selS;
        this.selE = selE;
    }
}
