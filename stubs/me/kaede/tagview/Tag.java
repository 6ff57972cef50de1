// Stand-in for the android-tagview library's Tag: one tag's text and looks.
package me.kaede.tagview;

public class Tag {

    final String text;
    /** Text colour. */
    public int tagTextColor;
    /** Background colour. */
    public int layoutColor;
    /** Corner radius, in dp. */
    public float radius;
    /** Border width, in dp. */
    public float layoutBorderSize;
    /** Border colour. */
    public int layoutBorderColor;

    public Tag(String text) {
        this.text = text;
    }
}
