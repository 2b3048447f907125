package com.sun.media.jmcimpl;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

/**
 * Small helpers shared by the peers and the MediaProvider.
 */
public class Utils
{
    /**
     * A task with a result, run on the event dispatch thread by runOnEDT.
     */
    public interface TypedRunnable<T>
    {
        T run();
    }

    private Utils()
    {
    }

    /**
     * Clamps value into [min, max].
     */
    public static float reduceValue( float value, float min, float max ) {
        return Math.max( min, Math.min( max, value ) );
    }

    public static double reduceValue( double value, double min, double max ) {
        return Math.max( min, Math.min( max, value ) );
    }

    /**
     * Runs the task on the event dispatch thread, waits for it, and returns its result. On that
     * thread already it runs at once. An exception of the task is thrown again here.
     */
    public static <T> T runOnEDT( final TypedRunnable<T> task ) throws Exception {
        if( EventQueue.isDispatchThread() )
            return task.run();
        final Object[] result = new Object[ 1 ];
        try {
            EventQueue.invokeAndWait( new Runnable() {
                public void run() {
                    result[ 0 ] = task.run();
                }
            } );
        }
        catch( InvocationTargetException ex ) {
            throw ( ex.getCause() instanceof Exception ) ? ( Exception ) ex.getCause() : ex;
        }
        return ( T ) result[ 0 ];
    }
}
