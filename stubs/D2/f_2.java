// Stand-in: okio's Buffer (a fragment of library code that nothing in the app builds).
package D2;

import java.nio.charset.Charset;

public final class f_2 {
    public q_2 b;

    public byte b(long position) { return 0; }

    public String t(long byteCount, Charset charset) { return ""; }

    public void u(long byteCount) {
    }
}
