/*
 * Plays the media at a location inside an AWT panel laid out with the location field at the top,
 * the visual component in the centre and the control panel at the bottom. Setting a location
 * closes the old player, strips the panel back to the field, then creates and realizes a new
 * player. controllerUpdate adds the components and starts playback once realized, rewinds at end
 * of media when looping, and shows errors as a label. zoom sizes the visual component from its
 * realized size, and every controller event, from any source, goes on to the registered listeners.
 */
package com.ibm.jmf.playerbean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;

/**
 * The player bean: an AWT panel that plays what its media location names. It shows a location
 * field, the player's visual component and its control panel, starts the player once it is
 * realized, and hands every controller event on to its own controller listeners.
 */
public class JMFPlayer extends Panel implements ControllerListener, ActionListener {

   /**
    * The scale of each of JMFZoomEditor's tags, in the same order.
    */
   private static final double[] ZOOM_SCALES = {0.5, 1, 2, 4};

   private Player player;
   private Component visualComponent;
   private Component controlPanel;
   /**
    * The preferred size captured at realize. zoom always scales from it, so zooms don't compound:
    * 320x240 at "Scale 2:1" gives 640x480, and going back to "Scale 1:1" gives 320x240 again.
    */
   private Dimension visualSize;
   private final TextField locationField = new TextField();
   private final Vector controllerListeners = new Vector();

   private String mediaLocation = "";
   private boolean controlPanelVisible = true;
   private boolean playbackLoop = false;
   private boolean zoomable = true;
   /**
    * A display string, not a number. zoom matches it against JMFZoomEditor's tags, which come from
    * the same resource strings.
    */
   private String zoomTo = JMFResource.getString("SCALE_NORMAL");

   public JMFPlayer() {

      super(new BorderLayout());
      locationField.addActionListener(this);
      add(locationField, BorderLayout.NORTH);

   }

   public String getMediaLocation() {

      return mediaLocation;

   }

   /**
    * Closes the current player and creates, realizes and starts the one for the new location.
    * A location that can't be played shows the error in the bean.
    */
   public void setMediaLocation(String location) {

      String old = mediaLocation;
      mediaLocation = location;
      locationField.setText(location);
      // Fired before any player is created, so listeners see the new location even when it can't
      // be played.
      firePropertyChange("mediaLocation", old, location);

      // Runs even for an empty location, so clearing the location also removes the old player and
      // its components.
      closePlayer();
      if (location == null || location.length() == 0) {
         return;
      }
      MediaLocator locator = new MediaLocator(location);
      try {
         player = Manager.createPlayer(locator);
         // The listener is added before realize so that the RealizeCompleteEvent reaches
         // controllerUpdate, which adds the components and starts the player.
         player.addControllerListener(this);
         player.realize();
      }
      catch (IOException e) {
         showError(JMFPlayerResource.getString("ERROR") + " " + e.getMessage());
      }
      catch (NoPlayerException e) {
         // A file locator whose remainder names no existing file gets the location plus NOT_EXIST,
         // for example for "file:/x.wav" when x.wav is missing. Any other failure shows ERROR with
         // the exception's message.
         showError("file".equals(locator.getProtocol()) && !new File(locator.getRemainder()).exists()
            ? location + JMFPlayerResource.getString("NOT_EXIST")
            : JMFPlayerResource.getString("ERROR") + " " + e.getMessage());
      }

   }

   public boolean isMediaLocationVisible() {

      return locationField.isVisible();

   }

   public void setMediaLocationVisible(boolean visible) {

      boolean old = locationField.isVisible();
      locationField.setVisible(visible);
      validate();
      firePropertyChange("mediaLocationVisible", old, visible);

   }

   public boolean isMediaLocationEditable() {

      return locationField.isEditable();

   }

   public void setMediaLocationEditable(boolean editable) {

      boolean old = locationField.isEditable();
      locationField.setEditable(editable);
      firePropertyChange("mediaLocationEditable", old, editable);

   }

   public boolean isControlPanelVisible() {

      return controlPanelVisible;

   }

   public void setControlPanelVisible(boolean visible) {

      boolean old = controlPanelVisible;
      // Stored even when there is no control panel yet, so that showComponents can apply it once
      // one arrives.
      controlPanelVisible = visible;
      if (controlPanel != null) {
         controlPanel.setVisible(visible);
         validate();
      }
      firePropertyChange("controlPanelVisible", old, visible);

   }

   public boolean isPlaybackLoop() {

      return playbackLoop;

   }

   /**
    * When set, the player starts again from the beginning at the end of the media.
    */
   public void setPlaybackLoop(boolean loop) {

      boolean old = playbackLoop;
      playbackLoop = loop;
      firePropertyChange("PlaybackLoop", old, loop);

   }

   public boolean isZoomable() {

      return zoomable;

   }

   /**
    * When not zoomable, the visual component keeps its own size whatever zoomTo says.
    */
   public void setZoomable(boolean zoomable) {

      boolean old = this.zoomable;
      this.zoomable = zoomable;
      // Takes effect at once if a visual component exists; before realize, zoom returns without
      // doing anything.
      zoom();
      firePropertyChange("zoomable", old, zoomable);

   }

   public String getZoomTo() {

      return zoomTo;

   }

   /**
    * Takes one of JMFZoomEditor's tags and scales the visual component by it.
    */
   public void setZoomTo(String scale) {

      String old = zoomTo;
      zoomTo = scale;
      zoom();
      firePropertyChange("zoomTo", old, scale);

   }

   public void addControllerListener(ControllerListener listener) {

      controllerListeners.addElement(listener);

   }

   public void removeControllerListener(ControllerListener listener) {

      controllerListeners.removeElement(listener);

   }

   /**
    * Enter in the location field plays the location typed there.
    */
   public void actionPerformed(ActionEvent e) {

      setMediaLocation(locationField.getText());

   }

   public void controllerUpdate(ControllerEvent event) {

      // The player is read once into a local because it may be replaced while the event is being
      // handled. Events from a closed player fail the source check but are still forwarded.
      Player current = player;
      if (current != null && event.getSourceController() == current) {
         if (event instanceof RealizeCompleteEvent) {
            showComponents(current);
            current.start();
         }
         else if (event instanceof EndOfMediaEvent && playbackLoop) {
            // Looping rewinds to time zero and starts again.
            current.setMediaTime(new Time(0));
            current.start();
         }
         else if (event instanceof ControllerErrorEvent) {
            showError(JMFPlayerResource.getString("ERROR") + " "
               + ((ControllerErrorEvent) event).getMessage());
         }
      }
      // Listeners are called from a copy, so a listener may add or remove listeners while the
      // event is being delivered.
      Object[] listeners = controllerListeners.toArray();
      for (int i = 0; i < listeners.length; i++) {
         ((ControllerListener) listeners[i]).controllerUpdate(event);
      }

   }

   private void showComponents(Player current) {

      visualComponent = current.getVisualComponent();
      if (visualComponent != null) {
         // the visual component keeps the zoomed size that its holder is laid out at
         visualSize = visualComponent.getPreferredSize();
         // The holder's null layout keeps BorderLayout from stretching the visual component. The
         // preferred size that zoom sets on the holder decides how much room the centre gets.
         Panel holder = new Panel(null);
         holder.add(visualComponent);
         add(holder, BorderLayout.CENTER);
         zoom();
      }
      controlPanel = current.getControlPanelComponent();
      if (controlPanel != null) {
         controlPanel.setVisible(controlPanelVisible);
         add(controlPanel, BorderLayout.SOUTH);
      }
      validate();

   }

   private void showError(String message) {

      if (visualComponent != null) {
         // The visual component sits inside its holder, so the holder is removed and the label
         // takes the centre.
         remove(visualComponent.getParent());
         visualComponent = null;
      }
      add(new Label(message), BorderLayout.CENTER);
      validate();

   }

   private void closePlayer() {

      if (player != null) {
         player.removeControllerListener(this);
         player.close();
         player = null;
      }
      // removeAll also removes the location field, so the field is added back straight after.
      removeAll();
      visualComponent = null;
      controlPanel = null;
      add(locationField, BorderLayout.NORTH);
      validate();

   }

   private void zoom() {

      if (visualComponent == null) {
         return;
      }
      // An unknown zoomTo gives an index of -1 and falls back to a scale of 1; "Scale 4:1" is at
      // index 3 and gives 4.
      int tag = Arrays.asList(new JMFZoomEditor().getTags()).indexOf(zoomTo);
      double scale = (zoomable && tag >= 0) ? ZOOM_SCALES[tag] : 1;
      // The cast truncates, so half of a width of 321 gives 160.
      Dimension size = new Dimension((int) (visualSize.width * scale), (int) (visualSize.height * scale));
      visualComponent.setSize(size);
      visualComponent.getParent().setPreferredSize(size);
      invalidate();
      // The parent is validated so it lays out again at the new preferred size; while there is no
      // parent, layout waits until the bean is added.
      if (getParent() != null) {
         getParent().validate();
      }

   }

}
