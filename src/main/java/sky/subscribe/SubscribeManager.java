/*
 * Keeps the shared, ordered list of subscription topics that sessions attach to, gives each new
 * topic a short id from an IdPool, and turns the topics' pending changes into wire packets.
 * findTopicIndex orders topics by subscribe class and then by key. SubscribeSession.findIndex and
 * unsubscribe use it under lock to locate or insert a topic before notifying the event marker.
 * serializeSubscribe calls writeSubscribeState under lock to build the subscribe, cancel and
 * update sections. dispatch routes an incoming packet for a topic id to the listener of each
 * buffer on that topic that has one.
 */
package sky.subscribe;

import android.content.Intent;

import app.net.packet.PacketStream;
import app.session.model.BlockGroup;
import app.session.model.ChannelTable;
import app.session.model.MessageBuffer;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.utils.NumberUtils;
import com.selmetix.sky.utils.Threading;
import host.SkyEventMarker;
import sky.client.SkyClient;

import java.util.Vector;

public class SubscribeManager {
    public SkyEventMarker eventMarker;
    public IdPool idPool;
    /**
     * SubscribeSession instances add themselves here in their constructor.
     */
    public Vector sessions;
    /**
     * ComplexSubscribeTopic entries in the order findTopicIndex searches; an insert must use its
     * returned index to keep that order.
     */
    public Vector topics;
    /**
     * Guards topics; the methods here and SubscribeSession.findIndex synchronize on it while
     * reading or changing the list.
     */
    public Threading lock;

    public SubscribeManager(SkyEventMarker marker) {
        this.eventMarker = marker;
        this.idPool = new IdPool();
        this.sessions = new Vector();
        this.topics = new Vector();
        this.lock = new Threading();
    }

    /**
     * Binary search over the sorted topics by subscribe class, then indicator ids and values.
     * Returns the matching index, or the insertion index when not found.
     */
    public final SearchResult findTopicIndex(byte subscribeClass, MessageBuffer buffer) {
        SearchResult searchResult = new SearchResult();
        int i = 0;
        // Despite its name, size is the inclusive upper bound of the search, not a count.
        int size = this.topics.size() - 1;
        int comparison = 0;
        while (i <= size) {
            int middle = (size + i) / 2;
            byte topicClass = ((ComplexSubscribeTopic) this.topics.elementAt(middle)).subscribeClass;
            MessageBuffer messageBuffer = ((ComplexSubscribeTopic) this.topics.elementAt(middle)).subscribeTopic;
            if (topicClass < subscribeClass) {
                comparison = -1;
            } else if (topicClass > subscribeClass) {
                comparison = 1;
            } else {
                comparison = 0;
                // Within one class, keys are compared record by record: first the indicator id,
                // then the values lexicographically, then the length of the value list. If every
                // shared record matches, the key with fewer records sorts first.
                int count = messageBuffer.getCount() - 1;
                int otherCount = buffer.getCount() - 1;
                int keyIndex = 0;
                while (true) {
                    if (keyIndex > count || keyIndex > otherCount) {
                        break;
                    }
                    short shortAt = messageBuffer.getShortAt(keyIndex);
                    short otherShortAt = buffer.getShortAt(keyIndex);
                    if (shortAt < otherShortAt) {
                        comparison = -1;
                        break;
                    } else if (shortAt > otherShortAt) {
                        comparison = 1;
                        break;
                    } else {
                        Vector row = messageBuffer.getRow(keyIndex);
                        Vector otherRow = buffer.getRow(keyIndex);
                        int rowSize = row.size() - 1;
                        int otherRowSize = otherRow.size() - 1;
                        int valueIndex = 0;
                        while (true) {
                            // When one value list runs out, the shorter list sorts first: ["a"]
                            // against ["a","b"] ties on "a", then rowSize 0 < 1 gives -1.
                            if (valueIndex > rowSize || valueIndex > otherRowSize) {
                                if (rowSize < otherRowSize) {
                                    comparison = -1;
                                } else if (rowSize > otherRowSize) {
                                    comparison = 1;
                                } else {
                                    comparison = 0;
                                }
                                break;
                            } else {
                                int valueComparison = ((String) row.elementAt(valueIndex)).compareTo((String) otherRow.elementAt(valueIndex));
                                comparison = valueComparison;
                                if (valueComparison != 0) {
                                    break;
                                }
                                valueIndex++;
                            }
                        }
                        if (comparison != 0) {
                            break;
                        }
                        keyIndex++;
                    }
                }
                if (comparison == 0) {
                    if (count < otherCount) {
                        comparison = -1;
                    } else if (count > otherCount) {
                        comparison = 1;
                    } else {
                        comparison = 0;
                    }
                }
            }
            if (comparison == 0) {
                searchResult.index = middle;
                searchResult.found = true;
                return searchResult;
            } else if (comparison < 0) {
                // index tracks the insertion point: middle+1 after a smaller topic, middle after a
                // larger one. For example, with classes [1,3] and search class 2, index becomes 1
                // at both steps and the method returns 1 with found false.
                i = middle + 1;
                searchResult.index = i;
            } else {
                searchResult.index = middle;
                size = middle - 1;
            }
        }
        return searchResult;
    }

    /**
     * Returns the first queued id. When the queue is empty, it refills it with the next block
     * above lastId: 64 ids until lastId passes 64, then lastId/64 ids. Starting from 0 it queues
     * 1..64 and returns 1; at lastId 640 the step is 10, so it queues 641..650.
     */
    public final short allocateId() {
        IdPool pool = this.idPool;
        if (pool.freeIds.size() > 0) {
            short shortValue = ((Integer) pool.freeIds.elementAt(0)).shortValue();
            pool.freeIds.removeElementAt(0);
            return shortValue;
        }
        int i = pool.lastId;
        int step = i > 64 ? i / 64 : 64;
        int limit = i + step;
        int nextId = i + 1;
        while (nextId <= limit) {
            // Ids are stored as autoboxed Integers, which is why reads cast to Integer before
            // narrowing to short.
            pool.freeIds.addElement(nextId);
            nextId++;
        }
        pool.lastId = limit;
        if (limit > Integer.MAX_VALUE) {
            return -1;
        }
        short allocated = ((Integer) pool.freeIds.elementAt(0)).shortValue();
        pool.freeIds.removeElementAt(0);
        return allocated;
    }

    /**
     * Delivers an incoming packet to the listener of each buffer on every topic whose subscribId
     * equals indicatorId.
     */
    public void dispatch(short indicatorId, PacketStream stream) {
        Vector vector = new Vector();
        // For indicator id 99, the bytes are also parsed through a separate PacketStream, and the
        // value under tag 1004 is broadcast as the "json" extra, limited to this app's package.
        // Parse failures are printed and normal delivery still follows.
        if (indicatorId == 99) {
            try {
                PacketStream packet = new PacketStream(stream.toByteArray(), 0, 0, false);
                short count = packet.readShortValue();
                String json = "";
                for (int index = 0; index < count; ++index) {
                    short tag = packet.readShortValue();
                    short itemCount = packet.readShortValue();
                    String value = null;
                    // Each item is a string read with a short length prefix; only the last item of
                    // each entry is kept in value.
                    for( short j = 0; j < itemCount; j++ ) {
                        value = packet.readUtf8String(packet.readShortValue());
                    }
                    if (tag == 1004) {
                        json = value;
                    }
                }
                Intent intent = new Intent();
                intent.setAction("windinfo.android.bussiness.scan.confirmaction");
                intent.setPackage(SkyInitApi.context.getPackageName());
                intent.putExtra("json", json);
                SkyInitApi.context.sendBroadcast(intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Matching buffers are collected under lock and their listeners are called after it is
        // released, so a slow listener does not hold up threads waiting on lock.
        synchronized (this.lock) {
            for (int index = 0; index < this.topics.size(); ++index) {
                ComplexSubscribeTopic topic = (ComplexSubscribeTopic) this.topics.elementAt(index);
                if (indicatorId == topic.subscribId) {
                    for (int subIndex = 0; subIndex < topic.topicContents.size(); ++subIndex) {
                        MessageBuffer buffer = null;
                        // topicContents and topics are walked with the same index, and only
                        // buffers with a listener are queued.
                        if (subIndex >= 0 && subIndex < topic.topics.size()) {
                            buffer = (MessageBuffer) topic.topics.elementAt(subIndex);
                        }
                        if (buffer.getListener() != null) {
                            vector.addElement(buffer);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < vector.size(); i++) {
            MessageBuffer messageBuffer = (MessageBuffer) vector.elementAt(i);
            // Each listener's exception is caught, so one failure does not stop delivery to the
            // others.
            try {
                messageBuffer.getListener().onSessionEvent(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        vector.removeAllElements();
    }

    /**
     * This method synchronizes on the manager object, and takes lock while the topics are read. The
     * three sections are written in the order subscribe, cancel, update, and only when
     * writeSubscribeState returns true.
     */
    public synchronized boolean serializeSubscribe(PacketStream outputStream) {
        boolean result;
        // Each section is built in its own stream, so nothing reaches outputStream unless
        // writeSubscribeState finished all three.
        PacketStream subscribeStream = new PacketStream();
        PacketStream cancelStream = new PacketStream();
        PacketStream updateStream = new PacketStream();
        try {
            synchronized (this.lock) {
                result = writeSubscribeState(subscribeStream, cancelStream, updateStream);
            }
            if (!result) {
                Logger.INSTANCE.e("SubscribeManager", "serializeSubscribe false");
            } else {
                outputStream.writePacket(subscribeStream);
                outputStream.writePacket(cancelStream);
                outputStream.writePacket(updateStream);
                Logger.INSTANCE.e("SubscribeManager", "serializeSubscribe true");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // The temporary streams are closed on every path, including when writing to
            // outputStream throws.
            subscribeStream.close();
            cancelStream.close();
            updateStream.close();
        }
        return result;
    }

    /**
     * Each section begins with a two-byte count written as 0, which is overwritten with the real
     * count at the end. For each topic, partition splits its content into subscribed and
     * unsubscribed entries, and the content's flags and counts pick the section. A topic never
     * subscribed that has entries goes to subscribe. A subscribed topic marked for cancel goes to
     * cancel. A subscribed topic with changes goes to update. Returns true only when at least one
     * section received a record.
     */
    public final boolean writeSubscribeState(PacketStream subscribeStream, PacketStream cancelStream, PacketStream updateStream) {
        boolean result = false;
        try {
            subscribeStream.writeShort((short) 0);
            cancelStream.writeShort((short) 0);
            updateStream.writeShort((short) 0);
            short smallNum = 0;
            short mightNum = 0;
            short bigNum = 0;
            for (int index = 0; index < this.topics.size(); index++) {
                ComplexSubscribeTopic topic = (ComplexSubscribeTopic) this.topics.elementAt(index);
                PacketStream subscribeContent = new PacketStream();//临时存储新的有订阅的信息
                PacketStream unsubscribeContent = new PacketStream();//临时存储取消订阅的信息。
                topic.content.partition(subscribeContent, unsubscribeContent);
                ComplexSubscribeContent content = topic.content;
                boolean subscribeTopicValid = content.everSubscribed;
                int subscribeTopicOldCount = content.subscribeContentCount;
                int subscribeTopicNewCount = content.unSubscribeContentCount;
                boolean isCancelTopic = content.needCancelSubscribe;
                // A subscribe record holds the id, the class byte and the record count, then for
                // each record its indicator id, value count and values, and finally the entry
                // count and the partitioned entries.
                if (!subscribeTopicValid && subscribeTopicOldCount > 0) {
                    subscribeStream.writeShort(topic.subscribId);
                    subscribeStream.writer.write(topic.subscribeClass);
                    subscribeStream.writeShort((short) topic.subscribeTopic.getCount());
                    for (int keyIndex = 0; keyIndex < topic.subscribeTopic.getCount(); keyIndex++) {
                        subscribeStream.writeShort(topic.subscribeTopic.getShortAt(keyIndex));
                        Vector row = topic.subscribeTopic.getRow(keyIndex);
                        subscribeStream.writeShort((short) row.size());
                        for (int valueIndex = 0; valueIndex < row.size(); valueIndex++) {
                            subscribeStream.writeShortString((String) row.elementAt(valueIndex));
                        }
                    }
                    subscribeStream.writeShort((short) subscribeTopicOldCount);
                    subscribeStream.writePacket(subscribeContent);
                    smallNum++;
                } else if (!subscribeTopicValid || !isCancelTopic) {
                    if (subscribeTopicValid && (subscribeTopicOldCount > 0 || subscribeTopicNewCount > 0)) {
                        updateStream.writeShort(topic.subscribId);
                        updateStream.writer.write(topic.subscribeClass);
                        updateStream.writeShort((short) subscribeTopicOldCount);
                        updateStream.writePacket(subscribeContent);
                        updateStream.writeShort((short) subscribeTopicNewCount);
                        updateStream.writePacket(unsubscribeContent);
                        bigNum++;
                    }
                } else {
                    // A cancel record carries only the id and the class byte.
                    cancelStream.writeShort(topic.subscribId);
                    cancelStream.writer.write(topic.subscribeClass);
                    mightNum++;
                }
                // On the last topic with any record written, each nonzero count is written as two
                // bytes from NumberUtils.toBytes over its section's placeholder, and the method
                // returns true. With no records, the loop ends and false is returned.
                if (index < this.topics.size() - 1 || (smallNum <= 0 && mightNum <= 0 && bigNum <= 0)) {
                    continue;
                } else {
                    if (smallNum > 0) {
                        // A section with a zero count keeps the 0 placeholder written at the
                        // start.
                        subscribeStream.overwriteBytes(NumberUtils.toBytes(smallNum, 2, true), 0);
                    }
                    if (mightNum > 0) {
                        cancelStream.overwriteBytes(NumberUtils.toBytes(mightNum, 2, true), 0);
                    }
                    if (bigNum > 0) {
                        updateStream.overwriteBytes(NumberUtils.toBytes(bigNum, 2, true), 0);
                    }
                    return true;
                }
            }
            if (smallNum > 0 || bigNum > 0 || mightNum > 0) {
                if (smallNum > 0) {
                    subscribeStream.overwriteBytes(NumberUtils.toBytes(smallNum, 2, true), 0);
                }
                if (mightNum > 0) {
                    cancelStream.overwriteBytes(NumberUtils.toBytes(mightNum, 2, true), 0);
                }
                if (bigNum > 0) {
                    updateStream.overwriteBytes(NumberUtils.toBytes(bigNum, 2, true), 0);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Removes the slot's buffer and channel from the topic that matches the session class and key,
     * doing the lookup and removal in one hold of lock. Only when a topic matched is a new
     * SearchResult passed to the event marker's addSubscription.
     */
    public void unsubscribe(BlockGroup blockGroup, int itemIndex) {
        SearchResult searchResult;
        synchronized (this.lock) {
            MessageBuffer group = ((SubscribeSession) blockGroup).getGroup(itemIndex);
            ChannelTable item = ((SubscribeSession) blockGroup).getItem(itemIndex);
            searchResult = findTopicIndex(((SubscribeSession) blockGroup).sessionClass, group);
            if (searchResult.found) {
                ComplexSubscribeTopic topic = (ComplexSubscribeTopic) this.topics.elementAt(searchResult.index);
                topic.removeSubscription(group, item);
                topic.topicContents.size();
            }
        }
        if (searchResult.found) {
            SearchResult newResult = new SearchResult();
            ((SkyClient) this.eventMarker).addSubscription(newResult);
        }
    }
}
