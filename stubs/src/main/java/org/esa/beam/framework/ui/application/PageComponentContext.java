/*
 * Stand-in for the desktop application's UI (no registry serves it): where a page component lives.
 * Nothing here calls one, so it has no members.
 */
package org.esa.beam.framework.ui.application;

public interface PageComponentContext {
}
