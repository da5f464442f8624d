package unnamed;

import android.graphics.Typeface;

import com.lorvira.core.Asap54;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the fonts kept in the app's assets, once each.
 */
public class FontProvider {
    private static FontProvider instance;

    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static synchronized FontProvider getInstance() {
        if (instance == null) {
            instance = new FontProvider();
        }
        return instance;
    }

    /**
     * @param fontName the file name under assets, e.g. "ITCAvantGardeW1G-Book.ttf"
     */
    public synchronized Typeface getTypeface(String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Asap54.getAppContext().getAssets(), fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
