/*
 * Keeps an ordered table of entity type names with parallel arrays of type codes and nesting
 * levels, seeded with four built-in types. buildTypes walks a DOM document and inserts each
 * element marked Entity="True" at its depth among entity elements, falling back to the built-ins
 * if none is marked. Because add ignores names already present, a caller wanting a fresh table
 * calls clearAll before buildTypes. Name lookups ignore case, and ancestor compares positions in
 * the arrays.
 */
package did.xml;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DIDEntityType {

   public static final int  UNDETERMINED = -2;
   public static final int  UNSPECIFIED = -1;
   public static final int  PAGE = 0;
   public static final String PAGENAME = "Page";
   public static final String OTHER = "Other";
	
   /**
    * Index i of the name, type and level arrays describes one entry; only the first length entries
    * are live.
    */
   public String[]  BuiltInEntityTypeNames = {"Zone", "Line", "Word", "Character"};
   public String[]  EntityTypeNames = {"Zone", "Line", "Word", "Character"};
   public int[]  BuiltInEntityTypes = {1, 2, 3, 4};
   public int[]  BuiltInEntityLevels = {1, 2, 3, 4};
   public int[]  EntityTypes = {1, 2, 3, 4};
   public int[]  EntityLevels = {1, 2, 3, 4};
   protected int length = 4;
   private static final int builtInNum = 4;
   private boolean entityExist = false;

   public void clearAll() {
      EntityTypeNames = null;
      EntityTypes = null;
      length = 0;
   }

   /**
    * add skips names already present, so only missing built-ins are appended, each with the next
    * free type code.
    */
   public void restoreBuiltIn() {
      for (int i = 0; i < builtInNum; i++) {
         add(BuiltInEntityTypeNames[i]);
      }
   }

   /**
    * Appends at the end with type and level both one above the highest existing type; after
    * clearAll, adding Zone gives type 1, level 1.
    */
   public void add(String name) {
      String[] newNames = new String[length + 1];
      int[] newTypes = new int[length + 1];
      int[] newLevels = new int[length + 1];
      int maxType = 0;

      for (int i = 0; i < length; i++) {
         if (EntityTypeNames[i].equalsIgnoreCase(name)) {
            return;
         }
         newNames[i] = EntityTypeNames[i];
         newTypes[i] = EntityTypes[i];
	      newLevels[i] = EntityLevels[i];
         if (EntityTypes[i] > maxType) {
            maxType = EntityTypes[i];
         }
      }
      newNames[length] = name;
      newTypes[length] = maxType + 1;
      newLevels[length] = maxType + 1;
      length++;
      EntityTypeNames = newNames;
      EntityTypes = newTypes;
      EntityLevels = newLevels;
   }

   /**
    * Inserts after the last entry whose level is at most level, with one more than the highest
    * type among those entries, and raises each later entry's type by one. With Zone, Line, Word at
    * types and levels 1, 2, 3, add("Block", 2) puts Block at index 2 with type 3 and moves Word to
    * index 3 with type 4.
    */
   public void add(String name, int level) {
      String[] newNames = new String[length + 1];
      int[] newTypes = new int[length + 1];
      int[] newLevels = new int[length + 1];
      int maxType = 0;
      int pos = 0;

      for (int i = 0; i < length; i++) {
         if (EntityTypeNames[i].equalsIgnoreCase(name)) {
	         return;
         }
         else if (EntityLevels[i] <= level) {
            pos = i + 1;
            if (EntityTypes[i] > maxType) {
               maxType = EntityTypes[i];
            }
         }
      }
      // length grows before the copy loops, so the tail loop runs to the new last index.
      length++;
      for (int i = 0; i < pos; i++) {
         newNames[i] = EntityTypeNames[i];
         newTypes[i] = EntityTypes[i];
	      newLevels[i] = EntityLevels[i];
      }
      newNames[pos] = name;
      newTypes[pos] = maxType + 1;
      newLevels[pos] = level;

      for (int i = pos + 1; i < length; i++) {
         newNames[i] = EntityTypeNames[i - 1];
         newTypes[i] = EntityTypes[i - 1] + 1;
         newLevels[i] = EntityLevels[i - 1];
      }

      EntityTypeNames = newNames;
      EntityTypes = newTypes;
      EntityLevels = newLevels;
   }

   public String getName(int index) {
      return index >= 0 && index < length ? 
         EntityTypeNames[index] : null;
   }

   public String typeToName(int num) {
      for (int i = 0; i < length; i++) {
         if (EntityTypes[i] == num) {
            return EntityTypeNames[i];
         }
      }
      return null;
   }

   public int nameToType(String name) {
      for (int i = 0; i < length; i++) {
         if (EntityTypeNames[i].equalsIgnoreCase(name)) {
            return EntityTypes[i];
         }
      }
      return UNDETERMINED;
   }

   public int getType(int index) {
      return index >= 0 && index < length ? 
         EntityTypes[index] : UNDETERMINED;
   }

   public int getIndex(String name) {
      for (int i = 0; i < length; i++) {
         if (EntityTypeNames[i].equalsIgnoreCase(name)) {
            return i;
         }
      }
      return UNDETERMINED;
   }

   public int getIndex(int num) {
      for (int i = 0; i < length; i++) {
         if (EntityTypes[i] == num) {
            return i;
         }
      }
      return UNDETERMINED;
   }

   /**
    * Names are copied into a new Vector, so later adds do not change an enumeration already
    * returned.
    */
   public Enumeration getTypeNames() {
      Vector v = new Vector();
      for (int i = 0; i < length; i++) {
         v.add(EntityTypeNames[i]);
      }
      
      return v.elements();
   }

   /**
    * Returns the four built-in names.
    */
   public Enumeration getBuiltInTypeNames() {
      Vector v = new Vector();
      for (int i = 0; i < builtInNum; i++) {
         v.add(BuiltInEntityTypeNames[i]);
      }
      return v.elements();
   }

   public boolean isValid(String name) {
      for (int i = 0; i < length; i++) {
         if (EntityTypeNames[i].equalsIgnoreCase(name)) {
            return true;
         }
      }
      return false;
   }

   /**
    * An unknown type gives index -2 and so counts as an ancestor of any known type; with the
    * built-ins, ancestor(1, 3) compares 0 < 2 and is true.
    */
   public boolean ancestor(int type1, int type2) {
      return getIndex(type1) < getIndex(type2);
   }

   public int length() {
      return length;
   }

   public void buildTypes(Document xmlRoot) {
      int myLength;
      NodeList myNodeList = xmlRoot.getChildNodes();
      myLength = myNodeList == null ? 0 : myNodeList.getLength();
      entityExist = false;
      for (int i = 0; i < myLength; i++) {
         Node tmpNode = myNodeList.item(i);
         processNode(tmpNode, 1);
      }
      if (!entityExist) {
         restoreBuiltIn();
      }
   }

   /**
    * An element with Entity="True" in any case is added at the current level and raises the level
    * for its descendants. Other elements pass the level on unchanged, so a Zone entity inside a
    * plain Block inside a Page entity gets level 2. Text children are skipped, and other
    * non-element nodes have no effect.
    */
   private void processNode(Node node, int level) {
      String isEntity = null;
      int newlevel = level;
      if (node.getNodeType() == Node.ELEMENT_NODE) {
         NamedNodeMap attrs = node.getAttributes();
         Node entityAttr = attrs.getNamedItem("Entity");
         if (entityAttr != null) {
            isEntity = entityAttr.getNodeValue();
         }
         if ("True".equalsIgnoreCase(isEntity)) {
            newlevel ++;
            add(node.getNodeName(), level);
            entityExist = true;
         }

         NodeList myNList = node.getChildNodes();
         int len = myNList == null ? 0 : myNList.getLength();
         for (int i = 0; i < len; i++) {
            Node tmpNode = myNList.item(i);
            if (tmpNode.getNodeType() != Node.TEXT_NODE) {
               processNode(tmpNode, newlevel);
            }
         }
      }
   }
}
