/*
 * Robolectric tests of the main screen, each starting MainActivity through an Intent that carries
 * index, detailType and id extras. They check that the bottom tabs swap fragments by hiding and
 * showing them, and that the index extra picks the opening tab. They also check that the cart tab
 * needs a stored user_id, that a detailType with an id opens a goods detail screen, and that the
 * city table is filled only on the first launch. The rest cover the double-back exit, an EventPost
 * bringing back the index tab, and the index page's two-tab strip. The tests read fragments
 * through getInstance(), so they rely on it returning the instance the activity added. After each
 * click they idle the main looper, so queued fragment transactions have run before the asserts.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlenor.winemall.DB.DatabaseHelper;
import com.renlenor.winemall.ui.activitys.goodslist.BusinessGoodsDetailActivity;
import com.renlenor.winemall.ui.activitys.goodslist.TYGoodsDetailsActivity;
import com.renlenor.winemall.ui.activitys.loginAndregist.LoginMainActivity;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.event.EventPost;
import com.renlenor.winemall.ui.fragments.carfragment.CarFragment;
import com.renlenor.winemall.ui.fragments.indexfragment.IndexFragment;
import com.renlenor.winemall.ui.fragments.personfragment.PersonFragment;
import com.renlenor.winemall.ui.fragments.prefecturefragment.PrefectureFragment;
import com.youth.xframe.utils.XPreferencesUtils;


import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

    /** MainActivity as SplashActivity starts it. */
    private MainActivity main(int index, String detailType, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Every extra is put even when it is empty or null: the tests pass "" for a launch with no
        // link and null to check a link that lacks a field.
        intent.putExtra("index", index);
        intent.putExtra("detailType", detailType);
        intent.putExtra("id", id);
        return launch(MainActivity.class, intent);
    }

    private static boolean shown(Fragment fragment) {
        // A hidden fragment keeps isAdded true, so "shown" needs both checks, and the tab tests
        // assert isHidden on the fragment that was left.
        return fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void tabsAddEachFragmentOnceThenHideAndShow() {
        MainActivity activity = main(0, "", "");
        assertTrue(shown(IndexFragment.getInstance()));
        activity.findViewById(R.id.rb_zq2).performClick();
        // Fragment transactions committed by the click run later through the main looper; without
        // idling it, the new fragment would not be added yet when the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(PrefectureFragment.getInstance()));
        assertTrue(IndexFragment.getInstance().isHidden());
        activity.findViewById(R.id.rb_index2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(IndexFragment.getInstance()));
        assertTrue(PrefectureFragment.getInstance().isHidden());
        assertTrue(activity.findViewById(R.id.rb_index2).isSelected());
        // After rb_index2, rb_zq2 and rb_index2 again, only two fragments sit in
        // fragment_container, so going back reused the hidden IndexFragment instead of adding a
        // second one.
        assertEquals(2, activity.getFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_container).count());
    }

    @Test
    public void extraIndexPicksTheFirstTab() {
        // With index 4 the activity is expected to open on the person tab: PersonFragment is shown
        // and its button, not rb_index2, is selected.
        MainActivity activity = main(4, "", "");
        assertTrue(shown(PersonFragment.getInstance()));
        assertTrue(activity.findViewById(R.id.rb_person_center2).isSelected());
        assertFalse(activity.findViewById(R.id.rb_index2).isSelected());
    }

    @Test
    public void cartNeedsAStoredLogin() throws Exception {
        MainActivity activity = main(0, "", "");
        activity.findViewById(R.id.rb_shopping_car2).performClick();
        // With no user_id stored, the cart click is expected to start LoginMainActivity and leave
        // CarFragment unadded.
        assertEquals(LoginMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(CarFragment.getInstance().isAdded());
        // Storing any user_id makes the second click open the cart instead of the login screen.
        XPreferencesUtils.put("user_id", "1001");
        activity.findViewById(R.id.rb_shopping_car2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so after the login intent was
        // taken, null proves that the second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(CarFragment.getInstance()));
    }

    @Test
    public void linkOpensTheGoodsOfItsType() throws Exception {
        // detailType "1" is expected to open BusinessGoodsDetailActivity and "0"
        // TYGoodsDetailsActivity. Because their texts end in 42 and 7, the asserts also prove that
        // each id reached the right screen.
        main(0, "1", "42");
        Activity business = launchNextStarted();
        assertTrue(business instanceof BusinessGoodsDetailActivity);
        main(0, "0", "7");
        Activity other = launchNextStarted();
        assertTrue(other instanceof TYGoodsDetailsActivity);
        assertEquals("商品 7", text(other));
        assertEquals("商品 42", text(business));
        // A link without id or detailType: the index tab alone.
        main(0, null, null);
        // A null detailType with an id of 42 is expected to start nothing either, so after both
        // launches the application's queue of started activities must be empty.
        main(0, null, "42");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String text(Activity activity) {
        // Assumes the screen's content view has a TextView as its first child; any other layout
        // fails with a ClassCastException.
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void cityServiceFillsTheTableOnce() throws Exception {
        main(0, "", "");
        // Robolectric records a started service without running it, so the test takes the recorded
        // intent and drives CityService itself with buildService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CityService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CityService.class, service).create().startCommand(0, 1);
        // waitFor polls the iscun flag, which the test treats as the sign that the table is
        // filled.
        waitFor(() -> (boolean) XPreferencesUtils.get("iscun", false));
        try (Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("address_id", new String[]{"cityid"}, "shi=? and qu=?", new String[]{"深圳市", "南山区"}, null, null, null)) {
            // The query must find a row, and the shi/qu pair it asks for must map to cityid
            // "440305".
            assertTrue(cursor.moveToFirst());
            assertEquals("440305", cursor.getString(0));
        }
        main(0, "", "");
        // With iscun now true, a second launch must not start the service again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    private static void back(Activity activity) {
        // Only a key-up is sent, so the test expects MainActivity to handle the exit in onKeyUp
        // rather than in onBackPressed.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryActivity() throws Exception {
        MainActivity activity = main(0, "", "");
        activity.findViewById(R.id.rb_shopping_car2).performClick();
        // Opening the login screen puts a second activity on the stack, so the exit can be checked
        // to finish every activity, not only MainActivity.
        Activity login = launchNextStarted();
        back(activity);
        assertEquals("再次点击退出海乐购", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2.1 s passes the two-second window, so the next press again only toasts. The
        // test uses Thread.sleep rather than looper time, so it relies on the window being
        // measured in real time.
        Thread.sleep(2100);
        // Clearing the first toast makes the next assert prove that a new toast was shown.
        ShadowToast.reset();
        back(activity);
        assertEquals("再次点击退出海乐购", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        // The press right after falls inside the window and finishes both MainActivity and the
        // login screen.
        assertTrue(activity.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void eventPostBringsBackTheIndexTab() {
        MainActivity activity = main(0, "", "");
        activity.findViewById(R.id.rb_person_center2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new EventPost());
        // The idle runs whatever the event handler queued, such as the fragment switch, before the
        // asserts check that the index tab is back.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(IndexFragment.getInstance()));
        assertTrue(PersonFragment.getInstance().isHidden());
        assertTrue(activity.findViewById(R.id.rb_index2).isSelected());
        assertFalse(activity.findViewById(R.id.rb_person_center2).isSelected());
    }

    @Test
    public void indexPageShowsTwoPagesUnderTheTabStrip() {
        main(0, "", "");
        ViewGroup page = (ViewGroup) IndexFragment.getInstance().getView();
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The strip's first child is the LinearLayout that SlidingTabLayout fills with one
        // TextView per page title.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) page.findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("海乐购", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("红酒大讲坛", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertNotNull(pager.getAdapter());
        // The tab's click calls setCurrentItem(1), and the pager's page-change listener then marks
        // that tab as selected.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
