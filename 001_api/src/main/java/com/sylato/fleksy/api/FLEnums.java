/*
 * Declares the fixed sets of named constants used around the keyboard engine: keyboards,
 * capitalization, correction, field actions, sizes, layouts, messages, dictionary events and
 * results, delete and punctuation-spacing modes, text field types and suggestion types. The
 * constants carry no explicit values, so each one's only number is its ordinal(), set by
 * declaration order. Inserting or reordering constants changes those numbers. The FleksyAPI
 * methods and the listener callbacks take and return plain ints rather than these types, so any
 * mapping between the two is left to the caller.
 */
package com.sylato.fleksy.api;

public class FLEnums {
    /**
     * FleksyAPI identifies keyboards by a plain int in getActiveKeyboardID, setActiveKeyboard and
     * getKeyPointsArrayForKeyboard.
     */
    public enum FLKeyboardID {
        FLKeyboardID_QWERTY_LOWER,
        FLKeyboardID_QWERTY_UPPER,
        FLKeyboardID_NUMBERS,
        FLKeyboardID_SYMBOLS,
        FLKeyboardID_QWERTY_AC_OFF,
        FLKeyboardID_EMOJIS,
        FLKeyboardID_NUMBER_PAD,
        FLKeyboardID_NUMBER_PAD_SYMBOLS,
        FLKeyboardID_SHIFT_1,
        FLKeyboardID_SHIFT_2,
        FLKeyboardID_SHIFT_3
    };
    public enum FLABTestType {
        FLABTestType_Engine,
        FLABTestType_Disabled
    };
    public enum FLABTestMode {
        FLABTestMode_A,
        FLABTestMode_B
    };
    public enum FLCapitalizationMode {
        FLCapitalizationMode_CAP_SENTENCES,
        FLCapitalizationMode_CAP_WORDS,
        FLCapitalizationMode_CAP_ALL,
        FLCapitalizationMode_CAP_OFF
    };
    public enum FLCorrectionMode {
        FLCorrectionMode_URL,
        FLCorrectionMode_ALWAYS,
        FLCorrectionMode_OFF
    };
    public enum FLFieldAction {
        FLFieldAction_SEARCH,
        FLFieldAction_GO,
        FLFieldAction_NEXT,
        FLFieldAction_SEND,
        FLFieldAction_NEW_LINE,
        FLFieldAction_DONE,
        FLFieldAction_EMOTICON,
        FLFieldAction_NONE
    };
    public enum FLKeyboardSize {
        FLKeyboardSize_ORIGINAL,
        FLKeyboardSize_SMALL,
        FLKeyboardSize_TINY,
        FLKeyboardSize_NOT_SET
    };
    public enum FLKeyboardLayout {
        FLKeyboardLayout_NO_SPACEBAR,
        FLKeyboardLayout_SPACEBAR,
        FLKeyboardLayout_NOT_SET
    };
    public enum FLKeyboardAlpha {
        FLKeyboardAlpha_FULL,
        FLKeyboardAlpha_TRANSPARENT,
        FLKeyboardAlpha_NOT_SET
    };
    /**
     * Message ids reach the app as a plain int through FleksyListenerInterface.onMessageReceived,
     * together with the message text.
     */
    public enum FLMessageType {
        FLMessageType_DEBUG,
        FLMessageType_NO_NEXT_SUGGESTION,
        FLMessageType_NO_PREVIOUS_SUGGESTION,
        FLMessageType_EVENT,
        FLMessageType_ERROR,
        FLMessageType_ERROR1,
        FLMessageType_ERROR2,
        FLMessageType_ERROR3,
        FLMessageType_BACKSPACE,
        FLMessageType_UPLOAD_DATA_FILE,
        FLMessageType_SPACEBAR_STATE_PUNCTUATION,
        FLMessageType_SPACEBAR_STATE_CLEAR
    };
    /**
     * Dictionary changes reach the app through onDictionaryModified as an int event plus the
     * affected word.
     */
    public enum FLDictionaryChangeEvent {
        FLDictionaryChangeEvent_ADD,
        FLDictionaryChangeEvent_REMOVE,
        FLDictionaryChangeEvent_WORD_AUTOLEARNED
    };
    /**
     * FleksyAPI.addWordToDictionary and removeWordFromDictionary each return a plain int outcome.
     */
    public enum FLDictionaryChangeResult {
        FLDictionaryChangeResult_SUCCESS,
        FLDictionaryChangeResult_EXISTS,
        FLDictionaryChangeResult_NOT_FOUND,
        FLDictionaryChangeResult_ERROR
    };
    public enum FLDeleteMode {
        FLDeleteMode_VARIABLE,
        FLDeleteMode_WHOLE_WORD
    };
    public enum FLPunctuationSpaceMode {
        FLPunctuationSpaceMode_DEFAULT,
        FLPunctuationSpaceMode_DEL_PRECEEDING_SPACE,
        FLPunctuationSpaceMode_DEL_AND_ADD_SPACE
    };
    /**
     * FleksyAPI.setTextFieldType takes its argument as an int named typeFlags.
     */
    public enum FLTextFieldType {
        FLTextFieldType_REGULAR_TEXT,
        FLTextFieldType_PASSWORD,
        FLTextFieldType_URL,
        FLTextFieldType_NO_SUGGESTIONS,
        FLTextFieldType_USER_AC_OFF
    };
    /**
     * FleksyAPI.longTap receives its type as the first int argument, ahead of the tap coordinates.
     */
    public enum FLLongPressType {
        FLLongPressType_NONE,
        FLLongPressType_LONG_PRESS
    };
    public enum FLSuggestionsType {
        FLSuggestionsType_REGULAR,
        FLSuggestionsType_PUNCTUATION,
        FLSuggestionsType_CLEAR_SUGGESTIONS
    };
    /**
     * FleksyAPI.getDictionaryWordType reports a word's kind as a plain int.
     */
    public enum FLDictionaryWordType {
        FLDictionaryWordType_DAWG,
        FLDictionaryWordType_USER,
        FLDictionaryWordType_NOT_FOUND
    };
}
