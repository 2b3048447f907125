/*
 * Describes the JMFPlayer bean to builder tools through java.beans introspection: localized names
 * for nine properties, two event sets, a bean display name and four icons. Classes for the bean,
 * its two property editors and the listener types are loaded by name through loadClass and cached
 * in static fields on first use. Labels come from JMFResource, so a missing bundle yields starred
 * keys rather than failures.
 */
package com.ibm.jmf.playerbean;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JMFPlayerBeanInfo extends SimpleBeanInfo {

   private static final Class beanClass;

   static {
      // At this point jmfPlayerClass is still unassigned, so the else branch runs, loading the
      // class once and storing it in both fields; getBeanDescriptor then finds it cached.
      if (JMFPlayerBeanInfo.jmfPlayerClass != null) {
         beanClass = JMFPlayerBeanInfo.jmfPlayerClass;
      }
      else {
         beanClass = JMFPlayerBeanInfo.jmfPlayerClass = loadClass(
                  "com.ibm.jmf.playerbean.JMFPlayer");
      }
   }

   static Class jmfPlayerClass;

   /**
    * Filled lazily by the pattern cached != null ? cached : (cached = loadClass(name)), so each
    * lookup happens only on first use.
    */
   static Class mediaLocationEditorClass;
   static Class zoomEditorClass;
   static Class controllerListenerClass;
   static Class propertyChangeListenerClass;

   /**
    * Each PropertyDescriptor(name, beanClass) needs matching accessors, e.g. getMediaLocation and
    * setMediaLocation for "mediaLocation"; if one is missing an IntrospectionException is thrown
    * and the whole call fails with an Error.
    */
   public PropertyDescriptor[] getPropertyDescriptors() {

      try {


         PropertyDescriptor background = new PropertyDescriptor("background",
            beanClass);

         background.setDisplayName(JMFResource.getString("BACKGROUND_COLOR"));

         PropertyDescriptor font = new PropertyDescriptor("font",
            beanClass);

         font.setDisplayName(JMFResource.getString("FONT"));

         PropertyDescriptor Url = new PropertyDescriptor("mediaLocation",
            beanClass);

         Url.setDisplayName(JMFResource.getString("MEDIA_LOCATION"));
         Url.setBound(true);
         Url.setPropertyEditorClass(mediaLocationEditorClass != null
            ? mediaLocationEditorClass
            : (mediaLocationEditorClass = loadClass(
               "com.ibm.jmf.playerbean.JMFMediaLocationEditor")));

         PropertyDescriptor UrlVisible = new PropertyDescriptor(
            "mediaLocationVisible", beanClass);

         UrlVisible.setDisplayName(JMFResource.getString(
            "MEDIA_LOCATION_VISIBLE"));
         UrlVisible.setBound(true);

         PropertyDescriptor UrlEditable= new PropertyDescriptor(
            "mediaLocationEditable", beanClass);

         UrlEditable.setBound(true);
         UrlEditable.setDisplayName(JMFResource.getString(
            "MEDIA_LOCATION_EDITABLE"));

         PropertyDescriptor PanelVisible = new PropertyDescriptor(
            "controlPanelVisible", beanClass);

         PanelVisible.setDisplayName(JMFResource.getString(
            "CONTROL_PANEL_VISIBLE"));
         PanelVisible.setBound(true);

         // The name is capitalized, so introspection looks for getPlaybackLoop or isPlaybackLoop
         // and setPlaybackLoop, and reports the property as "PlaybackLoop".
         PropertyDescriptor loop = new PropertyDescriptor(
            "PlaybackLoop", beanClass);

         loop.setBound(true);
         loop.setDisplayName(JMFResource.getString("LOOP"));

         PropertyDescriptor zoomVisible = new PropertyDescriptor("zoomable",
            beanClass);

         zoomVisible.setBound(true);
         zoomVisible.setDisplayName(JMFResource.getString("ZOOMABLE"));

         PropertyDescriptor zoomRange = new PropertyDescriptor("zoomTo",
            beanClass);

         zoomRange.setBound(true);
         zoomRange.setDisplayName(JMFResource.getString("ZOOM"));
         zoomRange.setPropertyEditorClass(zoomEditorClass != null
            ? zoomEditorClass
            : (zoomEditorClass = loadClass(
               "com.ibm.jmf.playerbean.JMFZoomEditor")));


         // Builders list the properties in this order, and getDefaultPropertyIndex indexes into
         // it; zoomRange comes before zoomVisible although it is built after it.
         final PropertyDescriptor[] rv = {
            background,
            font,
            Url,
            UrlVisible,
            UrlEditable,
            zoomRange,
            zoomVisible,
            PanelVisible,
            loop
         };

         return rv;

      }
      catch (IntrospectionException e) {

         // IntrospectionException is checked and these overrides cannot declare it, so it is
         // rethrown as an Error carrying only its message text.
         throw new Error(e.toString());

      }

   }

   public int getDefaultPropertyIndex() {

      // Index 1 of the getPropertyDescriptors array is font, so reordering that array changes the
      // default property.
      return 1;

   }

   public BeanDescriptor getBeanDescriptor() {

      BeanDescriptor bd = new BeanDescriptor(jmfPlayerClass != null
            ? jmfPlayerClass : (jmfPlayerClass = loadClass(
         "com.ibm.jmf.playerbean.JMFPlayer")));

      bd.setDisplayName(JMFResource.getString("JMF_PLAYER") + " " + JMFResource.getString("BEAN"));

      return bd;

   }

   public EventSetDescriptor[] getEventSetDescriptors() {

      try {

         // This constructor finds the add and remove methods from the listener's simple name, here
         // addControllerListener and removeControllerListener. If either is absent,
         // IntrospectionException is raised, as it is when the set's name is not the listener
         // method's argument type less "Event" (ControllerEvent).
         EventSetDescriptor cl =
            new EventSetDescriptor(
               beanClass,
               "controller",
               controllerListenerClass != null
               ? controllerListenerClass
               : (controllerListenerClass = loadClass(
                  "javax.media.ControllerListener")),
               "controllerUpdate");

         // Here the derived methods are addPropertyChangeListener and
         // removePropertyChangeListener, and the set name matches PropertyChangeEvent less
         // "Event".
         EventSetDescriptor pc =
            new EventSetDescriptor(
               beanClass,
               "propertyChange",
               propertyChangeListenerClass != null
               ? propertyChangeListenerClass
               : (propertyChangeListenerClass = loadClass(
                  "java.beans.PropertyChangeListener")),
               "propertyChange");

         // This name is a literal and is not localized; pc keeps its default display name, which
         // is the set name.
         cl.setDisplayName("Controller Events");

         final EventSetDescriptor[] rv = {cl, pc};

         return rv;

      }
      catch (IntrospectionException e) {

         throw new Error(e.toString());

      }

   }

   public Image getIcon(int ic) {

      // loadImage reads each GIF as a resource beside this class and gives null if it cannot;
      // other icon kinds return null, meaning no icon.
      switch (ic) {

         case ICON_COLOR_16x16:
            return loadImage("JMFPlayerColor16.gif");

         case ICON_COLOR_32x32:
            return loadImage("JMFPlayerColor32.gif");

         case ICON_MONO_16x16:
            return loadImage("JMFPlayerMono16.gif");

         case ICON_MONO_32x32:
            return loadImage("JMFPlayerMono32.gif");

         default:
            return null;

      }

   }


   /**
    * Converts the checked ClassNotFoundException to an unchecked NoClassDefFoundError so calls can
    * sit in static initializers and conditional expressions without try blocks.
    */
   static Class loadClass(String className) {

      try {

         return Class.forName(className);

      }
      catch (ClassNotFoundException e) {

         throw new NoClassDefFoundError(e.getMessage());

      }

   }

}
