package unnamed;

import android.content.Context;

/**
 * Represents the view behavior which provides context
 * 
 */
public interface ContextProvider {

	/**
	 * May return null when no context is attached; callers here test for that.
	 */
	public Context getContext();

}
