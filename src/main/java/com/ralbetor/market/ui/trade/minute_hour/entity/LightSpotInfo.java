/*
 * Holds a chart point's x/y coordinates with its value, label text and symbol.
 */
package com.ralbetor.market.ui.trade.minute_hour.entity;

public class LightSpotInfo {
	public float x;
	public float y;
	public double value;
	public String text;
	public String symbol;

	public LightSpotInfo(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

}
