// Stand-in: emoji2's loader callback (a fragment of library code that nothing in the app builds).
package emojiload;

public interface LoadCallback {
    void onLoaded(helpers.EmojiMetadata metadata);

    void onFailed(Throwable failure);
}
