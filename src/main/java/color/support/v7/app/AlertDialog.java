/*
 * Alert dialog whose content and buttons are held and drawn by an AlertController built in the
 * constructor. A Builder collects everything in AlertParams under a context already wrapped in the
 * resolved theme. create() makes the dialog with the same theme and delete option, copies the
 * params into the controller, and sets cancel behaviour and listeners. The controller's views are
 * installed in onCreate, and key presses reach the controller before the platform dialog.
 */
package color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import color.support.v7.appcompat.R;

/**
 * Dialog with a title, a message or list, a custom view and up to three buttons, laid out by
 * AlertController. Delete-style dialogs (option 1 to 3) use the controller's delete layouts.
 */
public class AlertDialog extends AppCompatDialog implements DialogInterface {

    /**
     * Built in the constructor from the themed dialog context and window; Builder.create fills it
     * through AlertParams.apply.
     */
    final AlertController mAlert;

    protected AlertDialog(Context context) {
        this(context, 0);
    }

    protected AlertDialog(Context context, int theme) {
        this(context, theme, 0);
    }

    /**
     * Package-private: outside this package only the public constructors, which pass option 0, can
     * be reached.
     */
    AlertDialog(Context context, int theme, int deleteDialogOption) {
        // The theme is resolved before the superclass builds the window, so getContext() below
        // already carries it.
        super(context, resolveDialogTheme(context, theme));
        this.mAlert = new AlertController(getContext(), this, getWindow(), deleteDialogOption);
    }

    /**
     * A theme id is kept; 0 takes the context theme's supportAlertDialogTheme, or the support
     * alert theme when the context theme names none.
     */
    static int resolveDialogTheme(Context context, int resid) {
        // Ids at or above 0x01000000 are returned unchanged; anything below, 0 included, falls
        // through to the attribute lookup.
        if (resid >= 0x01000000) {
            return resid;
        }
        TypedValue outValue = new TypedValue();
        // The true flag follows references, so an attribute that points to a style yields that
        // style's id in resourceId.
        context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, outValue, true);
        // For example, resid 0 with a context theme that lacks supportAlertDialogTheme gives
        // resourceId 0, and so Theme_ColorSupport_Dialog_Alert.
        return outValue.resourceId != 0 ? outValue.resourceId : R.style.Theme_ColorSupport_Dialog_Alert;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets the window title as well as the controller's title view.
        super.setTitle(title);
        this.mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        this.mAlert.setMessage(message);
    }

    public void setView(View view) {
        this.mAlert.setView(view);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        this.mAlert.setButton(whichButton, text, listener, null);
    }

    public void setIcon(int resId) {
        this.mAlert.setIcon(resId);
    }

    public void setIconAttribute(int attrId) {
        // Resolves the theme attribute to a drawable id through the controller before setting it.
        this.mAlert.setIcon(this.mAlert.getIconAttributeResId(attrId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super first, then builds the controller's views; ColorProgressDialog sets its view
        // before calling this.
        this.mAlert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first; the platform dialog handles it only when the
        // controller returns false.
        return this.mAlert.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mAlert.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    public static class Builder {
        /**
         * Everything the builder sets is stored here and copied into the dialog's controller only
         * in create().
         */
        private final AlertController.AlertParams P;
        private final int mTheme;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            // Resolved once, so the params context and every dialog that create() makes share one
            // theme.
            this.mTheme = resolveDialogTheme(context, theme);
            // Wrapping the context makes getText, getTextArray and inflation from getContext() use
            // the dialog theme.
            this.P = new AlertController.AlertParams(new ContextThemeWrapper(context, this.mTheme));
        }

        /**
         * The dialog-themed context, for inflating views that go into the dialog.
         */
        public Context getContext() {
            return this.P.mContext;
        }

        public Builder setTitle(int titleId) {
            this.P.mTitle = this.P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.P.mMessage = this.P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.P.mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.P.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The text is read from the themed context at once; otherwise the int and CharSequence
            // forms behave the same.
            return setPositiveButton(this.P.mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.P.mPositiveButtonText = text;
            this.P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(this.P.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.P.mNegativeButtonText = text;
            this.P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(this.P.mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.P.mNeutralButtonText = text;
            this.P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.P.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.P.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.P.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            // Loads the array at once; the rows get no per-item colour.
            return setItems(this.P.mContext.getResources().getTextArray(itemsId), listener, null);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setItems(items, listener, null);
        }

        /**
         * itemTextColors, when given, colours the rows by index.
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener, int[] itemTextColors) {
            this.P.mItems = items;
            this.P.mOnClickListener = listener;
            this.P.mItemTextColors = itemTextColors;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            this.P.mItems = items;
            this.P.mOnCheckboxClickListener = listener;
            this.P.mCheckedItems = checkedItems;
            // Marks the list as multi-choice; checkedItems gives each row's initial state, by
            // index.
            this.P.mIsMultiChoice = true;
            return this;
        }

        public Builder setView(View view) {
            this.P.mView = view;
            return this;
        }

        /**
         * 1, 2 and 3 pick the delete-style layouts; 0 keeps the theme's layout.
         */
        public Builder setDeleteDialogOption(int option) {
            this.P.mDeleteDialogOption = option;
            return this;
        }

        public AlertDialog create() {
            // Passes the already themed context together with mTheme. Each call builds a new
            // dialog from the same params.
            AlertDialog dialog = new AlertDialog(this.P.mContext, this.mTheme, this.P.mDeleteDialogOption);
            this.P.apply(dialog.mAlert);
            dialog.setCancelable(this.P.mCancelable);
            // Only a cancelable dialog is also made to cancel on an outside touch; a
            // non-cancelable one leaves that setting as the platform has it.
            if (this.P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null, replacing any earlier ones; the
            // key listener is set only when it is non-null.
            dialog.setOnCancelListener(this.P.mOnCancelListener);
            dialog.setOnDismissListener(this.P.mOnDismissListener);
            if (this.P.mOnKeyListener != null) {
                dialog.setOnKeyListener(this.P.mOnKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            // Creates a fresh dialog on every call.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
