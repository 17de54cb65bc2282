/*
 * Drives the public engine API through a TestApp listener and checks the recorded callback strings
 * after each action. Each test starts from a pack loaded in setup, with fixed modes and an open
 * typing session. The helpers read events by their distance from the end of the list, so they
 * depend on the exact order of the callbacks. Loads are checked to have finished by the time
 * loadEngineAsync returns, since the assertions follow them directly.
 */
package com.sylato.fleksy.api;

import static com.sylato.fleksy.api.FLEnums.FLCapitalizationMode.*;
import static com.sylato.fleksy.api.FLEnums.FLCorrectionMode.*;
import static com.sylato.fleksy.api.FLEnums.FLTextFieldType.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FleksyAPITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TestApp app;
    private FleksyAPI api;
    private String pack;

    @Before
    public void loadPack() throws Exception {
        app = new TestApp();
        api = app.api;
        pack = TestApp.write(tmp.getRoot(), "pack.jet", TestApp.PACK);
        load(pack);
        // A size of 0 by 0 leaves key points in key units, such as s at 1.5, 1.5.
        api.setPlatformKeyboardSize(0, 0);
        // The API takes the enums' ordinals as ints.
        api.setCapitalizationMode(FLCapitalizationMode_CAP_SENTENCES.ordinal());
        api.setCorrectionMode(FLCorrectionMode_ALWAYS.ordinal());
        api.setTextFieldType(FLTextFieldType_REGULAR_TEXT.ordinal());
        api.setDeleteMode(0);
        api.startTypingSession(false);
        // Setup callbacks are dropped so each test sees only the events it caused.
        app.events.clear();
    }

    private void load(String path) throws Exception {
        new EngineLoaderJava().loadEngineAsync(path, api, true);
    }

    /**
     * back counts from the end: 1 is the latest event, 2 the one before it.
     */
    private String last(int back) {
        return app.events.get(app.events.size() - back);
    }

    /** Types letters, ends the word with space and returns what the engine committed. */
    private String committed(String letters) {
        app.type(letters);
        api.space(0);
        // A space commit ends with region, selection and end, so the committed composing text is
        // the fourth event from the end.
        return last(4).substring("composing ".length());
    }

    /** Types letters as a new word and returns what the engine composed. */
    private String typed(String letters) {
        // Ending the session first makes the letters start a new word, and each tap ends with
        // composing then suggestions.
        api.endTypingSession();
        app.type(letters);
        return last(2).substring("composing ".length());
    }

    @Test
    public void listenerLoadedByPathReplacesTheOneLoadedByName() {
        // A second listener built from an explicit library path takes over the callbacks, so the
        // shift event reaches only it.
        TestApp byPath = new TestApp(new File(System.getProperty("java.library.path"), "libFleksy.so").getPath());
        api.toggleShift();
        assertEquals(List.of(), app.events);
        assertEquals(List.of("case true"), byPath.events);
    }

    @Test
    public void loadsNotifyAfterTheyEndAndFailuresAreOnlyLogged() throws Exception {
        EngineLoaderJava loader = new EngineLoaderJava();
        // A fresh loader already reports loading before any load has run.
        assertTrue(loader.isEngineLoading());
        StringBuilder loads = new StringBuilder();
        loader.addOnEngineLoadedListener(new OnEngineLoadedListener() {
            @Override
            public void onEngineLoaded() {
                // Records ? if notified while still loading, otherwise + or - by whether the pack
                // is ready.
                loads.append(loader.isEngineLoading() ? "?" : api.warmUpJet() ? "+" : "-");
            }
        });
        // The third argument adds user words, so Zebra is known alongside the pack's hello.
        loader.loadEngineAsync(pack, api, TestApp.write(tmp.getRoot(), "jet", "2\nzebra 5\n"), true);
        assertTrue(api.knowsWord("Zebra") && api.knowsWord("hello"));
        // A missing file, a pack without keyboards and an empty file each notify with - and throw
        // nothing.
        loader.loadEngineAsync(tmp.getRoot() + "/missing.jet", api, true);
        loader.loadEngineAsync(TestApp.write(tmp.getRoot(), "nokeyboard", "1.0\nhello\n"), api, true);
        loader.loadEngineAsync(TestApp.write(tmp.getRoot(), "empty", ""), api, true);
        assertEquals("+---", loads.toString());
        // A failed load leaves no pack in place, so even hello is unknown.
        assertFalse(api.knowsWord("hello"));
    }

    @Test
    public void loadFromDescriptorRegionAndRefuseAClosedOne() throws Exception {
        int length = TestApp.PACK.length();
        // The region skips the 4 junk bytes and stops before extra; the pack is ASCII, so its
        // length in chars equals its length in bytes.
        String file = TestApp.write(tmp.getRoot(), "archive", "junk" + TestApp.PACK + "extra");
        FLFileDescriptor region;
        try (FileInputStream in = new FileInputStream(file)) {
            region = new FLFileDescriptor(in.getFD(), 4, length);
            new EngineLoaderJava().loadEngineAsync(region, api, true);
            assertEquals("1.2", api.getLanguagePackVersionFD(in.getFD(), 4, length));
            assertArrayEquals(new String[] {"lower", "upper"}, api.getKeyboardNamesFD(in.getFD(), 4, length));
        }
        assertTrue(api.knowsWord("word") && !api.knowsWord("extra"));
        // Once the stream is closed, loading the same region must throw.
        assertThrows(Exception.class, () -> new EngineLoaderJava().loadEngineAsync(region, api, true));
    }

    @Test
    public void tapsComposeTheWordAndSuggestionsAreWalkedToTheirEnds() {
        app.type("hel");
        assertEquals("composing Hel", last(2));
        // The typed word comes first, then 3 corrections; 50 is hello's frequency from the pack.
        assertEquals("suggestions [Hel, hello, help, hell] 3 50", last(1));
        app.events.clear();
        api.nextSuggestion(0);
        api.previousSuggestion(0);
        api.previousSuggestion(0);
        // Going back past entry 0 changes nothing and sends message 2.
        assertEquals(List.of("selected 1", "composing hello", "selected 0", "composing Hel", "message 2 "), app.events);
        for (int i = 0; i < 4; i++) {
            api.nextSuggestion(0);
        }
        // Four steps forward from entry 0 stop at hell, the last entry, and the extra step sends
        // message 1.
        assertEquals("composing hell", last(2));
        assertEquals("message 1 ", last(1));
    }

    @Test
    public void spaceCorrectsAnUnknownWordAndEnterCommitsAlone() {
        app.type("wrld");
        app.events.clear();
        api.setVoiceFeedback(true);
        api.space(0);
        api.setVoiceFeedback(false);
        api.enter(0);
        // World plus its space is 6 characters, so the cursor lands at 6, and enter then moves it
        // to 7; speak appears only while voice feedback is on.
        assertEquals(List.of("begin", "composing World ", "region 6 6", "selection 6 6", "end", "speak World",
                "begin", "composing \n", "region 7 7", "selection 7 7", "end"), app.events);
    }

    @Test
    public void backspaceDropsALetterClearsTheWordOrAsksTheAppToDelete() {
        app.type("help");
        api.backspace(0);
        // In delete mode 0 one letter goes: Help becomes Hel.
        assertEquals("composing Hel", last(2));
        api.setDeleteMode(1);
        api.backspace(0);
        // In delete mode 1 the whole word is cleared, leaving no suggestions.
        assertEquals("suggestions [] 0 0", last(1));
        api.backspace(0);
        // With no word left, backspace sends message 8 instead of editing.
        assertEquals("message 8 ", last(1));
    }

    @Test
    public void capitalizationFollowsModeTextBeforeCursorShiftAndLongTap() {
        app.textBefore = "so ";
        assertEquals("ab", typed("ab"));
        app.textBefore = "end!  ";
        // A sentence end followed by two spaces still capitalizes in sentence mode.
        assertEquals("Ab", typed("ab"));
        api.setCapitalizationMode(FLCapitalizationMode_CAP_WORDS.ordinal());
        app.textBefore = "so ";
        assertEquals("Ab", typed("ab"));
        api.setCapitalizationMode(FLCapitalizationMode_CAP_ALL.ordinal());
        assertEquals("AB", typed("ab"));
        api.setCapitalizationMode(FLCapitalizationMode_CAP_OFF.ordinal());
        api.toggleShift();
        // With capitalization off, shift still uppercases both letters of the word.
        assertEquals("AB", typed("ab"));
        api.toggleShift();
        api.endTypingSession();
        api.longTap(1, 0.5f, 0.5f);
        api.longTap(0, 0.5f, 0.5f);
        api.sendTap(0, 0, 0, 0, "x");
        // The long taps at q's key point give Q for 1 and q for 0, and the tap carrying x adds x.
        assertEquals("composing Qqx", last(2));
    }

    @Test
    public void correctionOnlyInAlwaysModeWithSpellingOnInARegularField() {
        // Capitalization is off so committed words can be compared in lower case.
        api.setCapitalizationMode(FLCapitalizationMode_CAP_OFF.ordinal());
        api.setTextFieldType(FLTextFieldType_PASSWORD.ordinal());
        assertEquals("wrld ", committed("wrld"));
        // A password field gets no suggestions and no correction.
        assertFalse(app.events.stream().anyMatch(e -> e.startsWith("suggestions")));
        api.setTextFieldType(FLTextFieldType_REGULAR_TEXT.ordinal());
        api.setCorrectionMode(FLCorrectionMode_OFF.ordinal());
        assertEquals("wrld ", committed("wrld"));
        api.setCorrectionMode(FLCorrectionMode_ALWAYS.ordinal());
        assertTrue(api.setSpellingCorrectionEnabled(false));
        assertEquals("wrld ", committed("wrld"));
        assertFalse(api.setSpellingCorrectionEnabled(true));
        // Only with ALWAYS mode, a regular field and spelling on does wrld become world.
        assertEquals("world ", committed("wrld"));
    }

    @Test
    public void sessionsTakeTheCursorFromTheEditorAndMovingItEndsTheWord() {
        app.state = new FLEditorState(10, 10);
        // The session takes its cursor, 10, from the editor state.
        api.startTypingSessionWithExtra(false, 1, 2, 3, 4);
        app.type("wrld");
        api.endTypingSession();
        // The four letters end at 10 + 4 = 14.
        assertEquals("region 14 14", last(1));
        api.startTypingSession(false);
        app.type("ab");
        api.cursorSelectionChanged(12, 12);
        assertEquals("Ab ", committed(""));
        // Moving the cursor to the word's end, 12, keeps the word, and the commit ends at 10 + 3 =
        // 13.
        assertEquals("region 13 13", last(3));
        app.type("ab");
        api.cursorSelectionChanged(2, 2);
        assertEquals(" ", committed(""));
        // Moving the cursor to 2 ends the word, so only the space is committed, at 2 + 1 = 3.
        assertEquals("region 3 3", last(3));
    }

    @Test
    public void keyboardsGiveKeyPointsNearestKeysAndSwitchLayouts() throws Exception {
        FLKey s = api.getKeyPointsArrayForKeyboard(0)[11];
        // Index 11 is s, the second key of the second row.
        assertEquals("s 1.5 1.5 11", s.label + " " + s.x + " " + s.y + " " + s.position);
        api.setPlatformKeyboardSize(100, 30);
        FLKey q = api.getKeymapForKeyboard(0, true)[0];
        // 100 wide over ten keys makes q's center x 10 / 2 = 5.
        assertEquals("q 5.0 25.0", q.label + " " + q.x + " " + q.y);
        assertEquals("s", api.getNearestChar(16, 14, 0, 0));
        assertTrue(api.setActiveKeyboard(1, true));
        assertFalse(api.setActiveKeyboard(8, true));
        assertNull(api.getKeyPointsArrayForKeyboard(8));
        assertEquals(1, api.getActiveKeyboardID());
        api.toggleShift();
        assertTrue(api.isShifted());
        // The refused switch to keyboard 8 sends no layout event.
        assertEquals(List.of("layout 1", "case true"), app.events);
        load(TestApp.write(tmp.getRoot(), "ten", "1\n" + "keyboard k a\n".repeat(10)));
        // A pack of ten keyboards reports 2 shift keyboards.
        assertEquals(2, api.getNumShiftKeyboards());
    }

    @Test
    public void dictionaryAddsRemovesLearnsAndReportsWordTypes() {
        int[] results = {api.addWordToDictionary("fleksy"), api.addWordToDictionary("Hello"),
                api.addWordToDictionary("two words"), api.getDictionaryWordType("FLEKSY"), api.getDictionaryWordType("hello"),
                api.removeWordFromDictionary("hello"), api.removeWordFromDictionary("fleksy"),
                api.removeWordFromDictionary("fleksy"), api.getDictionaryWordType("fleksy")};
        // SUCCESS, EXISTS, ERROR; USER, DAWG; ERROR, SUCCESS, NOT_FOUND; NOT_FOUND
        assertArrayEquals(new int[] {0, 1, 3, 1, 0, 3, 0, 2, 2}, results);
        // Only the successful add and remove send dictionary events.
        assertEquals(List.of("dictionary 0 fleksy", "dictionary 1 fleksy"), app.events);
        api.loadUserDictionary(List.of("qi", "zo"));
        // Loaded user words are matched regardless of case.
        assertTrue(api.knowsWord("QI") && api.knowsWord("zo"));
        api.setAutoLearning(true);
        committed("zzx");
        api.setAutoLearning(false);
        // Committing an unknown word while auto-learning is on reports it as it was committed,
        // capitalized.
        assertEquals("dictionary 2 Zzx", last(1));
    }

    @Test
    public void packInformationComesFromThePackFile() throws Exception {
        // The version is the first token of the pack's first line, and a missing file gives null.
        assertEquals("1.2", api.getLanguagePackVersion(pack));
        assertNull(api.getLanguagePackVersion(tmp.getRoot() + "/missing"));
        assertArrayEquals(new String[] {"lower", "upper"}, api.getKeyboardNames());
        assertArrayEquals(new String[] {"lower", "upper"}, api.getKeyboardNamesPath(pack));
        assertTrue(api.warmUpJet() && api.doesLangUseCaps() && api.getTallCandies() && !api.getRightToLeft());
        assertNotNull(api.getVersion());
        // The rtl and nocaps flags follow the version on the first line.
        load(TestApp.write(tmp.getRoot(), "rtl", "2 rtl nocaps\nkeyboard k ab\n"));
        assertTrue(api.getRightToLeft() && !api.doesLangUseCaps() && !api.getTallCandies());
        api.setCapitalizationMode(FLCapitalizationMode_CAP_ALL.ordinal());
        // A pack without capitals keeps a lowercase a even in CAP_ALL mode.
        assertEquals("a", typed("a"));
    }
}
