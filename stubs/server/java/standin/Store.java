// Part of the stand-in for the app's own REST server: its data in memory, seeded from the JSON files beside it.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the stand-in server knows. Tests may read and change it directly (through
 * StandInServer.store()), holding the StandInServer class lock while requests could run.
 */
public final class Store {
    static final ObjectMapper JSON = new ObjectMapper();
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern TAG = Pattern.compile("#(\\w+)");
    private static final Pattern MENTION = Pattern.compile("@(\\w+)");

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Session token to user id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<Integer, String> merchants = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Message> messages = new LinkedHashMap<>();
    public final Map<Integer, Search> searches = new LinkedHashMap<>();
    /** Uploaded pictures (profile pictures, searched images) by id. */
    public final Map<Integer, byte[]> uploads = new HashMap<>();
    /** Invited e-mail address to the users who invited it. */
    public final Map<String, Set<Integer>> invitations = new HashMap<>();
    /** Colour tag to rgb, in the order of the colour list. */
    public final Map<String, int[]> colours = new LinkedHashMap<>();
    /** The devices the app's web logger registered (by device id), and the log entries each sent. */
    public final Map<Integer, JsonNode> logDevices = new LinkedHashMap<>();
    public final Map<Integer, List<JsonNode>> logEntries = new LinkedHashMap<>();
    public ArrayNode colourList;
    public ObjectNode categories, settings, instagram;
    public String currency;
    final String base;
    private int nextId = 1000;

    Store(String base) {
        this.base = base;
        try {
            JsonNode catalogue = read("catalogue.json");
            colourList = (ArrayNode) read("colours.json");
            categories = (ObjectNode) read("categories.json");
            JsonNode seed = read("seed.json");
            for (JsonNode c : colourList) {
                colours.put(c.get("tags").get(0).asText(), rgb(c.get("rgb")));
            }
            currency = catalogue.get("currency").asText();
            for (JsonNode m : catalogue.get("merchants")) {
                merchants.put(m.get("id").asInt(), m.get("name").asText());
            }
            for (JsonNode p : catalogue.get("products")) {
                Product product = new Product(p, colours.get(p.get("colors").get(0).asText()));
                products.put(product.id, product);
            }
            settings = (ObjectNode) seed.get("settings");
            instagram = (ObjectNode) seed.get("instagram");
            for (JsonNode u : seed.get("users")) {
                User user = new User();
                user.id = u.get("id").asInt();
                user.username = u.get("username").asText();
                user.name = u.path("name").asText(null);
                user.email = u.get("email").asText();
                user.password = u.path("password").asText(null);
                user.gender = u.path("gender").asText("female");
                user.about = u.path("about").asText(null);
                user.website = u.path("website").asText(null);
                user.location = u.path("location").asText(null);
                user.locationCode = u.path("locationCode").asText(null);
                user.facebookToken = u.path("facebookToken").asText(null);
                user.instagramToken = u.path("instagramToken").asText(null);
                user.premium = u.path("premium").asBoolean();
                user.stylist = u.path("stylist").asBoolean();
                user.registered = time(u.get("registrationDate").asText());
                user.picture = colourImage(colours.get(u.get("colour").asText()), "user-" + user.id + ".png");
                users.put(user.id, user);
            }
            for (JsonNode f : seed.get("follows")) {
                User user = users.get(f.get(0).asInt()), other = users.get(f.get(1).asInt());
                follow(user, other, Math.max(user.registered, other.registered) + 3600000);
            }
            for (JsonNode p : seed.get("posts")) {
                Search search = newSearch(p.get("user").asInt(), time(p.get("date").asText()));
                search.criteria.put("gender", p.get("gender").asText());
                if (p.has("keywords")) {
                    search.criteria.put("keywords", p.get("keywords").asText());
                }
                search.rgb = colours.get(p.get("colour").asText());
                search.picture = colourImage(search.rgb, "search-" + search.id + ".jpg");
                Post post = new Post();
                post.id = p.get("id").asInt();
                post.userId = search.userId;
                post.searchId = search.id;
                post.date = search.date;
                for (JsonNode id : p.get("products")) {
                    post.products.add(id.asText());
                }
                search.results.addAll(post.products);
                posts.put(post.id, post);
            }
            for (JsonNode l : seed.get("likes")) {
                Post post = posts.get(l.get(0).asInt());
                like(post, users.get(l.get(1).asInt()), post.date + 60000);
            }
            for (JsonNode c : seed.get("comments")) {
                comment(posts.get(c.get("post").asInt()), users.get(c.get("user").asInt()), c.get("comment").asText(),
                        time(c.get("date").asText()));
            }
            for (JsonNode m : seed.get("messages")) {
                message(m.get("to").asInt(), m.get("from").asInt(), m.get("type").asText(), m.get("subject").asText(),
                        (ObjectNode) m.get("data"), time(m.get("date").asText()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: seed data unreadable", e);
        }
    }

    private static JsonNode read(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                throw new IOException("missing /standin/" + name);
            }
            return JSON.readTree(in);
        }
    }

    // ---------------------------------------------------------------- the data

    public static final class User {
        public int id;
        public String username, name, email, password, gender, about, website, location, locationCode,
                socialLocation, socialLocationCode, birthDate, picture, facebookToken, twitterKey, instagramToken;
        public boolean premium, stylist, shareAsaps = true, receivePromotionalEmails = true;
        public long registered;
        public final Set<Integer> following = new LinkedHashSet<>(), followers = new LinkedHashSet<>();
        public final List<String> wishlist = new ArrayList<>();
        public final Set<String> pushTokens = new LinkedHashSet<>();
        public int resetRequests;
    }

    public static final class Product {
        public final String id, name, brand, description;
        public final int merchantId;
        public final double retailPrice, salePrice;
        public final List<String> category = new ArrayList<>(), colors = new ArrayList<>();
        public final int[] rgb;
        public final long added;
        public final boolean soldOut;

        Product(JsonNode p, int[] rgb) {
            id = p.get("id").asText();
            name = p.get("name").asText();
            brand = p.get("brand").asText();
            description = p.get("description").asText();
            merchantId = p.get("merchantId").asInt();
            retailPrice = p.get("retailPrice").asDouble();
            salePrice = p.get("salePrice").asDouble();
            p.get("category").forEach(c -> category.add(c.asText()));
            p.get("colors").forEach(c -> colors.add(c.asText()));
            this.rgb = rgb;
            added = time(p.get("added").asText() + "T00:00:00.000Z");
            soldOut = p.path("soldOut").asBoolean();
        }

        /** The price paid: the sale price where there is one. */
        public double price() {
            return salePrice > 0 ? salePrice : retailPrice;
        }

        public boolean onSale() {
            return salePrice > 0 && salePrice < retailPrice;
        }
    }

    public static final class Post {
        public int id, userId, searchId;
        public long date;
        /** The products the post shows first (the five picked), then the rest of its search's. */
        public final List<String> products = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static final class Comment {
        public int id, postId, userId;
        public String text;
        public long date;
    }

    public static final class Message {
        public int id, to, from;
        public String type, subject, status = "Unseen";
        public ObjectNode data;
        public long date;
    }

    public static final class Search {
        public int id, userId;
        public long date;
        public ObjectNode criteria = JSON.createObjectNode();
        /** Average colour of the searched picture; null for keyword and colour searches. */
        public int[] rgb;
        public String picture;
        /** Product ids of the last run, best first. */
        public final List<String> results = new ArrayList<>();
        public ObjectNode helpResponse;
    }

    // ---------------------------------------------------------------- actions

    int nextId() {
        return nextId++;
    }

    User user(String usernameOrEmail) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(usernameOrEmail) || u.email.equalsIgnoreCase(usernameOrEmail)) {
                return u;
            }
        }
        return null;
    }

    User newUser(String username, String email, String gender) {
        User user = new User();
        user.id = nextId();
        String name = username.replaceAll("[^A-Za-z0-9_]", "");
        name = name.isEmpty() ? "user" : name;
        user.username = name;
        for (int n = 2; user(user.username) != null; n++) {
            user.username = name + n;
        }
        user.name = user.username;
        user.email = email;
        user.gender = gender == null ? "female" : gender.toLowerCase(Locale.ROOT);
        user.registered = System.currentTimeMillis();
        List<int[]> palette = new ArrayList<>(colours.values());
        user.picture = colourImage(palette.get(user.id % palette.size()), "user-" + user.id + ".png");
        users.put(user.id, user);
        Set<Integer> inviters = invitations.remove(email.toLowerCase(Locale.ROOT));
        if (inviters != null) {
            for (int inviter : inviters) {
                message(inviter, user.id, "NewFriend", user.username + " accepted your invitation and joined", JSON.createObjectNode(), user.registered);
            }
        }
        return user;
    }

    String newToken(User user) {
        String token = java.util.UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    void deleteUser(User user) {
        users.remove(user.id);
        tokens.values().removeIf(id -> id == user.id);
        posts.values().removeIf(p -> p.userId == user.id);
        messages.values().removeIf(m -> m.to == user.id || m.from == user.id);
        for (User other : users.values()) {
            other.following.remove(user.id);
            other.followers.remove(user.id);
        }
        for (Post post : posts.values()) {
            post.likes.remove(user.id);
            post.comments.removeIf(c -> c.userId == user.id);
        }
        invitations.values().forEach(s -> s.remove(user.id));
    }

    boolean follow(User user, User other, long when) {
        if (user.id == other.id || !user.following.add(other.id)) {
            return false;
        }
        other.followers.add(user.id);
        ObjectNode data = JSON.createObjectNode().put("id", user.id).put("username", user.username)
                .put("name", user.name).put("picture", user.picture);
        message(other.id, user.id, "Follow", user.username + " started following you", data, when);
        return true;
    }

    boolean unfollow(User user, User other) {
        other.followers.remove(user.id);
        return user.following.remove(other.id);
    }

    void like(Post post, User user, long when) {
        if (post.likes.add(user.id) && post.userId != user.id) {
            message(post.userId, user.id, "Like", user.username + " liked your asap",
                    JSON.createObjectNode().put("postId", post.id), when);
        }
    }

    /** Adds a comment and tells the post's owner, the users it mentions and the post's other commenters. */
    Comment comment(Post post, User user, String text, long when) {
        Comment comment = new Comment();
        comment.id = nextId();
        comment.postId = post.id;
        comment.userId = user.id;
        comment.text = text;
        comment.date = when;
        Set<Integer> told = new LinkedHashSet<>();
        told.add(user.id);
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            User mentioned = user(m.group(1));
            if (mentioned != null && told.add(mentioned.id)) {
                message(mentioned.id, user.id, "Mention", user.username + " mentioned you: " + text, commentData(post, text), when);
            }
        }
        if (told.add(post.userId)) {
            message(post.userId, user.id, "Comment", user.username + " commented on your asap", commentData(post, text), when);
        }
        for (Comment earlier : post.comments) {
            if (told.add(earlier.userId)) {
                message(earlier.userId, user.id, "FollowUpComment", user.username + " also commented: " + text,
                        commentData(post, text), when);
            }
        }
        post.comments.add(comment);
        return comment;
    }

    private static ObjectNode commentData(Post post, String text) {
        return JSON.createObjectNode().put("postId", post.id).put("comment", text);
    }

    Message message(int to, int from, String type, String subject, ObjectNode data, long when) {
        Message message = new Message();
        message.id = nextId();
        message.to = to;
        message.from = from;
        message.type = type;
        message.subject = subject;
        message.data = data;
        message.date = when;
        messages.put(message.id, message);
        return message;
    }

    Search newSearch(int userId, long when) {
        Search search = new Search();
        search.id = nextId();
        search.userId = userId;
        search.date = when;
        searches.put(search.id, search);
        return search;
    }

    /** The hashtags written in a post's comments, lower case. */
    Set<String> tags(Post post) {
        Set<String> tags = new TreeSet<>();
        for (Comment c : post.comments) {
            Matcher m = TAG.matcher(c.text);
            while (m.find()) {
                tags.add(m.group(1).toLowerCase(Locale.ROOT));
            }
        }
        return tags;
    }

    List<Post> postsByDate(Collection<Post> all) {
        List<Post> list = new ArrayList<>(all);
        list.sort((a, b) -> Long.compare(b.date, a.date));
        return list;
    }

    // ---------------------------------------------------------------- JSON as the app's models read it

    static String date(long millis) {
        return DATE.format(Instant.ofEpochMilli(millis));
    }

    static long time(String text) {
        return Instant.from(DATE.parse(text)).toEpochMilli();
    }

    static int[] rgb(JsonNode array) {
        return new int[]{array.get(0).asInt(), array.get(1).asInt(), array.get(2).asInt()};
    }

    String colourImage(int[] rgb, String label) {
        return base + String.format("images/c/%02x%02x%02x/%s", rgb[0], rgb[1], rgb[2], label);
    }

    /** User.load's fields; isFollowing as seen by the viewer. */
    ObjectNode user(User u, User viewer) {
        ObjectNode json = JSON.createObjectNode().put("id", u.id).put("registrationDate", date(u.registered))
                .put("username", u.username).put("name", u.name).put("picture", u.picture).put("gender", u.gender)
                .put("totalSearches", postsOf(u).size()).put("numberFollowers", u.followers.size())
                .put("numberFollowing", u.following.size()).put("isPremium", u.premium).put("location", u.location)
                .put("about", u.about).put("website", u.website);
        if (viewer != null) {
            json.put("isFollowing", viewer.following.contains(u.id));
        }
        ArrayNode posts = json.putArray("posts");
        postsOf(u).forEach(p -> posts.add(p.id));
        ArrayNode similar = json.putArray("similarUsers");
        similarUsers(u, viewer).forEach(s -> similar.add(s.id));
        return json;
    }

    ArrayNode users(Collection<User> list, User viewer) {
        ArrayNode array = JSON.createArrayNode();
        list.forEach(u -> array.add(user(u, viewer)));
        return array;
    }

    List<Post> postsOf(User u) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.userId == u.id) {
                list.add(p);
            }
        }
        return postsByDate(list);
    }

    /** Users followed by the user's followers, most shared first; neither the user nor the viewer. */
    List<User> similarUsers(User u, User viewer) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int follower : u.followers) {
            for (int id : users.get(follower).following) {
                if (id != u.id && (viewer == null || id != viewer.id)) {
                    counts.merge(id, 1, Integer::sum);
                }
            }
        }
        List<User> list = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> list.add(users.get(e.getKey())));
        return list;
    }

    /** The own profile: the user's fields, the locations as the profile edit sends them, and the linked accounts. */
    ObjectNode profile(User u) {
        ObjectNode json = user(u, null).put("email", u.email).put("birthDate", u.birthDate).put("shareAsaps", u.shareAsaps)
                .put("receivePromotionalEmails", u.receivePromotionalEmails);
        json.putObject("location").put("name", u.location).put("code", u.locationCode);
        json.putObject("socialLocation").put("name", u.socialLocation).put("code", u.socialLocationCode);
        ArrayNode accounts = json.putArray("accounts");
        if (u.facebookToken != null) {
            accounts.addObject().put("type", "Facebook").put("token", u.facebookToken).put("isRemovable", u.password != null);
        }
        if (u.instagramToken != null) {
            accounts.addObject().put("type", "Instagram").put("token", u.instagramToken).put("isRemovable", true);
        }
        return json;
    }

    ObjectNode product(Product p, double score) {
        ObjectNode json = JSON.createObjectNode().put("id", p.id).put("type", "product").put("name", p.name)
                .put("brand", p.brand).put("merchantId", String.valueOf(p.merchantId)).put("description", p.description)
                .put("provider", merchants.get(p.merchantId)).put("merchant", merchants.get(p.merchantId))
                .put("productUrl", "https://www.shop.example/product/" + p.id).put("retailPrice", p.retailPrice)
                .put("salePrice", p.salePrice).put("currency", currency).put("isRecommended", false).put("score", score);
        json.putObject("picture").put("url", colourImage(p.rgb, "product-" + p.id + ".jpg")).put("width", 400).put("height", 400);
        p.category.forEach(json.putArray("category")::add);
        // as the app parses them (Color.parseColor): #RRGGBB
        ArrayNode representative = json.putArray("representativeColors");
        p.colors.forEach(name -> {
            int[] rgb = colours.get(name);
            representative.add(String.format("#%02x%02x%02x", rgb[0], rgb[1], rgb[2]));
        });
        return json;
    }

    /** SearchData: the search's criteria, one page of products, and the ranges and filters of all matches. */
    ObjectNode searchData(Search s, List<Product> matches, List<Product> page) {
        ObjectNode json = JSON.createObjectNode().put("id", s.id).put("currency", currency);
        json.put("minPrice", (int) Math.floor(matches.stream().mapToDouble(Product::price).min().orElse(0)));
        json.put("maxPrice", (int) Math.ceil(matches.stream().mapToDouble(Product::price).max().orElse(0)));
        json.set("searchCriteria", s.criteria.deepCopy().put("id", s.id));
        ArrayNode results = json.putArray("results");
        page.forEach(p -> results.add(product(p, s.rgb == null ? 1 : similarity(s.rgb, p.rgb))));
        ObjectNode filters = json.putObject("filters");
        Set<String> brands = new TreeSet<>();
        Set<Integer> merchantIds = new TreeSet<>();
        matches.forEach(p -> {
            brands.add(p.brand);
            merchantIds.add(p.merchantId);
        });
        brands.forEach(filters.putArray("brands")::add);
        ArrayNode merchantList = filters.putArray("merchants");
        merchantIds.forEach(id -> merchantList.addObject().put("id", id).put("name", merchants.get(id)));
        if (s.helpResponse != null) {
            json.set("helpResponse", s.helpResponse);
        }
        return json;
    }

    static double similarity(int[] a, int[] b) {
        double d = Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
        return Math.round((1 - d / 441.7) * 1000) / 1000.0;
    }

    ObjectNode comment(Comment c, User viewer) {
        ObjectNode json = JSON.createObjectNode().put("id", c.id).put("comment", c.text).put("date", date(c.date));
        json.set("user", user(users.get(c.userId), viewer));
        return json;
    }

    /** Post.load's fields: the search as JSON text inside, likes and comments as JSON text. */
    ObjectNode post(Post p, User viewer) {
        Search s = searches.get(p.searchId);
        List<Product> shown = new ArrayList<>();
        p.products.forEach(id -> shown.add(products.get(id)));
        ObjectNode json = JSON.createObjectNode().put("id", p.id).put("date", date(p.date))
                .put("numberComments", p.comments.size()).put("numberLikes", p.likes.size());
        json.putObject("search").put("picture", s.picture).put("data", searchData(s, shown, shown).toString());
        json.set("user", user(users.get(p.userId), viewer));
        List<User> likers = new ArrayList<>();
        p.likes.forEach(id -> likers.add(users.get(id)));
        json.put("likes", users(likers, viewer).toString());
        ArrayNode comments = JSON.createArrayNode();
        p.comments.forEach(c -> comments.add(comment(c, viewer)));
        json.put("comments", comments.toString());
        return json;
    }

    ArrayNode posts(List<Post> list, User viewer) {
        ArrayNode array = JSON.createArrayNode();
        list.forEach(p -> array.add(post(p, viewer)));
        return array;
    }

    /** NewsMessage.load's fields; data is JSON text. */
    ObjectNode message(Message m) {
        ObjectNode json = JSON.createObjectNode().put("id", m.id).put("date", date(m.date)).put("subject", m.subject)
                .put("status", m.status).put("isRead", m.status.equals("Read")).put("type", m.type)
                .put("data", m.data.toString());
        User from = users.get(m.from);
        if (from != null) {
            json.set("from", user(from, users.get(m.to)));
        }
        return json;
    }
}
