/*
 * Static helpers over a segmented byte buffer: a lowercase hex digit table, a line reader that
 * drops a trailing LF or CRLF, and a prefix matcher that walks an options trie across the buffer's
 * ring of segments. The matcher moves three cursors together: the current segment's data, pos and
 * limit; the trie offset; and the best option index found so far. It reads bytes straight from the
 * segments and does not consume them from the buffer.
 */
package app.util.io;

import java.io.EOFException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import segmentbuffer.Buffer;
import segmentbuffer.Options;
import segmentbuffer.Segment;

public abstract class BufferHelpers {
    /**
     * Sixteen ASCII digit bytes indexed by nibble value, so index 10 gives 'a' and index 15 gives
     * 'f'.
     */
    public static final byte[] HEX_DIGIT_BYTES;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGIT_BYTES = bytes;
    }

    // Reads a line that ends at the given newline offset and consumes "\n" or "\r\n".
    public static final String readUtf8Line(long newline, Buffer buffer) throws EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        // The CR check runs only when a byte precedes the newline, so with newline 0 the line is
        // empty and only the LF is skipped. For "ab\r\n", newline is 3 and byte 2 is 13, so "ab"
        // is read and two bytes are skipped. For "ab\n", newline is 2, so "ab" is read and one
        // byte is skipped.
        if (newline <= 0 || buffer.getByte(newline - 1) != 13) {
            String line = buffer.readString(newline, Charsets.UTF_8);
            buffer.skip(1L);
            return line;
        }
        String line = buffer.readString(newline - 1, Charsets.UTF_8);
        buffer.skip(2L);
        return line;
    }

    // Walks the options trie over the buffer's segments and returns the matched option's index,
    // -1 when nothing matches, or -2 when the buffer ends mid-match and that is asked for.
    public static final int selectPrefix(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        if (head == null) {
            // With no head segment there is no data at all, which counts as running out before any
            // match.
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        // Each node starts with two ints: a negated scan length or a select count, then the option
        // index ending at this node or -1. A scan node is followed by its bytes and one next step;
        // a select node is followed by n candidate bytes and then n steps. A step of 0 or more is
        // a final option index; a negative step is the negated offset of the next node.
        int[] trie = options.trie;
        int triePos = 0;
        Segment segment = head;
        int prefixIndex = -1;
        outer:
        while (true) {
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            // The last non-negative index seen is the longest option matched so far, and it is
            // returned when a later byte fails.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // Null here means the previous step used the last byte: the node's prefix index is
            // recorded, but nothing more can be read.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // A run of bytes that must all match.
                int trieLimit = -scanOrSelect + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (value != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    // Segments are linked in a ring, so reaching the head again means the buffer
                    // is exhausted. Mid-scan this is a truncated match; at the end of a scan,
                    // segment is set to null so the next node is visited only to record its prefix
                    // index.
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        if (segment == head) {
                            if (!scanComplete) {
                                break outer;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // One byte selecting among several branches.
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                // Candidates lie from triePos up to selectLimit, and each one's step lies
                // scanOrSelect ints beyond it. With three candidates, the second one's step is at
                // its own offset plus 3.
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (value == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step completes an option, so its index is returned at once even if
            // more bytes follow.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // This point is reached only when the data ran out before the trie reached a final step.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
