/*
 * The two card kinds get separate success methods: an inserted IC card carries no data, while a
 * swipe carries three separate track strings.
 */
package com.chinaums.paymentapi.device.callback;

/**
 * Receives the results EmvL1Controller routes for requestCard and requestMagCardSwipe: an inserted
 * IC card or the tracks of a swiped card.
 */
public interface CardReadCallback {
    void onIcCardIn();

    void onReturnMagCardData(String track1, String track2, String track3);

    void onError(int code, String message);
}
