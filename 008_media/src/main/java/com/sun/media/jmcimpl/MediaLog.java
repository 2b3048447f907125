/*
 * Keeps a fixed-size ring buffer of timestamped events, allocated only on the first start. Each
 * entry records the wall clock (System.nanoTime plus an adjustable offset), a media time in
 * nanoseconds and a label. When the buffer is full the newest entry overwrites the oldest, and
 * printLog walks from the oldest entry. synchronizeToMediaTime shifts the wall clock so it reads
 * as media time, and getSysLog hands out a shared 32000-entry instance.
 */
package com.sun.media.jmcimpl;

import java.io.PrintStream;
import java.util.Formatter;

public class MediaLog {
    /**
     * readPosition is the oldest entry, writePosition the next slot to fill, and numEntries the
     * count, which never exceeds the capacity.
     */
    LogEntry logEntries[]; 
    int readPosition = 0;
    int writePosition = 0; 
    int numEntries = 0;
    long nanoOffset = 0;
    boolean logging = false; 
    /**
     * Read only by the first start, which allocates the array; later changes have no effect once
     * it exists.
     */
    int requestedSize = 5000;

    private static MediaLog sysLog = null;

    public MediaLog() {
        this(5000); 
    }


    public MediaLog(int numEntries) { 
        requestedSize = numEntries; 
    }

    public static synchronized MediaLog getSysLog(){
        if(sysLog==null){
            sysLog = new MediaLog(32000); 
        }
        return sysLog;
    }



    /**
     * Only the indices and count are cleared. The entries stay allocated and the logging flag is
     * unchanged.
     */
    public synchronized  void reset(){
     numEntries = 0;
     readPosition = 0; 
     writePosition = 0; 
    }

    /**
     * Entries are preallocated, so logEvent only overwrites fields. Logging is enabled before the
     * marker event so that the marker is recorded.
     */
    public synchronized void start() { 
        if(logEntries==null){
            logEntries = new LogEntry[requestedSize];
            for(int i=0; i<requestedSize; i++){
                logEntries[i] = new LogEntry();
            }
            
        }
        logging=true; 
        logEvent(0, "Log Started"); 
    }

    
     /**
      * The marker is logged before logging is switched off; in the other order it would be
      * dropped.
      */
     public synchronized void pause() {  
          logEvent(0, "Log Paused"); 
         logging=false; 
     }
      
     public boolean isLogging(){
         return logging; 
     }


    /**
     * Seconds are converted to nanoseconds, so 1.5 becomes 1,500,000,000.
     */
    public void logEvent(double mediaTime, String what){
       logEvent((long)(mediaTime*1000000000), what); 
    }

    /**
     * Example with capacity 3: after three events numEntries is 3 and both positions are 0. A
     * fourth event moves readPosition to 1, overwrites slot 0, and moves writePosition to 1.
     */
    public synchronized void logEvent(long mediaTime, String what) { 
        if(!logging)return; 
        if(logEntries==null)return;
        if(logEntries.length==0)return;
        if(numEntries<logEntries.length){
            numEntries++; 
        }else{
            readPosition = (readPosition+1)%logEntries.length;
        }
        
        logEntries[writePosition].currentTime = (System.nanoTime() + nanoOffset);
        logEntries[writePosition].mediaTime = mediaTime;
        logEntries[writePosition].what = what;  
        writePosition = (writePosition+1)%logEntries.length;
    }

    public synchronized void sychronizeToMediaTime(double mediaTime){
       synchronizeToMediaTime((long)(mediaTime*1000000000)); 
    }

    /**
     * The offset makes each later wall time equal this media time plus the elapsed nanoseconds.
     * The first marker is stamped with the old offset and the second with the new one, so the jump
     * shows in the log.
     */
    public synchronized void synchronizeToMediaTime(long mediaTime) {
        logEvent(mediaTime, "Setting Wall Time");
        nanoOffset = mediaTime - System.nanoTime() ;  
        logEvent(mediaTime, "Set Wall Time"); 
    }

    class LogEntry {
        long currentTime;
        long mediaTime;
        String what;
    }

    public void printLog(){
        printLog(System.out);
    }
    
    
    /**
     * Example: 83,250,000,000 ns gives 1 minute, 23 seconds and 250000 microseconds, printed as
     * "01:23,250000". Minutes do not wrap at the hour.
     */
    String toString(long nanos){
        int min  = (int)(nanos/60000000000l); 
        int sec = ((int)(nanos/1000000000))%60;
        int micros = (int)((nanos/1000)%1000000);
        
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        formatter.format("%02d:%02d,%06d", min,sec,micros);
        
        return sb.toString();
    }

    public synchronized void printLog(PrintStream os) {
        // Takes a snapshot of the count; the lock keeps entries from being written while
        // printing.
        int nEntries = numEntries;//Prevent values changing while printing; 
        int index = readPosition; 
        if(logEntries==null){ 
            os.println("Log not started"); 
        }else{
            os.println("Wall Time | Media Time | Event "+numEntries);
            for(int i=0; i<nEntries; i++){ 
                os.println(this.toString(logEntries[index].currentTime) + "  "+this.toString(logEntries[index].mediaTime) +"   "+logEntries[index].what);
                index = (index+1)%logEntries.length;
            } 

        }
    }

}
