/*
 * Appends a maximum heap size property to every lax file found in the bin folder under the
 * installation target. The install entry point resolves the target folder through the installer
 * proxy, lists the matching files and passes them to a loop that reads each file whole, appends
 * the property and rewrites the file in place. A file that fails to read or write is logged to
 * standard error and skipped, so the remaining files are still processed. Uninstall only logs.
 */
package com.bc.ia;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Appends a maximum heap size setting to the installed lax files.
 *
 */
public class PostInstallActionExpandMemorySize extends CustomCodeAction
{

    /**
     * The string which represents the target directory of the installation
     */
    private static final String _USER_INSTALL_DIR_VAR = "$USER_INSTALL_DIR$";

    /**
     * The file suffix of a lax file.
     */
    private static final String _LAX_FILE_SUFFIX = ".lax";

    /**
     *
     * @param installerProxy A Zero G installer proxy
     */
    public void install(InstallerProxy installerProxy)
    {
        System.out.println("MatbxPostInstallAction: expandLaxMemorySize begin");
        expandLaxMemorySize(installerProxy, "bin");
        System.out.println("MatbxPostInstallAction: expandLaxMemorySize end");
    }

    public void uninstall(UninstallerProxy uninstallerProxy)
    {
        System.out.println("MatbxPostInstallAction: uninstall begin");
        System.out.println("MatbxPostInstallAction: uninstall end");
    }

    public String getInstallStatusMessage()
    {
        return "extend lax files...";
    }

    public String getUninstallStatusMessage()
    {
        return "removing lax files...";
    }

    /**
     * Returns without doing anything when listFiles gives null, for example when the folder does
     * not exist.
     */
    private static void expandLaxMemorySize(InstallerProxy installerProxy, String relativInstallSubPath)
    {
        final File installDir = new File(installerProxy.substitute(_USER_INSTALL_DIR_VAR), relativInstallSubPath);
        final File[] laxFiles = installDir.listFiles(new LaxFilenameFilter());
        if (laxFiles != null)
        {
            expandLaxMemorySize(installerProxy,
                    installDir,
                    laxFiles);
        }
    }

    private static boolean isLaxFileName(String name)
    {
        // Matches case-insensitively and requires at least one character before the suffix, so
        // "app.LAX" is accepted but a file named just ".lax" is not.
        return (name.length() > _LAX_FILE_SUFFIX.length()) && (name.toLowerCase().endsWith(_LAX_FILE_SUFFIX));
    }

    private static void expandLaxMemorySize(InstallerProxy installerProxy, File installDir, final File[] laxFiles)
    {
        for (int f = 0; f < laxFiles.length; f++)
        {
            final File laxFile = laxFiles[f];
            System.out.println("expanding lax memory size");

            // The whole file is read into one buffer sized from the file length.
            byte[] fileBuffer = new byte[(int) laxFile.length()];
            try
            {
                final FileInputStream inputStream = new FileInputStream(laxFile);
                inputStream.read(fileBuffer);
                inputStream.close();
            }
            catch (IOException e)
            {
                System.err.println("failed to read file: " + laxFile.getPath());
                continue;
            }
            // Decodes with the platform default charset, the same charset getBytes uses when the
            // file is written back.
            String fileContent = new String(fileBuffer);
            String defaultLineSeparator = System.getProperty("line.separator");
            // The leading separator makes the property start on its own line even when the file
            // lacks a trailing newline.
            fileContent += defaultLineSeparator;
            // 268435456 equals 256 * 1024 * 1024.
            fileContent += "lax.nl.java.option.java.heap.size.max=268435456";
            fileContent += defaultLineSeparator;
            fileContent += defaultLineSeparator;
            try
            {
                final FileOutputStream outputStream = new FileOutputStream(laxFile);
                outputStream.write(fileContent.getBytes());
                outputStream.close();
            }
            catch (IOException e)
            {
                System.err.println("failed to write file: " + laxFile.getPath());
            }
        }
    }

    /**
     * Filter for lax files
     */
    private static class LaxFilenameFilter implements FilenameFilter
    {
        public boolean accept(File dir, String name)
        {
            return isLaxFileName(name);
        }
    }
}
