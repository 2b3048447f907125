package com.sun.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

/**
 * An event generated when the media framework can not open the audio device.
 */
public class AudioDeviceUnavailableEvent extends ControllerEvent {

    /**
     * Carries only the controller that failed; no details about the device are kept.
     */
    public AudioDeviceUnavailableEvent(Controller from) {
	super(from);
    }
  
}
