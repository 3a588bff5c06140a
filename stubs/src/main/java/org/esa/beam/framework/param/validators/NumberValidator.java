/*
 * Stand-in for the desktop application's parameter framework (no registry serves it): marks a
 * parameter whose text must be a number.
 */
package org.esa.beam.framework.param.validators;

public class NumberValidator {
}
