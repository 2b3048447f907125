package com.ibm.jmf.playerbean;

import java.util.ListResourceBundle;

public class JMFPlayerResBundle extends ListResourceBundle 
{
	protected Object[][] getContents() {
		return contents;
	}
	
	/**
	 * The base strings, found by every locale without a bundle of its own.
	 */
	private Object[][] contents = {
		{"NOT_EXIST", " doesn't exist."},
		{"ERROR", "Error:"}
	};	
}
