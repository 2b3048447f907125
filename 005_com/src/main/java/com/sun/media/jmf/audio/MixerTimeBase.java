package com.sun.media.jmf.audio;

import java.util.Vector;

import javax.media.Time;
import javax.media.TimeBase;

/**
 * <p>Description: Provides an independent time base for all audio renderers
 *                 to use.  Maintains a HaeMixer object and provides nanosecond
 *                 based time.  Also keeps track of the objects using the
 *                 audio device.</p>
 */

class MixerTimeBase implements TimeBase {

    //Mixer object currently in use
    private static HaeMixer mixer = null;

    //List of objects receiving audio
    private static Vector list = new Vector();

    /**
     * Constructor gets system mixer.  On failure the mixer is left null.
     */
    MixerTimeBase() {

        try {

            // mixer and list are static, so each new instance replaces the mixer that every
            // instance shares.
            mixer = HaeDevice.getSystemMixer();

        } catch(Exception e) {

            System.err.println("Error getting mixer");
            mixer = null;

        }

    }

    /**
     * Method returns current media time independent of system time, derived
     *   from the current tick of the mixer.
     *
     * @return Current media time based on the mixer tick, or -1 if there is no mixer
     */
    public long getNanoseconds() {

        // -1 is kept when there is no mixer, and getTime wraps that -1 unchanged.
        long time = -1;

        // The tick is scaled by 1000.0; for example, a tick of 2500 gives 2500000.
        if(mixer != null)
            time = (long)(mixer.getTick() * 1000.0);

        return time;

    }

    /**
     * Returns current media time as a Time object.
     *
     * @return Current media time based on the mixer tick
     */
    public Time getTime() {

        return new Time(getNanoseconds());

    }

    /**
     * @param obj The object waiting on audio
     * @param wait If true, the audio device is not (re)engaged
     */
    boolean grabDevice(Object obj, boolean wait) {

        // When wait is true, the mixer is neither fetched nor engaged, but obj is still registered
        // below.
        if(!wait) {

            //If the mixer object doesn't exist, get it (again)
            if(mixer == null) {

                //If we can't reget mixer, fail
                try {

                    mixer = HaeDevice.getSystemMixer();

                } catch(Exception e) {

                    System.err.println("Error getting mixer");
                    mixer = null;

                }

                if(mixer == null) {
                    return false;
                }

            }


            //Engage audio and fail if it couldn't be engaged
            try {

                mixer.reengageAudio();

            } catch(UnsatisfiedLinkError error) {

                // This is reached when the native code behind reengageAudio cannot be linked.
                return false;

            } catch(HaeException e) {

                System.err.println(e);
                return false;

            }

        }

        // Vector allows duplicates, so adding the same object twice needs two releases before the
        // list empties.
        list.addElement(obj);
        return true;

    }

    /**
     * Returns false only when the last registered stream leaves and disengageAudio is called on an
     * existing mixer. Returns true otherwise, including for a stream that was never registered.
     */
    boolean doneUsingAudioDevice(Object stream) {

        //If the stream isn't registered, there is nothing to release
        if(!list.contains(stream))
            return true;

        list.removeElement(stream);

        //If no streams signed and mixer isn't null, get rid of it
        if(list.isEmpty()) {

            if(mixer != null)
                mixer.disengageAudio();

            //Succeed disengaging mixer
            return false;

        }

        //There are still streams in the list so fail to disengage
        return true;

    }

    /**
     * @return Number of samples played by the mixer
     */
    long getSamplesPlayed() {

        // A mixer is required; if it is null, this throws NullPointerException.
        return mixer.getSamplesPlayed();

    }

}
