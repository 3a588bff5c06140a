/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): would receive
 * a parameter's invalid values; every caller here passes null, and the stand-in's Parameter throws
 * them instead.
 */
package org.esa.beam.framework.param;

public interface ParamExceptionHandler {
}
