// Stand-in: kotlin's Function0 under its minified name.
package Z1;

public interface a_2 {
    Object a();
}
