/*
 * Local filter interface: the same add and remove by id, without remote exceptions.
 */
package ermi;

public interface IFilter  {
    public String addFilter(String uid);
    public void removeFilter(String uid);
}
