/*
 * Combines an int result code, an account name and two nested records: BindBankInfoEntity for the
 * card and CashOutEntity for the amounts. The nested objects are returned as stored and are null
 * when never filled. This accountName is a separate field from the one inside bankCard.
 */
package com.valvivio.video.bean.third_cash_out;

/** Cash-out overview: the bound account and bank card, and the amounts. */
public class MyCashInfoEntity {
    private int code;
    private String accountName;
    private BindBankInfoEntity bankCard;
    private CashOutEntity info;

    public int getCode() {
        return code;
    }

    public String getAccountName() {
        return accountName;
    }

    public BindBankInfoEntity getBankCard() {
        return bankCard;
    }

    public CashOutEntity getInfo() {
        return info;
    }
}
