package com.renlenor.winemall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import com.renlenor.winemall.ui.activitys.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric as Android would: the launcher intent, or the VIEW link given as
 * -Dlink=..., resolved through the manifest; lets the splash pass and prints what shows. The
 * app's requests go to the server replacement, started here. Not a test: see README.
 */
public class Launcher extends AppTest {

    @Test
    public void run() throws Exception {
        startServer();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity screen = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) launchNextStarted();
        for (int id : new int[]{R.id.rb_index2, R.id.rb_zq2, R.id.rb_hai_wai2, R.id.rb_shopping_car2, R.id.rb_person_center2}) {
            RadioButton tab = main.findViewById(id);
            if (tab.isSelected()) {
                System.out.println("screen: MainActivity, tab: " + tab.getText());
            }
        }
        if (shadowOf(main).peekNextStartedActivity() != null) {
            System.out.println("screen: " + launchNextStarted().getClass().getSimpleName());
        }
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
