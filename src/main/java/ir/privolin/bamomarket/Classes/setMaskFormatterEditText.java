/*
 * Gives an EditText digit-only input and a phone-style MaskFormatter, and sets sample hints for
 * mobile or landline numbers. The constructor uses the spaced mask and skips a null view, while
 * the same-named method applies an unspaced mask.
 */
package ir.privolin.bamomarket.Classes;

import android.text.InputType;
import android.widget.EditText;

import com.azimolabs.maskformatter.MaskFormatter;

public class setMaskFormatterEditText {

    private EditText editText;

    public setMaskFormatterEditText(EditText editText) {
        this.editText = editText;

        if (editText != null) {
            try {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.addTextChangedListener(new MaskFormatter("0999 999 9999", editText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the constructor, it has no null check, so a null view throws inside the try and is
     * only printed. Each call adds one more text watcher to the view.
     */
    public void setMaskFormatterEditText(EditText editText) {
        this.editText = editText;
        try {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.addTextChangedListener(new MaskFormatter("9999999999", editText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both hint methods need the editText field to be non-null, and they change only the hint, not
     * the mask.
     */
    public void mobileFormat() {
        editText.setHint("0912 234 56789");
    }

    public void homeFormat() {
        editText.setHint("0863 987 6543");
    }
}
