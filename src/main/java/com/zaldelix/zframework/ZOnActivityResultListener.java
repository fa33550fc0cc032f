package com.zaldelix.zframework;

import android.content.Intent;

/**
 * Return false for request codes you did not start, so that later listeners still see them.
 */
public interface ZOnActivityResultListener {

	/**
	 * @return true when the result was handled, which stops the chain
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
