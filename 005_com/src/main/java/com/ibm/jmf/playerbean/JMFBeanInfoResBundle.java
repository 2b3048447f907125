package com.ibm.jmf.playerbean;

import java.util.ListResourceBundle;

public class JMFBeanInfoResBundle extends ListResourceBundle 
{
	protected Object[][] getContents() {
		return contents;
	}
	
	/**
	 * Keys are read through JMFResource.getString: the display names of the bean and its
	 * properties, and the zoom editor's tags.
	 */
	private Object[][] contents = {
		{"BACKGROUND_COLOR", "Background Color"},
		{"FONT", "Font"},
		{"MEDIA_LOCATION", "Media Location"},
		{"MEDIA_LOCATION_VISIBLE", "Media Location Visible"},
		{"MEDIA_LOCATION_EDITABLE", "Media Location Editable"},
		{"CONTROL_PANEL_VISIBLE", "Control Panel Visible"},
		{"LOOP", "Loop"},
		{"ZOOMABLE", "Zoomable"},
		{"ZOOM", "Zoom"},
		{"JMF_PLAYER", "JMF Player"},
		{"BEAN", "Bean"},
		{"SCALE_HALF", "Scale 1:2"},
		{"SCALE_NORMAL", "Scale 1:1"},
		{"SCALE_DOUBLE", "Scale 2:1"},
		{"SCALE_QUADRUPLE", "Scale 4:1"}
	};	
}
