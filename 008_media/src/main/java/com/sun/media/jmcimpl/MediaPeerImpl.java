/*
 * Wraps an already decoded Media as a MediaPeer. Track, duration, container and metadata queries
 * are forwarded to it, seekability is a flag fixed at construction, and frame size is found by
 * scanning the video tracks.
 */
package com.sun.media.jmcimpl;

import com.sun.media.jmc.Media;
import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.track.VideoTrack;
import com.sun.media.jmc.type.ContainerType;

import java.util.List;
import java.util.Map;

public class MediaPeerImpl implements MediaPeer
{
    private Media           media;
    private boolean         isSeekable;
    
    /**
     * A null Media is rejected here, wrapped in a MediaException, because every query forwards to
     * it.
     */
    protected MediaPeerImpl( Media decodedMedia, boolean isSeekable )
    {
        if ( decodedMedia == null )
            throw new MediaException( "Cannot create MediaPeerImpl.", 
                    new IllegalArgumentException( "media == null!" ) );
        this.media = decodedMedia;
        this.isSeekable = isSeekable;
    }
    
    public List< MediaTrack > getMediaTracks() {
        return media.getMediaTracks();
    }

    public double getDuration() {
        return media.getDuration();
    }

    public ContainerType getContainerType() {
        return media.getContainerType();
    }

    public <T> T getMetadata( String key, Class<T> clazz ) {
        return media.getMetadata( key, clazz );
    }

    public Map<String, Object> getMetadata() {
        return media.getMetadata();
    }

    public boolean isSeekable() {
        return isSeekable;
    }

    /**
     * Returns the first positive width among video tracks, in track order. If none is positive, it
     * returns the last video track's value, or 0 when there is no video track. Example: tracks
     * audio, video(0), video(640) give 640.
     */
    public int getFrameWidth() {
        int w = 0;
        for( MediaTrack t : getMediaTracks() ) {
            if( !( t instanceof VideoTrack ) )
                continue;
            w = ( ( VideoTrack ) t ).getFrameWidth();
            if( w > 0 )
                break;
        }
        return w;
    }

    /**
     * Runs the same scan as getFrameWidth but separately, so width and height may come from
     * different video tracks.
     */
    public int getFrameHeight() {
        int h = 0;
        for( MediaTrack t : getMediaTracks() ) {
            if( !( t instanceof VideoTrack ) )
                continue;
            h = ( ( VideoTrack ) t ).getFrameHeight();
            if( h > 0 )
                break;
        }
        return h;
    }

    public PlayerPeer getPlayerPeer() {
        return null;
    }

}
