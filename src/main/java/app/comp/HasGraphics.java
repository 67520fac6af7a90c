/*
 * Exposes a MessageRouter; DrawableItem returns its graphics listener's state.
 */
package app.comp;

import app.sys.MessageRouter;

public interface HasGraphics {

	MessageRouter getGraphics();
	
	
}
