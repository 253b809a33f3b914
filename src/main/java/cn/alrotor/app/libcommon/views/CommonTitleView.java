/*
 * Builds a title bar entirely in code. The constructor creates the back text, the right icon, the
 * right text and the title, positions them with RelativeLayout rules, and then applies the three
 * styled attributes. Each child's click is forwarded to the matching listener field; until that
 * field's setter is called it stays null, and the click does nothing. setTvTitle and setTxSubName
 * change the text later, and setTxSubName also toggles the right text's visibility.
 */
package cn.alrotor.app.libcommon.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrotor.draw.R;

/**
 * 各界面的标题栏：左边返回箭头，居中标题，右边一个文字按钮和一个图标按钮。
 * 布局里用 app:ctv_title、app:ctv_sub_text、app:ctv_sub_icon 设置。
 */
public class CommonTitleView extends RelativeLayout {

    public interface OnCommonTitleBackClickListener {
        void onCommonTitleBackClick();
    }

    public interface OnCommonTitleTxSubmitClickListener {
        void onCommonTitleTxSubmitClick();
    }

    public interface OnCommonTitleIconSubClickListener {
        void onCommonTitleIconSubClick();
    }

    private final TextView backView;
    private final TextView titleView;
    private final TextView subTextView;
    private final ImageView subIconView;

    private OnCommonTitleBackClickListener backClickListener;
    private OnCommonTitleTxSubmitClickListener txSubmitClickListener;
    private OnCommonTitleIconSubClickListener iconSubClickListener;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 48dp is converted to pixels once here; it sizes the square back and icon buttons, every
        // child's height and the bar's minimum height.
        int barHeight = dp(48);
        setMinimumHeight(barHeight);
        // A background set from XML or a style is kept; only a bar with none gets white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        // 返回
        backView = new TextView(context);
        backView.setId(View.generateViewId());
        backView.setText("‹");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setGravity(Gravity.CENTER);
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onCommonTitleBackClick();
                }
            }
        });

        // 右边的图标
        subIconView = new ImageView(context);
        // The icon needs its id before the text's LEFT_OF rule below can point at it, which is why
        // the icon is created before the text.
        subIconView.setId(View.generateViewId());
        subIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp of padding on every side of a 48dp square leaves a 24dp area, and CENTER_INSIDE
        // scales a larger drawable down to fit it.
        subIconView.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams iconParams = new LayoutParams(barHeight, barHeight);
        iconParams.addRule(ALIGN_PARENT_RIGHT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(subIconView, iconParams);
        subIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconSubClickListener != null) {
                    iconSubClickListener.onCommonTitleIconSubClick();
                }
            }
        });

        // 右边的文字
        subTextView = new TextView(context);
        subTextView.setId(View.generateViewId());
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        subTextView.setTextColor(Color.parseColor("#333333"));
        subTextView.setGravity(Gravity.CENTER);
        subTextView.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        textParams.addRule(LEFT_OF, subIconView.getId());
        // 图标隐藏时靠右
        textParams.alignWithParent = true;
        textParams.addRule(CENTER_VERTICAL);
        addView(subTextView, textParams);
        subTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txSubmitClickListener != null) {
                    txSubmitClickListener.onCommonTitleTxSubmitClick();
                }
            }
        });

        // 标题
        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title spans the whole bar, so each side is padded by one button width plus 48dp to
        // keep the text centred and clear of the side buttons. At density 2, for example, that is
        // 96 + 96 = 192px per side, leaving width − 384px for text, which is ellipsized at the
        // end.
        titleView.setPadding(barHeight + dp(48), 0, barHeight + dp(48), 0);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        titleParams.addRule(CENTER_VERTICAL);
        // Index 0 draws the full-width title beneath the buttons; the buttons are later children
        // and so also receive touches first.
        addView(titleView, 0, titleParams);

        // Attributes are read only after all children exist, because the setters below write into
        // them; the array is recycled as soon as reading is done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
        String title = a.getString(R.styleable.CommonTitleView_ctv_title);
        String subText = a.getString(R.styleable.CommonTitleView_ctv_sub_text);
        Drawable subIcon = a.getDrawable(R.styleable.CommonTitleView_ctv_sub_icon);
        a.recycle();

        setTvTitle(title);
        setTxSubName(subText);
        subIconView.setImageDrawable(subIcon);
        // Without a drawable the icon is GONE, and the text's alignWithParent rule then pins the
        // text to the right edge.
        subIconView.setVisibility(subIcon != null ? VISIBLE : GONE);
    }

    private int dp(int value) {
        // The int cast truncates: 12dp at density 1.5 gives 18px, and 48dp at density 2.75 gives
        // 132px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTvTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 右边的文字按钮，有文字时才显示。
     */
    public void setTxSubName(String name) {
        subTextView.setText(name);
        // TextUtils.isEmpty treats null and "" alike, so clearing the text with either one hides
        // the button, and a GONE view receives no clicks.
        subTextView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    /**
     * This replaces any previous listener; passing null makes the back click a no-op.
     */
    public void setOnCommonTitleBackClickListener(OnCommonTitleBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setOnCommonTitleTxSubmitClickListener(OnCommonTitleTxSubmitClickListener listener) {
        this.txSubmitClickListener = listener;
    }

    public void setOnCommonTitleIconSubClickListener(OnCommonTitleIconSubClickListener listener) {
        this.iconSubClickListener = listener;
    }
}
