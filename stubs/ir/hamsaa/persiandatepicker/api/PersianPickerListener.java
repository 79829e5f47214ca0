// Stand-in for the PersianDatePicker library (not served by any registry): told about the date
// the user confirms, or that the dialog was closed without one.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerListener {

    void onDateSelected(PersianPickerDate persianPickerDate);

    void onDismissed();
}
