package com.sun.media.jsdt.event;

/**
 * Told of the events of the channels it listens to.
 */
public interface ChannelListener {

    void channelJoined(ChannelEvent event);

    void channelLeft(ChannelEvent event);

    void channelInvited(ChannelEvent event);

    void channelExpelled(ChannelEvent event);

    void channelConsumerAdded(ChannelEvent event);

    void channelConsumerRemoved(ChannelEvent event);
}
