/*
 * Pairs one slot's key buffer with its channel table.
 */
package sky.subscribe;

import app.session.model.ChannelTable;
import app.session.model.MessageBuffer;

public class SubscribeSlot {
    public MessageBuffer buffer;
    public ChannelTable channel;
}
