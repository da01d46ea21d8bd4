package com.rendavik.harmattan.e_learning;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

/**
* An implementation of ImageGetter that gets the images from resource.
* This means that images in <img></img> tags are treated like drawables and therefore,
* to add html images in string resources, the image name should exist in the drawables folder.
*
* */
class ResourceImageGetter implements Html.ImageGetter {
    Context context;

    public ResourceImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The name before the first '.' is used as the drawable name, e.g. "chart.png" becomes
        // "chart". A source without '.' gives -1, and substring then throws.
        int index = source.indexOf('.');
        String file_name = source.substring(0, index);
        int resourceId = context.getResources().getIdentifier(file_name, "drawable", context.getPackageName() );
        LevelListDrawable d = new LevelListDrawable();
        // An unknown name yields id 0, for which getDrawable throws Resources.NotFoundException.
        Drawable empty = context.getResources().getDrawable(resourceId);
        d.addLevel(0, 0, empty);
        // Bounds are set to the image's intrinsic size, because Html draws the returned drawable
        // within its bounds.
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        return d;
    }
}
