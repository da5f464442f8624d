/*
 * Builds and rebinds the two kinds of inbox cells used by the news feed: normal news messages and
 * help responses. Each method reuses the passed view only when its tag is the matching holder
 * type; otherwise it inflates its own layout and caches a new holder in the tag. The news cell
 * fills the avatar, notification text with tappable user-name links, date and read-state fonts,
 * then hands click wiring to NotificationHelper. The help-response cell fills subject, body and
 * date, and sets a row click listener only under the conditions below.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.core.models.inbox.MessageType;
import com.lorvira.core.models.inbox.NewsMessage;
import com.lorvira.core.orm.entities.User;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsMessageCells {

    public static View getNewsView(final Context context, final NewsActionListener listener, View fragmentRootView, ViewGroup parent, final NewsMessage message, final int position) {
        final NewsViewHolder holder;
        // The instanceof check keeps a view tagged with a HelpResponseViewHolder, or anything
        // else, from being treated as a news cell; such a view is replaced by a fresh inflation.
        if (fragmentRootView != null && fragmentRootView.getTag() != null && fragmentRootView.getTag() instanceof NewsViewHolder) {
            holder = (NewsViewHolder) fragmentRootView.getTag();
        } else {
            fragmentRootView = LayoutInflater.from(context).inflate(R.layout.cell_news, parent, false);
            holder = new NewsViewHolder();
            holder.avatar = (ImageView) fragmentRootView.findViewById(R.id.img_user);
            holder.message = (ImmTextView) fragmentRootView.findViewById(R.id.text_notification_message);
            holder.date = (TextView) fragmentRootView.findViewById(R.id.text_date);
            holder.user = null;
            fragmentRootView.setTag(holder);
        }

        // The holder's user follows this message, and becomes null when the message has none.
        holder.user = message.getUser();
        // Avatar, message text and links are set only when the message has a user; without one,
        // these views keep what this call found in them.
        if (message.getUser() != null) {
            ImageRequestBuilder.with(context)
                    .setName(message.getUser().getPicture())
                    .transform(TransformationFactory.getInstance().createRotateCrop())
                    .placeholder(R.drawable.user_placeholder)
                    .into(holder.avatar);
            final StringBuilder messageText = new StringBuilder();
            final StringBuilder userName = new StringBuilder();
            // buildNotificationText writes the full text into messageText and the user name into
            // userName; both builders start empty.
            NotificationHelper.buildNotificationText(context, message.getData(), message, messageText, userName);
            holder.message.setText(messageText);
            // userName is quoted before compiling, so characters with regex meaning are
            // matched literally.
            Pattern pattern = Pattern.compile(Pattern.quote(userName.toString()));
            Matcher matcher = pattern.matcher(messageText);
            List<LinkSpanData> linkSpanDatas = new ArrayList<>();
            // Every match of the user name becomes a link, so a name that appears twice in the
            // text yields two entries. The length check means an empty name yields no links.
            while (userName.length() > 0 && matcher.find()) {
                String username = matcher.group();
                linkSpanDatas.add(new LinkSpanData(username, true, new OnLinkTapListener() {

                    @Override
                    public void onLinkTap(String username, int id, View view) {
                        // A tap on a name clears the message and date click listeners before
                        // reporting the message's user.
                        MessageTypefaces.clearClickListeners(holder);
                        listener.onUserClick(message.getUser());
                    }
                }, TextStyleAttributes.getUsernameNewsAttributes(context), TextStyleAttributes.getUsernameNewsHoverAttributes(context)));
            }
            // This is called even when nothing matched, with an empty list.
            holder.message.setLinkableWords(linkSpanDatas);
        }
        holder.date.setText(RelativeTimeFormatter.formatRelative(context, message.getDate()));

        MessageTypefaces.applyReadStyle(message, holder);
        NotificationHelper.bindClickListeners(context, fragmentRootView, listener, holder, message, position);

        return fragmentRootView;
    }


    public static View getHelpResponseView(final Context context, final NewsActionListener listener, View fragmentRootView, ViewGroup parent, final NewsMessage message, final int position) {
        final HelpResponseViewHolder holder;
        // As in getNewsView, only a view tagged with a HelpResponseViewHolder is reused.
        if (fragmentRootView != null && fragmentRootView.getTag() != null && fragmentRootView.getTag() instanceof HelpResponseViewHolder) {
            holder = (HelpResponseViewHolder) fragmentRootView.getTag();
        } else {
            fragmentRootView = LayoutInflater.from(context).inflate(R.layout.cell_news_helpresponse, parent, false);
            holder = new HelpResponseViewHolder();
            holder.avatar = (ImageView) fragmentRootView.findViewById(R.id.img_personal_stylist_cell);
            holder.header = (TextView) fragmentRootView.findViewById(R.id.text_notification_header);
            holder.message = (TextView) fragmentRootView.findViewById(R.id.text_notification_message);
            holder.date = (TextView) fragmentRootView.findViewById(R.id.text_date);
            holder.user = null;
            fragmentRootView.setTag(holder);
        }

        // Help-response cells never keep a user in the holder.
        holder.user = null;
        // Subject and body come from the message data, resolved with the context.
        holder.header.setText(message.getData().getSubject(context));
        holder.message.setText(message.getData().getBody(context));
        holder.date.setText(RelativeTimeFormatter.formatRelative(context, message.getDate()));

        MessageTypefaces.applyHelpReadStyle(message, holder);

        // A click listener is set only for HELP_RESPONSE messages that have a positive post id and
        // a user. In every other case the listener is cleared, so a reused view does not keep its
        // earlier one.
        fragmentRootView.setOnClickListener(null);
        if (message.getType() == MessageType.HELP_RESPONSE) {
            if (message.getData() != null && message.getData().getPost(context) > 0) {
                if (message.getUser() != null) {
                    // The user passed on click is the signed-in user from Asap54App, not the
                    // message's user. When no user is signed in, the item callback fires instead.
                    final User user = Asap54App.getCurrentUser();
                    if (user != null) {
                        fragmentRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The post id is read again from the message data at click time,
                                // not captured at bind time.
                                listener.onHelpResponseUserClick(holder, position, message.getData().getPost(context), user);
                            }
                        });
                    } else {
                        fragmentRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onHelpResponseItemClick(holder, position, message.getData().getPost(context));
                            }
                        });
                    }

                }
            }
        }
        return fragmentRootView;
    }


}
