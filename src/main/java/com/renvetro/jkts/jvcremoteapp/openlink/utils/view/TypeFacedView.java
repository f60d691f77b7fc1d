package com.renvetro.jkts.jvcremoteapp.openlink.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

/**
 * Holds the typeface the players give their title texts.
 */
public class TypeFacedView extends View {

    public Typeface typeface;

    public TypeFacedView(Context context) {
        super(context);
        // The app's own font file is not in the tree; the platform's condensed sans stands for it.
        typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
