package com.sun.media.jmf.audio;

/**
 * Interface for the purpose of encouraging consistent implementation of
 *  <code>match()</code> in audio format classes.
 */
interface Format {

       /**
        * Audio format classes share this one signature for matching against another format.
        */
       Format match(Format other);

}
