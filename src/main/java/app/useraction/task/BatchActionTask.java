/*
 * Runnable that turns each inner parameter list into one user-action record via buildActionData
 * and saves all records in one saveActions call. FunctionIdRegistry.trackBatch queues it on
 * UserAction.executor.
 */
package app.useraction.task;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class BatchActionTask implements Runnable {

    public final List paramLists;

    public final String functionId;
    public final UserAction userAction;

    public BatchActionTask(final UserAction userAction, final String functionId, final List paramLists) {
        this.userAction = userAction;
        this.functionId = functionId;
        this.paramLists = paramLists;
    }

    @Override
    public final void run() {
        UserAction action = this.userAction;
        String id = this.functionId;
        List lists = this.paramLists;
        Objects.requireNonNull(action);
        // A null function id skips building and saving entirely.
        if (id != null) {
            ArrayList<SkyUserAction.UserActionData> arrayList = new ArrayList();
            for (List list : (List<List>) lists) {
                SkyUserAction.ParamItem[] items = new SkyUserAction.ParamItem[0];
                // A null inner list yields an empty parameter array, so [[p1, p2], null] produces
                // two records, the second with no params.
                if (list != null) {
                    items = (SkyUserAction.ParamItem[]) list.toArray(items);
                }
                SkyUserAction.UserActionData data = action.buildActionData(id, items);
                arrayList.add(data);
            }
            // All records go out in one call, in the order of the input lists.
            action.saveActions(arrayList);
        }
    }
}
