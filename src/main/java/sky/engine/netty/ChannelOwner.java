/*
 * Empty marker interface; ResponseHandler casts its owner to SkyClient2 before use.
 */
package sky.engine.netty;

public interface ChannelOwner {
}
