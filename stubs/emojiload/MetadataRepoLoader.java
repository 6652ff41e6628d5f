// Stand-in: emoji2's MetadataRepoLoader (a fragment of library code that nothing in the app builds).
package emojiload;

public interface MetadataRepoLoader {
    void load(MetadataRepoLoaderCallback loaderCallback);
}
