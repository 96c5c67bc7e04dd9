/*
 * Serializable holder for a map point: latitude and longitude as doubles, a label, and three int
 * fields kind, total and index.
 */
package com.alnevio.u51.data.model.item;

import java.io.Serializable;

public final class Place implements Serializable {
	private int kind;
	/** 纬度 */
	private double latitude;
	/** 经度 */
	private double longitude;
	private String label;
	private int total;
	private int index;

	public final int getKind() {
		return this.kind;
	}

	/**
	 * Coordinates are kept exactly as given, with no range check, so out-of-range or NaN values
	 * pass through.
	 */
	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final int getTotal() {
		return this.total;
	}

	public final int getIndex() {
		return this.index;
	}
}
