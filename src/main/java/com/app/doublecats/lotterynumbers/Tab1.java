/*
 * Generates lottery number sets for one of eight game types and keeps the state behind them in
 * SQLite through DbOpenHelper. onCreateView loads the saved type from type_and_chances and wires
 * up the type grid, the lucky-number picker and the button. It also shows an hourly lucky number
 * kept in today_lucky_number. A button press runs generateNumbers into the shared numbers array,
 * displayResult writes it to six text views, and the formatted line is saved to the history table
 * and handed to the Tab2 given through setTab2. selectedType and pickedValue are shared by these
 * steps and change through TypeGridAdapter and the picker.
 */
package com.app.doublecats.lotterynumbers;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Tab1 extends Fragment {
    GridView gridView;
    TypeGridAdapter typeAdapter;
    NumberPicker luckyNumberPicker;
    public Tab2 tab2 = null;
    /**
     * Upper bound per type index, in the order of TypeGridAdapter's labels. For Powerball and Mega
     * Millions it bounds only the picker, because generateNumbers overrides it for every slot; for
     * the six-ball games it bounds every number.
     */
    int[] maxNumbers = {26, 15, 42, 45, 49, 55, 58, 59 };

    /**
     * Slot 0 of a Powerball set is drawn from 1..26 and the other five from 1..69; Mega Millions
     * uses 1..15 and 1..75 the same way.
     */
    final int powerballMax = 26;
    final int megaMillionsMax = 15;
    final int powerballBonusMax = 69;
    final int megaMillionsBonusMax = 75;

    /**
     * Used on first run, when type_and_chances has no row: type index 0 and 5 chances.
     */
    final int defaultType = 0;
    final int defaultChances = 5;

    DbOpenHelper dbHelper = null;

    int selectedType;
    int typeChances;
    int trialCount;
    Date lastTrialDate;

    /**
     * Lucky number chosen in the picker; 0 means none, so generateNumbers draws every slot.
     */
    int pickedValue = 0;

    final int numberCount = 6;
    /**
     * Slot 0 holds the special ball or the picked number; displayResult and clickGetNumbersButton
     * show slots 1..5 first and slot 0 last.
     */
    int[] numbers  = new int[numberCount];

    View rootView;

    Button getNumbersButton;
    public TextView questionText = null;
    public TextView textNumber1 = null;
    public TextView textNumber2 = null;
    public TextView textNumber3 = null;
    public TextView textNumber4 = null;
    public TextView textNumber5 = null;
    public TextView textNumber6 = null;
    /**
     * The same six views in display order, filled in onCreateView.
     */
    public TextView resultTexts[] = null;

    public ImageView imageNumber6 = null;

    public TextView todayRecommendation = null;

    // today's lucky number
    private int generateTodayLuckyNumber(int _last_generated) {
        // Returns a value in 1..15. When a previous non-zero value is given, it redraws until the
        // result differs, so an hourly change always yields a new number.
        Random r = new Random();
        int max = 15;
        int generated = r.nextInt(max) + 1;

        if (_last_generated != 0) {
            while (_last_generated == generated) {
                generated = r.nextInt(max) + 1;
            }
        }

        return generated;
    }

    /**
     * Adds the first row of today_lucky_number with the current time; setTodayRecommendation calls
     * it only when readTodayLuckyNumber found no row.
     */
    private void insertTodayLuckyNumber(int _todayLuckyNumber) {

        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            ContentValues _cv = new ContentValues();

            _cv.put("lucky_number", _todayLuckyNumber);
            _cv.put("last_generate_time", System.currentTimeMillis());

            _sqlDB.insert("today_lucky_number", null, _cv);
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }

    /**
     * The interval is one hour (3600 * 1000 ms), matching the "changes every 1 hour" label;
     * exactly one hour does not count as over.
     */
    private boolean isOverAnHour(long _last_generated_time) {
        boolean res = false;
        long _millisInOneHour =  3600 * 1000;

        long _current = System.currentTimeMillis();
        // If the clock reads earlier than the stored time, the interval is negative and the result
        // stays false.
        long _interval = _current - _last_generated_time;
        if (_millisInOneHour < _interval) {
            res = true;
        }

        return res;
    }


    // read today lucky number from db
    private boolean readTodayLuckyNumber(int[] _todayLuckyNumber, long[] _generatedTime) {

        // Results come back through the one-element arrays. They are written only when a row
        // exists, and the return value says whether one did.
        boolean _isExists = false;

        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            final String MY_QUERY = "select lucky_number, last_generate_time from today_lucky_number";
            Cursor c = _sqlDB.rawQuery(MY_QUERY, null);
            // read values only the first one
            c.moveToFirst();
            if (c.getCount() == 0) {
                // the first time to generate today's lucky number
                c.close();
                dbHelper.closeWritableDatabase(_sqlDB);
            } else {
                _todayLuckyNumber[0] = c.getInt(0);
                _generatedTime[0] = c.getLong(1);
                c.close();
                _isExists = true;
                dbHelper.closeWritableDatabase(_sqlDB);
            }
        }
        return _isExists;
    }

    private void updateTodayLuckyNumber(int _todayNumber) {
        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            // Has no WHERE clause, so it rewrites every row, which here is the single row added by
            // insertTodayLuckyNumber. The fresh timestamp restarts the one-hour window.
            final String MY_QUERY = "update today_lucky_number set lucky_number =" + _todayNumber + ", last_generate_time = " + System.currentTimeMillis();
            _sqlDB.execSQL(MY_QUERY);
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }

    /**
     * Empties today_lucky_number, after which setTodayRecommendation treats the next call like a
     * first run and inserts a new row.
     */
    private void deleteTodayLuckyNumber () {
        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            final String MY_QUERY = "DELETE FROM today_lucky_number";
            _sqlDB.execSQL(MY_QUERY);
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }

    /**
     * Fills selectedType, typeChances, trialCount and lastTrialDate from the first row of
     * type_and_chances, or from the defaults when the table is empty. If dbHelper is null nothing
     * is read and selectedType keeps its field default of 0.
     */
    public void getDefaultTypeAndChances() {
        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            final String MY_QUERY = "select type, chances, trial_count, last_trial_date_time from type_and_chances";
            Cursor c = _sqlDB.rawQuery(MY_QUERY, null);
            // read values only the first one
            c.moveToFirst();
            if (c.getCount() == 0) {
                // the first time to play lottery games
                selectedType = defaultType;
                typeChances = defaultChances;
                trialCount = 0;
                // Stored as the first row, so that updateType's UPDATE has a row to change.
                lastTrialDate = new Date(System.currentTimeMillis());
                ContentValues _cv = new ContentValues();
                _cv.put("type", selectedType);
                _cv.put("chances", typeChances);
                _cv.put("trial_count", trialCount);
                _cv.put("last_trial_date_time", lastTrialDate.getTime());
                _sqlDB.insert("type_and_chances", null, _cv);
            } else {
                selectedType = c.getInt(0);
                typeChances = c.getInt(1);
                trialCount = c.getInt(2);
                lastTrialDate = new Date(c.getLong(3));
            }
            c.close();
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }

    /**
     * Does nothing when the type is unchanged or there is no dbHelper. Otherwise it switches the
     * question text and the sixth ball's image (types 2..7 share the normal text and white ball)
     * and saves the type to every row of type_and_chances. Must run after onCreateView, since
     * questionText and imageNumber6 are assigned there.
     */
    public void updateType(int _newType) {
        if (_newType != selectedType && dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();

            selectedType = _newType;
            if (selectedType == 0) {
                questionText.setText(R.string.question_powerball);
                imageNumber6.setImageResource(R.drawable.redball_01);
            } else if (1 == selectedType) {
                questionText.setText(R.string.question_megamillions);
                imageNumber6.setImageResource(R.drawable.yellowball_01);
            } else {
                questionText.setText(R.string.question_normal);
                imageNumber6.setImageResource(R.drawable.whiteball_01);
            }

            final String MY_QUERY = "update type_and_chances set type=" + _newType;
            _sqlDB.execSQL(MY_QUERY);
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }

    /**
     * Draws a set, shows it, then saves it as one history line and adds it at the top of Tab2's
     * list. tab2 must have been set through setTab2 before the button is pressed.
     */
    public void clickGetNumbersButton() {
        generateNumbers();
        displayResult();

        String s = "";
        int length = numbers.length;

        Date _currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String _today = dateFormat.format(_currentTime);

        // For numbers {10, 3, 17, 22, 41, 59} the line becomes "3  17  22  41  59  10
        // (yyyy.MM.dd HH:mm)" with the current time, matching the on-screen order.
        for (int i=1; i < length; i++) {
            s = s + Integer.toString(numbers[i]) + "  ";
        }
        s = s + Integer.toString(numbers[0]) + "  ";
        s = s + "   (" + _today + ")";

        // add the string to DB
        int[] _id = new int[1];
        // These arrays receive the saved row's id, selected flag and text; if dbHelper is null
        // they stay 0, 0 and null.
        int[] _state = new int[1];
        String[] _history = new String[1];
        insertHistory(s, _id, _state, _history);

        tab2.addItem(_id[0], _state[0], _history[0]);
    }

    public void displayResult() {
        // Slots 1..5 go to textNumber1..5 and slot 0 goes to textNumber6.
        int length = numbers.length;
        for (int i=1; i < length; i++) {
            resultTexts[i-1].setText(Integer.toString(numbers[i]));
        }
        resultTexts[length -1].setText(Integer.toString(numbers[0]));
    }

    /**
     * Fills numbers with six values in 1..max and redraws any value that repeats an earlier
     * checked slot. idx advances only on a unique draw, so the loop runs until all six slots are
     * set.
     */
    public void generateNumbers() {
        int idx, startIdx;
        int max;

        int   rawValue;
        int   byteValue;

        boolean isDup;
        // With no picked number every slot is drawn; otherwise slot 0 is fixed and drawing starts
        // at slot 1.
        if (0 == pickedValue) {
            idx = 0;
        } else {
            // the picked lucky number takes the first slot
            numbers[0] = pickedValue;
            idx = 1;
        }

        // For the six-ball types this bound is used for every slot; the branches below override it
        // only for types 0 and 1.
        max = maxNumbers[selectedType];
        Random r = new Random(System.currentTimeMillis());

        while (idx < numberCount) {
            if (0 == selectedType) {
                // powerball
                if (0 == idx) {
                    max = powerballMax;
                } else {
                    max = powerballBonusMax;
                }
            } else if (1 == selectedType) {
                if (0 == idx) {
                    max = megaMillionsMax;
                } else {
                    max = megaMillionsBonusMax;
                }
            }

            // low byte of the random value plus the current time, made non-negative (0..128)
            rawValue = (byte) r.nextInt();
            byteValue = (byte) ((rawValue + System.currentTimeMillis()) & 0x0FF);
            byteValue = Math.abs(byteValue);

            // Example: for Powerball slot 2 the bound is 69, and a byteValue of 100 gives 100 % 69
            // + 1 = 32. Slot 0 would use 26 instead, giving 100 % 26 + 1 = 23.
            numbers[idx] = (byteValue % max) + 1;

            // for Powerball and MegaMillions, the first number is drawn from a separate pool
            if (0 == selectedType || 1 == selectedType) {
                startIdx = 1;
            } else {
                startIdx = 0;
            }

            // check duplication
            isDup = false;
            // Slots before startIdx are skipped, so a Powerball or Mega Millions special ball may
            // equal a main number. In the other games, a picked number in slot 0 also blocks
            // duplicates.
            for (int i = startIdx; i < idx; i++) {
                if (numbers[idx] == numbers[i]) {
                    isDup = true;
                    break;
                }
            }

            if (false == isDup) {
                idx++;
            }
        }
    }

    /**
     * Called by the picker listener; the next generateNumbers uses this value for slot 0.
     */
    public void handlePickedValue(int _pickedValue) {
        pickedValue = _pickedValue;
    }

    /**
     * Called after a type change. It resets the picker's upper bound to maxNumbers for the new
     * type and takes the picker's current value as the picked number.
     */
    public void updateWheelPickerValue() {
        luckyNumberPicker.setMaxValue(maxNumbers[selectedType]);
        pickedValue = luckyNumberPicker.getValue();
    }

    /**
     * Each database-backed method here skips its database work while this is null.
     */
    public void setDbHelper(DbOpenHelper _dbHelper) {
        dbHelper = _dbHelper;
    }

    public void setTab2(Tab2 _tab2) {
        tab2 = _tab2;
    }

    /**
     * Inserts the line, then reads back the row with the highest id to learn its id and stored
     * selected value. These are returned through the one-element arrays.
     */
    public void insertHistory(String _historyString, int[] _id, int[] _state, String[] _history) {

        if (dbHelper != null) {
            SQLiteDatabase _sqlDB = dbHelper.getWritableDatabase();
            ContentValues _cv = new ContentValues();

            _cv.put("numbers_and_time", _historyString);
            _sqlDB.insert("history", null, _cv);

            // read the inserted numbers
            final String MY_QUERY = "SELECT id, selected, numbers_and_time FROM history ORDER BY id DESC LIMIT 1";
            Cursor c = _sqlDB.rawQuery(MY_QUERY, null);
            c.moveToFirst();
            _id[0] = c.getInt(0);
            _state[0] = c.getInt(1);
            _history[0] = c.getString(2);

            c.close();
            dbHelper.closeWritableDatabase(_sqlDB);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab1, container, false);

        // Must run before the views are set up, since the ball image, question text, grid
        // highlight and picker bound all depend on selectedType.
        getDefaultTypeAndChances();

        imageNumber6 = rootView.findViewById(R.id.imageNumber6);
        if (selectedType == 0) {
            // powerball
            imageNumber6.setImageResource(R.drawable.redball_01);
        } else if (1 == selectedType) {
            // megamillions
            imageNumber6.setImageResource(R.drawable.yellowball_01);
        } else {
            imageNumber6.setImageResource(R.drawable.whiteball_01);
        }



        textNumber1 = rootView.findViewById(R.id.textNumber1);
        textNumber2 = rootView.findViewById(R.id.textNumber2);
        textNumber3 = rootView.findViewById(R.id.textNumber3);
        textNumber4 = rootView.findViewById(R.id.textNumber4);
        textNumber5 = rootView.findViewById(R.id.textNumber5);
        textNumber6 = rootView.findViewById(R.id.textNumber6);

        resultTexts = new TextView[numberCount];

        resultTexts[0] = textNumber1;
        resultTexts[1] = textNumber2;
        resultTexts[2] = textNumber3;
        resultTexts[3] = textNumber4;
        resultTexts[4] = textNumber5;
        resultTexts[5] = textNumber6;


        todayRecommendation = rootView.findViewById(R.id.recommendationTextView);


        gridView = rootView.findViewById(R.id.typeGridView);
        // The adapter gets this fragment so that a grid click can call updateType and
        // updateWheelPickerValue.
        typeAdapter = new TypeGridAdapter(this.getContext(), this);
        gridView.setAdapter(typeAdapter);
        // Highlights the saved type; the index must lie within 0..7, the grid's label range.
        typeAdapter.setDefaultType(selectedType);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // handleClick marks the clicked cell and clears the others, and
                // notifyDataSetChanged redraws them with the new colours.
                typeAdapter.handleClick(position);
                typeAdapter.getObjects().get(position).setState(1);
                typeAdapter.notifyDataSetChanged();
            }
        });
        questionText = rootView.findViewById(R.id.questionTextView);
        if (selectedType == 0) {
            questionText.setText(R.string.question_powerball);
        } else if (1 == selectedType) {
            questionText.setText(R.string.question_megamillions);
        } else {
            questionText.setText(R.string.question_normal);
        }

        // Also sets pickedValue, so a press before touching the picker uses the lucky number. It
        // needs todayRecommendation and rootView, both assigned above.
        int luckyNumber = setTodayRecommendation();


        luckyNumberPicker = rootView.findViewById(R.id.luckyNumberPicker);
        // 0 is allowed and means no picked number; the upper bound follows the current type.
        luckyNumberPicker.setMinValue(0);
        luckyNumberPicker.setMaxValue(maxNumbers[selectedType]);

        luckyNumberPicker.setWrapSelectorWheel(true);

        luckyNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                handlePickedValue(newValue);
            }
        });
        // Light grey divider, applied through the private field in setDividerColor.
        ColorDrawable cd = new ColorDrawable(0xffe5e5e5);
        setDividerColor(luckyNumberPicker, cd);

        // Starts the wheel on the hourly lucky number (1..15), which lies within every type's
        // bound because the smallest entry in maxNumbers is 15.
        luckyNumberPicker.setValue(luckyNumber);


        getNumbersButton = rootView.findViewById(R.id.getNumbersButton);
        getNumbersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickGetNumbersButton();
            }
        });

        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return rootView;
    }
    /**
     * Sets NumberPicker's private mSelectionDivider field by reflection. If no field has that name
     * the loop ends without change, and access failures are only printed.
     */
    private void setDividerColor(NumberPicker picker, ColorDrawable color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, color);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Keeps one lucky number per hour. It reuses the stored number while it is at most an hour
     * old; otherwise it draws a different one and saves it. On first run it draws one and inserts
     * it.
     */
    public int setTodayRecommendation() {
        int valueToRecommend = 0;
        int[] recentGeneratedNumber = new int[1];
        long[] lastGeneratedTime = new long[1];
        if(false == readTodayLuckyNumber(recentGeneratedNumber, lastGeneratedTime)) {
            // no lucky number
            valueToRecommend = generateTodayLuckyNumber(0);
            insertTodayLuckyNumber(valueToRecommend);
        } else {
            // a lucky number has been found
            if (true == isOverAnHour(lastGeneratedTime[0])) {
                // over the interval of one hour
                valueToRecommend = generateTodayLuckyNumber(recentGeneratedNumber[0]);
                updateTodayLuckyNumber(valueToRecommend);
            } else {
                valueToRecommend = recentGeneratedNumber[0];
            }
        }
        pickedValue = valueToRecommend;

        // set a text to display option
        String _numberToSet = Integer.toString(valueToRecommend);

        SpannableString text = new SpannableString("What about '" + _numberToSet + "' as today's lucky number?");
        // bold
        int start = 12;
        int len = _numberToSet.length();
        text.setSpan( new StyleSpan(Typeface.BOLD),
                start, start + len, 0);
        text.setSpan( new ForegroundColorSpan(Color.RED),
                start, start + len, 0);

        todayRecommendation.setText(text);

        String labelExplanation = "(Today's lucky number changes every 1 hour)";
        TextView explanation = rootView.findViewById(R.id.explanationText);
        explanation.setText(labelExplanation);

        return valueToRecommend;
    }
}
