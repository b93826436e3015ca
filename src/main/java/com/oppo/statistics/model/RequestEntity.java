/*
 * Holds an item count and a body string for a request, starting at 0 items and the body "0".
 */
package com.oppo.statistics.model;

public class RequestEntity {

	private int items;

	private String body;

	public RequestEntity(){
		this.items = 0;
		this.body = "0";
	}
	
	public int getItems() {
		return items;
	}

	public void setItems(int items) {
		this.items = items;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
