package com.zaldelix.zframework;

/**
 * Lifecycle hooks of the Java services that ZView holds.
 */
public interface ZLifecycle {

	/**
	 * No return values, so a service cannot stop a lifecycle step.
	 */
	public void zOnResume();

	public void zOnPause();

	public void zOnDestroy();
}
