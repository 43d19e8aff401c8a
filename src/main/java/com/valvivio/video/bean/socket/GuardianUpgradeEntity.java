/*
 * Carries a single name string, returned as stored and null when never filled.
 */
package com.valvivio.video.bean.socket;

public class GuardianUpgradeEntity {
    private String name;

    public String getName() {
        return name;
    }
}
