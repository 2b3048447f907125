/*
 * Edits the zoom property as a choice among four localized scale labels, and emits source text
 * only for a value matching one of them.
 */
package com.ibm.jmf.playerbean;

import java.beans.PropertyEditorSupport;

public class JMFZoomEditor extends PropertyEditorSupport {

	String[] zoomArr =  {JMFResource.getString("SCALE_HALF"),
						 JMFResource.getString("SCALE_NORMAL"),
						 JMFResource.getString("SCALE_DOUBLE"),
						 JMFResource.getString("SCALE_QUADRUPLE")};

	public String getJavaInitializationString() {

		String result       = null;
		String propertyValue  = getAsText();

		for (int i = 0; i < zoomArr.length; i++) {

			if (propertyValue.equals(zoomArr[i])) {

				return "new java.lang.String(\"" + zoomArr[i] + "\")";

			}
		}
		
		// Null when the current text matches no label.
		return result;
	}

	public String[] getTags() {

		return zoomArr;

	}

}
