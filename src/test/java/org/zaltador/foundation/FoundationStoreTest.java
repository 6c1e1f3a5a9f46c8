/*
 * Tests the helper's storage calls. They cover shared-preference values, key-value pairs kept on
 * the device in a default or named store, the cached keyboard height, and recursive deletion of a
 * directory tree. Values are read back through the same helper, so each assertion checks a round
 * trip.
 */
package org.zaltador.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FoundationStoreTest {

    @Test
    public void keyValueStoresKeepLatestValues() {
        AppActivity activity = AppTestSupport.startApp();
        // A missing key reads as an empty string, not null.
        assertEquals("", BJMFoundationHelpler.getDataFromSP("role"));
        BJMFoundationHelpler.saveDataToSP("role", "1024");
        assertEquals("1024", BJMFoundationHelpler.getDataFromSP("role"));

        BJMFoundationHelpler.saveDataToDevice("server", "s1", "");
        BJMFoundationHelpler.saveDataToDevice("account", "gash01", "");
        BJMFoundationHelpler.saveDataToDevice("server", "s2", "");
        // A non-empty third argument uses a separate store whose file is under
        // files/.GF/<name>/data. So "server" holds s2 in the default store and s9 in "backup" side
        // by side, and a later write to a key replaces the earlier one.
        BJMFoundationHelpler.saveDataToDevice("server", "s9", "backup");
        assertEquals("s2", BJMFoundationHelpler.getDataFromDevice("server", ""));
        assertEquals("gash01", BJMFoundationHelpler.getDataFromDevice("account", ""));
        assertEquals("s9", BJMFoundationHelpler.getDataFromDevice("server", "backup"));
        // A key written only to the default store reads empty in the named store.
        assertEquals("", BJMFoundationHelpler.getDataFromDevice("account", "backup"));
        assertTrue(new File(activity.getFilesDir(), ".GF/backup/data").isFile());

        // The static field is set to -1 both before and after the update. getLastKeyboardHeight
        // must therefore return 320 from wherever updateKeyboardHeight stored it, not from that
        // field.
        ReflectionHelpers.setStaticField(BJMFoundationHelpler.class, "bjm_last_keyboard_height", -1);
        BJMFoundationHelpler.updateKeyboardHeight(320);
        ReflectionHelpers.setStaticField(BJMFoundationHelpler.class, "bjm_last_keyboard_height", -1);
        assertEquals(320, BJMFoundationHelpler.getLastKeyboardHeight());
        // Storing the keyboard height leaves the device values untouched.
        assertEquals("s2", BJMFoundationHelpler.getDataFromDevice("server", ""));
    }

    @Test
    public void deleteDirectoryAndFilesRemovesNestedTree() throws Exception {
        AppActivity activity = AppTestSupport.startApp();
        File root = new File(activity.getFilesDir(), "gamecache");
        File deep = new File(root, "public/gameimg");
        assertTrue(deep.mkdirs() && new File(root, "empty").mkdir());
        assertTrue(new File(deep, "icon.png").createNewFile() && new File(root, "version.txt").createNewFile());

        // Deletion must remove nested folders, an empty folder and files, then the root itself.
        assertTrue(BJMFoundationHelpler.deleteDirectoryAndFiles(root.getPath()));
        assertFalse(root.exists());
        // Deleting a path that no longer exists still returns true.
        assertTrue(BJMFoundationHelpler.deleteDirectoryAndFiles(root.getPath()));
    }
}
