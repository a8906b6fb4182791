/*
 * An AppCompatEditText that shows a clear mark as its right compound drawable while it has focus
 * and text. updateClear decides whether the mark shows; it runs on every text and focus change and
 * once after init. onTouchEvent treats a release over the right strip as a tap on the mark and
 * empties the text. Emptying the text triggers onTextChanged, which then hides the mark again.
 */
package legend.nestlesprite.middlecartoon.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import legend.nestlesprite.middlecartoon.R;

/**
 * An edit field that shows a clear mark at its right end while it has focus and text; tapping the
 * mark empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable mClear;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // shp_clear is loaded once and reused whenever the mark is shown.
        mClear = ContextCompat.getDrawable(getContext(), R.drawable.shp_clear);
        // Bounds are set here because setCompoundDrawables draws a drawable at its own bounds, and
        // without them the mark would have zero size.
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        updateClear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before mClear exists.
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. It is null whenever the mark is hidden, so taps then go
        // to normal editing.
        Drawable right = getCompoundDrawables()[2];
        // The tap area is the right padding plus the mark's width. Example: width 300, right
        // padding 10 and a mark 40 wide clear on a release at x 250 or more. Only the release is
        // checked; returning true consumes it, so no cursor move follows.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClear() {
        if (mClear == null) {
            return;
        }
        // Example: a focused field holding "ab" shows the mark; losing focus or deleting both
        // characters hides it.
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }
}
