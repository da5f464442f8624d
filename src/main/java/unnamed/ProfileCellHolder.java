/*
 * Builds a profile card view for one user: the constructor inflates the layout, caches its views,
 * attaches tap handlers to the three count blocks and fills every field from the user. The three
 * click listener classes read the package-private user and listener fields back through this
 * holder at tap time, so replacing either field changes what later taps report. Binding ends by
 * calling onBound, an empty hook.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.core.orm.entities.User;

import java.util.ArrayList;
import java.util.List;

public class ProfileCellHolder {

    private Context context;
    User user;
    UserActionListener3 listener;

    private List<User> users;
    private View rootView;

    private TextView followingCountText;
    private TextView followersCountText;
    private TextView asapsCountText;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView usernameText;
    private TextView infoText;
    private TextView aboutText;
    private View asapsContainer;
    private View followingContainer;
    private View followersContainer;

    /**
     * The context must be set before inflateView runs, since inflation and string lookups use it;
     * parent only supplies layout params and the view is not attached to it.
     */
    public ProfileCellHolder(Context context, User user, UserActionListener3 listener, ViewGroup parent) {
        this.context = context;
        this.user = user;
        this.listener = listener;
        this.users = new ArrayList<>();
        inflateView(parent);
    }

    /**
     * Each call builds a new root view and rebinds it, replacing the view getView returns.
     */
    public void inflateView(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.cell_profile, parent, false);
        this.followingCountText = (TextView) rootView.findViewById(R.id.txtFollowing);
        this.followersCountText = (TextView) rootView.findViewById(R.id.txtFollowers);
        this.asapsCountText = (TextView) rootView.findViewById(R.id.txtAsaps);
        this.nameText = (TextView) rootView.findViewById(R.id.txtName);
        this.usernameText = (TextView) rootView.findViewById(R.id.txtUsername);
        this.infoText = (TextView) rootView.findViewById(R.id.txtInfo);
        this.aboutText = (TextView) rootView.findViewById(R.id.txtAbout);
        this.avatarImage = (ImageView) rootView.findViewById(R.id.imgUser);

        this.asapsContainer = rootView.findViewById(R.id.contentAsaps);
        this.followingContainer = rootView.findViewById(R.id.contentFollowing);
        this.followersContainer = rootView.findViewById(R.id.contentFollowers);

        // Asaps taps send onCleared, following taps send onUserRemoved and followers taps send
        // onUserAdded.
        this.asapsContainer.setOnClickListener(new AsapsClickListener(this));
        this.followingContainer.setOnClickListener(new FollowingClickListener(this));
        this.followersContainer.setOnClickListener(new FollowersClickListener(this));
        bindData();
    }

    private void bindData() {
        // The avatar is loaded only if the layout has the image view; the text views below are
        // used without such a check.
        if (avatarImage != null && avatarImage.getContext() != null) {
            ImageRequestBuilder.with(avatarImage.getContext()).setName(user.getPicture()).transform(TransformationFactory.getInstance().createRotateCrop())
                    .placeholder(R.drawable.user_placeholder).into(avatarImage);
        }

        // Counts go through formatCount before display; the asaps block shows the user's total
        // searches.
        String following = TextFormatUtils.formatCount(user.getNumberFollowing());
        String followers = TextFormatUtils.formatCount(user.getNumberFollowers());
        String asaps = TextFormatUtils.formatCount(user.getTotalSearches());

        followersCountText.setText(followers);
        followingCountText.setText(following);
        asapsCountText.setText(asaps);
        nameText.setText(user.getName());
        // The username is passed as the argument of a format string resource rather than shown
        // raw.
        usernameText.setText(context.getResources().getString(R.string.txt_username, user.getUsername()));

        // A null or empty about text hides the view instead of leaving a blank line.
        if (user.getAbout() != null && !user.getAbout().equals("")) {
            aboutText.setText(user.getAbout());
        } else aboutText.setVisibility(View.GONE);

        // Only gender sets bothPresent, so the comma appears only when both parts exist: gender
        // and location give the capitalized gender, a comma and the location; location alone gives
        // just the location; neither gives empty text.
        boolean bothPresent = false;
        StringBuilder info = new StringBuilder();
        if (user.getGender() != null && !user.getGender().equals("")) {
            info.append(TextFormatUtils.capitalize(user.getGender()));
            bothPresent = true;
        }
        if (user.getLocation() != null && !user.getLocation().equals("")) {
            if (bothPresent) info.append(", ");
            info.append(user.getLocation());
        }
        infoText.setText(info.toString());
        onBound();
    }

    /**
     * Empty hook called at the end of every bind; subclasses may override it.
     */
    public void onBound(){}
    /**
     * Returns the root built by the latest inflateView call.
     */
    public View getView() {
        return rootView;
    }

}
