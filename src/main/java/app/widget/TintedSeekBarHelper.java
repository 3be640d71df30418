/*
 * Extends the base seek bar helper with an optional tick-mark drawable and its tint.
 * loadFromAttributes reads thumb, tick mark and tint values from the SEEK_BAR styleable,
 * applyTickMarkTint mutates and tints the tick mark, and drawTickMarks paints it at every step of
 * the track. The tint fields and their has flags are shared state: tint is applied only for values
 * a style actually set.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.unity3d.player.R;

import core.ViewCompat;
import graphics.Drawables;
import res.Styleables;

public final class TintedSeekBarHelper extends BaseSeekBarHelper {
    public Drawable tickMark;
    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    public boolean hasTickTint = false;
    public boolean hasTickTintMode = false;
    public final SeekBar seekBar;

    public TintedSeekBarHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // Both the base class and the styled array use R.attr.seekBarStyle as the default style,
        // not the passed defStyleAttr.
        super.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
        Context context = this.seekBar.getContext();
        TintTypedArray t = TintTypedArray.obtainStyledAttributes(context, attributeSet, Styleables.SEEK_BAR, R.attr.seekBarStyle);
        SeekBar seekBar = this.seekBar;
        ViewCompat.saveAttributeDataForStyleable(seekBar, seekBar.getContext(), Styleables.SEEK_BAR, attributeSet, t.wrapped, R.attr.seekBarStyle);
        Drawable thumb = t.getDrawableIfKnown(0);
        if (thumb != null) {
            this.seekBar.setThumb(thumb);
        }
        Drawable newTickMark = t.getDrawable(1);
        Drawable drawable = this.tickMark;
        // The old tick mark's callback is cleared so it no longer triggers redraws of this seek
        // bar once replaced.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickMark = newTickMark;
        if (newTickMark != null) {
            newTickMark.setCallback(this.seekBar);
            Drawables.setLayoutDirection(newTickMark, ViewCompat.Api17Impl.getLayoutDirection(this.seekBar));
            if (newTickMark.isStateful()) {
                newTickMark.setState(this.seekBar.getDrawableState());
            }
            // This first tint pass uses tint values held from before; the values read below take
            // effect in the final call.
            applyTickMarkTint();
        }
        this.seekBar.invalidate();
        if (t.hasValue(3)) {
            // The has flags record that a style set the value, which is what makes
            // applyTickMarkTint act at all.
            this.tickTintMode = TintUtils.parseTintMode(t.getInt(3, -1), this.tickTintMode);
            this.hasTickTintMode = true;
        }
        if (t.hasValue(2)) {
            this.tickTintList = t.getColorStateList(2);
            this.hasTickTint = true;
        }
        t.recycle();
        applyTickMarkTint();
    }

    /** Draws one tick mark per step, evenly spaced across the track. */
    public final void drawTickMarks(Canvas canvas) {
        int halfWidth;
        if (this.tickMark != null) {
            int max = this.seekBar.getMax();
            // With max 0 or 1 no marks are drawn.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int halfHeight = 1;
                // A negative intrinsic size falls back to a half-size of 1, so the mark still gets
                // 2 by 2 bounds.
                if (intrinsicWidth >= 0) {
                    halfWidth = intrinsicWidth / 2;
                } else {
                    halfWidth = 1;
                }
                if (intrinsicHeight >= 0) {
                    halfHeight = intrinsicHeight / 2;
                }
                // Bounds are centred on the origin, so each translation below puts the centre of a
                // mark on a step position.
                this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                // Spacing is the padded track width over max; a 240 wide bar with 20 padding on
                // each side and max 4 gives 50, and the loop draws 5 marks at 0, 50, 100, 150 and
                // 200.
                float width = (float) ((this.seekBar.getWidth() - this.seekBar.getPaddingLeft()) - this.seekBar.getPaddingRight()) / max;
                int save = canvas.save();
                canvas.translate(this.seekBar.getPaddingLeft(), this.seekBar.getHeight() / 2);
                for (int tick = 0; tick <= max; tick++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                // Restoring to the saved count undoes the padding, centring and per-step
                // translations.
                canvas.restoreToCount(save);
            }
        }
    }

    public final void applyTickMarkTint() {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            if (this.hasTickTint || this.hasTickTintMode) {
                // mutate keeps the tint from reaching other drawables that share this one's state;
                // the result replaces tickMark.
                Drawable mutate = Drawables.wrap(drawable.mutate());
                this.tickMark = mutate;
                if (this.hasTickTint) {
                    Drawables.TintApi.setTintList(mutate, this.tickTintList);
                }
                if (this.hasTickTintMode) {
                    Drawables.TintApi.setTintMode(this.tickMark, this.tickTintMode);
                }
                // The new drawable gets the bar's current drawable state so a stateful tint list
                // picks the matching colour.
                if (this.tickMark.isStateful()) {
                    this.tickMark.setState(this.seekBar.getDrawableState());
                }
            }
        }
    }
}
