// Stand-in: kotlin's string-builder helper of data classes' toString, under a made-up name.
package corecompat;

public final class StringHelper {
    public static String appendAndFinish(StringBuilder builder, String value, String end) { return builder.append(value).append(end).toString(); }
}
