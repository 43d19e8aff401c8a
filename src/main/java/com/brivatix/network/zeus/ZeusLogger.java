package com.brivatix.network.zeus;

/**
 * The logger handed to Zeus at initialisation.
 */
public class ZeusLogger implements zeus.Logger {
}
