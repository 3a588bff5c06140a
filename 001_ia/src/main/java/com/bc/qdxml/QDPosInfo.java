package com.bc.qdxml;

/**
 * The position of the parser in the parsed text.
 */
public interface QDPosInfo {

    /**
     * @return the offset in characters just past the construct that was reported last
     */
    int getPos();
}
