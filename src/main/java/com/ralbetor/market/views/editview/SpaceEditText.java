/*
 * Regroups the field's text into blocks of four characters separated by single spaces on every
 * change, and moves the cursor past a space that was just inserted. Each of the three constructors
 * installs the same watcher. The work happens in onTextChanged, which rewrites the text with
 * setText and uses the selfChanging flag to skip the change event that the rewrite fires.
 */
package com.ralbetor.market.views.editview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class SpaceEditText extends AppCompatEditText {

    /**
     * True only between the reformatting setText call and the listener pass it triggers, which
     * simply resets it.
     */
    private boolean selfChanging = false;
    private String formatted = "";

    public SpaceEditText(Context context) {
        super(context);
        installWatcher();
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        installWatcher();
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installWatcher();
    }

    private void installWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selfChanging)
                    selfChanging = false;
                else {
                    selfChanging = true;

                    formatted = "";

                    // Existing spaces are dropped first so grouping starts fresh. "123456789"
                    // becomes "1234 5678 9", and exactly eight characters give "1234 5678" with no
                    // trailing space.
                    String input = s.toString().replace(" ", "");

                    int i = 0;

                    // Regroup the text into blocks of four separated by spaces
                    while (4 + i < input.length()) {
                        formatted += input.substring(i, 4 + i) + " ";
                        i += 4;
                    }

                    formatted += input.substring(i, input.length());

                    // Read before setText, so it reflects the edited text. Typing "5" after "1234"
                    // gives cursor 5, a multiple of five with before 0, so the cursor moves to 6,
                    // past the new space.
                    int currentCursor = getSelectionStart();
                    setText(formatted);

                    try {
                        if ((currentCursor % 5 == 0) && before == 0) {
                            if (currentCursor + 1 <= formatted.length())
                                setSelection(currentCursor + 1);
                            else
                                setSelection(formatted.length());
                        } else if (before == 1 && currentCursor < formatted.length()) {
                            setSelection(currentCursor);
                        } else if (before == 0 && currentCursor < formatted.length()) {
                            setSelection(currentCursor);
                        } else {
                            setSelection(formatted.length());
                        }
                    } catch (Exception ignore) {
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
