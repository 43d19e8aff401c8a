/*
 * Reports an Alipay sign-in outcome as a state flag, with errorinfo text beside it.
 */
package com.valvivio.video.bean.pay;

/** Result of the Alipay sign-in. */
public class AliAuthFinalBean {
    private boolean state;
    private String errorinfo;

    public boolean isState() {
        return state;
    }

    public String getErrorinfo() {
        return errorinfo;
    }
}
