/*
 * Command-line demo that maps a language code to a pack name, copies the example packs into a
 * temporary encrypted folder, loads one and types each remaining argument as taps followed by a
 * space. The instance acts as the app's text field: the composing, region and selection callbacks
 * edit a StringBuilder and a cursor, and the editor queries are answered from them. It exits with
 * status 1 on a bad code or a pack that is not ready.
 */
package com.sylato.fleksy.example;

import com.sylato.fleksy.api.*;
import java.io.File;
import java.nio.file.Files;

/**
 * Types words on the engine as an app would, from the repository's root:
 * {@code TypingExample LANGUAGE_CODE WORD...}. Its listener plays the app's text field.
 */
public class TypingExample extends FleksyListenerInterface {
    private final StringBuilder text = new StringBuilder();
    /**
     * The composing region is empty when start equals end; cursor is where new composing text
     * begins.
     */
    private int regionStart, regionEnd, cursor;

    public TypingExample(String libPath) {
        super(libPath, true);
    }

    public static void main(String[] args) throws Exception {
        String packName;
        try {
            // A missing code is passed as null, and the resulting exception's message is printed
            // before exiting.
            packName = FileUtils.getJetResourceFileNameForLanguageCode(args.length > 0 ? args[0] : null);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        // Packs are copied only into an encrypted destination folder.
        File work = new File(Files.createTempDirectory("fleksy").toFile(), "encrypted");
        EngineLoaderJava loader = new EngineLoaderJava();
        loader.copyFleksyResources(new File("example/languages").getAbsolutePath(), work.getPath());

        // Constructing the field makes it the listener that the API calls.
        TypingExample field = new TypingExample(new File("stubs/target/libFleksy.so").getAbsolutePath());
        FleksyAPI api = new FleksyAPI();
        loader.addOnEngineLoadedListener(new OnEngineLoadedListener() {
            @Override
            public void onEngineLoaded() {
                System.out.println("Engine loaded, pack ready: " + api.warmUpJet());
            }
        });
        loader.loadEngineAsync(new File(work, packName).getPath(), api, true);
        if (!api.warmUpJet()) {
            System.exit(1);
        }
        api.startTypingSession(false);
        // The keys are read once from the starting keyboard; characters with no key are dropped.
        FLKey[] keys = api.getKeyPointsArrayForKeyboard(api.getActiveKeyboardID());
        for (int i = 1; i < args.length; i++) {
            for (char c : args[i].toCharArray()) {
                for (FLKey key : keys) {
                    if (key.label.equals(String.valueOf(c))) {
                        api.sendTap(key.x, key.y, 0, 0, "");
                    }
                }
            }
            api.space(0);
        }
        api.endTypingSession();
        System.out.println("Text: " + field.text);
    }

    @Override
    public void onSetComposingText(String composing) {
        // An empty region means a new word, so it starts at the cursor: after committing World at
        // 0, the region is 6 to 6 and the cursor 6, so the next letter goes at 6.
        if (regionStart == regionEnd) {
            regionStart = cursor;
        }
        // Math.max keeps the replaced range from going negative if the end is below the start.
        text.replace(regionStart, Math.max(regionStart, regionEnd), composing);
        // The region now covers exactly the new text: composing Wo over 0 to 1 gives 0 to 2, with
        // the cursor at 2.
        regionEnd = cursor = regionStart + composing.length();
    }

    @Override
    public void onSetComposingRegion(int startPos, int endPos) {
        regionStart = startPos;
        regionEnd = endPos;
    }

    @Override
    public void onChangeSelection(int selS, int selE) {
        cursor = selE;
    }

    @Override
    public String onRequestTextBeforeCursor(int maxLen) {
        // Returns at most maxLen characters ending at the cursor: with the cursor at 3 and maxLen
        // 10, that is characters 0 to 3.
        return text.substring(Math.max(0, cursor - maxLen), cursor);
    }

    @Override
    public FLEditorState onRequestEditorState() {
        // A collapsed selection at the cursor, since the field never selects a range.
        return new FLEditorState(cursor, cursor);
    }

    @Override
    public void onReceiveSuggestions(String[] words, int numOfCorrections, int frequency) {
        System.out.println("Suggestions: " + String.join(", ", words));
    }

    @Override
    public void onMessageReceived(int id, String msg) {
        System.out.println("Message " + id + ": " + msg);
    }
}
