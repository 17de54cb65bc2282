/*
 * Checks the private API against a pack loaded through the public one, reading the results from
 * the TestApp event list. It covers pack checks, characters sent straight to the engine, private
 * events, data-collection files, the temporary dictionary and layer weights.
 */
package com.sylato.fleksy.internal.api;

import static com.sylato.fleksy.internal.api.FLPrivateEnums.PrivateEventType.*;
import static org.junit.Assert.*;

import com.sylato.fleksy.api.EngineLoaderJava;
import com.sylato.fleksy.api.TestApp;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FleksyPrivateAPITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final FleksyPrivateAPI priv = new FleksyPrivateAPI();
    private TestApp app;
    private String pack;

    @Before
    public void loadPack() throws Exception {
        app = new TestApp();
        pack = TestApp.write(tmp.getRoot(), "pack.jet", TestApp.PACK);
        new EngineLoaderJava().loadEngineAsync(pack, app.api, true);
        app.api.setCapitalizationMode(3);
        app.api.startTypingSession(false);
        app.events.clear();
    }

    @Test
    public void packChecksReadThePackFile() throws Exception {
        assertEquals("1.2", priv.getLanguagePackVersion(pack));
        assertTrue(priv.isValidLanguagePack(pack));
        // A file with no keyboard lines is not a valid pack.
        assertFalse(priv.isValidLanguagePack(TestApp.write(tmp.getRoot(), "words", "1.0\nhello\n")));
    }

    @Test
    public void charactersJoinTheWordAndPunctuationEndsItAsTyped() {
        for (String c : new String[] {"w", "5", ","}) {
            FleksyPrivateAPI.sendCharacter(c);
        }
        app.api.setPunctuationSpaceMode(1);
        FleksyPrivateAPI.sendCharacter("a");
        priv.spaceWithHint("a", 1);
        FleksyPrivateAPI.sendCharacter(".");
        app.api.setPunctuationSpaceMode(2);
        FleksyPrivateAPI.sendCharacter("a");
        app.api.space(0);
        FleksyPrivateAPI.sendCharacter("!");
        assertEquals(List.of("composing w", "composing w5", "composing w5,", "composing a", "composing a ",
                "message 8 ", "composing .", "composing a", "composing a ", "message 8 ", "composing ! "),
                app.events.stream().filter(e -> e.startsWith("composing") || e.startsWith("message")).toList());
    }

    @Test
    public void privateEventsAndTracking() {
        // Results are compared as doubles with a delta of 0, so they must match exactly.
        assertEquals(0, priv.onPrivateEvent(PrivateEventType_KEYBOARD_LAYOUT_CHANGED.ordinal(), ""), 0);
        priv.setIsTracking(true);
        // Tracked points near q and e compose qe, and the result is 2.
        assertEquals(2, priv.onPrivateEvent(PrivateEventType_MULTI_SWIPE.ordinal(), "0.5,0.5 2.4,0.6"), 0);
        priv.setIsTracking(false);
        assertEquals(0, priv.onPrivateEvent(PrivateEventType_KEYBOARD_DESTROYED.ordinal(), ""), 0);
        assertEquals(0, priv.onPrivateEvent(PrivateEventType_SHOW_ME_A_GOAT.ordinal(), "goat"), 0);
        // An unknown event type gives -1.
        assertEquals(-1, priv.onPrivateEvent(99, ""), 0);
        assertEquals(List.of("layout 0", "composing q", "composing qe", "suggestions [qe] 0 0", "region 2 2",
                "message 0 goat"), app.events);
    }

    @Test
    public void dataCollectionAppendsEventsAndWritesFiles() throws Exception {
        Path data = tmp.getRoot().toPath().resolve("data.txt");
        priv.setDataCollectionFilePath(data.toString());
        priv.setDataFileHeader("head");
        // Events sent before collection starts are dropped.
        priv.processEventData("ignored");
        priv.setIsCollectingData(true);
        priv.processEventData("a");
        priv.processEventData("b");
        // The header is written once, before the first collected event.
        assertEquals("head\na\nb\n", Files.readString(data));
        // H, D and their two newlines make 4 bytes, and the file is replaced, not appended to.
        assertEquals("4 bytes written to " + data, priv.writeDataToFile("H", "D"));
        assertEquals("H\nD\n", Files.readString(data));
        priv.setIsGaming(true);
        app.type("helo");
        app.api.space(0);
        // helo is corrected to hello on space, and hello plus a newline makes 6 bytes in the .game
        // file.
        assertEquals("6 bytes written to " + data + ".game", priv.writeGameDataToFile());
        assertEquals("hello\n", Files.readString(Path.of(data + ".game")));
        priv.setDataCollectionFilePath(tmp.getRoot().toString());
        // A directory path gives a message starting with "cannot write" instead of throwing.
        assertTrue(priv.writeDataToFile("H", "D").startsWith("cannot write"));
    }

    @Test
    public void temporaryDictionaryAndLayerWeights() {
        priv.setWordsInTemporaryDictionary(new String[] {"zorp", "blib"});
        assertArrayEquals(new String[] {"zorp", "blib"}, priv.getWordsInTemporaryDictionary());
        // Temporary words are matched regardless of case.
        assertTrue(app.api.knowsWord("ZORP"));
        priv.setSettingContextLayerWeight(2);
        priv.setSettingShapeLayerWeight(3);
        priv.setSettingTransformLayerWeight(5);
        // 2 * 3 * 5 = 30 holds only if the platform weight is 1.
        assertEquals(30, priv.getSettingContextLayerWeight() * priv.getSettingShapeLayerWeight()
                * priv.getSettingTransformLayerWeight() * priv.getSettingPlatformLayerWeight(), 0);
    }

    @Test
    public void libraryLoadedFlagIsWhatWasLastSet() {
        // A static flag, so it is shared across instances.
        FleksyPrivateAPI.setIsLibraryLoaded(true);
        assertTrue(FleksyPrivateAPI.isLibraryLoaded());
    }
}
