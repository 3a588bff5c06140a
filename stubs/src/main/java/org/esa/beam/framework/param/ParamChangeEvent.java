/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): a parameter's
 * value has changed.
 */
package org.esa.beam.framework.param;

import java.util.EventObject;

public class ParamChangeEvent extends EventObject {

    ParamChangeEvent(Parameter parameter) {
        super(parameter);
    }

    public Parameter getParameter() {
        return (Parameter) getSource();
    }
}
