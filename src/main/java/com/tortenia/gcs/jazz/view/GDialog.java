/*
 * Custom Dialog built from the gb_dialog layout, with an optional title, message and up to two
 * buttons. Each setter stores its text, writes it into the matching view and makes that view
 * visible. Null text leaves the view in whatever state the layout gives it. Both buttons send
 * clicks to this class's onClick, which calls the caller's callback for that button and then
 * dismisses the dialog. Views are looked up in the constructor, so the setters work right after
 * construction.
 */
package com.tortenia.gcs.jazz.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortenia.gcs.jazz.R;

public class GDialog extends Dialog implements android.view.View.OnClickListener {

    private Button positiveButton;
    private Button negativeButton;
    private OnClickListener positiveOnClickListener;
    private OnClickListener negativeOnClickListener;
    private String positiveButtonTitle;
    private String negativeButtonTitle;
    private Context context;
    private TextView titleTextView;
    private TextView messageTextView;
    private String title;
    private String message;

    public GDialog(Context context) {
        super(context);
        this.context = context;

        // requestWindowFeature must come before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gb_dialog);
        initViews();
    }

    private void initViews() {
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        titleTextView = (TextView) findViewById(R.id.title);
        messageTextView = (TextView) findViewById(R.id.message);
    }

    /**
     * A null title leaves the view untouched rather than clearing or hiding it.
     */
    public void setTitle(String title) {
        this.title = title;
        if (title != null) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the string only to store it in the title field; the view itself is set from the
     * resource id.
     */
    @Override
    public void setTitle(int titleId) {
        title = context.getResources().getString(titleId);
        if (title != null) {
            titleTextView.setText(titleId);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (message != null) {
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the span styling of the text. Unlike the String overload, it does not store the text
     * in the message field.
     */
    public void setMessage(Spanned message) {
        if (message != null) {
            messageTextView.setText(message);
            messageTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(int messageId) {
        message = context.getResources().getString(messageId);
        if (message != null) {
            messageTextView.setText(messageId);
            messageTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setPositiveButton(String title, OnClickListener onClickListener) {
        this.positiveButtonTitle = title;
        this.positiveOnClickListener = onClickListener;
        showPositiveButton();
    }

    /**
     * The click listener is attached only when a title exists, so a button given a null title
     * stays in its layout state and is not wired to this dialog.
     */
    private void showPositiveButton() {
        if (positiveButtonTitle != null) {
            positiveButton.setText(positiveButtonTitle);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(this);
        }
    }

    public void setPositiveButton(int titleId, OnClickListener onClickListener) {
        this.positiveButtonTitle = context.getResources().getString(titleId);
        this.positiveOnClickListener = onClickListener;
        showPositiveButton();
    }

    public void setNegativeButton(String title, OnClickListener onClickListener) {
        this.negativeButtonTitle = title;
        this.negativeOnClickListener = onClickListener;
        showNegativeButton();
    }

    private void showNegativeButton() {
        if (negativeButtonTitle != null) {
            negativeButton.setText(negativeButtonTitle);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(this);
        }
    }

    public void setNegativeButton(int titleId, OnClickListener onClickListener) {
        this.negativeButtonTitle = context.getResources().getString(titleId);
        this.negativeOnClickListener = onClickListener;
        showNegativeButton();
    }

    @Override
    public void onClick(View v) {
        // The two cases match the button ids looked up in initViews; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_positive:
                if (positiveOnClickListener != null)
                    positiveOnClickListener.onClick();
                // Dismiss runs even without a callback, so either button always closes the dialog;
                // the callback runs first, while the dialog is still showing.
                dismiss();
                break;
            case R.id.btn_negative:
                if (negativeOnClickListener != null)
                    negativeOnClickListener.onClick();
                dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Gives callers the button views so they can change them beyond the title and listener set
     * here.
     */
    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    /**
     * A no-argument callback, separate from the View.OnClickListener the dialog implements, so
     * callers receive neither the clicked view nor the dialog.
     */
    public interface OnClickListener {
        void onClick();
    }
}
