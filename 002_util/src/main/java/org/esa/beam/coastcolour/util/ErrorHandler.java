/*
 * Package-private callback contract: implementers receive a Throwable through either of two
 * separate methods.
 */
package org.esa.beam.coastcolour.util;

interface ErrorHandler {
    void warning(final Throwable throwable);

    void error(final Throwable throwable);
}
