// Stand-in: kotlin's SuspendLambda (a fragment of library code that nothing in the app builds).
package suspendlambda;

public interface SuspendBlock extends functions.Func2 {
}
