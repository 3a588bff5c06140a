/*
 * Tests the post-install actions on files written below the bin folder of a fresh temporary
 * install folder. Each test runs an action through an InstallerProxy whose USER_INSTALL_DIR is
 * that folder's root, then compares the files with exact expected text. The plist tests also show
 * that the action reports malformed XML through the quick and dirty parser's QDException.
 */
package com.bc.ia;

import com.bc.qdxml.QDException;
import com.zerog.ia.api.pub.InstallerProxy;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class PostInstallActionsTest {

    /**
     * Lines the actions write themselves end with the platform separator, while lines copied from
     * the input keep their "\n". The expected strings therefore mix both and differ per operating
     * system.
     */
    private static final String NL = System.getProperty("line.separator");

    @Rule
    public TemporaryFolder installDir = new TemporaryFolder();
    private File binDir;
    private InstallerProxy installerProxy;

    /**
     * TemporaryFolder gives each test a new empty folder, so files from one test never reach
     * another.
     */
    @Before
    public void setUp() throws IOException {
        binDir = installDir.newFolder("bin");
        installerProxy = new InstallerProxy();
        installerProxy.setVariable("USER_INSTALL_DIR", installDir.getRoot().getPath());
    }

    /**
     * The commented-out <key>Java</key> must not count as the Java key. A JVMVersion entry goes
     * right after the opening tag of the Java dict, one tab deeper, and -Xmx256M becomes -Xmx512M.
     * The result is then parsed with the JDK's DOM parser to show it is still well formed. In the
     * lax file the VM path moves from 1.3.1 to 1.4.1, and the heap maximum rises from 67108864 (64
     * MiB) to 536870912 (512 MiB).
     */
    @Test
    public void macOsxActionAddsJvmVersionToJavaDictAndRaisesHeaps() throws Exception {
        final File plist = write("X.app/Contents/Info.plist",
                                 "<?xml version=\"1.0\"?>\n<plist version=\"1.0\">\n<dict>\n\t<key>CFBundleName</key>\n" +
                                 "\t<string>X</string>\n\t<!-- <key>Java</key> -->\n\t<key>Java</key>\n\t<dict>\n" +
                                 "\t\t<key>VMOptions</key>\n\t\t<string>-Xmx256M</string>\n\t</dict>\n</dict>\n</plist>\n");
        final File lax = write("x.command.lax", "lax.nl.current.vm=/JavaVM/Versions/1.3.1/bin/java\n" +
                                                "lax.nl.java.option.java.heap.size.max=67108864\n");

        new MacOsxPostInstAction().install(installerProxy);

        final String corrected = read(plist);
        assertEquals("<?xml version=\"1.0\"?>\n<plist version=\"1.0\">\n<dict>\n\t<key>CFBundleName</key>\n" +
                     "\t<string>X</string>\n\t<!-- <key>Java</key> -->\n\t<key>Java</key>\n\t<dict>" + NL +
                     "\t\t\t<key>JVMVersion</key>" + NL + "\t\t\t<string>1.4+</string>\n" +
                     "\t\t<key>VMOptions</key>\n\t\t<string>-Xmx512M</string>\n\t</dict>\n</dict>\n</plist>\n", corrected);
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(corrected.getBytes()));
        assertEquals("lax.nl.current.vm=/JavaVM/Versions/1.4.1/bin/java" + NL +
                     "lax.nl.java.option.java.heap.size.max=536870912" + NL, read(lax));
    }

    /**
     * Here the Java key is followed by a string, not a dict. The file must stay byte for byte as
     * it was, and correctAppFileContent gives null when it finds no Java dict.
     */
    @Test
    public void plistWithoutJavaDictIsLeftAsItWas() throws Exception {
        final String content = "<plist><dict><key>Java</key><string>-Xmx256M</string></dict></plist>";
        final File plist = write("X.app/Contents/Info.plist", content);

        new MacOsxPostInstAction().install(installerProxy);

        assertEquals(content, read(plist));
        assertNull(MacOsxPostInstAction.correctAppFileContent("<dict><key>Other</key><dict/></dict>"));
    }

    /**
     * The lines are changed in place. 1073741824 (1 GiB) is already above 512 MiB and stays, while
     * 1024 is raised to 536870912. The key with the ".other" suffix is left alone, so only the
     * exact key counts.
     */
    @Test
    public void laxHeapOnlyRises() {
        final String[] lines = {
                "lax.nl.java.option.java.heap.size.max=1073741824",
                "lax.nl.java.option.java.heap.size.max=1024",
                "lax.nl.java.option.java.heap.size.max.other=1024"
        };
        MacOsxPostInstAction.correctLaxLines(lines);
        assertArrayEquals(new String[]{
                "lax.nl.java.option.java.heap.size.max=1073741824",
                "lax.nl.java.option.java.heap.size.max=536870912",
                "lax.nl.java.option.java.heap.size.max.other=1024"
        }, lines);
    }

    /**
     * The three inputs cover a mismatched end tag, an element never closed, and an end tag with no
     * open element. Each must come out of correctAppFileContent as QDException.
     */
    @Test
    public void parserRejectsMismatchedAndUnclosedElements() throws IOException {
        for (String xml : new String[]{"<a><b></a>", "<a><b/>", "<a></a></b>"}) {
            try {
                MacOsxPostInstAction.correctAppFileContent(xml);
                fail(xml);
            } catch (QDException expected) {
            }
        }
    }

    /**
     * In the .bat file CRLF is kept and known variables are replaced, while the unknown $OTHER$
     * stays as written. In the .sh file CR is also removed before LF, and the non-ASCII é and ü
     * survive. The .txt file is not touched.
     */
    @Test
    public void matbxActionSubstitutesVariablesAndStripsCrFromShellScripts() throws IOException {
        installerProxy.setVariable("NAME", "x\u00e9");
        final File bat = write("run.bat", "cd $USER_INSTALL_DIR$\r\nrun $NAME$ $OTHER$\r\n");
        final File sh = write("run.sh", "cd $USER_INSTALL_DIR$\r\nrun $NAME$ \u00fc\r\n");
        final File txt = write("run.txt", "cd $USER_INSTALL_DIR$\r\n");

        new MatbxPostInstallAction().install(installerProxy);

        final String dir = installDir.getRoot().getPath();
        assertEquals("cd " + dir + "\r\nrun x\u00e9 $OTHER$\r\n", read(bat));
        assertEquals("cd " + dir + "\nrun x\u00e9 \u00fc\n", read(sh));
        assertEquals("cd $USER_INSTALL_DIR$\r\n", read(txt));
    }

    /**
     * In "a\r\nb\rc\n\r" only the CR directly before an LF goes. The lone CR between b and c and
     * the trailing CR after the last LF remain.
     */
    @Test
    public void crIsRemovedOnlyBeforeLf() throws IOException {
        final StringWriter text = new StringWriter();
        final PrintWriter writer = new PrintWriter(text);
        MatbxPostInstallAction.remove0Dbefore0A("a\r\nb\rc\n\r".getBytes(), writer);
        writer.flush();
        assertEquals("a\nb\rc\n\r", text.toString());
    }

    /**
     * 268435456 is 256 MiB. The input has no final newline, so the expected text adds NL, then the
     * heap line with NL, then one more NL. The .txt file is not touched.
     */
    @Test
    public void expandMemorySizeAppendsHeapLineToLaxFiles() throws IOException {
        final File lax = write("x.lax", "lax.main.class=x.Main");
        final File other = write("x.txt", "lax.main.class=x.Main");

        new PostInstallActionExpandMemorySize().install(installerProxy);

        assertEquals("lax.main.class=x.Main" + NL + "lax.nl.java.option.java.heap.size.max=268435456" + NL + NL, read(lax));
        assertEquals("lax.main.class=x.Main", read(other));
    }

    /**
     * Creates missing parent folders, for example X.app/Contents, and encodes with the platform
     * default charset.
     */
    private File write(String path, String content) throws IOException {
        final File file = new File(binDir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /**
     * Decodes with the same platform default charset that write uses, so the non-ASCII test text
     * compares equal.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
