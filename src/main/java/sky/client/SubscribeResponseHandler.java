/*
 * Handles the server's reply to a subscribe request and, when the return code is zero, settles the
 * client's subscription records. First it commits each record marked by statusLockTag by flipping
 * completeTag and clearing the lock. Then it prunes records that are neither referenced nor
 * complete and drops topics left empty. A null message is ignored, and a non-zero return code is
 * only logged.
 */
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

public final class SubscribeResponseHandler implements MessageListener {
    public final SkyClient client;
    public final SearchResult searchResult;

    @Override // app.sky.callback.MessageListener
    public final void onSkyMessageReceive(SkyMessage skyMessage) {
        Objects.requireNonNull(client);
        if (skyMessage != null) {
            CommonResponseMessage commonResponseMessage = new CommonResponseMessage();
            commonResponseMessage.unSerialize(skyMessage.getSerializedData(), skyMessage.getLength());
            // Only the return code of the decoded response is used to decide what happens next.
            if (commonResponseMessage.getRetCode() == 0) {
                Logger.INSTANCE.log("SubscribeManager", client.logTag + " subscribeForServer response retCode == 0");
                Objects.requireNonNull(searchResult);
                SubscribeManager subscribeManager = client.subscribeManager;
                // The first pass holds the manager lock and also locks each topic's content in
                // turn.
                synchronized (subscribeManager) {
                    int i = 0;
                    while (i < subscribeManager.topics.size()) {
                        ComplexSubscribeContent complexSubscribeContent = ((ComplexSubscribeTopic) subscribeManager.topics.elementAt(i)).content;
                        synchronized (complexSubscribeContent) {
                            for (int j = 0; j < complexSubscribeContent.complexContent.size(); j++) {
                                ComplexSubscribeRecord complexSubscribeRecord = (ComplexSubscribeRecord) complexSubscribeContent.complexContent.elementAt(j);
                                if (complexSubscribeRecord.statusLockTag) {
                                    // A locked record flips its completion: locked with
                                    // completeTag false becomes complete, and locked with true
                                    // becomes incomplete. Unlocked records are left untouched.
                                    complexSubscribeRecord.completeTag = !complexSubscribeRecord.completeTag;
                                    complexSubscribeRecord.statusLockTag = false;
                                }
                            }
                            i++;
                        }
                    }
                }
                // The second pass takes the manager lock again, so another thread may get in
                // between the two passes.
                subscribeManager = client.subscribeManager;
                synchronized (subscribeManager) {
                    // Both loops run from the end, so removeElementAt only shifts entries that
                    // have already been visited.
                    for (int i = subscribeManager.topics.size() - 1; i >= 0; i--) {
                        ComplexSubscribeContent complexSubscribeContent = ((ComplexSubscribeTopic) subscribeManager.topics.elementAt(i)).content;
                        for (int j = complexSubscribeContent.complexContent.size() - 1; j >= 0; j--) {
                            ComplexSubscribeRecord complexSubscribeRecord = (ComplexSubscribeRecord) complexSubscribeContent.complexContent.elementAt(j);
                            // A record is removed only when refCount is zero or less and
                            // completeTag is false. For example, a record flipped to incomplete in
                            // the first pass with refCount 0 is removed here, while a complete or
                            // still-referenced record stays.
                            if (complexSubscribeRecord.refCount <= 0 && !complexSubscribeRecord.completeTag) {
                                complexSubscribeContent.complexContent.removeElementAt(j);
                            }
                        }
                        // A topic is dropped once its content has no records left, including
                        // content that was already empty before this reply.
                        if (complexSubscribeContent.complexContent.size() == 0) {
                            subscribeManager.topics.removeElementAt(i);
                        }
                    }
                }
                return;
            }
            // On a non-zero code nothing is changed, so locked records keep statusLockTag set.
            Logger.INSTANCE.log("SubscribeManager", client.logTag + " subscribeForServer response retCode != 0");
        }
    }

    public SubscribeResponseHandler(SkyClient client, SearchResult searchResult) {
        this.client = client;
        this.searchResult = searchResult;
    }
}
