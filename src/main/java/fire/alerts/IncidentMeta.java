/*
 * Value record of an incident snapshot, made of a hash, a count and a timestamp, which equals
 * compares field by field. hashCode combines the same three fields as ((hash * 31) + count) * 31
 * plus the timestamp's high and low 32 bits XORed together, so equal records hash alike.
 */
package fire.alerts;

import kotlin.jvm.internal.Intrinsics;

public final class IncidentMeta {
    public final int count;
    public final String hash;
    public final long timestamp;

    public IncidentMeta(String hash, int count, long timestamp) {
        this.hash = hash;
        this.count = count;
        this.timestamp = timestamp;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IncidentMeta)) {
            return false;
        }
        IncidentMeta incidentMeta = (IncidentMeta) obj;
        return Intrinsics.areEqual(this.hash, incidentMeta.hash) && this.count == incidentMeta.count && this.timestamp == incidentMeta.timestamp;
    }

    public final int hashCode() {
        int hashCode = ((this.hash.hashCode() * 31) + this.count) * 31;
        long timestamp = this.timestamp;
        return hashCode + ((int) (timestamp ^ (timestamp >>> 32)));
    }

    public final String toString() {
        return "IncidentMeta(hash=" + this.hash + ", count=" + this.count + ", ts=" + this.timestamp + ")";
    }
}
