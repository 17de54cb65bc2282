/*
 * Checks the mapping between language codes and pack file names in both directions, and that
 * copying a resource into a folder never overwrites a file already there.
 */
package com.sylato.fleksy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void languageCodeGivesPackNameAndBack() throws Exception {
        String name = FileUtils.getJetResourceFileNameForLanguageCode("en-US");
        assertEquals("resourceArchive-en-US.jet", name);
        assertEquals("en-US", FileUtils.getLanguageCodeFromResourceFileName(name));
        // A code that does not follow the language-region form, such as english, must throw rather
        // than give a name.
        assertThrows(Exception.class, () -> FileUtils.getJetResourceFileNameForLanguageCode("english"));
    }

    @Test
    public void copyResourceToFileWritesNewTargetAndKeepsExistingOne() throws Exception {
        // The folder does not exist yet, so the first copy must create it.
        String dir = tmp.getRoot().getPath() + "/packs/";
        FileUtils.copyResourceToFile(dir, "a.jet", new ByteArrayInputStream("new".getBytes()));
        assertEquals("new", Files.readString(new File(dir, "a.jet").toPath()));
        // Copying again with different content must keep the first file's text, so existing packs
        // survive.
        FileUtils.copyResourceToFile(dir, "a.jet", new ByteArrayInputStream("other".getBytes()));
        assertEquals("new", Files.readString(new File(dir, "a.jet").toPath()));
    }
}
