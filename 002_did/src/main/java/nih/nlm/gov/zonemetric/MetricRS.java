/*
 * Collects the error findings for one returned zone as display strings plus a list of MetricCut
 * entries, and renders them as a text block whose cut part comes from each cut's own toString.
 */
package nih.nlm.gov.zonemetric;

import java.util.ArrayList;
import java.util.List;

public class MetricRS{
    
    public String id;
    public String category;
    public String merge;
    public String mislabel;
    public String miss;
    public List   cutList;
    public String falseZone;

    public MetricRS(){
	id          = "";
	category    = "";            
	merge       = "";
	mislabel    = "";
	miss        = "";
	falseZone   = "";
	cutList     = new ArrayList();
			
    }

    /**
     * Concatenates each cut's text with no separator; every element must be a MetricCut or the
     * cast throws, and a cut whose four lengths are all zero contributes "No Error".
     */
    public String cutListToString(){
	StringBuffer result=new StringBuffer("");
	MetricCut mcut=null;
	for(int i=0;i<cutList.size();i++){
	    mcut = (MetricCut)cutList.get(i);
	    result.append(mcut.toString());
	}
	return result.toString();	
    }

    public String toString(){
	return new StringBuffer()
	    .append("\n\n")
	    .append("#######################################################")
	    .append("\nCategory: ").append(category)
	    .append("\n==============================================")
	    .append("\nmerge     = ").append(merge)
	    .append("\nmislabel  = ").append(mislabel)
	    .append("\nmiss      = ").append(miss)
	    .append("\nfalseZone = ").append(falseZone)
	    .append(cutListToString())
	    .toString();
    }
}
