/*
 * Shows a centered protocol popup that can't be dismissed by tapping outside or pressing back, so
 * the user must press one of its two buttons. onCreateContentView inflates the layout and turns
 * two fixed character ranges of the protocol text into bold, colored, non-underlined links. It
 * then wires the agree and disagree buttons. Each tap on a link or button goes to the single
 * ProtocolListener with this dialog as argument and is dropped when no listener is set. None of
 * these handlers dismisses the popup itself.
 */
package cn.alrotor.draw.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import cn.alrotor.draw.R;

import razerdp.basepopup.BasePopupWindow;

public class UserProtocolDialog extends BasePopupWindow {
    private ProtocolListener listener;

    public UserProtocolDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);
    }

    private void onAgreeClicked(View v) {
        if (listener != null) {
            listener.onAgree(this);
        }
    }

    private void onDisagreeClicked(View v) {
        if (listener != null) {
            listener.onDisagree(this);
        }
    }

    /**
     * Returns this so it can be chained after the constructor; set it before showing, since taps
     * with no listener do nothing.
     */
    public UserProtocolDialog setListener(ProtocolListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.dialog_user_protocol);

        // Captured because inside the anonymous spans this refers to the span, not the dialog.
        UserProtocolDialog instance = this;
        Button agreeBtn = contentView.findViewById(R.id.tv_agree);
        Button disagreeBtn = contentView.findViewById(R.id.tv_disagree);
        TextView protocolContentTv = contentView.findViewById(R.id.tv_protocol_content);
        // A transparent highlight stops the TextView from painting a colored background over a
        // link while it is pressed.
        protocolContentTv.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent)); // 点击不要高亮，这样画面好看些

        SpannableString spannableString = new SpannableString(getContext().getString(R.string.protocol_content));

        // 用户协议
        ClickableSpan userProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUserAgreementClick(instance);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with the protocol color and no underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.color_protocol));
                ds.setUnderlineText(false);
            }
        };

        // 隐私政策
        ClickableSpan privacyProtocolSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onPrivacyClick(instance);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.color_protocol));
                ds.setUnderlineText(false);
            }
        };

        // These offsets are tied to the current protocol_content text. Editing or translating that
        // string means updating the ranges, and an end past the text length makes setSpan throw
        // IndexOutOfBoundsException.
        spannableString.setSpan(userProtocolSpan, 134, 138, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyProtocolSpan, 141, 145, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Bold is applied over the same two ranges as the links.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 134, 138, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 141, 145, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        protocolContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolContentTv.setText(spannableString);

        agreeBtn.setOnClickListener(this::onAgreeClicked);
        disagreeBtn.setOnClickListener(this::onDisagreeClicked);

        return contentView;
    }

    public interface ProtocolListener {
        void onUserAgreementClick(UserProtocolDialog dialog);
        void onPrivacyClick(UserProtocolDialog dialog);
        void onAgree(UserProtocolDialog dialog);
        void onDisagree(UserProtocolDialog dialog);
    }
}
