package nih.nlm.gov.zonemetric;

/**
 * Cut-off measurements for one zone category. Each side keeps a length percentage and the matching
 * area percentage.
 */
public class MetricCut{
    
    public String category="";					/* category: author, title, .. etc */

    // length cut in terms of %
    public float  lLength = 0.0f;				/* left cut */
    public float  rLength = 0.0f;				/* right cut */
    public float  tLength = 0.0f;				/* top cut   */
    public float  bLength = 0.0f;				/* bottom cut */

    // area cut in terms of %
    public float  lArea = 0.0f;				/* left area cut */
    public float  rArea = 0.0f;				/* right area cut */
    public float  tArea = 0.0f;				/* top area cut   */
    public float  bArea = 0.0f;				/* bottom area cut */

    public String toString(){
	StringBuffer result=new StringBuffer();
	// A side counts as cut only when its length is above zero. If zero, negative or NaN lengths
	// are on all four sides, this gives "No Error".
	if ( !(lLength>0.0f) && !(rLength>0.0f) && !(tLength>0.0f) && !(bLength>0.0f) ) return "No Error";
	result.append("cut on ").append(category);
	// Area is printed only next to a positive length, so an area with zero length never shows.
	if ( lLength>0.0f ) result.append("\n  lcut  = ").append(lLength).append("% (").append(lArea).append("%)");
	if ( rLength>0.0f ) result.append("\n  rcut  = ").append(rLength).append("% (").append(rArea).append("%)");
	if ( tLength>0.0f ) result.append("\n  tcut  = ").append(tLength).append("% (").append(tArea).append("%)");
	if ( bLength>0.0f ) result.append("\n  bcut  = ").append(bLength).append("% (").append(bArea).append("%)");
	return result.toString();
    }

}
