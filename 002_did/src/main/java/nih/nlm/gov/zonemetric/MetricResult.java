/*
 * Bundles the outcome of comparing one ground-truth file with one result file: the two file names,
 * one MetricGT summary and a list of MetricRS entries. toString prints the names, then every
 * MetricRS in list order, then the summary.
 */
package nih.nlm.gov.zonemetric;

import java.util.ArrayList;
import java.util.List;

public class MetricResult{

    public String gtFilename;
    public String rsFilename;	
    public MetricGT metricGT;     /* ground truth */
    public MetricRS metricRS;     /* return metric zone */
    public List  metricRSList;
	
    public MetricResult(){
	gtFilename   = "";
	rsFilename   = "";	
	metricGT     = null;
	metricRS     = null;
	metricGT     = new MetricGT();
	metricRS     = new MetricRS();
	metricRSList = new ArrayList();
    }
    public void setFilename(String gt, String rs){
	this.gtFilename = gt;
	this.rsFilename = rs;	
    }
    public MetricGT getMetricGT(){
	return this.metricGT;
    }
    public List getMetricRSList(){
	return this.metricRSList;
    }
    /**
     * Linear scan that returns the first entry whose id equals the argument, or null when none
     * matches; id must not be null because equals is called on it.
     */
    public MetricRS getMetricRS(String id){
	MetricRS mrs=null;
	String zid;
	for(int i=0;i<metricRSList.size();i++){
	    mrs = (MetricRS)metricRSList.get(i);
	    zid = id;
	    if( zid.equals(mrs.id) ) return mrs;
	}
	return null;
    }

    public void setMetricGT(MetricGT metric){
	this.metricGT = metric;
    }

    /**
     * Appends rather than replaces, so repeated calls grow the list.
     */
    public void setMetricRS(MetricRS metric){
	this.metricRSList.add(metric);
    }
    /**
     * Keeps the caller's list itself, so later changes through either reference are shared.
     */
    public void setMetricRSList(List lst){
	this.metricRSList = lst;
    }
	

    public String toString(){
	StringBuffer result=new StringBuffer();
	result.append("\n*************************************************************")
	    .append("\nGT Filename   : ").append(gtFilename)
	    .append("\nRS Filename   : ").append(rsFilename).append("\n");
	MetricRS mrs=null;
	for(int i=0;i<metricRSList.size();i++){
	    mrs = (MetricRS)metricRSList.get(i);
	    result.append(mrs.toString());
	}
	result.append("\n\n");
	result.append(metricGT.toString());
	return result.toString();
    }

}
