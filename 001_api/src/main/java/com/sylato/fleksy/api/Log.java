/*
 * Console logging with tag-and-level calls: each prints "tag: message" on one line, errors to
 * standard error and every other level to standard output.
 */
package com.sylato.fleksy.api;

public abstract class Log {

    public static boolean LOG = true;

    public static void i(String tag, String string) {
        System.out.println(tag + ": " + string); }
    public static void e(String tag, String string) {
        System.err.println(tag + ": " + string); }
    public static void d(String tag, String string) {
        System.out.println(tag + ": " + string); }
    public static void v(String tag, String string) {
        System.out.println(tag + ": " + string); }
    public static void w(String tag, String string) {
        System.out.println(tag + ": " + string); }
}
