/*
 * Lets the user enter a surname, a given name, a sex and a solar birth date and hour, then opens
 * NameDetailActivity with that name's character entries and the lunar data for the birth time.
 * onResume slides the image in from the left, and tapping it opens a layered input panel
 * (showMainDialog). The panel's date row opens a bottom dialog of four wheels, whose picks are
 * kept in mDate and dateSet and written back into tv_date on confirm. The panel's submit image
 * calls clickIvEx. It validates the fields, looks each character up in the static
 * DictionaryUtil.zis map, stores the input in preferences for setDefault to restore, and starts
 * the activity. If the database cannot be opened, it may ask for storage permission, and the grant
 * path calls clickIvEx again from onRequestPermissionsResult.
 */
package com.lb.naming.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lb.naming.R;
import com.lb.naming.activity.NameDetailActivity;
import com.lb.naming.bean.MingZi;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.DBManager;
import com.lb.naming.util.DialogClickInterface;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.LunarManager;
import com.lb.naming.util.NotifyUtil;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.wheelview.AbstractWheelTextAdapter;
import com.lb.naming.wheelview.OnWheelChangedListener;
import com.lb.naming.wheelview.OnWheelScrollListener;
import com.lb.naming.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class ExNameFragment extends Fragment {

    @BindView(R.id.iv_ex_name)
    ImageView iv_ex_name;
    @BindView(R.id.rly_mea_ex)
    RelativeLayout rly_mea_ex;
    /**
     * The bottom date-picker dialog, kept so that showBottomDialog can refuse to open a second one
     * while this one is showing.
     */
    Dialog dialog;
    /**
     * These views are looked up again each time showMainDialog inflates a panel, and they stay
     * null until the panel is first opened; clickIvEx uses a null et_fname to tell that no panel
     * exists yet.
     */
    EditText et_fname, et_name;
    RadioButton radio_gg, radio_mm;
    TextView tv_date;
    /**
     * Text size of the selected wheel item; TextView.setTextSize(float) treats it as scaled
     * pixels. It is also passed to every CalendarTextAdapter.
     */
    private final int MAX_TEXT_SIZE = 18;
    /**
     * Text size of every wheel item that is not selected.
     */
    private final int MIN_TEXT_SIZE = 10;
    /**
     * The input panel currently built by showMainDialog; onBackPressed and clickIvEx dismiss it,
     * and showMainDialog returns early while it is showing.
     */
    AnyLayer anyLayer;
    int dszMode = 1;
    int previousDszMode = 0;
    /**
     * Current year, month (1–12), day and hour (0–23), taken once in onCreateView; initWheelView
     * uses them as the starting wheel positions.
     */
    int[] dates = new int[4];
    /**
     * The numeric wheel picks in the same order as dates; the confirm button builds tv_date from
     * it, and it holds zeros until initWheelView first fills it.
     */
    int[] dateSet = new int[]{0, 0, 0, 0};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ex_name, container, false);
        ButterKnife.bind(this, v);
        // The image is sized against a 375-unit-wide baseline, multiplying before dividing so
        // integer division loses little; on a 1080px-wide screen the width is 1080*289/375 = 832
        // and the height is 1080*489/375 = 1408.
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) iv_ex_name.getLayoutParams();
        relParams.width = width * 289 / 375;
        relParams.height = width * 489 / 375;
        relParams.rightMargin = 0;
        iv_ex_name.setLayoutParams(relParams);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to get 1–12, which initWheelView turns back
        // into the month wheel index with dates[1] - 1.
        dates[0] = calendar.get(Calendar.YEAR);
        dates[1] = calendar.get(Calendar.MONTH) + 1;
        dates[2] = calendar.get(Calendar.DAY_OF_MONTH);
        dates[3] = calendar.get(Calendar.HOUR_OF_DAY);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.invalidate();
        // Preloads the shared character map only when it is null or empty, so recreating the view
        // does not read the table again. If the database cannot be opened, nothing is loaded here
        // and clickIvEx tries again when the user submits.
        SQLiteDatabase db = DBManager.openDatabase(getActivity());
        if (db != null) {
            if (DictionaryUtil.zis == null || DictionaryUtil.zis.size() == 0) {
                DictionaryUtil.zis = DictionaryUtil.getAllZiFromDB(db);
            }
            db.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the image slides from a -300dp left margin back to 0 each time
        // the fragment returns to the foreground.
        setSilde(iv_ex_name, -CommonUtil.dpToPx(getResources(), 300), 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick(R.id.iv_ex_name)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ex_name:
                showMainDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh input panel and rewires all its fields and listeners each time it opens; the
     * early return stops repeated taps from stacking panels.
     */
    private void showMainDialog() {
        if (anyLayer != null && anyLayer.isShow()) return;
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_input, null);
        // Measured sizes are 0 until rly_mea_ex has been laid out; they become the panel's minimum
        // size so it covers that area.
        final int x = rly_mea_ex.getMeasuredWidth();
        final int y = rly_mea_ex.getMeasuredHeight();
        mView.setMinimumWidth(x);
        mView.setMinimumHeight(y);
        Log.i("zzz", x + "," + y + "");
        anyLayer = AnyLayer.with(getActivity())
                .contentView(mView)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundBlurRadius(16)
                .backgroundColorInt(0x4D000000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createTopInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createTopOutAnim(target);
                    }
                });
        anyLayer.show();
        // This centres a 530dp block in the measured height and places iv_ds 178dp above that
        // block. For example, with y = 2000px at density 3, margin = (2000 - 1590) / 2 = 205, and
        // the top margin is 205 - 534 = -329.
        int margin = (y - CommonUtil.dpToPx(getResources(), 530)) / 2;
        ImageView iv_ds = mView.findViewById(R.id.iv_ds);
        iv_ds.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_ds.getLayoutParams();
        lp.topMargin = margin - CommonUtil.dpToPx(getResources(), 178);
        iv_ds.setLayoutParams(lp);

        // This panel shows only the name-entry block and hides the ll_dsz block.
        mView.findViewById(R.id.ll_name).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.ll_dsz).setVisibility(View.GONE);


        et_fname = mView.findViewById(R.id.et_fname);
        et_name = mView.findViewById(R.id.et_name);
        TextView tv_hint = mView.findViewById(R.id.tv_hint);
        final TextView tv_nhint = mView.findViewById(R.id.tv_nhint);
        // Closing the panel also puts dszMode and previousDszMode back to 1 and 0.
        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anyLayer.dismiss();
                dszMode = 1;
                previousDszMode = 0;
            }
        });
        // One listener serves both text fields (et_name reuses it just below); it switches on the
        // view id so that only the focused field shows its cursor.
        et_fname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                switch (view.getId()) {
                    case R.id.et_fname:
                        et_fname.setCursorVisible(hasFocus);
                        break;
                    case R.id.et_name:
                        et_name.setCursorVisible(hasFocus);
                        break;
                    default:
                        break;
                }
            }
        });
        et_name.setOnFocusChangeListener(et_fname.getOnFocusChangeListener());

        // The placeholder hint is visible only while the field is empty.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) tv_nhint.setVisibility(View.VISIBLE);
                else
                    tv_nhint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) tv_hint.setVisibility(View.VISIBLE);
                else
                    tv_hint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The same filter pair goes on both fields: CommonUtil's filter plus a two-character cap.
        // Because of the cap, clickIvEx only needs to handle one- and two-character strings.
        InputFilter[] filters = {CommonUtil.getInputFilter(), new InputFilter.LengthFilter(2)};
        et_fname.setFilters(filters);
        et_name.setFilters(filters);
        tv_date = mView.findViewById(R.id.tv_date);
        radio_gg = mView.findViewById(R.id.radio_gg);
        radio_mm = mView.findViewById(R.id.radio_mm);
        ImageView iv_get = mView.findViewById(R.id.iv_get);
        // Refills the panel from the last input that clickIvEx accepted.
        setDefault(radio_gg, radio_mm, et_fname, tv_date, et_name);
        iv_get.setImageDrawable(getResources().getDrawable(R.mipmap.ex));
        // One click handler for all six views. The radio buttons fall through to the default case,
        // which only clears focus from both text fields; checking the radio button itself is left
        // to RadioButton. A tap in a text field moves the cursor to the end of its text.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_date:
                        et_fname.clearFocus();
                        et_name.clearFocus();
                        showBottomDialog(1);

                        break;
                    case R.id.iv_get:
                        clickIvEx();
                        break;
                    case R.id.et_fname:
                        int len = et_fname.getText().length();
                        if (len > 0) {
                            et_fname.setSelection(len);
                        }
                        break;
                    case R.id.et_name:
                        int len0 = et_name.getText().length();
                        if (len0 > 0) {
                            et_name.setSelection(len0);
                        }
                        break;
                    default:
                        et_fname.clearFocus();
                        et_name.clearFocus();
                        break;
                }
            }
        };
        radio_mm.setOnClickListener(onClickListener);
        radio_gg.setOnClickListener(onClickListener);
        iv_get.setOnClickListener(onClickListener);
        et_fname.setOnClickListener(onClickListener);
        et_name.setOnClickListener(onClickListener);
        tv_date.setOnClickListener(onClickListener);
    }

    /**
     * Reads the values that clickIvEx saves after a successful lookup. Empty strings leave the
     * views as inflated, and a sex of -1 (never saved) leaves both radio buttons unchecked; 0
     * checks radio_gg and 1 checks radio_mm.
     */
    private void setDefault(RadioButton radio_gg, RadioButton radio_mm, EditText et_fname, TextView tv_date, EditText et_name) {
        String fname = PreferenceUtil.getString("exfname", "");
        String date = PreferenceUtil.getString("exbirth", "");
        String name = PreferenceUtil.getString("exname", "");
        int sex = PreferenceUtil.getInt("exsex", -1);
        if (!TextUtils.isEmpty(fname)) {
            et_fname.setText(fname);
        }
        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
        }
        if (!TextUtils.isEmpty(date)) {
            tv_date.setText(date);
            // Bold marks the date as already chosen, the same look the picker's confirm button
            // gives it.
            tv_date.getPaint().setFakeBoldText(true);
        }
        if (sex == 0) {
            radio_gg.setChecked(true);
        } else if (sex == 1) {
            radio_mm.setChecked(true);
        }
    }


    /**
     * Copies the LunarCalendar fields into the extras NameDetailActivity receives. "rq" joins the
     * solar parts with the 年/月/日/点 suffixes, and "lrq" joins the lunar parts with double spaces.
     */
    private void putLunar(Intent intent, LunarManager.LunarCalendar lc) {
        intent.putExtra("rq", lc.getYear() + "年" + lc.getMonth() + "月" + lc.getDay() + "日" + lc.getTime() + "点");
        intent.putExtra("lrq", lc.getlYear() + "  " + lc.getlMonth() + lc.getlDay() + "  " + lc.getlTime());
        intent.putExtra("bazi", lc.getEights());
        intent.putExtra("shishen", lc.getShishens());
        intent.putExtra("canggan", lc.getCangans());
        intent.putExtra("nayin", lc.getNayin());
        intent.putExtra("wuxingC", lc.getWuxingC());
        intent.putExtra("sx", lc.getZodiac());
    }

    /**
     * Wheel labels in display form, such as "1990年", "3月", "7日" and "8点"; on confirm only mDate[3]
     * is copied into tv_date as text.
     */
    String[] mDate = new String[4];
    /**
     * Backing lists for the four adapters. An adapter holds its list by reference, so arry_day is
     * cleared and refilled in place when the month or year changes.
     */
    private ArrayList<String> arry_time = new ArrayList<String>();
    private ArrayList<String> arry_month = new ArrayList<String>();
    private ArrayList<String> arry_day = new ArrayList<String>();
    private ArrayList<String> arry_year = new ArrayList<String>();

    /**
     * Only type 1 fills the four wheels; any other type would show the dialog with the wheel block
     * left as inflated.
     */
    private void showBottomDialog(final int type) {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View popupWindow_view = View.inflate(getActivity(), R.layout.popwindow_timepicker, null);
        TextView tv = popupWindow_view.findViewById(R.id.tv_pop_title);
        if (type == 1) {
            tv.setText("出生日期");
            popupWindow_view.findViewById(R.id.ll_wv).setVisibility(View.VISIBLE);
            popupWindow_view.findViewById(R.id.ll_dsz).setVisibility(View.GONE);
            WheelView wv_year = popupWindow_view.findViewById(R.id.wv_1);
            WheelView wv_month = popupWindow_view.findViewById(R.id.wv_2);
            WheelView wv_day = popupWindow_view.findViewById(R.id.wv_3);
            WheelView wv_time = popupWindow_view.findViewById(R.id.wv_4);
            initWheelView(wv_year, wv_month, wv_day, wv_time);
        }

        ImageView iv_yes = popupWindow_view.findViewById(R.id.iv_pop_yes);
        ImageView iv_no = popupWindow_view.findViewById(R.id.iv_pop_no);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_pop_yes: {
                        if (type == 1) {
                            if (tv_date != null) {
                                tv_date.getPaint().setFakeBoldText(true);
                                // Produces "yyyy.MM.dd H点". For example, dateSet {1990, 3, 7, 8}
                                // gives "1990.03.07 8点": month and day are zero-padded but the
                                // hour is not. clickIvEx parses this exact format.
                                tv_date.setText(dateSet[0] + "." + (dateSet[1] < 10 ? "0" + dateSet[1] : dateSet[1]) + "." + (dateSet[2] < 10 ? "0" + dateSet[2] : dateSet[2]) + " " + mDate[3]);
                            }
                            dialog.dismiss();
                        }
                        dialog.dismiss();
                        return;
                    }
                    case R.id.iv_pop_no: {
                        dialog.dismiss();
                        return;
                    }
                    default:
                        return;
                }
            }
        };

        iv_yes.setOnClickListener(onClickListener);
        iv_no.setOnClickListener(onClickListener);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dialog.setContentView(popupWindow_view);
        // After setContentView the view is resized to the full screen width and 300dp high, and
        // the window is pinned to the bottom edge.
        ViewGroup.LayoutParams lp = popupWindow_view.getLayoutParams();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = CommonUtil.dpToPx(getResources(), 300);
        popupWindow_view.setLayoutParams(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    CalendarTextAdapter wv1Adapter;
    CalendarTextAdapter wv2Adapter;
    CalendarTextAdapter wv3Adapter;
    CalendarTextAdapter wv4Adapter;

    /**
     * Fills every wheel from dates, setting each wheel's position before initListener runs, so
     * these setCurrentItem calls fire none of the change listeners.
     */
    private void initWheelView(WheelView wv_year, WheelView wv_month, WheelView wv_day, WheelView wv_time) {
        arry_year.clear();
        // The year list runs from 1901 to 2099, 199 items, and a year's index is year - 1901; for
        // example, 2024 sits at index 123.
        for (int i = 1901; i <= 2099; i++) {
            arry_year.add(i + "年");
        }
        mDate[0] = dates[0] + "年";
        dateSet[0] = dates[0];
        wv1Adapter = new CalendarTextAdapter(getActivity(), arry_year, dates[0] - 1901, MAX_TEXT_SIZE, MIN_TEXT_SIZE);

        wv_year.setVisibleItems(5);
        wv_year.setViewAdapter(wv1Adapter);
        wv_year.setCurrentItem(dates[0] - 1901);
        setTextViewStyle(mDate[0], wv1Adapter);

        arry_month.clear();
        for (int i = 1; i <= 12; i++) {
            arry_month.add(i + "月");
        }
        mDate[1] = dates[1] + "月";
        dateSet[1] = dates[1];
        wv2Adapter = new CalendarTextAdapter(getActivity(), arry_month, dates[1] - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wv_month.setVisibleItems(5);
        wv_month.setViewAdapter(wv2Adapter);
        wv_month.setCurrentItem(dates[1] - 1);
        setTextViewStyle(mDate[1], wv2Adapter);

        // The day count follows the month; February takes 29 or 28 from CommonUtil.isRunNian, so
        // the day wheel for 2024-02 is built from isRunNian(2024).
        int maxDay = 31;
        if (dates[1] == 4 || dates[1] == 6 || dates[1] == 9 || dates[1] == 11) {
            maxDay = 30;
        } else if (dates[1] == 2) {
            maxDay = CommonUtil.isRunNian(dates[0]) ? 29 : 28;
        }
        arry_day.clear();
        for (int i = 1; i <= maxDay; i++) {
            arry_day.add(i + "日");
        }

        mDate[2] = dates[2] + "日";
        dateSet[2] = dates[2];
        wv3Adapter = new CalendarTextAdapter(getActivity(), arry_day, dates[2] - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wv_day.setVisibleItems(5);
        wv_day.setViewAdapter(wv3Adapter);
        wv_day.setCurrentItem(dates[2] - 1);
        setTextViewStyle(mDate[2], wv3Adapter);

        // Hours 0–23 sit at the index equal to the hour, so no offset is applied, unlike the other
        // three wheels.
        arry_time.clear();
        for (int i = 0; i <= 23; i++) {
            arry_time.add(i + "点");
        }
        mDate[3] = dates[3] + "点";
        dateSet[3] = dates[3];
        wv4Adapter = new CalendarTextAdapter(getActivity(), arry_time, dates[3], MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wv_time.setVisibleItems(5);
        wv_time.setViewAdapter(wv4Adapter);
        wv_time.setCurrentItem(dates[3]);
        setTextViewStyle(mDate[3], wv4Adapter);
        initListener(wv_year, wv_month, wv_day, wv_time);
    }

    /**
     * Each wheel reads its label from its adapter, strips the suffix and parses the number into
     * dateSet. The scrolling-finished listeners repeat the change-listener read, so the stored
     * value matches the item the wheel comes to rest on.
     */
    private void initListener(final WheelView wv_year, final WheelView wv_month, final WheelView wv_day, final WheelView wv_time) {

        wv_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv1Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv1Adapter);
                mDate[0] = currentText;
                dateSet[0] = Integer.parseInt(mDate[0].replace("年", ""));

                // A year change matters only when February is selected, because no other month's
                // length depends on the year. For example, on 29 February with the year moved to
                // one where isRunNian is false, maxDay becomes 28 and the day is clamped to 28.
                if (("2月").equals(mDate[1])) {
                    int maxDay = 28;
                    if (CommonUtil.isRunNian(dateSet[0])) maxDay = 29;
                    arry_day.clear();
                    for (int i = 1; i <= maxDay; i++) {
                        arry_day.add(i + "日");
                    }
                    int newCurrentDay = dateSet[2] > maxDay ? maxDay : dateSet[2];
                    mDate[2] = newCurrentDay + "日";
                    dateSet[2] = newCurrentDay;
                    // The day wheel gets a new adapter each time; the day listeners read the
                    // wv3Adapter field rather than a captured reference, so they always see the
                    // current one.
                    wv3Adapter = new CalendarTextAdapter(getActivity(), arry_day, newCurrentDay - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
                    wv_day.setVisibleItems(5);
                    wv_day.setViewAdapter(wv3Adapter);
                    wv_day.setCurrentItem(newCurrentDay - 1);
                }
            }
        });
        wv_year.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv1Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv1Adapter);
                mDate[0] = currentText;
                dateSet[0] = Integer.parseInt(mDate[0].replace("年", ""));
            }
        });

        // A month change always rebuilds the day wheel and clamps the day; for example, day 31
        // with the month moved to 4 gives maxDay 30, so dateSet[2] becomes 30.
        wv_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv2Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv2Adapter);
                mDate[1] = currentText;
                dateSet[1] = Integer.parseInt(mDate[1].replace("月", ""));
                arry_day.clear();
                int maxDay = 31;
                if (dateSet[1] == 4 || dateSet[1] == 6 || dateSet[1] == 9 || dateSet[1] == 11) {
                    maxDay = 30;
                } else if (dateSet[1] == 2) {
                    maxDay = CommonUtil.isRunNian(dateSet[0]) ? 29 : 28;
                }

                arry_day.clear();
                for (int i = 1; i <= maxDay; i++) {
                    arry_day.add(i + "日");
                }
                int newCurrentDay = dateSet[2] > maxDay ? maxDay : dateSet[2];
                mDate[2] = newCurrentDay + "日";
                dateSet[2] = newCurrentDay;
                wv3Adapter = new CalendarTextAdapter(getActivity(), arry_day, newCurrentDay - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
                wv_day.setVisibleItems(5);
                wv_day.setViewAdapter(wv3Adapter);
                wv_day.setCurrentItem(newCurrentDay - 1);
            }
        });
        wv_month.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv2Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv2Adapter);
                mDate[1] = currentText;
                dateSet[1] = Integer.parseInt(mDate[1].replace("月", ""));
            }
        });
        wv_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv3Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv3Adapter);
                mDate[2] = currentText;
                dateSet[2] = Integer.parseInt(mDate[2].replace("日", ""));
            }
        });
        wv_day.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv3Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv3Adapter);
                mDate[2] = currentText;
                dateSet[2] = Integer.parseInt(mDate[2].replace("日", ""));
            }
        });
        wv_time.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv4Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv4Adapter);
                mDate[3] = currentText;
                dateSet[3] = Integer.parseInt(mDate[3].replace("点", ""));
            }
        });
        wv_time.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv4Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv4Adapter);
                mDate[3] = currentText;
                dateSet[3] = Integer.parseInt(mDate[3].replace("点", ""));
            }
        });
    }

    /**
     * The item whose text equals currentText is drawn at MAX_TEXT_SIZE and in bold. All other
     * loaded items get MIN_TEXT_SIZE, not bold.
     */
    public void setTextViewStyle(String currentText, CalendarTextAdapter adapter) {
        // Items are matched by their text, which works because each wheel's labels are distinct;
        // only the views the adapter returns from getTestViews are restyled.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        Log.i("zzz", size + "," + currentText);
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            if (currentText.equals(textView.getText().toString())) {
                textView.setTextSize(MAX_TEXT_SIZE);
                textView.getPaint().setFakeBoldText(true);
                Log.i("zzz", size + "," + currentText + "," + i);
            } else {
                textView.setTextSize(MIN_TEXT_SIZE);
                textView.getPaint().setFakeBoldText(false);
                Log.i("zzz", size + "," + "zzz" + "," + i);
            }
        }
    }

    /**
     * Item count and item text come straight from the list reference, so an adapter built on
     * arry_day reflects any in-place change to that list.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        /**
         * The current item and both text sizes are handed to AbstractWheelTextAdapter together
         * with the item layout and its text view id.
         */
        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, R.id.temp_value, currentItem, maxsize, minsize);
            this.list = list;
        }

        public void setList(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + list.get(index);
        }
    }


    /**
     * Animates the view's left margin from isstart to isend over 1600ms, rewriting its layout
     * params on every frame; the view must sit in a RelativeLayout for the cast to succeed.
     */
    public void setSilde(final View view, int isstart, int isend) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(isstart, isend);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                relParams.leftMargin = value;
                view.setLayoutParams(relParams);
            }
        });

        valueAnimator.setDuration(1600);
        valueAnimator.start();
    }

    /**
     * Returns false when the back press was used to dismiss the open panel, and true when there is
     * no panel and the caller should handle back as usual.
     */
    public boolean onBackPressed() {
        if (anyLayer != null && anyLayer.isShow()) {
            anyLayer.dismiss();
            return false;
        }
        return true;
    }

    /**
     * Shown when any entered character is missing from the dictionary; touches outside do not
     * close it, so only iv_error_close dismisses it.
     */
    private void showmDialog() {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_error, null);
        AnyLayer.with(getActivity())
                .cancelableOnTouchOutside(false)
                .contentView(mView)
                .alignment(Alignment.Direction.VERTICAL, Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true)
                .backgroundColorInt(0x66000000)
                .onClick(R.id.iv_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .show();
    }

    private void clickIvEx() {
        // A null et_fname means showMainDialog has never run, so there are no fields to read.
        if (et_fname == null) return;
        SQLiteDatabase db = DBManager.openDatabase(getActivity());
        // Without a database, the user is sent down the permission path. The hasQuest flag is
        // saved before the explanation dialog appears, so that dialog is shown at most once; later
        // attempts, or refusing it, only show a toast. When both permissions are already granted
        // the method just returns.
        if (db == null) {
            int checkNum = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkNum2 = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkNum != PackageManager.PERMISSION_GRANTED || checkNum2 != PackageManager.PERMISSION_GRANTED) {
                if (!PreferenceUtil.getBoolean("hasQuest", false)) {
                    PreferenceUtil.put("hasQuest", true);
                    NotifyUtil.setHomePermission(requireContext(), new DialogClickInterface() {
                        @Override
                        public void onKnow() {
                            NotifyUtil.closeNoticeDialog();
                            // Request code 111 is the one onRequestPermissionsResult checks before
                            // calling this method again.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                        }

                        @Override
                        public void onRefused() {
                            NotifyUtil.closeNoticeDialog();
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(requireContext(), "功能无法使用，需开启存储权限", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });

                } else {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(requireContext(), "功能无法使用，需开启存储权限", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

            return;
        }
        // Fills the shared map if it is still empty, then closes the database; every lookup below
        // uses only the in-memory map.
        if (DictionaryUtil.zis == null || DictionaryUtil.zis.size() == 0) {
            DictionaryUtil.zis = DictionaryUtil.getAllZiFromDB(db);
        }
        db.close();
        et_fname.clearFocus();
        et_name.clearFocus();
        String nameStr = et_name.getText().toString();
        String fnameStr = et_fname.getText().toString();
        String date = tv_date.getText().toString();
        // Turns the tv_date text into dot-separated numbers. For example, "1990.03.07 8点" becomes
        // "1990.03.07 8" and then "1990.03.07.8", which is split into four parts further down.
        String dateStr = date.replace("点", "").replace(" ", ".");
        // 0 for radio_gg, 1 for radio_mm, and -1 when neither is checked.
        int sex = radio_gg.isChecked() ? 0 : radio_mm.isChecked() ? 1 : -1;
        if (TextUtils.isEmpty(fnameStr) || TextUtils.isEmpty(dateStr) || sex == -1 || TextUtils.isEmpty(nameStr)) {
            // The message is picked in a different order from the checks above: a missing sex is
            // reported first, then the surname, the name and the date.
            String text = sex == -1 ? "请选择性别" : TextUtils.isEmpty(fnameStr) ? "请输入姓氏" : TextUtils.isEmpty(nameStr) ? "请输入名字" : TextUtils.isEmpty(dateStr) ? "请选择生日" : "";
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        List fns = new ArrayList<>();
        List zis = new ArrayList<>();
        //如果姓氏为两个字
        boolean canSearch = true;
        // A two-character surname is looked up one character at a time; otherwise the whole
        // string, one character under the input filter, is looked up. Any miss clears canSearch,
        // and the entries found are kept in input order.
        if (fnameStr.length() == 2) {
            if (DictionaryUtil.zis.get(fnameStr.substring(0, 1)) == null || DictionaryUtil.zis.get(fnameStr.substring(1, 2)) == null) {
                canSearch = false;
            } else {
                fns.add(DictionaryUtil.zis.get(fnameStr.substring(0, 1)));
                fns.add(DictionaryUtil.zis.get(fnameStr.substring(1, 2)));
            }

        } else {
            if (DictionaryUtil.zis.get(fnameStr) == null) {//单字姓氏
                canSearch = false;
            } else fns.add(DictionaryUtil.zis.get(fnameStr));
        }
        // The given name goes through the same split and lookup, filling zis instead of fns.
        if (nameStr.length() == 2) {
            if (DictionaryUtil.zis.get(nameStr.substring(0, 1)) == null || DictionaryUtil.zis.get(nameStr.substring(1, 2)) == null) {
                canSearch = false;
            } else {
                zis.add(DictionaryUtil.zis.get(nameStr.substring(0, 1)));
                zis.add(DictionaryUtil.zis.get(nameStr.substring(1, 2)));
            }

        } else {
            if (DictionaryUtil.zis.get(nameStr) == null) {//单字名字
                canSearch = false;
            } else zis.add(DictionaryUtil.zis.get(nameStr));
        }


        if (!canSearch) {
            showmDialog();
            return;
        }
        // Input is saved only after every character has been found, so setDefault always restores
        // an input that passed the lookup. exbirth keeps the displayed text, not the parsed
        // numbers.
        PreferenceUtil.put("exsex", sex);
        PreferenceUtil.put("exfname", fnameStr);
        PreferenceUtil.put("exname", nameStr);
        PreferenceUtil.put("exbirth", tv_date.getText().toString());
        LunarManager lunarManager = new LunarManager();
        String[] bir = dateStr.split("\\.");
        // parseInt accepts the zero-padded parts, so "03" becomes 3; the four values are year,
        // month, day and hour, in tv_date's order.
        LunarManager.LunarCalendar lc = lunarManager.solar2lunar(Integer.parseInt(bir[0]), Integer.parseInt(bir[1]), Integer.parseInt(bir[2]), Integer.parseInt(bir[3]));
        Intent intent = new Intent(getActivity(), NameDetailActivity.class);
        putLunar(intent, lc);
        intent.putExtra("fns", (Serializable) fns);
        MingZi mingZi = new MingZi(0, nameStr, sex, nameStr.length(), new int[5]);
        mingZi.setZis(zis);
        // DictionaryUtil.countOne runs on the surname entries and mingZi before mingZi is put into
        // the intent.
        DictionaryUtil.countOne(fns, mingZi);
        intent.putExtra("mz", mingZi);
        PreferenceUtil.put("sex", sex);
        startActivity(intent);
        // The panel is dismissed only after the detail activity has been started; every failed
        // check above returns with the panel still open.
        anyLayer.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns when the fragment is no longer attached, because clickIvEx needs requireContext
        // and requireActivity.
        if (!isAdded()) {
            return; // Fragment 未关联 Activity，直接返回
        }
        Log.e("afasf", "22");
        // An empty permissions array, as from a cancelled request, returns before grantResults[0]
        // is read; otherwise the first entry must be the write permission and must be granted.
        if (permissions.length == 0 || !permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 用户拒绝了权限
            return;
        }

        // When two results come back, the read permission must also be granted before retrying.
        if (grantResults.length == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
            // 用户拒绝了权限
            return;
        }

        // 权限已经授予，执行需要权限的操作
        if (requestCode == 111) clickIvEx();

    }
}
