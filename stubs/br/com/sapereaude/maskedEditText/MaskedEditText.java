/* Stand-in for MaskedEditText (not served here): an EditText that lays typed characters into a mask such as "**.**",
   where '*' takes one typed character and anything else is a literal put in by the field (typing "365" shows
   "36.5"); getRawText returns the typed characters without the literals. Only the members the app calls. The first
   mask can come from an optional app:mask attribute (needs <attr name="mask" format="string"/> in the app's res);
   without one the field has no mask until setMask. */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {

    /**
     * In this stub the placeholder is always '*' and cannot be changed, whereas the library's
     * default is '#' and can be set with its char_representation attribute.
     */
    private static final char PLACEHOLDER = '*';
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("mask".equals(attrs.getAttributeName(i)) && !ANDROID_NS.equals(attrs.getAttributeNamespace(i))) {
                    mask = attrs.getAttributeValue(i);
                }
            }
        }
        // Added here, before any caller's watcher, so callers always see the masked text.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                applyMask(editable);
            }
        });
        applyMask(getText());
    }

    public String getMask() {
        return mask;
    }

    /** Changes the mask and re-lays the characters typed so far into it. */
    public void setMask(String mask) {
        String raw = getRawText();
        this.mask = mask == null ? "" : mask;
        setText(raw);
    }

    /** The typed characters, without the mask's literals. */
    public String getRawText() {
        return rawOf(getText() == null ? "" : getText().toString());
    }

    private boolean isLiteral(char c) {
        return c != PLACEHOLDER && mask.indexOf(c) >= 0;
    }

    private int placeholderCount() {
        int count = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == PLACEHOLDER) {
                count++;
            }
        }
        return count;
    }

    /** Keeps every character that is not one of the mask's literals, up to the number of places in the mask. */
    private String rawOf(String text) {
        if (mask.isEmpty()) {
            return text;
        }
        StringBuilder raw = new StringBuilder();
        int places = placeholderCount();
        for (int i = 0; i < text.length() && raw.length() < places; i++) {
            char c = text.charAt(i);
            if (!isLiteral(c)) {
                raw.append(c);
            }
        }
        return raw.toString();
    }

    private String format(String raw) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < raw.length(); i++) {
            char m = mask.charAt(i);
            out.append(m == PLACEHOLDER ? raw.charAt(next++) : m);
        }
        return out.toString();
    }

    private void applyMask(Editable editable) {
        if (formatting || editable == null || mask.isEmpty()) {
            return;
        }
        String text = editable.toString();
        String masked = format(rawOf(text));
        if (!masked.equals(text)) {
            formatting = true;
            // The literals are the field's own, so input filters (e.g. a digits-only inputType) must not drop them.
            InputFilter[] filters = editable.getFilters();
            editable.setFilters(new InputFilter[0]);
            editable.replace(0, editable.length(), masked);
            editable.setFilters(filters);
            formatting = false;
            setSelection(length());
        }
    }
}
