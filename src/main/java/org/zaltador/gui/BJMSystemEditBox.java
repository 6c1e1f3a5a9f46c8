/*
 * Lays a native EditText over the game's own edit box so the system keyboard can edit its text,
 * and reports back through EditBoxListener. The expected order is showEditBox to configure the
 * field, adding the box to a parent, setSystemEditBox to focus it and open the keyboard, then
 * removeEditBox before taking it out; the same instance can be reused. mShowing and mFinished gate
 * every report, so each shown box ends at most once, by returnText or dismiss, and edits are
 * reported only between those points. A global layout listener measures the keyboard's height from
 * the visible window frame and dismisses the box when the keyboard closes.
 */
package org.zaltador.gui;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.zaltador.foundation.BJMFoundationDefine;

/**
 * A layer that fills its parent and holds one system text field placed over the game's edit box.
 */
public class BJMSystemEditBox extends FrameLayout {

    /**
     * In every callback, lines is the field's line count, never below 1.
     */
    public interface EditBoxListener {
        /**
         * Sent when the box ends without a return: through closeEditTextBox or when the keyboard
         * closes.
         */
        void dismissEditBox(String text, int lines);

        /**
         * Sent when the return or action key ends the box; the keyboard is left as it is.
         */
        void editBoxReturnText(String text, int lines);

        /**
         * Sent only when the measured height changes, and with 0 from removeEditBox if a height
         * was reported.
         */
        void notifySoftkeyboardHeight(int height);

        /**
         * Sent after each user edit while the box is open, but not for text set from code.
         */
        void notifyEditBoxChanged(String text, int lines);
    }

    // Cocos2d-x EditBox::InputMode
    private static final int INPUT_MODE_ANY = 0;
    private static final int INPUT_MODE_EMAIL_ADDRESS = 1;
    private static final int INPUT_MODE_NUMERIC = 2;
    private static final int INPUT_MODE_PHONE_NUMBER = 3;
    private static final int INPUT_MODE_URL = 4;
    private static final int INPUT_MODE_DECIMAL = 5;
    private static final int INPUT_MODE_SINGLE_LINE = 6;

    // Cocos2d-x EditBox::InputFlag
    private static final int INPUT_FLAG_PASSWORD = 0;
    private static final int INPUT_FLAG_SENSITIVE = 1;
    private static final int INPUT_FLAG_INITIAL_CAPS_WORD = 2;
    private static final int INPUT_FLAG_INITIAL_CAPS_SENTENCE = 3;
    private static final int INPUT_FLAG_INITIAL_CAPS_ALL_CHARACTERS = 4;

    // Cocos2d-x EditBox::KeyboardReturnType
    private static final int RETURN_TYPE_DEFAULT = 0;
    private static final int RETURN_TYPE_DONE = 1;
    private static final int RETURN_TYPE_SEND = 2;
    private static final int RETURN_TYPE_SEARCH = 3;
    private static final int RETURN_TYPE_GO = 4;

    /**
     * The one field reused by every show; its layout margins place it at the game's rect.
     */
    private final EditText mEditText;
    private EditBoxListener mListener;
    /**
     * The observer the layout listener was added to, kept so it can be removed from the same one.
     */
    private ViewTreeObserver mObserver;
    private final Rect mVisibleFrame = new Rect();

    // True from showEditBox until removeEditBox.
    private boolean mShowing = false;
    // Set once the box has reported its end (return or dismiss).
    private boolean mFinished = false;
    /**
     * Decides whether Enter adds a line or returns the text.
     */
    private boolean mMultiline = false;
    /**
     * When set, size changes keep WRAP_CONTENT and move the given height to the minimum.
     */
    private boolean mAutoHeight = false;
    // Set while the text is changed from code, so no change is reported.
    private boolean mSettingText = false;
    // Read by the helper from other threads.
    private volatile boolean mKeyboardOpened = false;
    /**
     * Last height sent to the listener; 0 means no keyboard.
     */
    private int mKeyboardHeight = 0;

    public BJMSystemEditBox(Context context) {
        super(context);
        // Fills the parent so the field's margins are measured from its top-left corner.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mEditText = new EditText(context);
        // The game draws the box; the field only shows the text inside the given rect.
        mEditText.setBackground(null);
        mEditText.setPadding(0, 0, 0, 0);
        // Top-left gravity makes leftMargin and topMargin the field's x and y.
        addView(mEditText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
    }

    public void setListener(EditBoxListener listener) {
        mListener = listener;
    }

    /**
     * Sets the field up. Called before the box is added to its parent.
     */
    public void showEditBox(String title, String content, int inputMode, int inputFlag, int returnType,
                            int maxLength, int x, int y, int width, int height, int isMultiline, int isAuto,
                            int fontSizePx, int hintFontSizePx, int fontColor, int hintFontColor,
                            int isReadOnly) {
        BJMFoundationDefine.LogD("showEditBox mode=" + inputMode + " flag=" + inputFlag + " return=" + returnType
                + " rect=" + x + "," + y + "," + width + "," + height);
        // Listeners come off and both flags reset first, so setting the content below reports
        // nothing and a reused box starts fresh.
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(null);
        mShowing = false;
        mFinished = false;

        int inputType = getInputType(inputMode, inputFlag);
        // Multiline needs isMultiline set, a text class, no single-line mode and no password flag;
        // e.g. email mode with flag 3 and isMultiline 1 is multiline, numeric mode never is.
        mMultiline = isMultiline != 0 && inputMode != INPUT_MODE_SINGLE_LINE && inputFlag != INPUT_FLAG_PASSWORD
                && (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
        if (mMultiline) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        mEditText.setInputType(inputType);
        mEditText.setImeOptions(getImeOptions(returnType));
        mEditText.setGravity(mMultiline ? (Gravity.LEFT | Gravity.TOP) : (Gravity.LEFT | Gravity.CENTER_VERTICAL));

        if (fontSizePx > 0) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
        }
        mEditText.setTextColor(fontColor);
        mEditText.setHintTextColor(hintFontColor);
        mEditText.setHint(makeHint(title, hintFontSizePx));

        // A maxLength of 0 or less clears any earlier limit; otherwise, e.g., 20 stops input past
        // 20 characters.
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        } else {
            mEditText.setFilters(new InputFilter[0]);
        }
        // The filters are already set, so content longer than maxLength is cut on the way in.
        mEditText.setText(content == null ? "" : content);
        mEditText.setSelection(mEditText.length());

        if (isReadOnly != 0) {
            // No key listener: the text can be selected but not edited.
            mEditText.setKeyListener(null);
        }

        // Auto height: the field grows with its lines, never below the given height.
        mAutoHeight = isAuto != 0;
        // E.g. x 100, y 50, width 400 and height 60 with isAuto 1 give margins 100 and 50, width
        // 400, and a wrap-content height of at least 60.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEditText.getLayoutParams();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = x;
        lp.topMargin = y;
        lp.width = width;
        lp.height = mAutoHeight ? FrameLayout.LayoutParams.WRAP_CONTENT : height;
        mEditText.setMinHeight(mAutoHeight ? height : 0);
        mEditText.setLayoutParams(lp);

        // The listeners go back on only after the content is in, and mShowing is set last to open
        // the box to reports.
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(mEditorActionListener);
        mShowing = true;
    }

    /**
     * Focuses the field and shows the soft keyboard. Called once the box is in its parent.
     */
    public void setSystemEditBox() {
        // Dropping any earlier registration keeps repeated calls from adding the listener twice.
        removeLayoutListener();
        mObserver = getViewTreeObserver();
        mObserver.addOnGlobalLayoutListener(mLayoutListener);

        mEditText.requestFocus();
        final InputMethodManager imm = getInputMethodManager();
        // With no input manager nothing is shown; a false result means the request was not taken.
        if (imm != null && !imm.showSoftInput(mEditText, 0)) {
            // Right after being attached the field may not be served yet; try again once laid out.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (mShowing && !mFinished) {
                        imm.showSoftInput(mEditText, 0);
                    }
                }
            });
        }
    }

    /**
     * Text set here is not sent to notifyEditBoxChanged, because the flag is up while setText runs
     * and the watcher fires inside it.
     */
    public void setEditBoxText(String text) {
        mSettingText = true;
        mEditText.setText(text == null ? "" : text);
        mEditText.setSelection(mEditText.length());
        mSettingText = false;
    }

    /**
     * In auto-height mode the given height becomes only the minimum, as in showEditBox.
     */
    public void setEditBoxSize(int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEditText.getLayoutParams();
        lp.width = width;
        if (mAutoHeight) {
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            mEditText.setMinHeight(height);
        } else {
            lp.height = height;
        }
        mEditText.setLayoutParams(lp);
    }

    public void setEditBoxPosition(int x, int y) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEditText.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        mEditText.setLayoutParams(lp);
    }

    public void closeEditTextBox() {
        dismiss();
    }

    /**
     * Resets the box before it is taken out of its parent.
     */
    public void removeEditBox() {
        BJMFoundationDefine.LogD("removeEditBox");
        // The flags drop first so the clearing and focus loss below trigger no return, dismiss or
        // change report.
        mShowing = false;
        mFinished = false;
        mEditText.removeTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(null);
        removeLayoutListener();
        hideSoftkeyboard();
        mEditText.setText("");
        mEditText.clearFocus();
        // The game hears 0 only if it was told a nonzero height, so a box closed with no keyboard
        // sends nothing.
        if (mKeyboardHeight != 0 && mListener != null) {
            mListener.notifySoftkeyboardHeight(0);
        }
        mKeyboardOpened = false;
        mKeyboardHeight = 0;
    }

    public boolean isSoftkeyboardOpened() {
        return mKeyboardOpened;
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ignores changes made from code, before the box is shown, or after it has ended.
            if (mSettingText || !mShowing || mFinished || mListener == null) {
                return;
            }
            mListener.notifyEditBoxChanged(s.toString(), getLines());
        }
    };

    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A null event means the keyboard's action button, which always returns the text,
            // multiline or not.
            if (event != null) {
                // Enter key: a new line in a multiline field.
                if (mMultiline) {
                    // Returning false lets the EditText insert the newline itself.
                    return false;
                }
                // Enter comes as key down then key up; act on down only.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
            }
            returnText();
            return true;
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkSoftkeyboard();
                }
            };

    // The keyboard height is what the window's visible frame leaves out at the bottom.
    private void checkSoftkeyboard() {
        View root = getRootView();
        int rootHeight = root.getHeight();
        // The root has no height before its first layout, so nothing can be measured yet.
        if (rootHeight <= 0) {
            return;
        }
        root.getWindowVisibleDisplayFrame(mVisibleFrame);
        // E.g. a root 1080 high with a visible bottom of 680 gives 400, above the 270 threshold,
        // so the keyboard is 400; a bottom of 1000 gives 80, read as none.
        int height = rootHeight - mVisibleFrame.bottom;
        // Smaller gaps are system bars, not the keyboard.
        if (height <= rootHeight / 4) {
            height = 0;
        }
        boolean opened = height > 0;
        // closed is true only on an open-to-closed change, so layout passes before the keyboard
        // first appears don't dismiss the box.
        boolean closed = mKeyboardOpened && !opened;
        mKeyboardOpened = opened;
        // Only changes are sent, so repeated layout passes at one height send nothing.
        if (height != mKeyboardHeight) {
            mKeyboardHeight = height;
            BJMFoundationDefine.LogD("softkeyboard height = " + height);
            if (mListener != null) {
                mListener.notifySoftkeyboardHeight(height);
            }
        }
        // Hiding the keyboard, e.g. with Back, ends the box as a dismissal; after a return this
        // does nothing, as mFinished is already set.
        if (closed) {
            dismiss();
        }
    }

    /**
     * Ends the box with the current text and, unlike dismiss, leaves the keyboard as it is.
     */
    private void returnText() {
        if (!mShowing || mFinished) {
            return;
        }
        mFinished = true;
        BJMFoundationDefine.LogD("editBox return");
        if (mListener != null) {
            mListener.editBoxReturnText(mEditText.getText().toString(), getLines());
        }
    }

    // Reports the text once per shown box.
    private void dismiss() {
        if (!mShowing || mFinished) {
            return;
        }
        mFinished = true;
        BJMFoundationDefine.LogD("editBox dismiss");
        hideSoftkeyboard();
        if (mListener != null) {
            mListener.dismissEditBox(mEditText.getText().toString(), getLines());
        }
    }

    /**
     * getLineCount is 0 before the field is laid out, so at least 1 is reported.
     */
    private int getLines() {
        return Math.max(1, mEditText.getLineCount());
    }

    /**
     * An observer saved earlier may have died when the view moved to another window, in which case
     * the current observer is used; either way mObserver ends null.
     */
    private void removeLayoutListener() {
        if (mObserver == null) {
            return;
        }
        if (mObserver.isAlive()) {
            mObserver.removeOnGlobalLayoutListener(mLayoutListener);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mObserver = null;
    }

    private void hideSoftkeyboard() {
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * A null title becomes empty. The span sizes only the hint, e.g. a 24 px hint over 32 px
     * input, and a size of 0 or less keeps the text size.
     */
    private static CharSequence makeHint(String title, int hintFontSizePx) {
        if (title == null) {
            title = "";
        }
        if (hintFontSizePx <= 0 || title.length() == 0) {
            return title;
        }
        SpannableString hint = new SpannableString(title);
        hint.setSpan(new AbsoluteSizeSpan(hintFontSizePx), 0, hint.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return hint;
    }

    /**
     * The mode sets the class and variation, then the flag adds to it. A password flag turns a
     * number into a numeric password and anything else into a text password; the other flags apply
     * only to text classes. E.g. numeric with password gives number, signed and password; phone
     * with password becomes a text password; numeric with a caps flag stays a plain signed number.
     */
    private static int getInputType(int inputMode, int inputFlag) {
        int type;
        switch (inputMode) {
            case INPUT_MODE_EMAIL_ADDRESS:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case INPUT_MODE_NUMERIC:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case INPUT_MODE_PHONE_NUMBER:
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case INPUT_MODE_URL:
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case INPUT_MODE_DECIMAL:
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case INPUT_MODE_ANY:
            case INPUT_MODE_SINGLE_LINE:
            default:
                type = InputType.TYPE_CLASS_TEXT;
                break;
        }

        boolean isText = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
        switch (inputFlag) {
            case INPUT_FLAG_PASSWORD:
                if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                    type |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                } else {
                    type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                break;
            case INPUT_FLAG_SENSITIVE:
                if (isText) {
                    type |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                }
                break;
            case INPUT_FLAG_INITIAL_CAPS_WORD:
                if (isText) {
                    type |= InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                }
                break;
            case INPUT_FLAG_INITIAL_CAPS_SENTENCE:
                if (isText) {
                    type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                }
                break;
            case INPUT_FLAG_INITIAL_CAPS_ALL_CHARACTERS:
                if (isText) {
                    type |= InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                }
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Each return type maps to one IME action; default and unknown values give no action.
     */
    private static int getImeOptions(int returnType) {
        int action;
        switch (returnType) {
            case RETURN_TYPE_DONE:
                action = EditorInfo.IME_ACTION_DONE;
                break;
            case RETURN_TYPE_SEND:
                action = EditorInfo.IME_ACTION_SEND;
                break;
            case RETURN_TYPE_SEARCH:
                action = EditorInfo.IME_ACTION_SEARCH;
                break;
            case RETURN_TYPE_GO:
                action = EditorInfo.IME_ACTION_GO;
                break;
            case RETURN_TYPE_DEFAULT:
            default:
                action = EditorInfo.IME_ACTION_NONE;
                break;
        }
        // Keep the keyboard from covering the game with its fullscreen editor.
        return action | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
    }
}
