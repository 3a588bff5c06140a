/*
 * Stand-in for the desktop application's data model (no registry serves it): maps pixels to
 * geographic locations. Nothing here calls one, so it has no members.
 */
package org.esa.beam.framework.datamodel;

public interface GeoCoding {
}
