/*
 * Base class for the Robolectric tests. It supplies the device parts the app relies on (the App
 * Startup provider, media info for the raw sounds, connectivity, a simple content provider) along
 * with helpers that drive the UI and advance the main looper. Tests call startHost or startMain
 * first, and newProcess resets the app's static state after each test.
 */
package com.valredor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android does on a device: App Startup's provider and the media decoder
 * that knows the raw sounds. Robolectric keeps the app's static fields from test to test, where a
 * device starts a new process: tearDown clears them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {

    static void startHost() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under the package name plus ".androidx-startup", the authority
        // App Startup uses, so its initializers run the way they do on a device.
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        for (int sound : ListIconAndSoundData.sounds) {
            // Each raw sound is registered under its android.resource URI with a 3000 ms duration
            // and no preparation delay, so MediaPlayer.create on these sounds succeeds and
            // completes after three simulated seconds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent names. */
    static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest names no launcher activity, and the next line then fails
        // with NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the mobile network as disconnected, so connectivity checks in the app see no
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    static void idle(long millis) {
        // Moves the paused main-looper clock forward, running every task posted to come due within
        // that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity startMain() {
        startHost();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives work posted during setup 100 simulated ms to run before the test starts.
        idle(100);
        return main;
    }

    /** A row of the list on screen, laid out. */
    static View row(MainActivity main, int recyclerViewId, int position) {
        RecyclerView rv = main.findViewById(recyclerViewId);
        // A RecyclerView lays out no rows until it is measured and laid out, so it is given an
        // exact 480x800 size here. A position outside that area has no holder, and the call below
        // then throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment MainActivity shows. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The toolbar's navigation button: the drawer toggle or the back arrow. */
    static void clickToolbarArrow(ViewGroup toolbar) {
        // Every ImageButton child is clicked, which relies on the navigation button being the
        // toolbar's only ImageButton.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        idle(10);
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        // Lets the 10 ms of posted work that a click starts run before the test asserts.
        idle(10);
    }

    /** The device's media store and contacts in their plainest form: rows kept by URI. */
    static class DeviceProvider extends ContentProvider {
        /**
         * A LinkedHashMap keeps rows in insertion order, keyed by their full URI.
         */
        final Map<Uri, ContentValues> rows = new LinkedHashMap<>();

        static DeviceProvider register(String... authorities) {
            DeviceProvider provider = new DeviceProvider();
            ProviderInfo info = new ProviderInfo();
            // ProviderInfo takes several authorities joined by ';'. The same instance is then
            // registered for each one.
            info.authority = String.join(";", authorities);
            provider.attachInfo(RuntimeEnvironment.getApplication(), info);
            for (String authority : authorities) {
                ShadowContentResolver.registerProviderInternal(authority, provider);
            }
            return provider;
        }

        @Override public boolean onCreate() { return true; }

        /**
         * Only an exact URI match returns a row. A one-row cursor is built in projection order, so
         * projection must not be null. Columns missing from the row come back as null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            ContentValues row = rows.get(uri);
            if (row == null) return null;
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : projection) builder.add(row.get(column));
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            Uri item = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(item, new ContentValues(values));
            return item;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Works as an upsert that merges the values into the row, creating the row if it is
            // absent, and always reports one row changed.
            if (!rows.containsKey(uri)) rows.put(uri, new ContentValues());
            rows.get(uri).putAll(values);
            return 1;
        }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public String getType(Uri uri) { return "audio/mpeg"; }

        /**
         * Serves the cache-dir file named after the URI's last segment. A missing file read in "r"
         * mode throws FileNotFoundException.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @After
    public void newProcess() {
        Utils.mRecyclerViewItemsRingtones.clear();
        Utils.adManagerCounter = 0;
        Utils.numberOfAdClicks = 0;
        Utils.selected_sound_position = 0;
        Utils.slowConnectionDetected = false;
        Utils.GDPR_CONSENT_STATUS = false;
        Utils.isInsideApp = false;
        MediaPlayerHelper.isMpPlaying = false;
        MediaPlayerHelper.playingPosition = -1;
        MainActivity.selectedFragment = null;
    }
}
