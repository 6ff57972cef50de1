// Stand-in for the SlideBottomPanel widget: a bottom panel that shows and hides and reports it, under the names its callers use.
package me.next.slidebottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideBottomPanel extends FrameLayout {

    /** Told when the panel shows (true) or hides (false). */
    public interface a_2 {
        void a(boolean visible);
    }

    private a_2 listener;

    /** The panel starts hidden. */
    public SlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setBookmarkSelectListener(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the panel. */
    public void a() {
        setShowing(true);
    }

    /** Hides the panel. */
    public void b() {
        setShowing(false);
    }

    /** Whether the panel is showing. */
    public boolean c() {
        return getVisibility() == VISIBLE;
    }

    private void setShowing(boolean showing) {
        if (showing == c()) {
            return;
        }
        setVisibility(showing ? VISIBLE : GONE);
        if (listener != null) {
            listener.a(showing);
        }
    }
}
