package javax.media;

/**
 * A clock with states that it passes through while it gets its resources, and with listeners
 * that hear of every change.
 */
public interface Controller extends Clock, Duration {
    public static final int Unrealized = 100;
    public static final int Realizing = 200;
    public static final int Realized = 300;
    public static final int Prefetching = 400;
    public static final int Prefetched = 500;
    public static final int Started = 600;

    public int getState();

    public int getTargetState();

    public void realize();

    public void prefetch();

    public void close();

    public Control[] getControls();

    public Control getControl(String forName);

    public void addControllerListener(ControllerListener listener);

    public void removeControllerListener(ControllerListener listener);
}
