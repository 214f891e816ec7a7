/*
 * The card read writes either the three track strings or the icCard flag into this same object and
 * leaves the other fields untouched.
 */
package com.chinaums.paymentapi.transaction.message;

/**
 * A transaction request; startTransaction reads the presented card into it: the tracks of a swiped
 * card, or icCard for an inserted IC card.
 */
public class TransactionRequest extends TransactionMessage {
    /**
     * The tracks stay null on a fresh request when an IC card is inserted instead of swiped.
     */
    private String track1Data;
    private String track2Data;
    private String track3Data;
    /**
     * False by default; the IC-card path sets it to true, and a swipe leaves it false on a fresh
     * request.
     */
    private boolean icCard;

    public String getTrack1Data() {
        return track1Data;
    }

    public void setTrack1Data(String track1Data) {
        this.track1Data = track1Data;
    }

    public String getTrack2Data() {
        return track2Data;
    }

    public void setTrack2Data(String track2Data) {
        this.track2Data = track2Data;
    }

    public String getTrack3Data() {
        return track3Data;
    }

    public void setTrack3Data(String track3Data) {
        this.track3Data = track3Data;
    }

    public boolean isIcCard() {
        return icCard;
    }

    public void setIcCard(boolean icCard) {
        this.icCard = icCard;
    }
}
