/*
 * Stand-in for the desktop application's UI (no registry serves it): a component of a window that
 * the application opens, shows, hides and closes.
 */
package org.esa.beam.framework.ui.application;

import javax.swing.JComponent;

public interface PageComponent {

    String getId();

    PageComponentContext getContext();

    JComponent getControl();

    void componentOpened();

    void componentShown();

    void componentHidden();

    void componentClosed();
}
