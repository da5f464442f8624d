/*
 * Queues action bar panels for each side and shows them one after another. pushLeft and pushRight
 * wrap a panel and its callbacks in a PendingPanel and append it to side 0 (left) or side 1
 * (right). scheduleQueue then starts drainQueue unless that side is already busy. drainQueue swaps
 * the side's current panel for the next pending one, and the completion callback passed to
 * transitionTo calls drainQueue again until the queue is empty, which clears the busy flag. init
 * must run before attach, because attach adds the view that init built. Subclasses must set
 * contentContainer in createLayout, because drainQueue looks up the icon containers there.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrevo.commons.ui.modules.actionbar.ImmActionBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActionBarController {
    private ImmActionBarView actionBar;
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup container;
    private ViewGroup rootView;

    private FrameLayout topBar;
    private FrameLayout bottomBar;

    private ActionBarListener listener;

    /**
     * Expected to be assigned by the subclass inside createLayout; drainQueue searches it for the
     * left and right icon containers.
     */
    protected ViewGroup contentContainer;

    /**
     * The panel currently shown on each side, index 0 for left and 1 for right; it is read and
     * written under a lock on the array itself.
     */
    private ActionBarPanel[] panels;

    /**
     * Set by attach; until then transitionTo skips attaching panels and completes at once.
     */
    protected boolean ready;

    /**
     * Pending requests per side, under keys 0 and 1 created by the constructor; enqueue and
     * dequeue lock this map, and any other key makes get return null.
     */
    protected Map<Integer, List<PendingPanel>> queues;
    /**
     * True while a side is being drained, so a further push only enqueues and the running drain
     * picks it up.
     */
    private volatile boolean[] busy;

    public ActionBarController(Context baseContext) {
        this.inflater = ((LayoutInflater) (baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)));
        this.context = baseContext;
        this.queues = new HashMap<Integer, List<PendingPanel>>();
        this.queues.put(0, new ArrayList<PendingPanel>());
        this.queues.put(1, new ArrayList<PendingPanel>());

        this.panels = new ActionBarPanel[2];
        this.busy = new boolean[2];
    }


    public Context getContext() {
        return context;
    }


    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setActionBar(ImmActionBarView actionBar) {
        this.actionBar = actionBar;
    }

    public ImmActionBarView getActionBar() {
        return this.actionBar;
    }

    /**
     * Keeps the parent for attach and gets the root view from the subclass; the top and bottom
     * frames are looked up by id inside that root.
     */
    public void init(final Context baseContext, ViewGroup container) {
        this.container = container;

        rootView = createLayout(baseContext, container);

        topBar = (FrameLayout) rootView.findViewById(IdRes.actionbarTop);
        bottomBar = (FrameLayout) rootView.findViewById(IdRes.actionbarBottom);
        rootView.postInvalidate();
    }

    public ActionBarListener getListener() {
        return listener;
    }

    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void showPanel(int position) {
        onShowPanel(position, true, false);
    }

    public void showPanelByTag(String tag) {
        onShowPanelByTag(tag, true);
    }

    public ActionBarPanel getPanel(int position) {
        synchronized (this.panels) {
            return this.panels[position];
        }
    }

    public void setPanel(int position, ActionBarPanel panel) {
        synchronized (this.panels) {
            this.panels[position] = panel;
        }
    }

    /**
     * Marks the controller ready before adding the view, so panels drained after this call are
     * attached and shown; the callback runs straight after addView.
     */
    public void attach(ActionBarCompletionCallback onDone) {
        this.ready = true;
        container.addView(rootView);

        if (onDone != null) {
            onDone.onComplete();
        }
    }

    /**
     * Removes the root view but leaves ready set.
     */
    public void detach(ActionBarCompletionCallback onDone) {
        container.removeView(rootView);

        if (onDone != null) {
            onDone.onComplete();
        }
    }

    public abstract void onShowPanel(int toolbarSideId, boolean leftPrimary, boolean immediate);

    public abstract void onShowPanelByTag(String tag, boolean immediate);

    public abstract ViewGroup createLayout(Context baseContext, ViewGroup container);

    /**
     * The side must be 0 or 1; the order of adds is the order in which drainQueue shows the
     * panels.
     */
    private void enqueue(int toolbarSideId, PendingPanel pendingPanel) {
        synchronized (this.queues) {
            this.queues.get(toolbarSideId).add(pendingPanel);
        }
    }

    /**
     * Returns the oldest request for the side, or null when it has none.
     */
    private PendingPanel dequeue(final int toolbarSideId) {
        synchronized (this.queues) {
            return this.queues.get(toolbarSideId).size() > 0 ? this.queues.get(toolbarSideId).remove(0) : null;
        }
    }

    public abstract void onResume();

    public abstract void onDestroy();

    public synchronized void pushLeft(ActionBarPanel actionBarPanel, boolean animated) {
        this.pushLeft(actionBarPanel, animated, null, null);
    }

    /**
     * Either callback may be null; onShow runs once this panel is shown, and onHide runs when the
     * panel it replaces has detached.
     */
    public synchronized void pushLeft(ActionBarPanel actionBarPanel, boolean animated, Runnable onShow, Runnable onHide) {
        PendingPanel pendingPanel = new PendingPanel();
        pendingPanel.panel = actionBarPanel;
        pendingPanel.animated = animated;
        pendingPanel.onShown = onShow;
        pendingPanel.onHidden = onHide;

        this.enqueue(0, pendingPanel);
        this.scheduleQueue(0);
    }

    public synchronized void pushRight(ActionBarPanel actionBarPanel, boolean animated) {
        this.pushRight(actionBarPanel, animated, null, null);
    }

    public synchronized void pushRight(ActionBarPanel actionBarPanel, boolean animated, Runnable onShow, Runnable onHide) {
        PendingPanel pendingPanel = new PendingPanel();
        pendingPanel.panel = actionBarPanel;
        pendingPanel.animated = animated;
        pendingPanel.onShown = onShow;
        pendingPanel.onHidden = onHide;

        this.enqueue(1, pendingPanel);
        this.scheduleQueue(1);
    }

    /**
     * Only a push made while the side is idle starts draining; later pushes wait in the queue.
     * Example: two quick pushLeft calls set busy[0] on the first, and the second request is
     * handled when the first panel's transition completes.
     */
    private synchronized void scheduleQueue(final int toolbarSideId) {
        if (!busy[toolbarSideId]) {
            busy[toolbarSideId] = true;
            this.drainQueue(toolbarSideId);
        }
    }

    /**
     * Takes the next request for the side and picks one of four paths by the current panel: none,
     * the same instance, a compatible panel or an incompatible one. Each path ends by calling
     * drainQueue again, directly or from a completion callback; an empty queue ends the chain.
     */
    final synchronized void drainQueue(final int toolbarSideId) {
        Side side;
        final PendingPanel pendingPanel = this.dequeue(toolbarSideId);

        // Only LEFT or RIGHT can result here, so the default branch below is never taken.
        side = toolbarSideId == 0 ? Side.LEFT : Side.RIGHT;

        ViewGroup iconsContainer;

        switch (side) {
            case LEFT:
                iconsContainer = (ViewGroup) this.contentContainer.findViewById(IdRes.leftIcons);
                break;

            case RIGHT:
                iconsContainer = (ViewGroup) this.contentContainer.findViewById(IdRes.rightIcons);
                break;

            default:
                iconsContainer = null;
                break;
        }

        if (pendingPanel != null) {
            // Nothing is shown yet: the panel is recorded first, then shown, and the next request
            // is drained only after the show completes.
            if (this.getPanel(toolbarSideId) == null) {
                this.setPanel(toolbarSideId, pendingPanel.panel);
                this.transitionTo(pendingPanel.panel, iconsContainer, side, pendingPanel.animated, new ActionBarCompletionCallback() {
                    @Override
                    public void onComplete() {
                        if (pendingPanel.onShown != null) {
                            pendingPanel.onShown.run();
                        }

                        drainQueue(toolbarSideId);
                    }
                });
            } else if (this.getPanel(toolbarSideId).isCompatibleWith(pendingPanel.panel)) {
                // The very same panel is already up, so the request is dropped and the queue moves
                // on without running its callbacks.
                if (this.getPanel(toolbarSideId) == pendingPanel.panel) {
                    this.drainQueue(toolbarSideId);
                } else {
                    // Compatible panels are swapped without animation. The old panel is detached,
                    // cancelled and hidden, and the new one is shown at once; the hide callback is
                    // empty, so showing does not wait for the hide.
                    pendingPanel.animated = false;
                    ActionBarPanel oldPanel = this.getPanel(toolbarSideId);

                    oldPanel.detach(contentContainer, new ActionBarCompletionCallback() {
                        @Override
                        public void onComplete() {
                            if (pendingPanel.onHidden != null) {
                                pendingPanel.onHidden.run();
                            }
                        }
                    });

                    this.getPanel(toolbarSideId).cancel();
                    this.getPanel(toolbarSideId).hide(new ActionBarCompletionCallback() {
                        @Override
                        public void onComplete() {
                        }
                    }, pendingPanel.animated);

                    this.setPanel(toolbarSideId, pendingPanel.panel);

                    this.transitionTo(pendingPanel.panel, iconsContainer, side, pendingPanel.animated, new ActionBarCompletionCallback() {
                        @Override
                        public void onComplete() {
                            if (pendingPanel.onShown != null) {
                                pendingPanel.onShown.run();
                            }

                            drainQueue(toolbarSideId);
                        }
                    });
                }
            } else {
                // Incompatible panel: the new one is shown only from the hide callback, so the
                // animated hide plays before the show.
                final ActionBarPanel oldPanel = this.getPanel(toolbarSideId);

                oldPanel.detach(contentContainer, new ActionBarCompletionCallback() {
                    @Override
                    public void onComplete() {
                        if (pendingPanel.onHidden != null) {
                            pendingPanel.onHidden.run();
                        }
                    }
                });

                this.getPanel(toolbarSideId).cancel();
                this.getPanel(toolbarSideId).hide(new ActionBarCompletionCallback() {
                    @Override
                    public void onComplete() {
                        transitionTo(pendingPanel.panel, iconsContainer, side, pendingPanel.animated, new ActionBarCompletionCallback() {
                            @Override
                            public void onComplete() {
                                if (pendingPanel.onShown != null) {
                                    pendingPanel.onShown.run();
                                }

                                drainQueue(toolbarSideId);
                            }
                        });
                    }
                }, pendingPanel.animated);

                // The slot already points to the new panel while the old one is still hiding, so
                // getPanel returns the incoming panel during the hide.
                this.setPanel(toolbarSideId, pendingPanel.panel);
            }
        } else {
            // Reached when dequeue returned null; clearing busy lets the next push start a fresh
            // drain.
            int count = this.queues.get(toolbarSideId).size();

            if (count == 0) {
                busy[toolbarSideId] = false;
            }
        }
    }

    /**
     * Clears the icon container first, so the previous panel's views go even when nothing new is
     * shown. Before attach, or with a null panel, the callback runs at once, which keeps
     * drainQueue moving. For example, a panel pushed before attach is stored in panels without
     * being attached, and the drain continues immediately.
     */
    public synchronized void transitionTo(ActionBarPanel toPanel, ViewGroup containerView, Side toSide, boolean animated, ActionBarCompletionCallback onCommit) {
        containerView.removeAllViews();

        if (this.ready && toPanel != null) {
            toPanel.attach(this.getContext(), this.getActionBar(), containerView, toSide);
            toPanel.show(onCommit, animated);
        } else {
            onCommit.onComplete();
        }
    }
}
