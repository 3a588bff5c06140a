package com.bc.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Sets some options for the started program.
 *
 */
public class MatbxPostInstallAction extends CustomCodeAction {

    /**
     * A variable whose value is the target directory of the installation.
     */
    private static final String _USER_INSTALL_DIR_VAR = "$USER_INSTALL_DIR$";

    /**
     * The suffix for a template file meant to generate a Windows bat file.
     */
    private static final String _TEMPLATE_FILE_SUFFIX_BAT = ".bat";

    /**
     * The suffix for a template file meant to generate a Unix n.a script.
     */
    private static final String _TEMPLATE_FILE_SUFFIX_SH = ".sh";

    /**
     * Check and substitute all templates files installed with this package.
     *
     *
     * @param installerProxy the proxy of the installer
     */
    public void install(InstallerProxy installerProxy) {
        System.out.println("MatbxPostInstallAction: install begin");
        replaceTemplateFilesInInstallDir(installerProxy, "bin");
        System.out.println("MatbxPostInstallAction: install end");
    }

    /**
     * Logs the begin and end of the uninstallation.
     *
     *
     * @param uninstallerProxy the proxy of the uninstaller
     */
    public void uninstall(UninstallerProxy uninstallerProxy) {
        System.out.println("MatbxPostInstallAction: uninstall begin");
        System.out.println("MatbxPostInstallAction: uninstall end");
    }

    /**
     * @return a message describing the installation of the package that defines this action.
     */
    public String getInstallStatusMessage() {
        return "Writing batch and script files...";
    }

    /**
     * @return a message describing the uninstallation of the package that defines this action.
     */
    public String getUninstallStatusMessage() {
        return "Removing batch and script files...";
    }

    /**
     * Check and substitute all templates file whitin a special sub folder (relativ to the installation folder).
     *
     *
     * @param installerProxy the instller proxy
     * @param subFolderPath the path of the subfolder 
     */
    private static void replaceTemplateFilesInInstallDir(final InstallerProxy installerProxy, final String subFolderPath) {
        final File installDir = new File(installerProxy.substitute(_USER_INSTALL_DIR_VAR), subFolderPath);
        final String[] templateFileNames = installDir.list(new TemplateFilenameFilter());
        // list() returns null when the folder is missing or cannot be read, so nothing is
        // replaced.
        if (templateFileNames != null) {
            replaceTemplateFiles(installerProxy, installDir, templateFileNames);
        }
    }

    /**
     * Check whether a file name is a template file.
     *
     *
     * @param name the name of a file
     * @return a flag which is true if the file is a template file
     */
    private static boolean isTemplateFileName(String name) {
        name = name.toLowerCase();
        return name.endsWith(_TEMPLATE_FILE_SUFFIX_BAT) || name.endsWith(_TEMPLATE_FILE_SUFFIX_SH);
    }

    /**
     * Replace all template files.
     *
     *
     * @param installerProxy the proxy of the installer
     * @param installDir the installation folder
     * @param templateFileNames a list of file names
     */
    private static void replaceTemplateFiles(final InstallerProxy installerProxy, final File installDir, String[] templateFileNames) {
        for (int f = 0; f < templateFileNames.length; f++) {
            final String templateFileName = templateFileNames[f];
            final File templateFile = new File(installDir, templateFileName);

            // The file is read with a single read() call into a buffer sized from length().
            byte[] templateData = new byte[(int) templateFile.length()];
            try {
                final FileInputStream inS = new FileInputStream(templateFile);
                inS.read(templateData);
                inS.close();
            } catch (IOException e) {
                System.err.println("failed to read file: " + templateFile.getPath());
                continue;
            }
            // The installer substitutes its variables into the whole file text before the file is
            // rewritten.
            final String substitutedText = installerProxy.substitute(new String(templateData));
            try {
                final OutputStream outS = new FileOutputStream(templateFile);
                final PrintWriter prw = new PrintWriter(outS);
                // Shell scripts get CR removed before LF so that every line ends in a bare LF.
                if (templateFileName.toLowerCase().endsWith(_TEMPLATE_FILE_SUFFIX_SH)) {
                    remove0Dbefore0A(substitutedText.getBytes(), prw);
                } else {
                    prw.write(substitutedText);
                }
                prw.close();
                outS.close();
            } catch (IOException e) {
                System.err.println("failed to write file: " + templateFile.getPath());
            }
        }
    }

    /**
     * Remove the leading 0x0D and write the result to an untility PrintWriter.
     *
     *
     * @param ba the text to process
     * @param prw the writer
     * @throws IOException if any I/O error occurres
     */
    protected static void remove0Dbefore0A(final byte[] ba, final PrintWriter prw) throws IOException {
        final ByteArrayOutputStream kept = new ByteArrayOutputStream();
        for (int i = 0; i < ba.length; i++) {
            // A CR is dropped only when an LF directly follows it; a lone CR, including a final
            // one, is kept.
            if (((ba[i] == 0x0D) && (i < ba.length - 1) && (ba[i + 1] == 0x0A))) {
                // skipping
            } else {
                kept.write(ba[i]);
            }
        }
        // The kept bytes are decoded in the charset that encoded them, so the writer puts back
        // every character unchanged.
        prw.write(new String(kept.toByteArray()));
    }

    /**
     * A file name filter which only accepts template files
     * as specified by {@link MatbxPostInstallAction#isTemplateFileName(String) MatbxPostInstallAction.isTemplateFileName}.
     */
    private static class TemplateFilenameFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return isTemplateFileName(name);
        }
    }
}
