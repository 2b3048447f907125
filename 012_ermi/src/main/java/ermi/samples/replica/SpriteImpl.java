/*
 * Concrete replica holding x. Reads come straight from the field, while setX goes through the
 * stub's broadcast. update_setX, loadData and getData are the hooks that the skel and the join
 * step call.
 */
package ermi.samples.replica;

import ermi.RemoteException;

import java.util.Properties;

public class SpriteImpl extends SpriteStub {
  
  private volatile int x;

  public SpriteImpl(Properties o,int x) throws RemoteException {
    super(o);
    // This runs after super(o) has already joined and copied state, so the 3 passed by the first
    // client overrides any loaded value.
    this.x = x;
  }

  public SpriteImpl(Properties o) throws RemoteException {
    super(o);
  }

  public void setX(int x) throws RemoteException {
  	super.setX(x);
  }

  public int getX() {
    return x;
  }

  public void update_setX(int x) {
    this.x = x;
  }

  public void loadData(SpriteData values) {
  	this.x = values.getX();
  }

  public SpriteData getData() {
  	return new SpriteValues(x);
  }
  
}
