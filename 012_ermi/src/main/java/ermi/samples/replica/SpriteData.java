/*
 * Serializable snapshot of a replica's state, sent to a replica that is joining.
 */
package ermi.samples.replica;

import java.io.Serializable;

public interface SpriteData extends Serializable {

	public int getX();

}
