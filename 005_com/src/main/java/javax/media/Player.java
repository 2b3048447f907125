package javax.media;

import java.awt.Component;

/**
 * A controller that renders media from a data source.
 */
public interface Player extends MediaHandler, Controller {
    public Component getVisualComponent();

    public GainControl getGainControl();

    public Component getControlPanelComponent();

    public void start();
}
