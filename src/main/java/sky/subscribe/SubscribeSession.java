/*
 * Groups subscription slots for one session class, each pairing an IndicatorList key with an
 * IndicatorSet channel. The constructor registers the session with the manager and records its
 * position. size creates a slot. findIndex attaches that slot to the manager's topic with the same
 * class and key, creating one with a freshly allocated id if none exists. removeGroup detaches the
 * slot through the manager.
 */
package sky.subscribe;

import app.session.model.BlockGroup;
import app.session.model.ChannelTable;
import app.session.model.MessageBuffer;
import sky.client.SkyClient;

import java.util.Vector;

public class SubscribeSession implements BlockGroup {
    public SubscribeManager manager;
    public byte sessionClass;
    public Vector slots;
    public int index;

    public SubscribeSession(SubscribeManager subscribeManager, byte sessionClass) {
        this.manager = subscribeManager;
        this.sessionClass = sessionClass;
        this.slots = new Vector();
        synchronized (subscribeManager) {
            // Registration runs while synchronized on the manager; index is this session's
            // position in manager.sessions.
            int indexOf = subscribeManager.sessions.indexOf(this);
            if (indexOf == -1) {
                subscribeManager.sessions.addElement(this);
                indexOf = subscribeManager.sessions.size() - 1;
            }
            this.index = indexOf;
        }
    }

    /** Adds a new empty slot and returns its index. */
    @Override
    public int size() {
        SubscribeSlot subscribeSlot = new SubscribeSlot();
        subscribeSlot.buffer = new IndicatorList();
        subscribeSlot.channel = new IndicatorSet();
        slots.addElement(subscribeSlot);
        // The returned index is what getGroup, getItem, findIndex and removeGroup later take to
        // address this slot.
        return slots.size() - 1;
    }

    @Override
    public MessageBuffer getGroup(int i) {
        if (i < 0 || i >= slots.size()) {
            return null;
        }
        return ((SubscribeSlot) slots.elementAt(i)).buffer;
    }

    @Override
    public void removeGroup(int i) {
        try {
            this.manager.unsubscribe(this, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChannelTable getItem(int i) {
        if (i < 0 || i >= slots.size()) {
            return null;
        }
        return ((SubscribeSlot) slots.elementAt(i)).channel;
    }

    @Override
    public int findIndex(int i) {
        short s;
        SubscribeManager subscribeManager = this.manager;
        synchronized (subscribeManager.lock) {
            MessageBuffer group = getGroup(i);
            ChannelTable item = getItem(i);
            SearchResult searchResult = subscribeManager.findTopicIndex(getSessionClass(), group);
            ComplexSubscribeTopic complexSubscribeTopic;
            if (searchResult.found) {
                complexSubscribeTopic = (ComplexSubscribeTopic) subscribeManager.topics.elementAt(searchResult.index);
                s = complexSubscribeTopic.subscribId;
            } else {
                s = subscribeManager.allocateId();
                complexSubscribeTopic = new ComplexSubscribeTopic(s, getSessionClass(), group);
                subscribeManager.topics.insertElementAt(complexSubscribeTopic, searchResult.index);
            }
            complexSubscribeTopic.addSubscription(group, item);
        }
        SearchResult newResult = new SearchResult();
        ((SkyClient) subscribeManager.eventMarker).addSubscription(newResult);
        return s;
    }

    public byte getSessionClass() {
        return sessionClass;
    }
}
