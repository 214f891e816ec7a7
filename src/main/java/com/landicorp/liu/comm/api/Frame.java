/*
 * Holds the parts of one communication frame: start and end bytes, type, sequence number, declared
 * length, data list, check byte and preamble. Values are only stored; nothing here checks that the
 * length matches the data or computes the check byte.
 */
package com.landicorp.liu.comm.api;

import java.util.List;

public class Frame {

    private byte stx;
    private byte type;
    private int frameNumber;
    private short length;
    /**
     * Raw List with no element type, so callers cast the elements themselves.
     */
    private List data;
    private byte lrc;
    private byte etx;
    private List preamble;

    public void setStx(byte stx) {
        this.stx = stx;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public short getLength() {
        return length;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public byte getLrc() {
        return lrc;
    }

    public void setLrc(byte lrc) {
        this.lrc = lrc;
    }

    public void setEtx(byte etx) {
        this.etx = etx;
    }

    public void setPreamble(List preamble) {
        this.preamble = preamble;
    }
}
