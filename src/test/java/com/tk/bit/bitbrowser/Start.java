package com.tk.bit.bitbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tk.bit.bitbrowser.app.ProjectApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.FileServer;

/**
 * The start command (README): the app as a user starts it, in Robolectric. Not a test: surefire
 * runs it only when named. With the stand-in server up as the proxy, it starts the manifest's
 * application and launcher activity (the user has granted storage), delivers the optional link
 * (-Dlink=...) as a VIEW intent to the activity that takes links, follows the screens the app
 * opens, lets the start-up timers run, then prints the texts on each screen and its dialogs and
 * writes each screen as a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProjectApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        FileServer server = new FileServer(new File("stubs/files"));
        server.start(0);
        server.useAsProxy();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            followStartedScreens();
            String link = System.getProperty("link", "");
            if (!link.isEmpty()) {
                open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName()));
            }
            // Start-up timers: 40 s of the main looper's time, with real time for the threads
            for (int i = 0; i < 80; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(25);
                followStartedScreens();
            }
            File dir = new File("target/start");
            dir.mkdirs();
            for (ActivityController<? extends Activity> screen : screens) {
                Activity activity = screen.get();
                String name = activity.getClass().getSimpleName();
                System.out.println("== " + name + (activity.isFinishing() ? " (closed)" : ""));
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                Bitmap picture = draw(root, null);
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && ownerOf(dialog) == activity) {
                        System.out.println("-- dialog");
                        printTexts(dialog.getWindow().getDecorView());
                        draw(dialog.getWindow().getDecorView(), picture);
                    }
                }
                File png = new File(dir, name + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("-> " + png.getPath());
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity of this app that takes the intent. */
    private void open(Intent intent) throws ClassNotFoundException {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            System.out.println("No screen of the app takes " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().getClass() == type && !screen.get().isFinishing()) {
                screen.pause().newIntent(intent).resume();
                return;
            }
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Opens the screens of this app that the open ones have started. */
    private void followStartedScreens() throws ClassNotFoundException {
        for (int i = 0; i < screens.size(); i++) {
            Intent next;
            while ((next = shadowOf(screens.get(i).get()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    open(next);
                }
            }
        }
    }

    private static Context ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lays the view out at the screen size (a dialog at its own size) and draws it, centred. */
    private static Bitmap draw(View view, Bitmap onto) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        if (onto == null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            onto = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas canvas = new Canvas(onto);
        canvas.translate((onto.getWidth() - view.getWidth()) / 2f, (onto.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        return onto;
    }
}
