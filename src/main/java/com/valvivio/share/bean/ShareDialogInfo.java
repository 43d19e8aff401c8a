package com.valvivio.share.bean;

/** What the share panel shares: a link (ShareContent) or a picture (ShareImage). */
public interface ShareDialogInfo {
}
