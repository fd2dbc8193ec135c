/*
 * Holds one sms_amount value as a String, with no numeric parsing or checks.
 */
package com.obvedex.winner.model;

public class ModelSms {
    private String sms_amount;

    public String getSms_amount() {
        return sms_amount;
    }

    public void setSms_amount(String sms_amount) {
        this.sms_amount = sms_amount;
    }
}
