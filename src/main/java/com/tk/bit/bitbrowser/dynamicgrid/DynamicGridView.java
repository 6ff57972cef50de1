package com.tk.bit.bitbrowser.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose cells can be dragged to new places. A long press on a cell reaches the grid's
 * long-click listener, which starts edit mode with that cell picked up. In edit mode a cell
 * dragged over another moves there through the adapter's Reorderable contract, the picked-up cell
 * is drawn faded, and taps are not reported as item clicks; stopEditMode ends it.
 */
public class DynamicGridView extends GridView {
    private boolean editMode = false;
    private int pressedPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A grid hands a long press on a cell to its item listener only, so it is passed on to
        // the long-click listener from here, with the cell remembered for startEditMode.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pressedPosition = position;
                return performLongClick();
            }
        });
    }

    /** A Reorderable adapter gives the grid its column count. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof Reorderable) {
            setNumColumns(((Reorderable) adapter).getColumnCount());
        }
    }

    public void startEditMode() {
        editMode = true;
        dragPosition = pressedPosition;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        updateCells();
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        pressedPosition = INVALID_POSITION;
        updateCells();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveDraggedCell(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        updateCells();
        return true;
    }

    private void moveDraggedCell(int target) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof Reorderable) || dragPosition == INVALID_POSITION
                || target == INVALID_POSITION || target == dragPosition) {
            return;
        }
        Reorderable reorderable = (Reorderable) adapter;
        if (reorderable.isReorderable(dragPosition) && reorderable.isReorderable(target)) {
            reorderable.moveItem(dragPosition, target);
            dragPosition = target;
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateCells();
    }

    /** Cells are rebound as they move, so the fading follows the position, not the view. */
    private void updateCells() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean dragged = editMode && getFirstVisiblePosition() + i == dragPosition;
            getChildAt(i).setAlpha(dragged ? 0.5f : 1f);
        }
    }
}
