package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's ContextCompat (an .aar, not on the registry). */
public class ContextCompat {

    /**
     * Unlike the support library, this always calls Context.getDrawable, which needs API 21.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
