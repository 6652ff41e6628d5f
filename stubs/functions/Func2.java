// Stand-in: kotlin's Function2 under a made-up name.
package functions;

public interface Func2 {
}
