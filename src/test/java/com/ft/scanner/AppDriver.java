/*
 * Drives the app under Robolectric for tests. server() starts one StubServer on first use and
 * points ApiManager's URLs and the scanner.* system properties at it; every network helper
 * (signIn, loadConfig, registerDevice, signOut) calls it first, so their requests go there.
 * Activities go through launch, which records each controller in the static launched list so that
 * closeAll can destroy them. freshInstall and signOut wipe the app's static state that outlives a
 * test. Navigation runs through nextStarted and follow, which take the intents the app started and
 * launch them in turn; idleUntil, click and clickText run the main looper so that posted work
 * happens, and visibleTexts and screenshot read what a screen shows.
 */
package com.ft.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.ft.net.base.BaseResponse;
import com.ft.scanner.bean.Task;
import com.ft.scanner.bean.request.LoginPhoneRequest;
import com.ft.scanner.bean.response.UserInfo;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;

import app.api.ScanApi;
import app.files.ConfigManager;
import app.files.LoginManager;
import app.files.RegisterRequestFactory;
import app.net.ApiManager;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;
import stubserver.StubServer;

/**
 * Runs the app as Android would under Robolectric: one stub server for the run, the app pointed at
 * it through its settings, activities started as the app starts them.
 */
public final class AppDriver {
    /**
     * Null until the first server() call, then kept for the rest of this class loader's life;
     * nothing here stops it.
     */
    private static StubServer server;
    /**
     * Controllers from launch, in start order; being static, it can still hold activities of
     * earlier tests until closeAll empties it.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppDriver() {
    }

    /** The run's server; the app's settings point at it before the app's classes read them. */
    public static synchronized StubServer server() {
        // Only the first call starts the server and rebuilds Retrofit; later calls only refresh
        // the system properties.
        if (server == null) {
            server = StubServer.start(0);
            // All four API base URLs share the one server, and initRetrofit runs only after all
            // four are set.
            ApiManager.BASE_URL = ApiManager.PDF_TO_WORD_URL = ApiManager.PIC_TO_PDF_URL = ApiManager.AD_URL = server.url();
            ApiManager.initRetrofit();
        }
        // The properties are the JVM's, while each Robolectric sandbox (one per configuration) has
        // its own server: they are pointed at this sandbox's server on every call.
        for (String key : new String[]{"scanner.base_url", "scanner.pdf_to_word_url", "scanner.pic_to_pdf_url", "scanner.ad_url"}) {
            System.setProperty(key, server.url());
        }
        System.setProperty("scanner.upload_host", "127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Signs in by phone as AuthCodeActivity does: api/sendphonecode, the code the server sent,
     * api/scan/loginphone; the user is kept in LoginManager with login state 1. Log out after.
     */
    public static UserInfo signIn(String phone) {
        // server() runs before the service is created, so the API already points at the stub.
        StubServer server = server();
        ScanApi api = ApiManager.createService(ScanApi.class);
        api.sendPhoneCode(phone).blockingFirst();
        // The login needs the code the server issued for this phone, so sendPhoneCode must finish
        // first; blockingFirst makes both calls synchronous on the test thread and throws if
        // either fails.
        UserInfo user = api.loginWithPhone(new LoginPhoneRequest(phone, server.lastCode(phone))).blockingFirst().getData();
        LoginManager.setLoginUser(user);
        AppSettings.setLoginState(1);
        return user;
    }

    /** Fetches and keeps the app's config (the gateways' keys among it) as SplashActivity does. */
    public static void loadConfig() {
        server();
        // blockingFirst throws on a failed call, so a failure stops the test instead of saving an
        // empty config.
        ConfigManager.saveInitInfo(ApiManager.createService(ScanApi.class).getInitInfo().blockingFirst().getData());
    }

    /**
     * Lays the public folders (Documents, Pictures, ...) inside external storage as a device does
     * (Robolectric keeps them apart), so FileProvider's external-path shares files made there.
     */
    public static void deviceStorage() {
        // Makes the public-directory root external storage itself, so lookups such as
        // DIRECTORY_DOCUMENTS or DIRECTORY_DOWNLOADS resolve under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots of its first use in a static cache; this test's folders differ.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** A plain activity to start screens from, as the app's lists and screens start them. */
    public static Activity host() {
        // setup() takes the activity through create, start and resume; it is not added to
        // launched, so closeAll never destroys it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Undoes a test's sign-in: a login user still held is logged out on the server (which would
     * otherwise answer this device's next registration with that account), and both users of
     * LoginManager, static state that outlives the test, are dropped.
     */
    public static void signOut() {
        // Logout is only sent while a login user is held; a failing logout is swallowed by
        // returning an empty BaseResponse, so sign-out does not throw on network errors.
        if (LoginManager.getUser() != null) {
            ApiManager.createService(ScanApi.class).logout().onErrorReturnItem(new BaseResponse<>()).blockingFirst();
        }
        LoginManager.setLoginUser(null);
        LoginManager.setDeviceUser(null);
    }

    public static void grantPermissions() {
        // Granted on the current test's Application, which is new in every test, so each test must
        // call this again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Runs the main looper while background work finishes, until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Wall-clock deadline: with the 20 ms sleep, the condition is checked at most about 500
        // times before giving up.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, so results posted back from background
            // threads arrive before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and reports failure instead of
                // waiting on.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * The app as just installed. Android's state is new in every test, but the app's classes keep
     * theirs (cached preferences, users, config, results, sticky events) for the whole JVM.
     */
    public static void freshInstall() {
        // Sign-out runs first, while the login user and server settings are still in place;
        // config, stored tasks, preferences and events are cleared after it.
        signOut();
        ConfigManager.saveInitInfo(null);
        // Each task TaskUtils lists is deleted one by one.
        for (Task task : TaskUtils.getAllFiles()) {
            TaskUtils.delete(task);
        }
        // commit rather than apply, so the clear is written before the test goes on.
        PreferenceStore.getDefault().edit().clear().commit();
        EventBus.getDefault().removeAllStickyEvents();
        // Screens of earlier tests that were never destroyed are still subscribed.
        java.util.Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // The keys are copied first because unregister removes entries from this same map, and
        // removing while iterating it directly would throw ConcurrentModificationException.
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Destroys the activities launched in this test, so none stays subscribed to app-wide events. */
    public static void closeAll() {
        // Walks newest to oldest, so screens started later are torn down before the ones that
        // started them.
        for (int i = launched.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = launched.get(i);
            // Activities of earlier tests belong to their own Application; they are only forgotten.
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
    }

    /**
     * A later start: the consent given, the launcher activity started and the screen its startup
     * chain opens started after it (null when it opens none).
     */
    public static Activity startApp() throws ClassNotFoundException {
        // With the liability notice marked as shown, the splash chain skips the first-run consent
        // and runs as on a later start.
        AppSettings.markLiabilityShown();
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = nextStarted();
        // Only the first activity started is followed; later hops are left to the caller.
        return next == null ? null : follow(next);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Re-enabled before every launch, because the previous test may have left the debouncer
        // off.
        reenableClicks();
        // The controller is recorded only after setup() has run create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        // The looper is then drained, so work the activity posted during startup has run when it
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * ButterKnife's click debouncer turns itself back on by a post to the main looper; Robolectric
     * drops that post when a test ends, which would leave every click of the next test ignored.
     */
    public static void reenableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view as a user would, then lets the main looper run (ButterKnife's debounce re-arms there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null within the wait. */
    public static Intent nextStarted() {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started intent is handed
        // out only once; null comes back after idleUntil's 10 s.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws ClassNotFoundException {
        // The intent must name a component: its class is loaded by name and cast without a check.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a showing dialog is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees: the activity's, then a dialog's on top. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Depth-first from the decor view, so texts come in layout order.
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown needs the view and all its ancestors visible, so one hidden parent skips a whole
        // branch.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped; others are kept trimmed, e.g. "  OK " becomes
            // "OK".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Clicks the text a user sees under root, through the nearest view that takes the click. */
    public static void clickText(View root, String text) {
        // The first visible TextView found depth-first whose trimmed text equals the label exactly
        // is used.
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs ancestors until one is clickable, so a label inside a clickable row clicks the
        // row; if none is clickable, the topmost View gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The view's text is trimmed before the exact comparison; the label passed in is not.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity, and a dialog over it, into a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 pixel each way, since createBitmap rejects zero sizes, as a view not yet laid
        // out would give.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so transparent parts of the window do not come out see-through in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // A translucent black wash with alpha 0x66 dims the activity under the dialog.
            canvas.drawColor(0x66000000);
            canvas.save();
            // Centres the dialog: e.g. a 360×640 window and a 300×200 dialog put its origin at
            // (30, 220).
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // Creates missing parent folders; the quality of 100 is ignored for PNG, which is
        // lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Registers this device as the start screen does: the server's guest becomes the device user. */
    public static UserInfo registerDevice() {
        server();
        // The request is built by RegisterRequestFactory as the app builds it; the guest returned
        // becomes the device user, not the login user.
        UserInfo guest = ApiManager.createService(ScanApi.class).register(RegisterRequestFactory.createRegisterRequest()).blockingFirst().getData();
        LoginManager.setDeviceUser(guest);
        return guest;
    }
}
