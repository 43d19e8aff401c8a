// Stand-in for the native Zeus library (see zeus.Zeus): the type of the config store handed to
// ZeusApp.initialize (the app's com.brivatix.network.zeus.ZeusConfigFile implements it).
package zeus;

public interface ConfigFile {
}
