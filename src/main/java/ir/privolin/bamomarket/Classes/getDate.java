/*
 * Opens a Persian date picker in a bottom sheet, starting at today's Iranian date, and hands the
 * chosen day back as two strings. The caller builds getDate with a Context, calls getDate with an
 * OnResponse, and receives a Persian and a Gregorian year/month/day text once a date is picked.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import ir.privolin.bamomarket.R;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

public class getDate {

    private Context context;

    public getDate(Context context) {
        this.context = context;
    }

    public void getDate(OnResponse OnResponse) {

        String curDate = new CalendarTool().getIranianDate();
        // CalendarTool supplies today's date as dash-separated parts, which become year, month and
        // day for setInitDate. A missing or non-numeric part makes the index or parseInt throw
        // before the dialog opens.
        String[] spl = curDate.split("-");

        PersianDatePickerDialog persianDatePickerDialog = new PersianDatePickerDialog(context)
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setMinYear(1300)
                .setInitDate(Integer.parseInt(spl[0]), Integer.parseInt(spl[1]), Integer.parseInt(spl[2]))
                .setActionTextColor(context.getResources().getColor(R.color.colorGray2))
                .setTypeFace(ResourcesCompat.getFont(context, R.font.medium))
                .setTitleType(2)
                .setShowInBottomSheet(true);

        persianDatePickerDialog.setListener(new PersianPickerListener() {
            @Override
            public void onDateSelected(PersianPickerDate persianPickerDate) {
                // Parts are plain ints joined with slashes, so single-digit months and days carry
                // no leading zero.
                String fa = persianPickerDate.getPersianYear() + "/" + persianPickerDate.getPersianMonth() + "/" + persianPickerDate.getPersianDay();
                String ge = persianPickerDate.getGregorianYear() + "/" + persianPickerDate.getGregorianMonth() + "/" + persianPickerDate.getGregorianDay();
                OnResponse.OnResponse(fa, ge);
            }

            @Override
            public void onDismissed() {

            }
        });
        persianDatePickerDialog.show();
    }

    public interface OnResponse {
        /**
         * fa receives the Persian text and en the Gregorian text.
         */
        void OnResponse(String fa, String en);
    }
}
