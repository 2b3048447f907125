/*
 * Tells callers whether the shared sun.audio player thread is still alive.
 */
package com.sun.media.jmf.audio;

import sun.audio.AudioPlayer;

class SunAudioMixer {

    static boolean grabDevice(Object stream) {

        return ( ((Thread) AudioPlayer.player).isAlive() )?
               true : false;

    }

}
