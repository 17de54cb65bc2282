/*
 * Mutable record of one key's label, coordinates and position, returned in arrays by FleksyAPI's
 * keymap methods.
 */
package com.sylato.fleksy.api;

public class FLKey {
    public float x;
    public float y;
    public int position;
    public String label;

    public FLKey(String label, float x, float y, int position) {
        this.x = x;
        this.y = y;
        this.position = position;
        this.label = label;
    }
}
