// Stand-in: kotlin's Function1 under a made-up name.
package functions;

public interface Func1 {
    Object onAppUpdateState(Object value);
}
