/*
 * Checks the person tab of MainActivity opened with index 4. Children 1 to 4 of PersonFragment's
 * view must each start their screen, in order BindPhoneActivity, AddAddressActivity,
 * MyErweiActivity and YaoQingActivity, and the first two must carry the type and id extras shown.
 * The test then sets the static mobile field and switches tabs away and back, and expects the
 * first child's text to show the number once the person tab is shown again.
 */
package com.renlenor.winemall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenor.winemall.ui.activitys.address.AddAddressActivity;
import com.renlenor.winemall.ui.activitys.main.MainActivity;
import com.renlenor.winemall.ui.activitys.yaoqing.MyErweiActivity;
import com.renlenor.winemall.ui.activitys.yaoqing.YaoQingActivity;
import com.renlenor.winemall.ui.fragments.personfragment.BindPhoneActivity;
import com.renlenor.winemall.ui.fragments.personfragment.PersonFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PersonTabTest extends AppTest {

    @Test
    public void entriesOpenThePersonScreensAndTheMobileShows() throws Exception {
        startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("index", 4).putExtra("detailType", "").putExtra("id", "");
        MainActivity main = launch(MainActivity.class, intent);
        ViewGroup tab = (ViewGroup) PersonFragment.getInstance().getView();
        Class<?>[] screens = {BindPhoneActivity.class, AddAddressActivity.class,
                MyErweiActivity.class, YaoQingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Child 0 is the TextView that shows the mobile number, so entry i sits at child i +
            // 1.
            tab.getChildAt(i + 1).performClick();
            // Each call takes the intent off the queue, so every pass of the loop reads only the
            // intent its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                assertEquals("1", started.getStringExtra("type"));
            } else if (i == 1) {
                assertEquals("add", started.getStringExtra("type"));
                assertEquals("", started.getStringExtra("id"));
            }
        }
        PersonFragment.mobile = "13800138000";
        // The field is set directly, so the test hides and shows the fragment to make it redraw,
        // waiting on each step because the change may land later.
        main.findViewById(R.id.rb_index2).performClick();
        waitFor(() -> PersonFragment.getInstance().isHidden());
        main.findViewById(R.id.rb_person_center2).performClick();
        waitFor(() -> ((TextView) tab.getChildAt(0)).getText().toString().contains("13800138000"));
    }
}
