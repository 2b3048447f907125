/*
 * A sample object with one int, x, read by getX and replaced by setX; the Properties go to
 * SpriteSkel's constructor.
 */
package ermi.samples.basictypes;

import ermi.RemoteException;

import java.util.Properties;

public class SpriteImpl extends SpriteSkel {

    private int x;

    public SpriteImpl(int x, Properties p) throws RemoteException {
        super(p);
        this.x = x;
    }

    public int getX() {
        return x;
    }

    public void setX(int i) {
        x = i;
    }
}
