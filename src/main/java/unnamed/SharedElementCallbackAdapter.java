/*
 * Forwards every SharedElementCallback hook one to one to a TransitionHelper, so the transition
 * logic can live in a class that does not extend the framework callback. Each method only renames
 * the call: start goes to addTargets, end to replaceTargets, rejection to excludeViews, mapping to
 * remapNames, snapshot capture to captureState and snapshot view creation to createView.
 */
package unnamed;

import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

class SharedElementCallbackAdapter extends SharedElementCallback {

    /**
     * The helper is set once in the constructor and receives every callback. It is not checked for
     * null, so a null helper fails on the first callback.
     */
    private TransitionHelper delegate;

    public SharedElementCallbackAdapter(TransitionHelper delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSharedElementStart(List<String> list, List<View> list2, List<View> list3) {
        delegate.addTargets(list, list2, list3);
    }

    @Override
    public void onSharedElementEnd(List<String> list, List<View> list2, List<View> list3) {
        delegate.replaceTargets(list, list2, list3);
    }

    @Override
    public void onRejectSharedElements(List<View> list) {
        delegate.excludeViews(list);
    }

    @Override
    public void onMapSharedElements(List<String> list, Map<String, View> map) {
        delegate.remapNames(list, map);
    }

    @Override
    public Parcelable onCaptureSharedElementSnapshot(View view, Matrix matrix, RectF rectF) {
        return delegate.captureState(view, matrix, rectF);
    }

    @Override
    public View onCreateSnapshotView(Context context, Parcelable layoutResId) {
        return delegate.createView(context, layoutResId);
    }

}
