/*
 * Turns a click into a menu selection: the constructor builds one SimpleMenuItem from the owner,
 * and each click passes that same item to the owner's window callback with feature id 0.
 */
package app.widget;

import android.view.View;
import android.view.Window;

import menu.SimpleMenuItem;

public final class OverflowMenuClickListener implements View.OnClickListener {
    public final androidx.appcompat.widget.e owner;
    public final SimpleMenuItem menuHelper;

    public OverflowMenuClickListener(androidx.appcompat.widget.e owner) {
        this.owner = owner;
        this.menuHelper = new SimpleMenuItem(owner.a.getContext(), owner.i);
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.widget.e owner = this.owner;
        Window.Callback callback = owner.l_3;
        // Nothing is sent while the callback is null or the owner's m is false.
        if (callback != null && owner.m) {
            callback.onMenuItemSelected(0, this.menuHelper);
        }
    }
}
