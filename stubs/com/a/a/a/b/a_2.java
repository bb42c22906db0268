// Stand-in for a styled-dialog library that no registry serves: its builder, handing on to
// material-dialogs' MaterialDialog.Builder.
package com.a.a.a.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.afollestad.materialdialogs.MaterialDialog;

public class a_2 {
    private final MaterialDialog.Builder builder;

    public a_2(Context context) {
        builder = new MaterialDialog.Builder(context);
    }

    /** The header image, shown in the title row. */
    public a_2 a(Drawable header) {
        builder.icon(header);
        return this;
    }

    /** Whether the dialog animates in; this stand-in shows it without animation. */
    public a_2 a(boolean animate) {
        return this;
    }

    /** The title; with none given, the title row stays, empty, so that the header still shows. */
    public a_2 a(String title) {
        builder.title(title == null ? "" : title);
        return this;
    }

    public a_2 b(String description) {
        builder.content(description);
        return this;
    }

    /** The dialog's colour, a colour resource. */
    public a_2 a(int colorRes) {
        builder.positiveColorRes(colorRes);
        return this;
    }

    public a_2 c(String positiveText) {
        builder.positiveText(positiveText);
        return this;
    }

    public a_2 a(MaterialDialog.SingleButtonCallback onPositive) {
        builder.onPositive(onPositive);
        return this;
    }

    public a_2 d(String negativeText) {
        builder.negativeText(negativeText);
        return this;
    }

    public MaterialDialog b() {
        return builder.show();
    }
}
