/*
 * Supplies the en_US text for the NOT_EXIST and ERROR keys looked up through JMFPlayerResource.
 */
package com.ibm.jmf.playerbean;

import java.util.ListResourceBundle;

public class JMFPlayerResBundle_en_US extends ListResourceBundle 
{
	protected Object[][] getContents() {
		return contents;
	}
	
	private Object[][] contents = {
		{"NOT_EXIST", " doesn't exist."},
		{"ERROR", "Error:"}
	};	
}
