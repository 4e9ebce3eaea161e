package com.valmetro.framework.foundation;

/**
 * The purpose of this interface is expose a common refresh() method on implementing classes so that 
 * they can refresh their state. 
 *
 */
public interface Refreshable {

	/**
	 * <code>refresh</code> refreshes the implementing classes state.
	 */
	public void refresh();

}
