// Stand-in for the android-tagview library's tag click listener, under the method name its callers use.
package me.kaede.tagview;

public interface OnTagClickListener {

    /** A tap on a tag, with the tag and its position in the view. */
    void a(Tag tag, int position);
}
