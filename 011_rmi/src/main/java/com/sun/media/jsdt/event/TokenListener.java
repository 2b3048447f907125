package com.sun.media.jsdt.event;

/**
 * Told of the events of the tokens it listens to.
 */
public interface TokenListener {

    void tokenJoined(TokenEvent event);

    void tokenLeft(TokenEvent event);

    void tokenInvited(TokenEvent event);

    void tokenExpelled(TokenEvent event);

    void tokenGrabbed(TokenEvent event);

    void tokenReleased(TokenEvent event);

    void tokenGiven(TokenEvent event);

    void tokenRequested(TokenEvent event);
}
