/*
 * Holder for the lottery_times value of a prize confirmation response.
 */
package com.elmezo.rompnroll.parentclub.modle;

public class ConfirmPrizeMeta {
    private int lottery_times;
    public void setLottery_times(int lottery_times) {
        this.lottery_times = lottery_times;
    }
    public int getLottery_times() {
        return lottery_times;
    }
}
