/* Stand-in for themed-toggle-button-group's ThemedButton (not served here): a text button (text, size and colour
   from the usual android: attributes) drawn as a rounded chip, filled with the theme's accent colour and white text
   when selected, light grey with its own text colour otherwise. A tap selects it in its ThemedToggleButtonGroup,
   then runs its click listener. */
package nl.bryanderidder.themedtogglebuttongroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ThemedButton extends TextView {

    private static final int UNSELECTED_BACKGROUND = 0xFFEEEEEE;

    private final GradientDrawable chip = new GradientDrawable();
    private final int selectedBackground;
    private final int unselectedTextColor;

    public ThemedButton(Context context) {
        this(context, null);
    }

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectedBackground = a.getColor(0, 0xFF3F51B5);
        a.recycle();
        unselectedTextColor = getCurrentTextColor();
        float density = getResources().getDisplayMetrics().density;
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        }
        setGravity(Gravity.CENTER);
        chip.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        setBackground(chip);
        setClickable(true);
        showSelection(false);
    }

    @Override
    public boolean performClick() {
        if (getParent() instanceof ThemedToggleButtonGroup) {
            ((ThemedToggleButtonGroup) getParent()).select(this);
        }
        return super.performClick();
    }

    void showSelection(boolean selected) {
        chip.setColor(selected ? selectedBackground : UNSELECTED_BACKGROUND);
        setTextColor(selected ? Color.WHITE : unselectedTextColor);
        setSelected(selected);
    }
}
