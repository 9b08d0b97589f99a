package com.selmetix.init.iface;

import java.util.ArrayList;
import java.util.List;

/**
 * The processes an Initializer runs in: every process, or the listed process names.
 */
public class ProcessSet {

    private boolean supportAllProcess;

    private final List<String> supportProcessesList = new ArrayList<>();

    public boolean isSupportAllProcess() {
        return supportAllProcess;
    }

    public void setSupportAllProcess(boolean supportAllProcess) {
        this.supportAllProcess = supportAllProcess;
    }

    public List<String> getSupportProcessesList() {
        return supportProcessesList;
    }
}
