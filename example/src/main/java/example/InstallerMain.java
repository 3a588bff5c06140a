/*
 * Builds one InstallerProxy holding USER_INSTALL_DIR and any NAME=VALUE arguments, then hands it
 * to each post-install action in turn. Before each action runs, its status message is printed if
 * it has one.
 */
package example;

import com.bc.ia.MacOsxPostInstAction;
import com.bc.ia.MatbxPostInstallAction;
import com.bc.ia.PostInstallActionExpandMemorySize;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;

/**
 * Plays the installer: runs the post-install actions on an install folder.
 * Usage: InstallerMain INSTALL_DIR [NAME=VALUE ...]
 */
public class InstallerMain {

    public static void main(String[] args) throws InstallException {
        final InstallerProxy installerProxy = new InstallerProxy();
        // An absolute path keeps the substituted install folder independent of the working
        // directory.
        installerProxy.setVariable("USER_INSTALL_DIR", new File(args[0]).getAbsolutePath());
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 lets a value contain '='. An argument without '=' ends the run with
            // ArrayIndexOutOfBoundsException.
            final String[] nameValue = args[i].split("=", 2);
            installerProxy.setVariable(nameValue[0], nameValue[1]);
        }
        final CustomCodeAction[] actions = {
                new MatbxPostInstallAction(), new PostInstallActionExpandMemorySize(), new MacOsxPostInstAction()
        };
        // The actions run one after another in array order, and an InstallException from one stops
        // the rest.
        for (CustomCodeAction action : actions) {
            final String statusMessage = action.getInstallStatusMessage();
            if (statusMessage != null) {
                System.out.println(statusMessage);
            }
            action.install(installerProxy);
        }
    }
}
