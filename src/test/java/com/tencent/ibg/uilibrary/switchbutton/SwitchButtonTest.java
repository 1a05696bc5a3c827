/*
 * Checks that SwitchButton reports to its OnCheckedChangeListener on every tap and on toggle.
 * setCheckedNoEvent and setCheckedImmediatelyNoEvent change the state without any report, and the
 * listener stays attached after them.
 */
package com.tencent.ibg.uilibrary.switchbutton;

import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void aTapTogglesAndReportsWhileTheNoEventSettersStayQuiet() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        final List<Boolean> reported = new ArrayList<>();
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reported.add(isChecked);
            }
        });

        // Two taps give true and then false, and each is reported exactly once.
        button.performClick();
        assertTrue(button.isChecked());
        button.performClick();
        assertFalse(button.isChecked());
        assertEquals(2, reported.size());
        assertTrue(reported.get(0));
        assertFalse(reported.get(1));

        // The three silent setters end in the checked state, and the report count stays at 2.
        button.setCheckedNoEvent(true);
        button.setCheckedImmediatelyNoEvent(false);
        button.setCheckedImmediatelyNoEvent(true);
        assertTrue(button.isChecked());
        assertEquals(2, reported.size());

        // the listener is still there after a silent change
        button.toggle();
        assertEquals(3, reported.size());
        // Toggling from the checked state reports false as the third event.
        assertFalse(reported.get(2));
    }
}
