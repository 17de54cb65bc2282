package com.sylato.fleksy.api;

import java.io.FileDescriptor;

/**
 * A class that handles loading of the engine resources on the calling thread
 */
public abstract class EngineLoader {

    private String TAG = EngineLoader.class.getSimpleName();

    private OnEngineLoadedListener engineLoadedListener;
    private boolean isEngineLoading;

    /**
     * A new loader reports loading from construction, so callers polling isEngineLoading() see
     * true until the first load call ends.
     */
    public EngineLoader() {
        setEngineLoading(true);
    }

    /**
     * Loads the engine resources from the provided file descriptor.
     *
     *
     * @param flDescriptor
     * @param fleksyAPI
     * @throws Exception
     *          The {@code Exception} is thrown if there are problems with loading of the engine:
     *          <ul>
     *
     *          <li>File descriptor is not valid. This is checked by calling #valid method. To
     *          make sure the {@link java.io.FileDescriptor#valid} call works correctly, the
     *          closing of an {@link java.io.InputStream} or {@link android.content.res.AssetFileDescriptor}
     *          from which <code>FileDescriptor</code> is retrieved must happen AFTER the engine is loaded.
     *          </li>
     *
     *          </ul>
     */
    public void loadEngineAsync(FLFileDescriptor flDescriptor, FleksyAPI fleksyAPI, boolean isBlocking) throws Exception{
        loadEngineAsync(flDescriptor, fleksyAPI, "", isBlocking);
    }

    /**
     * Loads the engine resources from the provided file descriptor.
     *
     * @param flDescriptor
     * @param fleksyAPI
     * @throws Exception
     *          The {@code Exception} is thrown if there are problems with loading of the engine or
     *          <ul>
     *
     *          <li>File descriptor is not valid. This is checked by calling #valid method. To
     *          make sure the {@link java.io.FileDescriptor#valid} call works correctly, the
     *          closing of an {@link java.io.InputStream} or {@link android.content.res.AssetFileDescriptor}
     *          from which <code>FileDescriptor</code> is retrieved must happen AFTER the engine is loaded.
     *          </li>
     *
     *          </ul>
     */
    public void loadEngineAsync(FLFileDescriptor flDescriptor, final FleksyAPI fleksyAPI, String pathForJetFocuser, boolean isBlocking) throws Exception{
        // The caller's stream or AssetFileDescriptor must stay open until this method returns, or
        // the validity check below fails.
        FileDescriptor fd = flDescriptor.getFd();

        //check if FileDescriptor is valid.
        if (!fd.valid()){
            throw new Exception("Engine load failed, because FileDescriptor is not valid.\n" +
                                " Did you close InputStream/RandomAccessFile/... or AssetFileDescriptor?");
        }
        // The resource location has to be registered before loadEngine calls loadResources, which
        // reads from it.
        fleksyAPI.setResourceFLFile(fd, flDescriptor.getOffset(), flDescriptor.getLength(), pathForJetFocuser);
        loadEngine(fleksyAPI, isBlocking);
    }

    /**
     * Loads the engine resources from the provided path
     *
     * @param jetEnginePath
     * @param fleksyAPI
     * @throws Exception
     */
    public void loadEngineAsync(String jetEnginePath, FleksyAPI fleksyAPI, boolean isBlocking) throws Exception{
        loadEngineAsync(jetEnginePath, fleksyAPI, "", isBlocking);
    }

    /**
     * Loads the engine resources from the provided path
     *
     * @param jetEnginePath
     * @param fleksyAPI
     * @throws Exception
     */
    public void loadEngineAsync(String jetEnginePath, FleksyAPI fleksyAPI, String jetFocuserPath, boolean isBlocking) throws Exception{
        fleksyAPI.setResourceFile(jetEnginePath, jetFocuserPath);
        loadEngine(fleksyAPI, isBlocking);
    }

    /**
     * Runs on the calling thread and returns only after loadResources has returned or thrown.
     */
    private void loadEngine(final FleksyAPI fleksyAPI, boolean isBlocking){
        isEngineLoading = true;
        // A failure from loadResources is logged and not rethrown, so callers cannot tell a failed
        // load from a successful one.
        try{
            fleksyAPI.loadResources();
        }catch (Exception e){
            Log.e(TAG, "Problem Loading the engine: " + e);
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the loading flag is always cleared and the
            // listener always notified.
            onEngineLoaded();
        }
    }

    /**
     * Get engine loading state, whether it is still loading or not.
     *
     * @return boolean Engine loading state
     */
    public boolean isEngineLoading() {
        return isEngineLoading;
    }

    public void setEngineLoading(boolean engineLoading) {
        isEngineLoading = engineLoading;
    }

    private void onEngineLoaded(){
        // Cleared before the listener runs, so the callback already sees isEngineLoading() return
        // false.
        isEngineLoading = false;
        //Notify about engine load complete
        if (engineLoadedListener != null){
            engineLoadedListener.onEngineLoaded();
        }
    }

    /**
     * Copies the language resources from the source path into the destination path.
     *
     * @param resourcesSourcePath
     * @param resourcesDestination
     */
    public abstract void copyFleksyResources(String resourcesSourcePath, String resourcesDestination);

    /**
     *
     * Sets listener for the engine loaded complete event
     *
     * @param listener
     */
    public void addOnEngineLoadedListener(OnEngineLoadedListener listener){
        // Only one listener is kept: a later call replaces the earlier one, and null stops
        // notification.
        this.engineLoadedListener = listener;
    }

}
