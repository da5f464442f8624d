/*
 * Abstract set of operations over transition target views and their names, plus a pair that saves
 * a view's state, with a matrix and an image rectangle, into a Parcelable and builds a view back
 * from such a state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class TransitionHelper {

    public abstract void excludeViews(List<View> exludedViews);

    public abstract void addTargets(List<String> targets, List<View> views, List<View> ndViews);

    public abstract void remapNames(List<String> names, Map<String, View> targetViews);

    public abstract void replaceTargets(List<String> names, List<View> transitionViews, List<View> namedViews);

    public abstract Parcelable captureState(View rootView, Matrix globalMatrix, RectF imageRect);

    public abstract View createView(Context context, Parcelable state);
}
