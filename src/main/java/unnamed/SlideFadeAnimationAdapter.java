/*
 * Wraps a BaseAdapter so each row appears by sliding up from 150 dp below its place while fading
 * from 60% to full opacity. The two animators are returned together for the wrapping library to
 * run.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.Asap54;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideFadeAnimationAdapter extends AnimationAdapter {

	public SlideFadeAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(final ViewGroup parent, final View view) {
		// Density turns the 150 dp offset into pixels; e.g. density 2.0 starts a row 300 px lower.
		float scale = Asap54.getAppContext().getResources().getDisplayMetrics().density;
		Animator[] animators = new Animator[2];
		animators[0] = ObjectAnimator.ofFloat(view, "translationY", new float[] { scale * 150.0f, 0f });
		animators[1] = ObjectAnimator.ofFloat(view, "alpha", new float[] { .6f, 1f });
		return animators;
	}
}
