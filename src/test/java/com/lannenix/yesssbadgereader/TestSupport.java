package com.lannenix.yesssbadgereader;

import com.lannenix.yesssbadgereader.app.database.DatabaseHelper;
import com.lannenix.yesssbadgereader.app.database.DatabaseManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared set-up for the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The app initialises DatabaseManager once per process; each test gets its own application,
     * so the manager is pointed at this test's database.
     */
    public static void freshDatabase() {
        resetDatabase();
        DatabaseManager.initializeInstance(new DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    /** Forgets the database manager, so that the next LoginActivity initialises it anew. */
    public static void resetDatabase() {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
