package app.logging;

import com.elvishew.xlog.printer.file.clean.CleanStrategy;

import java.io.File;

/**
 * xLog clean strategy by size: a log file that has grown beyond maxSize bytes is cleaned.
 */
public class LogCleanStrategy implements CleanStrategy {
    private final long maxSize;

    public LogCleanStrategy(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean shouldClean(File file) {
        return file.length() > maxSize;
    }
}
