/*
 * Makes every cell either editable or read-only, according to one static flag that all instances
 * share and that setEditable sets.
 */
package nih.nlm.gov.zonemetric;

import javax.swing.table.DefaultTableModel;

public class ZoneTableModel extends DefaultTableModel
{

  private static boolean isEditable = false;	
 
 public void setEditable(boolean isEditable) {	
 	this.isEditable = isEditable;
 }	

 public boolean isCellEditable(int row, int col)
 {
  return this.isEditable;
 }
}
