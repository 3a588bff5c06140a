package com.bc.ia;

import com.bc.qdxml.QDDocHandler;
import com.bc.qdxml.QDException;
import com.bc.qdxml.QDParser;
import com.bc.qdxml.QDPosInfo;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.Vector;

/**
 * A custom action which corrects the installed application to run under OS X.
 *
 */
public class MacOsxPostInstAction extends CustomCodeAction {

    /**
     * A variable whose value is the target directory of the installation.
     */
    private static final String _USER_INSTALL_DIR_VAR = "$USER_INSTALL_DIR$";

    /**
     * Corrects some files after installation in order to run the application under OS X.
     *
     *
     * @param installerProxy the proxy of the installer
     * @throws InstallException if any error occures
     */
    public void install(InstallerProxy installerProxy) throws InstallException {
        System.out.println("MatbxPostInstallAction: install begin");
        // Info.plist files are corrected before the lax files; the two steps touch different files
        // under "bin", so neither depends on the other's result.
        correctAppFiles(installerProxy);
        correctLaxFiles(installerProxy);
        System.out.println("MatbxPostInstallAction: install end");
    }

    /**
     * Does nothing.
     *
     *
     * @param uninstallerProxy the proxy of the uninstaller
     * @throws InstallException if any error occures
     */
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
    }

    /**
     * @return a message describing the installation of the package that defines this action or <code>null</code>
     *         to suppress the display of an informative message. 
     */
    public String getInstallStatusMessage() {
        return null;
    }

    /**
     * @return a message describing the uninstallation of the package that defines this action or <code>null</code>
     *         to suppress the display of an informative message.
     */
    public String getUninstallStatusMessage() {
        return null;
    }

    /**
     * Corrects "Info.plist" in the app bundles directory.
     *
     *
     * @param installerProxy the proxy of the installer
     */
    private void correctAppFiles(final InstallerProxy installerProxy) {
        // Only the "bin" subfolder is searched; app bundles placed elsewhere are left untouched.
        final File installDir = new File(installerProxy.substitute(_USER_INSTALL_DIR_VAR), "bin");
        final String[] appDirNames = installDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".app");
            }
        });
        // list() returns null when "bin" is missing or cannot be read, so nothing is corrected in
        // that case.
        if (appDirNames == null) {
            return;
        }
        final String contentsDirName = "Contents";
        final String infoPlistFileName = "Info.plist";

        for (int i = 0; i < appDirNames.length; i++) {
            final String appDirName = appDirNames[i];
            final File appDir = new File(installDir, appDirName);
            final File contentsDir = new File(appDir, contentsDirName);
            final File infoPlistFile = new File(contentsDir, infoPlistFileName);

            // Bundles without a readable and writable Info.plist are skipped silently instead of
            // failing the install.
            if (!infoPlistFile.canRead() || !infoPlistFile.canWrite()) {
                continue;
            }

            try {
                // The whole file is read into one buffer sized from length(); a single read() call
                // is assumed to fill it.
                final byte[] fileData = new byte[(int) infoPlistFile.length()];
                final FileInputStream inS = new FileInputStream(infoPlistFile);
                inS.read(fileData);
                inS.close();

                // Bytes are decoded and later re-encoded with the platform default charset, so
                // non-ASCII content depends on that charset.
                final String correctedFileData = correctAppFileContent(new String(fileData));
                // A null result means no insertion point was found, and the file is then left
                // exactly as it was.
                if (correctedFileData != null) {
                    final FileOutputStream outS = new FileOutputStream(infoPlistFile);
                    outS.write(correctedFileData.getBytes());
                    outS.close();
                }
            } catch (IOException exception) {
                System.out.println(exception.getMessage());
            } catch (QDException exception) {
                System.out.println(exception.getMessage());
            }
        }
    }

    /**
     * Corrects the content of the <em>Info.plist</em> file by integrating a minimum Java version
     * and a correct maximum heap size for the Java runtime environment.
     *
     *
     * @param fileContent the content of the <em>Info.plist</em> file 
     * @return the corrected file content, or <code>null</code> if no insertion position was found
     * @throws IOException if any I/O error occurres
     * @throws QDException if any quick and dirty parsing error occures 
     */
    protected static String correctAppFileContent(final String fileContent) throws IOException, QDException {
        String correctedFileContent = null;
        final InsertPosFinder insertPosFinder = new InsertPosFinder();
        final StringReader stringReader = new StringReader(fileContent);
        QDParser.parse(stringReader, insertPosFinder);
        stringReader.close();
        final int insertPos = insertPosFinder.getPos();
        // A position of 0 means no dict following a Java key was seen, so no JVMVersion entry is
        // added.
        if (insertPos > 0) {
            final StringWriter correctedFileWriter = new StringWriter();
            final PrintWriter correctedFilePrinter = new PrintWriter(correctedFileWriter);
            // println adds a line break after the prefix, so the new key starts on its own line
            // right after the dict's start position.
            correctedFilePrinter.println(fileContent.substring(0, insertPos));
            correctedFilePrinter.println("\t\t\t<key>JVMVersion</key>");
            // print without a line break here keeps the original text that follows directly after
            // the new string element.
            correctedFilePrinter.print("\t\t\t<string>1.4+</string>");
            correctedFilePrinter.print(fileContent.substring(insertPos));
            correctedFilePrinter.close();

            correctedFileContent = correctedFileWriter.toString();
        }

        final String javaHeap256MByteOption = "-Xmx256M";
        final String javaHeap512MByteOption = "-Xmx512M";
        // The heap replacement runs only on content that already got the JVMVersion entry;
        // otherwise the result stays null.
        final int pos256MByte = correctedFileContent != null
                ? correctedFileContent.indexOf(javaHeap256MByteOption) : -1;
        // Only the first occurrence is replaced, for example "-Xmx256M" becomes "-Xmx512M" once.
        if (pos256MByte != -1) {
            correctedFileContent = correctedFileContent.substring(0, pos256MByte)
                    + javaHeap512MByteOption
                    + correctedFileContent.substring(pos256MByte + javaHeap256MByteOption.length());
        }

        return correctedFileContent;
    }


    /**
     * Updates the lax properties to jave 1.4.0 and sets JVM max heap to 512 MByte.
     *
     *
     * @param installerProxy the proxy of the installer
     */
    private void correctLaxFiles(final InstallerProxy installerProxy) {

        final File installDir = new File(installerProxy.substitute(_USER_INSTALL_DIR_VAR), "bin");
        final String[] laxFileNames = installDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Only files ending in ".command.lax" are matched, case-insensitively.
                return name.toLowerCase().endsWith(".command.lax");
            }
        });
        if (laxFileNames == null) {
            return;
        }

        for (int i = 0; i < laxFileNames.length; i++) {
            final File laxFile = new File(installDir, laxFileNames[i]);

            if (!laxFile.canRead() || !laxFile.canWrite()) {
                continue;
            }

            try {
                final FileReader freader = new FileReader(laxFile);
                LineNumberReader lineReader = new LineNumberReader(freader);

                // Line separators are dropped here and rewritten by println, so the file ends up
                // with platform line endings.
                Vector lineList = new Vector();
                String line = null;
                while ((line = lineReader.readLine()) != null) {
                    lineList.add(line);
                }
                lineReader.close();
                freader.close();
                final String[] lines = (String[]) lineList.toArray(new String[lineList.size()]);

                // The array is edited in place; lines are written back even if nothing changed.
                correctLaxLines(lines);
                if (lines != null) {
                    final FileWriter writer = new FileWriter(laxFile);
                    PrintWriter lineWriter = new PrintWriter(writer);

                    for (int l = 0; l < lines.length; l++) {
                        lineWriter.println(lines[l]);
                    }
                    lineWriter.close();
                    writer.close();
                }

            } catch (IOException exception) {
                System.out.println(exception.getMessage());
            }
        }
    }

    /**
     * Corrects the lines of a lax file by replacing the JVM version with 1.4.0
     * and setting the maximum heap size for the JVM up to 512 MByte.
     *
     *
     * @param lines the line which has to be corrected
     */
    static protected void correctLaxLines(final String[] lines) {
        final String prop_PathToJava = "lax.nl.current.vm";

        final String old_Java13VersionString = "/1.3.";
        final String new_Java14VersionString = "/1.4.";

        final String prop_Heapsize = "lax.nl.java.option.java.heap.size.max";
        final int heapSizeMax = 512 * 1024 * 1024;

        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];

                // Matching on "key=" avoids hitting properties whose names only start with the
                // same text.
                if (line.startsWith(prop_PathToJava + "=")) {
                    int javaVersionStringPos = line.indexOf(old_Java13VersionString);
                    if (javaVersionStringPos != -1) {
                        int javaVersionStringPosAfter = javaVersionStringPos + old_Java13VersionString.length();
                        // Only the first "/1.3." in the path is replaced, for example
                        // ".../1.3.1/..." becomes ".../1.4.1/...".
                        lines[i] = line.substring(0, javaVersionStringPos)
                                   + new_Java14VersionString
                                   + line.substring(javaVersionStringPosAfter, line.length());
                    }
                }

                if (line.startsWith(prop_Heapsize + "=")) {
                    // A non-numeric heap value throws NumberFormatException, which the caller does
                    // not catch.
                    int heapMaxSize = Integer.parseInt(line.substring((prop_Heapsize + "=").length()));
                    // The heap value is only ever raised, never lowered; 512 * 1024 * 1024 is
                    // 536870912 bytes.
                    if (heapMaxSize < heapSizeMax) {
                        lines[i] = (prop_Heapsize + "=" + heapSizeMax);
                    }
                }
            }
        }
    }

    /**
     * A handler for quick and dirty parsing which returns the the correct insertion position
     * of the '&lt;key&gt;JVMVersion&lt;/key&gt;' tag.
     *
     *
     * @see QDDocHandler
     */
    private static class InsertPosFinder implements QDDocHandler {

        /**
         * The insertion position of '&lt;key&gt;JVMVersion&lt;/key&gt;' tag.
         */
        private int _pos = 0;

        /**
         * A flag which is true if between &lt;key&gt; and &lt;/key&gt;.
         */
        private boolean _keyStarted;

        /**
         * A flag which is true if a Java tag was found
         */
        private boolean _javaTag;

        /**
         * Does nothing when the start of the document is reached.
         *
         *
         * @param pos the position of the parser when the method was called
         */
        public void onStartDocument(QDPosInfo pos) throws QDException {
        }

        /**
         * Does nothing when the end of the document is reached.
         *
         * @param pos the position of the parser when the method was called
         */
        public void onEndDocument(QDPosInfo pos) throws QDException {
        }

        /**
         * Finds the position of the first start element '&lt;dict&gt;' following the '&lt;key&gt;Java&lt;/key&gt;' element.
         *
         *
         * @param name the name of the start element
         * @param attrs the attributes of the start element
         * @param pos the position of the parser when the method was called
         */
        public void onStartElement(String name, Properties attrs, QDPosInfo pos) throws QDException {
            // Any start element resets the key flag, so only text directly inside a key element
            // counts.
            _keyStarted = "key".equals(name);
            // Only the first dict after a Java key is recorded, and later ones are ignored.
            if (_javaTag && _pos == 0 && "dict".equals(name)) {
                // The stored value is the parser position at this start element, which becomes the
                // split point for the insertion.
                _pos = pos.getPos();
                _javaTag = false;
            }
        }

        /**
         * Resets the key flag when the end of an element is reached.
         *
         *
         * @param name the name of the start element
         * @param pos the position of the parser when the method was called
         */
        public void onEndElement(String name, QDPosInfo pos) throws QDException {
            _keyStarted = false;
        }

        /**
         * Marks that a 'Java' key was found when the value of a key element is 'Java'.
         *
         *
         * @param value the value of the start element
         * @param pos the position of the parser when the method was called
         */
        public void onElementValue(String value, QDPosInfo pos) throws QDException {
            if (!_javaTag) {
                // Once set, the flag stays true until a dict is found.
                _javaTag = _keyStarted && "Java".equals(value);
            }
        }

        /**
         * @return the position of the first start tag '&lt;dict&gt;' following a 'Java' key, or 0 if none was found
         */
        public int getPos() {
            return _pos;
        }
    }
}
