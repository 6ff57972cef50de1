// Stand-in for the android-tagview library's tag click listener.
package me.kaede.tagview;

public interface OnTagClickListener {

    /** A tap on a tag, with the tag and its position in the view. */
    void onTagClick(Tag tag, int position);
}
