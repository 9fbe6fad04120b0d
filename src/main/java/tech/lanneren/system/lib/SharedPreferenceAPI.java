/*
 * Exposes chosen SharedPreferences entries through a content provider in which query performs both
 * reads and writes. A subclass supplies the authority and rows that describe each preference:
 * filename pattern, key, access, type class and default. onCreate turns valid rows into Preference
 * entries and builds a shared UriMatcher. query sends getall URIs to a cursor listing every
 * declared preference, read URIs to a cursor holding the stored or default value, and write URIs
 * to a commit of selectionArgs followed by the prefModified hook. insert, update and delete throw.
 */
package tech.lanneren.system.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

abstract public class SharedPreferenceAPI extends ContentProvider {
    private final static String TAG = "SharedPreferenceAPI";

    /**
     * Hook called after queryWrite commits a change; type is the URI's fourth segment, which is
     * null for untyped writes. It does nothing unless a subclass overrides it.
     */
    protected void prefModified(String filename, String key, String type) {
    }

    /**
     * One declared preference; filename is a pattern that may contain '*' and is matched by
     * isSupportedFilename.
     */
    private static final class Preference {
        public final String filename;
        public final String key;
        public final Access access;
        public final PrefType type;
        public final Object defaultValue;

        public Preference(String filename, String key, Access access, PrefType type, Object defaultValue) {
            this.filename = filename;
            this.key = key;
            this.access = access;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        /**
         * Type-checked variant used by getDefaultValue, so a typed URI whose type differs from the
         * declaration finds no default.
         */
        public boolean isSupported(String filename, String key, String operation, PrefType type) {
            return this.type == type && isSupported(filename, key, operation);
        }

        public boolean isSupported(String filename, String key, String operation) {
            // The filename may match a wildcard pattern; the key must match exactly, as it is
            // stored under the caller's spelling.
            return isSupportedFilename(filename, this.filename) && this.key.equals(key)
                    && access.isSupported(operation);
        }
    }

    private Vector<Preference> mPreferences = null;

    /**
     * Each row must be {String filename, String key, String access, Class type, non-null default};
     * onCreate skips rows of any other shape. StringSet defaults must be String[] because
     * queryGetAll and queryRead cast them.
     */
    abstract protected Object[][] initPreferences();

    abstract protected String getPreferenceAuthority();

    private static boolean isSupportedString(String val) {
        return val != null && !val.isEmpty();
    }

    /**
     * Collapses runs of what into one by repeated replacement: "a***b" becomes "a**b", then on
     * recursion "a*b".
     */
    private static String deleteMultiple(String s, String what) {
        String dbl = what + what;
        s = s.replace(dbl, what);
        if (s.contains(dbl))
            return deleteMultiple(s, what);
        return s;
    }

    /**
     * First tries a case-insensitive whole match, then compares character by character
     * (case-sensitive), letting '*' absorb characters. For pattern "app*" and filename "app_x",
     * the mismatch at index 3 hits the trailing '*' and returns true. A filename shorter than the
     * pattern, such as "ap", exhausts the loop and returns false.
     */
    private static boolean isSupportedFilename(String filename, String pattern) {
        try {
            if (!isSupportedString(filename) || !isSupportedString(pattern))
                return false;
            pattern = deleteMultiple(pattern, "*");
            filename = deleteMultiple(filename, "*");
            if (filename.equalsIgnoreCase(pattern))
                return true;
            final int len = Integer.min(filename.length(), pattern.length());
            for (int i = 0; i < len; i++) {
                char pc = pattern.charAt(i);
                if (filename.charAt(i) == pc)
                    continue;
                // A '*' at the end of the pattern matches whatever is left of the filename;
                // returning here also keeps pattern.charAt(i + 1) below within range.
                if (pc == '*' && i >= pattern.length() - 1)
                    return true;
                if (pc != '*')
                    return false;
                // Tries each filename character equal to the one after '*' and matches the rest
                // recursively, so "a*c" also matches "abcxc".
                for (int j = i; j < filename.length(); j++) {
                    if (filename.charAt(j) == pattern.charAt(i + 1)
                            && isSupportedFilename(filename.substring(j), pattern.substring(i + 1)))
                        return true;
                }
            }
        } catch (Exception e) {
            // Any exception during matching is logged and counts as no match.
            Log.d(TAG, "isSupportedFilename failed " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onCreate() {
        // initPreferences may return null, which leaves mPreferences null; query then returns null
        // for every URI.
        Object[][] preferences = initPreferences();
        if (preferences != null) {
            mPreferences = new Vector<>(preferences.length);
            for (Object[] pref : preferences) {
                if (pref.length < 5
                        || !(pref[0] instanceof String)
                        || !(pref[1] instanceof String)
                        || !(pref[2] instanceof String)
                        || !(pref[3] instanceof Class)
                        || pref[4] == null) {
                    continue;
                }
                Access access = Access.fromStr((String) pref[2]);
                if (access == null)
                    continue;
                // The type comes from the class's canonical name: int.class gives "int",
                // String.class "java.lang.String", String[].class "java.lang.String[]"; a class
                // such as Integer.class ("java.lang.Integer") matches no PrefType and the row is
                // skipped.
                PrefType type = PrefType.fromStr(((Class<?>) pref[3]).getCanonicalName());
                if (type == null)
                    continue;
                mPreferences.add(new Preference((String) pref[0], (String) pref[1], access, type, pref[4]));
            }
        }
        // matcher is static, so only the first onCreate in the process builds it, using that
        // instance's authority.
        if (matcher == null) {
            matcher = new UriMatcher(UriMatcher.NO_MATCH);
            final String auth = getPreferenceAuthority();
            matcher.addURI(auth, GETALL_ACCESS, MATCH_GET_ALL);

            matcher.addURI(auth, READ_ACCESS + "/" + "*/*/*", MATCH_READ_TYPED);
            matcher.addURI(auth, READ_ACCESS + "/" + "*/*", MATCH_READ);

            matcher.addURI(auth, WRITE_ACCESS + "/" + "*/*", MATCH_WRITE);
            matcher.addURI(auth, WRITE_ACCESS + "/" + "*/*/*", MATCH_WRITE_TYPED);
        }
        return true;
    }

    /**
     * Returns the type of the first declared entry that matches filename, key and operation;
     * untyped URIs rely on it.
     */
    private PrefType findPrefType(String filename, String key, String operation) {
        if (!isSupportedString(filename) || !isSupportedString(key) || !isSupportedString(operation))
            return null;
        for (Preference p : mPreferences) {
            if (p.isSupported(filename, key, operation)) {
                return p.type;
            }
        }
        return null;
    }

    private Object getDefaultValue(String filename, String key, String operation, PrefType type) {
        if (!isSupportedString(filename) || !isSupportedString(key) || !isSupportedString(operation))
            return null;
        for (Preference p : mPreferences) {
            if (p.isSupported(filename, key, operation, type)) {
                return p.defaultValue;
            }
        }
        return null;
    }

    /**
     * Columns are the longest String[] default among StringSet entries (at least 1) plus four. For
     * example, a 3-string default gives 7 columns, arg0 to arg6; shorter rows leave their trailing
     * columns unset.
     */
    private Cursor queryGetAll() {
        int cols = 1;
        for (Preference p : mPreferences) {
            if (p.type != PrefType.StringSet)
                continue;
            String[] pref = (String[]) p.defaultValue;
            if (pref.length > cols)
                cols = pref.length;
        }
        cols += 4/*filename,key,access,type*/;
        String[] cnames = new String[cols];
        for (int i = 0; i < cols; i++)
            cnames[i] = "arg" + i;
        MatrixCursor cursor = new MatrixCursor(cnames);
        for (Preference p : mPreferences) {
            MatrixCursor.RowBuilder rb = cursor.newRow();
            rb.add(p.filename);
            rb.add(p.key);
            rb.add(p.access.toString());
            rb.add(p.type.toString());
            if (p.type == PrefType.StringSet) {
                String[] val = (String[]) p.defaultValue;
                for (String v : val)
                    rb.add(v);
            } else rb.add(p.defaultValue);
        }
        return cursor;
    }

    private Cursor queryRead(Uri uri) {
        List<String> segments = uri.getPathSegments();
        final String filename = segments.get(1);
        final String key = segments.get(2);
        // A fourth path segment exists only for typed reads (MATCH_READ_TYPED).
        final String prefType = segments.size() > 3 ? uri.getPathSegments().get(3) : null;
        if (!isSupportedString(filename))
            throw new IllegalArgumentException("Unsupported filename " + uri);
        PrefType pt;
        int cursorCols;
        // An untyped read with no matching declaration returns null, while a typed read naming an
        // unknown type throws.
        if (prefType == null) {
            pt = findPrefType(filename, key, READ_ACCESS);
            if (pt == null)
                return null;
            cursorCols = 1;
        } else {
            pt = PrefType.fromStr(prefType);
            if (pt == null)
                throw new IllegalArgumentException("Unsupported type " + uri);
            cursorCols = 2;
        }
        // No default means no declaration matches this filename, key, read access and type, so the
        // read returns null; this also turns away typed reads whose type differs from the
        // declaration.
        Object defaultValue = getDefaultValue(filename, key, READ_ACCESS, pt);
        if (defaultValue == null)
            return null;
        SharedPreferences pref = getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        if (pref == null)
            return null;
        Object v = null;

        // One column named after the key. An untyped Boolean read of a stored true yields the rows
        // "boolean" then 1; a typed read yields only the value row.
        MatrixCursor cursor = new MatrixCursor(new String[]{key});
        // Untyped reads get the type name as the first row
        if (cursorCols == 1)
            cursor.newRow().add(pt.toString());
        switch (pt) {
            case Int:
                v = pref.getInt(key, (int) defaultValue);
                break;
            case Long:
                v = pref.getLong(key, (long) defaultValue);
                break;
            case Float:
                v = pref.getFloat(key, (float) defaultValue);
                break;
            case Boolean:
                // Booleans are returned as 1 or 0, not as text.
                v = pref.getBoolean(key, (boolean) defaultValue) ? 1 : 0;
                break;
            case StringSet:
                // Each set element becomes its own row, and v stays null so no extra value row is
                // appended.
                Set<String> sv = pref.getStringSet(key, convertStringSetValue((String[]) defaultValue));
                if (sv == null)
                    return null;
                for (String s : sv) {
                    cursor.newRow().add(s);
                }
                break;
            case String:
                v = pref.getString(key, (String) defaultValue);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type " + uri);
        }
        if (v != null)
            cursor.newRow().add(v);
        return cursor;
    }

    private static Set<String> convertStringSetValue(String[] defaultValue) {
        return new HashSet<>(Arrays.asList(defaultValue));
    }

    /**
     * The value is taken from selectionArgs: the first element for scalar types, or all elements
     * as the new set for StringSet. Writes return null whether or not anything changed.
     */
    private Cursor queryWrite(Uri uri, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        final String filename = segments.get(1);
        final String key = segments.get(2);
        final String prefType = segments.size() > 3 ? uri.getPathSegments().get(3) : null;
        if (!isSupportedString(filename))
            throw new IllegalArgumentException("Unsupported filename " + uri);
        PrefType pt;
        if (prefType == null) {
            pt = findPrefType(filename, key, WRITE_ACCESS);
            if (pt == null)
                return null;
        } else {
            pt = PrefType.fromStr(prefType);
            if (pt == null)
                throw new IllegalArgumentException("Unsupported type " + uri);
        }
        Object defaultValue = getDefaultValue(filename, key, WRITE_ACCESS, pt);
        // Unlike reads, a write with no matching declaration throws instead of returning null.
        if (defaultValue == null)
            throw new IllegalArgumentException("Unsupported key " + uri);
        SharedPreferences pref = getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        switch (pt) {
            case Int:
                // Parsing errors such as NumberFormatException propagate to the caller; "12"
                // becomes 12.
                int v = Integer.parseInt(selectionArgs[0], 10);
                int cV = pref.getInt(key, (int) defaultValue);
                // Writes only when the key is absent or the value differs; for example, writing 5
                // over a stored 5 commits nothing and prefModified is not called.
                if (!pref.contains(key) || v != cV) {
                    editor = pref.edit();
                    editor.putInt(key, v);
                }
                break;
            case Long:
                long vl = Long.parseLong(selectionArgs[0], 10);
                long vc = pref.getLong(key, (long) defaultValue);
                if (!pref.contains(key) || vl != vc) {
                    editor = pref.edit();
                    editor.putLong(key, vl);
                }
                break;
            case Float:
                float vf = Float.parseFloat(selectionArgs[0]);
                float vfc = pref.getFloat(key, (float) defaultValue);
                if (!pref.contains(key) || vf != vfc) {
                    editor = pref.edit();
                    editor.putFloat(key, vf);
                }
                break;
            case Boolean:
                // Boolean.parseBoolean is true only for "true" in any case; any other text stores
                // false.
                boolean vb = Boolean.parseBoolean(selectionArgs[0]);
                boolean vbc = pref.getBoolean(key, (boolean) defaultValue);
                if (!pref.contains(key) || vb != vbc) {
                    editor = pref.edit();
                    editor.putBoolean(key, vb);
                }
                break;
            case StringSet:
                Set<String> vss = new HashSet<>(Arrays.asList(selectionArgs));
                Set<String> sV = pref.getStringSet(key, convertStringSetValue((String[]) defaultValue));
                if (!pref.contains(key) || !vss.equals(sV)) {
                    editor = pref.edit();
                    editor.putStringSet(key, vss);
                }
                break;
            case String:
                String vs = selectionArgs[0];
                String vsc = pref.getString(key, (String) defaultValue);
                if (!pref.contains(key) || !vs.equals(vsc)) {
                    editor = pref.edit();
                    editor.putString(key, vs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported type " + uri);
        }
        if (editor != null) {
            // commit writes synchronously, so the hook below sees the new value.
            editor.commit();
            prefModified(filename, key, prefType);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // mPreferences is null when initPreferences returned null.
        if (mPreferences == null)
            return null;
        // URIs that match none of the cases reach the exception after the switch.
        switch (matcher.match(uri)) {
            case MATCH_GET_ALL:
                return queryGetAll();
            case MATCH_READ:
            case MATCH_READ_TYPED:
                return queryRead(uri);
            case MATCH_WRITE:
            case MATCH_WRITE_TYPED:
                return queryWrite(uri, selectionArgs);
        }
        throw new IllegalArgumentException("Unsupported uri " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // The same item MIME type is returned for every URI.
        return "vnd.android.cursor.item/vnd." + getPreferenceAuthority() + ".item";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException();
    }

    private enum Access {
        WriteOnly,
        ReadOnly,
        ReadWrite;

        /**
         * Compares against toString() values: "ro" gives ReadOnly, "wo" gives WriteOnly, and any
         * other text, including "rw", gives ReadWrite.
         */
        public static Access fromStr(String acc) {
            if (ReadOnly.toString().equalsIgnoreCase(acc))
                return ReadOnly;
            if (WriteOnly.toString().equalsIgnoreCase(acc))
                return WriteOnly;
            return ReadWrite;
        }

        @Override
        public String toString() {
            switch (this) {
                case WriteOnly:
                    return "wo";
                case ReadOnly:
                    return "ro";
                default:
                    return "rw";
            }
        }

        /**
         * ReadWrite accepts any non-empty operation, ReadOnly accepts only "read" and WriteOnly
         * only "write", ignoring case.
         */
        private boolean isSupported(String operation) {
            return isSupportedString(operation) && (this == ReadWrite
                    || READ_ACCESS.equalsIgnoreCase(operation) && this == ReadOnly
                    || WRITE_ACCESS.equalsIgnoreCase(operation) && this == WriteOnly);
        }
    }

    private enum PrefType {
        Int,
        Long,
        Float,
        Boolean,
        StringSet,
        String;

        @Override
        public String toString() {
            switch (this) {
                case Int:
                    return INT_TYPE;
                case Long:
                    return LONG_TYPE;
                case Float:
                    return FLOAT_TYPE;
                case Boolean:
                    return BOOLEAN_TYPE;
                case StringSet:
                    return STRINGSET_TYPE;
                case String:
                    return STRING_TYPE;
            }
            return STRING_TYPE;
        }

        /**
         * Inverse of toString, ignoring case; unknown names give null, which callers treat as an
         * unsupported row or URI.
         */
        public static PrefType fromStr(String pt) {
            if (INT_TYPE.equalsIgnoreCase(pt))
                return Int;
            if (LONG_TYPE.equalsIgnoreCase(pt))
                return Long;
            if (FLOAT_TYPE.equalsIgnoreCase(pt))
                return Float;
            if (BOOLEAN_TYPE.equalsIgnoreCase(pt))
                return Boolean;
            if (STRINGSET_TYPE.equalsIgnoreCase(pt))
                return StringSet;
            if (STRING_TYPE.equalsIgnoreCase(pt))
                return String;
            return null;
        }
    }


    /**
     * Match codes are 65536, 131072, 196608, 262144 and 327680; they only need to be distinct for
     * the switch in query.
     */
    private static final int MATCH_GET_ALL = 1 << 16;
    private static final int MATCH_READ = 1 << 17;
    private static final int MATCH_READ_TYPED = 3 << 16;
    private static final int MATCH_WRITE = 1 << 18;
    private static final int MATCH_WRITE_TYPED = 5 << 16;
    private static final String GETALL_ACCESS = "getall";
    private static final String READ_ACCESS = "read";
    private static final String INT_TYPE = "int";
    private static final String LONG_TYPE = "long";
    private static final String BOOLEAN_TYPE = "boolean";
    private static final String FLOAT_TYPE = "float";
    private static final String STRINGSET_TYPE = "java.lang.String[]";
    private static final String STRING_TYPE = "java.lang.String";
    private static final String WRITE_ACCESS = "write";
    /**
     * Shared by every instance in the process; see onCreate for when it is built.
     */
    private static UriMatcher matcher = null;

}
