package com.valvivio.video.bean;

/** A guild member of the guild management list. */
public class GuildManagementBean {
}
