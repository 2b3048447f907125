package javax.media;

/**
 * Marks the events of the media framework.
 */
public interface MediaEvent {
}
