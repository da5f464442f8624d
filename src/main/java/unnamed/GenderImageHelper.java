package unnamed;

import android.widget.ImageView;

import com.lorvira.android.R;

/**
 * Shows the picture of a profile's gender: the male one for "male", else the female one (the
 * gender the app takes when none is given).
 */
public class GenderImageHelper {

    public static void setImage(ImageView imageView, String gender) {
        imageView.setImageResource("male".equalsIgnoreCase(gender) ? R.drawable.male : R.drawable.female);
    }
}
