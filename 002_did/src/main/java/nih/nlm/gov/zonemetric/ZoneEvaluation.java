/*
 * Swing scroll pane that compares a ground-truth zone file with a result zone file and shows the
 * error metrics in a two-column table. evaluate parses both files with ZoneParser, hands the two
 * zone lists to ZoneMetric to fill a MetricResult and stores it. The showMetric methods then write
 * rows for the stored results or for a given metric object. evaluate has to succeed before
 * showMetric has anything to show, and rows accumulate until clearTable is called.
 */
package nih.nlm.gov.zonemetric;

import java.awt.Component;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ZoneEvaluation extends JScrollPane{

    /**
     * A percent suffix makes DecimalFormat multiply by 100, so 0.02 renders as "(2.00%)"; the
     * parentheses are literal text.
     */
    private static final java.text.DecimalFormat percentFormat      = new java.text.DecimalFormat("(##.00%)");
    /**
     * Also multiplies by 100, so 0.05 renders as "5.00% ", with a trailing space before the area
     * part.
     */
    private static final java.text.DecimalFormat cutFormat      = new java.text.DecimalFormat("#####.00% ");

    private ZoneParser zoneParser		= null;
    private ZoneMetric zoneMetric               = null;
    private List     metricResultList           = null;
    private ZoneTable myTable                 = null;

    public ZoneEvaluation(){
	super();
	this.zoneParser			= new ZoneParser();
	this.zoneMetric                     = new ZoneMetric();
	this.metricResultList               = new ArrayList();

	// buildTable assigns myTable, so it must run before the column widths are set below.
	Component c = buildTable();
	setViewportView(c);
	setVisible(true);
	myTable.setColumnWidth(0,120);
	myTable.setColumnWidth(1,220);
    }

    public ZoneTable buildTable(){
	myTable = new ZoneTable();
	myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	myTable.addColumn("Error Types");
	myTable.addColumn("Metric Errors");
	return myTable;
    }

    /**
     * Returns false when either file yields no zones or when parsing or scoring throws. The result
     * list is cleared first, so after any call it holds at most one result, and a failed call
     * leaves it empty.
     */
    public boolean evaluate(File gtFile, File rsFile){
	List gtZoneList=new ArrayList();
	List rsZoneList=new ArrayList();
	try{
	    gtZoneList.clear();
	    rsZoneList.clear();
	    metricResultList.clear();
	    zoneParser.parse(gtFile.getAbsolutePath(),gtZoneList);
	    zoneParser.parse(rsFile.getAbsolutePath(),rsZoneList);
	    if ( gtZoneList.size()==0 ||
		 rsZoneList.size()==0 ) return false;
	    MetricResult metricResult = new MetricResult();
	    zoneMetric.getMetric(gtZoneList , rsZoneList , metricResult);
	    metricResultList.add(metricResult);
	} catch (Exception e){
	    return false;
	}
	return true;
    }

    // clear data from viewed table
    public void clearTable(){
	myTable.deleteRows();
    }

    // display first metric result
    public void showMetric(){
	// Shows only the summary of the first stored result, not its per-zone entries.
	if ( metricResultList==null ) return;
	if ( metricResultList.size()<=0 ) return;
	MetricResult metricResult = (MetricResult)metricResultList.get(0);
	showMetricGT(metricResult.getMetricGT());
    }

    /**
     * Dispatches on type. Null clears the table. A MetricResult shows its summary, then each zone
     * entry through the List branch. A List recurses into every element. A String is taken as a
     * zone id and looked up across all stored results; only the first match is shown, and nothing
     * if none exists. Other types are ignored.
     */
    public void showMetric(Object obj){
	int i,j;
	if ( obj == null )
	    myTable.deleteRows();
	else if ( obj instanceof MetricGT )
	    showMetricGT((MetricGT)obj);
	else if ( obj instanceof MetricRS )
	    showMetricRS((MetricRS)obj);
	else if ( obj instanceof MetricResult ){
	    MetricResult m = (MetricResult)obj;
	    showMetric(m.getMetricGT());
	    showMetric(m.getMetricRSList());
	}else if ( obj instanceof List ){
	    List lst = (List)obj;
	    for(i=0;i<lst.size();i++)
		showMetric(lst.get(i));
	}else if ( obj instanceof String ){
	    MetricRS mrs=null;
	    ArrayList zlist=null;
	    String zid =obj.toString();
	    for(i=0;i<metricResultList.size();i++){
		zlist = (ArrayList)((MetricResult)metricResultList.get(i)).getMetricRSList();
		for(j=0;j<zlist.size();j++){
		    mrs = (MetricRS)zlist.get(j);
		    if ( zid.equals(mrs.id) ){
			showMetricRS(mrs);
			return;
		    }
		}
	    }
	}
    }

    // show evaluation data on the table
    public void showMetricGT(MetricGT metricGT){
	if (myTable==null) return;
	// A blank separator row is inserted only when earlier rows exist, so consecutive summaries
	// stay apart.
	if ( myTable.getRowCount()>0 ) myTable.addRow("","",4,4);
	// Fractions become percent by plain float concatenation, so pmiss 0.125 shows as "12.5%".
	myTable.addRow("miss-detected error" , metricGT.pmiss *100.0f +"%");
	myTable.addRow("merge error"         , metricGT.pmerge*100.0f +"%");
	myTable.addRow("cut-off error"       , metricGT.pcut  *100.0f +"%");
	myTable.addRow("mis-label error"     , metricGT.plabel*100.0f +"%");
	myTable.addRow("false zone error"    , metricGT.pfalse*100.0f +"%");
	myTable.addEmptyRow();
	myTable.addRow("good zone"           , metricGT.pgood*100.0f +"%");
	myTable.addRow("good Title"          , metricGT.pgoodTitle*100.0f +"%");
	myTable.addRow("good Author"         , metricGT.pgoodAuthor*100.0f +"%");
	myTable.addRow("good Affiliation"    , metricGT.pgoodAffil*100.0f +"%");
	myTable.addRow("good Abstract"       , metricGT.pgoodAbstract*100.0f +"%");
	myTable.addEmptyRow();
	myTable.addRow("miss-detected zone"  , metricGT.misDetectedZone);
    }

    public void showMetricRS(MetricRS metric){
	if ( myTable==null ) return;
	myTable.addRow("Zone",metric.category,4,4);
	myTable.addRow("Merge Error",""+metric.merge);

	// When the zone has a merge finding, the mislabel cell is left blank.
	if ( metric.merge.length()>0 )
	    myTable.addRow("Mis-Label Error","");
	else
	    myTable.addRow("Mis-Label Error",""+metric.mislabel);

	myTable.addRow("False Zone Error",""+metric.falseZone);

	MetricCut cutError=null;
	StringBuffer serror=null;
	// Writes one row per cut, listing only the sides whose length is positive; with no cuts, a
	// single empty cut row is written.
	if ( metric.cutList.size()>0 ){
	    for(int j=0;j<metric.cutList.size();j++){
		cutError = (MetricCut)metric.cutList.get(j);
		serror = new StringBuffer();
		if ( cutError.lLength>0.0f )
		    serror.append("left cut   = ").append(cutFormat.format(cutError.lLength)).append(percentFormat.format(cutError.lArea)).append("\n");
		if ( cutError.rLength>0.0f )
		    serror.append("right cut  = ").append(cutFormat.format(cutError.rLength)).append(percentFormat.format(cutError.rArea)).append("\n");
		if ( cutError.tLength>0.0f )
		    serror.append("top cut    = ").append(cutFormat.format(cutError.tLength)).append(percentFormat.format(cutError.tArea)).append("\n");
		if ( cutError.bLength>0.0f )
		    serror.append("bottom cut = ").append(cutFormat.format(cutError.bLength)).append(percentFormat.format(cutError.bArea)).append("");

		myTable.addRow(new StringBuffer().append("Cut-Off Error on \n    ").append(cutError.category).toString(),
			       serror.toString(),3,3);
	    }
	}else
	    myTable.addRow("Cut-Off Error ","");
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public MetricResult getMetricResult(int index){
	MetricResult mr=null;
	if ( metricResultList!=null &&
	     index>=0 && index<metricResultList.size() )
	    mr = (MetricResult)metricResultList.get(index);
	return mr;
    }

    public List getMetricResultList(){
	return metricResultList;
    }

}
