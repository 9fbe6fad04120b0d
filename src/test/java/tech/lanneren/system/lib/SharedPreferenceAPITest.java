/*
 * Tests a SharedPreferenceAPI provider through a ContentResolver, using the Prefs subclass, which
 * declares five preferences and logs change callbacks. Requests are URIs of the form
 * action/file/key with an optional type, and values to write travel as selection arguments. The
 * tests cover listing the declarations, reading stored values or defaults, wildcard file names and
 * access modes. They also cover type checks and the operations the provider refuses.
 */
package tech.lanneren.system.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceAPITest {
    // The matcher is static and keeps the first authority: one for all tests.
    private static final String AUTH = "tech.lanneren.test.prefs";

    /**
     * Public and static so that Robolectric can create it by reflection with no outer instance.
     */
    public static class Prefs extends SharedPreferenceAPI {
        final List<String> modified = new ArrayList<>();

        @Override
        protected Object[][] initPreferences() {
            // Each row is file pattern, key, access (rw, ro, wo), Java type and default. A *
            // matches any text, so user*prefs matches a file such as user_a_prefs, and prefs*
            // matches prefs_user.
            return new Object[][]{
                    {"settings", "url", "rw", String.class, "http://localhost/"},
                    {"settings", "volume", "ro", int.class, 5},
                    {"prefs*", "enabled", "wo", boolean.class, false},
                    {"user*prefs", "theme", "rw", String.class, "light"},
                    {"settings", "tags", "rw", String[].class, new String[]{"a", "b"}},
            };
        }

        @Override
        protected String getPreferenceAuthority() {
            return AUTH;
        }

        @Override
        protected void prefModified(String filename, String key, String type) {
            modified.add(filename + "/" + key + "/" + type);
        }
    }

    private Prefs mProvider;
    private ContentResolver mResolver;

    @Before
    public void setUp() {
        mProvider = Robolectric.setupContentProvider(Prefs.class, AUTH);
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Values to write go in the selection arguments; projection, selection and sort order are
     * passed as null.
     */
    private Cursor query(String path, String... values) {
        return mResolver.query(Uri.parse("content://" + AUTH + "/" + path), null, null, values, null);
    }

    /**
     * Collects column 0 of each row. For a read without a type, the first row is the type name and
     * the rest are the values.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        return rows;
    }

    @Test
    public void getAllListsDeclarations() {
        Cursor cursor = query("getall");
        // One row per declaration. There are six columns because the tags row spreads its two
        // default elements over columns 4 and 5 after the type name.
        assertEquals(5, cursor.getCount());
        assertEquals(6, cursor.getColumnCount());
        cursor.moveToFirst();
        assertEquals("settings url rw java.lang.String http://localhost/",
                String.join(" ", cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
        cursor.moveToLast();
        assertEquals("java.lang.String[] a b", String.join(" ", cursor.getString(3), cursor.getString(4), cursor.getString(5)));
    }

    @Test
    public void readsValuesAndDefaults() {
        // A read without a type first names the stored type. With a type given, as in volume/int,
        // only the value comes back.
        assertEquals(List.of("java.lang.String", "http://localhost/"), rows(query("read/settings/url")));
        assertEquals(List.of("5"), rows(query("read/settings/volume/int")));
        List<String> tags = rows(query("read/settings/tags"));
        assertEquals("java.lang.String[]", tags.get(0));
        // The array elements are compared as a set, so their order is not relied on.
        assertEquals(Set.of("a", "b"), new HashSet<>(tags.subList(1, tags.size())));
        assertEquals(List.of("java.lang.String", "light"), rows(query("read/user_paul_prefs/theme")));

        // enabled is write-only, so a read gives a null cursor. An undeclared key does the same,
        // and so does a type other than the declared one (url is a String, not an int).
        assertNull(query("read/prefs_user/enabled"));
        assertNull(query("read/settings/nothing"));
        assertNull(query("read/settings/url/int"));
    }

    @Test
    public void writesStoreAndReportChanges() {
        // A write returns a null cursor, and the new value can be read back at once.
        assertNull(query("write/settings/url", "http://localhost/page"));
        assertEquals(List.of("java.lang.String", "http://localhost/page"), rows(query("read/settings/url")));
        // Writing the same value again adds nothing, so the list holds only the first write, with
        // a null type.
        query("write/settings/url", "http://localhost/page");
        assertEquals(List.of("settings/url/null"), mProvider.modified);

        // Write-only keys accept writes. The text "true" is stored as a boolean in the
        // SharedPreferences file named in the URI.
        query("write/prefs_user/enabled/boolean", "true");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("prefs_user", Context.MODE_PRIVATE)
                .getBoolean("enabled", false));

        // volume is read-only. Without a type the write quietly gives null; with the type given it
        // throws IllegalArgumentException. Either way the default 5 remains.
        assertNull(query("write/settings/volume", "7"));
        assertThrows(IllegalArgumentException.class, () -> query("write/settings/volume/int", "7"));
        assertEquals(List.of("5"), rows(query("read/settings/volume/int")));
    }

    @Test
    public void unsupportedCallsThrow() {
        Uri uri = Uri.parse("content://" + AUTH + "/read/settings/url");
        // An unknown action throws IllegalArgumentException, while update, insert and delete each
        // throw UnsupportedOperationException, so all access goes through query.
        assertThrows(IllegalArgumentException.class, () -> query("remove/settings/url"));
        assertThrows(UnsupportedOperationException.class, () -> mResolver.update(uri, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> mResolver.insert(uri, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> mResolver.delete(uri, null, null));
    }
}
