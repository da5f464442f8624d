/*
 * Keeps two lookup tables that turn a screen or an analytics event into a pair of strings. The
 * static initializer fills both once, by running the two register methods when the class is first
 * used, so any reader sees the full tables. Screen keys are fully qualified fragment class names
 * plus one literal tag. Event keys are AnalyticsEvent constants. Nothing here reads the maps or
 * sends anything: a caller gets the array, or null for a key that was never registered, and picks
 * the index it needs.
 */
package unnamed;

import com.lorvira.android.fragments.EditAsapFragment;
import com.lorvira.android.fragments.NewOnboardFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailFragment;
import com.lorvira.android.fragments.comments.CommentsMainFragment;
import com.lorvira.android.fragments.dashboard.discover.NewDiscoverMainFragment;
import com.lorvira.android.fragments.dashboard.more.AboutFragment;
import com.lorvira.android.fragments.dashboard.more.ChangePasswordFragment;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.dashboard.more.MoreMainFragment;
import com.lorvira.android.fragments.dashboard.more.SettingsFragment;
import com.lorvira.android.fragments.dashboard.more.WishListFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.LikesFragment;
import com.lorvira.android.fragments.dashboard.myfeed.NotificationsFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.forgotpassword.ForgotPasswordFragment;
import com.lorvira.android.fragments.imagesearch.CategoryFragment;
import com.lorvira.android.fragments.imagesearch.CropImageFragment;
import com.lorvira.android.fragments.imagesearch.ImageLibraryAlbumFragment;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.android.fragments.imagesearch.InstagramLibraryFragment;
import com.lorvira.android.fragments.login.EmailLoginFragment;
import com.lorvira.android.fragments.login.EmailSignupFragment;
import com.lorvira.android.fragments.search.SearchPeopleFragment;
import com.lorvira.android.fragments.search.SearchProductFragment;
import com.lorvira.android.fragments.search.SearchTrendingFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;

import java.util.HashMap;

/**
 * All members are static and no instance state exists, so every caller shares the same two maps.
 */
public class AnalyticsEventNames {

    // Analytics event tokens: {token, display name}, keyed by screen (fragment class name) or by event

    public static final HashMap<String, String[]> fragmentTrackingInfo = new HashMap<>();
    /**
     * Enum constants compare by identity, so each constant maps to at most one array. get on a
     * constant that has no put below returns null, so check the result before indexing it.
     */
    public static final HashMap<AnalyticsEvent, String[]> eventTrackingInfo = new HashMap<>();

    static {
        // Class initialization runs this block once, before code outside the class can read the
        // maps. Both calls only add entries and neither reads the other map, so their order does
        // not change the result.
        registerFragmentNames();
        registerEventNames();
    }

    /**
     * It is declared after the static block, so it is assigned after registration, which is
     * harmless because registration never reads it. It is public and not final, so reassigning the
     * field or writing either element changes it for every reader.
     */
    public static boolean[] defaultFlags = new boolean[]{true, true};

    /**
     * Keys come from Class.getName(), which gives the fully qualified name, e.g.
     * "com.lorvira.android.fragments.dashboard.more.AboutFragment". Lookups must use getName(), not
     * getSimpleName(). Renaming or moving a fragment class changes its key. A later put for the
     * same key replaces the earlier array, so the last registration wins.
     */
    private static void registerFragmentNames() {
        // Class literals tie each key to a compiled class, so deleting a fragment makes this file
        // fail to compile instead of leaving a stale key behind.
        fragmentTrackingInfo.put(CropImageFragment.class.getName(), new String[]{"qw21br", "View - Image Editor"});
        fragmentTrackingInfo.put(WishListFragment.class.getName(), new String[]{"krjigc", "View - Wishlist"});
        fragmentTrackingInfo.put(ImageLibraryAlbumFragment.class.getName(), new String[]{"dg8cdn", "View - User Library"});
        fragmentTrackingInfo.put(LikesFragment.class.getName(), new String[]{"34p3qm", "View - Post Likes"});
        fragmentTrackingInfo.put(CategoryFragment.class.getName(), new String[]{"x5hvjv", "View - Categories"});
        fragmentTrackingInfo.put(ImageSearchResultsFragment.class.getName(), new String[]{"pxwf4c", "View - Search Results"});
        fragmentTrackingInfo.put(AsapDetailFragment.class.getName(), new String[]{"dip1o3", "View - Product Detail"});
        fragmentTrackingInfo.put(MoreMainFragment.class.getName(), new String[]{"3fydcb", "View - More"});
        fragmentTrackingInfo.put(FeedMainFragment.class.getName(), new String[]{"z949of", "View - My Feed"});
        fragmentTrackingInfo.put(NewDiscoverMainFragment.class.getName(), new String[]{"u3s9ea", "View - Discover"});
        fragmentTrackingInfo.put(NotificationsFragment.class.getName(), new String[]{"6455r0", "View - Notifications"});
        fragmentTrackingInfo.put(SearchMainFragment.class.getName(), new String[]{"vqpky9", "View - Search"});
        fragmentTrackingInfo.put(UserProfileFragment.class.getName(), new String[]{"ytjuia", "View - User Profile"});
        fragmentTrackingInfo.put(SettingsFragment.class.getName(), new String[]{"gp7v83", "View - Settings"});
        // Example: get(AboutFragment.class.getName()) returns {"43904h", "View - About"}, while
        // get("AboutFragment") returns null.
        fragmentTrackingInfo.put(AboutFragment.class.getName(), new String[]{"43904h", "View - About"});
        // This uses the same key as the earlier UserProfileFragment put, so under last-wins this
        // array is what lookups for that screen return, with token 9nwguh.
        fragmentTrackingInfo.put(UserProfileFragment.class.getName(), new String[]{"9nwguh", "View - User Profile"});
        fragmentTrackingInfo.put(NewOnboardFragment.class.getName(), new String[]{"668sro", "View - Welcome Screen"});
        fragmentTrackingInfo.put(EmailLoginFragment.class.getName(), new String[]{"a31q03", "View - Sign - In"});
        fragmentTrackingInfo.put(EmailSignupFragment.class.getName(), new String[]{"sggvsz", "View - Sign - Up"});
        fragmentTrackingInfo.put(CommentsMainFragment.class.getName(), new String[]{"d9f4te", "View - Post Comments"});
        fragmentTrackingInfo.put(ChangePasswordFragment.class.getName(), new String[]{"s29me3", "View - Change Password"});
        fragmentTrackingInfo.put(ForgotPasswordFragment.class.getName(), new String[]{"yt5p4h", "View - Forgot Password"});
        // This is a plain string key, not a class name, so callers must pass this exact text. Its
        // pair matches the MerchantNativeView event entry, so a screen lookup and an event lookup
        // report the same token.
        fragmentTrackingInfo.put("MerchantNativeViewTag", new String[]{"yzxxkr", "View - Merchant"});
        // The token and display name equal those of the EditPostView event, so this screen and
        // that event report under one name.
        fragmentTrackingInfo.put(EditAsapFragment.class.getName(), new String[]{"1nxckm", "View - Edit Post"});
        // This is the same pair as the SearchWithInstagramLibrary event, so viewing this screen
        // and that search report alike.
        fragmentTrackingInfo.put(InstagramLibraryFragment.class.getName(), new String[]{"bm1zn6", "Image Search - Instagram"});
        fragmentTrackingInfo.put(FindFriendsFragment.class.getName(), new String[]{"ct03li", "View - Find Friends"});
        fragmentTrackingInfo.put(SearchProductFragment.class.getName(), new String[]{"z0rl9i", "View - Search Keyword Products"});
        fragmentTrackingInfo.put(SearchPeopleFragment.class.getName(), new String[]{"h0k82y", "View - Search Keyword Tags"});
        fragmentTrackingInfo.put(SearchTrendingFragment.class.getName(), new String[]{"rtu383", "View - Search Keyword Users"});
    }

    /**
     * Keys are enum constants, so there is no string to mistype, but an AnalyticsEvent with no put
     * in this method has no entry at all. Several events here reuse a token that also sits in
     * fragmentTrackingInfo (merchant view, edit post, Instagram library), so one token can arrive
     * from either table.
     */
    private static void registerEventNames() {
        eventTrackingInfo.put(AnalyticsEvent.MerchantNativeView, new String[]{"yzxxkr", "View - Merchant"});
        eventTrackingInfo.put(AnalyticsEvent.AccountCreatedEmail, new String[]{"uwzfbj", "Create Account - Email"});
        eventTrackingInfo.put(AnalyticsEvent.AccountCreatedFacebook, new String[]{"61735a", "Create Account - Facebook"});
        eventTrackingInfo.put(AnalyticsEvent.AsapDeleted, new String[]{"hy5vqk", "Post - Delete"});
        // Example: get(AnalyticsEvent.Like) gives index 0 "ddbgew" and index 1 "Post - Like".
        eventTrackingInfo.put(AnalyticsEvent.Like, new String[]{"ddbgew", "Post - Like"});
        eventTrackingInfo.put(AnalyticsEvent.Comment, new String[]{"933s9c", "Post - Comment"});
        eventTrackingInfo.put(AnalyticsEvent.Follow, new String[]{"v60hat", "User - Follow"});
        eventTrackingInfo.put(AnalyticsEvent.AskStylist, new String[]{"8o92vy", "Post - Ask Stylist"});
        eventTrackingInfo.put(AnalyticsEvent.ReportAbuseA, new String[]{"9ybifa", "Post - Report Abuse"});
        eventTrackingInfo.put(AnalyticsEvent.ViewProductPage, new String[]{"sqvb8r", "Product - Details"});
        eventTrackingInfo.put(AnalyticsEvent.ViewProductShare, new String[]{"lfjudr", "Product - Share"});
        eventTrackingInfo.put(AnalyticsEvent.ClickRetailer, new String[]{"k9f6nk", "Product - Retailer Page"});
        eventTrackingInfo.put(AnalyticsEvent.Login, new String[]{"khmo7z", "User - Login"});
        eventTrackingInfo.put(AnalyticsEvent.UnFollowUser, new String[]{"gs8yj4", "User - UnFollow"});
        eventTrackingInfo.put(AnalyticsEvent.Logout, new String[]{"62zreu", "User - Logout"});
        eventTrackingInfo.put(AnalyticsEvent.AddToWishList, new String[]{"xb9pmy", "Wishlist - Add Product"});
        eventTrackingInfo.put(AnalyticsEvent.RemoveFromWishList, new String[]{"5i9wwm", "Wishlist - Remove Product"});
        eventTrackingInfo.put(AnalyticsEvent.Share, new String[]{"dxybto", "Share"});
        // Time events are keyed like any other event; the table holds only their names, with no
        // durations or units.
        eventTrackingInfo.put(AnalyticsEvent.SearchTime, new String[]{"6o4nm1", "Time - Search"});
        eventTrackingInfo.put(AnalyticsEvent.ImageUploadTime, new String[]{"od29gs", "Time - Upload Image"});
        eventTrackingInfo.put(AnalyticsEvent.UnLikePost, new String[]{"ohejfy", "Post - Unlike"});
        eventTrackingInfo.put(AnalyticsEvent.TwitterSignIn, new String[]{"daull2", "Twitter SignIn"});
        eventTrackingInfo.put(AnalyticsEvent.TwitterEnterMail, new String[]{"u4lmel", "Twitter Register e-mail"});
        eventTrackingInfo.put(AnalyticsEvent.TwitterCancelMail, new String[]{"i7urz7", "Twitter denied e-mail"});
        eventTrackingInfo.put(AnalyticsEvent.FindFacebookFriends, new String[]{"lstqao", "Find Friends - Facebook"});
        eventTrackingInfo.put(AnalyticsEvent.FindAddressBookFriends, new String[]{"284648", "Find Friends - Address Book"});
        eventTrackingInfo.put(AnalyticsEvent.InviteAddressBookFriends, new String[]{"dvrlbn", "Invite Friends - Address Book"});
        eventTrackingInfo.put(AnalyticsEvent.LinkFacebook, new String[]{"65n0ul", "Link Account - Facebook"});
        eventTrackingInfo.put(AnalyticsEvent.UnlinkFacebook, new String[]{"yd1u3k", "Unlink Account - Facebook"});
        eventTrackingInfo.put(AnalyticsEvent.DeleteAccount, new String[]{"1sit21", "User - Delete Account"});
        // Searches are told apart by where they start, Discover or Search, and each starting point
        // has its own key.
        eventTrackingInfo.put(AnalyticsEvent.SearchFromHome, new String[]{"h583x2", "Search - From Discover"});
        eventTrackingInfo.put(AnalyticsEvent.SearchFromSearch, new String[]{"24ul2n", "Search - From Search"});
        eventTrackingInfo.put(AnalyticsEvent.NavigateToUserFromSearch, new String[]{"xahwce", "Search - Users - See User"});
        eventTrackingInfo.put(AnalyticsEvent.NavigateToTopAsap, new String[]{"ppnv8w", "Explore - Featured Posts"});
        eventTrackingInfo.put(AnalyticsEvent.NavigateToProductsFromSearch, new String[]{"w5os6q", "Search - Products - See Results"});
        eventTrackingInfo.put(AnalyticsEvent.RemoveComment, new String[]{"nrvoxk", "Post - Delete Comment"});
        eventTrackingInfo.put(AnalyticsEvent.PublishCamara, new String[]{"8c5ya3", "Image Search - Camera - Publish"});
        eventTrackingInfo.put(AnalyticsEvent.PublishUserLibrary, new String[]{"sa1q5k", "Image Search - User Library - Publish"});

        eventTrackingInfo.put(AnalyticsEvent.PublishInstagramLibrary, new String[]{"wpi4kn", "Image Search - ASAP54 Instagram - Publish"});

        eventTrackingInfo.put(AnalyticsEvent.KeywordSearch, new String[]{"40m2pt", "Keyword Search"});
        eventTrackingInfo.put(AnalyticsEvent.KeywordSearchRefined, new String[]{"msw50h", "Keyword Search - Refine"});
        eventTrackingInfo.put(AnalyticsEvent.PushNotificationAction, new String[]{"4fr2hy", "Push Notification Action"});
        // Each image source has its own separate search, refine and publish keys, so the table
        // keeps no shared entry across sources.
        eventTrackingInfo.put(AnalyticsEvent.SearchFromCameraRefined, new String[]{"5u6dny", "Image Search - Camera - Refine"});
        eventTrackingInfo.put(AnalyticsEvent.SearchFromUserLibraryRefined, new String[]{"6ldjv3", "Image Search - User Library - Refine"});
        eventTrackingInfo.put(AnalyticsEvent.SearchWithUserLibraryPhoto, new String[]{"m0i4do", "Image Search - User Library"});
        eventTrackingInfo.put(AnalyticsEvent.SearchWithCameraLibrary, new String[]{"uaei2g", "Image Search - Camera"});
        // This is the same pair as the EditAsapFragment screen entry.
        eventTrackingInfo.put(AnalyticsEvent.EditPostView, new String[]{"1nxckm", "View - Edit Post"});
        // This is the same pair as the InstagramLibraryFragment screen entry.
        eventTrackingInfo.put(AnalyticsEvent.SearchWithInstagramLibrary, new String[]{"bm1zn6", "Image Search - Instagram"});
        eventTrackingInfo.put(AnalyticsEvent.SearchWithAsapLibraryPhoto, new String[]{"bqe1qg", "Image Search - ASAP54 Library"});
        eventTrackingInfo.put(AnalyticsEvent.SearchAll, new String[]{"2q9n81", "Image Search - All"});
        eventTrackingInfo.put(AnalyticsEvent.EditPost, new String[]{"bp62z1", "Post - Edit"});
        eventTrackingInfo.put(AnalyticsEvent.PublishAsapLibrary, new String[]{"3uiaos", "Image Search - ASAP54 Library - Publish"});
        // This is a second put for PublishInstagramLibrary. It keeps the token wpi4kn but sets the
        // display name to "Image Search - Instagram", and because it runs last, this is the pair
        // get returns.
        eventTrackingInfo.put(AnalyticsEvent.PublishInstagramLibrary, new String[]{"wpi4kn", "Image Search - Instagram"});
        eventTrackingInfo.put(AnalyticsEvent.SearchFromAsapLibraryRefined, new String[]{"584dhi", "Image Search - ASAP54 Library - Refine"});
        eventTrackingInfo.put(AnalyticsEvent.SearchFromInstagramLibraryRefined, new String[]{"randml", "Image Search - Instagram - Refine"});
        //Discover
        eventTrackingInfo.put(AnalyticsEvent.DiscoverSeeAllPosts, new String[]{"u1mkmx", "Discover - Post - All"});
        eventTrackingInfo.put(AnalyticsEvent.DiscoverSeeAllProducts, new String[]{"fwmh1s", "Discover - User - All"});
        eventTrackingInfo.put(AnalyticsEvent.DiscoverSeeAllUsers, new String[]{"xl9iyy", "Discover - Product - All"});
        // Each Discover action has its own key and pair; the All and Open variants are separate
        // entries, not derived from one another.
        eventTrackingInfo.put(AnalyticsEvent.DiscoverOpenPost, new String[]{"mojqoe", "Discover - Post - Open"});
        eventTrackingInfo.put(AnalyticsEvent.DiscoverOpenProduct, new String[]{"h9936w", "Discover - Product - Open"});
        eventTrackingInfo.put(AnalyticsEvent.DiscoverOpenUser, new String[]{"ib6c89", "Discover - User - Open"});
        eventTrackingInfo.put(AnalyticsEvent.DiscoverFollowUser, new String[]{"uau2ga", "Discover - User - Follow"});

        // Share Post
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapFacebook, new String[]{"nlp1z1", "Share Post - Facebook"});
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapInstagram, new String[]{"crxicz", "Share Post - Instagram"});
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapPinterest, new String[]{"smj5b3", "Share Post - Pinterest"});
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapTwitter, new String[]{"fz124t", "Share Post - Twitter"});
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapEmail, new String[]{"ah10fp", "Share Post - Email"});
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapOther, new String[]{"bhn493", "Share Post - Other"});
        // The All entries for shared posts, shared products and created accounts are independent
        // keys. The map holds no link from them to the per-channel entries, so each one is looked
        // up on its own.
        eventTrackingInfo.put(AnalyticsEvent.ShareAsapAll, new String[]{"neific", "Share Post - All"});
        // Share Product
        eventTrackingInfo.put(AnalyticsEvent.ShareProductEmail, new String[]{"h4divt", "Product - Share - Email"});
        eventTrackingInfo.put(AnalyticsEvent.ShareProductFacebook, new String[]{"2tcbx9", "Product - Share - Facebook"});
        eventTrackingInfo.put(AnalyticsEvent.ShareProductOther, new String[]{"Product - Share - Other", "Product - Share - Other"});
        eventTrackingInfo.put(AnalyticsEvent.ShareProductPinterest, new String[]{"er257d", "Product - Share - Pinterest"});
        eventTrackingInfo.put(AnalyticsEvent.ShareProductTwitter, new String[]{"Product - Share - Twitter", "Product - Share - Twitter"});
        eventTrackingInfo.put(AnalyticsEvent.ShareProductAll, new String[]{"Product - Share - All", "Product - Share - All"});
        eventTrackingInfo.put(AnalyticsEvent.ShareProductInstagram, new String[]{"fk2569", "Product - Share - Instagram"});
        eventTrackingInfo.put(AnalyticsEvent.AccountCreatedAll, new String[]{"gdcne4", "Create Account - All"});
        eventTrackingInfo.put(AnalyticsEvent.AppOpen, new String[]{"tnwcho", "App Open"});
        eventTrackingInfo.put(AnalyticsEvent.ViewMostPopular, new String[]{"9tqzdh", "View - ASAP54 Library"});
        eventTrackingInfo.put(AnalyticsEvent.ViewInstagramLibary, new String[]{"kybyl0", "View - Instagram Library"});
        eventTrackingInfo.put(AnalyticsEvent.ViewCamera, new String[]{"es5wiq", "View - Camera"});
        eventTrackingInfo.put(AnalyticsEvent.ReAsap, new String[]{"x5k5g3", "Post - ReAsap"});
        eventTrackingInfo.put(AnalyticsEvent.ClickSimilarItens, new String[]{"woxgu3", "Click Similar Item"});
    }
}
