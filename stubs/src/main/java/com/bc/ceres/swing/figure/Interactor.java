/*
 * Stand-in for the figure library of the desktop application (no registry serves it): handles the
 * mouse on an image view. The host's tools are not rebuilt, so it has no members.
 */
package com.bc.ceres.swing.figure;

public interface Interactor {
}
