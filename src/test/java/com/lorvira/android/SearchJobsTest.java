/*
 * Drives the app's search screen end to end under Robolectric with native graphics: every test
 * starts logged in on SearchMainFragment, acts through an AppDriver (taps, typing, scrolling,
 * back), and then checks both what is on screen and what StandInServer recorded, namely its
 * request log and its stored searches with their JSON criteria. startOnTheSearchScreen resets the
 * server, device prefs and the Instagram session before launching, so tests share no state;
 * teardown lets background tasks finish before releasing the database. Helpers find views by id or
 * by shown text in the current activity's decor view, and most actions end in app.settle() so
 * assertions see queued work done. Gallery is a ContentProvider that serves a static list of
 * picture paths.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.WrapperListAdapter;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.fasterxml.jackson.databind.JsonNode;
import com.lorvira.android.fragments.InstagramLoginFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.hashtag.HashtagPostsFragment;
import com.lorvira.android.fragments.imagesearch.CategoryFragment;
import com.lorvira.android.fragments.imagesearch.CropImageFragment;
import com.lorvira.android.fragments.imagesearch.ImageSearchResultsFragment;
import com.lorvira.android.fragments.imagesearch.InstagramFeedLibraryFragment;
import com.lorvira.android.fragments.refine.RefineFragment;
import com.lorvira.android.fragments.search.SearchProductFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.dao.DaoFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.StandInServer;
import standin.Store;
import unnamed.Box;
import unnamed.CredentialStore;
import unnamed.DevicePrefs;
import unnamed.InstagramSession;

/**
 * The search jobs of the dashboard's search screen, from the launcher, logged in as Anna (female),
 * against the stand-in server's catalogue: keyword, gallery, most popular, camera, Instagram and
 * colour search, refine, and the people and trending tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {

    /**
     * The six names a "dress" search returns here; the tests compare them as sets, because only
     * the refine test asserts an order.
     */
    private static final List<String> WOMENS_DRESSES = Arrays.asList("Red wrap dress", "Black shift dress",
            "Blue floral maxi dress", "Pink party dress", "Green shirt dress", "White lace dress");

    private AppDriver app;

    @Before
    public void startOnTheSearchScreen() {
        // reset runs before every test, while the server is stopped only once, in stopServer after
        // the whole class.
        StandInServer.start();
        StandInServer.reset();
        // Prefs and the Instagram session are cleared before launch, so the Instagram test meets
        // InstagramLoginFragment first rather than a kept token.
        DevicePrefs.getPrefs().edit().clear().commit();
        InstagramSession.getInstance().clearSession();
        // Credentials and the logged-in flag must be stored before launch(), and the token comes
        // from the server so that its requests match this user.
        CredentialStore.saveCredentials("anna@example.com", "secret1", StandInServer.tokenFor("anna@example.com"));
        CredentialStore.setUserLogged(true);
        app = new AppDriver();
        app.launch();
        // Tests begin only once the search screen shows, waiting in the driver's loop rather than
        // assuming launch is synchronous.
        app.runUntil(() -> shown(SearchMainFragment.class));
        // the dashboard's downloads (categories, colours, popular pictures) are stored
        app.finishBackgroundTasks();
    }

    @After
    public void finishBackgroundTasksAndReleaseDatabase() {
        // The database is released last, so tasks still running finish with it first.
        app.finishBackgroundTasks();
        DaoFactory.getInstance().release();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void keywordSearchShowsTheMatchesAndOffersTheSearchAgain() {
        // The search field opens the product search screen; searchFor then types, submits and
        // waits for results.
        tap(R.id.search_contentSearch);
        assertShown(SearchProductFragment.class);
        searchFor("dress");
        assertEquals(new HashSet<>(WOMENS_DRESSES), new HashSet<>(results()));

        // Back returns to the product search; emptying the box swaps its suggestions for the
        // recent searches list, which must now hold the keyword.
        back();
        assertShown(SearchProductFragment.class);
        ((EditText) view(R.id.searchBox)).setText("");
        app.settle();
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Recent Searches", "dress")));
        // Tapping the recent entry runs the search again, so the server holds two searches with
        // keywords "dress": the first one and this rerun, the last two stored.
        tapText("dress");
        app.runUntil(() -> shown(ImageSearchResultsFragment.class));
        assertEquals(new HashSet<>(WOMENS_DRESSES), new HashSet<>(results()));
        assertEquals(2, lastSearches(2).stream().filter(s -> "dress".equals(s.criteria.path("keywords").asText())).count());
    }

    @Test
    public void typedWordsWithASpaceAreSuggestedAsTyped() {
        tap(R.id.search_contentSearch);
        ((EditText) view(R.id.searchBox)).setText("blue de");
        // Suggestions arrive asynchronously, hence the wait for the first one before checking the
        // rest.
        assertTrue(app.runUntil(() -> app.visibleTexts().contains("blue denim jacket")));
        assertTrue(app.visibleTexts().contains("blue denim skirt"));
        assertFalse(app.visibleTexts().contains("blue oxford shirt"));
    }

    @Test
    public void searchesByAMostPopularPictureInTheCategoryPicked() {
        pickAMostPopularPicture();
        crop();
        tapText("Dresses");
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));
        app.settle();

        assertEquals(new HashSet<>(WOMENS_DRESSES), new HashSet<>(results()));
        Store.Search search = lastSearches(1).get(0);
        // The category picked, the logged-in user's gender and a four-value crop area all travel
        // in the search criteria.
        assertEquals("women-dresses", search.criteria.path("category").path("code").asText());
        assertEquals("female", search.criteria.path("gender").asText());
        assertEquals(4, search.criteria.path("cropArea").size());
        // the whole picture is uploaded for the search, which its asap would show
        assertTrue(StandInServer.requests().contains("POST /service/search/" + search.id + "/image"));
        assertTrue(search.picture.contains("/images/u/"));

        scrollToTheEnd();
        // The first page held 6 results, so reaching the end asks once for offset 6; nothing more
        // comes back and the grid stays at 6.
        assertEquals(1, requestsStartingWith("POST /service/search/" + search.id + "/refine?offset=6&").size());
        assertEquals(6, results().size());
    }

    @Test
    public void aRotationOnTheCategoriesDoesNotCrash() {
        pickAMostPopularPicture();
        crop();

        // recreate() stands for a configuration change while the category screen is up.
        app.recreate();
        // the dashboard opens its search screen again, as after any rotation
        assertShown(SearchMainFragment.class);
    }

    @Test
    public void searchesByAGalleryPictureCroppedBigEnough() throws IOException {
        // pictures is static, so it is emptied before use; the provider is created under
        // MediaStore.AUTHORITY so the album's queries reach it, and the storage permission is
        // granted so the app may read it.
        Gallery.pictures.clear();
        Gallery.pictures.add(picture("IMG_1.jpg", Color.rgb(40, 150, 70)));
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        fab(R.id.action_gallery);
        GridView album = (GridView) view(R.id.gridViewAlbum);
        assertTrue(app.runUntil(() -> album.getChildCount() > 0));
        // One picture in the provider gives one cell in the album.
        assertEquals(1, album.getAdapter().getCount());
        album.getChildAt(0).performClick();
        app.settle();
        assertShown(CropImageFragment.class);
        assertTrue(app.runUntil(() -> view(R.id.btnCropArea).isShown()));

        // Edge holds the crop window's coordinates statically; moving RIGHT onto LEFT gives a
        // zero-width area, which the crop button refuses with a toast, and the old value is put
        // back afterwards.
        float right = Edge.RIGHT.getCoordinate();
        Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate());
        tap(R.id.btnCrop);
        // The toast uses a custom layout, so its message is read from that layout's R.id.txt view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt);
        assertEquals("Please select a bigger crop area.", toast.getText().toString());
        assertShown(CropImageFragment.class);

        Edge.RIGHT.setCoordinate(right);
        crop();
        tapText("Dresses");
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));
        assertEquals("Green shirt dress", results().get(0));
    }

    @Test
    public void searchesByACameraPictureInAMensCategory() {
        tap(R.id.multiple_actions);
        view(R.id.action_camera).performClick();
        // The shadow records the camera intent started for a result; receiveResult then hands back
        // a bitmap in the "data" extra, the way a camera returns a thumbnail.
        ShadowActivity screen = shadowOf(app.current());
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 80, 190));
        screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        app.settle();

        assertShown(CropImageFragment.class);
        crop();
        // Switching to men's categories before picking makes the criteria's gender "male".
        tap(R.id.btn_men);
        tapText("Shirts");
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));

        assertEquals("Blue oxford shirt", results().get(0));
        assertEquals(new HashSet<>(Arrays.asList("Blue oxford shirt", "White linen shirt", "Red check shirt",
                "Green polo shirt", "Black dress shirt")), new HashSet<>(results()));
        assertEquals("male", lastSearches(1).get(0).criteria.path("gender").asText());
    }

    @Test
    public void searchesByAnInstagramPictureAfterSigningIn() {
        fab(R.id.action_instagram);
        assertShown(InstagramLoginFragment.class);
        // The token is set on the server before the login page's redirect is followed, so the
        // session ends up holding it.
        StandInServer.setInstagramToken("ig-token-anna");
        followRedirect();
        assertEquals("ig-token-anna", InstagramSession.getInstance().getToken());
        assertShown(InstagramFeedLibraryFragment.class);

        GridView grid = (GridView) view(R.id.gridViewAlbum);
        // The first page shows 12 pictures; scrolling to the end loads a second one, giving 16 in
        // all from exactly two media requests.
        assertTrue(app.runUntil(() -> pictures(grid) == 12));
        app.settle();
        scrollToTheEnd();
        assertTrue(app.runUntil(() -> pictures(grid) == 16));
        assertEquals(2, requestsStartingWith("GET /instagram/v1/users/self/media/recent?access_token=ig-token-anna").size());

        grid.getChildAt(0).performClick();
        app.settle();
        assertShown(CropImageFragment.class);
    }

    @Test
    public void anInstagramListThatFailsToLoadDoesNotStayOnPleaseWait() {
        // With "recent" gone from the server's Instagram data, the media list has nothing to
        // return; the screen must still leave its please-wait state.
        StandInServer.store().instagram.remove("recent");
        fab(R.id.action_instagram);
        StandInServer.setInstagramToken("ig-token-anna");
        followRedirect();
        assertShown(InstagramFeedLibraryFragment.class);
        String pleaseWait = RuntimeEnvironment.getApplication().getString(R.string.list_state_please_wait);
        assertTrue(app.runUntil(() -> !app.visibleTexts().contains(pleaseWait)));
    }

    @Test
    public void searchesByTheColoursPicked() {
        fab(R.id.action_color);
        // The colour screen shows 12 swatches; the indices below pick them by position.
        List<View> swatches = all(R.id.color_item);
        assertEquals(12, swatches.size());
        // red and pink, cleared; then blue
        swatches.get(0).performClick();
        swatches.get(6).performClick();
        tapText("Clear all");
        assertFalse(swatches.get(0).isSelected() || swatches.get(6).isSelected());
        swatches.get(4).performClick();
        tap(R.id.refine_btn_apply);
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));

        assertEquals(new HashSet<>(Arrays.asList("Blue floral maxi dress", "Blue striped top", "Blue denim skirt")),
                new HashSet<>(results()));
        // Only the swatch left selected is sent, as a JSON array.
        assertEquals("[\"blue\"]", lastSearches(1).get(0).criteria.path("colors").toString());
    }

    @Test
    public void refinesTheResultsAndGoingBackKeepsThem() {
        tap(R.id.search_contentSearch);
        searchFor("dress");
        openRefine();
        // A lowest-price sort plus the 50 to 100 range leaves two dresses, compared as a list
        // because the ascending order matters here.
        tap(R.id.btn_sort_lowest_price);
        tapText("Price");
        tapText("50,00 kr - 100,00 kr");
        tap(R.id.refine_btn_apply);
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));
        assertEquals(Arrays.asList("Red wrap dress", "Blue floral maxi dress"), results());
        JsonNode sent = lastSearches(1).get(0).criteria;
        // Sort, order, both price bounds and the keyword are all read back from the stored
        // criteria.
        assertEquals(Arrays.asList("price", "asc", "50", "100", "dress"), Arrays.asList(sent.path("sortBy").asText(),
                sent.path("sortOrder").asText(), sent.path("minPrice").asText(), sent.path("maxPrice").asText(), sent.path("keywords").asText()));

        // a refine starts from the refined search; clear all resets it; back applies nothing
        openRefine();
        tapText("Price");
        // Reopening refine shows the choices already applied, read from the checked rows.
        assertEquals(Arrays.asList("Lowest price", "50,00 kr - 100,00 kr"), checked());
        tapText("Clear all");
        assertEquals(Collections.emptyList(), checked());
        back();
        assertShown(ImageSearchResultsFragment.class);
        assertEquals(Arrays.asList("Red wrap dress", "Blue floral maxi dress"), results());
        // Backing out after clear all sends no new search: the refined search still has only its
        // one first-page request.
        assertEquals(1, requestsStartingWith("POST /service/search/" + lastSearches(1).get(0).id + "/refine?offset=0&").size());
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyState() {
        tap(R.id.search_contentSearch);
        searchFor("velvet tuxedo");
        assertNothingToShow();
    }

    /** The four sort rows share their toggle's id: clear all rebuilds the page with each toggle off. */
    @Test
    public void clearAllTurnsEverySortToggleOff() {
        tap(R.id.search_contentSearch);
        searchFor("dress");
        openRefine();
        tap(R.id.btn_sort_highest_price);
        tapText("Clear all");
        // After clear all no toggle is checked, and a later tap checks only its own row.
        assertEquals(Collections.emptyList(), checked());
        tap(R.id.btn_sort_newest);
        assertEquals(Collections.singletonList("Newest"), checked());
    }

    /** On sale is a switch of its own: beside a highest-price sort it turns off, and on again without changing that sort. */
    @Test
    public void onSaleTurnsOffAndOnBesideAHighestPriceSort() {
        tap(R.id.search_contentSearch);
        searchFor("dress");
        openRefine();
        // On sale on, highest price on, on sale off: only the sort stays checked; on sale on
        // again, then apply.
        tap(R.id.btn_sort_on_sale);
        tap(R.id.btn_sort_highest_price);
        tap(R.id.btn_sort_on_sale);
        assertEquals(Collections.singletonList("Highest price"), checked());
        tap(R.id.btn_sort_on_sale);
        tap(R.id.refine_btn_apply);
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));
        JsonNode sent = lastSearches(1).get(0).criteria;
        assertEquals(Arrays.asList("price", "desc", "true"), Arrays.asList(sent.path("sortBy").asText(),
                sent.path("sortOrder").asText(), sent.path("isOnSale").asText()));
    }

    /** An apply whose search fails ends the wait with the error; the refine screen stays to apply again. */
    @Test
    public void aRefineWhoseSearchFailsShowsTheErrorInsteadOfWaiting() {
        tap(R.id.search_contentSearch);
        searchFor("dress");
        openRefine();
        tap(R.id.btn_sort_lowest_price);
        // Stopping the server makes the apply fail; it is started again before the assertion so a
        // failure here does not leave it down for later tests.
        StandInServer.stop();
        tap(R.id.refine_btn_apply);
        String error = RuntimeEnvironment.getApplication().getString(R.string.error_no_connection);
        boolean shown = app.runUntil(() -> app.visibleTexts().contains(error));
        StandInServer.start();
        assertTrue(shown);
        assertShown(RefineFragment.class);
    }

    @Test
    public void thePeopleTabFollowsAndOffersTheUserSeenAgainTheTrendingTabTheTagSeen() {
        tap(R.id.search_contentSearch);
        tap(R.id.tab2);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Popular People", "Carla Nunes", "Dan Weiss", "Eva Lind")));
        // The follow toggle sits two levels up from the shown name, in the same row.
        ToggleButton followDan = (ToggleButton) ((View) find(app.current().getWindow().getDecorView(), "Dan Weiss")
                .getParent().getParent()).findViewById(R.id.btnFollowUnfollow);
        assertFalse(followDan.isChecked());
        followDan.performClick();
        app.settle();
        // The server's store records the follow in the user entry's following list.
        assertTrue(StandInServer.store().users.get(1).following.contains(4));

        tapText("Dan Weiss");
        assertShown(UserProfileFragment.class);
        back();
        tap(R.id.tab2);
        List<String> texts = app.visibleTexts();
        // A user just viewed comes first in the people tab's recent list, ahead of one not viewed.
        assertTrue(texts.contains("Recent Searches") && texts.indexOf("Dan Weiss") < texts.indexOf("Carla Nunes"));

        tap(R.id.tab3);
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Popular Trends", "#summer", "(3)")));
        tapText("#denim");
        assertShown(HashtagPostsFragment.class);
        back();
        tap(R.id.tab3);
        texts = app.visibleTexts();
        // Likewise the tag just opened comes before the other in the trending tab's recent list.
        assertTrue(texts.contains("Recent Searches") && texts.indexOf("#denim") < texts.indexOf("#summer"));
    }

    // ---------------------------------------------------------------- the rules they rest on

    /** An empty query searches the whole catalogue of the user's gender; it is kept in no history. */
    @Test
    public void pagingAsksForEachPageOnceAndAppendsIt() {
        tap(R.id.search_contentSearch);
        searchFor("");
        // The first page of an empty query holds 20 products.
        assertEquals(20, results().size());
        Store.Search search = lastSearches(1).get(0);
        assertEquals("", search.criteria.path("keywords").asText());

        // the grid reaches its end, and scrolls on while the next page is on its way
        GridView grid = (GridView) view(R.id.gridView);
        // At most ten scrolls, each a little under a screen, until the last cell shows.
        for (int i = 0; i < 10 && grid.getLastVisiblePosition() < grid.getAdapter().getCount() - 1; i++) {
            grid.scrollListBy(grid.getHeight() - 1);
        }
        AbsListView.OnScrollListener scrolling = shadowOf(grid).getOnScrollListener();
        // Two scroll events are fired by hand, the second while the first page request is still
        // pending; first visible 17 or 18 with 4 shown reaches the end of 20 cells.
        scrolling.onScroll(grid, 17, 4, grid.getAdapter().getCount());
        scrolling.onScroll(grid, 18, 4, grid.getAdapter().getCount());
        app.settle();

        // Both events together ask for the offset-20 page once only.
        assertEquals(1, requestsStartingWith("POST /service/search/" + search.id + "/refine?offset=20&").size());
        // 20 plus the one product on the next page gives 21 names, all distinct, so the page was
        // appended with no repeats.
        assertEquals(21, new HashSet<>(results()).size());
        assertEquals(21, results().size());
        back();
        ((EditText) view(R.id.searchBox)).setText("");
        app.settle();
        // The empty query is kept in no history, so no recent searches list appears.
        assertFalse(app.visibleTexts().contains("Recent Searches"));
    }

    /** The open price range sends a minimum alone, finds nothing over it, and reads back as its label. */
    @Test
    public void anOpenPriceRangeThatMatchesNothingShowsTheEmptyStateAndReadsBack() {
        tap(R.id.search_contentSearch);
        searchFor("dress");
        openRefine();
        tapText("Price");
        // The first list is the price ranges; selecting its last row brings the open range on
        // screen, since find matches only shown views.
        ListView prices = (ListView) all(R.id.listView).get(0);
        prices.setSelection(prices.getCount() - 1);
        app.settle();
        tapText("500,00 kr +");
        tap(R.id.refine_btn_apply);
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));

        JsonNode sent = lastSearches(1).get(0).criteria;
        // An open range sends a minimum of 500 and no maximum key at all.
        assertEquals(500, sent.path("minPrice").asInt());
        assertTrue(sent.path("maxPrice").isMissingNode());
        assertNothingToShow();

        openRefine();
        tapText("Price");
        prices = (ListView) all(R.id.listView).get(0);
        prices.setSelection(prices.getCount() - 1);
        app.settle();
        assertEquals(Collections.singletonList("500,00 kr +"), checked());
    }

    // ---------------------------------------------------------------- helpers

    private boolean shown(Class<?> fragment) {
        // Matches by class name against the fragments the driver reports as visible.
        return app.visibleFragments().contains(fragment.getName());
    }

    private void assertShown(Class<?> fragment) {
        // The failure message lists the fragments that were shown.
        assertTrue(app.visibleFragments() + " shows " + fragment.getSimpleName(), shown(fragment));
    }

    private View view(int id) {
        // Searches only the current activity, returning null when the id is absent.
        return app.current().findViewById(id);
    }

    private void tap(int id) {
        // Every tap is followed by settle(), so the next step sees its effects.
        view(id).performClick();
        app.settle();
    }

    private void back() {
        // Goes through the activity's back handling, so fragments pop as they would on a device.
        app.current().onBackPressed();
        app.settle();
    }

    /** The results screen's empty state: its line instead of the grid. */
    private void assertNothingToShow() {
        // The no-data line must be shown and the grid hidden.
        assertTrue(app.visibleTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.list_state_no_data)));
        assertFalse(view(R.id.gridView).isShown());
    }

    /** One of the search screen's floating buttons, from its menu. */
    private void fab(int id) {
        // The menu button opens the floating actions first; without it the action button is not
        // shown.
        tap(R.id.multiple_actions);
        tap(id);
    }

    private void searchFor(String keywords) {
        EditText box = (EditText) view(R.id.searchBox);
        box.setText(keywords);
        // Submits as the keyboard's search key would, then waits for the results screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.runUntil(() -> shown(ImageSearchResultsFragment.class)));
        app.settle();
    }

    /** The first picture of the most popular album; on to the crop screen. */
    private void pickAMostPopularPicture() {
        // The album loads asynchronously, so the first cell is tapped only once it exists.
        fab(R.id.action_most_popular);
        GridView album = (GridView) view(R.id.gridViewAlbum);
        assertTrue(app.runUntil(() -> album.getChildCount() > 0));
        album.getChildAt(0).performClick();
        app.settle();
    }

    /** The crop screen's search button, once its picture has loaded; on to the categories. */
    private void crop() {
        // The crop-area button shows once the picture has loaded; cropping earlier would not reach
        // the categories.
        assertTrue(app.runUntil(() -> view(R.id.btnCropArea).isShown()));
        tap(R.id.btnCrop);
        assertShown(CategoryFragment.class);
        // The wait lasts until the category list shows "Dresses", which most callers tap next.
        assertTrue(app.runUntil(() -> find(app.current().getWindow().getDecorView(), "Dresses") != null));
    }

    /** The results screen's right button. */
    private void openRefine() {
        // The results screen's right button is labelled "OK".
        tapText("OK");
        assertShown(RefineFragment.class);
    }

    private void followRedirect() {
        try {
            // The driver follows the WebView's redirect itself; its IOException is rethrown
            // unchecked so callers need no throws clause.
            app.followRedirect((WebView) view(R.id.webView));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags the grid on, a screen at a time, until its last row shows. */
    private void scrollToTheEnd() {
        // The results grid is used if present, else the album grid.
        GridView grid = (GridView) (view(R.id.gridView) != null ? view(R.id.gridView) : view(R.id.gridViewAlbum));
        // Scrolling one pixel short of a screen overlaps the rows, so none is skipped; at most ten
        // steps.
        for (int i = 0; i < 10 && grid.getLastVisiblePosition() < grid.getAdapter().getCount() - 1; i++) {
            grid.scrollListBy(grid.getHeight() - 1);
            // The main looper is idled after each step so scroll listeners, which load further
            // pages, run before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        app.settle();
    }

    /** The names of the products in the results grid, in its order. */
    private List<String> results() {
        // Only Box items are products; other items in the adapter are skipped.
        ListAdapter adapter = ((GridView) view(R.id.gridView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Box) {
                names.add(((SearchResult) ((Box<?>) adapter.getItem(i)).getValue()).getName());
            }
        }
        return names;
    }

    /** The pictures an album grid holds (its footer aside). */
    private static int pictures(GridView grid) {
        // The album adapter is wrapped to add a footer, so the wrapped adapter's count is the
        // pictures alone.
        return ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The texts of the refine screen's checked rows (sort options, price ranges). */
    private List<String> checked() {
        List<String> labels = new ArrayList<>();
        for (View check : all(R.id.categoryCheck)) {
            if (((ToggleButton) check).isChecked()) {
                // \h turns any horizontal whitespace, such as a non-breaking space in a price
                // label, into a plain space so labels compare with typed strings.
                labels.add(((TextView) ((View) check.getParent()).findViewById(R.id.categoryText)).getText().toString().replaceAll("\\h", " "));
            }
        }
        return labels;
    }

    /** The stand-in's last searches, the latest last. */
    private static List<Store.Search> lastSearches(int count) {
        // The last count stored searches in the map's iteration order; with 5 stored and count 2
        // that is subList(3, 5), and fewer than count throws.
        List<Store.Search> searches = new ArrayList<>(StandInServer.store().searches.values());
        return searches.subList(searches.size() - count, searches.size());
    }

    private static List<String> requestsStartingWith(String prefix) {
        List<String> found = new ArrayList<>();
        // Requests are kept as "METHOD path" strings, so a prefix selects by method, path and
        // leading query.
        for (String request : StandInServer.requests()) {
            if (request.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    private String picture(String name, int colour) throws IOException {
        // Writes a 300 by 400 single-colour JPEG at quality 90 into the cache directory and
        // returns its path.
        File file = new File(app.current().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Taps the shown text (or the clickable view holding it). */
    private void tapText(String text) {
        // Fails with the visible texts in the message when nothing matches.
        View found = find(app.current().getWindow().getDecorView(), text);
        assertTrue(text + " in " + app.visibleTexts(), found != null);
        // Climbs from the text to its nearest ancestor with a click listener, stopping at the root
        // if none has one.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        app.settle();
    }

    private static View find(View view, String text) {
        // Depth-first in child order; hidden subtrees are skipped, and the first match found wins.
        if (!view.isShown()) {
            return null;
        }
        // Text is normalised the same way checked() does it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().replaceAll("\\h", " "))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<View> all(int id) {
        List<View> found = new ArrayList<>();
        // Collects from the whole window, in tree order.
        collect(app.current().getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // Hidden views are left out, but the walk still descends through every child.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The device's media store: the pictures of its camera album. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test fills it before creating the provider and clears it at the start.
         */
        static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row's three values follow the projection's order, so a query must ask for
            // exactly three columns or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                cursor.addRow(new Object[]{i + 1, pictures.get(i), 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery is read only here: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
