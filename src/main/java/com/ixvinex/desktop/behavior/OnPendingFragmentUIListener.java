/*
 * Restates OnFragmentUIListener's callbacks under a separate type that OnPendingFunctionListener
 * binds.
 */
package com.ixvinex.desktop.behavior;

public interface OnPendingFragmentUIListener extends OnFragmentUIListener{


	@Override
	void postResult(int id, String result, int type);


}
