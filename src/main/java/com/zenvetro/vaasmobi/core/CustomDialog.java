/*
 * The app's styled dialog and its builder. Builder setters only record values. create() inflates
 * the dialog layout, fills title and message, adds the optional content view, shows only the
 * buttons that were given text, and sets the result as the dialog's content. A button click calls
 * the given listener with the dialog and which button was pressed, but never dismisses the dialog
 * itself, so the listener has to.
 */
package com.zenvetro.vaasmobi.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvetro.vaasmobi.R;

/**
 * The app's dialog (layout dialog_normal_layout): a title, a message or a content view, and up to
 * two buttons.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // Every instance uses the app's Dialog style.
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The text is read as HTML, so "<br />" breaks the line.
         */
        public Builder setMessage(String message) {
            this.message = Html.fromHtml(message);
            return this;
        }

        /**
         * Keeps the text as given, styling spans included, unlike the String overload.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Added to the layout's content container. A view can have only one parent, so one content
         * view serves a single create() call.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Inflated without a parent; setContentView gives it the dialog window as its parent.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            TextView messageView = (TextView) layout.findViewById(R.id.message);
            // A null message hides the message view entirely rather than leaving an empty line.
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                ((ViewGroup) layout.findViewById(R.id.content)).addView(contentView);
            }
            // The last argument passes BUTTON_POSITIVE or BUTTON_NEGATIVE through to the listener,
            // so one listener can serve both buttons.
            button(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, BUTTON_POSITIVE);
            button(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void button(final CustomDialog dialog, Button button, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
            // A button with no text is hidden. A button with text needs a non-null listener,
            // because the click calls it unconditionally.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
