/*
 * Audio gain control whose registered listeners receive each new mute state and level in a
 * GainChangeEvent.
 */
package javax.media;

/**
 * Level (0 to 1) and mute of the audio.
 */
public interface GainControl extends Control {
    public void setMute(boolean mute);

    public boolean getMute();

    public float setLevel(float level);

    public float getLevel();

    public void addGainChangeListener(GainChangeListener listener);

    public void removeGainChangeListener(GainChangeListener listener);
}
