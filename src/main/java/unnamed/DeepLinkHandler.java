/*
 * Turns deep links into navigation and builds their URLs. A link carries a type and a JSON data
 * string as query parameters. handleUri parses the data with the shared Jackson mapper, and
 * dispatchDeepLink sends it to one handler per type. View links switch tool bar tabs or open the
 * current user's profile, and post and user links push screens by numeric id. Search and product
 * links start requests whose callbacks push result screens once they answer. isDeepLinkType lists
 * the same five types as the dispatch switch, so the two must change together.
 */
package unnamed;

import android.net.Uri;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.SearchCriteria;
import com.lorvira.core.orm.entities.Category;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DeepLinkHandler {
    /**
     * Does nothing unless the uri, the fragment and both query parameters are present. Data that
     * fails to parse as JSON is printed and dropped, so a malformed link opens nothing.
     */
    public static void handleUri(Uri uri, BaseAsapFragment fragment) {
        if (uri != null && fragment != null) {
            String type = uri.getQueryParameter("type");
            String data = uri.getQueryParameter("data");
            if (type != null && data != null) {
                try {
                    JsonNode dataNode = ObjectMapperHolder.getSharedMapper().readTree(data);
                    dispatchDeepLink(type, dataNode, fragment);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Formats the deep_linking_prefix string resource with the type and the URL-encoded data. A
     * null type yields null, and null data is passed to the formatter as a null argument without
     * encoding.
     */
    public static String buildDeepLink(String type, String data) {
        if (type != null) {
            if (data != null) {
                String encodedData = URLEncoder.encode(data);
                String url = Asap54.getAppContext().getString(R.string.deep_linking_prefix, type, encodedData);
                return url;
            } else {
                String url = Asap54.getAppContext().getString(R.string.deep_linking_prefix, type, null);
                return url;
            }
        }
        return null;
    }

    /**
     * Processing stops on a null type or data node, and on any type other than the five handled
     * below. Each handler gets the parsed node and the fragment whose navigator it uses.
     */
    public static void dispatchDeepLink(String type, JsonNode dataNode, BaseAsapFragment fragment) {
        if (type == null) return;
        if (dataNode == null) return;
        switch (type) {
            case "view":
                dispatchViewLink(dataNode, fragment); break;
            case "search":
                dispatchSearchLink(dataNode, fragment); break;
            case "post":
                dispatchPostLink(dataNode, fragment); break;
            case "product":
                dispatchProductLink(dataNode, fragment); break;
            case "user":
                dispatchUserLink(dataNode, fragment); break;
            default: break;
        }
    }

    /**
     * The "name" picks a tab: discover is 0, social-feed is 1 and wishlist is 3, where the screen has
     * a tool bar. user-feed opens the current user's profile instead. Other names are ignored.
     */
    private static void dispatchViewLink(JsonNode dataNode, BaseAsapFragment fragment) {
        String viewName = JsonHelper.getString(dataNode, "name", null);
        if (viewName == null) return;
        switch (viewName) {
            case "discover": if (fragment.getToolbarController() != null) fragment.getToolbarController().selectItem(0); break;
            case "social-feed": if (fragment.getToolbarController() != null) fragment.getToolbarController().selectItem(1); break;
            // Unlike the tab cases this needs no tool bar: it pushes the profile screen into the
            // activity's container with the slide animations the other handlers use.
            case "user-feed": fragment.getNavigator().addFragment(fragment, UserProfileFragment.newInstanceForUserId(Asap54App.getCurrentUser().getId()),
                    fragment.getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                break;
            case "wishlist": if (fragment.getToolbarController() != null) fragment.getToolbarController().selectItem(3); break;
            default: break;
        }
    }
    /**
     * Starts from the criteria that SearchCriteria.load reads from the node, then applies
     * overrides. Merchant and price values count only when above zero, so a present zero keeps the
     * loaded value, while an absent price field resets it to zero. Example: a minPrice object with
     * value 10 and currency EUR, and no maxPrice, gives minimum 10, maximum 0, and currency EUR
     * taken from minPrice because the maximum is zero.
     */
    private static void dispatchSearchLink(JsonNode dataNode, BaseAsapFragment fragment) {
        SearchCriteria criteria = SearchCriteria.load(dataNode);
        if (dataNode.has("merchant")) {
            int merchantId = JsonHelper.getInt(dataNode, "merchant", 0);
            if (merchantId > 0) {
                criteria.setMerchantId(merchantId);
            }
        }
        if (dataNode.has("category")) {
            String categoryCode = JsonHelper.getString(dataNode, "category", null);
            if (categoryCode != null) {
                // Only the code comes from the link; the other fields get empty values rather than
                // null.
                Category category = new Category();
                category.setCode(categoryCode);
                category.setName("");
                category.setSubCategories(new ArrayList<>());
                category.setResourceKey("");
                category.setImage("");
                criteria.setCategory(category);
            }
        }
        if (dataNode.has("minPrice")) {
            int minPrice = JsonHelper.getInt(dataNode.get("minPrice"), "value", 0);
            if (minPrice > 0) {
                criteria.setMinPrice(minPrice);
            }
        } else {
            criteria.setMinPrice(0);
        }
        if (dataNode.has("maxPrice")) {
            int maxPrice = JsonHelper.getInt(dataNode.get("maxPrice"), "value", 0);
            if (maxPrice > 0) {
                criteria.setMaxPrice(maxPrice);
            }
        } else {
            criteria.setMaxPrice(0);
        }
        // The currency comes from the maximum price object when a maximum was set, otherwise from
        // the minimum one. With neither, the loaded currency stays.
        if (criteria.getMaxPrice() != 0 && dataNode.has("maxPrice")) {
            criteria.setCurrency(JsonHelper.getString(dataNode.get("maxPrice"), "currency", null));
        } else if (criteria.getMinPrice() != 0 && dataNode.has("minPrice")) {
            criteria.setCurrency(JsonHelper.getString(dataNode.get("minPrice"), "currency", null));
        }
        // Results arrive in ImageSearchCallback, which opens the results screen for this fragment.
        ColorRepository.searchProducts(new ImageSearchCallback(fragment), 20, null, criteria, fragment.getScreenTag());
    }
    private static void dispatchPostLink(JsonNode dataNode, BaseAsapFragment fragment) {
        // A missing id reads as 0, and ids of 0 or below open nothing.
        int postId = JsonHelper.getInt(dataNode, "id", 0);
        if (postId > 0) {
            fragment.getNavigator().addFragment(fragment, FeaturedPostFragment.newInstanceForPost(postId), fragment.getBaseActivity().getContainerId(),
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }
    private static void dispatchProductLink(JsonNode dataNode, BaseAsapFragment fragment) {
        // The product id stays a string; the lookup's answer reaches ProductDetailCallback, which
        // pushes the detail screen.
        String productId = JsonHelper.getString(dataNode, "id", null);
        if (productId != null) {
            ProductDetailCallback callback = new ProductDetailCallback(fragment);
            new ProductSearchRequest(callback, productId).setData(fragment.getScreenTag());
        }
    }
    private static void dispatchUserLink(JsonNode dataNode, BaseAsapFragment fragment) {
        // As with posts, a missing id reads as 0 and nothing opens.
        int userId = JsonHelper.getInt(dataNode, "id", 0);
        if (userId > 0) {
            fragment.getNavigator().addFragment(fragment, UserProfileFragment.newInstanceForUserId(userId), fragment.getBaseActivity().getContainerId(),
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }

    /**
     * True for exactly the types dispatchDeepLink handles; null gives false.
     */
    public static boolean isDeepLinkType(String type) {
        return type != null && (type.equals("search") || type.equals("view")
                || type.equals("user") || type.equals("post") || type.equals("product"));
    }
}
