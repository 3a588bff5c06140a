/*
 * Stand-in for the desktop application's UI (no registry serves it): a page component that the
 * application shows in a tool window.
 */
package org.esa.beam.framework.ui.application;

public interface ToolView extends PageComponent {
}
