/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): how a
 * parameter is shown in its editor.
 */
package org.esa.beam.framework.param;

public class ParamProperties {

    private String label;
    private String description;
    private int numCols;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumCols() {
        return numCols;
    }

    public void setNumCols(int numCols) {
        this.numCols = numCols;
    }

    /**
     * The stand-in's {@link Parameter} parses text by the type of its value, which is the check that
     * a validator such as {@link org.esa.beam.framework.param.validators.NumberValidator} makes.
     */
    public void setValidatorClass(Class validatorClass) {
    }
}
