/*
 * Stand-in for the desktop application's parameter framework (no registry serves it).
 */
package org.esa.beam.framework.param;

public interface ParamChangeListener {

    void parameterValueChanged(ParamChangeEvent event);
}
