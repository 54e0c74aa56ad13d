package com.atinternet.tracker;

/**
 * Stand-in for the AT Internet tracker SDK (not served): called once the configuration is set.
 */
public interface SetConfigCallback {
	void setConfigEnd();
}
