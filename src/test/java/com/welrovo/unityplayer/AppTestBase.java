/*
 * Base of the Robolectric tests. newProcess runs before each test and clears static state kept by
 * PrefManager and by the Games leaderboard and achievement objects; tests call it again to act out
 * a restart. launch drives MainActivity through a full start. The helpers add accounts, run the
 * main looper, read logs by tag, search the view tree and reach private fields by reflection.
 */
package com.welrovo.unityplayer;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does; each test begins as a new process on a new device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PLAYER = "player@example.com";
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newProcess() throws Exception {
        // Setting the static prefsValues to null means values read afterwards come from what
        // PrefManager stored, as in a new process.
        setField(PrefManager.class, null, "prefsValues", null);
        ((Map<?, ?>) getField(Games.Leaderboards.getClass(), Games.Leaderboards, "boards")).clear();
        ((Set<?>) getField(Games.Achievements.getClass(), Games.Achievements, "unlocked")).clear();
    }

    protected MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, as a real launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected void addGoogleAccount(String name) {
        // The account type "com.google" is what makes this a Google account for sign-in.
        shadowOf(AccountManager.get(org.robolectric.RuntimeEnvironment.getApplication()))
                .addAccount(new Account(name, "com.google"));
    }

    protected static void idle() {
        // Runs the tasks already posted to the main looper, including those posted from other
        // threads before this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag, oldest first. */
    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        // Children are searched in index order. The first match wins, and null means none was
        // found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getDeclaredField finds only fields declared on type itself; owner is null for static fields.
     */
    static Object getField(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
