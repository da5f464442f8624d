/*
 * Routes analytics events and control calls onto one executor, where they are applied to the
 * current EventsStrategy. The strategy starts as a no-op, so events submitted before enable() are
 * discarded. enable() swaps in an ActiveEventsStrategy and registers this handler for file
 * roll-overs, and disable() swaps the no-op back in. Every read and write of eventsStrategy
 * happens inside a task submitted to executor. Each task catches and logs its own exceptions, so a
 * failing step never reaches the caller.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

class AnswersEventsHandler implements SessionEventsListener {
    final Kit kit;
    final Context context;
    final AnswersFilesManagerProvider filesManagerProvider;
    final SettingsProvider settingsProvider;
    final IdManager idManager;
    final ScheduledExecutorService executor;
    /**
     * Replaced only from executor tasks in enable() and disable(). Until enable() has run,
     * processEvent and flush calls land here and do nothing.
     */
    EventsStrategy eventsStrategy = new NoOpEventsStrategy();

    public AnswersEventsHandler(Kit answersKit, Context context, AnswersFilesManagerProvider filesManagerProvider, SettingsProvider settingsProvider, IdManager idManager, ScheduledExecutorService executor) {
        this.kit = answersKit;
        this.context = context;
        this.filesManagerProvider = filesManagerProvider;
        this.settingsProvider = settingsProvider;
        this.idManager = idManager;
        this.executor = executor;
    }

    public void enqueueEvent(final AnalyticsEvent2 event) {
        submitEvent(event, false, false);
    }

    public void enqueueEventAndFlush(final AnalyticsEvent2 event) {
        submitEvent(event, false, true);
    }

    /**
     * Unlike the other two entry points, this blocks the caller until the event task has run on
     * the executor.
     */
    public void submitEventSync(final AnalyticsEvent2 event) {
        submitEvent(event, true, false);
    }

    public void setAnalyticsSettings(final AnalyticsSettingsData settingsData, final String protocolAndHostOverride) {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    eventsStrategy.setAnalyticsSettingsData(settingsData, protocolAndHostOverride);
                } catch (Exception e) {
                    Logging.getLogger().e("Answers", "Failed to set analytics settings data", e);
                }
            }
        });
    }

    public void disable() {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is switched to the no-op before the old strategy is disabled, so
                    // the handler has already stopped using it even if disable() throws.
                    EventsStrategy oldStrategy = eventsStrategy;
                    eventsStrategy = new NoOpEventsStrategy();
                    oldStrategy.disable();
                } catch (Exception e) {
                    Logging.getLogger().e("Answers", "Failed to disable events", e);
                }

            }
        });
    }


    @Override
    public void onRollOver(String sessionId) {
        // The session id is not used; a roll-over only asks the current strategy to send the
        // stored event files.
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    eventsStrategy.sendEvents();
                } catch (Exception e) {
                    Logging.getLogger().e("Answers", "Failed to send events files", e);
                }
            }
        });
    }

    public void enable() {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // createFilesManager rejects the main thread, so the manager is built here on
                    // the executor rather than on the caller's thread. If any step throws, the
                    // previous strategy stays in place.
                    AnswersSettings settings = settingsProvider.getSettings();
                    EventsFilesManager filesManager = filesManagerProvider.createFilesManager();
                    // Roll-overs from this manager come back through onRollOver, which triggers
                    // sending on whichever strategy is current at that time.
                    filesManager.registerRollOverListener(AnswersEventsHandler.this);
                    eventsStrategy = new ActiveEventsStrategy(kit, context, executor, filesManager, idManager, settings);
                } catch (Exception e) {
                    Logging.getLogger().e("Answers", "Failed to enable events", e);
                }

            }
        });
    }

    public void flushEvents() {
        executeAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    eventsStrategy.flush();
                } catch (Exception e) {
                    Logging.getLogger().e("Answers", "Failed to flush events", e);
                }

            }
        });
    }

    void submitEvent(final AnalyticsEvent2 event, final boolean sync, final boolean flush) {
        Runnable eventCommand = new Runnable() {
            @Override
            public void run() {
                try {
                    eventsStrategy.processEvent(event);
                    // The flush runs in the same task right after processing, so it includes this
                    // event.
                    if (flush) {
                        eventsStrategy.flush();
                    }
                } catch (Exception e) {
                    Logging.getLogger().e("Answers", "Failed to process event", e);
                }

            }
        };

        // Sync mode waits for the task through Future.get; async mode returns as soon as the task
        // is queued.
        if (sync) {
            executeSync(eventCommand);
        } else {
            executeAsync(eventCommand);
        }

    }

    private void executeSync(Runnable r) {
        try {
            // get() blocks until the task finishes. An interrupted wait or a rejected submission
            // is logged rather than thrown.
            executor.submit(r).get();
        } catch (Exception e) {
            Logging.getLogger().e("Answers", "Failed to run events task", e);
        }

    }

    private void executeAsync(Runnable r) {
        try {
            // A submission the executor rejects, for example after shutdown, is logged and the
            // task is dropped.
            executor.submit(r);
        } catch (Exception e) {
            Logging.getLogger().e("Answers", "Failed to submit events task", e);
        }

    }
}
