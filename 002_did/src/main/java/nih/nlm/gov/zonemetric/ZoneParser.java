/*
 * Reads zone definitions from an XML file into a caller-supplied list with a SAX parser. A Zone
 * element starts a new Zone, and ZoneID, Category, Vertex and GT_Text attributes fill it in. The
 * end of a Zone element appends it to the list and resets the nesting flags. The flags boolZone,
 * boolClassification and boolZoneCorners record which enclosing element is open, and the handler
 * also resolves DTD references to local files.
 */
package nih.nlm.gov.zonemetric;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class ZoneParser extends DefaultHandler implements EntityResolver {

  /**
   * The Xerces SAX class name passed to XMLReaderFactory, so Xerces must be on the classpath.
   */
  private static final String        vendor = "org.apache.xerces.parsers.SAXParser";
  private boolean                    boolZone, boolClassification, boolZoneCorners;
  /**
   * Counts Vertex elements within the current zone, from 1 to 5 and then back to 1.
   */
  private int                        vertex;
  private ArrayList                  zoneList;
  private Zone                       zone;
  private boolean applyDPI    = false;

  public ZoneParser() {
      reset();
  }

  /**
   * Clears only the nesting flags and the vertex counter; the current zone and the list are kept.
   */
  public void reset() {
      boolZone = boolClassification = boolZoneCorners = false;
      vertex                                          = 0;
  }

  public void parse(String uri, List zoneList) {
    reset();
    // Zones are appended to the caller's list, which is not cleared first.
    this.zoneList = (ArrayList) zoneList;
    this.applyDPI = applyDPI;
    try {
      XMLReader saxReader = XMLReaderFactory.createXMLReader(vendor);
      // do not expand external general entities
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setContentHandler(this);
      saxReader.setEntityResolver(this);
      // uri is opened as a file path with FileReader, which decodes with the platform default
      // charset.
      InputSource inputSource = new InputSource(new FileReader(uri));
      saxReader.parse(inputSource);
    } catch (IOException ie) {
      // Errors are printed rather than thrown, so the list may hold only the zones read before the
      // failure.
      System.out.println("ERROR: inputSource ie => " + ie.toString());
      ie.printStackTrace();
    } catch (SAXException se) {
      System.out.println("ERROR: inputSource se => ");
      se.printStackTrace();
    }
  }

  public void startElement(String ns, String name, String qName, Attributes atts)
    throws SAXException {

      if (name.equals("Zone")) {
        zone = new Zone();
        boolZone = true;
      }

      if (name.equals("ZoneID")) {
        zone.id = atts.getValue("Value");
      }
      else if (boolZone && name.equals("ZoneCorners")) {
        boolZoneCorners = true;
      }
      else if (boolZone && name.equals("Classification")) {
        boolClassification = true;
      }
      else if (boolClassification && name.equals("Category")) {
        zone.category = atts.getValue("Value");
        // Only the first Category inside a Classification is taken, because the flag is cleared.
        zone.setLabel(zone.category);
        boolClassification = false;
      }
      else if (boolZoneCorners && name.equals("Vertex")) {
        // The first vertex gives x1,y1 and the third gives x2,y2, so the corners must be listed
        // with the first and third opposite each other.
        vertex = (vertex == 5) ? 1 : vertex + 1;
        try {
          if (vertex == 1) {
              zone.x1 = Integer.parseInt(atts.getValue("x"));
              zone.y1 = Integer.parseInt(atts.getValue("y"));
          }
          else if (vertex == 3) {
              zone.x2 = Integer.parseInt(atts.getValue("x"));
              zone.y2 = Integer.parseInt(atts.getValue("y"));
              // calcDelta runs only after both corners are set.
              zone.calcDelta();
          }
        } catch (NumberFormatException ne) {}
      }
      else if (boolZone && name.equals("GT_Text")) {
          // Clearing boolZone means any ZoneCorners or Classification after GT_Text in the same
          // zone is ignored.
          boolZone = false;
          zone.text = atts.getValue("Value");
      }
  }

  public void endElement(String ns, String name, String qName)
    throws SAXException {

      if (name.equals("Zone")) {
        zoneList.add(zone);
        reset();
      }
      else if (name.equals("ZoneCorners"))
        boolZoneCorners = false;
  }

  public InputSource resolveEntity(String publicID, String systemID)
    throws SAXException {

      InputSource inputSource = null;

      // A system ID ending in "dtd" is read from the local file when it exists. Otherwise null
      // lets the parser fall back to its default resolution.
      if (systemID != null && systemID.endsWith("dtd")) {
        File dtdFile = new File(systemID);
        if (dtdFile.exists())
          inputSource = new InputSource("file:///" + dtdFile.getAbsolutePath());
      }
      return inputSource;
  }
}
