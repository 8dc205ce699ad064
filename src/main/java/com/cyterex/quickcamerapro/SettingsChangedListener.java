/*
 * Receives Settings notifications, reporting zoom changes apart from other changes.
 */
package com.cyterex.quickcamerapro;

public interface SettingsChangedListener 
{
	public void settingsChanged();
	public void zoomChanged();
}
