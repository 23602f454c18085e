/*
 * Single callback that hands a result string and an int type to its implementer.
 */
package com.ixvinex.desktop.behavior;

public interface OnDesktopUIListener {
	void postResult(String result, int type);

}
