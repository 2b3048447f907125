/*
 * Combines the Simple operations and the EFilter contract into one remote filter type.
 */
package ermi.samples.filter;

import ermi.EFilter;
import ermi.samples.simple.Simple;

public interface LogFilter extends Simple, EFilter { }
