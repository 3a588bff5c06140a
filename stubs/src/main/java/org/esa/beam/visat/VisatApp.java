/*
 * Stand-in for the desktop application (no registry serves it, and it is not rebuilt): a main
 * window with a menu of tool views and actions and a tab for each image view, the selected tab
 * being the selected view. Tool views open in tool windows.
 */
package org.esa.beam.visat;

import com.bc.ceres.swing.figure.Interactor;
import org.esa.beam.framework.ui.AppContext;
import org.esa.beam.framework.ui.application.ToolView;
import org.esa.beam.framework.ui.command.CommandEvent;
import org.esa.beam.framework.ui.product.ProductSceneView;
import org.esa.beam.visat.actions.AbstractVisatAction;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class VisatApp implements AppContext {

    private static VisatApp app;

    private final JFrame mainFrame;
    private final JMenu toolsMenu = new JMenu("Tools");
    private final JTabbedPane viewPane = new JTabbedPane();
    private final Map<ToolView, JDialog> toolWindows = new HashMap<ToolView, JDialog>();

    public VisatApp(String title) {
        app = this;
        mainFrame = new JFrame(title);
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        final JMenuBar menuBar = new JMenuBar();
        menuBar.add(toolsMenu);
        mainFrame.setJMenuBar(menuBar);
        mainFrame.add(viewPane);
    }

    public static VisatApp getApp() {
        return app;
    }

    public Window getApplicationWindow() {
        return mainFrame;
    }

    public Logger getLogger() {
        return Logger.getLogger(VisatApp.class.getName());
    }

    public ProductSceneView getSelectedProductSceneView() {
        return (ProductSceneView) viewPane.getSelectedComponent();
    }

    public void openProductSceneView(ProductSceneView view) {
        viewPane.addTab(view.getName(), view);
        viewPane.setSelectedComponent(view);
    }

    /**
     * The listener is told each change of the selected view.
     */
    public void addViewSelectionListener(ChangeListener listener) {
        viewPane.addChangeListener(listener);
    }

    /**
     * The host's tools are not rebuilt, so the interactor changes nothing here.
     */
    public void setActiveInteractor(Interactor interactor) {
    }

    public void addToolView(final String title, final ToolView toolView) {
        toolsMenu.add(new JMenuItem(title)).addActionListener(e -> showToolView(title, toolView));
    }

    public void addAction(String title, final AbstractVisatAction action) {
        toolsMenu.add(new JMenuItem(title)).addActionListener(e -> action.actionPerformed(new CommandEvent(e.getSource())));
    }

    /**
     * Opens and shows the tool view in its tool window, unless the window is showing; closing the
     * window hides and closes the tool view.
     */
    public void showToolView(String title, final ToolView toolView) {
        JDialog window = toolWindows.get(toolView);
        if (window == null) {
            window = new JDialog(mainFrame, title);
            window.add(toolView.getControl());
            window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    toolView.componentHidden();
                    toolView.componentClosed();
                }
            });
            toolWindows.put(toolView, window);
        }
        if (!window.isVisible()) {
            toolView.componentOpened();
            window.pack();
            window.setVisible(true);
            toolView.componentShown();
        }
    }

    public void show() {
        mainFrame.pack();
        mainFrame.setVisible(true);
    }
}
