package com.valvivio.video.bean.video;

public class ReceiveNobleStatusEntity {
    private int receive_noble_status;

    public int getReceive_noble_status() {
        return receive_noble_status;
    }
}
