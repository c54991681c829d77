/*
 * Holds the line and border colors as CSS color strings in static fields shared across the
 * process, starting from pink defaults.
 */
package com.uzmap.pkg.uzmodules.uzHintChatBox;

public class Constans {

	private static String mLineColor = "#C71585";
	/**
	 * Parsed by ChatBoxEditText on each draw.
	 */
	private static String mBorderColor = "#FFB6C1";

	public static String getLineColor() {
		return mLineColor;
	}

	public static void setLineColor(String lineColor) {
		Constans.mLineColor = lineColor;
	}

	public static String getBorderColor() {
		return mBorderColor;
	}

	public static void setBorderColor(String borderColor) {
		Constans.mBorderColor = borderColor;
	}
	

}
