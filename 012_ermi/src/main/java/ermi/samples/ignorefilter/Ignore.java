/*
 * Joins Simple's remote methods with EFilter's filter methods in one type.
 */
package ermi.samples.ignorefilter;

import ermi.EFilter;
import ermi.samples.simple.Simple;

public interface Ignore extends Simple, EFilter{
}
