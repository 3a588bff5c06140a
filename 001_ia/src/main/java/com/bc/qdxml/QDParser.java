/*
 * Reads the whole input into memory and then walks it once with a single offset, handing each
 * piece to the handler as soon as it is found: runs of text, start tags and end tags, while
 * comments, processing instructions and other markup beginning with "<!" are skipped. A stack of
 * open element names checks that end tags nest correctly. The same mutable Position object is
 * passed to every callback, so the position a handler reads is only current during that call.
 */
package com.bc.qdxml;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A quick and dirty XML parser. It reports start and end tags (an empty element gives both), their
 * attributes and the text between tags, and passes over processing instructions, declarations
 * such as DOCTYPE, and comments. Entities are not resolved.
 */
public class QDParser {

    /**
     * Group 1 is the attribute name, and group 2 or group 3 holds the value from double or single
     * quotes. An unquoted value does not match, so that attribute is dropped.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    public static void parse(Reader reader, QDDocHandler docHandler) throws IOException, QDException {
        final StringBuilder buffer = new StringBuilder();
        final char[] chars = new char[4096];
        // Reads in chunks of up to 4096 characters until read returns -1, so parsing starts only
        // once the reader is exhausted.
        for (int n; (n = reader.read(chars)) != -1; ) {
            buffer.append(chars, 0, n);
        }
        final String text = buffer.toString();
        final Position pos = new Position();
        final LinkedList<String> openElements = new LinkedList<String>();

        docHandler.onStartDocument(pos);
        while (pos.pos < text.length()) {
            final int tagStart = text.indexOf('<', pos.pos);
            // The text up to the next '<', or up to the end when there is none, is reported as one
            // value with its whitespace kept. For example, "<a> x </a>" yields " x ".
            if (tagStart != pos.pos) {
                final int textEnd = tagStart == -1 ? text.length() : tagStart;
                final String value = text.substring(pos.pos, textEnd);
                pos.pos = textEnd;
                docHandler.onElementValue(value, pos);
                continue;
            }
            // A comment ends only at "-->" and a processing instruction only at "?>", so a '>'
            // inside either, as in "<!-- a>b -->", does not end it.
            final String terminator = text.startsWith("<!--", tagStart) ? "-->" : text.startsWith("<?", tagStart) ? "?>" : ">";
            final int tagEnd = text.indexOf(terminator, tagStart + 1);
            if (tagEnd == -1) {
                throw new QDException("Unterminated markup at " + tagStart);
            }
            pos.pos = tagEnd + terminator.length();
            final String tag = text.substring(tagStart + 1, tagEnd);
            if (tag.startsWith("!") || tag.startsWith("?")) {
                continue;
            }
            if (tag.startsWith("/")) {
                final String name = tag.substring(1).trim();
                // peek gives null on an empty stack, so a stray end tag such as the </b> in
                // "<a></a></b>" also fails here.
                if (!name.equals(openElements.peek())) {
                    throw new QDException("End tag </" + name + "> does not match at " + tagStart);
                }
                openElements.pop();
                docHandler.onEndElement(name, pos);
                continue;
            }
            // For <b x="1" y='2'/>, the slash is cut off and the name is "b". The matcher then
            // sees ` x="1" y='2'` and yields x=1 and y=2. A repeated attribute keeps its last
            // value, because setProperty overwrites.
            final boolean empty = tag.endsWith("/");
            final String content = (empty ? tag.substring(0, tag.length() - 1) : tag).trim();
            final String name = content.split("\\s", 2)[0];
            final Properties attrs = new Properties();
            final Matcher matcher = ATTRIBUTE.matcher(content.substring(name.length()));
            while (matcher.find()) {
                attrs.setProperty(matcher.group(1), matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
            }
            docHandler.onStartElement(name, attrs, pos);
            // An empty element is reported as a start directly followed by an end at the same
            // position, and it never enters the stack.
            if (empty) {
                docHandler.onEndElement(name, pos);
            } else {
                openElements.push(name);
            }
        }
        // Only the innermost unclosed element is named. onEndDocument is reached only when parsing
        // succeeds.
        if (!openElements.isEmpty()) {
            throw new QDException("Element <" + openElements.peek() + "> is not closed");
        }
        docHandler.onEndDocument(pos);
    }

    private static class Position implements QDPosInfo {

        private int pos;

        public int getPos() {
            return pos;
        }
    }
}
