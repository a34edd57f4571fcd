/*
 * An Intent with the given action that also carries a ReserveManager in a plain field.
 */
package galmevel.manager;

import android.content.Intent;

import unnamed.ReserveManager;

public class ReserveIntent1 extends Intent {
	
	final ReserveManager reserveManager;


	 public ReserveIntent1(ReserveManager manager,String action) {
		 super(action);
		 this.reserveManager = manager;
	 }
}
