/*
 * An EditText that replaces its typeface with one loaded from the "AvenirBook.otf" asset; all
 * three constructors end in init, so XML inflation and creation in code behave alike.
 */
package com.calsanor.app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class AvenirBookEditText extends EditText {

    public AvenirBookEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvenirBookEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvenirBookEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout editor preview skips the asset load and keeps the default typeface.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "AvenirBook.otf");
            setTypeface(typeface);
        }
    }
}
