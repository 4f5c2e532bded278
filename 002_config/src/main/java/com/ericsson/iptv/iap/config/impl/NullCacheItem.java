/*
 * Node subtype carrying a log message, empty by default, fixed at construction and with no setter.
 */
package com.ericsson.iptv.iap.config.impl;

import com.ericsson.iptv.iap.config.dm.Node;

public class NullCacheItem extends Node {

	private String nullLogMessage;

	public NullCacheItem() {
		this.nullLogMessage = "";
	}

	public NullCacheItem(String nullLogMessage) {
		this.nullLogMessage = nullLogMessage;
	}

	public String getNullLogMessage() {
		return nullLogMessage;
	}

}
