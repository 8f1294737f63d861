package com.dalterio.framework.view.verification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分格验证码输入框：按位数（布局的 android:maxLength，默认6）画出方格，每格显示一位，
 * 当前待输入的格子高亮；填满时回调 onInputFinished
 */
public class SplitEditText extends EditText {

    private static final int DEFAULT_COUNT = 6;

    private int mCount = DEFAULT_COUNT;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private OnInputListener mOnInputListener;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SplitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                mCount = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        if (mCount == DEFAULT_COUNT) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_COUNT)});
        }
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnInputListener == null) {
                    return;
                }
                mOnInputListener.onInputChanged(s.toString());
                if (s.length() == mCount) {
                    mOnInputListener.onInputFinished(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 光标始终在末尾
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float boxWidth = (width - gap * (mCount - 1)) / mCount;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = (top + bottom - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < mCount; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap);
            mBox.set(left, top, left + boxWidth, bottom);
            mBoxPaint.setColor(i == length && isFocused() ? Color.parseColor("#FF7A00") : Color.parseColor("#DDDDDD"));
            canvas.drawRoundRect(mBox, 4, 4, mBoxPaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), mBox.centerX(), baseline, mTextPaint);
            }
        }
    }
}
