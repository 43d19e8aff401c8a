package com.valvivio.video.utils;

/** The type of a room field that nothing sets or reads yet. Shortest form until issue 13 (broadcaster). */
public class PlayerHelper {
}
