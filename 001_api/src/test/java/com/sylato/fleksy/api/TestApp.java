/*
 * Test fixture that stands in for an app: it records each engine callback as a string and answers
 * editor queries from settable fields. FleksyAPI calls made through api reach this listener, and
 * type() turns letters into taps at their key points.
 */
package com.sylato.fleksy.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins the engine as an app does: a listener that records what the engine calls back, and the
 * FleksyAPI that it drives.
 */
public class TestApp extends FleksyListenerInterface {
    /**
     * First line: version then flags; keyboard lines: name then rows of keys; the rest: words with
     * frequencies.
     */
    public static final String PACK = "1.2 tall\n"
            + "keyboard lower qwertyuiop asdfghjkl zxcvbnm\n"
            + "keyboard upper QWERTYUIOP ASDFGHJKL ZXCVBNM\n"
            + "hello 50\nhelp 30\nhell 20\nhelmet 10\nworld 40\nword 35\n";
    /**
     * Each entry is a callback kind followed by its arguments, and tests match them as text.
     */
    public final List<String> events = new ArrayList<>();
    public final FleksyAPI api = new FleksyAPI();
    /**
     * Returned whatever maxLen asks for.
     */
    public String textBefore = "";
    /**
     * Given to the engine when a typing session starts.
     */
    public FLEditorState state = new FLEditorState(0, 0);

    public TestApp(String libPath) {
        // A null path is the default; FleksyAPITest contrasts it with an explicit library path.
        super(libPath, true);
    }

    public TestApp() {
        this(null);
    }

    /** Writes text to a new file in dir and returns its path. */
    public static String write(File dir, String name, String text) throws IOException {
        // Files.writeString creates or truncates the file, and the path it returns is given back
        // as a string.
        return Files.writeString(new File(dir, name).toPath(), text).toString();
    }

    /** Taps each letter at its key point on the active keyboard. */
    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            // The keys are read from the active keyboard for each letter; a letter with no key is
            // skipped, and a label found on several keys taps each one.
            for (FLKey key : api.getKeyPointsArrayForKeyboard(api.getActiveKeyboardID())) {
                if (key.label.equals(String.valueOf(c))) {
                    api.sendTap(key.x, key.y, 0, 0, "");
                }
            }
        }
    }

    @Override
    public void onReceiveSuggestions(String[] words, int numOfCorrections, int frequency) {
        events.add("suggestions " + Arrays.toString(words) + " " + numOfCorrections + " " + frequency);
    }

    @Override
    public void onSelectedSuggestionChanged(int position) {
        events.add("selected " + position);
    }

    @Override
    public void onCaseChanged(boolean isPressed) {
        events.add("case " + isPressed);
    }

    @Override
    public FLEditorState onRequestEditorState() {
        return state;
    }

    @Override
    public void onSpeak(String params) {
        events.add("speak " + params);
    }

    @Override
    public void onMessageReceived(int id, String msg) {
        events.add("message " + id + " " + msg);
    }

    @Override
    public String onRequestTextBeforeCursor(int maxLen) {
        return textBefore;
    }

    @Override
    public void onDictionaryModified(int event, String word) {
        events.add("dictionary " + event + " " + word);
    }

    @Override
    public void onSetComposingText(String text) {
        events.add("composing " + text);
    }

    @Override
    public void onSetComposingRegion(int startPos, int endPos) {
        events.add("region " + startPos + " " + endPos);
    }

    @Override
    public void onChangeSelection(int selS, int selE) {
        events.add("selection " + selS + " " + selE);
    }

    @Override
    public void onBeginBatchEdit() {
        events.add("begin");
    }

    @Override
    public void onEndBatchEdit() {
        events.add("end");
    }

    @Override
    public void onChangeKeyboardLayout(int layoutType) {
        events.add("layout " + layoutType);
    }
}
