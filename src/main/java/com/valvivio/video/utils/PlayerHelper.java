package com.valvivio.video.utils;

/** Shortest form: the type of a room field that nothing sets or reads. */
public class PlayerHelper {
}
