package com.ralbetor.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.preference.PreferenceManager;

import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.trade.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. Starts the backend stand-in and points the app at
 * it, launches the manifest's launcher activity, lets the splash delay pass, opens what it starts
 * (on a first launch the guide, tapped through to the main screen) and shows its home, quotes and forum tabs: prints the texts on screen and saves
 * pictures of the window under target/. Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("base_url", backend.baseUrl()).commit();
        Activity splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            // a first launch: the guide's three pages, each tap turning one, the last opening the main screen
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            show(guide, "guide", "target/guide.png");
            ViewGroup pages = guide.findViewById(R.id.viewpager);
            for (int i = 0; i < 3; i++) pages.getChildAt(0).performClick();
            shadowOf(guide).getNextStartedActivity();
            next = shadowOf(guide).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(main, "home", "target/start.png");
        ViewGroup tabs = main.findViewById(R.id.main_tabgroup);
        tabs.getChildAt(1).performClick();
        show(main, "quotes", "target/quotes.png");
        show(main, "quotes, three seconds later", "target/quotes-later.png");
        tabs.getChildAt(2).performClick();
        show(main, "forum", "target/forum.png");
        backend.stop();
    }

    /** Lets replies arrive for three seconds, then prints the screen's texts and saves its picture. */
    static void show(Activity activity, String name, String picture) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", " + name);
        printTexts(root);
        save(root, new File(picture));
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    static void save(View root, File file) {
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        } catch (Throwable e) {
            System.out.println("No picture saved (this machine lacks Robolectric's native graphics): " + e);
        }
    }
}
