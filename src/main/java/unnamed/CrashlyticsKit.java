/*
 * Groups three child kits, an AnswersKit, a SessionKit and a LogKit, and exposes them through
 * getKits. It does no background work of its own.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CrashlyticsKit extends Kit implements KitGroup {
    public final AnswersKit answersKit;
    public final SessionKit beaconKit;
    public final LogKit logKit;
    public final Collection<? extends Kit> kits;

    @Override
    protected Object doInBackground() {
        return runInBackground();
    }

    public CrashlyticsKit() {
        this(new AnswersKit(), new SessionKit(), new LogKit());
    }

    CrashlyticsKit(AnswersKit ak, SessionKit sessionKit, LogKit lk) {
        this.answersKit = ak;
        this.beaconKit = sessionKit;
        this.logKit = lk;
        // The kits are wrapped read-only in a fixed order (answers, session, log), so callers of
        // getKits cannot add or remove kits.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(new Kit[]{this.answersKit, this.beaconKit, this.logKit}));
    }

    @Override
    public String getVersion() {
        return "2.5.6.119";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return this.kits;
    }

    /**
     * Always returns null, so doInBackground yields null.
     */
    protected Void runInBackground() {
        return null;
    }
}
