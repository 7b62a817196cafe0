/* Stand-in for themed-toggle-button-group's ThemedToggleButtonGroup (not served here): a horizontal row of
   ThemedButtons of which one at a time is selected, by a tap or by selectButton. Only the members the app calls. */
package nl.bryanderidder.themedtogglebuttongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ThemedToggleButtonGroup extends LinearLayout {

    private SelectAnimation selectAnimation = SelectAnimation.FADE;

    public ThemedToggleButtonGroup(Context context) {
        this(context, null);
    }

    public ThemedToggleButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The stored animation is never read, so selection changes at once, unlike the library's
     * group, which plays the chosen selection animation.
     */
    public void setSelectAnimation(SelectAnimation selectAnimation) {
        this.selectAnimation = selectAnimation;
    }

    /** Selects the child button with this id (and unselects the others), as a tap would, without its click. */
    public void selectButton(int id) {
        View child = findViewById(id);
        if (child instanceof ThemedButton && child.getParent() == this) {
            select((ThemedButton) child);
        }
    }

    void select(ThemedButton button) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ThemedButton) {
                ((ThemedButton) child).showSelection(child == button);
            }
        }
    }
}
