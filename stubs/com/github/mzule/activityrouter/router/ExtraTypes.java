// Stand-in for ActivityRouter's ExtraTypes (com.github.mzule.activityrouter): per route, the map
// that renames a URI query parameter before it is put into the intent as an extra.
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {
    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    /** The extra name for a query parameter: its transfer entry, else the parameter's own name. */
    public String transfer(String name) {
        String renamed = transfer == null ? null : transfer.get(name);
        return renamed == null ? name : renamed;
    }
}
