/*
 * Checks resource copying: a nested pack is copied into a destination path that names encrypted
 * folders, while .DS_Store is dropped and a plain destination is never created.
 */
package com.sylato.fleksy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EngineLoaderJavaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyFleksyResourcesMakesOnlyEncryptedDestinationsAndLeavesOutDsStore() throws Exception {
        File src = tmp.newFolder("src");
        // The pack sits in a subfolder, so its relative path must be kept under the destination.
        new File(src, "sub").mkdir();
        Files.writeString(new File(src, "sub/resourceArchive-en-US.jet").toPath(), "pack");
        Files.writeString(new File(src, ".DS_Store").toPath(), "junk");
        String dest = tmp.getRoot() + "/encrypted/langs";

        new EngineLoaderJava().copyFleksyResources(src.getPath(), dest);
        // The second copy checks that a destination outside an encrypted folder gets no directory
        // at all, not even an empty one.
        new EngineLoaderJava().copyFleksyResources(src.getPath(), tmp.getRoot() + "/plain");

        assertEquals("pack", Files.readString(new File(dest, "sub/resourceArchive-en-US.jet").toPath()));
        assertFalse(new File(dest, ".DS_Store").exists());
        assertFalse(new File(tmp.getRoot(), "plain").exists());
    }
}
