// Stand-in for the MaskFormatter library (not served by any registry): keeps an EditText in the
// shape of a mask while the user types. In the mask '9' takes any digit 0-9; any other character
// (the '0' of "0999 ...", spaces) stands as it is: it is put in where it belongs, and typing it
// there is taken as that character. Characters that fit no place and input past the mask are
// dropped.
package com.azimolabs.maskformatter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskFormatter implements TextWatcher {

    private final String mask;
    private final EditText editText;
    private boolean formatting;

    public MaskFormatter(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(s.length());
        }
    }

    private String format(String text) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length() && out.length() < mask.length()) {
            char place = mask.charAt(out.length());
            char c = text.charAt(i);
            if (place == '9') {
                if (c >= '0' && c <= '9') {
                    out.append(c);
                }
                i++;
            } else {
                // a fixed character: typed as it is, or put in before the next input
                out.append(place);
                if (c == place) {
                    i++;
                }
            }
        }
        return out.toString();
    }
}
