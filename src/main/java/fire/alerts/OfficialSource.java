/*
 * An immutable value that pairs a URL with a label resource id, compared and hashed on both
 * fields.
 */
package fire.alerts;

public final class OfficialSource {
    public final int labelRes;
    public final String url;

    public OfficialSource(String url, int labelRes) {
        this.labelRes = labelRes; this.url = url;
    }

    // OfficialSource.equals()
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof OfficialSource) {
            OfficialSource that = (OfficialSource) other;
            if (this.labelRes == that.labelRes && this.url.equals(that.url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, because both fields feed the hash: labelRes 2 adds 62 to
        // url.hashCode(). A null url throws here and in equals.
        return this.url.hashCode() + (this.labelRes * 31);
    }

    // OfficialSource.toString()
    @Override
    public final String toString() {
        return new StringBuilder("OfficialSource(labelRes=").append(this.labelRes).append(", url=").append(this.url).append(")").toString();
    }
}
