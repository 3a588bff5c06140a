package com.bc.qdxml;

/**
 * Thrown by the quick and dirty parser on input that is not well formed.
 */
public class QDException extends Exception {

    /**
     * Only a message is carried; no cause is chained.
     */
    public QDException(String message) {
        super(message);
    }
}
