/*
 * A level-gated console logger. The constructor turns on the chosen level and every less verbose
 * level, and the second constructor takes that level from a system property. Each err, warn, info
 * and debug call checks its own flag, formats the message with the prefix and level name, and
 * prints it to System.out.
 */
package com.sun.media.jmcimpl;

import java.io.PrintStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class Logger {

    public  enum TraceLevel {None, Error, Warning, Info, Debug}
    protected String logPrefix;
    protected boolean error=false,warning=false,info=false,debug=false;
    public Logger(TraceLevel traceLevel, String logPrefix) {
        this.logPrefix=(logPrefix==null)?"":logPrefix;
        // The cases fall through on purpose: Debug turns on all four flags, Info turns on info,
        // warning and error, and so on. None matches no case and leaves everything off.
        switch(traceLevel){
            case Debug:
                debug=true;
            case Info:
                info=true;
            case Warning:
                warning=true;
            case Error:
                error=true;
        }
    }
    
    public Logger(final String flagName, String logPrefix){
        this(getTraceLevel(flagName),logPrefix); 
    }
    
    /**
     * The property is read inside doPrivileged so it works under a security manager with this
     * class's permissions. Matching ignores case, so "DEBUG" gives Debug; any value that matches
     * none of the four names gives None.
     */
    private static TraceLevel getTraceLevel(final String flagName){
        String flagValue = 
            (String) (AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() { 
        return System.getProperty(flagName, "");
                    }
                }
            ));
           if(flagValue.compareToIgnoreCase("error")==0){
               return TraceLevel.Error;
           }else if(flagValue.compareToIgnoreCase("warning")==0){ 
               return TraceLevel.Warning;
           }else if(flagValue.compareToIgnoreCase("info")==0){
               return TraceLevel.Info;
           }else if(flagValue.compareToIgnoreCase("debug")==0){
               return TraceLevel.Debug;
           }else{
               return TraceLevel.None;
           }
    }
    

    /**
     * A single builder is shared by all messages and guarded by synchronizing on itself. It is
     * reset after each message, which gives lines such as "prefix (Info):text". The println
     * happens outside the lock.
     */
    StringBuilder sb = new StringBuilder();
    private void log(TraceLevel traceLevel, PrintStream out, String s) {
        String str;
        synchronized(sb) {
            sb.append(logPrefix).append(" (").append(traceLevel.toString()).append("):").append(s);
            str = sb.toString();
            sb.setLength(0); 
        }
        out.println(str);
    }
    
    private void log(TraceLevel traceLevel, PrintStream out,  String s, Throwable ex) {
        // A null message is replaced with a fixed label; the stack trace follows the line on the
        // same stream.
        if(s==null)s="exception thrown: ";
        log(traceLevel, out, s); 
        ex.printStackTrace(out);  
    }
    

    public void err(String s){
        if(error)log(TraceLevel.Error, System.out,s);
    }
    
    public void err(String s, Throwable ex){
        if(error)log(TraceLevel.Error, System.out,  s, ex ); 
    }

    public void warn(String s){
        if(warning)log(TraceLevel.Warning, System.out, s);
    }
    
    public void warn(String s, Throwable ex){
        if(warning)log(TraceLevel.Warning, System.out,  s, ex ); 
    }
    
    public void info(String s){ 
        if(info)log(TraceLevel.Info, System.out, s);
    }
    
    public void info(String s, Throwable ex){ 
        if(info)log(TraceLevel.Info, System.out,  s, ex ); 
    }
    
    public void debug(String s){ 
        if(debug)log(TraceLevel.Debug, System.out, s);
    }
    
    public void debug(String s, Throwable ex){ 
        if(debug)log(TraceLevel.Debug, System.out,  s, ex ); 
    }
    
    
}
