/*
 * Adapter for a user list filtered by username prefix, ignoring case. Matching rows are bound
 * through UserCellBinder, and the others come back as empty View placeholders, so the count stays
 * the full list size.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvira.core.orm.entities.User;

import java.util.List;

public class UserSearchAdapter extends BaseAdapter {
	private final Context context;
	private final List<User> users;
	private String filter;

	public UserSearchAdapter(Context context, List<User> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int i) {
		return users.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are user ids, so they stay tied to a user when the list order changes.
		return users.get(i).getId();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		User user = users.get(i);
		if (matchesFilter(user))
			return UserCellBinder.bindUserView(context, view, viewGroup, user);
		else
			return new View(context);
	}

	private boolean matchesFilter(User user) {
		// The prefix test uses the lowercased filter; e.g. "An" becomes "an" and matches "anna"
		// and "Andre", and an empty filter matches everyone.
		return user.getUsername().toLowerCase().startsWith(filter);
	}

	public void setFilter(String filter) {
		this.filter = filter;
		// The filter is lowercased once here, so matchesFilter lowercases only the username;
		// notifyDataSetChanged then redraws every row.
		this.filter = this.filter.toLowerCase();
		notifyDataSetChanged();
	}

}
