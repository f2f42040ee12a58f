/*
 * All registered buttons share one click listener that first unchecks every registered button. If
 * a button's parent is exactly RadioGroup, the listener clears that whole group; otherwise it
 * unchecks the button itself. It then checks the clicked view. Buttons are either found by id
 * under a given view, with ids that are not found skipped, or passed in directly.
 */
package com.torbelio.notamseurope;

import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

// farklı gruplardaki RadioButton'ların tek bir radyo grubu gibi çalışmasını sağlar
public class GRadioGroup {

    List<RadioButton> radios = new ArrayList<RadioButton>();
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (RadioButton rb : radios) {
                ViewParent p = rb.getParent();
                // getClass().equals matches only RadioGroup itself, so a button inside a
                // RadioGroup subclass goes to the setChecked branch instead.
                if (p.getClass().equals(RadioGroup.class)) {
                    RadioGroup rg = (RadioGroup)p;
                    rg.clearCheck();
                } else
                    rb.setChecked(false);
            }
            if (view instanceof RadioButton)
                ((RadioButton)view).setChecked(true);
        }
    };

    public GRadioGroup(View v, int... ids) {
        for (int id: ids) {
            RadioButton rb = (RadioButton)v.findViewById(id);
            if (rb != null) {
                radios.add(rb);
                rb.setOnClickListener(onClick);
            }
        }
    }

    public GRadioGroup(RadioButton... rbs) {
        for (RadioButton rb : rbs) {
            radios.add(rb);
            rb.setOnClickListener(onClick);
        }
    }
}
