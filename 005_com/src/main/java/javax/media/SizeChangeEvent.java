/*
 * Controller event reporting a new video width, height and scale. The constructor sets all three
 * once, and the getters only read them back.
 */
package javax.media;

/**
 * The size of the video changed.
 */
public class SizeChangeEvent extends ControllerEvent {
    int width, height;
    float scale;

    public SizeChangeEvent(Controller from, int width, int height, float scale) {
	super(from);
	this.width = width;
	this.height = height;
	this.scale = scale;
    }

    public int getWidth() {
	return width;
    }

    public int getHeight() {
	return height;
    }

    public float getScale() {
	return scale;
    }
}
