/*
 * A TextView that replaces its typeface with one loaded from the "MostraThree.ttf" asset; all
 * three constructors end in init, so XML inflation and creation in code behave alike.
 */
package com.calsanor.app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MostraTextView extends TextView {

    public MostraTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MostraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MostraTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout editor preview skips the asset load and keeps the default typeface.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "MostraThree.ttf");
            setTypeface(typeface);
        }
    }
}
