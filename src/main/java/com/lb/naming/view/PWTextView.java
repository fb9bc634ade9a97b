/*
 * Draws a name of one to five characters stacked vertically at the left edge, with each
 * character's pinyin above it and its five-element label to its right. setName fills the parallel
 * name, PY and WX stores. onDraw chooses a glyph size from the view's width and height, then
 * spaces the characters down the height. As in the horizontal variant, mismatched list sizes make
 * onDraw append defaults and redraw.
 */
package com.lb.naming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.naming.bean.MingZi;
import com.lb.naming.bean.Zi;

import java.util.ArrayList;
import java.util.List;

public class PWTextView extends View {

    private Context mContext;
    private String[] ganShen;
    private String[] nayin;
    private String[] qianZao;
    private String[] cangGan;
    int index = 0;

    public PWTextView(Context context) {
        super(context);
        mContext = context;
    }

    public PWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PWTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private int width; // 当前控件的宽度

    private int height; // 当前控件的高度

    private String name = "顾梓桓";
    List<String> PY = new ArrayList<>();
    List<String> WX = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int l = getPaddingLeft();
        int b = getPaddingBottom();
        // Only the left and bottom padding are deducted; x positions start at l, while y positions
        // are measured from the view's top edge.
        width = getWidth() - l;
        height = getHeight() - b;
        int[] margin = new int[5];
        int nameSize;

        // If the view is wider than one character's share of the height, height limits the size,
        // so each character gets a slot twice its size. For example, with width 300, height 600
        // and 3 characters, 300 is above 200, so nameSize is 100.
        if (width > height / name.length()) {
            nameSize = height / (name.length() * 2);
        } else {
            // For example, with width 100, height 600 and 3 characters: 100 is not above 200, so
            // nameSize is 60, slotHeight is 120 and smallSize is 21. The centres are then 60, 300
            // and 540.
            nameSize = width * 28 / 46;
        }
        // Pinyin and element text are drawn at 10/28 of the character size, and slotHeight is used
        // only to inset the outer characters for 3 and 5 characters.
        int slotHeight = nameSize * 2;
        int smallSize = nameSize * 10 / 28;
        // Cases 1, 2 and 4 divide the height evenly. For 5 characters with height 1000 and
        // nameSize 100, the centres are 100, 300, 500, 700 and 900.
        switch (name.length()) {
            case 1:
                margin[0] = height / 2;
                break;
            case 2:
                margin[0] = height / 4;
                margin[1] = height * 3 / 4;
                break;
            case 3:
                margin[0] = slotHeight / 2;
                margin[1] = height / 2;
                margin[2] = height - margin[0];
                break;
            case 4:
                margin[0] = height / 8;
                margin[1] = height * 3 / 8;
                margin[2] = height * 5 / 8;
                margin[3] = height * 7 / 8;
                break;
            case 5:
                margin[0] = slotHeight / 2;
                margin[2] = height / 2;
                margin[1] = (margin[0] + margin[2]) / 2;
                margin[4] = height - margin[0];
                margin[3] = (margin[4] + margin[2]) / 2;
                break;

            default:
                return;
        }

        Paint paint = new Paint();
        paint.setColor(0xFF8E4449);
        paint.setTextSize(nameSize);
        paint.setAntiAlias(true);
        paint.setTypeface(SYTextView.getTypeface(mContext));

        Paint paintPY = new Paint();
        paintPY.setColor(0x668E4449);
        paintPY.setTextSize(smallSize);
        paintPY.setAntiAlias(true);

        Paint paintWX = new Paint();
        paintWX.setColor(0xFFFFB2B7);
        paintWX.setTextSize(smallSize);
        paintWX.setAntiAlias(true);
        paintWX.setTypeface(SYTextView.getTypeface(mContext));
        // This is the same default fill as the horizontal view: it makes the list sizes match the
        // default three-character name, and the next draw paints it.
        if (PY.size() != name.length() || WX.size() != name.length()) {

            PY.add("gù");
            PY.add("zǐ");
            PY.add("huán");
            WX.add("木");
            WX.add("木");
            WX.add("木");

            invalidate();

        } else {
            for (int i = 0; i < name.length(); i++) {
                //拼音
                if (isEnabled()) {
                    canvas.drawText(PY.get(i), l + nameSize / 2 - smallSize * PY.get(i).length() / 4, margin[i] - nameSize / 2, paintPY);
                    //五行
                    canvas.drawText(WX.get(i), l + nameSize + smallSize / 2, margin[i] + smallSize / 2, paintWX);
                }
                //名字
                canvas.drawText(name.substring(i, i + 1), l + 1, margin[i] + nameSize / 2, paint);
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The framework's default measurement is kept, so the layout alone decides both
        // dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Concatenates surname then given-name characters, with pinyin and element at matching
     * indices. No redraw is requested here.
     */
    public void setName(List<Zi> mList, MingZi mingZi) {
        name = "";
        PY.clear();
        WX.clear();

        for (int i = 0; i < mList.size(); i++) {
            name += mList.get(i).getName();
            PY.add(mList.get(i).getPinYin());
            WX.add(mList.get(i).getWuXing());
        }
        for (int i = 0; i < mingZi.getZis().size(); i++) {
            name += mingZi.getZis().get(i).getName();
            PY.add(mingZi.getZis().get(i).getPinYin());
            WX.add(mingZi.getZis().get(i).getWuXing());
        }
    }
}
