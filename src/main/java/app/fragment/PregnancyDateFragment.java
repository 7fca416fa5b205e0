/*
 * Edits the pregnancy profile: the mother and baby names, plus a last-period date, a due date, or
 * a choice that neither is known; it also switches language and theme. populateFields fills the
 * form from AppSettings values. The three radio buttons set selectedOption (1, 2 or 3) and
 * dateMode and toggle which date field is visible. Each date field opens a DatePickerDialog when
 * it gains focus and derives the other field using a 280-day span. Save checks format and day
 * ranges, writes the profile, then applies it with applyKnownDate or applyUnknownDate.
 */
package app.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.android.material.snackbar.Snackbar;
import com.calrefen.pregnancydaybyday.R;
import com.calrefen.pregnancydaybyday.database.DAO;
import com.rengwuxian.materialedittext.MaterialEditText;

import settings.AppSettings;
import org.joda.time.LocalDate;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class PregnancyDateFragment extends Fragment {
    // UI components
    private MaterialEditText motherNameField, babyNameField, computedDateField;
    /**
     * Holds the last-period date as dd.MM.yyyy; computedDateField holds the due date in the same
     * format.
     */
    MaterialEditText dateField;
    private RadioButton lastPeriodRadio, dueDateRadio, unknownDateRadio;
    private BootstrapButton saveButton;
    private ImageView flagView, englishFlag, germanFlag;

    // Data sources
    DAO dao;
    AppSettings repository;

    // For Calendar
    private int pickerYear, pickerMonth, pickerDay;

    // Options and flags
    private int entryType = 0, selectedOption = 1, dateMode = 0;
    boolean themeChanged = false;

    // Populate fields with data from repository
    private void populateFields() {
        // Stored names carry the text of R.string.anne or R.string.bebek, which is removed before
        // display; replace strips every occurrence, not only a prefix.
        motherNameField.setText(repository.getValue("anne_isim").replace(getString(R.string.anne), ""));
        babyNameField.setText(repository.getValue("bebe_isim").replace(getString(R.string.bebek), ""));
        dateField.setText(repository.getValue("son_adet_tarih"));
        computedDateField.setText(repository.getValue("alan3"));

        // Both stored values must be integer strings: parseInt throws otherwise, and nothing here
        // catches it, so view creation fails.
        dateMode = Integer.parseInt(repository.getValue("alan1"));
        selectedOption = Integer.parseInt(repository.getValue("alan2"));

        // Option 1 shows only the last-period field and option 2 only the due-date field; any
        // other value, such as 3 for an unknown date, hides both.
        if (selectedOption == 1) {
            lastPeriodRadio.setChecked(true);
            computedDateField.setVisibility(View.GONE);
            dateField.setVisibility(View.VISIBLE);
        } else if (selectedOption == 2) {
            dueDateRadio.setChecked(true);
            dateField.setVisibility(View.GONE);
            computedDateField.setVisibility(View.VISIBLE);
        } else {
            unknownDateRadio.setChecked(true);
            computedDateField.setVisibility(View.GONE);
            dateField.setVisibility(View.GONE);
        }
    }

    // Pads a number below 10 with a leading zero
    public String formatTwoDigits(int i) {
        // Example: 7 gives "07" and 12 gives "12"; the pickers use it for day and month in the
        // dd.MM.yyyy text they write.
        return i <= 9 ? "0" + i : String.valueOf(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The DAO and settings are opened once per fragment instance, before onCreateView, which
        // reads settings through populateFields.
        super.onCreate(savedInstanceState);
        dao = new DAO(getActivity());
        dao.open();

        repository = new AppSettings(getActivity());
        repository.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pregnancy_date, container, false);

        // UI component initialization
        lastPeriodRadio = rootView.findViewById(R.id.rbLastMenstrDate);
        dueDateRadio = rootView.findViewById(R.id.rbDueDate);
        unknownDateRadio = rootView.findViewById(R.id.rbWorDate);
        saveButton = rootView.findViewById(R.id.saveButton);
        motherNameField = rootView.findViewById(R.id.nameMotherField);
        babyNameField = rootView.findViewById(R.id.nameBabyField);
        computedDateField = rootView.findViewById(R.id.computedDate);
        dateField = rootView.findViewById(R.id.lastMenstruationField);
        englishFlag = rootView.findViewById(R.id.iv_english);
        flagView = rootView.findViewById(R.id.iv_language);
        germanFlag = rootView.findViewById(R.id.iv_german);

        // setChecked does not fire the click listeners set below, so here dateMode and
        // selectedOption come only from the stored values.
        populateFields();

        // Event listener for lastPeriodRadio button
        lastPeriodRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 1;
                // Picking a known date always resets dateMode to 0, which makes save call
                // applyKnownDate.
                dateMode = 0;
                computedDateField.setVisibility(View.GONE);
                dateField.setVisibility(View.VISIBLE);
            }
        });

        // Event listener for dueDateRadio button
        dueDateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 2;
                dateMode = 0;
                dateField.setVisibility(View.GONE);
                computedDateField.setVisibility(View.VISIBLE);
            }
        });

        // Event listener for unknownDateRadio button
        unknownDateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills both hidden fields so save has dates to work with: today as the due date
                // and 281 days before today as the last period.
                LocalDate currentDate = LocalDate.now().plusDays(0);
                LocalDate computedTestDate = LocalDate.now().plusDays(-281);

                selectedOption = 3;
                // dateMode 1 makes save call applyUnknownDate instead of applyKnownDate.
                dateMode = 1;
                computedDateField.setVisibility(View.GONE);
                computedDateField.setText(currentDate.toString("dd.MM.yyyy"));
                dateField.setVisibility(View.GONE);
                dateField.setText(computedTestDate.toString("dd.MM.yyyy"));
            }
        });

        // Event listener for dateField focus change
        dateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every focus change, gained or lost, hides the keyboard for both name fields, so
                // the date is entered only through the picker.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(babyNameField.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(motherNameField.getWindowToken(), 0);
                dateField.setTextIsSelectable(true);

                if (hasFocus) {
                    // Seeds the picker from the current text: "05.03.Y" with a numeric year Y
                    // gives day 5, month index 2 and year Y, since DatePickerDialog months start
                    // at 0. Text with fewer than three parts, or parts that are not numbers,
                    // throws, and today is used instead.
                    String[] oldDate = dateField.getText().toString().split(Pattern.quote("."));
                    try {
                        pickerYear = Integer.parseInt(oldDate[2]);
                        pickerMonth = Integer.parseInt(oldDate[1]) - 1;
                        pickerDay = Integer.parseInt(oldDate[0]);
                    } catch (Exception e) {
                        Calendar calendar = Calendar.getInstance();
                        pickerYear = calendar.get(Calendar.YEAR);
                        pickerMonth = calendar.get(Calendar.MONTH);
                        pickerDay = calendar.get(Calendar.DATE);
                    }

                    // The dialog opens at the seeded date; its callback writes this field and
                    // derives the due date from it.
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so 1 is added back before formatting.
                            dateField.setText(formatTwoDigits(dayOfMonth) + "." + formatTwoDigits(monthOfYear + 1) + "." + year);

                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
                                // The due date is today plus 280 minus the day count from
                                // daysSince, so a count of 40 gives today plus 240 days. Any
                                // exception here is ignored and leaves the old due date in place.
                                int days = repository.daysSince(String.valueOf(dateField.getText()));
                                LocalDate lastNoldDate = LocalDate.now().plusDays(280 - days);
                                computedDateField.setText(String.valueOf(lastNoldDate.toString("dd.MM.yyyy")));
                            } catch (Exception ignored) {
                            }

                            // Focus moves to the save button so the field can gain focus again on
                            // the next tap; the picker opens only when focus is gained.
                            dateField.clearFocus();
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    }, pickerYear, pickerMonth, pickerDay);

                    // Cancelling moves focus away the same way, so a later tap reopens the picker.
                    datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dateField.clearFocus();
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    });

                    Calendar calendar = Calendar.getInstance();
                    // Last-period dates are limited to the range from 285 days ago to one week ago
                    // (7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int).
                    calendar.add(Calendar.DATE, -285);
                    datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 7));
                    datePickerDialog.show();
                }
            }
        });

        // Event listener for computedDateField focus change
        computedDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(babyNameField.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(motherNameField.getWindowToken(), 0);
                computedDateField.setTextIsSelectable(true);

                if (hasFocus) {
                    String[] oldDate = computedDateField.getText().toString().split(Pattern.quote("."));
                    try {
                        pickerYear = Integer.parseInt(oldDate[2]);
                        pickerMonth = Integer.parseInt(oldDate[1]) - 1;
                        pickerDay = Integer.parseInt(oldDate[0]);
                    } catch (Exception e) {
                        Calendar calendar = Calendar.getInstance();
                        pickerYear = calendar.get(Calendar.YEAR);
                        pickerMonth = calendar.get(Calendar.MONTH);
                        pickerDay = calendar.get(Calendar.DATE);
                    }

                    // Mirrors the last-period picker: the chosen due date fills computedDateField,
                    // and the last-period field is derived from it.
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker onDateSetListener, int year, int monthOfYear, int dayOfMonth) {
                            computedDateField.setText(formatTwoDigits(dayOfMonth) + "." + formatTwoDigits(monthOfYear + 1) + "." + year);
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(computedDateField.getWindowToken(), 0);
                                int difference = repository.daysSince(String.valueOf(computedDateField.getText()));
                                // 280 - -difference equals 280 + difference, so the last period is
                                // today minus (280 + difference): a count of -100 gives today
                                // minus 180 days.
                                LocalDate lastMenstruationDate = LocalDate.now().plusDays(-(280 - -difference));
                                dateField.setText(String.valueOf(lastMenstruationDate.toString("dd.MM.yyyy")));
                            } catch (Exception ignored) {
                            }

                            computedDateField.clearFocus();
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    }, pickerYear, pickerMonth, pickerDay);

                    datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            computedDateField.clearFocus();
                            saveButton.setFocusable(true);
                            saveButton.setFocusableInTouchMode(true);
                            saveButton.requestFocus();
                        }
                    });

                    Calendar calendar = Calendar.getInstance();
                    // Due dates are limited to the range from now, less one second, to 285 days
                    // ahead.
                    calendar.add(Calendar.DATE, 285);
                    datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.show();
                }
            }
        });

        // Event listener for save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int isValidFirstOption = 0;
                    int isValidSecondOption = 0;
                    int lastPeriodDayCount = 0;

                    // Check validity for the first option
                    if (selectedOption == 1) {
                        // Accepts a day of 1–31 and a month of 1–12, each with or without a
                        // leading zero, separated by dots and followed by a four-character year. A
                        // match recomputes the due date from the last period with the same 280-day
                        // rule the picker uses.
                        if (String.valueOf(dateField.getText()).matches("([1-9]{1}|[0]{1}[1-9]{1}|[1]{1}[0-9]{1}|[2]{1}[0-9]{1}|[3]{1}[0-1]{1})([.]{1})([0]{1}[1-9]{1}|[1]{1}[0-2]{1}|[1-9]{1})([.]{1})([20]{2}[0-9]{2})")) {
                            isValidFirstOption = 1;
                            lastPeriodDayCount = repository.daysSince(String.valueOf(dateField.getText()));
                            LocalDate lastNoldDate = LocalDate.now().plusDays(280 - lastPeriodDayCount);
                            computedDateField.setText(String.valueOf(lastNoldDate.toString("dd.MM.yyyy")));
                        }
                    }

                    // Check validity for the second option
                    if (selectedOption == 2) {
                        // Same pattern for the due date; a match rewrites the last-period field
                        // from it.
                        if (String.valueOf(computedDateField.getText()).matches("([1-9]{1}|[0]{1}[1-9]{1}|[1]{1}[0-9]{1}|[2]{1}[0-9]{1}|[3]{1}[0-1]{1})([.]{1})([0]{1}[1-9]{1}|[1]{1}[0-2]{1}|[1-9]{1})([.]{1})([20]{2}[0-9]{2})")) {
                            isValidSecondOption = 1;
                            int days = repository.daysSince(String.valueOf(computedDateField.getText()));
                            LocalDate lastMenstruationDate = LocalDate.now().plusDays(-(280 - -days));
                            dateField.setText(String.valueOf(lastMenstruationDate.toString("dd.MM.yyyy")));
                        }
                    }

                    // Error handling for invalid options
                    if (isValidFirstOption == 0 && selectedOption == 1) {
                        // The text is no date of the pattern, so there is no day count to show.
                        Toast.makeText(getActivity(), getString(R.string.son_adet_gecersiz), Toast.LENGTH_LONG).show();
                    } else if (isValidSecondOption == 0 && selectedOption == 2) {
                        Toast.makeText(getActivity(), getString(R.string.tarih_dogru_degil), Toast.LENGTH_LONG).show();
                    } else {
                        // Day counts of both dates
                        int day1 = repository.daysSince(String.valueOf(dateField.getText()));
                        int day2 = repository.daysSince(String.valueOf(computedDateField.getText()));

                        // Option 1 needs a day count from 2 to 293 and option 2 one from -280 to
                        // 0; option 3 skips both checks and goes straight to saving.
                        if ((day1 < 2 || day1 > 293) && selectedOption == 1) {
                            Toast.makeText(getActivity(), getString(R.string.yanlis) + day1 + getString(R.string.gun_oncesi), Toast.LENGTH_LONG).show();
                            dateField.clearFocus();
                        } else if (selectedOption == 2 && (day2 > 0 || day2 < -280)) {
                            Toast.makeText(getActivity(), getString(R.string.tarih_dogru_degil), Toast.LENGTH_LONG).show();
                            computedDateField.clearFocus();
                        } else {
                            // Save all data to repository
                            repository.saveProfile(String.valueOf(motherNameField.getText()),
                                    String.valueOf(babyNameField.getText()),
                                    String.valueOf(dateField.getText()),
                                    String.valueOf(entryType),
                                    String.valueOf(computedDateField.getText()),
                                    String.valueOf(dateMode),
                                    String.valueOf(selectedOption),
                                    String.valueOf(computedDateField.getText()));

                            Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.degisiklik), Snackbar.LENGTH_SHORT)
                                    .show();

                            // Reloads the settings, then splits the reminder text on dots and
                            // parses its parts; a malformed value throws into the catch below.
                            repository.refresh(getActivity());
                            String[] m_date = repository.getReminderDate().split(Pattern.quote("."));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.set(Integer.parseInt(m_date[2]), Integer.parseInt(m_date[1]), Integer.parseInt(m_date[0]), 9, 30, 0);

                            // Different handling when the date is not known
                            if (dateMode == 1) {
                                // dateMode, not selectedOption, decides how the saved profile is
                                // applied.
                                PregnancyDateFragment.this.repository.applyUnknownDate(PregnancyDateFragment.this.requireActivity());
                            } else {
                                PregnancyDateFragment.this.repository.applyKnownDate(PregnancyDateFragment.this.requireActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the steps above, including number parsing, shows this
                    // message for 4000 ms instead of reaching the caller.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.wrong_entry), 4000)
                            .show();
                }
            }
        });

        // Event listeners for language flags
        englishFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the language code through the DAO, sets the JVM default locale and
                // updates the base context's resource configuration; the toast asks the user to
                // restart.
                dao.setLanguage(getActivity(), "en");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.setLocale(locale);
                Toast.makeText(getActivity().getApplicationContext(), "English is Set. Please restart the app.", Toast.LENGTH_LONG).show();
                getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
        });

        germanFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the English flag, with "de".
                dao.setLanguage(getActivity(), "de");
                Locale locale = new Locale("de");
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.setLocale(locale);
                Toast.makeText(getActivity().getApplicationContext(), "Die Sprache wurde in Deutsch ge\u00e4ndert. Bitte starten Sie die Anwendung neu.", Toast.LENGTH_SHORT).show();
                getActivity().getBaseContext().getResources().updateConfiguration(configuration, getActivity().getBaseContext().getResources().getDisplayMetrics());
            }
        });

        // Event listeners for theme switching
        rootView.findViewById(R.id.iv_sun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the app and toolbar themes, then recreates the activity, which rebuilds it
                // and this fragment's view.
                themeChanged = true;
                repository.setTheme(getActivity(), R.style.AppTheme1);
                repository.setToolbarTheme(getActivity(), R.style.AppThemeToolbarPink);
                getActivity().recreate();
            }
        });

        rootView.findViewById(R.id.iv_moon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the sun icon, with the second theme pair.
                themeChanged = true;
                repository.setTheme(getActivity(), R.style.AppTheme2);
                repository.setToolbarTheme(getActivity(), R.style.AppThemeToolbarPurple);
                getActivity().recreate();
            }
        });

        // Show this view when night mode is on
        final int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // uiMode is masked to its night bits; only a night configuration shows the disableDarkMode
        // view, which otherwise keeps its layout visibility.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            rootView.findViewById(R.id.disableDarkMode).setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
