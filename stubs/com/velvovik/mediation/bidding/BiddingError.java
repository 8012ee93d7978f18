// Stand-in for the mediation SDK's bid failure (the host is not available): the failure code and
// message a bidding unit reports.
package com.velvovik.mediation.bidding;

public class BiddingError {
    public final int code;
    public final String message;

    public BiddingError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
