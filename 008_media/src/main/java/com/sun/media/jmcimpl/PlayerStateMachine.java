package com.sun.media.jmcimpl;

/**
 * Holds a peer's MediaState. A new machine starts in invalid, outside the legal range.
 */
class PlayerStateMachine
{
    // the following enum values are not important, used only as unique ids.
    public enum PlayerEvent {
        start
    };

    private PlayerPeer.MediaState mediaState;

    PlayerStateMachine()
    {
        mediaState = PlayerPeer.MediaState.invalid;
    }

    PlayerPeer.MediaState getCurrentState() {
        return mediaState;
    }

    public boolean applyEvent( PlayerEvent playerEvent ) {
        // implement me
        return true;
    }
}
