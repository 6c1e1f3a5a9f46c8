/*
 * Tests BJMSystemEditBoxHelper's text box: showing it with hint, initial text, input flag, return
 * type and length limit, passing typed text to the game, and returning the result on the IME
 * action or on a close call. setUp resets the static isExist flag and clears the log, so each test
 * starts with no box and an empty GameNative log. The box is found through the activity's content
 * frame: its first child holds the box, whose first child is the EditText.
 */
package org.zaltador.gui;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditBoxTest {

    private ViewGroup frame;

    @Before
    public void setUp() {
        // isExist is static, and a box counted from an earlier test would make the next show
        // return 0.
        ReflectionHelpers.setStaticField(BJMSystemEditBoxHelper.class, "isExist", false);
        AppActivity activity = AppTestSupport.startApp();
        frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowLog.clear();
    }

    // Shows a box (multiline asked) as the game does, with the given flag, return type and max length.
    private int show(int inputFlag, int returnType, int maxLength) {
        // Hint and initial text go in as UTF-8 bytes. The call returns 1 when a box is shown and 0
        // when one is already up.
        int shown = BJMSystemEditBoxHelper.showEditTextBox("名字".getBytes(UTF_8), "ab".getBytes(UTF_8), 0,
                inputFlag, returnType, maxLength, 10, 20, 300, 40, 1, 0, 24, 20, 0xff000000, 0xff888888, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private EditText editText() {
        return (EditText) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void typedTextReachesGameAndReturnsOnImeAction() {
        assertEquals(1, show(5, 1, 3));
        EditText edit = editText();
        assertEquals("名字", edit.getHint().toString());
        assertEquals("ab", edit.getText().toString());
        assertEquals(0, show(5, 1, 3));

        // The length limit of 3 cuts "abcd" to "abc", and the change is reported to the game once
        // with that text.
        edit.append("cd");
        assertEquals("abc", edit.getText().toString());
        assertEquals(Arrays.asList("nativeNotifyEditBoxChanged abc 1"), logs("GameNative"));

        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The looper is advanced 200 ms so delayed work from the action runs before the result log
        // and the box's removal are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("nativeNotifyEditBoxChanged abc 1", "nativeSetEditBoxResult abc 1"),
                logs("GameNative"));
        assertEquals(0, frame.getChildCount());
        // Once the box is gone a new one can be shown, and a max length of 0 is accepted.
        assertEquals(1, show(5, 1, 0));
    }

    @Test
    public void closedBoxReturnsTextThenDismisses() {
        show(0, 2, 0);
        EditText edit = editText();
        // Flag 0 gives a password text field and return type 2 gives the SEND IME action.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
        assertEquals(EditorInfo.IME_ACTION_SEND, edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);

        edit.setText("pw");
        // Closing reports the current text as the result before the dismiss notice and removes the
        // box.
        BJMSystemEditBoxHelper.closeEditTextBox();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("nativeNotifyEditBoxChanged pw 1", "nativeSetEditBoxResult pw 1",
                "nativeDismissEditBox"), logs("GameNative"));
        assertEquals(0, frame.getChildCount());
    }
}
