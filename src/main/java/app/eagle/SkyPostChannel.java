/*
 * Turns user-action events into parameter items and hands them to FunctionIdRegistry under the
 * action from EagleManager.getAction(), then reports the outcome to the callback. postEvent tracks
 * one event given as a key and a map. postEvents takes encoded strings, parses each one into a
 * list of items and sends them in batches. Both methods cast the callback to UseLifecycleEvent and
 * call onPostError or onPostSuccess on it. The two SkyErrorListener methods only log or do
 * nothing.
 */
package app.eagle;

import app.login.util.LogUtil;
import app.sky.callback.SkyErrorListener;
import app.useraction.task.FunctionIdRegistry;
import com.selmetix.eagle.useraction.SkyUserAction;
import com.selmetix.sky.api.data.SkyMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkyPostChannel extends EventChannel implements SkyErrorListener {

    public SkyPostChannel() {
    }

    /**
     * Builds one array of items: slot 0 holds ("key", key) and each map entry follows one slot
     * later, so a map with two entries yields three items. The callback must be a
     * UseLifecycleEvent, since every branch casts it to one.
     */
    @Override
    public void postEvent(String key, Map map, EventCallback callback) {
        // A null or empty map is reported as an error, and nothing is tracked.
        if (map != null && map.keySet().size() != 0) {
            SkyUserAction.ParamItem[] data;
            if (map.keySet().size() != 0) {
                Object objKey;
                Object toString;
                Object[] keys = map.keySet().toArray();
                data = new SkyUserAction.ParamItem[keys.length + 1];
                // A failure while building items is only printed; the array keeps the slots filled
                // so far and is still tracked.
                try {
                    data[0] = new SkyUserAction.ParamItem("key", key);
                    int i = 0;
                    int j;
                    while (i < keys.length) {
                        objKey = keys[i];
                        toString = map.get(objKey);
                        // Null values are sent as empty strings.
                        if (toString == null) {
                            toString = "";
                        }
                        j = i + 1;
                        data[j] = new SkyUserAction.ParamItem(objKey.toString(), toString.toString());
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                data = new SkyUserAction.ParamItem[0];
            }
            if (data.length == 0) {
                LogUtil.logDebug(EagleManager.TAG, " SkyPostChannel postEvent HashMap UserActionData is null");
                if (callback != null) {
                    ((UseLifecycleEvent) callback).onPostError();
                }
                return;
            }
            FunctionIdRegistry.trackFunction(EagleManager.getAction(), data);
            if (callback != null) {
                ((UseLifecycleEvent) callback).onPostSuccess();
            }
        } else {
            LogUtil.logDebug(EagleManager.TAG, " SkyPostChannel postEvent HashMap map is null");
            if (callback != null) {
                ((UseLifecycleEvent) callback).onPostError();
            }
            return;
        }
    }

    @Override
    public void postEvents(String[] contents, EventCallback callback) {
        if (contents == null || contents.length == 0) {
            LogUtil.logDebug(EagleManager.TAG, " SkyPostChannel postEvent content content is null");
            if (callback != null) {
                ((UseLifecycleEvent) callback).onPostError();
            }
            return;
        }
        List<List<SkyUserAction.ParamItem>> list = new ArrayList<>();
        // Stays -1 unless at least one batch reaches trackBatch, so input in which nothing parses
        // is reported as an error.
        int status = -1;
        int length = contents.length;
        for (int i = 0; i < length; i++) {
            String item = contents[i];
            List<SkyUserAction.ParamItem> parts = new ArrayList<>();
            if (item == null) {
                LogUtil.logDebug(EagleManager.TAG, " SkyPostChannel transToData item  null");
            } else if (EagleManager.getAction() == null) {
                LogUtil.logDebug(EagleManager.TAG, " SkyPostChannel transToData getFunc_ID == null");
            } else {
                String[] data;
                if (!item.contains("@&@")) {
                    data = new String[]{item};
                } else {
                    data = item.split("@&@");
                }
                int dataLength = data.length;
                for (int k = 0; k < dataLength; k++) {
                    String option = data[k];
                    // indexOf > 0 skips pairs that start with the separator, and length > 1 skips
                    // pairs with no value: "a&@&" splits to just "a" because split drops trailing
                    // empty strings. Only the first two pieces are used.
                    if (option != null && option.indexOf("&@&") > 0) {
                        String[] kv = option.split("&@&");
                        if (kv.length > 1) {
                            parts.add(new SkyUserAction.ParamItem(kv[0], kv[1]));
                        }
                    }
                }
            }
            if (!parts.isEmpty()) {
                list.add(parts);
            }
            // Hands events over in chunks, so no trackBatch call gets more than 1000 of them.
            if (list.size() >= 1000) {
                FunctionIdRegistry.trackBatch(EagleManager.getAction(), list);
                list.clear();
                status = 0;
            }
        }
        if (!list.isEmpty()) {
            FunctionIdRegistry.trackBatch(EagleManager.getAction(), list);
            status = 0;
        }
        if (status == -1) {
            if (callback != null) {
                ((UseLifecycleEvent) callback).onPostError();
            }
        } else if (callback != null) {
            ((UseLifecycleEvent) callback).onPostSuccess();
        }
    }

    /**
     * Incoming messages are only logged.
     */
    @Override
    public void onSkyMessageReceive(SkyMessage message) {
        LogUtil.logError(EagleManager.TAG, "onSkyMessageReceive");
    }

    /**
     * Error reports are ignored.
     */
    @Override
    public void onSkyError(int code, int status) {
    }
}
