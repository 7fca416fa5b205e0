package com.calrefen.pregnancydaybyday.activity;

import android.widget.EditText;

import com.calrefen.pregnancydaybyday.R;

/**
 * Blood pressure tracking: systolic and diastolic values are entered and saved with the date,
 * saved readings are listed, and tapping a row asks before deleting it (kiloTakip's screen).
 */
public class tansiyontakip extends kiloTakip {

    public tansiyontakip() {
        layout = R.layout.activity_tansiyon_takip;
        title = R.string.tansiyon_takip;
        saveButtonId = R.id.button_tansiyon_kaydet;
        listId = R.id.list_tansiyon;
        rowLayout = R.layout.list_row_tansiyon;
        invalidMessage = R.string.tansiyon_gecersiz;
        table = "tansiyon";
        columnNames = new String[]{"_id", "tarih", "buyuk", "kucuk"};
        columnViewIds = new int[]{R.id.txtid, R.id.firstLine, R.id.secondLine, R.id.thirdLine};
    }

    /**
     * Both values must be whole numbers; otherwise nothing is stored.
     */
    @Override
    boolean saveEntry(String date) {
        EditText systolicField = findViewById(R.id.et_buyuk_tansiyon);
        EditText diastolicField = findViewById(R.id.et_kucuk_tansiyon);
        int systolic;
        int diastolic;
        try {
            systolic = Integer.parseInt(systolicField.getText().toString().trim());
            diastolic = Integer.parseInt(diastolicField.getText().toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        helper.addPressure(String.valueOf(systolic), String.valueOf(diastolic), date);
        systolicField.setText("");
        diastolicField.setText("");
        return true;
    }
}
