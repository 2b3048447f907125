/*
 * Callback through which a controller hands each ControllerEvent to a listener.
 */
package javax.media;

public interface ControllerListener {
    public void controllerUpdate(ControllerEvent event);
}
