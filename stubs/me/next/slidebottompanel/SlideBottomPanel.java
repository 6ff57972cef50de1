// Stand-in for the SlideBottomPanel widget: a bottom panel that shows and hides (displayPanel, hide, isPanelShowing) and tells its listener.
package me.next.slidebottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideBottomPanel extends FrameLayout {

    /** Told when the panel shows (true) or hides (false). */
    public interface OnPanelVisibilityListener {
        void onPanelVisibilityChanged(boolean visible);
    }

    private OnPanelVisibilityListener listener;

    /** The panel starts hidden. */
    public SlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setBookmarkSelectListener(OnPanelVisibilityListener listener) {
        this.listener = listener;
    }

    /** Shows the panel. */
    public void displayPanel() {
        setShowing(true);
    }

    /** Hides the panel. */
    public void hide() {
        setShowing(false);
    }

    /** Whether the panel is showing. */
    public boolean isPanelShowing() {
        return getVisibility() == VISIBLE;
    }

    private void setShowing(boolean showing) {
        if (showing == isPanelShowing()) {
            return;
        }
        setVisibility(showing ? VISIBLE : GONE);
        if (listener != null) {
            listener.onPanelVisibilityChanged(showing);
        }
    }
}
