/*
 * Draws a round progress gauge: a circle filled with the background color, with two cosine wave
 * bands that rise from the bottom to a height set by progress. While the view is attached, a
 * runnable on its handler repeats every 16 ms. Each run derives waveTop from progress, advances
 * both phases, rebuilds the two paths and invalidates the view. onDraw clips to a circle and
 * paints the fill and both paths. Progress is the only value saved and restored with the instance
 * state.
 */
package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.tk.bit.bitface.R;

public class WaveView extends View {

    public WaveView(Context context)
    {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private Paint frontPaint;
    private Paint backPaint;

    private void init()
    {
        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(getResources().getColor(R.color.custom_color));

        backPaint= new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(getResources().getColor(R.color.background_color));

        frontPath = new Path();
        backPath = new Path();

        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path clip = new Path();
        // The width serves as the diameter, so the clip circle sits at the top of a view that is
        // taller than it is wide.
        int r = getWidth();
        clip.reset();
        clip.addCircle(r/2,r/2,r/2, Path.Direction.CCW);
        // REPLACE discards any clip the canvas already had, so only this circle limits drawing.
        canvas.clipPath(clip, Region.Op.REPLACE);
        // The fill circle is centred on half the height, while the clip is centred on half the
        // width; the two line up only when the view is square.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2,backPaint);
        canvas.drawPath(backPath, backPaint);
        canvas.drawPath(frontPath, frontPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec, true),
                measureSize(heightMeasureSpec,false));
    }

    /**
     * EXACTLY takes the given size. Otherwise the result is the suggested minimum plus padding,
     * capped by size under AT_MOST. For example, a minimum of 0, padding of 20 and AT_MOST 300
     * give 20.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    private void updatePaths() {
        frontPath.reset();
        backPath.reset();

        advancePhases();

        frontPath.moveTo(getLeft(), getHeight());
        // Points fall every 75 px along x, since i steps by 0.5 and is multiplied by 150. y swings
        // 6 px above and below waveTop. For a right edge of 300, i runs from 0 to 2.5, so x goes
        // 0, 75 and on up to 375, past the edge. Filling then closes the shape from the bottom
        // right back to the start.
        for(float i = 0; i * 150 <= getRight() + 150/2; i += 0.5f) {
            frontPath.lineTo((i)*150, (float) (6 * Math.cos(frontPhase + i)) + waveTop);
        }
        frontPath.lineTo(getRight(), getHeight());

        backPath.moveTo(getLeft(), getHeight());
        for(float i = 0; i * 150 <= getRight() + 150/2; i += 0.5f) {
            backPath.lineTo((i) * 150, (float) (6 * Math.cos(backPhase + i)) + waveTop);
        }
        backPath.lineTo(getRight(), getHeight());
    }

    public void setProgress(int progress) {
        // Only the upper bound is clamped: 150 is stored as 100, while values below 100 are kept
        // as given.
        this.progress = (progress > 100 ? 100 : progress);
    }

    private Path frontPath;
    private Path backPath;
    private float frontPhase;
    private float backPhase;
    /**
     * This step is added to both phases once per frame, which shifts the cosine by 0.1 radians
     * every 16 ms.
     */
    private float phaseStep = 0.1f;
    private int waveTop;

    private WaveAnimator animator;

    private int progress;

    private class WaveAnimator implements Runnable {

        @Override
        public void run() {
            // The runnable holds the view's monitor while it reads progress and rebuilds the
            // paths.
            synchronized (WaveView.this) {
                // For example, height 200 and progress 25 give waveTop 150, so the wave sits a quarter
                // of the way up from the bottom.
                waveTop = (int) (getHeight() * (1 - progress/100f));
                updatePaths();
                invalidate();
                // Reposting itself keeps the loop running until onDetachedFromWindow removes the
                // pending run.
                getHandler().postDelayed(this, 16);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is created on each attach, and that one is the instance removed on
        // detach.
        animator = new WaveAnimator();
        getHandler().post(animator);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getHandler().removeCallbacks(animator);
    }

    private void advancePhases() {

        // A phase is reset to 0 only once it is greater than Float.MAX_VALUE; otherwise phaseStep
        // is added to it.
        if (backPhase > Float.MAX_VALUE) {
            backPhase = 0;
        } else {
            backPhase += phaseStep;
        }
        if (frontPhase > Float.MAX_VALUE) {
            frontPhase = 0;
        } else {
            frontPhase += phaseStep;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.progress = progress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built by onSaveInstanceState; any other Parcelable
        // throws ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Going through setProgress applies the same cap of 100 to the restored value.
        setProgress(ss.progress);
    }

    private static class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The super state is written first and progress after it; the Parcel constructor reads
            // them back in that order.
            out.writeInt(progress);
        }

        /**
         * The Parcelable mechanism uses this creator to rebuild SavedState and its arrays from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
