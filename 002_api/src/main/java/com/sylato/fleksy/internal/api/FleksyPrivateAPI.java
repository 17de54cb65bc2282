package com.sylato.fleksy.internal.api;

/**
 * This class contains private Fleksy JNI API functions.
 *
 */

public class FleksyPrivateAPI {

    /**
     * Static, so one flag is shared by every instance. Nothing in this class loads the native
     * library, so the flag stays false until setIsLibraryLoaded(true) is called.
     */
    private static boolean isLibraryLoaded = false;

    /**
     * Sends an input character to the core
     *
     * @param character Input character that should be sent to the core.
     */
    public static native void sendCharacter(String character);

    /**
     * Unlike sendCharacter, this and the following natives are instance methods, so callers need a
     * FleksyPrivateAPI object to reach them.
     */
    public native float onPrivateEvent(int event, String coordinates);

    /**
     * Should be called with TRUE on the beginning of a swipe and FALSE at the end.
     *
     * @param isTracking Indicates if swipe tracking has started or ended
     */
    public native void setIsTracking(boolean isTracking);

    /**
     * Enables or disables the data collection mode.
     *
     * @param isCollectingData Indicates the status of data collection process
     */
    public native void setIsCollectingData(boolean isCollectingData);

    /**
     * Configure the absolute path of the data collection file
     *
     * @param path Path of the data collection file
     */
    public native void setDataCollectionFilePath(String path);

    /**
     *  Set the data collection file header
     *
     * @param header Data collection file header text
     */
    public native void setDataFileHeader(String header);

    /**
     *  Sends the full string of events to the core for data collection.
     *
     *  @param text Data collection string
     */
    public native void processEventData(String text);

    /**
     * Writes the data to a file determined in {@link #setDataCollectionFilePath(String)}.
     *
     * @param header The header for the collected data.
     * @param data The data that needs to be saved in the file path.
     * @return A String describing the result of the write.
     */
    public native String writeDataToFile(String header, String data);

    public native void setIsGaming(boolean gameOn);
    public native String writeGameDataToFile();

    /**
     * Returns the version of the language pack at the given path.
     *
     * @return The language pack version.
     */
    public native String getLanguagePackVersion(String dictPath);

    /**
     * Returns all saved words added to the temporary dictionary.
     *
     * @return String array of words.
     */
    public native String[] getWordsInTemporaryDictionary();

    /**
     * Set an array with all the words in the temporary dictionary.
     *
     * @param words The words in the temporary dictionary.
     */
    public native void setWordsInTemporaryDictionary(String[] words);

    /**
     * Each layer weight setter pairs with a getter below. The value goes to native code without
     * any range check on this side.
     */
    public native void setSettingContextLayerWeight(float weight);
    public native void setSettingShapeLayerWeight(float weight);
    public native void setSettingTransformLayerWeight(float weight);
    public native void setSettingPlatformLayerWeight(float weight);

    public native float getSettingTransformLayerWeight();
    public native float getSettingShapeLayerWeight();
    public native float getSettingPlatformLayerWeight();
    public native float getSettingContextLayerWeight();

    /**
     * Verifies a language pack file is valid.
     *
     * @return Boolean indicating if the language pack is valid.
     */
    public native boolean isValidLanguagePack(String location);

    public native void spaceWithHint(String keyHit, float weight);


    /**
     * Only records what the caller reports. Calling it does not load or unload anything, so
     * isLibraryLoaded() returns the last value passed here.
     */
    public static void setIsLibraryLoaded(boolean isLibraryLoaded) {
        FleksyPrivateAPI.isLibraryLoaded = isLibraryLoaded;
    }

    /**
     * Checks whether the library is loaded.
     *
     * @return isLibraryLoaded Boolean indicating if the library is loaded or not
     */
    public static boolean isLibraryLoaded() {
        return isLibraryLoaded;
    }
}
