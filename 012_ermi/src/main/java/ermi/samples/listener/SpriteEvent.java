package ermi.samples.listener;

import java.io.Serializable;

/**
 * The event sent to the Sprite listeners: the new x value.
 */
public class SpriteEvent implements Serializable {

	private String x;

	public SpriteEvent(String x) {
		this.x = x;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}
}
