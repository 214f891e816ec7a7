/*
 * Pairs a type byte with a raw data list; the frame number and the last-frame flag are set
 * afterwards.
 */
package com.landicorp.liu.comm.api;

import java.util.List;

public class Packet {

    private byte type;
    private List data;
    private int frameNumber;
    /**
     * frameNumber starts at 0 and lastFrame at false until their setters run, because the
     * constructor does not touch them.
     */
    private boolean lastFrame;

    public Packet(byte type, List data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }

    public void setFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }

    public void setLastFrame(boolean lastFrame) {
        this.lastFrame = lastFrame;
    }
}
