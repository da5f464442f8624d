/*
 * Robolectric tests that drive the app, through an AppDriver, against a local StandInServer while
 * one user is logged in, and check product detail paging, the shop page, wish list adds and
 * removes, the full-screen picture, re-asap cropping and posting an asap. Before each test the
 * server is started and reset, saved preferences and the login token are cleared, fresh
 * credentials are saved, and the app is launched and run until the search screen shows. The
 * helpers find views in the visible fragment in front, tap and then settle the app, and read
 * toasts and the server's stored wish list, so the tests read as a user's steps. After each test
 * the driver's background tasks finish and the DAO factory is released, and the server is stopped
 * once when the class ends.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.edmodo.cropper.CropImageView;
import com.facebook.login.LoginManager;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.android.components.TouchImageView;
import com.lorvira.android.fragments.WebViewFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailItemDescriptionFragment;
import com.lorvira.android.fragments.asapdetail.AsapDetailItemFragment;
import com.lorvira.android.fragments.dashboard.more.WishListFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.imagesearch.CategoryFragment;
import com.lorvira.android.fragments.imagesearch.CropImageFragment;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.android.fragments.imagesearch.PostAsapFragment;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import unnamed.Box;
import unnamed.CredentialStore;
import unnamed.DetailPagerAdapter;
import unnamed.DevicePrefs;
import unnamed.IdRes;
import unnamed.WishlistStore;

/**
 * The product jobs, driven from the launcher while logged in: a product's detail pages from the
 * search results (paging, description, share), the wish list (add from the results or the detail
 * page, the list from the cart button, remove after asking), the full-screen picture and re-asap,
 * posting an asap of five picked products.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {

    /**
     * The driver for the app under test; startAs replaces it. Every helper goes through its
     * current(), settle() and runUntil() methods.
     */
    private AppDriver app;

    @Before
    public void start() {
        // The server is started before reset is called on it, so every test begins from the same
        // server store.
        StandInServer.start();
        StandInServer.reset();
        // Clearing preferences and the login token drops any login state an earlier test left
        // behind; startAs then writes its own.
        DevicePrefs.getPrefs().edit().clear().commit();
        LoginManager.setToken(null);
        startAs("anna@example.com");
    }

    /** The dashboard's background tasks finish here, so the next test's splash does not wait behind them. */
    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        app.finishBackgroundTasks();
        DaoFactory.getInstance().release();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private void startAs(String email) {
        // The token comes from the server for this email, so the app's requests are made as the
        // user the server knows; the null argument leaves the second credential empty.
        CredentialStore.saveCredentials(email, null, StandInServer.tokenFor(email));
        CredentialStore.setUserLogged(true);
        app = new AppDriver();
        app.launch();
        // runUntil returns false when its condition never holds, so asserting it turns a search
        // screen that never appears into a failure instead of a hang.
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(SearchMainFragment.class.getName())));
    }

    /** The view with that id in the screen in front (the drawer holds some of the same ids). */
    private View view(int id) {
        // The loop runs from the last fragment to the first, so a visible fragment added later
        // wins over an earlier one holding the same id. Null entries and hidden fragments are
        // skipped. When no visible fragment has the id, the lookup falls back to the whole
        // activity, which is how action-bar icons are found.
        List<Fragment> fragments = ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible() && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return app.current().findViewById(id);
    }

    private void tap(View view) {
        // performClick alone only runs the listener; settle lets the work it posts finish before
        // the test asserts anything.
        view.performClick();
        app.settle();
    }

    private void back() {
        // Back goes through the activity's onBackPressed, so the fragment back stack pops just as
        // it does on a device.
        app.current().onBackPressed();
        app.settle();
    }

    private void assertShown(Class<?> fragment) {
        // The failure message lists the visible fragments, which shows what was in front instead
        // of the expected screen.
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), app.visibleFragments().contains(fragment.getName()));
    }

    private String toast() {
        // Reads the text from the R.id.txt view inside the latest toast's view, which is what the
        // error cases compare against string resources.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt)).getText().toString();
    }

    private List<String> wishlist() {
        // The server-side wish list of user 1 in the store; the posting test expects that same id
        // for the logged-in user's post.
        return StandInServer.store().users.get(1).wishlist;
    }

    /** A keyword search from the search screen's box; ends on the results. */
    private GridView search(String keywords) {
        // The search box is on a separate screen that the content-search view opens, so it is
        // tapped first.
        tap(view(R.id.search_contentSearch));
        EditText box = (EditText) view(R.id.searchBox);
        box.setText(keywords);
        // Firing the IME search action runs the search the way the keyboard's search key does,
        // without a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(ImageSearchResultsFragment.class.getName())));
        // The second settle lets the results grid lay out its cells, because callers use
        // getChildAt and that returns only laid-out children.
        app.settle();
        return (GridView) view(R.id.gridView);
    }

    /** The detail page in front. */
    private AsapDetailItemFragment page() {
        // The pager keeps neighbouring pages alive, so several detail fragments can exist at once.
        // The page in front is matched by the id of the result at the adapter's current position.
        ViewPager pager = (ViewPager) view(R.id.productDetail);
        String shown = ((DetailPagerAdapter) pager.getAdapter()).getResult(pager.getCurrentItem()).getId();
        for (Fragment f : findFragment(AsapDetailFragment.class).getChildFragmentManager().getFragments()) {
            // A null view means that page's view has been destroyed, so it is skipped even if its
            // result id matches.
            if (f instanceof AsapDetailItemFragment && f.getView() != null && ((AsapDetailItemFragment) f).getSearchResult().getId().equals(shown)) {
                return (AsapDetailItemFragment) f;
            }
        }
        // Reaching this line means no live page matched the current position.
        throw new AssertionError("no detail page in front");
    }

    private Fragment findFragment(Class<?> type) {
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            // Returns the first visible fragment of that type, or null when none is showing.
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static SearchResult result(GridView results, int position) {
        // The adapter's items are Box wrappers, so the SearchResult is taken out with getValue.
        return (SearchResult) ((Box<?>) results.getAdapter().getItem(position)).getValue();
    }

    private List<String> pageTexts() {
        View page = page().getView();
        // The order is name, company and title; the tests compare it with the result's name, brand
        // and merchant.
        return Arrays.asList(text(page, R.id.name), text(page, R.id.company), text(page, R.id.title));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void productDetailPagesThroughTheResultsShowsTheDescriptionAndSharesTheLink() throws Exception {
        GridView results = search("dress");
        SearchResult first = result(results, 0), second = result(results, 1);
        // Tapping the second cell's picture opens the detail on that product, not on the first
        // one.
        tap(results.getChildAt(1).findViewById(R.id.imgResult));
        assertShown(AsapDetailFragment.class);
        assertEquals(Arrays.asList(second.getName(), second.getBrand(), second.getMerchant()), pageTexts());
        // The price only has to contain the whole-number part of the retail price; for a price of
        // 49.9 the cast gives 49, so the check looks for "49".
        assertTrue(text(page().getView(), R.id.price).contains(String.valueOf((int) second.getRetailPrice())));
        // The product picture loads later, so the test runs until the image view has a drawable
        // before it takes the screenshot.
        assertTrue(app.runUntil(() -> ((ImageView) page().getView().findViewById(R.id.imgProduct)).getDrawable() != null));
        app.screenshot(new File("target/screens/product-detail.png"));

        ((ViewPager) view(R.id.productDetail)).setCurrentItem(0);
        // Paging back to index 0 must show the first result, which proves the pager follows the
        // results' order.
        app.settle();
        assertEquals(Arrays.asList(first.getName(), first.getBrand(), first.getMerchant()), pageTexts());

        tap(page().getView().findViewById(R.id.description));
        assertShown(AsapDetailItemDescriptionFragment.class);
        // view() finds the description field in the description fragment now in front, not the
        // detail page's view with the same id.
        assertEquals(first.getDescription(), ((TextView) view(R.id.description)).getText().toString());
        back();
        assertShown(AsapDetailFragment.class);
        // After back the pager is still on the first product, not on the one first opened.
        assertEquals(first.getName(), pageTexts().get(0));

        // one app takes shared text: the chooser lists it, picking it sends the product's link
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // One installed activity with an ACTION_SEND filter for text/plain makes the share chooser
        // list exactly one entry, so the test knows which item to click.
        shadowOf(app.current().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.current().getPackageManager()).addIntentFilterForActivity(mail, filter);
        tap(app.current().findViewById(IdRes.rightIcons).findViewById(R.id.btnShare));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);
        // The shadow records the activity that was started; picking the chooser item must target
        // the registered component.
        Intent shared = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(mail, shared.getComponent());
        // The shared text is the product name, a colon, a space and the product link ending in its
        // id.
        assertEquals(first.getName() + ": https://www.shop.example/product/" + first.getId(), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shopOpensTheShownProductsOwnPage() throws Exception {
        GridView results = search("dress");
        SearchResult second = result(results, 1);
        tap(results.getChildAt(1).findViewById(R.id.imgResult));
        // The more button on the detail page opens a web view fragment that must load the shown
        // product's own URL.
        tap(app.current().findViewById(IdRes.rightIcons).findViewById(R.id.btnMore));
        assertShown(WebViewFragment.class);
        assertEquals(second.getProductUrl(), shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
        app.screenshot(new File("target/screens/product-shop.png"));
        back();
        // Back from the shop page returns to the same product, not to the first one in the pager.
        assertEquals(second.getName(), pageTexts().get(0));
    }

    private ToggleButton toggle(View cell) {
        return (ToggleButton) cell.findViewById(R.id.toggleBtnWishlist);
    }

    /** Taps the toggle and, when it asks, answers the question with that button. */
    private void tapToggle(View cell, int answer) {
        tap(toggle(cell));
        if (answer != 0) {
            tap(ShadowDialog.getLatestDialog().findViewById(answer));
        }
    }

    private void openWishList() {
        // Pressing back until the search main screen shows puts the right action-bar button that
        // opens the wish list in front.
        while (!app.visibleFragments().contains(SearchMainFragment.class.getName())) {
            back();
        }
        tap(app.current().findViewById(IdRes.rightIcons).findViewById(R.id.btnActionBar));
        assertShown(WishListFragment.class);
        // The list fills from the server, so the test waits until the grid has at least one cell.
        assertTrue(app.runUntil(() -> ((GridView) view(R.id.gridViewWishList)).getChildCount() > 0));
    }

    @Test
    public void wishListMarksTheProductOnEveryScreenOpensItsDetailAndRemovesItAfterAsking() throws Exception {
        GridView results = search("dress");
        SearchResult first = result(results, 0), second = result(results, 1);
        // Adding from the results asks no question, so no answer is passed.
        tapToggle(results.getChildAt(0), 0);
        assertEquals(Arrays.asList(first.getId()), wishlist());
        assertTrue(toggle(results.getChildAt(0)).isChecked());

        // the detail page shows the mark; its own toggle adds the product on view
        tap(results.getChildAt(1).findViewById(R.id.imgResult));
        // The second product is not yet on the list, so its detail toggle starts unchecked.
        assertFalse(toggle(page().getView()).isChecked());
        tapToggle(page().getView(), 0);
        assertEquals(Arrays.asList(first.getId(), second.getId()), wishlist());
        ((ViewPager) view(R.id.productDetail)).setCurrentItem(0);
        app.settle();
        assertTrue(toggle(page().getView()).isChecked());
        back();
        // The grid is looked up again after back, so the check reads the grid now on screen, not
        // an old reference.
        results = (GridView) view(R.id.gridView);
        assertTrue(toggle(results.getChildAt(1)).isChecked());

        openWishList();
        GridView list = (GridView) view(R.id.gridViewWishList);
        // The list holds both products; cell 1 opens the second one, so the list keeps the order
        // they were added in.
        assertEquals(2, list.getAdapter().getCount());
        tap(list.getChildAt(1));
        assertShown(AsapDetailFragment.class);
        assertEquals(second.getName(), pageTexts().get(0));
        back();

        // "no" keeps it; "yes" takes it off the list, the server and the marks
        list = (GridView) view(R.id.gridViewWishList);
        // Answering no must leave the list, the server and the toggle as they were.
        tapToggle(list.getChildAt(0), R.id.btnNo);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(toggle(list.getChildAt(0)).isChecked());
        // Answering yes must remove the first product from the server list, from the grid and from
        // the local wish-list marks, while the second stays.
        tapToggle(list.getChildAt(0), R.id.btnYes);
        assertEquals(Arrays.asList(second.getId()), wishlist());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(WishlistStore.isInWishlist(first.getId()));
        assertTrue(WishlistStore.isInWishlist(second.getId()));
        app.screenshot(new File("target/screens/wish-list.png"));
    }

    @Test
    public void aSoldOutProductIsNotAddedAndAFailedRemoveKeepsTheItem() {
        GridView results = search("white");
        int soldOut = 0;
        // The loop walks the results until it reaches the product id the test treats as sold out.
        while (!result(results, soldOut).getId().equals("134-white-sneakers")) {
            soldOut++;
        }
        tapToggle(results.getChildAt(soldOut), 0);
        // Adding it must show the sold-out toast, leave the toggle unchecked and add nothing
        // locally or on the server.
        assertEquals(app.current().getString(R.string.wishlist_add_error_sold_out), toast());
        assertFalse(toggle(results.getChildAt(soldOut)).isChecked());
        assertFalse(WishlistStore.isInWishlist("134-white-sneakers"));
        assertTrue(wishlist().isEmpty());

        // Takes the other of the first two cells: if the sold-out product is at 0, use 1,
        // otherwise use 0.
        int other = soldOut == 0 ? 1 : 0;
        String kept = result(results, other).getId();
        tapToggle(results.getChildAt(other), 0);
        openWishList();
        // The server is stopped after the list has loaded, so the confirmed remove cannot reach
        // it. The test then expects the no-connection toast and the item still checked on the
        // list.
        StandInServer.stop();
        tapToggle(((GridView) view(R.id.gridViewWishList)).getChildAt(0), R.id.btnYes);
        assertEquals(app.current().getString(R.string.error_no_connection), toast());
        assertEquals(1, ((GridView) view(R.id.gridViewWishList)).getAdapter().getCount());
        assertTrue(toggle(((GridView) view(R.id.gridViewWishList)).getChildAt(0)).isChecked());
        assertTrue(WishlistStore.isInWishlist(kept));
        // The server is started again so later tests find it running; stopServer still stops it
        // once at class end.
        StandInServer.start();
    }

    /** The full-screen picture, once it has loaded. */
    private TouchImageView fullScreenPicture() {
        // The picture opens in its own activity, not in a dashboard fragment.
        assertEquals(FullScreenImageActivity.class, app.current().getClass());
        // The touch image view is added to the content container after loading, so the test waits
        // for a child before taking it.
        assertTrue(app.runUntil(() -> ((ViewGroup) app.current().findViewById(R.id.contentImage)).getChildCount() > 0));
        return (TouchImageView) ((ViewGroup) app.current().findViewById(R.id.contentImage)).getChildAt(0);
    }

    /** Touches the view as a finger does: down and up at its middle, after the given pause. */
    private static void touch(View view, long pause) {
        // The pause moves both events' timestamps forward. Two touches 150 ms apart read as a
        // double tap; a single touch reads as a tap. Each up comes 50 ms after its down.
        long time = SystemClock.uptimeMillis() + pause;
        // The middle of the view, for example (540, 960) for a 1080 by 1920 view.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theProductPictureZoomsFullScreenAndATapGoesBack() throws Exception {
        GridView results = search("dress");
        tap(results.getChildAt(0).findViewById(R.id.imgResult));
        tap(page().getView().findViewById(R.id.imgProduct));
        TouchImageView picture = fullScreenPicture();
        assertNotNull(picture.getDrawable());
        // a product's picture offers no re-asap
        assertFalse(app.current().findViewById(R.id.reasapLabel).isShown());

        // Two touches 150 ms apart make a double tap, which must zoom the picture to 3, within
        // 0.01.
        touch(picture, 0);
        touch(picture, 150);
        app.settle();
        assertEquals(3f, picture.getCurrentZoom(), 0.01f);
        app.screenshot(new File("target/screens/full-screen.png"));

        // One more single touch must close the full-screen activity and return to the dashboard's
        // detail page.
        touch(picture, 0);
        app.settle();
        assertEquals(DashboardActivity.class, app.current().getClass());
        assertShown(AsapDetailFragment.class);
    }

    @Test
    public void reAsapSavesAPostsPictureAndCropsItInTheDashboard() throws Exception {
        // The left action-bar button opens the menu, and its first entry leads to the feed of
        // posts.
        tap(app.current().findViewById(IdRes.leftIcons).findViewById(R.id.btnActionBar));
        ViewGroup menu = (ViewGroup) app.current().findViewById(R.id.contentMenu);
        tap(menu.getChildAt(0).findViewById(R.id.content));
        // the cell's click listeners are set on its bind thread
        assertTrue(app.runUntil(() -> view(R.id.image1) != null && view(R.id.image1).isShown() && view(R.id.image1).hasOnClickListeners()));
        // Tapping the post's first picture opens the full-screen activity, where a post's picture,
        // unlike a product's, shows the re-asap label.
        tap(view(R.id.image1));
        fullScreenPicture();
        assertTrue(app.current().findViewById(R.id.reasapLabel).isShown());

        tap(app.current().findViewById(R.id.reasapLabel));
        assertEquals(DashboardActivity.class, app.current().getClass());
        // Re-asap returns to the dashboard, and the crop screen appears once the saved picture
        // reaches it.
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(CropImageFragment.class.getName())));
        app.settle();
        // A cropped image must already exist before any crop edge is moved.
        assertNotNull(((CropImageView) view(R.id.cropImageView)).getCroppedImage());
        app.screenshot(new File("target/screens/re-asap-crop.png"));
        // Cropping moves on to choosing a category.
        tap(view(R.id.btnCrop));
        assertShown(CategoryFragment.class);
    }

    /** An image search from a "most popular" picture in the dresses; ends on the post screen, nothing picked. */
    private GridView postAsapScreen() {
        // Most popular fills an album grid; the first picture is cropped as it comes, and a
        // category is then picked.
        tap(view(R.id.action_most_popular));
        assertTrue(app.runUntil(() -> ((GridView) view(R.id.gridViewAlbum)).getChildCount() > 0));
        tap(((GridView) view(R.id.gridViewAlbum)).getChildAt(0));
        tap(view(R.id.btnCrop));
        // Category rows are matched by visible text, because they have no id the test can use.
        assertTrue(app.runUntil(() -> find(app.current().getWindow().getDecorView(), "Dresses") != null));
        View dresses = find(app.current().getWindow().getDecorView(), "Dresses");
        // The text view itself has no click listener, so the loop climbs to the first ancestor
        // that has one.
        while (!dresses.hasOnClickListeners()) {
            dresses = (View) dresses.getParent();
        }
        tap(dresses);
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(ImageSearchResultsFragment.class.getName())));
        app.settle();
        // The image container on the results screen opens the post screen, where no product is
        // picked yet.
        tap(view(R.id.imageContainer));
        assertShown(PostAsapFragment.class);
        return (GridView) view(R.id.gridView);
    }

    private String counter() {
        View right = app.current().findViewById(IdRes.rightIcons);
        // Once five are picked, a txtPost view appears and the counter reads "Post". Before that
        // the count, such as "2/5", is the text of the first child of the first child of the right
        // icons.
        return right.findViewById(R.id.txtPost) != null ? "Post" : ((TextView) ((ViewGroup) ((ViewGroup) right).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private List<String> createPostRequests() {
        List<String> found = new ArrayList<>();
        for (String request : StandInServer.requests()) {
            // Matches a create-post request such as "POST /service/search/17/post"; other requests
            // are left out.
            if (request.matches("POST /service/search/\\d+/post")) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void postsAnAsapOfFivePickedProductsInTheOrderPickedAndTheFeedShowsIt() throws Exception {
        GridView grid = postAsapScreen();
        assertEquals("0/5", counter());
        // Products are picked out of grid order, so the stored post can show whether the pick
        // order is kept.
        int[] order = {3, 0, 4, 1, 2};
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < order.length; i++) {
            tap(grid.getChildAt(order[i]).findViewById(R.id.imgResult));
            picked.add(result(grid, order[i]).getId());
            // After each pick the count rises, 1/5 to 4/5, and the fifth pick, at i = 4, turns it
            // into "Post".
            assertEquals(i < 4 ? (i + 1) + "/5" : "Post", counter());
        }
        // a sixth is refused
        tap(grid.getChildAt(5).findViewById(R.id.imgResult));
        // A sixth pick must leave that result unselected and the counter unchanged.
        assertFalse(result(grid, 5).isSelected());
        assertEquals("Post", counter());
        // Cell 3 was picked first, so it shows the number 1.
        assertEquals("1", ((TextView) grid.getChildAt(3).findViewById(R.id.txtEditNumber)).getText().toString());
        app.screenshot(new File("target/screens/post-asap.png"));

        tap(app.current().findViewById(IdRes.rightIcons).findViewById(R.id.txtPost));
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(FeedMainFragment.class.getName())));
        // The newest post is the one with the highest id; its first five products must be the
        // picked ids in pick order.
        standin.Store.Post post = StandInServer.store().posts.values().stream().max((a, b) -> a.id - b.id).get();
        assertEquals(1, post.userId);
        assertEquals(picked, post.products.subList(0, 5));
        // the feed shows the new post first
        StickyListHeadersListView feed = (StickyListHeadersListView) view(R.id.list);
        // The feed loads after the post, so the test waits until its first item is the new post.
        assertTrue(app.runUntil(() -> feed.getAdapter().getCount() > 0 && ((Post) feed.getAdapter().getItem(0)).getId() == post.id));
        app.screenshot(new File("target/screens/feed-after-post.png"));
    }

    @Test
    public void aFailedPublishKeepsTheSelectionAndASecondTapMakesNoSecondPost() throws Exception {
        GridView grid = postAsapScreen();
        for (int i = 0; i < 5; i++) {
            tap(grid.getChildAt(i).findViewById(R.id.imgResult));
        }
        // Setting the latest stored search's user id to 0 is what the test relies on to make the
        // first publish fail.
        standin.Store.Search search = StandInServer.store().searches.values().stream().max((a, b) -> a.id - b.id).get();
        search.userId = 0;
        tap(app.current().findViewById(IdRes.rightIcons).findViewById(R.id.txtPost));
        // The failed attempt makes one create-post request, the post screen stays in front, and
        // all five picks stay selected.
        assertEquals(1, createPostRequests().size());
        assertShown(PostAsapFragment.class);
        assertEquals("Post", counter());
        for (int i = 0; i < 5; i++) {
            assertTrue(result(grid, i).isSelected());
        }

        // Giving the search back to user 1 lets the next publish succeed.
        search.userId = 1;
        View post = app.current().findViewById(IdRes.rightIcons).findViewById(R.id.txtPost);
        // Two clicks without a settle between them model a double tap before the first request
        // finishes. Two requests in total, the failed one and one new one, show that the second
        // click made no extra post.
        post.performClick();
        post.performClick();
        assertTrue(app.runUntil(() -> app.visibleFragments().contains(FeedMainFragment.class.getName())));
        assertEquals(2, createPostRequests().size());
    }

    private static View find(View view, String text) {
        // A view that is not shown is skipped together with its whole subtree, so hidden matches
        // are never returned.
        if (!view.isShown()) {
            return null;
        }
        // The search is depth-first, and the first TextView whose text equals the given string
        // exactly is returned; null means none matched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
