/*
 * Remote marker type for client events; it declares no methods of its own.
 */
package com.sun.media.jsdt.rmi;

import java.rmi.Remote;

interface RMIClientEvent extends Remote {
}
