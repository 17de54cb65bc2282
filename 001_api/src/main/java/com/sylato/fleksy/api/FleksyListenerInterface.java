package com.sylato.fleksy.api;

/**
 * @class FleksyListenerInterface
 *
 * @abstract
 * This is how the engine communicates with your app.
 */
public abstract class FleksyListenerInterface {

    /**
     * Native, so it can run only after the library below is loaded.
     */
    private native void Init();

    
    /**
     * A null libPath loads "Fleksy" by name from the library search path, otherwise libPath must
     * be an absolute file path. With mustLoad false, the library must already be loaded in this
     * process.
     */
    public FleksyListenerInterface(String libPath, boolean mustLoad) {
        if (mustLoad) {
            if (libPath == null) {
                System.loadLibrary("Fleksy");
            } else {
                System.load(libPath);
            }      
        }
        // Called before any subclass constructor body runs, so subclass fields are still unset if
        // the engine calls back during Init.
        Init();
    }
    
    /**
     * Receives feedback from the engine, about the autocorrect suggestions.
     *
     * @param words
     *   an array of strings containing autocorrect suggestions.
     * @param numOfCorrections
     *   the number of corrections available
     * @param frequency
     *   the frequency of these suggestions
     */
    public void onReceiveSuggestions(String words[], int numOfCorrections, int frequency) {
    }

    /**
     * Receives the position of the currently selected suggestion.
     *
     * @param position
     *   the position of the selected suggestion
     */    
    public void onSelectedSuggestionChanged(int position) {
    }

    /**
     * Notifies whether the shift key is on or off
     *
     */        
    public void onCaseChanged(boolean isPressed) {
    }

    /**
     * Requests the current editor state
     *
     */        
    public abstract FLEditorState onRequestEditorState();
    /**
     * Speaks a word, for visually impaired and fun purposes.
     *
     * @param params
     *   a string containing all parameters
     */
    public void onSpeak(String params) {
    }

    /**
     * Send a message from the engine to the input method for display in the popup
     *
     */
    public void onMessageReceived(int id, String msg) {
    }

    /**
     * Receive the text before the cursor
     *
     */
    public String onRequestTextBeforeCursor(int maxLen) {
        // Subclasses that don't override this report no text before the cursor, whatever maxLen
        // is.
        return "";
    }
    /**
     * The dictionary was modified
     *
     */
    public void onDictionaryModified(int event, String word) {
    }

    /**
     * Set composing text
     *
     */
    public abstract void onSetComposingText(String text);

    /**
     * Set composing region
     *
     */
    public abstract void onSetComposingRegion(int startPos, int endPos);

    /**
     * Change the text selection
     *
     */
    public abstract void onChangeSelection(int selS, int selE);

    /*
    * The IME should start a batch edit
    *
    */
    public void onBeginBatchEdit(){

    }
    /*
   * The IME should end a batch edit
   *
   */
    public void onEndBatchEdit(){

    }

    /*
    * Receive keyboard layout change
   *
   */
    public void onChangeKeyboardLayout(int layoutType) {

    }
    /*
    * Capitalization mode has changed
    *
    */
    public void onCapitalizationModeChanged(int value) {

    }

}
