package com.valvivio.video.bean.third_cash_out;

import java.io.Serializable;

/** The bank card that cash-outs go to. */
public class BindBankInfoEntity implements Serializable {
    private String accountName;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
