/*
 * Draws a name of one to five characters in a horizontal row, with each character's pinyin above
 * it and its five-element label in 「」 brackets below it. setName fills three parallel stores: the
 * name string and the PY and WX lists. onDraw sizes and places everything from the current width
 * and the name length. onMeasure fixes the height at half the width. While the list sizes disagree
 * with the name length, onDraw appends default entries and requests another pass instead of
 * drawing.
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

public class PWHTextView extends View {
    private String[] ganShen;
    private String[] nayin;
    private String[] qianZao;
    private String[] cangGan;
    int index = 0;

    Context mContext;

    public PWHTextView(Context context) {
        super(context);
        mContext = context;
    }

    public PWHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PWHTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private int width; // 当前控件的宽度


    private int height; // 当前控件的高度

    /**
     * This default three-character name, together with the defaults appended in onDraw, is what
     * shows before setName is called.
     */
    private String name = "顾梓桓";
    /**
     * PY and WX are indexed in step with the characters of name, so entry i describes
     * name.charAt(i).
     */
    List<String> PY = new ArrayList<>();
    List<String> WX = new ArrayList<>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both sizes are recomputed on every draw from the padded content area, so a resize needs
        // no extra bookkeeping.
        width = getWidth() - getPaddingLeft() - getPaddingRight();
        height = getHeight() - getPaddingTop() - getPaddingBottom();
        // margin[i] is the horizontal centre of character i. For example, with width 320 and 3
        // characters: smallSize 20, nameSize 64, and centres 32, 160 and 288.
        int[] margin = new int[5];

        int smallSize = 0;
        int nameSize = 0;
        // Text sizes and centres depend only on the character count, and any length outside 1 to 5
        // draws nothing. For 3 and 5 characters the outer centres sit half a glyph in from the
        // edges. For 5, the inner centres are midpoints: with width 350, nameSize is 50 and the
        // centres are 25, 100, 175, 250 and 325.
        switch (name.length()) {
            case 1:
                smallSize = width / 16;
                nameSize = width / 5;
                margin[0] = width / 2;
                break;
            case 2:
                smallSize = width / 16;
                nameSize = width / 5;
                margin[0] = width / 4;
                margin[1] = width * 3 / 4;
                break;
            case 3:
                smallSize = width / 16;
                nameSize = width / 5;
                margin[0] = nameSize / 2;
                margin[1] = width / 2;
                margin[2] = width - margin[0];
                break;
            case 4:
                smallSize = width / 20;
                nameSize = width / 6;
                margin[0] = width / 8;
                margin[1] = width * 3 / 8;
                margin[2] = width * 5 / 8;
                margin[3] = width * 7 / 8;
                break;
            case 5:
                smallSize = width / 22;
                nameSize = width / 7;
                margin[0] = nameSize / 2;
                margin[2] = width / 2;
                margin[1] = (margin[0] + margin[2]) / 2;
                margin[4] = width - margin[0];
                margin[3] = (margin[4] + margin[2]) / 2;
                break;
            default:
                return;
        }
        // The baseline sits half a glyph below the vertical centre, which roughly centres the
        // characters; it uses the size from before the shrink below.
        int top = height / 2 + nameSize / 2;

        // 绘制名字
        Paint paint = new Paint();
        paint.setColor(0xFFBA464E);
        // A non-focusable view draws the characters at two-thirds size and skips pinyin and
        // elements (see the check in the loop); margins were already computed from the full size.
        if (!isFocusable()) {
            nameSize = nameSize * 2 / 3;
        }
        paint.setTextSize(nameSize);
        paint.setAntiAlias(true);
        paint.setTypeface(SYTextView.getTypeface(mContext));

        // 绘制名字拼音
        Paint paintPY = new Paint();
        paintPY.setColor(0x668E4449);
        paintPY.setTextSize(smallSize);
        paintPY.setAntiAlias(true);

        // 绘制名字五行
        Paint paintWX = new Paint();
        paintWX.setColor(0xFFFFB2B7);
        paintWX.setTextSize(smallSize);
        paintWX.setAntiAlias(true);
        paintWX.setTypeface(SYTextView.getTypeface(mContext));

        // With the default name and empty lists, the first draw appends three pinyin and three
        // elements, so both sizes become 3. The invalidate then schedules a second draw, which
        // takes the else branch and paints.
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
                if (isFocusable()) {
                    // Pinyin is shifted left by a quarter of smallSize per letter to centre it
                    // roughly over margin[i]. Its baseline is one small-text height below the top
                    // padding.
                    canvas.drawText(PY.get(i), margin[i] - smallSize * PY.get(i).length() / 4 + getPaddingLeft(), smallSize + getPaddingTop(), paintPY);
                    //五行
                    canvas.drawText("「" + WX.get(i) + "」", margin[i] - smallSize * 4 / 3 + getPaddingLeft(), height + getPaddingTop(), paintWX);
                }
                //名字
                canvas.drawText(name.substring(i, i + 1), margin[i] - nameSize / 2 + getPaddingLeft(), top, paint);
            }
        }

    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, then overridden so the view is always
        // twice as wide as it is tall; for example, a width of 320 gives a height of 160.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, widthSize / 2);
    }


    /**
     * Builds the name from the surname characters in mList followed by mingZi's characters, adding
     * pinyin and element in the same order. Each Zi name is expected to be one character, because
     * onDraw draws name one character per index. This method does not request a redraw itself.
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
