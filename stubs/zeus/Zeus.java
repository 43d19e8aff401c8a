// Stand-in for the native Zeus library (zeus.*: request signing and service lookup), which cannot
// run on a JVM: the factory of the app object.
package zeus;

public final class Zeus {
    private Zeus() {
    }

    public static ZeusApp newZeusApp() {
        return new ZeusApp();
    }
}
