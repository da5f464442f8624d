/*
 * Callbacks for dismissing, accepting or declining the find-friends header card.
 */
package unnamed;

public interface CardActionListener {
    void onCardDismiss(FindFriendsHeaderHolder holder);
    void onCardAccept(FindFriendsHeaderHolder holder);
    void onCardDecline(FindFriendsHeaderHolder holder);
}
