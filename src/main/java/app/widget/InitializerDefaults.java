/*
 * Static fallback helpers for an Initializer that ignore the initializer passed in.
 */
package app.widget;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.Initializer;
import com.selmetix.init.iface.ProcessSet;

import java.util.ArrayList;
import java.util.List;

public final class InitializerDefaults {

    @NonNull
    public static List dependencies(Initializer initializer) {
        // A new empty raw ArrayList on each call, which meets the @NonNull contract.
        return new ArrayList();
    }

    public static void setSupportProcesses(Initializer initializer, ProcessSet supportProcesses) {

    }
}
