// Stand-in: emoji2's MetadataRepoLoaderCallback (a fragment of library code that nothing in the app builds).
package P0;

public class a_2 {
}
