package com.sun.media.jsdt.event;

/**
 * Told of the events of the byte arrays it listens to.
 */
public interface ByteArrayListener {

    void byteArrayJoined(ByteArrayEvent event);

    void byteArrayLeft(ByteArrayEvent event);

    void byteArrayInvited(ByteArrayEvent event);

    void byteArrayExpelled(ByteArrayEvent event);

    void byteArrayValueChanged(ByteArrayEvent event);
}
