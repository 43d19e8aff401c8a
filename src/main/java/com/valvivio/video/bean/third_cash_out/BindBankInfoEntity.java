/*
 * Holds the holder name, card number and bank name as strings. Only the holder name has a setter,
 * and the class is Serializable so it can be passed whole.
 */
package com.valvivio.video.bean.third_cash_out;

import java.io.Serializable;

/** The bank card that cash-outs go to. */
public class BindBankInfoEntity implements Serializable {
    private String accountName;
    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    private String cardNumber;
    private String bankName;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
