/*
 * Immutable row of the transfer sheet, built by TransFactory.parseRequests from the server's JSON.
 */
package com.selbeto.EXC.Entities;

/**
 * A transfer request; state 0 is pending, 1 done, 2 refused.
 */
public class TrnsferRequset {
    /**
     * A long, because parseRequests reads TransferNumber with getLong.
     */
    private final long transferNumber;
    private final int state;
    private final String notes;
    private final String reason;

    public TrnsferRequset(long transferNumber, int state, String notes, String reason) {
        this.transferNumber = transferNumber;
        this.state = state;
        this.notes = notes;
        this.reason = reason;
    }

    public long getTransferNumber() {
        return transferNumber;
    }

    public int getState() {
        return state;
    }

    public String getNotes() {
        return notes;
    }

    public String getReason() {
        return reason;
    }
}
