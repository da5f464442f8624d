// Part of the stand-in for the app's own REST server: its route table and what each endpoint does.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.Store.Message;
import standin.Store.Post;
import standin.Store.Product;
import standin.Store.Search;
import standin.Store.User;

final class Api {
    interface Handler {
        Object handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(template.replace("{n}", "(\\d+)").replace("{s}", "([^/]+)"));
            this.open = open;
            this.handler = handler;
        }
    }

    private static final int PAGE = 20;
    private final Store s;
    private final List<Route> routes = new ArrayList<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    Api(Store store) {
        s = store;
        // accounts (open: no session needed)
        open("POST", "user/register", this::register);
        open("POST", "user/login", this::login);
        open("POST", "user/login/facebook/{s}", this::loginFacebook);
        open("POST", "user/register/twitter/{s}/{s}", this::registerTwitter);
        open("GET", "user/logout", this::logout);
        open("GET", "user/reset_password", this::resetPassword);
        open("GET", "application/settings", c -> s.settings);
        auth("GET", "user/profile", c -> s.profile(c.user));
        auth("POST", "user/edit", this::editProfile);
        auth("POST", "user/change_password", this::changePassword);
        auth("POST", "user/image", this::uploadPicture);
        auth("POST", "user/push_token", this::pushToken);
        auth("DELETE", "user/{n}", this::deleteAccount);
        // people
        auth("GET", "user/users", this::findUsers);
        auth("GET", "user/users/{s}", c -> s.user(target(c.arg(0)), c.user));
        auth("GET", "user/{n}/feed", c -> posts(s.postsOf(target(c.arg(0))), c));
        auth("GET", "user/{s}/matches", c -> users(s.similarUsers(target(c.arg(0)), c.user), c.user));
        auth("GET", "user/featured", this::featuredUsers);
        auth("GET", "social/users/{n}/followers", c -> users(ids(target(c.arg(0)).followers), c.user));
        auth("GET", "social/users/{n}/following", c -> users(ids(target(c.arg(0)).following), c.user));
        auth("POST", "social/follow/{n}", this::follow);
        auth("POST", "social/unfollow/{n}", c -> value(s.unfollow(c.user, target(c.arg(0)))));
        auth("POST", "social/follow_all", this::followAll);
        auth("GET", "social/is_following/{n}", c -> value(c.user.following.contains(target(c.arg(0)).id)));
        auth("POST", "social/addressbook/friends", this::addressBookFriends);
        auth("POST", "social/addressbook/invite", this::invite);
        auth("GET", "social/facebook/friends", this::facebookFriends);
        auth("POST", "social/facebook/link/{s}", this::linkFacebook);
        auth("POST", "social/facebook/unlink", this::unlinkFacebook);
        auth("POST", "social/instagram/unlink", c -> {
            c.user.instagramToken = null;
            return ok();
        });
        // wish list
        auth("GET", "user/wishlist", this::wishList);
        auth("GET", "user/wishlist/ids", c -> {
            ObjectNode data = ok();
            c.user.wishlist.forEach(data.putArray("value")::add);
            return data;
        });
        auth("POST", "user/wishlist/{s}", this::addToWishList);
        auth("DELETE", "user/wishlist/{s}", c -> {
            if (!c.user.wishlist.remove(c.arg(0))) {
                throw new Fail(404, "not in the wish list");
            }
            return ok();
        });
        // inbox
        auth("GET", "user/inbox", this::inbox);
        auth("GET", "user/inbox/new_count", c -> value(inboxOf(c.user).stream().filter(m -> m.status.equals("Unseen")).count()));
        auth("POST", "user/inbox/seen", this::declareSeen);
        auth("GET", "user/inbox/{n}", c -> s.message(message(c)));
        auth("POST", "user/inbox/{n}/read", c -> {
            message(c).status = "Read";
            return ok();
        });
        // posts, comments, likes, tags
        auth("GET", "social/feed", this::feed);
        auth("GET", "social/featured_posts", this::featuredPosts);
        auth("GET", "social/home/posts", c -> posts(s.postsByDate(s.posts.values()), c));
        auth("GET", "social/home/{n}", this::discoverPage);
        auth("GET", "social/posts/{n}", c -> s.post(post(c.num(0)), c.user));
        auth("DELETE", "social/posts/{n}", c -> {
            s.posts.remove(ownPost(c).id);
            return ok();
        });
        auth("POST", "social/posts/{n}/edit", this::editPost);
        auth("GET", "social/posts/{n}/report", c -> {
            post(c.num(0)).reports.add(c.user.id);
            return ok();
        });
        auth("POST", "social/posts/{n}/like", c -> {
            s.like(post(c.num(0)), c.user, System.currentTimeMillis());
            return ok();
        });
        auth("POST", "social/posts/{n}/unlike", c -> value(post(c.num(0)).likes.remove(c.user.id)));
        auth("GET", "social/posts/{n}/comments", this::comments);
        auth("POST", "social/comments", this::addComment);
        auth("DELETE", "social/comments/{n}", this::deleteComment);
        auth("GET", "social/featured_tags", this::featuredTags);
        auth("GET", "social/tags/{s}/posts", c -> posts(tagged(c.arg(0)), c));
        // searching the catalogue
        open("GET", "service/categories/{s}", this::categories);
        open("GET", "service/colors", c -> Reply.json(200, s.colourList));
        open("GET", "service/popular_images", this::popularImages);
        open("GET", "service/products/{s}", this::product);
        open("GET", "keywords/featured", this::featuredKeywords);
        open("GET", "keywords/suggestions", this::suggestions);
        auth("POST", "service/search", this::search);
        auth("POST", "service/search/{n}/refine", this::refine);
        auth("POST", "service/search/{n}/image", this::uploadSearchImage);
        auth("POST", "service/search/{n}/post", this::createPost);
        auth("POST", "service/search/{n}/help", this::askStylist);
        auth("POST", "service/browse_by_post/{n}", c -> {
            Post post = post(c.num(0));
            List<Product> shown = products(post.products);
            return s.searchData(s.searches.get(post.searchId), shown, shown);
        });
        // Instagram's media API and the pictures
        open("GET", "instagram/oauth/authorize", this::instagramSignIn);
        open("GET", "instagram/v1/users/self/media/{s}", this::instagramMedia);
        open("POST", "log", this::log);
        // the web pages the app shows (about, terms, privacy)
        open("GET", "pages/(about|terms|privacy)", this::page);
        open("GET", "images/c/{s}/{s}", c -> colourImage(c.arg(0), c.arg(1), 200));
        open("GET", "images/u/{s}", this::upload);
        open("GET", "images/{s}/{n}(?:/(\\d+))?", this::sizedImage);
    }

    private void open(String method, String template, Handler handler) {
        routes.add(new Route(method, template, true, handler));
    }

    private void auth(String method, String template, Handler handler) {
        routes.add(new Route(method, template, false, handler));
    }

    Reply dispatch(Call c) {
        for (Route route : routes) {
            Matcher m = route.path.matcher(c.path);
            if (route.method.equals(c.method) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    c.args.add(m.group(i));
                }
                Integer id = c.token == null ? null : s.tokens.get(c.token);
                c.user = id == null ? null : s.users.get(id);
                if (!route.open && c.user == null) {
                    throw new Fail(401, "no valid session token");
                }
                try {
                    Object out = route.handler.handle(c);
                    return out instanceof Reply ? (Reply) out : Reply.envelope(200, (JsonNode) out);
                } catch (IOException e) {
                    throw new Fail(400, e.getMessage());
                }
            }
        }
        throw new Fail(404, "no such endpoint: " + c.method + " " + c.path);
    }

    // ---------------------------------------------------------------- helpers

    private static ObjectNode ok() {
        return Store.JSON.createObjectNode();
    }

    private static ObjectNode value(Object value) {
        return Store.JSON.valueToTree(Map.of("value", value));
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A user by id or username. */
    private User target(String idOrName) {
        User user = idOrName.matches("\\d+") ? s.users.get(Integer.parseInt(idOrName)) : s.user(idOrName);
        if (user == null) {
            throw new Fail(404, "no such user");
        }
        return user;
    }

    private List<User> ids(Set<Integer> ids) {
        List<User> list = new ArrayList<>();
        ids.forEach(id -> list.add(s.users.get(id)));
        return list;
    }

    private ObjectNode users(List<User> list, User viewer) {
        ObjectNode data = ok();
        data.set("users", s.users(list, viewer));
        return data;
    }

    private Post post(int id) {
        Post post = s.posts.get(id);
        if (post == null) {
            throw new Fail(404, "no such post");
        }
        return post;
    }

    private Post ownPost(Call c) {
        Post post = post(c.num(0));
        if (post.userId != c.user.id) {
            throw new Fail(404, "not your post");
        }
        return post;
    }

    /** One page of posts, "offset" and "limit" from the query. */
    private ObjectNode posts(List<Post> list, Call c) {
        ObjectNode data = ok();
        data.set("posts", s.posts(page(list, c.intQuery("offset", 0), c.intQuery("limit", list.size())), c.user));
        return data;
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(list.size(), from + Math.max(limit, 0)));
    }

    private List<Product> products(List<String> ids) {
        List<Product> list = new ArrayList<>();
        ids.forEach(id -> list.add(s.products.get(id)));
        return list;
    }

    private Search ownSearch(Call c) {
        Search search = s.searches.get(c.num(0));
        if (search == null || search.userId != c.user.id) {
            throw new Fail(404, "no such search");
        }
        return search;
    }

    // ---------------------------------------------------------------- accounts

    private Object register(Call c) {
        JsonNode body = c.json();
        String email = text(body, "email"), password = text(body, "password");
        if (!s.settings.path("isUserRegisterEnabled").asBoolean(true)) {
            throw new Fail(412, "sign-up is closed");
        }
        if (blank(email) || !email.contains("@") || blank(password)) {
            throw new Fail(400, "an e-mail address and a password are needed");
        }
        if (s.user(email) != null) {
            throw new Fail(409, "e-mail already registered");
        }
        User user = s.newUser(email.substring(0, email.indexOf('@')), email, text(body, "gender"));
        user.password = password;
        return ok().put("token", s.newToken(user));
    }

    private Object login(Call c) {
        JsonNode body = c.json();
        User user = blank(text(body, "username")) ? null : s.user(text(body, "username"));
        if (user == null) {
            throw new Fail(404, "no such account");
        }
        if (user.password == null || !user.password.equals(text(body, "password"))) {
            throw new Fail(401, "wrong password");
        }
        return ok().put("token", s.newToken(user));
    }

    /** A Facebook token stands for a Facebook account: its user logs in, an unknown one signs up. */
    private Object loginFacebook(Call c) {
        String token = c.arg(0);
        for (User user : s.users.values()) {
            if (token.equals(user.facebookToken)) {
                return ok().put("token", s.newToken(user)).put("isFirstAccess", false);
            }
        }
        User user = s.newUser("facebook", token.replaceAll("\\W", "") + "@facebook.example", null);
        user.facebookToken = token;
        for (User other : s.users.values()) {
            if (other.facebookToken != null && other.id != user.id) {
                s.message(other.id, user.id, "NewFriend", user.username + " joined from Facebook", ok(), user.registered);
            }
        }
        return ok().put("token", s.newToken(user)).put("isFirstAccess", true);
    }

    private Object registerTwitter(Call c) {
        String key = c.arg(0);
        for (User user : s.users.values()) {
            if (key.equals(user.twitterKey)) {
                return ok().put("token", s.newToken(user));
            }
        }
        JsonNode body = c.body.length == 0 ? ok() : c.json();
        String name = text(body, "username") != null ? text(body, "username") : "twitter";
        User user = s.newUser(name, key.replaceAll("\\W", "") + "@twitter.example", null);
        user.twitterKey = key;
        return ok().put("token", s.newToken(user));
    }

    private Object logout(Call c) {
        if (c.token != null) {
            s.tokens.remove(c.token);
        }
        return ok();
    }

    private Object resetPassword(Call c) {
        String email = c.query.get("email");
        User user = blank(email) ? null : s.user(email);
        if (user == null || !user.email.equalsIgnoreCase(email)) {
            throw new Fail(404, "no account with that e-mail address");
        }
        user.resetRequests++;
        return ok();
    }

    private Object editProfile(Call c) {
        JsonNode body = c.json();
        User me = c.user;
        String username = text(body, "username"), email = text(body, "email");
        if (username != null) {
            User other = s.user(username);
            if (blank(username) || !username.matches("\\w+")) {
                throw new Fail(400, "a username is letters, digits and _");
            }
            if (other != null && other != me) {
                throw new Fail(409, "username taken");
            }
        }
        if (email != null) {
            User other = s.user(email);
            if (!email.contains("@")) {
                throw new Fail(400, "not an e-mail address");
            }
            if (other != null && other != me) {
                throw new Fail(409, "e-mail already registered");
            }
        }
        me.username = username != null ? username : me.username;
        me.email = email != null ? email : me.email;
        me.name = text(body, "name") != null ? text(body, "name") : me.name;
        me.gender = text(body, "gender") != null ? text(body, "gender").toLowerCase(Locale.ROOT) : me.gender;
        me.about = body.has("about") ? text(body, "about") : me.about;
        me.website = body.has("website") ? text(body, "website") : me.website;
        me.birthDate = body.has("birthDate") ? text(body, "birthDate") : me.birthDate;
        me.shareAsaps = body.path("shareAsaps").asBoolean(me.shareAsaps);
        me.receivePromotionalEmails = body.path("receivePromotionalEmails").asBoolean(me.receivePromotionalEmails);
        // a location without a name (the app sends the stored social location when none was picked) leaves the stored one
        if (text(body.path("location"), "name") != null) {
            me.location = text(body.get("location"), "name");
            me.locationCode = text(body.get("location"), "code");
        }
        if (text(body.path("socialLocation"), "name") != null) {
            me.socialLocation = text(body.get("socialLocation"), "name");
            me.socialLocationCode = text(body.get("socialLocation"), "code");
        }
        return ok();
    }

    private Object changePassword(Call c) {
        JsonNode body = c.json();
        if (c.user.password == null || !c.user.password.equals(text(body, "oldPassword"))) {
            throw new Fail(400, "the old password is wrong");
        }
        if (blank(text(body, "newPassword"))) {
            throw new Fail(400, "the new password is empty");
        }
        c.user.password = text(body, "newPassword");
        return ok();
    }

    private Object uploadPicture(Call c) {
        byte[] image = c.parts().get("image");
        if (image == null || averageColour(image) == null) {
            throw new Fail(400, "no readable picture");
        }
        c.user.picture = keep(image);
        return ok();
    }

    private Object pushToken(Call c) {
        for (String[] pair : c.form()) {
            if (pair[0].equals("token") && !blank(pair[1])) {
                c.user.pushTokens.add(pair[1]);
                return ok();
            }
        }
        throw new Fail(400, "no token");
    }

    private Object deleteAccount(Call c) {
        if (c.num(0) != c.user.id) {
            throw new Fail(404, "not your account");
        }
        s.deleteUser(c.user);
        return ok();
    }

    // ---------------------------------------------------------------- people

    private Object findUsers(Call c) {
        String part = String.valueOf(c.query.get("username")).trim().toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (User user : s.users.values()) {
            if (!part.isEmpty() && user.username.toLowerCase(Locale.ROOT).contains(part)) {
                found.add(user);
            }
        }
        // in the order the accounts were made; the app sorts them itself
        return users(found, c.user);
    }

    /** Everyone but the viewer, most followed first. */
    private Object featuredUsers(Call c) {
        List<User> list = new ArrayList<>(s.users.values());
        list.remove(c.user);
        list.sort(Comparator.comparing((User u) -> -u.followers.size()).thenComparing(u -> u.id));
        return users(page(list, 0, PAGE), c.user);
    }

    private Object follow(Call c) {
        User other = target(c.arg(0));
        if (other == c.user) {
            throw new Fail(400, "one cannot follow oneself");
        }
        return value(s.follow(c.user, other, System.currentTimeMillis()));
    }

    private Object followAll(Call c) {
        int followed = 0;
        for (JsonNode id : c.json()) {
            User other = s.users.get(id.asInt());
            if (other != null && s.follow(c.user, other, System.currentTimeMillis())) {
                followed++;
            }
        }
        return value(followed);
    }

    /** Matches the contacts' e-mail addresses with the accounts. */
    private Object addressBookFriends(Call c) {
        List<User> registered = new ArrayList<>();
        ObjectNode data = ok();
        ArrayNode unregistered = data.putArray("unregisteredUsers");
        for (JsonNode contact : c.json()) {
            String email = text(contact, "email");
            User user = blank(email) ? null : s.user(email);
            if (user != null && user.email.equalsIgnoreCase(email)) {
                if (user != c.user && !registered.contains(user)) {
                    registered.add(user);
                }
            } else {
                unregistered.addObject().put("id", text(contact, "id")).put("email", email);
            }
        }
        data.set("registeredUsers", s.users(registered, c.user));
        return data;
    }

    /** Remembers who invited an address; the inviters hear when it signs up. */
    private Object invite(Call c) {
        for (JsonNode email : c.json()) {
            if (email.asText().contains("@") && s.user(email.asText()) == null) {
                s.invitations.computeIfAbsent(email.asText().toLowerCase(Locale.ROOT), k -> new LinkedHashSet<>()).add(c.user.id);
            }
        }
        return ok();
    }

    /** The Facebook friends who use the app: the other accounts linked with Facebook. */
    private Object facebookFriends(Call c) {
        if (blank(c.query.get("token"))) {
            throw new Fail(400, "no Facebook token");
        }
        List<User> friends = new ArrayList<>();
        for (User user : s.users.values()) {
            if (user.facebookToken != null && user != c.user) {
                friends.add(user);
            }
        }
        ObjectNode data = ok();
        data.set("registeredUsers", s.users(friends, c.user));
        return data;
    }

    private Object linkFacebook(Call c) {
        String token = c.arg(0);
        for (User user : s.users.values()) {
            if (token.equals(user.facebookToken) && user != c.user) {
                throw new Fail(409, "this Facebook account belongs to another user");
            }
        }
        c.user.facebookToken = token;
        return ok();
    }

    private Object unlinkFacebook(Call c) {
        if (c.user.facebookToken == null) {
            throw new Fail(404, "no Facebook account linked");
        }
        if (c.user.password == null) {
            throw new Fail(412, "the account signs in only through Facebook");
        }
        c.user.facebookToken = null;
        return ok();
    }

    // ---------------------------------------------------------------- wish list

    private Object wishList(Call c) {
        ObjectNode data = ok();
        ArrayNode list = data.putArray("wishlist");
        for (String id : c.user.wishlist) {
            list.add(s.product(s.products.get(id), 1).toString());
        }
        return data;
    }

    private Object addToWishList(Call c) {
        Product product = s.products.get(c.arg(0));
        if (product == null || product.soldOut) {
            throw new Fail(404, "sold out");
        }
        if (!c.user.wishlist.contains(product.id)) {
            c.user.wishlist.add(product.id);
        }
        return ok();
    }

    // ---------------------------------------------------------------- inbox

    private List<Message> inboxOf(User user) {
        List<Message> list = new ArrayList<>();
        for (Message m : s.messages.values()) {
            if (m.to == user.id) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.date, a.date));
        return list;
    }

    private Message message(Call c) {
        Message message = s.messages.get(c.num(0));
        if (message == null || message.to != c.user.id) {
            throw new Fail(404, "no such message");
        }
        return message;
    }

    private Object inbox(Call c) {
        ObjectNode data = ok();
        ArrayNode list = data.putArray("messages");
        inboxOf(c.user).forEach(m -> list.add(s.message(m)));
        return data;
    }

    private Object declareSeen(Call c) {
        for (String[] pair : c.form()) {
            Message m = pair[1].matches("\\d+") ? s.messages.get(Integer.parseInt(pair[1])) : null;
            if (m != null && m.to == c.user.id && m.status.equals("Unseen")) {
                m.status = "Unread";
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- posts

    /** The posts of the users one follows and one's own, newest first. */
    private Object feed(Call c) {
        List<Post> list = new ArrayList<>();
        for (Post post : s.posts.values()) {
            if (post.userId == c.user.id || c.user.following.contains(post.userId)) {
                list.add(post);
            }
        }
        return posts(s.postsByDate(list), c);
    }

    /** The posts with the most likes and comments. */
    private Object featuredPosts(Call c) {
        List<Post> list = s.postsByDate(s.posts.values());
        list.sort(Comparator.comparing((Post p) -> -(p.likes.size() + p.comments.size())));
        ObjectNode data = ok();
        data.set("posts", s.posts(page(list, 0, 10), c.user));
        return data;
    }

    private List<Post> tagged(String tag) {
        List<Post> list = new ArrayList<>();
        for (Post post : s.postsByDate(s.posts.values())) {
            if (s.tags(post).contains(tag.replace("#", "").toLowerCase(Locale.ROOT))) {
                list.add(post);
            }
        }
        return list;
    }

    /** Tags by the number of posts that carry them. */
    private Object featuredTags(Call c) {
        Map<String, List<Integer>> tags = new LinkedHashMap<>();
        for (Post post : s.postsByDate(s.posts.values())) {
            s.tags(post).forEach(t -> tags.computeIfAbsent(t, k -> new ArrayList<>()).add(post.id));
        }
        ObjectNode data = ok();
        ArrayNode list = data.putArray("value");
        tags.entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<String, List<Integer>> e) -> -e.getValue().size()).thenComparing(Map.Entry::getKey))
                .limit(10).forEach(e -> {
                    ObjectNode tag = list.addObject().put("name", e.getKey()).put("occurrences", e.getValue().size());
                    e.getValue().forEach(tag.putArray("posts")::add);
                });
        return data;
    }

    /** Picks the five products the post shows, in that order; the search's others follow. */
    private Object editPost(Call c) {
        Post post = ownPost(c);
        List<String> picked = Arrays.asList(String.valueOf(c.query.get("products")).split(","));
        if (picked.size() != 5 || new LinkedHashSet<>(picked).size() != 5) {
            throw new Fail(400, "five different products are needed");
        }
        for (String id : picked) {
            if (!s.products.containsKey(id)) {
                throw new Fail(404, "no such product " + id);
            }
        }
        List<String> rest = new ArrayList<>(s.searches.get(post.searchId).results);
        rest.addAll(post.products);
        post.products.clear();
        post.products.addAll(picked);
        rest.stream().distinct().filter(id -> !picked.contains(id)).limit(PAGE - 5).forEach(post.products::add);
        return ok();
    }

    private Object comments(Call c) {
        ObjectNode data = ok();
        ArrayNode list = data.putArray("comments");
        post(c.num(0)).comments.forEach(comment -> list.add(s.comment(comment, c.user)));
        return data;
    }

    private Object addComment(Call c) {
        JsonNode body = c.json();
        String text = text(body, "comment");
        if (blank(text)) {
            throw new Fail(400, "empty comment");
        }
        Post post = post(body.path("postId").asInt());
        return value(s.comment(post, c.user, text.trim(), System.currentTimeMillis()).id);
    }

    /** One's own comment, or any comment on one's own post. */
    private Object deleteComment(Call c) {
        for (Post post : s.posts.values()) {
            for (Store.Comment comment : post.comments) {
                if (comment.id == c.num(0) && (comment.userId == c.user.id || post.userId == c.user.id)) {
                    post.comments.remove(comment);
                    return ok();
                }
            }
        }
        throw new Fail(404, "no such comment of yours");
    }

    /** The discover screen's page: one featured post, three latest, a user, two products, a tag. */
    private Object discoverPage(Call c) {
        int n = c.num(0);
        List<Post> byDate = s.postsByDate(s.posts.values());
        List<Post> featured = page(byDate, n * 4, 1), latest = page(byDate, n * 4 + 1, 3);
        List<User> people = new ArrayList<>(s.users.values());
        people.remove(c.user);
        people = page(people, n, 1);
        List<Product> goods = page(new ArrayList<>(s.products.values()), n * 2, 2);
        ObjectNode data = ok();
        ArrayNode layout = data.putObject("header").putArray("layout");
        ObjectNode body = data.putObject("body");
        ArrayNode postList = body.putArray("posts"), productList = body.putArray("products"), tagList = body.putArray("tags");
        if (featured.size() == 1) {
            layout.addObject().put("title", "Featured asap").put("type", "post-3");
            postList.addAll(s.posts(featured, c.user));
        }
        if (latest.size() == 3) {
            layout.addObject().put("title", "Latest asaps").put("type", "post-1");
            postList.addAll(s.posts(latest, c.user));
        }
        if (people.size() == 1) {
            layout.addObject().put("title", "People to follow").put("type", "user-1");
        }
        body.set("users", s.users(people, c.user));
        if (goods.size() == 2) {
            layout.addObject().put("title", "Products").put("type", "product-1");
            goods.forEach(p -> productList.add(s.product(p, 1)));
        }
        JsonNode tags = ((ObjectNode) featuredTags(c)).get("value");
        if (tags.size() > n) {
            JsonNode tag = tags.get(n);
            layout.addObject().put("title", "Trending tags").put("type", "tag-1");
            Post first = s.posts.get(tag.get("posts").get(0).asInt());
            tagList.addObject().put("id", n + 1).put("name", tag.get("name").asText())
                    .put("occurrences", tag.get("occurrences").asInt()).put("picture", s.searches.get(first.searchId).picture);
        }
        return data;
    }

    // ---------------------------------------------------------------- the catalogue

    /** The category tree of one usage; the app stores the three trees by id, so each usage has its own ids. */
    private Object categories(Call c) {
        int usage = Arrays.asList("ImageSearch", "ImageRefine", "TextRefine").indexOf(c.arg(0));
        if (usage < 0) {
            throw new Fail(404, "no such category usage");
        }
        ObjectNode tree = s.categories.deepCopy();
        tree.forEach(top -> offsetIds(top, usage * 1000));
        return tree;
    }

    private static void offsetIds(JsonNode category, int offset) {
        ((ObjectNode) category).put("id", category.get("id").asInt() + offset);
        category.path("subCategories").forEach(sub -> offsetIds(sub, offset));
    }

    private Object product(Call c) {
        Product product = s.products.get(c.arg(0));
        if (product == null) {
            throw new Fail(404, "no such product");
        }
        ObjectNode data = ok();
        data.putArray("results").add(s.product(product, 1));
        return data;
    }

    /** The pictures of the most liked asaps, then the catalogue's. */
    private Object popularImages(Call c) {
        Set<String> urls = new LinkedHashSet<>();
        List<Post> list = s.postsByDate(s.posts.values());
        list.sort(Comparator.comparing((Post p) -> -p.likes.size()));
        list.forEach(p -> urls.add(s.searches.get(p.searchId).picture));
        s.products.values().forEach(p -> urls.add(s.product(p, 1).get("picture").get("url").asText()));
        ObjectNode data = ok();
        urls.stream().filter(u -> u.endsWith(".jpg")).limit(12).forEach(data.putArray("value")::add);
        return data;
    }

    /** For each gender: the most searched keywords, then the category names. */
    private Object featuredKeywords(Call c) {
        ObjectNode data = ok();
        for (String gender : new String[]{"female", "male"}) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Search search : s.searches.values()) {
                String keywords = text(search.criteria, "keywords");
                if (!blank(keywords) && gender.equals(text(search.criteria, "gender"))) {
                    counts.merge(keywords.trim().toLowerCase(Locale.ROOT), 1, Integer::sum);
                }
            }
            Set<String> words = new LinkedHashSet<>();
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> words.add(e.getKey()));
            s.categories.get(gender.equals("male") ? "men" : "women").get("subCategories")
                    .forEach(sub -> words.add(sub.get("name").asText().toLowerCase(Locale.ROOT)));
            words.stream().limit(10).forEach(data.putArray(gender)::add);
        }
        return data;
    }

    /** Product names, brands and categories with a word that starts with the query. */
    private Object suggestions(Call c) {
        String query = String.valueOf(c.query.get("query")).trim().toLowerCase(Locale.ROOT);
        Set<String> words = new TreeSet<>();
        for (Product p : s.products.values()) {
            words.add(p.name.toLowerCase(Locale.ROOT));
            words.add(p.brand.toLowerCase(Locale.ROOT));
        }
        for (JsonNode top : s.categories) {
            top.get("subCategories").forEach(sub -> words.add(sub.get("name").asText().toLowerCase(Locale.ROOT)));
        }
        ObjectNode data = ok();
        ArrayNode list = data.putArray("value");
        words.stream().filter(w -> !query.isEmpty() && (" " + w).contains(" " + query))
                .sorted(Comparator.comparing((String w) -> !w.startsWith(query)).thenComparing(w -> w))
                .limit(c.intQuery("limit", 10)).forEach(list::add);
        return data;
    }

    /** A new search: by the uploaded picture's average colour, the keywords, colours, category and gender sent. */
    private Object search(Call c) {
        Map<String, byte[]> parts = c.parts();
        Search search = s.newSearch(c.user.id, System.currentTimeMillis());
        search.criteria = criteria(parts);
        byte[] image = parts.get("image");
        if (image != null && image.length > 0) {
            search.rgb = averageColour(image);
            if (search.rgb != null) {
                search.picture = keep(image);
            }
        }
        int size = c.intQuery("size", PAGE);
        return run(search, c.intQuery("page", 0) * size, size);
    }

    /** Another page, or other refinements, of an earlier search. */
    private Object refine(Call c) {
        Search search = ownSearch(c);
        search.criteria = criteria(c.parts());
        return run(search, c.intQuery("offset", 0), c.intQuery("size", PAGE));
    }

    private ObjectNode criteria(Map<String, byte[]> parts) {
        byte[] json = parts.get("searchCriteria");
        try {
            JsonNode node = json == null ? null : Store.JSON.readTree(json);
            return node instanceof ObjectNode ? (ObjectNode) node : ok();
        } catch (IOException e) {
            throw new Fail(400, "searchCriteria is not JSON");
        }
    }

    private ObjectNode run(Search search, int offset, int size) {
        ObjectNode criteria = search.criteria;
        String gender = String.valueOf(text(criteria, "gender")).toLowerCase(Locale.ROOT);
        String top = gender.equals("male") || gender.equals("men") ? "Men"
                : gender.equals("female") || gender.equals("women") ? "Women" : null;
        String category = text(criteria.path("category"), "code");
        List<String> words = new ArrayList<>();
        for (String w : String.valueOf(text(criteria, "keywords")).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty() && !w.equals("null")) {
                words.add(w);
            }
        }
        Set<String> colours = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        criteria.path("colors").forEach(t -> colours.add(t.asText()));
        // what defines the search
        List<Product> matches = new ArrayList<>();
        for (Product p : s.products.values()) {
            String all = (p.name + " " + p.brand + " " + p.description + " " + p.category + " " + p.colors).toLowerCase(Locale.ROOT);
            if ((top == null || p.category.contains(top))
                    && (blank(category) || p.category.stream().anyMatch(category::equalsIgnoreCase))
                    && words.stream().allMatch(all::contains)
                    && (colours.isEmpty() || p.colors.stream().anyMatch(colours::contains))) {
                matches.add(p);
            }
        }
        Comparator<Product> order = Comparator.comparing((Product p) -> 0);
        if (search.rgb != null) {
            order = Comparator.comparing((Product p) -> -Store.similarity(search.rgb, p.rgb));
        } else if (!words.isEmpty()) {
            order = Comparator.comparing((Product p) -> -words.stream().filter(p.name.toLowerCase(Locale.ROOT)::contains).count());
        }
        String sortBy = text(criteria, "sortBy");
        boolean descending = "desc".equalsIgnoreCase(text(criteria, "sortOrder"));
        if ("price".equals(sortBy)) {
            order = Comparator.comparing(Product::price);
            order = descending ? order.reversed() : order;
        } else if ("creationDate".equals(sortBy) || "newest".equals(sortBy)) {
            // the app asks for "newest" as creationDate with "asc": the most recent come first
            order = Comparator.comparing((Product p) -> -p.added);
            order = descending ? order.reversed() : order;
        }
        matches.sort(order);
        // the refinements
        int min = criteria.path("minPrice").asInt(), max = criteria.path("maxPrice").asInt();
        String brand = text(criteria, "brand");
        int merchant = criteria.path("merchantId").asInt(criteria.path("merchant").path("id").asInt());
        boolean onSale = criteria.path("isOnSale").asBoolean() || criteria.path("onSale").asBoolean();
        List<Product> results = new ArrayList<>();
        for (Product p : matches) {
            if ((min <= 0 || p.price() >= min) && (max <= 0 || p.price() <= max)
                    && (blank(brand) || p.brand.equalsIgnoreCase(brand))
                    && (merchant <= 0 || p.merchantId == merchant) && (!onSale || p.onSale())) {
                results.add(p);
            }
        }
        search.results.clear();
        results.forEach(p -> search.results.add(p.id));
        if (search.picture == null) {
            int[] rgb = results.isEmpty() ? s.colours.get("grey") : results.get(0).rgb;
            search.picture = s.colourImage(rgb, "search-" + search.id + ".jpg");
        }
        return s.searchData(search, matches, page(results, offset, size));
    }

    /** The whole picture of a search, which its asap then shows. */
    private Object uploadSearchImage(Call c) {
        Search search = ownSearch(c);
        byte[] image = c.parts().get("image");
        if (image == null || averageColour(image) == null) {
            throw new Fail(400, "no readable picture");
        }
        search.picture = keep(image);
        return ok();
    }

    /** An asap of the search, showing its results until the five are picked. */
    private Object createPost(Call c) {
        Search search = ownSearch(c);
        Post post = new Post();
        post.id = s.nextId();
        post.userId = c.user.id;
        post.searchId = search.id;
        post.date = System.currentTimeMillis();
        search.results.stream().limit(PAGE).forEach(post.products::add);
        s.posts.put(post.id, post);
        return value(post.id);
    }

    /** A stylist answers: an asap of the search's best five, and a message to the one who asked. */
    private Object askStylist(Call c) {
        Search search = ownSearch(c);
        User stylist = s.users.values().stream().filter(u -> u.stylist).findFirst()
                .orElseThrow(() -> new Fail(404, "no stylist"));
        Post post = new Post();
        post.id = s.nextId();
        post.userId = stylist.id;
        post.searchId = search.id;
        post.date = System.currentTimeMillis();
        search.results.stream().limit(5).forEach(post.products::add);
        s.posts.put(post.id, post);
        search.helpResponse = ok().put("stylistId", stylist.id).put("stylistName", stylist.name).put("date", Store.date(post.date));
        s.message(c.user.id, stylist.id, "HelpResponse", stylist.name + " picked products for you", ok().put("postId", post.id), post.date);
        return ok();
    }

    // ---------------------------------------------------------------- the web logger

    /**
     * "?action=register" keeps the device and answers its id, outside the envelope; "?action=post"
     * keeps a list of log entries from a registered device (its id and udid in the query).
     */
    private Object log(Call c) {
        if ("register".equals(c.query.get("action"))) {
            JsonNode device = c.json();
            if (blank(text(device, "udid"))) {
                throw new Fail(400, "no device udid");
            }
            int id = s.nextId();
            s.logDevices.put(id, device);
            s.logEntries.put(id, new ArrayList<>());
            return Reply.json(200, ok().put("deviceId", id));
        }
        if ("post".equals(c.query.get("action"))) {
            int id = c.intQuery("device", -1);
            if (!s.logDevices.containsKey(id) || !text(s.logDevices.get(id), "udid").equals(c.query.get("udid"))) {
                throw new Fail(404, "unknown device");
            }
            JsonNode entries = c.json();
            if (!entries.isArray()) {
                throw new Fail(400, "not a list of log entries");
            }
            entries.forEach(s.logEntries.get(id)::add);
            return ok();
        }
        throw new Fail(400, "unknown action");
    }

    private static final Map<String, String> PAGE_TITLES = Map.of(
            "about", "About Lorvira", "terms", "Terms and conditions", "privacy", "Privacy policy");

    /** A plain HTML page under the page's title. */
    private Object page(Call c) {
        String title = PAGE_TITLES.get(c.arg(0));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>The stand-in server's page.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- Instagram and pictures

    /**
     * Instagram's sign-in page: back to the app's redirect address with the token set for the next
     * sign-in (StandInServer.setInstagramToken, -Dinstagram.token), else with a refusal.
     */
    private Object instagramSignIn(Call c) {
        // Instagram's authorization endpoint also wants client_id and response_type, checks
        // redirect_uri against the registered app and shows its sign-in page before it redirects;
        // here only redirect_uri is read and the redirect comes at once.
        String redirect = c.query.get("redirect_uri"), token = StandInServer.instagramToken();
        if (blank(redirect)) {
            throw new Fail(400, "no redirect_uri");
        }
        // The token goes back in the URL fragment, as in Instagram's implicit flow. The refusal
        // here lacks the error_description that Instagram adds beside error and error_reason.
        return Reply.redirect(redirect + (blank(token) ? "?error=access_denied&error_reason=user_denied" : "#access_token=" + token));
    }

    /** Instagram's media list (its own JSON, no envelope), twelve a page, then next_url. */
    private Object instagramMedia(Call c) {
        JsonNode colours = s.instagram.get(c.arg(0));
        String token = c.query.get("access_token");
        // Any non-blank access_token is accepted here, while Instagram refuses a token it did not
        // issue.
        if (colours == null || blank(token)) {
            ObjectNode error = ok();
            // Instagram's error meta also carries an error_type beside code and error_message;
            // here only those two are set.
            error.putObject("meta").put("code", 400).put("error_message", "unknown media list or no access_token");
            return Reply.json(400, error);
        }
        int offset = c.intQuery("offset", 0);
        ObjectNode root = ok();
        ObjectNode pagination = root.putObject("pagination");
        // Instagram pages this list with max_id and gives next_max_id beside next_url. Here an
        // offset query and a fixed page of twelve decide where next_url points, and no count
        // parameter is read.
        if (offset + 12 < colours.size()) {
            pagination.put("next_url", s.base + "instagram/v1/users/self/media/" + c.arg(0) + "?access_token=" + token + "&offset=" + (offset + 12));
        }
        root.putObject("meta").put("code", 200);
        ArrayNode data = root.putArray("data");
        for (int i = offset; i < Math.min(offset + 12, colours.size()); i++) {
            ObjectNode media = data.addObject().put("id", c.arg(0) + "-" + i).put("type", "image");
            // Instagram's images object also holds low_resolution and thumbnail entries, and each
            // media item carries more fields than id and type. Here only standard_resolution is
            // given.
            media.putObject("images").putObject("standard_resolution")
                    .put("url", s.colourImage(s.colours.get(colours.get(i).asText()), "ig-" + c.arg(0) + "-" + i + ".jpg"))
                    .put("width", 640).put("height", 640);
        }
        return Reply.json(200, root);
    }

    /** A solid picture of the colour that its path names, PNG or JPEG by the name's ending. */
    private static Reply colourImage(String hex, String name, int size) throws IOException {
        if (!hex.matches("[0-9a-fA-F]{6}")) {
            throw new Fail(404, "no such colour");
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(hex, 16)));
        g.fillRect(0, 0, size, size);
        g.dispose();
        boolean jpeg = name.endsWith(".jpg");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, jpeg ? "jpg" : "png", out);
        return new Reply(200, jpeg ? "image/jpeg" : "image/png", out.toByteArray());
    }

    private Object upload(Call c) {
        String id = c.arg(0).replaceAll("\\..*", "");
        byte[] image = id.matches("\\d+") ? s.uploads.get(Integer.valueOf(id)) : null;
        if (image == null) {
            throw new Fail(404, "no such picture");
        }
        return new Reply(200, image.length > 1 && image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
    }

    /**
     * The image server's paths (imageServer strings): {type}/{id}/{width}, with the picture named by
     * ?name=, or else the picture of that post or user.
     */
    private Object sizedImage(Call c) throws IOException {
        String name = c.query.get("name");
        if (name == null) {
            int id = c.num(1);
            name = c.arg(0).equals("post") && s.posts.containsKey(id) ? s.searches.get(s.posts.get(id).searchId).picture
                    : c.arg(0).equals("user") && s.users.containsKey(id) ? s.users.get(id).picture : "";
        }
        Matcher local = Pattern.compile(Pattern.quote(s.base) + "images/(c/([^/]+)/([^/?]+)|u/([^/?]+))").matcher(name);
        if (!local.matches()) {
            throw new Fail(404, "no such picture");
        }
        if (local.group(2) != null) {
            int width = c.args.get(2) == null ? 200 : Math.max(16, Math.min(800, c.num(2)));
            return colourImage(local.group(2), local.group(3), width);
        }
        c.args.set(0, local.group(4));
        return upload(c);
    }

    /** Keeps an uploaded picture and gives its URL. */
    private String keep(byte[] image) {
        int id = s.nextId();
        s.uploads.put(id, image);
        return s.base + "images/u/" + id + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
    }

    /** The mean colour of a picture, or null when it cannot be decoded. */
    static int[] averageColour(byte[] bytes) {
        BufferedImage image;
        try {
            image = bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        long r = 0, g = 0, b = 0, n = 0;
        int stepX = Math.max(1, image.getWidth() / 100), stepY = Math.max(1, image.getHeight() / 100);
        for (int y = 0; y < image.getHeight(); y += stepY) {
            for (int x = 0; x < image.getWidth(); x += stepX) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
    }
}
