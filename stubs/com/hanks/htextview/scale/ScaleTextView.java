/* Stand-in for HTextView's ScaleTextView (not served here): a TextView whose animateText shows the new text at once
   (the library's scale-in effect is left out). Only the members the app calls. */
package com.hanks.htextview.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        setText(text);
    }
}
