// Stand-in: kotlin's Lambda (a fragment of library code that nothing in the app builds).
package a2;

public interface i_2 {
}
