package com.bc.qdxml;

import java.util.Properties;

/**
 * Receives the parts of a document from {@link QDParser}, in document order.
 */
public interface QDDocHandler {

    void onStartDocument(QDPosInfo pos) throws QDException;

    void onEndDocument(QDPosInfo pos) throws QDException;

    /**
     * An empty element such as <a/> gives this call followed at once by onEndElement, with no
     * value in between.
     */
    void onStartElement(String name, Properties attrs, QDPosInfo pos) throws QDException;

    void onEndElement(String name, QDPosInfo pos) throws QDException;

    /**
     * @param value the text between two tags, as it stands
     */
    void onElementValue(String value, QDPosInfo pos) throws QDException;
}
