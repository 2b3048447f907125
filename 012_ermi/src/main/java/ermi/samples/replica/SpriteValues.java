/*
 * Holds one x value, captured by getData and carried to a joining replica.
 */
package ermi.samples.replica;

public class SpriteValues implements SpriteData {

	private int x;

	public SpriteValues(int x){
		this.x = x;
	}


	public int getX() {
		return x;
	}


}
