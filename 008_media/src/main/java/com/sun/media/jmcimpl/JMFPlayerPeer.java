/*
 * Adapts a JMF Player to the PlayerPeer interface, building a realized player from a URI and
 * registering this peer as its controller listener. Playback calls go straight to the JMF player.
 * Volume and mute go through its gain control when there is one, and through cached fields when
 * there is not. controllerUpdate signals state transitions through a shared monitor, and handles
 * end of media by posting an event to the queue given to setEventQueue, rewinding, and restarting
 * when auto-repeat is on. setSource swaps in a new player and keeps the started state that start
 * and stop record.
 */
package com.sun.media.jmcimpl;

import com.sun.media.jmc.MediaException;
import com.sun.media.jmc.MediaUnsupportedException;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.event.MediaEvent;
import com.sun.media.jmc.event.MediaStateEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URI;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import javax.media.CannotRealizeException;
import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.SizeChangeEvent;
import javax.media.Time;

public class JMFPlayerPeer implements PlayerPeer, ControllerListener { 
    
    /**
     * Holds the last rate passed to setRate; getRate reads the player's actual rate instead of
     * this field.
     */
    double rate = 1.0d;
    Player jmfPlayer;
    /**
     * Defaults to on: at end of media controllerUpdate restarts playback from zero while this is
     * true.
     */
    boolean looping = true;
    /**
     * Monitor paired with stateTransitionOK; controllerUpdate sets the flag to true on configure,
     * realize or prefetch completion and false on resource loss, then calls notifyAll so threads
     * waiting on this object wake up.
     */
    Object waitSync = new Object();
    boolean stateTransitionOK = true;
    Container parentContainer = null;
    /**
     * Records whether start was requested, so setSource can restart a replacement player; stop
     * clears it.
     */
    Boolean isStarted = false;
     /**
      * Stays null until setEventQueue is called; end-of-media events are not posted while it is
      * null.
      */
     BlockingQueue<MediaEvent> myQueue;
     /**
      * Fallback level returned by getVolume when the player has no gain control.
      */
     float volume = 0.5f;
    Boolean isMute = false; 
    
    /**
     * createRealizedPlayer blocks until the player is realized. IOException is rethrown as is,
     * NoPlayerException becomes MediaUnsupportedException, and CannotRealizeException becomes
     * MediaException.
     */
    public JMFPlayerPeer(URI uri) throws IOException, MediaException {
        super(); 
        
        try {
            jmfPlayer = Manager.createRealizedPlayer(uri.toURL());
        } catch (IOException e) { 
            System.out.println("Got (JMF) IOE"+e); 
            throw e;
        } catch (NoPlayerException e) { 
            System.out.println("Got (JMF) NoPlayer Exception"+e);
            throw new MediaUnsupportedException("JMF thrown NoPlayerException", e); 
            
        } catch (CannotRealizeException e) { 
            System.out.println("Got (JMF) CnRE"+e);
            throw new MediaException("Cannot realize", e);
        }
        jmfPlayer.addControllerListener(this);
    }

    public int getFrameWidth() {
        return 0;
    }

    public int getFrameHeight() {
        return 0;
    }

   /**
    * Lays out the visual component in the centre and the control panel at the bottom, then sizes
    * the container to the wider of the two and their summed height. An audio-only player with no
    * visual component counts as 0x0. For example, a 320x240 video over a 300x25 panel gives
    * 320x265. Any destination that is not a Container throws MediaException.
    */
   public void  XsetVideoDestination(Component dest) { 
       Component vc;
       Component cpc;
      if(dest instanceof Container){
          parentContainer = (Container)dest;
          parentContainer.setLayout(new BorderLayout());
          vc=jmfPlayer.getVisualComponent();
          if(vc!=null)parentContainer.add(vc, BorderLayout.CENTER);
          parentContainer.add(cpc=jmfPlayer.getControlPanelComponent(), BorderLayout.SOUTH);
          parentContainer.validate();
          Dimension vcD = vc!=null ? vc.getPreferredSize() : new Dimension(0, 0); 
          System.out.println("vcd="+vcD);
          Dimension cpcD = cpc.getPreferredSize(); 
          System.out.println("cpcD="+cpcD);
          parentContainer.setSize(java.lang.Math.max(vcD.width, cpcD.width),vcD.height+cpcD.height);
      }else throw new MediaException("Video Destination is not a container");
      
    }

    public void pause() {
        
    }

    public MediaPeer getMediaPeer() {
       return null;
    }

    public void start() {
        jmfPlayer.start();
        isStarted = true;
    }
   
    /**
     * The new player is created before the old one is touched, so a failure leaves the current
     * player playing. The old player is stopped, detached and closed before the swap, and the new
     * one starts only if start was the last call.
     */
    public void setSource(URI uri) throws MediaException {
        Player newJmfPlayer; 
        try {
            newJmfPlayer = Manager.createRealizedPlayer(uri.toURL());
        } catch (Exception e) { 
            throw new MediaException("Cannot Create Player for URI:"+uri, e);
        } 
        System.out.println("NewPlayer...");
        if(jmfPlayer!=null){
            jmfPlayer.stop();
            jmfPlayer.removeControllerListener(this);
            jmfPlayer.close();
        }
        jmfPlayer = newJmfPlayer;
        jmfPlayer.addControllerListener(this);
        if(isStarted)jmfPlayer.start();
    }

    /**
     * Unknown durations are reported as negative infinity. Otherwise nanoseconds are converted to
     * seconds, so 2,500,000,000 ns gives 2.5.
     */
    public double getDuration() {
        Time jmfTime = jmfPlayer.getDuration();
        if(jmfTime==Time.TIME_UNKNOWN) 
            return java.lang.Double.NEGATIVE_INFINITY;
        return jmfTime.getNanoseconds()/1000000000d; 
    }

    public void setStartTime(double time) {
       
    }

    public double getStartTime() {
        return 0;
    }

    public void setStopTime(double time) {
        
    }

    public double getStopTime() {
        return 0;
    }
    public void setMediaTime(double time) {
         // Time's double constructor takes seconds, matching the seconds this method receives.
         Time mt = new Time(time);
         jmfPlayer.setMediaTime(mt);
    }

    public double getMediaTime() {
        Time jmfTime = jmfPlayer.getMediaTime();
        return jmfTime.getSeconds(); 
    }

    /**
     * A started player is stopped around the rate change and restarted afterwards. The player
     * returns the rate it actually accepted, which may differ from the request; that value is only
     * printed, while the field keeps the requested rate.
     */
    public void setRate(double rate) {
        boolean wasStarted ;
        if(jmfPlayer.getState() == jmfPlayer.Started){
            wasStarted = true; 
            jmfPlayer.stop();
        }else{
            wasStarted = false;
        }
        this.rate = rate; 
        float retRate = jmfPlayer.setRate((float)rate);
        System.out.println("JMF Set Rate to "+rate+"got "+retRate);
        if(wasStarted)
            jmfPlayer.start();
        
    }

    public void setAutoRepeat(boolean looping) {
        this.looping = looping;
    }

    public void setResizeBehavior(VideoControl.ResizeBehavior behavior) {
        
    }
    
    /**
     * Runs on JMF's event thread for every controller event from the current player. Events that
     * match none of the branches are ignored.
     */
    public void controllerUpdate(ControllerEvent evt) {

        if(evt instanceof  ConfigureCompleteEvent ||
            evt instanceof  RealizeCompleteEvent ||
            evt instanceof  PrefetchCompleteEvent){
            synchronized(waitSync) {
                stateTransitionOK = true;
                waitSync.notifyAll();
            }
            
        }else if (evt instanceof ResourceUnavailableEvent) {
            synchronized (waitSync) {
                stateTransitionOK = false;
                waitSync.notifyAll();
            } 
        }else if (evt instanceof EndOfMediaEvent) {
            // The end goes to the MediaProvider's queue, as a repeat when looping.
            if (myQueue != null)
                myQueue.offer(new MediaStateEvent(getMediaTime(), "EOM", this, looping ?
                        MediaStateEvent.MediaState.REPEAT : MediaStateEvent.MediaState.END_OF_MEDIA));
            // The player is rewound after every end of media; without looping it stays stopped at
            // the beginning.
            jmfPlayer.setMediaTime(new Time(0)); 
            if (looping)
                    jmfPlayer.start();
        }else if(evt instanceof SizeChangeEvent){
            
        }
        
        
      
    }
    
    /**
     * A rate of zero stops the player and returns 0. Any other rate goes through setRate, which
     * handles a running player, and then starts playback; the return value is 1 for every non-zero
     * rate.
     */
    public float play(float playBackRate) {
        if(playBackRate==0f){
            jmfPlayer.stop();
            return 0f;
        }else{ 
            setRate(playBackRate);
            jmfPlayer.setRate(playBackRate);
            jmfPlayer.start();
            return 1f; 
        }
    }
    
    
    /**
     * Reads the mute state back from the gain control, so the result is what the player accepted.
     * Without a gain control only the cached flag changes.
     */
    public boolean setMute(boolean newMute) {
        GainControl gainControl = jmfPlayer.getGainControl();
        if(gainControl!=null){
            gainControl.setMute(newMute);
            isMute = gainControl.getMute();
        }else{
            isMute = newMute;
        }
        return isMute;
    }

    public boolean getMute() {
        GainControl gainControl = jmfPlayer.getGainControl();
        if(gainControl!=null){
            isMute = gainControl.getMute();
        }
        return isMute;
    }

    
    /**
     * The requested level is cached for getVolume and pushed to the gain control when the player
     * has one.
     */
    public void setVolume(float v) {
        volume = v;
        GainControl gainControl = jmfPlayer.getGainControl();
        if(gainControl!=null){
            gainControl.setLevel(v);
            v = gainControl.getLevel();
        }
    }

    /**
     * Refreshes the cache from the gain control when one exists, so a level changed elsewhere is
     * reported.
     */
    public float getVolume() {
        GainControl gainControl = jmfPlayer.getGainControl();
        if(gainControl!=null){
            volume = gainControl.getLevel();
        }
        return volume;
    }

    public void setBalance(float balance) {
        
    }

    public float getBalance() {
        return 0f;

    }

    public void setFader(float fader) {
    
      
    }

    public float getFader() {
        return 0f;
    }

    /**
     * Clearing isStarted means a later setSource leaves the replacement player stopped.
     */
    public void stop() {
        isStarted  = false;
        jmfPlayer.stop();
    }

    public double getRate() {
        return jmfPlayer.getRate();
    }

    public void setEventQueue(BlockingQueue<MediaEvent> queue) { 
        myQueue = queue;
    }

    public void setNotificationTimes(List<Double> times) {
        
    }

    /**
     * Every Capabilities value is reported, whatever the underlying player supports.
     */
    private Set<Capabilities> caps = EnumSet.allOf(Capabilities.class);
    public Set<Capabilities> getCapabilities() {
        return caps;
    }

    /**
     * The listener is removed before close, so events raised while closing do not reach this peer.
     */
    public void dispose() {
        jmfPlayer.removeControllerListener(this);
        jmfPlayer.close();
    }

    public void getFrameData(VideoDataBuffer vdb) {
        throw new UnsupportedOperationException("unimplemented");
    }


    public void releaseFrameData(VideoDataBuffer vdb) {
     
    }
    
}
