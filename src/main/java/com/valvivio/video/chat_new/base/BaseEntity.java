package com.valvivio.video.chat_new.base;

/**
 * A reply whose payload nothing reads: only its success or failure matters.
 */
public class BaseEntity {
}
