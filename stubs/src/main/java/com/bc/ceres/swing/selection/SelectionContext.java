/*
 * Stand-in for the selection library of the desktop application (no registry serves it): what is
 * selected in a component. Nothing here calls one, so it has no members.
 */
package com.bc.ceres.swing.selection;

public interface SelectionContext {
}
