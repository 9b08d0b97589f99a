/*
 * Holds an output path given at construction. endRecord writes one entry under "Recognition"
 * through LogManager.recordChain and returns null, so callers must handle a null File.
 */
package app.storage;

import androidx.annotation.NonNull;

import app.log.cache.LogManager;
import app.audio.AudioPlaceholder;

import java.io.File;

public class CustomMediaRecorder extends FileResolver{
    @NonNull
    public final String outputPath;

    public CustomMediaRecorder(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public File endRecord(AudioPlaceholder placeholder) {
        boolean mIsRcord = false;
        Object mRecorder = null;
        LogManager.INSTANCE.recordChain("Recognition", " CustomMediaRecorder endRecord isRecord = " + mIsRcord + " mRecorder =" + mRecorder);
        return null;
    }
}
