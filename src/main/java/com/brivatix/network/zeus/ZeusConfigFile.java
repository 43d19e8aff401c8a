package com.brivatix.network.zeus;

/**
 * The config store handed to Zeus at initialisation.
 */
public class ZeusConfigFile implements zeus.ConfigFile {
}
