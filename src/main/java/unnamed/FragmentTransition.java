/*
 * Wraps one FragmentTransaction that is begun in the constructor. It records the animation ids
 * that were set and, on commit, takes the longest duration among them. It then queues a job on the
 * single BackgroundExecutor. That job posts the listener call and the commit to the Handler
 * created in the constructor, then sleeps on the worker so the next queued transition starts
 * later. setTarget must be called before commit, or the posted runnable dereferences a null
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalrevo.commons.ui.ImmApplication;
import com.zalrevo.commons.ui.fragments.BaseFragment;

public class FragmentTransition {

	private FragmentManager host;
	FragmentTransaction transaction;
	int containerId;
	BaseFragment fragment;
	OnTransitionListener listener;

	private int enterAnim;
	private int exitAnim;
	private int popEnterAnim;
	private int popExitAnim;

	Handler mainHandler;

	public FragmentTransition(FragmentManager host) {
		this.host = host;
		this.transaction = host.beginTransaction();
		// In commit, both -1 and 0 mean there is no animation to measure.
		enterAnim = -1;
		exitAnim = -1;
		popEnterAnim = -1;
		popExitAnim = 1;
		// A Handler created with no arguments binds to the constructing thread's Looper, so the
		// transition must be built on the thread that should run the commit.
		mainHandler = new Handler();


	}

	public void setCustomAnimations(int enter, int exit) {
		transaction.setCustomAnimations(enter, exit);
		// The two-argument form stores its ids in the pop fields, so commit still measures them
		// for the delay.
		popEnterAnim = enter;
		popExitAnim = exit;
	}


	public void setCustomAnimations(int enter, int exit, int popEnterAnim, int popExitAnim) {
		transaction.setCustomAnimations(enter, exit, popEnterAnim,  popExitAnim);
		// The parameters are stored crosswise: enter and exit go into the pop fields, and the pop
		// ids go into enter and exit. commit takes the maximum of all four, so the delay is the
		// same either way.
		this.popEnterAnim = enter;
		this.popExitAnim = exit;
		this.enterAnim = popEnterAnim;
		this.exitAnim = popExitAnim;
	}

	public void setTarget(int id, BaseFragment fragment,
			OnTransitionListener listener) {
		this.containerId = id;
		this.fragment = fragment;
		this.listener = listener;
	}

	public void commit() {

		// millis ends as the longest duration among the animations that load. Example: enter 300
		// ms and exit 200 ms gives 300. An animation that fails to load adds nothing.
		long millis = 0;
		if (enterAnim != -1 && enterAnim != 0) {
			try {
				Animation enterAnimation = AnimationUtils.loadAnimation(
						ImmApplication.getAppContext(), enterAnim);

				millis = (enterAnimation.getDuration() > 0) ? enterAnimation
						.getDuration() : 0;
			} catch (Exception e) {
				// The animation could not be loaded; its duration is ignored.
			}
		}

		if (exitAnim != -1 && exitAnim != 0) {
			try {
				Animation exitAnimation = AnimationUtils.loadAnimation(
						ImmApplication.getAppContext(), exitAnim);
				millis = (exitAnimation.getDuration() > millis) ? exitAnimation
						.getDuration() : millis;
			} catch (Exception e) {

			}

		}

		if (popEnterAnim != -1 && popEnterAnim != 0) {
			try {
				Animation popAnimation = AnimationUtils.loadAnimation(
						ImmApplication.getAppContext(), popEnterAnim);
				millis = (popAnimation.getDuration() > millis) ? popAnimation
						.getDuration() : millis;
			} catch (Exception e) {
			}

		}

		if (popExitAnim != -1 && popExitAnim != 0) {
			try {
				Animation popExitAnimation = AnimationUtils.loadAnimation(
						ImmApplication.getAppContext(), popExitAnim);
				millis = (popExitAnimation.getDuration() > millis) ? popExitAnimation
						.getDuration() : millis;
			} catch (Exception e) {

			}

		}



		// A final copy is needed so the anonymous Runnable can read the value.
		final long delay = millis;

		// Queue the commit on the single background executor so transitions run one after another.
		BackgroundExecutor.getInstance().execute(
				new Runnable() {

					@Override
					public void run() {

						// The commit itself happens on the main thread.

						mainHandler.post(new Runnable() {

							@Override
							public void run() {
								// The listener runs just before the commit, so it can add or
								// replace fragments on the same transaction.
								listener.onTransition(transaction,
										containerId, fragment);
								try {
									// Committing after the host's state is saved throws
									// IllegalStateException. That exception is swallowed, so the
									// transaction is dropped.
									transaction.commit();
								} catch (IllegalStateException e) {
									// Ignored when the state no longer allows committing.
								}
							}
						});

						// Example: a 300 ms delay with 1 queued job sleeps 300+250+250 = 800 ms;
						// with 5 queued jobs the count is capped at 2, giving 1050 ms. The sleep
						// starts right after posting, not after the commit has run.
						try {
							// Wait for the longest animation plus 250ms, and 250ms more
							// for each queued transition (at most two).
							Thread.sleep((delay + 250)
									+ ((BackgroundExecutor.getInstance()
											.getQueueSize() <= 2) ? BackgroundExecutor
											.getInstance().getQueueSize() : 2)
									* 250);
						} catch (InterruptedException e) {
							// An interrupt only logs the trace and ends the wait early.
							e.printStackTrace();
						}
					}
				});


	}
}
