/*
 * Stand-in for the desktop application's UI (no registry serves it): how a page component is
 * declared. Nothing here calls one, so it has no members.
 */
package org.esa.beam.framework.ui.application;

public interface PageComponentDescriptor {
}
