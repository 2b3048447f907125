package javax.media;

import java.awt.Component;

/**
 * A control exposed by a controller; it may offer a component that operates it.
 */
public interface Control {
    public Component getControlComponent();
}
