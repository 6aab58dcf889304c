/*
 * Relays a tap on a view to the MmsStatsFragment it was built with, whose openReport decides what
 * follows.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

// Opens the report of the given fragment
class MmsReportClickListener implements View.OnClickListener {

	/**
	 * Holds the fragment so a click can call its openReport.
	 */
	final MmsStatsFragment f;
	MmsReportClickListener(MmsStatsFragment fragment) {  
		f = fragment;  
	}

	@Override
	public void onClick(View view) {	
		f.openReport();
	}
}
