/*
 * Each method pairs one style resource with the same ClickableWords attribute set, so callers read
 * every result with the same indices. Three of the roles come as a plain and hover pair, and the
 * login footer text and link both read the LoginFooter style.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.lorvira.android.R;

/**
 * Class with the sole purpose of reducing the code needed to obtain the font and color attributes of custom text styles
 */
public class TextStyleAttributes {

    /**
     * Every method returns attributes indexed by R.styleable.ClickableWords. As with any TypedArray,
     * the caller must call recycle() after reading it.
     */
    public static TypedArray getLoginFooterTextAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_LoginFooter,
                R.styleable.ClickableWords);
    }

    public static TypedArray getLoginFooterLinkAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_LoginFooter,
                R.styleable.ClickableWords);
    }

    public static TypedArray getCommentLinkAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_Comment_Link,
                R.styleable.ClickableWords);
    }

    /**
     * Hover counterpart of getCommentLinkAttributes: it is read with the same indices but from the
     * _Hover style.
     */
    public static TypedArray getCommentLinkHoverAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_Comment_Link_Hover,
                R.styleable.ClickableWords);
    }

    /**
     * Comment-cell links have their own LinkCellComments style, separate from the comment link
     * style above.
     */
    public static TypedArray getCommentCellLinkAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_Comment_LinkCellComments,
                R.styleable.ClickableWords);
    }

    /**
     * Hover counterpart of the comment-cell link style, read with the same indices.
     */
    public static TypedArray getCommentCellLinkHoverAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_Comment_LinkCellComments_Hover,
                R.styleable.ClickableWords);
    }

    public static TypedArray getUsernameNewsAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_UsernameNews,
                R.styleable.ClickableWords);
    }

    /**
     * Hover counterpart of getUsernameNewsAttributes, read with the same indices.
     */
    public static TypedArray getUsernameNewsHoverAttributes(Context context){
        return context.obtainStyledAttributes(R.style.Asap54_Texts_Custom_UsernameNews_Hover,
                R.styleable.ClickableWords);
    }
}
