/*
 * Declares, with no state or implementation, what a concrete fragment manager must supply:
 * starting transactions, reading the back stack by index alongside its count, finding fragments by
 * tag, saving a fragment's state, flushing pending work, popping entries and dumping diagnostics
 * to a writer.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentManagerBase {
    public abstract FragmentTransaction beginTransaction();
    public abstract int getBackStackEntryCount();
    public abstract NamedItem getBackStackEntry(int index);
    public abstract Fragment findFragmentByTag(String tag);
    public abstract Fragment.SavedState saveFragmentState(Fragment fragment);
    public abstract boolean executePendingTransactions();
    public abstract boolean isDestroyed();
    public abstract void popBackStackImmediate(int id, int flags);
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);
}
