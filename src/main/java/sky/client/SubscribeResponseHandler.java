package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.response.CommonResponseMessage;

import app.sky.callback.MessageListener;
import sky.subscribe.ComplexSubscribeContent;
import sky.subscribe.ComplexSubscribeRecord;
import sky.subscribe.ComplexSubscribeTopic;
import sky.subscribe.SearchResult;
import sky.subscribe.SubscribeManager;

import java.util.Objects;

/**
 * Handles the server reply to a subscribe request. On retCode 0 it applies the locked status
 * changes and then prunes unused records and empty topics.
 */
public final class SubscribeResponseHandler implements MessageListener {
    public final SkyClient client;
    public final SearchResult searchResult;

    @Override // app.sky.callback.MessageListener
    public final void onSkyMessageReceive(SkyMessage skyMessage) {
        SkyClient manager = this.client;
        SearchResult searchResult = this.searchResult;
        Objects.requireNonNull(manager);
        // A null message is ignored without logging, and locked records stay locked.
        if (skyMessage != null) {
            CommonResponseMessage commonResponseMessage = new CommonResponseMessage();
            commonResponseMessage.unSerialize(skyMessage.getSerializedData(), skyMessage.getLength());
            if (commonResponseMessage.getRetCode() == 0) {
                Logger.INSTANCE.log("SubscribeManager", manager.logTag + " subscribeForServer response retCode == 0");
                // searchResult must be non-null only on the success path and is not used
                // otherwise.
                Objects.requireNonNull(searchResult);
                SubscribeManager subscribeManager = manager.subscribeManager;
                synchronized (subscribeManager) {
                    int i = 0;
                    while (i < subscribeManager.topics.size()) {
                        ComplexSubscribeContent complexSubscribeContent = ((ComplexSubscribeTopic) subscribeManager.topics.elementAt(i)).content;
                        synchronized (complexSubscribeContent) {
                            for (int i2 = 0; i2 < complexSubscribeContent.complexContent.size(); i2++) {
                                ComplexSubscribeRecord complexSubscribeRecord = (ComplexSubscribeRecord) complexSubscribeContent.complexContent.elementAt(i2);
                                // Only locked records are toggled, each once. Unlocking them stops
                                // a later response from toggling them back.
                                if (complexSubscribeRecord.statusLockTag) {
                                    complexSubscribeRecord.completeTag = !complexSubscribeRecord.completeTag;
                                    complexSubscribeRecord.statusLockTag = false;
                                }
                            }
                            i++;
                        }
                    }
                }
                subscribeManager = manager.subscribeManager;
                synchronized (subscribeManager) {
                    // Both loops walk backwards so that removeElementAt does not skip the element
                    // after the removed one. Unlike the first pass, the content lists are not
                    // locked here.
                    for (int size = subscribeManager.topics.size() - 1; size >= 0; size--) {
                        ComplexSubscribeContent complexSubscribeContent2 = ((ComplexSubscribeTopic) subscribeManager.topics.elementAt(size)).content;
                        for (int size2 = complexSubscribeContent2.complexContent.size() - 1; size2 >= 0; size2--) {
                            ComplexSubscribeRecord complexSubscribeRecord2 = (ComplexSubscribeRecord) complexSubscribeContent2.complexContent.elementAt(size2);
                            // A record is removed only when nothing references it and it is not
                            // complete.
                            if (complexSubscribeRecord2.refCount <= 0 && !complexSubscribeRecord2.completeTag) {
                                complexSubscribeContent2.complexContent.removeElementAt(size2);
                            }
                        }
                        // A topic left with no records is removed, including one that was already
                        // empty.
                        boolean isEmpty = complexSubscribeContent2.complexContent.size() == 0;
                        if (isEmpty) {
                            subscribeManager.topics.removeElementAt(size);
                        }
                    }
                }
                return;
            }
            // On failure nothing is toggled, unlocked or removed. Locked records keep
            // statusLockTag set.
            Logger.INSTANCE.log("SubscribeManager", manager.logTag + " subscribeForServer response retCode != 0");
        }
    }

    public SubscribeResponseHandler(SkyClient manager, SearchResult searchResult) {
        this.client = manager;
        this.searchResult = searchResult;
    }
}
