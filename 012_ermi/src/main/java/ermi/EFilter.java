/*
 * Remote interface for adding and removing filters by id on top of the ERemote lifecycle.
 */
package ermi;

public interface EFilter extends ERemote {
    public String addFilter(String uid) throws RemoteException;
    public void removeFilter(String uid) throws RemoteException;
    public void removeFilter() throws RemoteException;
}
