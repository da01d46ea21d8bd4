/*
 * Converts an HTML string into styled text, with embedded images loaded through
 * ResourceImageGetter and no custom tag handler.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {
    public static Spanned toSpanned(String html, Context context) {
        Html.ImageGetter imageGetter = new ResourceImageGetter(context);

        return Html.fromHtml(html, imageGetter, null);
    }
}
