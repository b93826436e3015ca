/*
 * Plain holder; size stays 0 until setSize is called.
 */
package com.oppo.statistics.model;

/**
 * Reply of the statistics server: the number of records it received.
 */
public class BasicResult {

	private int size;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
