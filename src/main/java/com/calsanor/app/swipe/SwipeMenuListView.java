/*
 * Makes a ListView whose rows open a side menu on a horizontal swipe. setAdapter wraps the
 * caller's adapter in MenuAdapter, which puts each row view in a SwipeMenuLayout with a menu built
 * by the SwipeMenuCreator. dispatchTouchEvent watches each gesture, and once a horizontal move
 * passes the touch slop, it opens or closes the touched row at once, without following the finger.
 * openLayout is shared by the touch code, openMenu, closeMenu and getView; it holds the one open
 * row, so opening a row closes any other.
 */
package com.calsanor.app.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows carry a menu built by a SwipeMenuCreator. A horizontal swipe on a row in
 * the set direction opens its menu; a swipe the other way, or a touch on another row, closes it.
 * Direction 1 means a swipe to the left, with the menu at the row's right edge; any other value
 * means a swipe to the right, with the menu at the left edge.
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Adapter position under the down point, or INVALID_POSITION when the touch hits no row; the
     * gesture's target row is looked up from it on every move.
     */
    private int touchPosition;
    /**
     * Set when this view has taken the gesture. The rest of the gesture is then consumed here and
     * never reaches the ListView, until the lift or cancel resets the flag.
     */
    private boolean swipeHandled;
    /**
     * Once a vertical move wins, this stays set for the whole gesture, so a later sideways move
     * cannot open a menu mid-scroll.
     */
    private boolean scrolling;
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener onMenuStateChangeListener) {
        this.onMenuStateChangeListener = onMenuStateChangeListener;
    }

    /** Wraps the adapter so that each row is its content with its menu beside it. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView keeps the wrapper, so getAdapter returns the MenuAdapter, and the caller's
        // adapter is reached through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                swipeHandled = false;
                scrolling = false;
                // A touch outside the open row only closes it.
                if (openLayout != null && rowAt(touchPosition) != openLayout) {
                    // Returning true without calling super hides the whole gesture from the
                    // ListView, so the touch cannot also click a row or scroll; swipeHandled keeps
                    // the gesture's later events away too.
                    closeMenu(openLayout);
                    swipeHandled = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeHandled) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Ties go to scrolling: with a slop of 8, a move of 10 across by 10 down is a
                // scroll, while 12 across by 3 down is a swipe.
                if (!scrolling && Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                    scrolling = true;
                }
                SwipeMenuLayout row = rowAt(touchPosition);
                // No row is found for a touch on a child the MenuAdapter did not build, so such
                // gestures go to the ListView untouched.
                if (!scrolling && row != null && Math.abs(dx) > touchSlop) {
                    swipeHandled = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A copy of this event turned into a cancel makes the ListView drop its own
                    // handling of the gesture, such as a pending row press or click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(row.position);
                    }
                    // Direction 1 opens on a move to the left (dx < 0), any other on a move right.
                    if ((direction == DIRECTION_LEFT) == (dx < 0)) {
                        // With direction 1 and a dx of -15, both sides of the comparison are true
                        // and the row opens; the same swipe with any other direction closes the
                        // row.
                        openMenu(row);
                    } else {
                        closeMenu(row);
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(row.position);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeHandled) {
                    swipeHandled = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SwipeMenuLayout rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        // Child indexes count from the first visible row. A position outside the visible children
        // yields a null child, which fails the instanceof test.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void openMenu(SwipeMenuLayout row) {
        if (openLayout != null && openLayout != row) {
            closeMenu(openLayout);
        }
        if (!row.open) {
            row.setOpen(true);
            openLayout = row;
            if (onMenuStateChangeListener != null) {
                onMenuStateChangeListener.onMenuOpen(row.position);
            }
        }
    }

    private void closeMenu(SwipeMenuLayout row) {
        if (openLayout == row) {
            openLayout = null;
        }
        if (row.open) {
            row.setOpen(false);
            if (onMenuStateChangeListener != null) {
                onMenuStateChangeListener.onMenuClose(row.position);
            }
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * Returning true keeps the menu open after the click; returning false, or having no
         * listener, closes it. index is the item's place in the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    /**
     * One row: the adapter's view on top, filling the row, and the menu's buttons beside it,
     * outside the row until the content is moved aside by the menu's width.
     */
    private class SwipeMenuLayout extends FrameLayout {

        private final SwipeMenu menu;
        private final LinearLayout menuView;
        /**
         * Sum of the item widths in pixels; both the content's shift and the hidden menu's offset
         * use it.
         */
        private final int menuWidth;
        private View contentView;
        /**
         * Adapter position of the item shown, rewritten by getView on each bind. Button clicks and
         * callbacks read it when they happen, not when the row was built.
         */
        private int position;
        private boolean open;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            int width = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(menu.getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index)) {
                            closeMenu(SwipeMenuLayout.this);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            // The menu sits at the edge the content moves away from: the right edge for direction
            // 1, the left edge otherwise.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.RIGHT : Gravity.LEFT));
            // This runs before any content exists, so only the menu is moved off-screen here;
            // getView calls setOpen again once the content is set.
            setOpen(false);
        }

        void setContentView(View view) {
            // The adapter may hand back the recycled view itself, which is then left in place. A
            // new view replaces the old one and, being added after the menu, is drawn over it.
            if (view != contentView) {
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        void setOpen(boolean open) {
            this.open = open;
            // The sign is the side the content moves to: -1 (left) for direction 1.
            int sign = direction == DIRECTION_LEFT ? -1 : 1;
            if (contentView != null) {
                // With direction 1 and a 300 px menu, open puts the content at -300 and the menu
                // at 0, while closed puts the content at 0 and the menu at +300, past the right
                // edge. Other directions mirror this with the signs swapped.
                contentView.setTranslationX(open ? sign * menuWidth : 0);
            }
            menuView.setTranslationX(open ? 0 : -sign * menuWidth);
        }
    }

    /**
     * Passes everything to the wrapped adapter, including its observers, so that its
     * notifyDataSetChanged() reaches the list, and puts each row's view in a SwipeMenuLayout.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row now shows another item, so it stops being the open row; it is
                // closed without a close callback.
                if (layout == openLayout) {
                    openLayout = null;
                }
                // The inner adapter gets its own previous view as convertView, so it can recycle
                // that view inside the wrapper.
                layout.setContentView(adapter.getView(position, layout.contentView, layout));
                layout.setOpen(false);
            } else {
                // Only new row views get a menu, and create receives no position. Every row's menu
                // is therefore built the same way and kept when the row view is reused.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), menu);
                layout.setContentView(adapter.getView(position, null, layout));
                layout.setOpen(false);
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types and their count come from the inner adapter, so ListView recycles
            // wrappers only among rows of one type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
