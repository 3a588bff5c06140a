/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): tells its
 * listeners of each change of its parameters' values.
 */
package org.esa.beam.framework.param;

import java.util.ArrayList;
import java.util.List;

public class ParamGroup {

    private final List<ParamChangeListener> listeners = new ArrayList<ParamChangeListener>();

    public void addParameter(Parameter parameter) {
        parameter.group = this;
    }

    public void addParamChangeListener(ParamChangeListener listener) {
        listeners.add(listener);
    }

    void fireParameterValueChanged(Parameter parameter) {
        final ParamChangeEvent event = new ParamChangeEvent(parameter);
        for (ParamChangeListener listener : listeners) {
            listener.parameterValueChanged(event);
        }
    }
}
