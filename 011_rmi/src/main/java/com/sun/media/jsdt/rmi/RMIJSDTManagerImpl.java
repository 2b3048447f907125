package com.sun.media.jsdt.rmi;

import java.rmi.RemoteException;

/**
 * Base of the manager wrappers. A new manager is asked about every action.
 */
class RMIJSDTManagerImpl extends _RMIJSDTObjectImpl implements RMIJSDTManager {

    private String name;
    private int mask = ~0;

    public RMIJSDTManagerImpl(String name) throws RemoteException {
        this.name = name;
    }

    public synchronized int getMask() {
        return mask;
    }

    public String getName() {
        return name;
    }

    public synchronized void setMask(int mask, boolean disable) {
        if (disable)
            this.mask &= ~mask;
        else
            this.mask |= mask;
    }
}
