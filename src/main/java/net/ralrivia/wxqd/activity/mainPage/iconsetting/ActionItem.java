/*
 * Holds one action entry's picture and title, supplied directly or loaded by resource id from a
 * Context's resources, with the title given either as text or as a string resource id.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    /**
     * actionItem的图片
     */
    public Drawable mDrawable;
    /**
     * actionItem的标题
     */
    public String mTitle;

    public ActionItem(Drawable mDrawable, String mTitle) {
        this.mDrawable = mDrawable;
        this.mTitle = mTitle;
    }

    public ActionItem(Context context, int mTitleId, int mDrawableId) {
        // The title text is cast to String, so the resource must be plain text; styled text would
        // fail the cast.
        this.mTitle = (String) context.getResources().getText(mTitleId);
        this.mDrawable = context.getResources().getDrawable(mDrawableId);
    }

    public ActionItem(Context context, String mTitle, int mDrawableId) {
        this.mTitle = mTitle;
        this.mDrawable = context.getResources().getDrawable(mDrawableId);
    }
}
