/*
 * Frames and unframes packets for a byte link, and converts bytes to and from 11-bit serial
 * characters. On receive, readRawFrame pulls one frame's bytes from a stream. receiveFrame then
 * parses them byte by byte, or unpackFrame checks a list of Byte values. On send, packFrame or
 * buildFrame turns a Packet into Frame objects. A frame is STX, type, a 16-bit number, a 16-bit
 * length, data, an XOR LRC and ETX or ETB. All state is static: configure sets the data limit,
 * both sequence counters, the version and the preamble, which unpackFrame and packFrame then
 * share.
 */
package com.landicorp.liu.comm.api;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeoutException;

/**
 * Every member is static, so one set of counters, one version and one frame queue serve every
 * caller in the process.
 */
public class FrameUtil {

    public static final String TAG = "FRAMEUTIL";

    /**
     * Status codes returned by the parsers: zero is success, negatives are errors, and the
     * positive values are unfinished outcomes of unpackFrame, RESULT_PENDING for an accepted ETB
     * frame and RESULT_PARTIAL for a repeated frame with a good LRC.
     */
    public static final int RESULT_OK = 0;
    /**
     * Bytes a frame holds besides its data: STX, type, two number bytes, two length bytes, LRC and
     * terminator, so a frame with n data bytes is n + 8 long.
     */
    public static final short OVERHEAD_LENGTH = 8;
    public static final int ERR_STX = -1;
    public static final int ERR_LENGTH = -2;
    public static final int ERR_TYPE = -3;
    public static final int ERR_LRC = -4;
    public static final int ERR_ETX = -5;
    /**
     * Returned in place of the specific error when a frame of type 0x4d, logged as a message,
     * fails a length, LRC or terminator check.
     */
    public static final int ERR_MESSAGE_IGNORED = -11;
    public static final int ERR_FRAME_NUMBER = -12;
    public static final int ERR_STATE = -13;
    public static final int ERR_UNKNOWN = -14;
    public static final int RESULT_PENDING = 1;
    public static final int RESULT_PARTIAL = 11;
    public static final int RESULT_EXTRA = 12;

    /**
     * Errors from decoding 11-bit characters in bitStringToBytes and bitArrayToBytes.
     */
    public static final int ERR_BIT_LENGTH = -6;
    public static final int ERR_BIT_CHAR = -7;
    public static final int ERR_BIT_START = -8;
    public static final int ERR_BIT_PARITY = -9;
    public static final int ERR_BIT_STOP = -10;

    /**
     * Has the same value as ERR_MESSAGE_IGNORED, so a caller cannot tell the two apart by code.
     */
    public static final int ERR_MESSAGE_IGNORED_ALT = -11;

    /**
     * STX opens every frame; in version 1 ETB ends every frame of a packet but the last, which
     * ends with ETX.
     */
    private static final byte STX = (byte) 0x02;
    private static final byte ETB = (byte) 0x17;
    private static final byte ETX = (byte) 0x03;
    /**
     * Largest number of data bytes in one version 1 frame; packFrame splits longer packets at this
     * size.
     */
    private static int maxDataLength=0;
    /**
     * Both counters are always stored as unsigned 16-bit values, 0 to 65535, by their setters and
     * by configure.
     */
    private static int sendFrameNumber=0;
    private static int recvFrameNumber=0;
    /**
     * Any value other than 0 or 1 makes unpackFrame return ERR_STATE and packFrame return null.
     */
    private static byte protocolVersion=0;//enum 0-old,1-new
    /**
     * Filled by configure with ten 0x05 bytes and attached to every frame packFrame builds;
     * buildFrame attaches none.
     */
    private static final List preamble = new ArrayList();

    /**
     * Version 1 ETB frames accepted by unpackFrame, held until the packet's ETX frame arrives and
     * the whole-packet LRC matches; version 0 packFrame empties it when sending any type but 0x41
     * or 0x4e.
     */
    private static Queue<Frame> frameQueue = (new LinkedList<Frame>());
    /**
     * While true, the next 0x44 frame is accepted whatever its number and sets the receive counter
     * from it; cleared once a data frame is accepted and set again by resetFirstData.
     */
    private static boolean firstDataPending = true;
    private static int firstDataFrameNumber = 0;

    public static byte getProtocolVersion() {
        return protocolVersion;
    }


    /**
     * Reads one frame's bytes into data and returns how many were stored, or -1 if the stream
     * throws. It first reads up to OVERHEAD_LENGTH bytes and takes the length from bytes 4 and 5.
     * It then reads only what that length says is left, so bytes of a following frame stay in the
     * stream. On timeout it returns what it has, possibly a partial head. Example: a frame with 3
     * data bytes is 11 long; if the first read gets 8, 3 remain and the method returns 8 + 3 = 11.
     */
    public static int readRawFrame(InputStream inputStream, byte[] data,int maxFrameSize,int timeout)
    {
        // Counts only bytes read after the head; the head count in framHeadPadLen is added just
        // before returning.
        int receivelen = 0;
        int available;
        // Stays 0 until the head has been read and the length is known, then becomes 1; the head
        // branch runs only while it is 0.
        int frameReadState = 0;
        // When true, later bytes are placed after all first-read bytes rather than after the six
        // head bytes.
        boolean isReadAll = false;//whether the first read already holds more than the head

        byte[] framHeadBuf;
        // Bytes gathered into framHeadBuf so far; the head read adds to it across passes until at
        // least six are in.
        int framHeadPadLen = 0;
        long preTime = System.currentTimeMillis();

        //the first read holds the 6 byte head, maybe the whole frame; it takes no more than the shortest
        //frame, so that the next frame stays in the stream
        framHeadBuf = new byte[maxFrameSize];
        Log.i(TAG, "bluetoothReadMsg read...");
        try {
            while (true) {
                // After the head, maxFrameSize holds the bytes the frame still owes, so this ends
                // the loop once the frame is complete; the clock covers the whole call, head
                // included.
                if((System.currentTimeMillis()-preTime)>=timeout||receivelen>=maxFrameSize)
                {
                    //not read frame in timeout or readed len >= the rest of the frame
                    break;
                }
                available = inputStream.available();
                if (available != 0) {
                    if(frameReadState==0)
                    {
                        //the first read
                        framHeadPadLen+=inputStream.read(framHeadBuf, framHeadPadLen, OVERHEAD_LENGTH-framHeadPadLen);

                        if(framHeadPadLen<OVERHEAD_LENGTH-2)
                        {
                            //the rest of the head is read on; on a timeout the part is handed on as read
                            Log.i(TAG,"head length is less than 6");
                            // Copying the partial head at once means a timeout still hands these
                            // bytes to the caller in data.
                            System.arraycopy(framHeadBuf, 0, data, 0, framHeadPadLen);
                            continue;
                        }
                        // The high length byte is shifted as a signed value, so a byte of 0x80 or
                        // above makes frameLength negative and takes the branch below.
                        short temp=(short) (framHeadBuf[4]<<8);
                        int frameLength=(framHeadBuf[5]&0xff)|(temp);
                        Log.i(TAG,"framHeadBuf--recv len="+framHeadPadLen+",frameLength="+frameLength);
                        // Returns just the head, clipped to data's size, without reading further;
                        // the parser then rejects the length.
                        if(frameLength<0||frameLength+OVERHEAD_LENGTH>data.length)
                        {
                            //the head is handed on as read, the parser reports the length
                            int headLen = Math.min(framHeadPadLen, data.length);
                            System.arraycopy(framHeadBuf, 0, data, 0, headLen);
                            return headLen;
                        }
                        // Only six bytes are copied here; if the first read got seven or eight,
                        // the branch below copies them all.
                        System.arraycopy(framHeadBuf, 0, data, 0, OVERHEAD_LENGTH-2);   //只拷贝6个头的数据
                        //what the first read left of the frame
                        maxFrameSize = frameLength + OVERHEAD_LENGTH - framHeadPadLen;

                        if(framHeadPadLen>OVERHEAD_LENGTH-2)//may be all frame data
                        {
                            // Can hold only when the length is zero and all eight bytes came in
                            // one read, since no more than OVERHEAD_LENGTH bytes were asked for.
                            if(framHeadPadLen>=(frameLength+OVERHEAD_LENGTH))
                            {
                                Log.i(TAG,"all frame in one read");
                                System.arraycopy(framHeadBuf, 0, data, 0, frameLength+OVERHEAD_LENGTH);
                                return framHeadPadLen;
                            }
                            else
                            {
                                Log.i(TAG,"the readed data len less than "+"frameLength+"+OVERHEAD_LENGTH+"," +
                                        "continue read...");
                                System.arraycopy(framHeadBuf, 0, data, 0, framHeadPadLen);
                                isReadAll = true;//continue read till in is not available
                            }
                        }
                    }
                }else{
                    // Polls every 10 ms while nothing is waiting, so the timeout is seen within
                    // about that time.
                    Thread.sleep(10);
                }

                // The head read used up the sampled count, so the stream is asked again before the
                // data read; the state moves on so the head branch never runs again.
                if(frameReadState==0&&available!=0)
                {
                    available = inputStream.available();
                    frameReadState++;
                }

                if (available != 0)
                {
                    // Space left in data after the head bytes already placed and the data read so
                    // far; a full buffer ends the read.
                    int room = data.length - (isReadAll ? framHeadPadLen : OVERHEAD_LENGTH-2) - receivelen;
                    if(room<=0)
                    {
                        break;
                    }
                    byte[] pointData;
                    // Never asks for more than the frame still owes, so a second frame already
                    // waiting stays unread; a negative available also falls back to that
                    // remainder.
                    if(available<0||(receivelen+available)>maxFrameSize)
                    {
                        pointData = new byte[Math.min(maxFrameSize-receivelen, room)];
                    }else
                    {
                        pointData = new byte[Math.min(available, room)];
                    }
                    // May return fewer bytes than asked; only subLen bytes are copied and counted,
                    // and the rest arrives on later passes.
                    int subLen = inputStream.read(pointData);
                    Log.i(TAG,"input.read() success,len="+subLen);
                    if(subLen!=0)
                    {
                        if(isReadAll)
                        {
                            // The offset matches the one used for room: after every first-read
                            // byte, or after the six copied head bytes.
                            System.arraycopy(pointData, 0, data, (framHeadPadLen)+receivelen, subLen);
                        }
                        else{
                            System.arraycopy(pointData, 0, data, OVERHEAD_LENGTH-2+receivelen, subLen);
                        }

                        receivelen += subLen;
                    }
                    continue;
                }
                Thread.sleep(10);
            }

        } catch (IOException ex) {
            ex.printStackTrace();

            //a failed read hands on no frame, however much of it was read
            return -1;
        } catch (InterruptedException e) {
            // An interrupt ends the read early and returns the bytes gathered so far, as a timeout
            // does.
            e.printStackTrace();
        }

        Log.i(TAG, "receive length:" + receivelen+framHeadPadLen);
        // For a partial head cut off by the timeout, receivelen is 0 and only the head count is
        // returned.
        receivelen += framHeadPadLen;
        return receivelen;
    }

    /**
     * Decodes a string of '0' and '1' characters as 11-bit characters and appends one Byte per
     * character to bytes. Each character is a start bit that must be 0, eight data bits least
     * significant first, a parity bit, and a stop bit that must be 1; this is the layout
     * bytesToBitSet writes. The first error returns at once, leaving the bytes of earlier
     * characters in the list.
     */
    public static int bitStringToBytes(final String bitString, final List bytes)
    {
        final BitSet bits = new BitSet();
        int bitStringLen = bitString.length();
        // Trailing bits that do not fill a whole character are dropped: 25 characters decode as
        // 22, that is two bytes, and fewer than 11 give ERR_BIT_LENGTH.
        if ((bitStringLen % 11) != 0)
        {
            bitStringLen -= bitStringLen % 11;
        }
        if ((bitStringLen == 0) || ((bitStringLen % 11) != 0))
        {
            return ERR_BIT_LENGTH;
        }
        // Any character other than '0' or '1' in the kept part fails the whole string before
        // anything is decoded.
        for (int i = 0; i < bitStringLen; i++)
        {
            if (bitString.charAt(i) == '1')
            {
                bits.set(i, true);
            }
            else if (bitString.charAt(i) == '0')
            {
                bits.set(i, false);
            }
            else
            {
                return ERR_BIT_CHAR;
            }
        }

        byte outByte = 0;
        //pos counts the set bits of the byte being read
        int pos = 0;
        for (int i = 0; i < bitStringLen; i += 11)
        {
            // BitSet.get(from, to) returns a new set indexed from 0, so j below is the position
            // within the character.
            final BitSet elevenBits = bits.get(i, i + 11);
            outByte = 0;
            pos = 0;
            for (int j = 0; j < 11;  j++)
            {
                if ((j == 0) && (elevenBits.get(j) == true))
                {
                    return ERR_BIT_START;
                }
                else if (j == 9)
                {
                    // The parity bit must equal the count of set data bits modulo 2, so data plus
                    // parity always hold an even number of ones; example, data 0x03 has two set
                    // bits, so bit 9 must be 0.
                    if (((pos % 2) == 0) && (elevenBits.get(j) == true) || ((pos % 2) == 1) && (elevenBits.get(j) == false))
                    {
                        return ERR_BIT_PARITY;
                    }
                }
                else if ((j == 10) && (elevenBits.get(j) == false))
                {
                    return ERR_BIT_STOP;
                }
                else if (elevenBits.get(j) == true)
                {
                	pos++;
                	// Data bit j goes to value bit j - 1, since position 0 is the start bit;
                	// example, start 0 then 1, 1 and six zeros gives 0x03.
                	outByte |= (1 << (j - 1));
                }
            }
            bytes.add(new Byte(outByte));
            elevenBits.clear();
        }
        return RESULT_OK;
    }

    /**
     * Checks a frame held as a list of Byte values and, on success, fills packet with its type and
     * data. Version 0 checks one self-contained frame. Version 1 also checks the frame number
     * against the static send and receive counters and queues ETB frames. On an ETX frame it joins
     * the queued data and checks one LRC over the whole packet. The list itself is only read.
     */
    public static int unpackFrame(final List packListOrig, final Packet packet)
    {
        int result = ERR_UNKNOWN;
        final List packList = packListOrig;
        if(getProtocolVersion()==0)
        {
            // With fewer than two bytes there is no type to check.
            if (packList.size() < 2)
            {
                result = ERR_LENGTH;
            }
            else if (STX != ((Byte) packList.get(0)).byteValue())
            {
                result = ERR_STX;
            }
            else
            {
                byte frameType = ((Byte) packList.get(1)).byteValue();
                // Seven types are known; by the logs below, 0x41 and 0x4e are command or NAK, 0x43
                // cancel, 0x53 shutdown, 0x44 data, 0x50 parameter and 0x4d message.
                if((0x41!=frameType)&&(0x44!=frameType)&&(0x50!=frameType)&&(0x43!=frameType)&&(0x53!=frameType)&&(0x4D!=frameType)&&(0x4e!=frameType))
                {
                    result = ERR_TYPE;
                }
                else
                {
                    byte lrc = 0x00;
                    lrc = (byte) (lrc ^ frameType);
                    // Shorter lists go to the final else, where a 0x4d frame is ignored and every
                    // other type fails with ERR_LENGTH.
                    if (packList.size() >= OVERHEAD_LENGTH)
                    {
                        lrc = (byte) (lrc ^ ((Byte) packList.get(2)).byteValue());
                        lrc = (byte) (lrc ^ ((Byte) packList.get(3)).byteValue());
                        lrc = (byte) (lrc ^ ((Byte) packList.get(4)).byteValue());
                        // The length is signed: a high byte of 0x80 or more makes it negative, so
                        // it can never match and the length check fails.
                        short temp=(short) (((Byte) packList.get(4)).byteValue()<<8);
                        lrc = (byte) (lrc ^ ((Byte) packList.get(5)).byteValue());

                        short length=(short) (temp|(((Byte) packList.get(5)).byteValue()&0xff));
                        Log.d(TAG, "length"+length);
                        // These four types carry no data: the length field must be 0, and the list
                        // size is never compared, so their LRC and ETX are read from positions 6
                        // and 7.
                        if(frameType==0x41||frameType==0x43||frameType==0x53||frameType==0x4e)
                        {
                            if(length!=0)
                            {
                                if(frameType==0x4d)
                                {
                                    Log.e(TAG, "type is MESSAGE,ignore the error");
                                    return ERR_MESSAGE_IGNORED;
                                }

                                return ERR_LENGTH;
                            }
                        }else if(length!=(packList.size()-OVERHEAD_LENGTH))
                        {
                            if(frameType==0x4d)
                            {
                                Log.e(TAG, "type is MESSAGE,ignore the error");
                                return ERR_MESSAGE_IGNORED;
                            }
                            Log.d(TAG, "PACKLIST SIZE="+packList.size()+"Length="+length);
                            return ERR_LENGTH;
                        }
                        // Data starts after the six header bytes and the loop leaves i on the LRC
                        // byte, with ETX right after it; example, length 2 in a 10-byte list reads
                        // data at 6 and 7, LRC at 8 and ETX at 9.
                        int i = 6;

                        final List data = new ArrayList();
                        for (; i < (length + 6); i++)
                        {
                            // The LRC is the XOR of type, both number bytes, both length bytes and
                            // every data byte; STX and the terminator are left out.
                            lrc = (byte) (lrc ^ ((Byte) packList.get(i)).byteValue());
                            data.add((Byte) packList.get(i));
                        }

                        // The LRC is checked before the terminator, so a frame with both wrong
                        // reports ERR_LRC.
                        if (lrc != ((Byte) packList.get(i)).byteValue())
                        {
                            if(frameType==0x4d)
                            {
                                Log.e(TAG, "type is MESSAGE,ignore the error");
                                return ERR_MESSAGE_IGNORED;
                            }

                            return ERR_LRC;
                        }
                        else if (ETX != ((Byte) packList.get((i + 1))).byteValue())
                        {
                            if(frameType==0x4d)
                            {
                                Log.e(TAG, "type is MESSAGE,ignore the error");
                                return ERR_MESSAGE_IGNORED;
                            }

                            return ERR_ETX;
                        }
                        // Cancel, shutdown and command or NAK frames return with null data; data,
                        // parameter and message frames fall through and get the collected bytes.
                        if(frameType==0x44)
                        {
                            Log.d(TAG, "Receive Data");
                        }else if(frameType==0x43)
                        {
                            Log.d(TAG, "Receive Cancel");
                            packet.setType(frameType);
                            packet.setData(null);
                            return RESULT_OK;
                        }
                        else if(frameType==0x53)
                        {
                            Log.d(TAG, "Receive ShutDown");
                            packet.setType(frameType);
                            packet.setData(null);
                            return RESULT_OK;
                        }
                        else if(frameType==0x41||frameType==0x4e)
                        {
                            Log.d(TAG, "Receive Command or NAK");
                            packet.setType(frameType);
                            packet.setData(null);
                            return RESULT_OK;
                        }
                        else if(frameType==0x50)
                        {
                            Log.d(TAG, "Receive Paramater");
                        }else if(frameType==0x4d)
                        {
                            Log.d(TAG, "Receive Message");
                        }
                        packet.setType(frameType);
                        packet.setData(data);
                        result = RESULT_OK;
                    }
                    else
                    {
                        if(frameType==0x4d)
                        {
                            return ERR_MESSAGE_IGNORED;
                        }
                        result = ERR_LENGTH;
                    }
                }
            }
        }
        else if(getProtocolVersion()==1)
        {
            Frame frame= new Frame();
            // Set when the number repeats the last accepted one; a repeat with a good LRC then
            // gives RESULT_PARTIAL rather than ERR_FRAME_NUMBER.
            boolean isDuplicate = false;
            if (packList.size() < 2)
            {
                result = ERR_LENGTH;
                Log.e("WAV2CMD", "Unpack FRAME_LENGTH_ERROR");
            }
            else if (STX != ((Byte) packList.get(0)).byteValue())
            {

                result = ERR_STX;
                Log.e("WAV2CMD", "Unpack FRAME_STX_ERROR");
            }
            else
            {
                // The constant is stored, since the first byte was just matched against it.
                frame.setStx(STX);
                byte frameType = ((Byte) packList.get(1)).byteValue();
                if((0x41!=frameType)&&(0x44!=frameType)&&(0x50!=frameType)&&(0x43!=frameType)&&(0x53!=frameType)&&(0x4D!=frameType)&&(0x4e!=frameType))
                {
                    result = ERR_TYPE;
                    Log.e("WAV2CMD", "Unpack FRAME_TYPE_ERROR");
                }else
                {
                    frame.setType(frameType);
                    byte lrc;
                    int i;
                    if (packList.size() >= OVERHEAD_LENGTH)
                    {
                        // Bytes 2 and 3 form the number as an unsigned 16-bit value, 0 to 65535.
                        int framNumber = (((((Byte) packList.get(2)).byteValue()) << 8) &0xff00) | (((Byte) packList.get(3))
                                .byteValue() & 0xff);
                        Log.e(TAG,"current FrameNumber:"+framNumber+" expect FrameNumber:"+getRecvFrameNumber());
                        // subindex bit 0x01 means set the send counter to sendFrameNum, and bit
                        // 0x02 means set the receive counter to recvFrameNum; both are applied
                        // only after the LRC passes. queueable false marks a frame that is out of
                        // sequence.
                        int subindex = 0;
                        short sendFrameNum = 0;
                        short recvFrameNum = 0;
                        boolean queueable = true;
                        // A 0x41 frame must be one more than the send counter, with 16-bit wrap.
                        // Example: a counter of 65535 accepts 0, since (short)(0 - 65535) is 1. A
                        // number equal to the counter is a repeat, and any other number is out of
                        // sequence.
                        if(0x41 == frameType ){
                            short m = (short)framNumber;
                            if ((short)(m - getSendFrameNumber()) == 1){
                                subindex = 0x01;
                                sendFrameNum = m ;
                            } else if ( (short)(getSendFrameNumber() - m) == 0) {
                                Log.e(TAG, "\u93ba\u30e6\u6579\u95b2\u5d85\u5f42\u6434\u65c2\u74df\u752f\ufffd..\u93ba\u30e6\u6579\u9352\u626e\u6b91 frame = "+framNumber+" \u6dc7\u6fc6\u74e8\u9428\u5246endframe = "+getSendFrameNumber());
                                queueable = false;
								isDuplicate = true;
                            } else {
                                Log.e(TAG, "\u93ba\u30e6\u6579\u95bf\u6b12\ue1e4\u6434\u65c2\u74df\u752f\ufffd..\u93ba\u30e6\u6579\u9352\u626e\u6b91 frame = "+framNumber+" \u6dc7\u6fc6\u74e8\u9428\u5246endframe = "+getSendFrameNumber());
                                queueable = false;
                            }
                        } else if ( 0x44 == frameType){
                            // A data frame must equal the receive counter, which then becomes that
                            // number plus one; a number one below the counter is a repeat.
                            // Example: with the counter at 20, frame 20 is accepted and 21 is
                            // expected next, so a second 20 counts as a repeat.
                            short n = (short)framNumber;
                            // Before the first data frame any number is accepted, which lets the
                            // peer set the expected number.
                            if (firstDataPending){//first
                                subindex = 0x02;
                                recvFrameNum = (short) (n+1) ;
                            } else if ((short)(n - getRecvFrameNumber()) == 0){
                                subindex = 0x02;
                                recvFrameNum = (short) (n+1) ;
                            } else if ((short)(getRecvFrameNumber() - n) == 1) {
                                Log.e(TAG, "\u93ba\u30e6\u6579DATA\u95b2\u5d85\u5f42\u752f\ufffd..\u93ba\u30e6\u6579\u9352\u626e\u6b91 frame = "+framNumber+" \u6dc7\u6fc6\u74e8\u9428\u5245ecvframe = "+getRecvFrameNumber());
                                queueable = false;
								isDuplicate = true;
                            } else {
                                Log.e(TAG, "\u93ba\u30e6\u6579DATA\u752f\u0447\u654a\u7487\ufffd..\u93ba\u30e6\u6579\u9352\u626e\u6b91 frame = "+framNumber+" \u6dc7\u6fc6\u74e8\u9428\u5245ecvframe = "+getRecvFrameNumber());
                                queueable = false;
                            }
                        } else if ( 0x50 == frameType){
                            // Parameter frames are never refused for their number; each accepted
                            // one moves the send counter on by one.
                            subindex = 0x01;
                            sendFrameNum = (short)(getSendFrameNumber()+1) ;
                        } else {
                            Log.e(TAG, "\u93ba\u30e6\u6579\u934f\u6735\u7cac\u7eeb\u8bf2\u7037\u6d93\u5d85\u57bd\u93c2\ufffd..\u93ba\u30e6\u6579frame = "+framNumber+" \u6dc7\u6fc6\u74e8recvframe = "+getRecvFrameNumber()+" \u6dc7\u6fc6\u74e8sendframe = "+getSendFrameNumber());
                        }
                        frame.setFrameNumber(framNumber);
                        // Signed as in version 0: a high byte of 0x80 or more gives a negative
                        // length that fails the checks below.
                        short length = (short) (((Byte) packList.get(4)).byteValue() << 8);
                        length = (short) ((((Byte) packList.get(5)).byteValue()) & 0xff | (length));
                        int frameLen = length;
                        Log.d(TAG, "length"+length);
                        // The same no-data rule as version 0: the length field must be 0 and the
                        // list size is not compared.
                        if(frameType==0x41||frameType==0x43||frameType==0x53||frameType==0x4e)
                        {
                            if(length!=0)
                            {
                                if(frameType==0x4D)
                                {
                                    return ERR_MESSAGE_IGNORED;
                                }
                                return ERR_LENGTH;
                            }
                        }else if(length!=(packList.size()-OVERHEAD_LENGTH))
                        {

                            Log.d(TAG, "PACKLIST SIZE="+packList.size()+"Length="+length);
                            if(frameType==0x4D)
                            {
                                return ERR_MESSAGE_IGNORED;
                            }
                            return ERR_LENGTH;
                        }


                        frame.setLength(length);
                        final List data = new ArrayList();
                        i = 6;
                        // Unlike version 0, the data is copied without any LRC here; which LRC
                        // applies depends on whether the frame ends with ETB or ETX.
                        for (; i < (frameLen + 6); i++)
                        {
                            data.add((Byte) packList.get(i));
                        }
                        frame.setData(data);

                        byte frameLRC=((Byte) packList.get((i))).byteValue();
                        frame.setLrc(frameLRC);
                        i++;
                        // ETB marks a frame that more frames of the same packet follow; ETX marks
                        // the packet's last frame.
                        if ((ETB != ((Byte) packList.get((i))).byteValue()) &&
                                (ETX != ((Byte) packList.get((i))).byteValue()))
                        {
                            if (frameType == 0x4D) {
                                return ERR_MESSAGE_IGNORED;
                            }
                            return ERR_ETX;
                        }
                        frame.setEtx(((Byte) packList.get((i))).byteValue());
                        Log.d("LRC","^^^^^^^recv data^^^^^^");
                        // An ETB frame carries the LRC of its own fields only, computed from the
                        // parsed values the same way packFrame computes it for each split frame.
                        if (ETB == ((Byte) packList.get((i))).byteValue()) {
                            Log.d(TAG, "Recv Frame ETB");
                            final List frameData = frame.getData();
                            lrc = 0x00;
                            lrc = (byte)(lrc ^ frame.getType());
                            lrc = (byte)(lrc ^ ((byte) (frame.getFrameNumber() >> 8)));
                            lrc = (byte)(lrc ^ ((byte)frame.getFrameNumber()));
                            lrc = (byte)(lrc ^ ((byte) (frame.getLength() >> 8)));
                            lrc = (byte)(lrc ^ ((byte)frame.getLength()));
                            for(int j=0; j< frameData.size(); j++)
                            {
                                lrc = (byte) (lrc ^ ((Byte) frameData.get(j)).byteValue() );
                            }
                            // An ETB frame with a bad LRC fails even for type 0x4d, and nothing is
                            // queued or counted.
                            if(lrc != frame.getLrc()){
                                Log.e("LRC","ETB LRC WRONG "+frame.getType()+" LRC="+lrc+":"+frame.getLrc());
                                return ERR_LRC;
                            }
                            Log.d("LRC","ETB LRC OK"+frame.getType()+" LRC="+lrc);
                            // Tells the caller the packet is not complete yet; the packet's data
                            // is only this frame's part.
                            packet.setLastFrame(false);
                            // Only an in-sequence frame is queued and moves the counters, so a
                            // repeat never enters the queue twice.
                            if (queueable) {
                                Log.e("LRC", "ETB Add queue");
                                frameQueue.offer(frame) ;
                                packet.setType(frame.getType());
                                packet.setData(frame.getData());
                                packet.setFrameNumber(frame.getFrameNumber());
                                Log.e(TAG, "ETB \u59dd\uff47\u2018");
                                if ((subindex&0x01)==0x01) {
                                    setSendFrameNumber(sendFrameNum);
                                    Log.e(TAG, "\u9359\u6226\ufffd\u752f\u0443\u5f7f\u93c7\u5b58\u67ca = " + getSendFrameNumber());
                                }
                                if ((subindex&0x02)==0x02) {
                                    setRecvFrameNumber(recvFrameNum);
                                    Log.e(TAG, "\u93ba\u30e6\u6579\u752f\u0443\u5f7f\u93c7\u5b58\u67ca = " + getRecvFrameNumber());
                                }
                                // The first accepted data frame ends the pending state and records
                                // its number.
                                if(0x44 == frameType) {
                                    if (firstDataPending) {
                                        firstDataPending = false;
                                        firstDataFrameNumber = (short) framNumber;
                                        Log.e(TAG, "\u95b2\u5d87\u7586\u68e3\u6827\u629a  = " + firstDataFrameNumber);
                                    }
                                }
                                result= RESULT_PENDING;
                            } else {
                                // A repeat with a good LRC is reported as RESULT_PARTIAL and any
                                // other out-of-sequence frame as ERR_FRAME_NUMBER; neither one
                                // touches the queue.
                                if (isDuplicate) {
                                    result = RESULT_PARTIAL;
                                }
                                else {
                                    Log.e(TAG, "FrameNumber is Wrong");
                                    result = ERR_FRAME_NUMBER;
                                }
                            }
                        } else {
                            Log.d(TAG, "Recv Frame ETX");
                            // Set before any check, so it stays true even when the method then
                            // returns an error.
                            packet.setLastFrame(true);
                            if (queueable) {
                                // Rebuilds the packet from the data of each queued frame of this
                                // frame's type, in arrival order, then this frame's data.
                                final List allData = new ArrayList();
                                Log.e("LRC","ETB num = " + frameQueue.size());
                                lrc = 0;
                                boolean isFirst = true;
                                // A queued frame of another type that has data adds nothing to the
                                // data or to the LRC header. The header takes the type and number
                                // of the first queued frame not skipped, which is the packet's
                                // first frame.
                                for(Frame queuedFrame : frameQueue){
                                    if(queuedFrame.getData()!=null){
                                        if(queuedFrame.getType() != frame.getType()){
                                            Log.e("LRC","\u9359\u6220\u5e47\u6d93\u5d85\u6093TYPE \u951b\ufffd" +frame.getType()+" frameType = "+queuedFrame.getType());
                                            continue;
                                        }
                                        allData.addAll(queuedFrame.getData());
                                    }
                                    if(isFirst){
                                        isFirst = false;
                                        lrc = (byte)(lrc ^ queuedFrame.getType());
                                        lrc = (byte)(lrc ^ ((byte)(queuedFrame.getFrameNumber()>>8)));
                                        lrc = (byte)(lrc ^ ((byte)queuedFrame.getFrameNumber()));
                                    }
                                }
                                if(frame.getData()!=null) {
                                    allData.addAll(frame.getData());
                                }
                                // With no usable queued frame the packet is this single frame, so
                                // its own number starts the LRC.
                                if(isFirst){
                                    lrc = (byte)(lrc ^ frame.getType());
                                    lrc = (byte)(lrc ^ ((byte)(frame.getFrameNumber()>>8)));
                                    lrc = (byte)(lrc ^ ((byte)frame.getFrameNumber()));
                                }

                                // The LRC uses the whole packet's size, not this frame's length
                                // field. Example: 5 bytes sent as 3 + 2 in frames N and N+1 give
                                // type ^ hi(N) ^ lo(N) ^ 0x00 ^ 0x05 ^ all five data bytes, as
                                // packFrame computes.
                                lrc = (byte)(lrc ^ ((byte)(allData.size()>>8)));
                                lrc = (byte)(lrc ^ ((byte)allData.size()));
                                Log.e("FRAMEUTIL","All Frame Size"+allData.size());
                                for(int j=0; j< allData.size(); j++)
                                {
                                    lrc = (byte) (lrc ^ ((Byte) allData.get(j)).byteValue() );
                                }
                                byte iframeLRC=frame.getLrc();
                                Log.d(TAG, "clacLRC:" + lrc + " compareLRC:" + iframeLRC);
                                // Only a matching LRC empties the queue; on a mismatch the queued
                                // frames stay for a later ETX frame.
                                if( lrc == iframeLRC ){
                                    Log.e("LRC","Clear Frame Queue");
                                    Log.e(TAG, "ETX \u59dd\uff47\u2018");
                                    frameQueue.clear() ;
                                }else{
                                    if(frameType==0x4d)
                                    {
                                        Log.e("LRC","ETX LRC WRONG "+frame.getType() );
                                        return ERR_MESSAGE_IGNORED;
                                    }
                                    Log.e("LRC","ETX LRC WRONG "+frame.getType() );
                                    return  ERR_LRC;
                                }
                                // The packet gets the joined data and type, but its frame number
                                // is not set on this path.
                                packet.setType(frame.getType());
                                packet.setData(allData);
                                if ((subindex & 0x01) == 0x01) {
                                    setSendFrameNumber(sendFrameNum);
                                    Log.e(TAG, "\u9359\u6226\ufffd\u752f\u0443\u5f7f\u93c7\u5b58\u67ca = " + getSendFrameNumber());
                                }
                                if ((subindex&0x02)==0x02) {
                                    setRecvFrameNumber(recvFrameNum);
                                    Log.e(TAG, "\u93ba\u30e6\u6579\u752f\u0443\u5f7f\u93c7\u5b58\u67ca = " + getRecvFrameNumber());
                                }

                                if(0x44 == frameType) {
                                    if (firstDataPending) {
                                        firstDataPending = false;
                                        firstDataFrameNumber = (short) framNumber;
                                        Log.e(TAG, "\u95b2\u5d87\u7586\u68e3\u6827\u629a  = " + firstDataFrameNumber);
                                    }
                                }
                                Log.d("LRC","ETX LRC OK "+frame.getType()+" LRC = "+lrc);
                                return RESULT_OK;
                            } else {
                                // For an ETX frame out of sequence, only its own LRC is checked,
                                // as for an ETB frame, and the queued frames are not joined.
                                Log.e(TAG, "FrameNumber is Wrong");
                                lrc = 0x00;
                                lrc = (byte)(lrc ^ frame.getType());
                                lrc = (byte)(lrc ^ ((byte) (frame.getFrameNumber() >> 8)));
                                lrc = (byte)(lrc ^ ((byte)frame.getFrameNumber()));
                                lrc = (byte)(lrc ^ ((byte) (frame.getLength() >> 8)));
                                lrc = (byte)(lrc ^ ((byte)frame.getLength()));
                                if(frame.getData()!=null)
                                    for(int j=0; j< frame.getData().size(); j++)
                                    {
                                        lrc = (byte) (lrc ^ ((Byte) frame.getData().get(j)).byteValue() );

                                    }
                                byte iframeLRC=frame.getLrc();
                                // With a good LRC the queue is cleared either way and the packet
                                // gets this frame's own data and number; a repeat returns
                                // RESULT_PARTIAL and any other number RESULT_OK.
                                if(lrc==iframeLRC) {
                                    if(isDuplicate)
                                        result = RESULT_PARTIAL;
                                    else {
                                        Log.e(TAG, "ETX \u752f\u0443\u5f7f\u95bf\u6b12\ue1e4\u951b\u5c7c\u7c9b\u9412\u79a8UCCESS");
                                        if ((subindex & 0x01) == 0x01) {
                                            setSendFrameNumber(sendFrameNum);
                                            Log.e(TAG, "\u9359\u6226\ufffd\u752f\u0443\u5f7f\u93c7\u5b58\u67ca = " + getSendFrameNumber());
                                        }
                                        if ((subindex & 0x02) == 0x02) {
                                            setRecvFrameNumber(recvFrameNum);
                                            Log.e(TAG, "\u93ba\u30e6\u6579\u752f\u0443\u5f7f\u93c7\u5b58\u67ca = " + getRecvFrameNumber());
                                        }

                                        if (0x44 == frameType) {
                                            if (firstDataPending) {
                                                firstDataPending = false;
                                                firstDataFrameNumber = (short) framNumber;
                                                Log.e(TAG, "\u95b2\u5d87\u7586\u68e3\u6827\u629a  = " + firstDataFrameNumber);
                                            }
                                        }

                                        result = RESULT_OK;
                                    }
                                    Log.d("LRC"," - ETX LRC OK "+frame.getType()+" LRC = "+iframeLRC);
                                    Log.e("LRC","Clear Frame Queue");
                                    frameQueue.clear() ;
                                    packet.setType(frame.getType());
                                    packet.setData(frame.getData());
                                    packet.setFrameNumber(frame.getFrameNumber());
                                    return result;
                                }
                                else{
                                    Log.e("LRC"," - ETX LRC FAIL "+frame.getType());
                                    if(frameType==0x4d)
                                    {
                                        return ERR_MESSAGE_IGNORED;
                                    }
                                    return ERR_LRC;
                                }
                            }
                        }
                    }
                    else
                    {
                        if(frameType==0x4D){
                            Log.e("WAV2CMD","Unpack FRAME_IGNORE_ERROR");
                            result =ERR_MESSAGE_IGNORED;
                        }else
                        {
                            Log.e("WAV2CMD","Unpack FRAME_TYPE_ERROR [2]");
                            result =ERR_LENGTH;
                        }

                    }
                }
            }

        }else{
            // Versions other than 0 and 1 leave the packet untouched.
            return ERR_STATE;
        }


        return result;
    }

    /**
     * Decodes like bitStringToBytes, but from an int array in which 1 is a set bit, and reads only
     * its first length entries, so length must not exceed the array's size. A start, parity or
     * stop error leaves the inner loop with errCode set and ends decoding. Bytes decoded before
     * the error stay in the list.
     */
    public static int bitArrayToBytes(int[] bitStringorign, final int length, final List bytes)
    {
        final int[] bits = new int[11];
        int nLength;
        // Trailing entries that do not fill a whole character are dropped: a length of 30 decodes
        // 22 entries, that is two bytes.
        if((length % 11) != 0)
        {
            nLength=length-(length % 11);
        }
        else
        {
            nLength=length;
        }

        if ((nLength == 0) || ((nLength % 11) != 0))
        {
            return ERR_BIT_LENGTH;
        }
        byte outByte = 0;
        //pos counts the set bits of the byte being read
        int pos = 0;
        int bitLen = 0;
        int errCode = RESULT_OK;
        for (; bitLen < nLength; bitLen += 11)
        {
            System.arraycopy(bitStringorign, bitLen, bits, 0, 11);
            outByte = 0;
            pos = 0;
            for (int j = 0; j < bits.length; j++)
            {
                if ((j == 0) && (bits[j] != 0))
                {
                    errCode = ERR_BIT_START;
                    break;
                }
                else if (j == 9)
                {
                    // The parity entry must be 0 for an even count of 1 entries and 1 for an odd
                    // count; data entries other than 0 or 1 count as unset bits.
                    if (((pos % 2) == 0) && (bits[j] != 0) || ((pos % 2) == 1) && (bits[j] != 1))
                    {
                        errCode = ERR_BIT_PARITY;
                        break;
                    }
                }
                else if ((j == 10) && (bits[j] != 1))
                {
                    errCode = ERR_BIT_STOP;
                    break;
                }
                else if (bits[j] == 1)
                {
                    pos++;
                    outByte |= (1 << (j - 1));
                }
            }
            if (errCode != RESULT_OK)
            {
                break;
            }
            bytes.add(new Byte(outByte));
        }

        if (errCode != RESULT_OK)
        {
            Log.e(TAG,"BIT2FRAME FAILED:"+errCode+" "+bitLen);
        }
        //an error within the first bits is reported as ignorable
        if ((errCode != RESULT_OK) && (bitLen < 50))
        {
            // bitLen is the offset of the failing character, so an error in any of the first five
            // characters, at offsets 0, 11, 22, 33 or 44, gives ERR_MESSAGE_IGNORED; a later error
            // returns its own code.
            return ERR_MESSAGE_IGNORED;
        }

        return errCode;
    }

    /**
     * Reads from the stream until one frame parses completely and returns it as a Packet with its
     * frame number. Each pass reads one raw frame with readRawFrame and feeds its bytes through
     * the ParseState machine. State, data and the running LRC carry over between passes, so a
     * frame split across reads is joined. A failed check throws a FrameException with the matching
     * code; a timeout throws TimeoutException; both pass through sneakyThrow.
     */
    public static Packet receiveFrame(InputStream inputStream, long timeout) {
        try {
            final List data = new ArrayList();
            int dataIndex=0;
            ParseState state = ParseState.STX;
            Frame frame = new Frame();
            int receivelen = 0;
            byte[] readRawFrameData;
            byte lrc = 0x00;
            short frameLength = 0;

            short framNumber = 0;


            final long start = System.currentTimeMillis();
            while (true) {
                // The limit is measured from the start of the call, but each readRawFrame also
                // waits up to the full timeout, so a call can run past it before this check is
                // reached.
                if (System.currentTimeMillis() - start > timeout) {
                    Log.d(TAG, "Timeout");
                    throw new TimeoutException("Unpack frame timeout");
                }
                int receiveMaxlen=65543;
                readRawFrameData=new byte[receiveMaxlen];
                // A result of 0 or -1 skips the parsing and goes back to the timeout check.
                receivelen = readRawFrame(inputStream, readRawFrameData,receiveMaxlen,(int)timeout);
                dataIndex=0;
                Log.d(TAG, "receive data");
                while (receivelen > 0) {
                    switch (state) {
                        case STX:
                            Log.d(TAG, "STX");
                            // Only the first byte is tested for STX; no bytes are skipped to find
                            // one.
                            if (readRawFrameData[dataIndex] != STX) {
                                FrameException e = new FrameException("STX is wrong!");
                                e.setErrorCode(ERR_STX);
                                throw e;
                            }
                            frame.setStx(readRawFrameData[dataIndex]);
                            state = ParseState.FRAMETYPE;
                            break;
                        case FRAMETYPE:
                            Log.d(TAG, "FRAMETYPE");
                            if(((readRawFrameData[dataIndex] != 0x50) && //P
                                    (readRawFrameData[dataIndex] != 0x53) && //S
                                    (readRawFrameData[dataIndex] != 0x41) && //A
                                    (readRawFrameData[dataIndex] != 0x4e) && //N
                                    (readRawFrameData[dataIndex] != 0x4d) && //M
                                    (readRawFrameData[dataIndex] != 0x44) && //D
                                    (readRawFrameData[dataIndex] != 0x43) ) ) { //C
                                FrameException e = new FrameException("FrameType is wrong!");
                                e.setErrorCode(ERR_TYPE);
                                throw e;
                            }
                            Log.d(TAG, "FRAMETYPE="+readRawFrameData[dataIndex]);
                            // The running LRC starts at the type byte; STX is never included.
                            lrc = (byte) (lrc ^ readRawFrameData[dataIndex]);
                            frame.setType(readRawFrameData[dataIndex]);
                            state = ParseState.FRAMENUMBER_HI;
                            break;
                        case FRAMENUMBER_HI:
                            Log.d(TAG, "FRAMENUMBER_HI");
                            lrc = (byte) (lrc ^ readRawFrameData[dataIndex]);
                            // Shifted as a signed byte into a short, with the low byte ORed in
                            // next; a set top bit makes the number negative, and that number is
                            // refused.
                            framNumber=(short) (readRawFrameData[dataIndex]<<8);
                            state = ParseState.FRAMENUMBER_LO;
                            break;
                        case FRAMENUMBER_LO:
                            Log.d(TAG, "FRAMENUMBER_LO");
                            framNumber |= (readRawFrameData[dataIndex] & 0xff);
                            if ((framNumber < 0)) {
                                FrameException e = new FrameException("FrameNumber is wrong!");
                                e.setErrorCode(ERR_FRAME_NUMBER);
                                throw e;
                            }
                            Log.d(TAG, "RcvFrameNumber="+framNumber);
                            lrc = (byte) (lrc ^ readRawFrameData[dataIndex]);
                            frame.setFrameNumber(framNumber);
                            state = ParseState.FRAMELENGTH_HI;
                            break;
                        case FRAMELENGTH_HI:
                            Log.d(TAG, "FRAMELENGTH_HI");
                            lrc = (byte) (lrc ^ readRawFrameData[dataIndex]);
                            frameLength =(short) (readRawFrameData[dataIndex]<<8);
                            state = ParseState.FRAMELENGTH_LO;
                            break;
                        case FRAMELENGTH_LO:
                            Log.d(TAG, "FRAMELENGTH_LO");
                            frameLength |= (readRawFrameData[dataIndex] & 0xff);
                            // Lengths from 0 to 2048 are accepted; a high length byte of 0x80 or
                            // more gives a negative short and is refused too.
                            if (frameLength < 0 || frameLength > 2048){
                                FrameException e = new FrameException("FrameLength is wrong!");
                                e.setErrorCode(ERR_LENGTH);
                                throw e;
                            }
                            Log.d(TAG, "frameLength="+frameLength);
                            lrc = (byte) (lrc ^ readRawFrameData[dataIndex]);
                            frame.setLength(frameLength);
                            state = ParseState.FRAMEDATA;
                            break;
                        case FRAMEDATA:
                            // One data byte per pass; the state moves to FRAMELRC on the byte that
                            // completes the data.
                            if ((data.size() < frameLength)) {
                                lrc = (byte) (lrc ^ readRawFrameData[dataIndex]);
                                data.add(readRawFrameData[dataIndex]);
                            }
                            // For a zero length this holds on the first byte after the length,
                            // which is not stored; the check after the switch then keeps that byte
                            // for the LRC.
                            if ((data.size() == frameLength)) {
                                Log.d(TAG, "FRAMEDATA");
                                frame.setData(data);
                                state = ParseState.FRAMELRC;
                            }
                            break;
                        case FRAMELRC:
                            Log.d(TAG, "FRAMELRC");
                            // Compared with the XOR of type, number, length and data bytes built
                            // up in the states above.
                            byte FrameLRC=readRawFrameData[dataIndex];
                            Log.e(TAG,"offset:"+dataIndex);
                            if (lrc != FrameLRC) {
                                FrameException e = new FrameException("FrameLRC is wrong! calcLRC:" + lrc +" compareLRC:"+FrameLRC);
                                e.setErrorCode(ERR_LRC);
                                throw e;
                            }
                            frame.setLrc(FrameLRC);
                            state = ParseState.FRAMEETX;
                            break;
                        case FRAMEETX:
                            Log.d(TAG, "FRAMEETX");
                            if (readRawFrameData[dataIndex] != ETX) {
                                FrameException e = new FrameException("ETX is wrong!");
                                e.setErrorCode(ERR_ETX);
                                throw e;
                            }
                            frame.setEtx(readRawFrameData[dataIndex]);
                            // Bytes left in the buffer after ETX are dropped with it, since the
                            // method returns here.
                            final Packet packet = new Packet(frame.getType(),frame.getData());
                            packet.setFrameNumber(frame.getFrameNumber());
                            return packet;
                        default:
                            break;
                    }
                    //an empty frame goes on to the LRC without consuming a byte
                    if (state == ParseState.FRAMELRC && frameLength == 0) {
                        continue;
                    } else {
                        dataIndex++;
                        receivelen--;
                    }
                }
            }
        } catch (Throwable t) {
            // Rethrows whatever was caught, FrameException and TimeoutException included,
            // unchanged, even though this method declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Encodes each Byte of the list as an 11-bit character, the layout bitStringToBytes and
     * bitArrayToBytes decode. Each character is a start bit of 0, eight data bits least
     * significant first, a parity bit equal to the count of set data bits modulo 2, and a stop bit
     * of 1. Character k takes bits 11k to 11k+10, and since the stop bit is always set, length()
     * of the result is exactly 11 times the list size. Example: 0x03 gives 0,1,1,0,0,0,0,0,0,0,1.
     */
    public static BitSet bytesToBitSet(final List byteArrOrig)
    {
        final BitSet bits = new BitSet();

        int i = 0;
        Byte t = new Byte((byte) 0x00);
        for (int j = 0; j < byteArrOrig.size(); j++)
        {
            t = (Byte) byteArrOrig.get(j);
            bits.set(i++, false);
            int pos = 0;
            for (int k = 0; k < 8; k++)
            {
                if (((t.byteValue()) & (1 << k)) != 0)
                {
                    bits.set(i++, true);
                    pos++;
                }
                else
                {
                    bits.set(i++, false);
                }
            }
            if ((pos % 2) == 0)
            {
                bits.set(i++, false);
            }
            else
            {
                bits.set(i++, true);
            }
            bits.set(i++, true);
        }
        return bits;
    }

    /**
     * Turns a packet into the frames to send. It returns null for an unknown protocol version and,
     * in version 1, for an unknown type. Version 0 yields one frame. Version 1 splits the data
     * into frames of at most maxDataLength bytes, numbered on from the send counter. Every frame
     * ends with ETB except the last, which ends with ETX and carries the whole-packet LRC that
     * unpackFrame checks.
     */
    public static List packFrame(Packet packet)
    {
        List frames = new ArrayList();
        if(getProtocolVersion()==0) {
            Log.w("FrameUtil","old protocol");
            short frameLen = 0;

            byte frameType = packet.getType();
            // Data and parameter frames take their length from the data; cancel, shutdown and
            // command or NAK packets must have null data, or the packet is refused with null.
            if (frameType == 0x44)
            {
                if (packet.getData() != null)
                    frameLen = (short) packet.getData().size();
                Log.d("FRAMEUTIL", "PackFrame Data Lenght=" + frameLen);
            }
            else if (frameType == 0x53)
            {
                Log.d("FRAMEUTIL", "PackFrame ShutDown");
                frameLen = 0;
                if (packet.getData() != null)
                {
                    Log.e("FRAMEUTIL", "Data and type not match");
                    return null;
                }
            }
            else if (frameType == 0x43)
            {
                Log.d("FRAMEUTIL", "PackFrame Cancel");
                frameLen = 0;
                if (packet.getData() != null)
                {
                    Log.e("FRAMEUTIL", "Data and type not match");
                    return null;
                }
            }
            else if (frameType == 0x41 || frameType == 0x4e)
            {
                Log.d("FRAMEUTIL", "PackFrame Command");
                frameLen = 0;
                if (packet.getData() != null)
                {
                    Log.e("FRAMEUTIL", "Data and type not match");
                    return null;
                }
            }
            else if (frameType == 0x50)
            {
                if (packet.getData() != null)
                    frameLen = (short) packet.getData().size();
                Log.d("FRAMEUTIL", "PackFrame Paramater Length=" + frameLen);
            }
            // Sending any type but 0x41 or 0x4e throws away a partly received version 1 packet
            // held in frameQueue.
            if ((frameType != 0x41) &&
                    frameType != 0x4e)
            {
                Log.e("LRC","Clear Frame Queue");
                frameQueue.clear() ;
            }
            //------------Construct a new frame-----------------------------
            final Frame commFrame = new Frame();
            commFrame.setStx(STX);
            commFrame.setType(frameType);
            // Version 0 frames always carry the fixed number 0x5a5a, which also enters the LRC.
            commFrame.setFrameNumber(0x5a5a);
            commFrame.setLength(frameLen);

            byte lrc = 0x00;
            lrc = (byte) (lrc ^ frameType);
            lrc = (byte)(lrc ^ ((byte)(0x5a5a>>8)) );
            lrc = (byte)(lrc ^ ((byte)0x5a5a));
            lrc = (byte)(lrc ^ ((byte)(frameLen>>8)) );
            lrc = (byte)(lrc ^ ((byte)frameLen));

            commFrame.setData(packet.getData());

            if(packet.getData() != null )
                for(int j=0; j< packet.getData().size(); j++)
                {
                    lrc = (byte) (lrc ^ ((Byte) packet.getData().get(j)).byteValue() );

                }


            commFrame.setLrc(lrc);
            commFrame.setEtx(ETX);
            commFrame.setPreamble(preamble) ;

            frames.add(commFrame);

        }
        else if(getProtocolVersion()==1){
            Log.w("FrameUtil","new protocol");
            short frameLen = 0;

            byte frameType = packet.getType();
            // The send counter moves on by 8 for every packet and is stored before any frame is
            // built; example, a counter of 16 gives a first frame number of 24.
            short firstFrameNum = (short)(getSendFrameNumber() + 8);

            setSendFrameNumber(firstFrameNum);
            Log.e("LRC","firstFrameNum = "+ (firstFrameNum));


            if (frameType == 0x44)
            {
                if (packet.getData() != null)
                    frameLen = (short) packet.getData().size();
                Log.d("FRAMEUTIL", "PackFrame DATA Length=" + frameLen);
            }
            else if (frameType == 0x53)
            {
                Log.i("LRC"  , "++ sendFrameNum(S) = " + getSendFrameNumber());
                Log.d("FRAMEUTIL", "PackFrame ShutDown");
                frameLen = 0;
            }
            else if (frameType == 0x43)
            {
                Log.i("LRC"  , "++ sendFrameNum(C) = " + getSendFrameNumber());
                Log.d("FRAMEUTIL", "PackFrame Cancel");
                frameLen = 0;
            }
            else if (frameType == 0x41 || frameType == 0x4e)
            {
                Log.e("LRC", "=============ACK/NAK=============");
                // Acknowledgements are numbered with the receive counter instead, while the send
                // counter keeps the advance made above.
                firstFrameNum = (short)getRecvFrameNumber();
                Log.d("FRAMEUTIL", "PackFrame Command");
                frameLen = 0;
            }
            else if (frameType == 0x50)
            {//Param
                if (packet.getData() != null)
                    frameLen = (short) packet.getData().size();
                Log.d("FRAMEUTIL", "PackFrame Paramater Lenght=" + frameLen);
            }else
            {
                // Other types give null, and the counter advance above stays in effect.
                return null;
            }

            Log.d("FRAMEUTIL","before pack data remainderLen:"+frameLen);
            List sublist = null;
            int subIndex = 0;
            int remainderLen = frameLen;
            int localFrameNum = firstFrameNum;
            // The do-while always builds at least one frame, so a packet without data still yields
            // one empty frame. Each pass takes maxDataLength bytes, or the rest if fewer, so that
            // limit must be above zero whenever there is data. Example: 5 bytes with a limit of 3
            // give frames N and N+1 holding 3 and 2 bytes.
            do {
                if(remainderLen<=0)
                {
                    sublist = null;
                }else if(remainderLen-getMaxDataLength()>=0)
                {
                    // subList returns a view of the list getData returns, so the frames share its
                    // storage rather than copying it.
                    sublist = packet.getData().subList(subIndex, getMaxDataLength() + subIndex);
                    subIndex += sublist.size();
                }
                else
                {
                    sublist = packet.getData().subList(subIndex, subIndex + remainderLen);
                    subIndex += sublist.size();
                }
                remainderLen -= sublist!=null?sublist.size():0;
                Log.d("FRAMEUTIL","remainder data length:"+remainderLen);
                final Frame commFrame = new Frame();
                commFrame.setStx(STX);
                commFrame.setType(frameType);
                commFrame.setFrameNumber(localFrameNum);
                // Later frames of the packet take consecutive numbers after firstFrameNum; the
                // send counter is not moved by them.
                localFrameNum++;

                if(sublist!=null)
                    commFrame.setLength((short)sublist.size());
                else
                    commFrame.setLength((short)0);

                commFrame.setData(sublist);
                // Every frame starts as ETB; after the loop the last one is switched to ETX.
                commFrame.setEtx(ETB);
                commFrame.setPreamble(preamble);

                // Each frame first gets the LRC of its own fields, which unpackFrame checks for
                // ETB frames; the last frame's value is replaced after the loop.
                byte lrc = 0x00;
                Log.d("LRC", "======SUB LRC=====");
                lrc = (byte)(lrc ^ commFrame.getType());
                Log.d("LRC", "LRC ^ Type:"+commFrame.getType()+" LRC ="+lrc);
                lrc = (byte)(lrc ^ ((byte) (commFrame.getFrameNumber() >> 8)));
                Log.d("LRC", "LRC ^ Num:"+((byte) (commFrame.getFrameNumber() >> 8))+" LRC ="+lrc);
                lrc = (byte)(lrc ^ ((byte)commFrame.getFrameNumber()));
                Log.d("LRC", "LRC ^ Num:"+((byte)commFrame.getFrameNumber())+" LRC ="+lrc);
                lrc = (byte)(lrc ^ ((byte) (commFrame.getLength() >> 8)));
                Log.d("LRC", "LRC ^ Type:"+((byte) (commFrame.getLength() >> 8))+" LRC ="+lrc);
                lrc = (byte)(lrc ^ ((byte)commFrame.getLength()));
                Log.d("LRC", "LRC ^ Type:"+((byte)commFrame.getLength())+" LRC ="+lrc);
                if (commFrame.getData() != null){
                    Log.w("FRAMEUTIL", "commFrame:byteSize = ["+commFrame.getData().size()+"]");
                    for (int i = 0; i < commFrame.getData().size(); i++)
                    {
                        lrc = (byte) (lrc ^ ((Byte) commFrame.getData().get(i)).byteValue());


                    }
                }

                Log.d("LRC", "LRC = "+lrc);
                commFrame.setLrc(lrc);
                Log.e(TAG, "send framNumber:"+getSendFrameNumber()+" except receive framNumber:"+(byte)(getSendFrameNumber()+0x01));
                frames.add(commFrame);
            }
            while(remainderLen>0);
            ((Frame)frames.get(frames.size()-1)).setEtx(ETX);

            //the last frame carries the LRC over the whole packet
            Log.d("LRC", "======LRC=====");
            // Whole-packet LRC over the type, firstFrameNum, the total data length and all data
            // bytes, which unpackFrame rebuilds from the queue when the ETX frame arrives; for a
            // one-frame packet it equals that frame's own LRC.
            byte lrc = 0x00;
            lrc = (byte)(lrc ^ frameType);
            Log.d("LRC", "LRC ^ "+frameType+" LRC ="+lrc);
            lrc = (byte)(lrc ^ ((byte) (firstFrameNum >> 8)));
            Log.d("LRC", "LRC ^ framNumber:"+((byte) (firstFrameNum >> 8))+" LRC ="+lrc);
            lrc = (byte)(lrc ^ ((byte)firstFrameNum));
            Log.d("LRC", "LRC ^ framNumber:"+((byte)firstFrameNum)+" LRC ="+lrc);
            lrc = (byte)(lrc ^ ((byte) (frameLen >> 8)));
            Log.d("LRC", "LRC ^ len:"+((byte) (frameLen >> 8))+" LRC ="+lrc);
            lrc = (byte)(lrc ^ ((byte)frameLen));
            Log.d("LRC", "LRC ^len:"+((byte)frameLen)+" LRC ="+lrc);
            // frameLen is a short taken from the data size, so this loop and the length bytes rely
            // on the data holding fewer than 32768 bytes.
            for (int i = 0; i < frameLen; i++)
            {
                lrc = (byte) (lrc ^ ((Byte) packet.getData().get(i)).byteValue());


            }
            Log.d("LRC", "LRC = "+lrc);
            ((Frame)frames.get(frames.size()-1)).setLrc(lrc);
        }else{
            frames=null;
        }

        return frames;
    }


    /**
     * Changing the version leaves the counters, the queue and the preamble as they are.
     */
    public static void setProtocolVersion(byte protocolVer) {
        protocolVersion = protocolVer;//enum 0 old 1 new
    }


    public static void setMaxDataLength(int len) {
        maxDataLength = len;
    }
    /**
     * Sets up all link state and should run before any packing or unpacking: the data limit, both
     * counters, the version and the preamble. The preamble is cleared first, so repeated calls do
     * not lengthen it. frameQueue and the first-data state are left untouched.
     */
    public static void configure(int maxDataLen, short sendFrameNum, short recvFrameNum, byte protocolVer) {
        maxDataLength = maxDataLen;
        // The mask turns the signed short into an unsigned value: -1 is stored as 65535.
        sendFrameNumber = ((int)sendFrameNum) & 0xffff ;
        recvFrameNumber = ((int)recvFrameNum) & 0xffff ;
        protocolVersion = protocolVer;//enum 0 old 1 new
        preamble.clear();
        for (int i = 0; i < 0x0a; i++) {
            final byte sync = (byte) 0x05;
            preamble.add(sync);
        }

    }
    /**
     * Example: 0x8000, which is -32768 as a short, is stored as 32768.
     */
    public static void setSendFrameNumber(short frameNumber) {
        sendFrameNumber = ((int)frameNumber) & 0xffff;
    }
    public static int getMaxDataLength() {
        return maxDataLength;
    }
    /**
     * Builds one unsplit frame with ETX and no preamble, numbered with the current send counter,
     * then advances that counter by 8. Unlike packFrame it neither splits the data nor touches
     * frameQueue. Unknown types give null without moving the counter.
     */
    public static Frame buildFrame(Packet packet)
    {
        short frameLen = 0;
        byte frameType = packet.getType();
        if (frameType == 0x44)
        {
            if (packet.getData() != null)
                frameLen = (short) packet.getData().size();
            Log.d("FRAMEUTIL", "PackFrame DATA Length=" + frameLen);
        }
        else if (frameType == 0x53)
        {
            Log.d("FRAMEUTIL", "PackFrame ShutDown");
            frameLen = 0;
        }
        else if (frameType == 0x43)
        {
            Log.d("FRAMEUTIL", "PackFrame Cancel");
            frameLen = 0;
        }
        else if (frameType == 0x41)
        {
            Log.d("FRAMEUTIL", "PackFrame Command");
            frameLen = 0;
        }
        else if (frameType == 0x4e)
        {
            Log.d("FRAMEUTIL", "PackFrame NAK");
            frameLen = 0;
        }
        else if (frameType == 0x50)
        {
            if (packet.getData() != null)
                frameLen = (short) packet.getData().size();
            Log.d("FRAMEUTIL", "PackFrame Paramater Lenght=" + frameLen);
        }
        else
        {
            return null;
        }

        byte lrc = 0x00;
        lrc = (byte) (lrc ^ frameType);
        lrc = (byte)(lrc ^ ((byte)(getSendFrameNumber()>>8)) );
        lrc = (byte)(lrc ^ ((byte)getSendFrameNumber()));
        lrc = (byte)(lrc ^ ((byte)(frameLen>>8)) );
        lrc = (byte)(lrc ^ ((byte)frameLen));
        for (int i = 0; i < frameLen; i++)
        {
            lrc = (byte) (lrc ^ ((Byte) packet.getData().get(i)).byteValue());
        }

        final Frame commFrame = new Frame();
        commFrame.setStx(STX);
        commFrame.setType(frameType);
        commFrame.setFrameNumber(getSendFrameNumber());
        if(packet.getData() != null )
            commFrame.setLength((short)packet.getData().size());
        else
            commFrame.setLength((short)0);

        commFrame.setData(packet.getData());

        commFrame.setLrc(lrc);
        commFrame.setEtx(ETX);
        commFrame.setPreamble(null);


        // Advances by 8 with 16-bit wrap: 0xFFF8 becomes (short)0x10000, which is 0 and is stored
        // as 0, and 0x7FF8 becomes -32768, which setSendFrameNumber stores as 0x8000.
        short sendFrameNumber_this = (short) getSendFrameNumber();
        Log.d(TAG, "sendFrameNumber_this=" + sendFrameNumber_this);
        short sendFrameNumber_next=(short) (sendFrameNumber_this+8);
        Log.d(TAG, "sendFrameNumber_next=" + sendFrameNumber_next);

        if(sendFrameNumber_next==0) {
            setSendFrameNumber((short)0x0000);
        }else {
            setSendFrameNumber(sendFrameNumber_next);
        }
        return commFrame;

    }

    /**
     * Private, so apart from configure only unpackFrame moves the receive counter, and only after
     * a frame's LRC has passed.
     */
    private static void setRecvFrameNumber(short frameNumber) {
        recvFrameNumber = ((int)frameNumber) & 0xffff;
    }

    public static int getSendFrameNumber() {
        return sendFrameNumber;
    }
    public static int getRecvFrameNumber() {
        return recvFrameNumber;
    }
    /**
     * Makes unpackFrame accept the next data frame with any number and take the receive counter
     * from it.
     */
    public static void resetFirstData() {
        firstDataPending = true;
        firstDataFrameNumber = 0;
    }
    public static boolean isFirstDataPending() {
        return firstDataPending;
    }

    //rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and not checked at run time, so any Throwable, checked ones
        // included, is thrown as it is; the declared RuntimeException return type only lets
        // callers write throw in front of the call.
        throw (T) thrown;
    }

}
