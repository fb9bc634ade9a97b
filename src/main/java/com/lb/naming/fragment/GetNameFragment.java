/*
 * Collects the inputs for a name search: a surname of one or two characters, a sex, a birth date
 * with hour, and a single- or double-character name length. Tapping iv_getname opens an AnyLayer
 * popup, and setDefault refills it from PreferenceUtil each time it opens. The date and length
 * pickers are a bottom Dialog from showBottomDialog; its wheel views and the initListener
 * listeners share the dates, mDate and dateSet arrays, while mDsz holds the pending length choice
 * and oDsz the confirmed one. clickIvEx opens the dictionary database, asking for storage
 * permission when that fails, then validates the inputs, saves them to PreferenceUtil and starts
 * NameListActivity.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lb.naming.R;
import com.lb.naming.activity.NameListActivity;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.DBManager;
import com.lb.naming.util.DialogClickInterface;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.NotifyUtil;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.wheelview.AbstractWheelTextAdapter;
import com.lb.naming.wheelview.OnWheelChangedListener;
import com.lb.naming.wheelview.OnWheelScrollListener;
import com.lb.naming.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import per.goweii.anylayer.Alignment;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Views bound by ButterKnife exist from onCreateView on, but every popup view field is assigned by
 * findViewById inside showMainDialog, so those fields are null until the popup has been opened
 * once and point at the newest popup afterwards.
 */
public class GetNameFragment extends Fragment  {


    /**
     * Resized in onCreateView, slid in from the right in onResume, and opens the input popup on
     * click.
     */
    @BindView(R.id.iv_getname)
    ImageView iv_getname;

    /**
     * Its measured width and height set the minimum size of the popup content and the offset of
     * the iv_ds image in showMainDialog.
     */
    @BindView(R.id.rly_mea_get)
    RelativeLayout rly_mea_get;

    /**
     * tv_date is also the only store of the confirmed birth date: clickIvEx reads its text back
     * rather than reading dateSet.
     */
    TextView tv_date;
    TextView tv_dsz;

    /**
     * Their checked state is read in clickIvEx as sex 0 or 1, and setDefault restores it from the
     * saved "getsex" value.
     */
    RadioButton radio_gg;
    RadioButton radio_mm;

    /**
     * The bottom picker dialog, kept so that showBottomDialog ignores a second request while one
     * is showing.
     */
    Dialog dialog;

    /**
     * Adapters for the year, month, day and hour wheels; wv3Adapter is replaced each time the day
     * list is rebuilt, and the wheel listeners read item text through these fields.
     */
    CalendarTextAdapter wv1Adapter;
    CalendarTextAdapter wv2Adapter;
    CalendarTextAdapter wv3Adapter;
    CalendarTextAdapter wv4Adapter;
    CalendarTextAdapter kg1Adapter;
    CalendarTextAdapter kg2Adapter;
    /**
     * The current input popup layer; checked by showMainDialog and onBackPressed, and dismissed by
     * the close button and after a valid submit.
     */
    AnyLayer al;
    EditText et_fname;


    /**
     * Text size for the centred wheel item and for all other items, passed to each adapter and
     * applied by setTextViewStyle.
     */
    private final int MAX_TEXT_SIZE = 18;
    private final int MIN_TEXT_SIZE = 10;

    /**
     * 1 means 单 and 2 means 双. mDsz is the choice being made in the picker, and oDsz is the
     * confirmed one. oDsz 0 means nothing is confirmed, which blocks clickIvEx.
     */
    int mDsz = 1;
    int oDsz = 0;

    /**
     * Label lists for the four wheels, cleared and refilled on each build; arry_day is also
     * refilled whenever the month or, in February, the year changes.
     */
    private ArrayList<String> arry_time = new ArrayList<>();
    private ArrayList<String> arry_month = new ArrayList<>();
    private ArrayList<String> arry_day = new ArrayList<>();
    private ArrayList<String> arry_year = new ArrayList<>();
    /**
     * Year, month (1 to 12, since Calendar.MONTH is 0-based), day and hour of the moment
     * onCreateView ran; these are the starting positions of the wheels.
     */
    int[] dates = new int[4];
    /**
     * Wheel labels with their suffix, such as "3月" or "8点"; mDate[3] is the hour text that goes
     * into tv_date.
     */
    String[] mDate = new String[4];
    /**
     * Numeric values of the current wheel positions, parsed from mDate by stripping the suffix;
     * they stay zero until initWheelView runs.
     */
    int[] dateSet = {0, 0, 0, 0};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_getname, container, false);
        ButterKnife.bind(this, view);
        // The image size scales with screen width, multiplying before dividing so integer division
        // loses little; on a 1080 px wide screen, width is 1080*289/375 = 832 and height is
        // 1080*489/375 = 1408.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int v_height = 489;
        int iv_width = 289;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_getname.getLayoutParams();
        layoutParams.width = screenWidth * iv_width / 375;
        layoutParams.height = screenWidth * v_height / 375;
        // Starts the margin at 0; onResume then animates it from a negative value back to this.
        layoutParams.rightMargin = 0;
        iv_getname.setLayoutParams(layoutParams);


        // dates is written only here, so the picker always reopens at the time the view was
        // created, not at a date chosen earlier.
        Calendar ca = Calendar.getInstance();
        dates[0] = ca.get(Calendar.YEAR);
        dates[1] = ca.get(Calendar.MONTH) + 1;
        dates[2] = ca.get(Calendar.DATE);
        dates[3] = ca.get(Calendar.HOUR_OF_DAY);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.invalidate();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Animates the right margin from minus 300 dp to 0 over 1600 ms, so the image slides into
        // place on every resume.
        setSilde(iv_getname, -CommonUtil.dpToPx(getResources(), 300), 0);
        // When the "isListBack" flag is set, the popup reopens at once, and the flag is cleared so
        // this happens once per setting.
        boolean isBack = PreferenceUtil.getBoolean("isListBack", false);
        if (isBack) {
            showMainDialog();
            PreferenceUtil.put("isListBack", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @OnClick(R.id.iv_getname)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_getname:
                showMainDialog();
                break;
        }

    }


    /**
     * Builds and shows a fresh popup each call: it inflates popwindow_input, sizes it from
     * rly_mea_get, wires the field listeners, and restores saved inputs through setDefault.
     */
    private void showMainDialog() {

        // A popup already on screen is kept, so a second tap does not stack another layer.
        if (al != null && al.isShow()) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_input, null);
        //获取rly_mea_get宽高,计算view合适的大小
        int r_width = rly_mea_get.getMeasuredWidth();
        int r_height = rly_mea_get.getMeasuredHeight();
        // Measured sizes are 0 before the first layout pass, in which case these minimums have no
        // effect.
        view.setMinimumWidth(r_width);
        int v_height = 530;
        view.setMinimumHeight(r_height);
        // Centred layer with a blurred, tinted background that enters and leaves from the top.
        al = AnyLayer.with(getActivity())
                .contentView(view).alignment(Alignment.Direction.VERTICAL,Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true )
                .backgroundBlurRadius(16)
                .backgroundColorInt(0x4d000000)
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
        al.show();
        // Half of the space left after 530 dp of popup height; iv_ds is then raised 178 dp above
        // that, so its top margin turns negative once the space is under 356 dp.
        int offsetHeight = (r_height - CommonUtil.dpToPx(getResources(), v_height)) / 2;
        ImageView imageView = view.findViewById(R.id.iv_ds);
        imageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin = offsetHeight - CommonUtil.dpToPx(getResources(), 178);
        imageView.setLayoutParams(layoutParams);


        et_fname = view.findViewById(R.id.et_fname);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        // The cursor is shown only while the field has focus; the picker and submit paths clear
        // focus, which hides it.
        et_fname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //得到焦点
                    et_fname.setCursorVisible(true);
                } else {
                    //失去焦点
                    et_fname.setCursorVisible(false);
                }
            }
        });

        ImageView iv_close = view.findViewById(R.id.iv_close);
        // Closing resets the length state to 单 pending and nothing confirmed; the next open
        // restores a saved count through setDefault.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                al.dismiss();
                mDsz = 1;
                oDsz = 0;
            }
        });

        // tv_hint acts as a placeholder and is shown only while the field is empty.
        et_fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hint.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // LengthFilter(2) caps the surname at two characters; clickIvEx relies on this by checking
        // only the characters at index 0 and 1 against the dictionary.
        et_fname.setFilters(new InputFilter[]{CommonUtil.getInputFilter(), new InputFilter.LengthFilter(2)});
        tv_date = view.findViewById(R.id.tv_date);
        tv_dsz = view.findViewById(R.id.tv_dsz);
        radio_gg = view.findViewById(R.id.radio_gg);
        radio_mm = view.findViewById(R.id.radio_mm);

        // Runs before the click listeners are set, so restoring the radio buttons and the length
        // does not pass through them.
        setDefault(radio_gg, radio_mm, et_fname, tv_date, tv_dsz);

        ImageView iv_get = view.findViewById(R.id.iv_get);
        // One listener handles all popup clicks by view id. The radio buttons fall to default,
        // which only clears focus; their checked state is read later in clickIvEx.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dsz:
                        et_fname.clearFocus();
                        showBottomDialog(2);
                        break;
                    case R.id.iv_get:
                        clickIvEx();
                        break;
                    case R.id.et_fname:
                        // Moves the cursor to the end of any restored or typed surname when the
                        // field is tapped.
                        int length = et_fname.getText().length();
                        if (length > 0) {
                            et_fname.setSelection(length);
                        }
                        break;
                    case R.id.tv_date:
                        et_fname.clearFocus();
                        showBottomDialog(1);
                        break;
                    default:
                        et_fname.clearFocus();
                        break;
                }
            }
        };
        radio_gg.setOnClickListener(onClickListener);
        radio_mm.setOnClickListener(onClickListener);
        iv_get.setOnClickListener(onClickListener);
        et_fname.setOnClickListener(onClickListener);
        tv_date.setOnClickListener(onClickListener);
        tv_dsz.setOnClickListener(onClickListener);

    }

    /**
     * Restores the last submitted inputs that clickIvEx saved. Empty strings and the -1 defaults
     * leave the matching view untouched, and a count other than 1 or 2 leaves mDsz and oDsz
     * unchanged.
     */
    private void setDefault(RadioButton radio_gg, RadioButton radio_mm, EditText et_fname, TextView tv_date, TextView tv_dsz) {
        String defname = PreferenceUtil.getString("fname", "");
        String defbirth = PreferenceUtil.getString("getbirth", "");
        int defsex = PreferenceUtil.getInt("getsex", -1);
        int defcount = PreferenceUtil.getInt("count", -1);
        if (!TextUtils.isEmpty(defname)) {
            et_fname.setText(defname);
        }
        if (!TextUtils.isEmpty(defbirth)) {
            tv_date.setText(defbirth);
            tv_date.getPaint().setFakeBoldText(true);
        }

        if (defsex == 0) {
            radio_gg.setChecked(true);
        } else if (defsex == 1) {
            radio_mm.setChecked(true);
        }
        // Both mDsz and oDsz take the saved count, so a restored length counts as confirmed and
        // passes the check in clickIvEx.
        if (defcount == 1) {
            tv_dsz.setText("单");
            mDsz = 1;
            oDsz = 1;
        } else if (defcount == 2) {
            tv_dsz.setText("双");
            mDsz = 2;
            oDsz = 2;
        }
    }

    /**
     * Shows one bottom dialog: _type 1 shows the four date wheels, _type 2 shows the 单/双 choice.
     * Confirming writes back into tv_date or tv_dsz, and cancelling changes neither view.
     */
    private void showBottomDialog(int _type) {
        // Ignores the request while a picker is open, so tapping tv_date and tv_dsz in quick
        // succession cannot open two.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View inflate = View.inflate(getActivity(), R.layout.popwindow_timepicker, null);
        TextView tv_pop_title = inflate.findViewById(R.id.tv_pop_title);
        // initWheelView rebuilds every wheel from dates, so the wheels start at the creation time
        // each time this opens.
        if (_type == 1) {
            tv_pop_title.setText("出生日期");
            inflate.findViewById(R.id.ll_wv).setVisibility(View.VISIBLE);
            inflate.findViewById(R.id.ll_dsz).setVisibility(View.GONE);
            initWheelView(inflate.findViewById(R.id.wv_1), inflate.findViewById(R.id.wv_2), inflate.findViewById(R.id.wv_3), inflate.findViewById(R.id.wv_4));
        } else if (_type == 2) {
            tv_pop_title.setText("单双字");
            inflate.findViewById(R.id.ll_wv).setVisibility(View.GONE);
            inflate.findViewById(R.id.ll_dsz).setVisibility(View.VISIBLE);

            TextView tv_dan = inflate.findViewById(R.id.tv_dan);
            TextView tv_shuang = inflate.findViewById(R.id.tv_shuang);
            // Taps only change the pending mDsz and the highlighting; oDsz is set only by the
            // confirm button.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_dan:
                            mDsz = 1;
                            tv_dan.setTextColor(0xffc98387);
                            tv_shuang.setTextColor(0x66c98387);
                            break;
                        case R.id.tv_shuang:
                            mDsz = 2;
                            tv_dan.setTextColor(0x66c98387);
                            tv_shuang.setTextColor(0xffc98387);
                            break;
                    }
                }
            };
            tv_dan.setOnClickListener(listener);
            tv_shuang.setOnClickListener(listener);

            // Highlighting follows the confirmed oDsz; with oDsz 0 neither option is highlighted.
            // The pending choice starts from it too, or from 单 as after closing, so a cancelled
            // choice is not confirmed later.
            mDsz = oDsz == 0 ? 1 : oDsz;
            if (oDsz == 1) {
                tv_dan.setTextColor(0xffc98387);
                tv_shuang.setTextColor(0x66c98387);
            } else if (oDsz == 2) {
                tv_dan.setTextColor(0x66c98387);
                tv_shuang.setTextColor(0xffc98387);
            }
        }

        ImageView iv_pop_yes = inflate.findViewById(R.id.iv_pop_yes);
        ImageView iv_pop_no = inflate.findViewById(R.id.iv_pop_no);
        // Confirm commits the picker's values; cancel only dismisses, leaving tv_date, tv_dsz and
        // oDsz as they were.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_pop_yes:
                        if (_type == 1) {
                            if (tv_date != null) {
                                // Pads month and day to two digits and appends the hour label, so
                                // month 3, day 5 and hour "8点" give "YYYY.03.05 8点", with YYYY
                                // being dateSet[0].
                                tv_date.setText((new StringBuilder()).append(dateSet[0])
                                        .append(".").append((dateSet[1] < 10) ? "0" + dateSet[1]
                                                : dateSet[1])
                                        .append(".").append((dateSet[2] < 10) ? "0" + dateSet[2]
                                                : dateSet[2])
                                        .append(" ").append(mDate[3]).toString());
                                tv_date.getPaint().setFakeBoldText(true);
                            }
                            dialog.dismiss();
                        } else if (_type == 2) {
                            // Commits the pending choice; it is the confirmed oDsz that clickIvEx
                            // checks and saves as "count".
                            oDsz = mDsz;
                            if (tv_dsz != null) {
                                if (oDsz == 1) {
                                    tv_dsz.setText("单");
                                } else if (oDsz == 2) {
                                    tv_dsz.setText("双");
                                }
                            }
                        }
                        dialog.dismiss();
                        break;
                    case R.id.iv_pop_no:
                        dialog.dismiss();
                        break;
                }
            }
        };
        iv_pop_yes.setOnClickListener(listener);
        iv_pop_no.setOnClickListener(listener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        dialog.setContentView(inflate);
        // The picker spans the full screen width at a fixed 300 dp height and sits at the bottom
        // of the window.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = CommonUtil.dpToPx(getResources(), 300);
        inflate.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        dialog.show();
    }

    /**
     * Fills the year, month, day and hour wheels, each starting at the matching entry of dates,
     * and seeds mDate and dateSet from the same positions, so confirming without scrolling yields
     * the creation time.
     */
    private void initWheelView(WheelView wheelView1, WheelView wheelView2, WheelView wheelView3, WheelView wheelView4) {
        arry_year.clear();
        for (int i = 1901; i <= 2099; i++) {
            arry_year.add(i + "年");

        }
        // Year index is year minus 1901, so dates[0] must lie in 1901 to 2099 for this lookup; for
        // example, 1990 gives index 89.
        mDate[0] = arry_year.get(dates[0] - 1901);
        dateSet[0] = dates[0];
        wv1Adapter = new CalendarTextAdapter(getActivity(), arry_year, dates[0] - 1901, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wheelView1.setVisibleItems(5);
        wheelView1.setViewAdapter(wv1Adapter);


        arry_month.clear();
        for (int i = 1; i <= 12; i++) {
            arry_month.add(i + "月");

        }
        mDate[1] = arry_month.get(dates[1] - 1);
        dateSet[1] = dates[1];
        wv2Adapter = new CalendarTextAdapter(getActivity(), arry_month, dates[1] - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wheelView2.setVisibleItems(5);
        wheelView2.setViewAdapter(wv2Adapter);


        // Day count follows the month: 30 for months 4, 6, 9 and 11; for month 2, 29 when
        // CommonUtil.isRunNian reports true for the year and 28 otherwise; 31 for the rest.
        int maxDays;
        if (dates[1] == 4 || dates[1] == 6 || dates[1] == 9 || dates[1] == 11) {
            maxDays = 30;
        } else if (dates[1] == 2) {
            boolean isLeapYear = CommonUtil.isRunNian(dates[0]);
            maxDays = isLeapYear ? 29 : 28;
        } else {
            maxDays = 31;
        }
        arry_day.clear();
        for (int i = 1; i <= maxDays; i++) {
            arry_day.add(i + "日");

        }
        // Day index is day minus 1; dates[2] cannot exceed maxDays because both come from the same
        // real date.
        mDate[2] = arry_day.get(dates[2] - 1);
        dateSet[2] = dates[2];
        wv3Adapter = new CalendarTextAdapter(getActivity(), arry_day, dates[2] - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wheelView3.setVisibleItems(5);
        wheelView3.setViewAdapter(wv3Adapter);


        arry_time.clear();
        for (int i = 0; i <= 23; i++) {
            arry_time.add(i + "点");
        }
        // Hours run 0 to 23, so the hour is its own index.
        mDate[3] = arry_time.get(dates[3]);
        dateSet[3] = dates[3];
        wv4Adapter = new CalendarTextAdapter(getActivity(), arry_time, dates[3], MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        wheelView4.setVisibleItems(5);
        wheelView4.setViewAdapter(wv4Adapter);


        // Listeners are added before setCurrentItem, so the starting positions reach the same
        // listener code as later scrolling.
        initListener(wheelView1, wheelView2, wheelView3, wheelView4);

        //保证数据显示顺序
        wheelView1.setCurrentItem(dates[0] - 1901);
        wheelView2.setCurrentItem(dates[1] - 1);
        wheelView3.setCurrentItem(dates[2] - 1);
        wheelView4.setCurrentItem(dates[3]);
        setBlod();
    }

    private void initListener(WheelView wheelView1, WheelView wheelView2, WheelView wheelView3, WheelView wheelView4) {
        // A year change matters to the day list only in February, where the year decides between
        // 28 and 29 days; other months have the same length in every year.
        wheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv1Adapter.getItemText(wheel.getCurrentItem());
                mDate[0] = currentText;
                dateSet[0] = Integer.parseInt(mDate[0].replace("年", ""));
                // The month is tested by its label "2月" in mDate[1], so mDate[1] must be set
                // before the year wheel is moved.
                if ("2月".equals(mDate[1])) {
                    //闰年平年
                    boolean isLeapYear = CommonUtil.isRunNian(dateSet[0]);
                    int maxDay;
                    if (isLeapYear) {
                        maxDay = 29;
                    } else {
                        maxDay = 28;
                    }
                    arry_day.clear();
                    for (int i = 1; i <= maxDay; i++) {
                        arry_day.add(i + "日");
                    }
                    int newCurrentDay;
                    // Keeps the chosen day when it still exists, otherwise moves it to the last
                    // day; day 29 in a year where CommonUtil.isRunNian is false becomes 28.
                    if (dateSet[2] <= maxDay) {
                        newCurrentDay = dateSet[2];
                    } else {
                        newCurrentDay = maxDay;
                    }
                    mDate[2] = newCurrentDay + "日";
                    dateSet[2] = newCurrentDay;
                    wv3Adapter = new CalendarTextAdapter(getActivity(), arry_day, newCurrentDay - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
                    wheelView3.setVisibleItems(5);
                    wheelView3.setViewAdapter(wv3Adapter);
                    wheelView3.setCurrentItem(newCurrentDay - 1);
                }
                setBlod();
            }
        });
        // When a fling settles, the centred item is enlarged, the other items are shrunk, and the
        // value is stored again from the final position.
        wheelView1.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv1Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv1Adapter);
                mDate[0] = currentText;
                dateSet[0] = Integer.parseInt(mDate[0].replace("年", ""));
            }

            public void onScrollingStarted(WheelView wheel) {
            }
        });


        // Every month change rebuilds the day list with a new adapter and re-selects the day, so
        // the day wheel never offers a date the month does not have.
        wheelView2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv2Adapter.getItemText(wheel.getCurrentItem());
                mDate[1] = currentText;
                dateSet[1] = Integer.parseInt(mDate[1].replace("月", ""));
                int maxDay;
                if (dateSet[1] == 4 || dateSet[1] == 6 || dateSet[1] == 9 || dateSet[1] == 11) {
                    maxDay = 30;
                } else if (dateSet[1] == 2) {
                    //闰年平年
                    boolean isLeapYear = CommonUtil.isRunNian(dateSet[0]);
                    if (isLeapYear) {
                        maxDay = 29;
                    } else {
                        maxDay = 28;
                    }
                } else {
                    maxDay = 31;
                }
                arry_day.clear();
                for (int i = 1; i <= maxDay; i++) {
                    arry_day.add(i + "日");
                }
                int newCurrentDay;
                // Same clamp as in the year listener, for example day 31 becomes 30 after a switch
                // to "4月", and day 30 becomes 28 or 29 after a switch to "2月".
                if (dateSet[2] <= maxDay) {
                    newCurrentDay = dateSet[2];
                } else {
                    newCurrentDay = maxDay;
                }
                mDate[2] = newCurrentDay + "日";
                dateSet[2] = newCurrentDay;
                wv3Adapter = new CalendarTextAdapter(getActivity(), arry_day, newCurrentDay - 1, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
                wheelView3.setVisibleItems(5);
                wheelView3.setViewAdapter(wv3Adapter);
                wheelView3.setCurrentItem(newCurrentDay - 1);
                setBlod();
            }
        });
        wheelView2.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv2Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv2Adapter);
                mDate[1] = currentText;
                dateSet[1] = Integer.parseInt(mDate[1].replace("月", ""));

            }

            public void onScrollingStarted(WheelView wheel) {
            }
        });


        // The day and hour listeners only copy the new label and its number; no other wheel
        // depends on them.
        wheelView3.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv3Adapter.getItemText(wheel.getCurrentItem());
                mDate[2] = currentText;
                dateSet[2] = Integer.parseInt(mDate[2].replace("日", ""));
                setBlod();
            }
        });
        wheelView3.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv3Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv3Adapter);
                mDate[2] = currentText;
                dateSet[2] = Integer.parseInt(mDate[2].replace("日", ""));

            }

            public void onScrollingStarted(WheelView wheel) {
            }
        });


        wheelView4.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) wv4Adapter.getItemText(wheel.getCurrentItem());
                mDate[3] = currentText;
                dateSet[3] = Integer.parseInt(mDate[3].replace("点", ""));
                setBlod();
            }
        });
        wheelView4.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) wv4Adapter.getItemText(wheel.getCurrentItem());
                setTextViewStyle(currentText, wv4Adapter);
                mDate[3] = currentText;
                dateSet[3] = Integer.parseInt(mDate[3].replace("点", ""));

            }

            public void onScrollingStarted(WheelView wheel) {
            }
        });

    }

    /**
     * Enlarges each item view whose text equals currentText and shrinks the rest. It works only on
     * the views that getTestViews of the adapter returns, and matching is by exact label text such
     * as "5日".
     */
    public void setTextViewStyle(String currentText, CalendarTextAdapter adapter) {


        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        Log.i("zzz", size + "," + currentText);

        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);

            if (currentText.equals(textView.getText().toString())) {
                textView.setTextSize(MAX_TEXT_SIZE);
                Log.i("zzz", size + "," + currentText + "," + i);
            } else {
                textView.setTextSize(MIN_TEXT_SIZE);
                Log.i("zzz", size + ",zzz," + currentText + "," + i);
            }
        }
    }

    /**
     * Animates the view's right margin between two integers over 1600 ms. The view must sit in a
     * RelativeLayout, because its LayoutParams are cast to that type on each frame.
     */
    public void setSilde(View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int valAnim = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = valAnim;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(1600);
        valueAnimator.start();
    }

    /**
     * Returns false when the back press was used to dismiss the open popup, and true when no popup
     * was showing.
     */
    public boolean onBackPressed() {
        if (al != null && al.isShow()) {
            al.dismiss();
            return false;
        } else {
            return true;
        }
    }

    public void setBlod() {

    }

    /**
     * Text adapter over a list of labels. The item count and item text come from list, and the
     * layout, text view id, starting item and sizes go to AbstractWheelTextAdapter.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {

        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                      int maxsize, int minsize) {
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
            // Appending "" turns each label into a String CharSequence; the wheel listeners then
            // cast it back to String.
            return list.get(index) + "";
        }
    }

    /**
     * Shows the error popup that clickIvEx opens when a surname character is missing from the
     * dictionary. It cannot be dismissed by touching outside, only through iv_error_close.
     */
    private void showmDialog() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_error, null);
        AnyLayer.with(getActivity())
                .cancelableOnTouchOutside(false)
                .contentView(view)
                .alignment(Alignment.Direction.VERTICAL,Alignment.Horizontal.CENTER, Alignment.Vertical.CENTER, true )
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
                }).show();
    }

    /**
     * Submit path. It opens the database, falling back to the permission flow when that fails,
     * loads the character dictionary once, validates the inputs in a fixed order, rejects surnames
     * with characters outside the dictionary, then saves the inputs and opens NameListActivity.
     */
    private void clickIvEx() {
        if (et_fname == null) {
            return;
        }
        // A null database ends the call here. When storage permission is the cause, the flow below
        // may request it and onRequestPermissionsResult calls this method again.
        SQLiteDatabase database = DBManager.openDatabase(getActivity());
        if(database == null){
            // 再次请求文件读写权限
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                // "hasQuest" limits the explanation notice and the system request to the first
                // attempt; later attempts without permission only show a toast.
                boolean hasQuest = PreferenceUtil.getBoolean("hasQuest", false);
                if (!hasQuest) {
                    PreferenceUtil.put("hasQuest",true);
                    // Pressing onKnow asks for both storage permissions with request code 111,
                    // which onRequestPermissionsResult checks before retrying.
                    NotifyUtil.setHomePermission(requireContext(), new DialogClickInterface() {
                        @Override
                        public void onKnow() {
                            NotifyUtil.closeNoticeDialog();
                            // 请求文件读写权限
                            requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }, 111);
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
            // If both permissions are granted but the database still cannot be opened, the call
            // also ends here and shows no message.
            return;
        }

        // DictionaryUtil.zis is static, so the dictionary is read from the database only when it
        // is missing or empty, and stays loaded for later submits.
        if(DictionaryUtil.zis == null || DictionaryUtil.zis.size() == 0){
            // 读取字库
            DictionaryUtil.zis = DictionaryUtil.getAllZiFromDB(database);
        }
        // 关闭数据库
        database.close();
        //去除焦点
        et_fname.clearFocus();
        String fname = et_fname.getText().toString();
        // Drops the hour suffix and joins the hour with a dot, so "YYYY.03.05 8点" is stored as
        // "YYYY.03.05.8".
        String birth = tv_date.getText().toString().replace("点", "").replace(" ", ".");
        int sex = -1;
        if (radio_gg.isChecked()) {
            sex = 0;
        } else if (radio_mm.isChecked()) {
            sex = 1;
        }
        // Only the first missing item is reported, in the order sex, surname, birth date, length;
        // a missing sex is reported even when everything else is empty too.
        if (TextUtils.isEmpty(fname) || TextUtils.isEmpty(birth) || sex == -1
                || oDsz == 0) {
            String toastmsg = "";
            if (sex == -1) {
                toastmsg = "请选择性别";
            } else if (TextUtils.isEmpty(fname)) {
                toastmsg = "请输入姓氏";
            } else if (TextUtils.isEmpty(birth)) {
                toastmsg = "请选择生日";
            } else if (oDsz == 0) {
                toastmsg = "请选择单双字";
            }
            Toast.makeText(getActivity(), toastmsg, Toast.LENGTH_SHORT).show();
        } else {
            // 姓氏用字须在字库中
            if(fname.length() ==2 && DictionaryUtil.zis.get(fname.substring(1)) == null){
                showmDialog();
                return;
            }else if(DictionaryUtil.zis != null && DictionaryUtil.zis.get(fname.substring(0,1)) == null){
                showmDialog();
                return;
            }

            Intent intent = new Intent(getActivity(), NameListActivity.class);
            // "birth" gets the normalised date while "getbirth" gets the raw tv_date text, which
            // setDefault shows again; "getsex" and "sex" both hold the sex.
            PreferenceUtil.put("fname", fname);
            PreferenceUtil.put("birth", birth);
            PreferenceUtil.put("getbirth", tv_date.getText().toString());
            PreferenceUtil.put("getsex", sex);
            PreferenceUtil.put("sex", sex);
            PreferenceUtil.put("count", oDsz);

            startActivity(intent);
            // The popup is dismissed after the activity starts, so returning shows the fragment
            // without the popup unless "isListBack" is set.
            al.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 此方法调用时页面可能已经被销毁了
        if (!isAdded()) return;

        Log.e("afasf", "22");

        // 如果用户取消，permissions可能为空数组
        if (permissions.length == 0) {
            return;
        }

        if (!permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        // 申请两个权限
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // When a second result is present, it is the read permission, and it must be granted
            // as well.
            if (grantResults.length == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else {
            return;
        }

        // 文件管理授权
        if (requestCode == 111) {
            // Runs the whole submit path again, this time with storage access granted.
            clickIvEx();
        }
    }
}
