/*
 * Static helpers for language resource archives: one builds an archive file name from a
 * five-character language code, one strips that name back to the code, and copyResourceToFile
 * writes a stream into a file.
 */
package com.sylato.fleksy.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static String TAG = FileUtils.class.getSimpleName();

    /**
     * For example, "en-US" becomes "resourceArchive-en-US.jet"; a null code or any length other
     * than five throws.
     */
    public static String getJetResourceFileNameForLanguageCode(String langCode) throws Exception {
        StringBuilder sb = new StringBuilder("resourceArchive-");
        int langCodeLen = 5;
        if ((langCode != null) && (langCode.length() == langCodeLen)) {
            sb.append(langCode);
        } else {
            throw new Exception("Bad languageCode <" + langCode + ">");
        }
        sb.append(".jet");
        return sb.toString();
    }

    /**
     * Removes every occurrence of the prefix and the suffix, so a name without them comes back
     * unchanged; null input gives null.
     */
    public static String getLanguageCodeFromResourceFileName(String resourceFileName) {
        String langCode = null;
        if (resourceFileName != null) {
            try {
                langCode = resourceFileName.replace("resourceArchive-", "").replace(".jet", "");
            } catch (NullPointerException e) {
                langCode = null;
            }
        }
        return langCode;
    }

    /**
     * absFilePath is joined to fileName with no separator, so it must end with one. When mkdirs
     * returns false, the directory already existed or could not be made, and an existing target
     * file is then left as it is.
     */
    public static void copyResourceToFile(String absFilePath,
                                          String fileName,
                                          InputStream inputStream) throws IOException {
        File baseDir = new File(absFilePath);
        if (!baseDir.mkdirs()) {
            if (new File(absFilePath + fileName).exists()) {
                return;
            }
        }
        OutputStream output = new FileOutputStream(absFilePath + fileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        inputStream.close();
        output.close();
    }
}
