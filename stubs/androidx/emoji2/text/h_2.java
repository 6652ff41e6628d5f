// Stand-in: emoji2's MetadataRepoLoader (a fragment of library code that nothing in the app builds).
package androidx.emoji2.text;

public interface h_2 {
    void a(P0.a_2 loaderCallback);
}
