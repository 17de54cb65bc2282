/*
 * Java face of the keyboard engine. Nearly every method is native, so calls go to the engine
 * library and fail with UnsatisfiedLinkError unless that library is loaded;
 * FleksyListenerInterface's constructor loads it when mustLoad is true. EngineLoader drives the
 * required order: a resource source is set first through setResourceFLFile or setResourceFile, and
 * loadResources is called after that. Mode, keyboard and field settings pass as plain ints, and
 * results come back as ints, booleans, strings or FLKey arrays. Only the two shorter resource
 * overloads and loadUserDictionary are written in Java, and each of them just forwards to native
 * methods.
 */
package com.sylato.fleksy.api;

import java.io.FileDescriptor;
import java.util.List;

/**
 * @class FleksyAPI
 */
public class FleksyAPI {
    private String TAG = FleksyAPI.class.getSimpleName();

    public native void sendTap(float x, float y, long t, int pa, String nearestChar);
    public native void space(float t);
    public native void backspace(float t);
    public native void previousSuggestion(float t);
    public native void nextSuggestion(float t);
    public native void enter(float t);
    public native void loadResources();
    public native int getActiveKeyboardID();
    public native boolean setActiveKeyboard(int newID, boolean UIupdateNeeded);
    @Deprecated
    public native FLKey[] getKeymapForKeyboard(int keyboardID, boolean flipped);
    public native FLKey[] getKeyPointsArrayForKeyboard(int keyboardID);
    public native int addWordToDictionary(String word);
    public native int removeWordFromDictionary(String word);
    public native void cursorSelectionChanged(int selS,int selE);
    public native void setCapitalizationMode(int mode);
    public native int getCapitalizationMode();
    public native void setCorrectionMode(int mode);
    public native int getCorrectionMode();
    public native boolean knowsWord(String word);
    public native String getVersion();
    /**
     * Forwards with an empty jet path, as EngineLoader's shorter overloads also do.
     */
    public void setResourceFLFile(FileDescriptor fd, long offset, long length){
        setResourceFLFile(fd, offset, length, "");
    }
    /**
     * Offset and length let the resources sit inside a larger file, as with an asset descriptor;
     * EngineLoader checks fd.valid() before calling this.
     */
    public native void setResourceFLFile(FileDescriptor fd, long offset, long length, String jetPath);
    public void setResourceFile(String path){
        setResourceFile(path, "");
    }
    public native void setResourceFile(String path, String jetPath);
    public native void setPlatformKeyboardSize(float widthMM, float heightMM);
    public native void toggleShift();
    public native boolean isShifted();
    public native void setVoiceFeedback(boolean isOn);
    public native void startTypingSession(boolean afterVoice);
    public native void startTypingSessionWithExtra(boolean afterVoice, int value1, int value2, int value3, int value4);
    public native void endTypingSession();
    public native boolean setSpaceBreaksEnabled(boolean flag);
    public native boolean setSpellingCorrectionEnabled(boolean flag);
    public native void setDeleteMode(int mode);
    public native void setFieldAction(int fieldAction);
    public native int getFieldAction();
    public native void setPunctuationSpaceMode(int mode);
    public native void setTextFieldType(int typeFlags);
    public native void longTap(int longTapType, float x, float y);
    public native void setInvertSwipeUpAndDown(boolean invert);
    public native String getNearestChar(float x, float y, int keyboardID, int pa);
    public native void setAutoLearning(boolean autoLearning);
    public native void setWritableDataDirectory(String absFilePath);
    public native String[] getKeyboardNames();
    public native String[] getKeyboardNamesPath(String path);
    /**
     * The FD variant reads from a region of a descriptor, while getKeyboardNamesPath above reads
     * from a path.
     */
    public native String[] getKeyboardNamesFD(FileDescriptor fd, long offset, long length);
    public native void setUseAllAccents(boolean state);
    public native void setKeyDistanceNE(float v1, float margin1);
    public native void setRotationNE(float v1, float margin);
    public native void setScalingNE(float v1, float margin);
    public native void setKeyDistance2NE(float v1, float margin);
    public native String getLanguagePackVersion(String path);
    public native String getLanguagePackVersionFD(FileDescriptor fd, long offset, long length);
    public native int getDictionaryWordType(String word);
    public native boolean warmUpJet();
    public native int getNumShiftKeyboards();
    public native boolean doesLangUseCaps();
    public native boolean getRightToLeft();
    public native boolean getTallCandies();

    /**
     * Send a list of words to the engine to add to the dictionary
     * 
     * @param words
     */
    public void loadUserDictionary(List<String> words) {
        // Makes one native addWordToDictionary call per word and ignores the int each call
        // returns, so callers learn nothing of the outcomes. A null list throws
        // NullPointerException.
        for (String word : words) {
            this.addWordToDictionary(word);
        }
    }
}
