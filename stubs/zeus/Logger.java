// Stand-in for the native Zeus library (see zeus.Zeus): the type of the logger handed to
// ZeusApp.initialize (the app's com.brivatix.network.zeus.ZeusLogger implements it).
package zeus;

public interface Logger {
}
