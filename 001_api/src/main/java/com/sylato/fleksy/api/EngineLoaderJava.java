/*
 * Recursively copies a resource tree from a file system path to a destination. Directories are
 * walked entry by entry and files are streamed through FileUtils. Copy failures are logged per
 * file, not thrown, so one bad file does not stop the rest.
 */
package com.sylato.fleksy.api;

import java.io.File;
import java.io.FileInputStream;

public class EngineLoaderJava extends EngineLoader {

    private String TAG = EngineLoaderJava.class.getSimpleName();

    @Override
    public void copyFleksyResources(final String resourcesSourcePath, final String resourcesDestination) {
        copyFileOrDir(resourcesSourcePath, resourcesDestination);
    }

    private void copyFileOrDir(String path, String destinationPath) {
        File dir = new File(path);
        File[] assets = dir.listFiles();
        // listFiles returns null for a regular file or on an I/O error, so those cases and an
        // empty directory all go to the single-file copy.
        if (assets == null || assets.length == 0) {
            // means "path" is a file
            copyFile(path, destinationPath);
        } else {
            File outDir = new File(destinationPath);
            if (!outDir.exists()) {
                String outDirString = outDir.getPath();
                // A missing destination directory is created only if its path contains
                // "encrypted"; otherwise that whole subtree is skipped, while an existing one is
                // always copied into.
                if (outDirString.contains("encrypted")) {
                    if (outDir.mkdirs()) {
                        Log.d(TAG, "Created directory: " + outDir.toString());
                    }
                } else {
                    Log.d(TAG, "Don't want to copy directory: " + outDirString);
                    return;
                }
            }
            for (File asset : assets) {
                if (!asset.getName().contains("DS_Store"))
                    copyFileOrDir(path + "/" + asset.getName(), destinationPath + "/" + asset.getName());
            }
        }
    }

    private void copyFile(String filePath, String destinationPath) {
        // The stream closes even when the copy throws; the exception is then logged and swallowed.
        try (FileInputStream sourceFileStream = new FileInputStream(filePath)) {
            FileUtils.copyResourceToFile("", destinationPath, sourceFileStream);
        } catch (Exception e) {
            Log.e(TAG, "Error copying file: " + filePath + ": " + e);
            e.printStackTrace();
        }
    }
}
