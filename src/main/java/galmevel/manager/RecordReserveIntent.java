/*
 * Action-only Intent that holds a ReserveManager in a plain field rather than in the extras, so
 * only code given this same object can reach it.
 */
package galmevel.manager;

import android.content.Intent;

import unnamed.ReserveManager;

/**
 * Same shape as ReserveIntent1: an action-only Intent that keeps its ReserveManager.
 */
public class RecordReserveIntent extends Intent {
	
	
	final ReserveManager reserveManager;
	

	 public RecordReserveIntent(ReserveManager manager,String action) {
		 super(action);
		 this.reserveManager = manager;
	 }
}
