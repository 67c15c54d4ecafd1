package com.android.masterwine.netapi.util;

/**
 * Told the index of the guide page that New_guide_ScrollLayout has settled on.
 */
public interface New_Guide_OnViewChangeListener {
	public void OnViewChange(int position);
}
