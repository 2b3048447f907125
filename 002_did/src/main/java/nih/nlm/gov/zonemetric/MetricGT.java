package nih.nlm.gov.zonemetric;

/**
 * Page-level error ratios over all ground-truth zones, plus zone counts and the text of
 * mis-detected zones.
 */
public class MetricGT{

    public float pmiss;		// total missed zones / total zones 
    public float pmerge; 	// total merges / total zones 
    public float pcut;		// total cuts /  total zones 
    public float plabel;		// total label errors / total zones 
    public float pfalse;		// total false zones / total zones 

    public float pgood;		// 1.0f - (pmiss+pmerge+pcut+plabel+pfalse)
    // Special tags
    public float pgoodTitle;
    public float pgoodAuthor;
    public float pgoodAffil;
    public float pgoodAbstract;

    public int   totalGTZone;	// total true zone
    public int   totalRSZone;		// total return zone
    public String misDetectedZone;     // mis-detected GT zone

    /**
     * clear sets every ratio to zero and misDetectedZone to an empty string, so a new object has
     * no null field.
     */
    public MetricGT(){
	clear();
    }
    /**
     * Also resets both counts. Call it before reusing one object for another page.
     */
    public void clear(){
	pmiss 	= 0.0f;
	pmerge 	= 0.0f;
	pcut 	= 0.0f;
	pfalse 	= 0.0f;
	plabel	= 0.0f;
	pgood 	= 0.0f;
	pgoodTitle   = 0.0f;
	pgoodAuthor  = 0.0f;
	pgoodAffil   = 0.0f;
	pgoodAbstract= 0.0f;
	totalGTZone  = 0;
	totalRSZone  = 0;
	misDetectedZone  ="";
    }

    /**
     * Zone counts and misDetectedZone are not part of this text.
     */
    public String toString(){
	return new StringBuffer()
	    .append("\npmiss            = ").append(pmiss)
	    .append("\npmerge           = ").append(pmerge)
	    .append("\npcut             = ").append(pcut)
	    .append("\npfalse           = ").append(pfalse)
	    .append("\nplabel           = ").append(plabel)
	    .append("\npgood            = ").append(pgood)
	    .append("\n")
	    .append("\npgoodTitle       = ").append(pgoodTitle)
	    .append("\npgoodAuthor      = ").append(pgoodAuthor)
	    .append("\npgoodAffiliation = ").append(pgoodAffil)
	    .append("\npgoodAbstract    = ").append(pgoodAbstract)
	    .toString();
    }

}
