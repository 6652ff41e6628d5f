// Stand-in: emoji2's MetadataRepoLoaderCallback (a fragment of library code that nothing in the app builds).
package emojiload;

public class MetadataRepoLoaderCallback {
}
