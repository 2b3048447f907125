/*
 * Describes one rectangular page zone: its pixel corners, text, category name and a numeric label
 * code, plus integer flags for evaluation. setLabel turns a category name into a code, and
 * getCategory(int) and isValidLabel read codes back. applyDPI rescales the corners and calcDelta
 * then derives the box size, in that order.
 */
package nih.nlm.gov.zonemetric;

public class Zone{

    /**
     * Label codes; setLabel, getCategory(int) and isValidLabel must all agree on this same set of
     * eight values.
     */
    private static final int TITLE_ID       = 2800;
    private static final int AUTHOR_ID      = 2600;
    private static final int AFFILIATION_ID = 2700;
    private static final int ABSTRACT_ID    = 3000;
    private static final int HEADER_ID      = 4000;
    private static final int DATE_ID        = 5000;
    private static final int NOTE_ID        = 6000;
    private static final int BODY_ID        = 7000;

    public String     id;                 
    public String     category;
    public String     text;              
    public int        label;             
    public int        dpi;
    public int        textsize;
    public int        x1; 
    public int        y1;  
    public int        x2; 
    public int        y2;  
    public int        dx;
    public int        dy; 

    // these flags are used by evaluation program
    public int  errFlag   	= 0;			/* error in this zone */
    public int  detFlag   	= 0;			/* is detected by return zone or not */
    public int  mrgFlag     	= 0;			/* is merged in the return zone or not */
    public int  cutFlag     	= 0;			/* is cut in the return zone or not */
    public int  otherFlag   	= 0;			/* encoded in return zone or not */
    public int  labelFlag 	= 0;			/* is correct labeled in the return zone or not */			

    /**
     * Unlike reset, this leaves the corners and label at the int default 0, and 0 is not a valid
     * label code.
     */
    public Zone(){
	textsize=0;
	dx       = -1;
	dy       = -1;
	id       = "";
	text     = "";
	category = "";
    }

    /**
     * Marks corners, label and sizes as unset with -1 but does not touch dpi or any of the flag
     * fields.
     */
    public void reset(){
	x1=-1;x2=-1;y1=-1;y2=-1;label=-1;dx=-1;dy=-1;textsize=0;
	id="";text="";category="";
    }

    /**
     * Returns the stored category string, which is set independently of label and need not match
     * it.
     */
    public String getCategory(){
	return this.category;
    }

    /**
     * The default branch covers -1 and every other unknown code, so the result is never null.
     */
    public String getCategory(int label){
	switch (label){
	case  AUTHOR_ID:
	    return "Author";
	case  AFFILIATION_ID:
	    return "Affiliation";
	case  TITLE_ID:
	    return "Title";
	case  ABSTRACT_ID:
	    return "Abstract";
	case  HEADER_ID:
	    return "Header";
	case  DATE_ID:
	    return "Date";
	case  NOTE_ID:
	    return "Note";
	case  BODY_ID:
	    return "Body";
	default:
	    return "Other";		
	}
    }
    public boolean isValidLabel(){
	switch (label){
	case  AUTHOR_ID:
	    return true;
	case  AFFILIATION_ID:
	    return true;
	case  TITLE_ID:
	    return true;
	case  ABSTRACT_ID:
	    return true;
	case  HEADER_ID:
	    return true;
	case  DATE_ID:
	    return true;
	case  NOTE_ID:
	    return true;
	case  BODY_ID:
	    return true;
	default:
	    return false;		
	}
    }

    /**
     * Integer division truncates, e.g. x1 = 1203 becomes 300; dx and dy are not updated here, so
     * calcDelta has to run afterwards.
     */
    public void applyDPI(){
	x1 /=4;x2 /=4;y1 /=4;y2 /=4;
    }

    /**
     * Sizes include both edges: x1 = 10 and x2 = 19 give dx = 10.
     */
    public void calcDelta(){
	dx = x2-x1+1;
	dy = y2-y1+1;
    }

    /**
     * Matching ignores case, so "TITLE" maps to the title code; any unmatched name sets -1, which
     * isValidLabel rejects. The argument must not be null.
     */
    public void setLabel(String category){
	if ( category.equalsIgnoreCase("Author") ) label = AUTHOR_ID;
	else if ( category.equalsIgnoreCase("Affiliation") ) label = AFFILIATION_ID;
	else if ( category.equalsIgnoreCase("Title") ) label = TITLE_ID;
	else if ( category.equalsIgnoreCase("Abstract") ) label = ABSTRACT_ID;
	else if ( category.equalsIgnoreCase("Header") )label = HEADER_ID;
	else if ( category.equalsIgnoreCase("Date") ) label = DATE_ID;
	else if ( category.equalsIgnoreCase("Note") ) label = NOTE_ID;
	else if ( category.equalsIgnoreCase("Body") ) label = BODY_ID;
	else label = -1;
    }

    public String toString(){
	return new StringBuffer()
	    .append("\nID         = ").append(id)
	    .append("\nLabel      = ").append(label)
	    .append("\nCategory   = ").append(category)
	    .append("\nDPI        = ").append( dpi )
	    .append("\nCoord 1    = ").append("(").append( x1).append(",").append( y1).append(")")
	    .append("\nCoord 2    = ").append("(").append( x2).append(",").append( y2).append(")")
	    .append("\nDelta X    = ").append( dx )
	    .append("\nDelta Y    = ").append( dy )
	    .append("\nText Size  = ").append(textsize)
	    .append("\nText       = ").append(text)
	    .append("\n")
	    .toString();
    }

}
