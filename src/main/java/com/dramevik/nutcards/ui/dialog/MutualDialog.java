/*
 * Helper for confirm-style dialogs. Builder collects the title, message, button labels, a single
 * click listener, a cancelable flag and an optional custom view through setters. Builder.create
 * turns these into a support AlertDialog and shows it at once; the static create only checks for
 * null and calls that method. Resource-ID setters resolve their strings through the builder's
 * context as soon as they are called.
 */
package com.dramevik.nutcards.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dramevik.nutcards.utils.LogUtil;

public class MutualDialog {

    /**
     * 显示弹窗
     */
    public static void create(MutualDialog.Builder builder) {
        // A null builder fails here with an explicit message instead of inside the dialog code.
        if (builder == null) {
            throw new NullPointerException("buider is null");
        }

        builder.create();
    }

    public static class Builder {
        Context mContext;

        CharSequence mTitle;
        CharSequence mContent;

        CharSequence mPositiveText;
        CharSequence mNegativeText;

        /**
         * The same listener is given to both buttons; the which argument tells positive from
         * negative.
         */
        DialogInterface.OnClickListener mOnClickListener;
        /**
         * Defaults to false, so unless set the dialog ignores both Back and touches outside it.
         */
        boolean mCancelable;
        View mView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * The string is resolved right away with mContext, so the context must be non-null when
         * this is called.
         */
        public Builder setTitle(@StringRes int title) {
            return setTitle(mContext.getString(title));
        }

        public Builder setContent(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder setContent(@StringRes int content) {
            return setContent(mContext.getString(content));
        }

        public Builder setPositiveText(CharSequence positive) {
            mPositiveText = positive;
            return this;
        }

        public Builder setPositiveText(@StringRes int positiveText) {
            return setPositiveText(mContext.getString(positiveText));
        }

        public Builder setNegativeText(CharSequence negative) {
            mNegativeText = negative;
            return this;
        }

        public Builder setNegativeText(@StringRes int negativeText) {
            return setNegativeText(mContext.getString(negativeText));
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            mOnClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as
         * its own statement.
         */
        public void setView(View view) {
            mView = view;
        }

        public void create() {
            LogUtil.i("Dialog show");
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(mTitle)
                    .setMessage(mContent)
                    .setCancelable(mCancelable)
                    .setNegativeButton(mNegativeText, mOnClickListener)
                    .setPositiveButton(mPositiveText, mOnClickListener);
            // A custom view is added alongside the message set above, not instead of it.
            if (mView != null) {
                builder.setView(mView);
            }
            AlertDialog dialog = builder.create();
            // mCancelable is applied twice: to Back through the builder, and to outside touches on
            // the built dialog.
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.show();
        }
    }
}
