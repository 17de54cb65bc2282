package com.sylato.fleksy.internal.api;

/**
 * This class can be added in order to provide enums that are private to
 * the Fleksy library. An example of this is the PrivateEventType
 * enum.
 *
 */

public class FLPrivateEnums {


    /**
     * The enumeration of types that can be used for private events.
     */
    public enum PrivateEventType {
        // Keyboard layout has been changed
        PrivateEventType_KEYBOARD_LAYOUT_CHANGED,
        // Multiple swipes detected on keyboard
        PrivateEventType_MULTI_SWIPE,
        // Keyboard has been destroyed
        PrivateEventType_KEYBOARD_DESTROYED,
        /**
         * Constants are declared in this order, so inserting or reordering one changes the
         * ordinal() of every constant after it.
         */
        PrivateEventType_SHOW_ME_A_GOAT
    }

}
