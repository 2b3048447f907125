/*
 * Chooses and builds player and media peers for a URI from two provider registries held in static
 * fields and shared by every call. getPlayerPeer asks each player provider how it can play the
 * URI, then tries to create peers in order of preference: lightweight first, then providers that
 * answered Unknown, then heavyweight ones. getMediaPeer takes the first media provider that can
 * decode the URI and creates a peer without error. When nothing succeeds, throwMediaException
 * turns the first recorded provider failure, or a probe of the URI, into the thrown exception.
 */
package com.sun.media.jmcimpl;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnavailableException;
import com.sun.media.jmc.MediaUnsupportedException;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.spi.MediaPeerProvider;
import com.sun.media.jmcimpl.spi.PlayerPeerProvider;
import com.sun.media.jmcimpl.spi.ProviderRegistry;

import java.io.IOException;
import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The PeerManager is responsible for finding the best PlayerPeerProviders/
 * PlayerPeerFactories for a given URI.
 * 
 */
public class PeerManager
{
    /**
     * The provider array's order decides which provider is tried first in every loop below.
     */
    private static ProviderRegistry<PlayerPeerProvider> peerProviders =
            new ProviderRegistry<PlayerPeerProvider>( PlayerPeerProvider.class );

    private static ProviderRegistry<MediaPeerProvider> mediaProviders =
            new ProviderRegistry<MediaPeerProvider>( MediaPeerProvider.class );

    private PeerManager()
    {
    }

    /**
     * Never returns normally. The URI is probed: if it cannot be opened the media is unavailable.
     * If it can, the first provider failure, if any, is rethrown; otherwise no provider supports
     * it.
     */
    private static void throwMediaException( URI uri,
            MediaException ex ) throws MediaException {
        final URI theURI = uri;
        // Check if media exists or can be opened
        // If unable to open throw MediaUnavailableException
        // Otherwize rethrow the provider failure or throw MediaUnsupportedException
        AccessController.doPrivileged( new PrivilegedAction() {
            public Object run() {
                java.io.InputStream in;
                try {
                    in = theURI.toURL().openStream();
                }
                catch( IOException ioe ) {
                    throw new MediaUnavailableException( "Media unavailable: "
                            + theURI, ioe );
                }
                // The stream only proves that the media can be opened, so it is closed at once and
                // any close failure is ignored.
                try {
                    in.close();
                }
                catch( IOException ignored ) {
                }
                if( ex != null )
                    throw ex;
                throw new MediaUnsupportedException( "Unsupported media: " + theURI );
            }
        } );
    }

    /**
     * Constructs a PlayerPeer based on the given URI.
     */

    public static PlayerPeer getPlayerPeer( URI uri ) throws MediaException {

        return getPlayerPeer( uri, false, null );

    }

    /**
     * When liteOnly is set, any peer that does not report the isLightweight capability is rejected
     * and the heavyweight pass is skipped. reqFormats is passed unchanged to every canPlay and
     * createPlayerPeer call.
     */
    public static PlayerPeer getPlayerPeer( URI uri, boolean liteOnly,
            VideoDataBuffer.Format[] reqFormats ) throws MediaException {
        PlayerPeerProvider[] peerProviders = PeerManager.peerProviders.getProviderArray();
        PlayerPeerProvider.PlaybackMode[] playModes = new PlayerPeerProvider.PlaybackMode[ peerProviders.length ];
        MediaException mexp = null;
        // The first pass records each provider's PlaybackMode and returns at once from the first
        // Lightweight provider whose creation succeeds. Only the first failure across all attempts
        // is kept in mexp.
        for( int i = 0; i < peerProviders.length; i++ ) {
            playModes[ i ] = peerProviders[ i ].canPlay( uri, reqFormats );
            if( playModes[ i ] == PlayerPeerProvider.PlaybackMode.Lightweight ) {
                try {
                    return peerProviders[ i ].createPlayerPeer( uri, reqFormats );
                }
                catch( MediaException ex ) {
                    if( mexp == null )
                        mexp = ex;
                }
            }
        }
        // if lightweight can't be found, do we do normal ?
        // Assume for now yes.
        PlayerPeerProvider.PlaybackMode playMode = PlayerPeerProvider.PlaybackMode.Unknown;
        // if a specific peer can play, there could be multiple PP
        for( int pass = 0; pass < 2; pass++ ) {
            for( int i = 0; i < peerProviders.length; i++ ) {
                if( playModes[ i ] == playMode ) {
                    try {
                        PlayerPeer peer = peerProviders[ i ].createPlayerPeer( uri, reqFormats );
                        // In liteOnly mode, a created peer without isLightweight is disposed
                        // rather than returned, and the scan moves on to the next provider.
                        if( liteOnly
                                && ( !peer.getCapabilities().contains(
                                        PlayerPeer.Capabilities.isLightweight ) ) ) {
                            peer.dispose();
                            continue;
                        }
                        return peer;
                    }
                    catch( MediaException ex ) {
                        if( mexp == null )
                            mexp = ex;
                    }
                }
            }
            // Only the Unknown pass can switch to Heavyweight. After the heavyweight pass, or
            // after pass 0 in liteOnly mode, the failure path is taken.
            if( playMode == PlayerPeerProvider.PlaybackMode.Unknown && !liteOnly ) {
                playMode = PlayerPeerProvider.PlaybackMode.Heavyweight;
                continue;
            }
            throwMediaException( uri, mexp );
        }
        // This line never runs, since throwMediaException always throws; it only satisfies the
        // compiler.
        return null;
    }

    /**
     * Merges the container types of every player provider in registry order. Providers that return
     * null are skipped, and duplicates are dropped by equals through indexOf, so the list keeps
     * first-seen order.
     */
    public static List<ContainerType> getSupportedContainerTypes() {
        List<ContainerType> list = new LinkedList<ContainerType>();

        // populate the list
        Iterator<PlayerPeerProvider> i = peerProviders.getProviders();
        while( i.hasNext() ) {
            PlayerPeerProvider maFactory = i.next();

            ContainerType[] std = maFactory.getContainerTypes();
            if( std == null )
                continue;
            for( int j = 0; j < std.length; j++ ) {
                if( list.indexOf( std[ j ] ) == -1 )
                    list.add( std[ j ] );
            }

        }

        return list;
    }

    /**
     * The first provider whose peer class is the very same Class object decides: any answer but
     * None, including Unknown, counts as playable. A class with no provider is reported on
     * standard error and yields false.
     */
    public static boolean isPeerClassForURI( URI uri,
            Class<? extends PlayerPeer> pClass, VideoDataBuffer.Format[] reqFormats ) {
        PlayerPeerProvider[] peerProviders = PeerManager.peerProviders.getProviderArray();
        for( int i = 0; i < peerProviders.length; i++ ) {
            if( peerProviders[ i ].getPlayerPeerClass() == pClass ) {
                return ( peerProviders[ i ].canPlay( uri, reqFormats ) != PlayerPeerProvider.PlaybackMode.None );
            }
        }
        // impossible to say because it has no factory !
        System.err.println( "Orphan Peer:" + pClass );
        return false;
    }

    /**
     * Tries media providers in registry order and returns the first successful createMediaPeer
     * from one whose canDecode is true. The first failure is kept and handed to
     * throwMediaException.
     */
    public static MediaPeer getMediaPeer( URI uri, VideoDataBuffer.Format[] reqFormats ) throws MediaException {
        MediaException mexp = null;
        Iterator<MediaPeerProvider> mpIter = mediaProviders.getProviders();
        while( mpIter.hasNext() ) {
            MediaPeerProvider mp = mpIter.next();
            if( mp.canDecode( uri, reqFormats ) ) {
                try {
                    return mp.createMediaPeer( uri, reqFormats );
                }
                catch( MediaException ex ) {
                    if( mexp == null )
                        mexp = ex;
                }
            }
        }
        throwMediaException( uri, mexp );
        return null;
    }
}
