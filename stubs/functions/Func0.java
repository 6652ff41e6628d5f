// Stand-in: kotlin's Function0 under a made-up name.
package functions;

public interface Func0 {
    Object get();
}
