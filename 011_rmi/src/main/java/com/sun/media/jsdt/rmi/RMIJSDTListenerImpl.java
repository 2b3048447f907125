/*
 * Serializable listener that only holds the client name passed at construction and returns it from
 * getName.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.RemoteException;

class RMIJSDTListenerImpl extends _RMIJSDTObjectImpl implements RMIJSDTListener, java.io.Serializable {

        public RMIJSDTListenerImpl(String clientName)
             throws RemoteException
        {
               name = clientName;
        }

            public String getName()
            throws RemoteException {
                   return name;
            }

            // data
            String name;
}
