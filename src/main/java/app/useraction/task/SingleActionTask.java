/*
 * Runnable that builds one user-action record from a function id and parameter array and saves it
 * as a one-element list. It is the single-record counterpart of BatchActionTask.
 */
package app.useraction.task;

import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.eagle.useraction.UserAction;

import java.util.ArrayList;
import java.util.Objects;

public final class SingleActionTask implements Runnable {

    public final SkyUserAction.ParamItem[] params;

    public final String functionId;
    public final UserAction userAction;

    public SingleActionTask(final UserAction userAction, final String functionId, final SkyUserAction.ParamItem[] params) {
        this.userAction = userAction;
        this.functionId = functionId;
        this.params = params;
    }

    @Override
    public final void run() {
        UserAction action = this.userAction;
        String id = this.functionId;
        SkyUserAction.ParamItem[] items = this.params;
        Objects.requireNonNull(action);
        // A null id saves nothing; the params array is passed through unchanged.
        if (id != null) {
            ArrayList<SkyUserAction.UserActionData> arrayList = new ArrayList();
            arrayList.add(action.buildActionData(id, items));
            action.saveActions(arrayList);
        }
    }
}
