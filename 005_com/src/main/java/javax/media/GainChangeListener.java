/*
 * Callback that receives a GainChangeEvent when a gain control's level or mute changes.
 */
package javax.media;

public interface GainChangeListener {
    public void gainChange(GainChangeEvent event);
}
