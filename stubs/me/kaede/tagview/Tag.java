// Stand-in for the android-tagview library's Tag: one tag's text and looks, under the field names its callers use.
package me.kaede.tagview;

public class Tag {

    final String text;
    /** Text colour. */
    public int c;
    /** Background colour. */
    public int e;
    /** Corner radius, in dp. */
    public float j;
    /** Border width, in dp. */
    public float l;
    /** Border colour. */
    public int m;

    public Tag(String text) {
        this.text = text;
    }
}
