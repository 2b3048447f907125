/*
 * Registers JMF as a playback provider for WAV, AU and AIFF containers, with playback mode
 * Unknown. canPlay first checks that the JMF Manager class can be loaded and answers None when it
 * cannot; otherwise it defers to the base provider's matching of the URI against these container
 * types. createPlayerPeer builds a JMFPlayerPeer and wraps any failure in MediaException.
 */
package com.sun.media.jmcimpl;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.spi.DefaultPlayerPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;

import java.net.URI;

/**
 * Offers JMF playback only when the JMF classes can be loaded, for the containers that the JMF
 * core here plays.
 */
public class JMFPlayerProvider extends DefaultPlayerPeerProvider { 

    private static final boolean trace = false;


    public JMFPlayerProvider() {
      
        super(myContainerTypes, PlayerPeerProvider.PlaybackMode.Unknown );
    }
    /**
     * Each entry gives the container id, a display name, its file extensions and its MIME types.
     * Static initialization fills this array before the constructor reads it.
     */
    static ContainerType myContainerTypes[] = {
        new ContainerType(ContainerType.Container.WAVE, "Waveform audio",
                new String[]{"wav"}, new String[]{"audio/x-wav", "audio/wav"}),
        new ContainerType(ContainerType.Container.AU, "Sun audio",
                new String[]{"au"}, new String[]{"audio/basic"}),
        new ContainerType(ContainerType.Container.AIFF, "Audio Interchange File Format",
                new String[]{"aif", "aiff"}, new String[]{"audio/x-aiff"})
    };
    
    /**
     * Only success is cached: a ClassNotFoundException or any Error, such as a missing JMF
     * library, leaves the flag false, so the load is tried again on the next canPlay.
     */
    static boolean initialized = false;
    private synchronized boolean init(){
        if(!initialized)try{ 
            Class.forName("javax.media.Manager");  
            initialized = true;
        }catch(ClassNotFoundException ex){ 
        }
        catch(Error er){
        }
            
        return initialized;
    }
    
    @Override
    public  PlayerPeerProvider.PlaybackMode canPlay(URI uri,  VideoDataBuffer.Format[] requiredFormats ){
        if(!init()) { 
            return PlayerPeerProvider.PlaybackMode.None;
         }    
        return super.canPlay(uri, requiredFormats);
    }
     
    
    @Override
    public PlayerPeer createPlayerPeer(URI uri,  VideoDataBuffer.Format[] requiredTypes) throws MediaException {
        PlayerPeer peer;
        try {
            peer = new JMFPlayerPeer(uri);
        } catch (Exception e) { 
            throw new MediaException("Cannot create JMF player for: "+uri, e);
        } 
        return peer;
    }

    @Override
    public Class<? extends PlayerPeer> getPlayerPeerClass() {
        return null;
    }

}
