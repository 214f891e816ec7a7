/*
 * Checks the static FrameUtil framing code: packing a Packet into Frames, serialising them with
 * the wire helper and unpacking them again, reading one whole frame from an InputStream, and
 * converting bytes to and from an 11-bits-per-byte serial form. Protocol settings, the receive
 * reassembly state and the send frame number are all static and shared by every test, so setUp
 * puts them back before each one.
 */
package com.landicorp.liu.comm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameUtilTest {

    private static final List<Byte> DATA = Arrays.asList((byte) 0x31, (byte) 0x32);
    // STX, 'D', frame number 0x0010, length 2, "12", LRC, ETX
    private static final byte[] WIRE = {0x02, 0x44, 0x00, 0x10, 0x00, 0x02, 0x31, 0x32, 0x55, 0x03};

    @Before
    public void setUp() {
        // The last argument 0 gives the single-frame behaviour the first test checks.
        // resetFirstData then drops reassembly state left by earlier unpackFrame calls, so results
        // don't depend on the order tests run in.
        FrameUtil.configure(3, (short) 0, (short) 0, (byte) 0);
        FrameUtil.resetFirstData();
    }

    @Test
    public void oldProtocolRoundTripAndErrors() {
        Packet out = new Packet((byte) 0, null);
        List<Byte> data = wire((Frame) FrameUtil.packFrame(new Packet((byte) 0x44, DATA)).get(0), 0x03);
        assertEquals(FrameUtil.RESULT_OK, FrameUtil.unpackFrame(data, out));
        assertEquals(0x44, out.getType());
        assertEquals(DATA, out.getData());

        List<Byte> ack = wire((Frame) FrameUtil.packFrame(new Packet((byte) 0x41, null)).get(0), 0x03);
        assertEquals(FrameUtil.RESULT_OK, FrameUtil.unpackFrame(ack, out));
        assertEquals(0x41, out.getType());
        assertNull(out.getData());

        // Pairs of byte offset and expected error. Offset 5 is the low length byte, so raising it
        // claims three data bytes where only two follow.
        int[][] wrong = {{0, FrameUtil.ERR_STX}, {1, FrameUtil.ERR_TYPE}, {5, FrameUtil.ERR_LENGTH},
                {8, FrameUtil.ERR_LRC}, {9, FrameUtil.ERR_ETX}};
        for (int[] w : wrong) {
            // A fresh copy for each case keeps exactly one byte wrong at a time.
            List<Byte> bad = new ArrayList<>(data);
            bad.set(w[0], (byte) (bad.get(w[0]) + 1));
            assertEquals(w[1], FrameUtil.unpackFrame(bad, out));
        }
    }

    @Test
    public void newProtocolSplitsAndJoinsPackets() {
        // With 1 as the last argument and 3 as the first, ten data bytes split into frames of 3,
        // 3, 3 and 1 bytes, numbered 8 to 11. Every frame but the last ends in 0x17 instead of
        // 0x03.
        FrameUtil.configure(3, (short) 0, (short) 0, (byte) 1);
        List<Byte> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add((byte) (0x40 + i));
        }
        List frames = FrameUtil.packFrame(new Packet((byte) 0x44, data));
        assertEquals(4, frames.size());
        List<List<Byte>> wires = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Frame f = (Frame) frames.get(i);
            assertEquals(8 + i, f.getFrameNumber());
            assertEquals(i < 3 ? 3 : 1, f.getLength());
            wires.add(wire(f, i < 3 ? 0x17 : 0x03));
        }
        Packet out = new Packet((byte) 0, null);
        // Reassembly state persists between calls. A repeated frame gives RESULT_PARTIAL and a
        // skipped one gives ERR_FRAME_NUMBER, yet neither discards the held data, since frames two
        // to four then complete the packet.
        assertEquals(FrameUtil.RESULT_PENDING, FrameUtil.unpackFrame(wires.get(0), out));
        assertEquals(FrameUtil.RESULT_PARTIAL, FrameUtil.unpackFrame(wires.get(0), out));
        assertEquals(FrameUtil.ERR_FRAME_NUMBER, FrameUtil.unpackFrame(wires.get(2), out));
        assertEquals(FrameUtil.RESULT_PENDING, FrameUtil.unpackFrame(wires.get(1), out));
        assertEquals(FrameUtil.RESULT_PENDING, FrameUtil.unpackFrame(wires.get(2), out));
        assertEquals(FrameUtil.RESULT_OK, FrameUtil.unpackFrame(wires.get(3), out));
        assertEquals(data, out.getData());
    }

    @Test
    public void receiveFrameReadsOneFrameOrThrows() {
        Packet packet = FrameUtil.receiveFrame(new ByteArrayInputStream(WIRE), 1000);
        assertEquals(0x44, packet.getType());
        assertEquals(DATA, packet.getData());

        // receiveFrame reports the same codes as unpackFrame, but by throwing FrameException.
        int[][] wrong = {{0, FrameUtil.ERR_STX}, {1, FrameUtil.ERR_TYPE}, {8, FrameUtil.ERR_LRC},
                {9, FrameUtil.ERR_ETX}};
        for (int[] w : wrong) {
            byte[] bad = WIRE.clone();
            bad[w[0]]++;
            try {
                FrameUtil.receiveFrame(new ByteArrayInputStream(bad), 1000);
                fail("byte " + w[0]);
            } catch (FrameException e) {
                assertEquals(w[1], e.getErrorCode());
            }
        }
        // TimeoutException is checked and this method declares no throws, so receiveFrame doesn't
        // declare it. A catch naming it alone would therefore not compile.
        try {
            FrameUtil.receiveFrame(new ByteArrayInputStream(new byte[0]), 50);
            fail("no timeout");
        } catch (Exception e) {
            assertTrue(e instanceof TimeoutException);
        }
    }

    @Test
    public void receiveFrameJoinsShortReadsAndLeavesTheNextFrame() {
        // Two frames sit back to back. The second call only succeeds if the first consumed exactly
        // one frame and lost nothing of the next.
        byte[] twice = Arrays.copyOf(WIRE, 2 * WIRE.length);
        System.arraycopy(WIRE, 0, twice, WIRE.length, WIRE.length);
        // the first read hands less than the head, one byte past it, or all that has come
        for (int first : new int[] {3, 7, Integer.MAX_VALUE}) {
            InputStream in = new ByteArrayInputStream(twice) {
                private int cap = first;

                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    int n = super.read(b, off, Math.min(len, cap));
                    // Only the first read is capped. Against the six-byte head (STX, type, two
                    // frame-number bytes, two length bytes), 3 and 7 force receiveFrame to read
                    // again in the middle of a frame.
                    cap = Integer.MAX_VALUE;
                    return n;
                }
            };
            assertEquals("first read " + first, DATA, FrameUtil.receiveFrame(in, 1000).getData());
            assertEquals("first read " + first, DATA, FrameUtil.receiveFrame(in, 1000).getData());
        }
    }

    @Test
    public void bitsComeBackAsBytesAndBadBitsAreReported() {
        List<Byte> data = Arrays.asList((byte) 0x01, (byte) 0x5a, (byte) 0xff, (byte) 0x80, (byte) 0x07, (byte) 0x3c);
        // Byte k takes bits 11k to 11k+10, with its start bit at 11k, parity at 11k+9 and stop at
        // 11k+10. Unset BitSet positions read as 0, so all 66 entries get a value.
        BitSet bitSet = FrameUtil.bytesToBitSet(data);
        int[] bits = new int[data.size() * 11];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = bitSet.get(i) ? 1 : 0;
        }
        List<Byte> out = new ArrayList<>();
        assertEquals(FrameUtil.RESULT_OK, FrameUtil.bitStringToBytes(bitString(bits), out));
        assertEquals(data, out);
        out.clear();
        assertEquals(FrameUtil.RESULT_OK, FrameUtil.bitArrayToBytes(bits, bits.length, out));
        assertEquals(data, out);

        // the last byte's start (55), parity (64) and stop (65) bits; bitArrayToBytes ignores errors before bit 50
        int[][] wrong = {{55, FrameUtil.ERR_BIT_START}, {64, FrameUtil.ERR_BIT_PARITY}, {65, FrameUtil.ERR_BIT_STOP},
                {9, FrameUtil.ERR_BIT_PARITY}};
        for (int[] w : wrong) {
            int[] bad = bits.clone();
            // Bit 9 is the first byte's parity bit, so both decoders meet the same bad byte, but
            // only bitStringToBytes names the error.
            bad[w[0]] ^= 1;
            assertEquals(w[1], FrameUtil.bitStringToBytes(bitString(bad), new ArrayList()));
            assertEquals(w[0] < 50 ? FrameUtil.ERR_MESSAGE_IGNORED : w[1],
                    FrameUtil.bitArrayToBytes(bad, bad.length, new ArrayList()));
        }
    }

    @Test
    public void buildFrameSetsLrcAndStepsSendFrameNumber() {
        // buildFrame numbers the frame with the current send number and then adds 8, so 0x10
        // leaves 0x18. Held as a short, 0xfff8 plus 8 wraps to 0.
        FrameUtil.setSendFrameNumber((short) 0x10);
        Frame frame = FrameUtil.buildFrame(new Packet((byte) 0x44, DATA));
        assertEquals(0x10, frame.getFrameNumber());
        assertEquals(WIRE[8], frame.getLrc());
        assertEquals(0x18, FrameUtil.getSendFrameNumber());

        FrameUtil.setSendFrameNumber((short) 0xfff8);
        FrameUtil.buildFrame(new Packet((byte) 0x41, null));
        assertEquals(0, FrameUtil.getSendFrameNumber());
        // For type 0x4d buildFrame returns null rather than a frame.
        assertNull(FrameUtil.buildFrame(new Packet((byte) 0x4d, null)));
    }

    /**
     * Serialises a frame into the form unpackFrame reads: STX 0x02, the type, frame number and
     * length each high byte first, the data if any, the LRC, then the caller's closing byte.
     */
    private static List<Byte> wire(Frame f, int end) {
        List<Byte> bytes = new ArrayList<>(Arrays.asList((byte) 0x02, f.getType(), (byte) (f.getFrameNumber() >> 8),
                (byte) f.getFrameNumber(), (byte) (f.getLength() >> 8), (byte) f.getLength()));
        if (f.getData() != null) {
            bytes.addAll(f.getData());
        }
        bytes.add(f.getLrc());
        bytes.add((byte) end);
        return bytes;
    }

    private static String bitString(int[] bits) {
        StringBuilder s = new StringBuilder();
        for (int b : bits) {
            s.append(b);
        }
        return s.toString();
    }
}
