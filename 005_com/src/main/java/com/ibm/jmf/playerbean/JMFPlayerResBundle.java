package com.ibm.jmf.playerbean;

import java.util.ListResourceBundle;

public class JMFPlayerResBundle extends ListResourceBundle 
{
	/**
	 * The base strings, found by every locale without a bundle of its own, are the en_US ones.
	 */
	protected Object[][] getContents() {
		return new JMFPlayerResBundle_en_US().getContents();
	}
}
