package com.ibm.jmf.playerbean;

import java.beans.PropertyEditorSupport;

/**
 * Property editor of the bean's media location, a URL string such as "file:/media/clip.wav".
 */
public class JMFMediaLocationEditor extends PropertyEditorSupport {

	public void setAsText(String text) {

		setValue(text);

	}

	public String getJavaInitializationString() {

		String text = getAsText();
		if (text == null) {
			return "null";
		}
		return "new java.lang.String(\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\")";

	}

}
