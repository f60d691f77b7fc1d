/*
 * Supplies a title string for each position.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.interfaces;

public interface TitleProviderCallback {
	public String getTitle(int position);
}
