/*
 * Read-only reply pair; KickoutUserSelectDialog treats any retval other than "ok", null included,
 * as failure and toasts reterr.
 */
package com.valvivio.video.chat_new.base;

/**
 * A legacy reply whose payload nothing reads: only its success ("ok") or failure and its message matter.
 */
public class BaseEntity {
    private String retval;
    private String reterr;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }
}
