/*
 * Cancels a batch of pending requests on a SkyProcessor, with one cancelRequest call per id, in
 * list order.
 */
package app.sky2;

import com.selmetix.sky.SkyProcessor;

import java.util.List;

public final class RemoveIdsTask implements Runnable {
    public final SkyProcessor processor;
    public final List ids;

    @Override // java.lang.Runnable
    public final void run() {
        SkyProcessor processor = this.processor;
        List ids = this.ids;
        // The raw list must hold Integers. Any other element type fails with ClassCastException
        // when it is reached, after the earlier ids have already been cancelled.
        for (Integer id : (List<Integer>) ids) {
            processor.cancelRequest(id);
        }
    }

    public RemoveIdsTask(SkyProcessor skyProcessor, List list) {
        this.processor = skyProcessor;
        this.ids = list;
    }
}
