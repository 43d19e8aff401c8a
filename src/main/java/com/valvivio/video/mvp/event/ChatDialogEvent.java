package com.valvivio.video.mvp.event;

/** EventBus event: the room's chat panel was asked for. */
public class ChatDialogEvent {
}
