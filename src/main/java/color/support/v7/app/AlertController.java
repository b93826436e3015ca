/*
 * Lays out and drives a themed alert dialog whose content, window placement and button look change
 * with a delete-dialog option. AlertParams gathers builder values and, through apply, calls the
 * controller's setters. Those setters only store values until installContent sets the content view
 * and runs setupView. setupView fills the window's panels in this order: message and list,
 * buttons, title, custom view, list adapter and, for delete options 2 and 3, top-to-bottom panel
 * backgrounds. A click on any button sends that button's stored message and then a dismiss message
 * to a ButtonHandler. The background drawables are static and every new controller reloads them
 * from its theme, so all instances share the last ones loaded.
 */
package color.support.v7.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import color.support.v7.appcompat.R;

import com.calvofen.support.util.FontScaleUtil;
import com.calvofen.support.util.MenuScrollHost;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * One controller per dialog. It keeps the text, icon, views and button messages given to its
 * setters and, after installContent, the views it finds in the window.
 */
public class AlertController {
    private static final float TEXT_SIZE_SCALE = 0.88F;
    /**
     * Background pieces for delete-style panels, list rows and button shapes. They are static, so
     * all controllers share them, and each constructor reloads every one from its own context's
     * theme, replacing what an earlier controller loaded.
     */
    private static Drawable mColorDeleteDialogBottom;
    static Drawable mColorDeleteDialogDefault;
    static Drawable mColorDeleteDialogListBottom;
    static Drawable mColorDeleteDialogListMiddle;
    static Drawable mColorDeleteDialogListTop;
    private static Drawable mColorDeleteDialogMiddle;
    private static Drawable mColorDeleteDialogTop;
    private static Drawable mColorDeleteDialogTopNoDivider;
    private static Drawable mColorDialogBtnLeft;
    private static Drawable mColorDialogBtnRight;
    private static Drawable mColorDialogVerticalBottom;
    private static Drawable mColorDialogVerticalMiddle;
    /**
     * When true, the large-layout option-3 path of setupContent resizes the scroll view and list
     * panel; it starts false in the static block.
     */
    static boolean mScroll;
    /**
     * Bit flags set to 1, 2 and 4 in the static block. setupButtons ORs them into a mask, so 3
     * means positive plus negative, 5 positive plus neutral, 6 negative plus neutral and 7 all
     * three.
     */
    private static int BIT_BUTTON_POSITIVE;
    private static int BIT_BUTTON_NEGATIVE;
    private static int BIT_BUTTON_NEUTRAL;
    /**
     * A ButtonHandler bound to the dialog. setButton wraps listeners in messages aimed at it, and
     * every click posts a what-1 message to it that dismisses the dialog.
     */
    Handler mHandler;
    final Context mContext;
    final AppCompatDialog mDialog;
    ListView mListView;
    /**
     * Layout ids read from the theme in the constructor; a missing attribute leaves 0.
     */
    int mMultiChoiceItemLayout;
    int mListItemLayout;
    int mSingleChoiceItemLayout;
    int mListLayout;
    private View mView;
    private int mViewLayoutResId;
    private int mViewSpacingLeft;
    private int mViewSpacingTop;
    private int mViewSpacingRight;
    private int mViewSpacingBottom;
    private boolean mViewSpacingSpecified;
    Button mButtonPositive;
    CharSequence mButtonPositiveText;
    Message mButtonPositiveMessage;
    Button mButtonNegative;
    CharSequence mButtonNegativeText;
    Message mButtonNegativeMessage;
    Button mButtonNeutral;
    CharSequence mButtonNeutralText;
    Message mButtonNeutralMessage;
    private ScrollView mScrollView;
    private int mIconId;
    private Drawable mIcon;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mMessageView;
    private View mCustomTitleView;
    /**
     * Row to check and select when setupView attaches the adapter; -1, the constructor's value,
     * means none.
     */
    int mCheckedItem;
    /**
     * On the mScroll path of setupContent, true gives the message scroll view weight 0 and false
     * gives it height 0; the list panel takes the weighted space either way.
     */
    boolean mMessageScroll;
    ListAdapter mAdapter;
    private CharSequence mMessage;
    private CharSequence mTitle;
    /**
     * selectContentView uses the side layout only when this is 1 and the theme defines a side
     * layout.
     */
    private int mButtonPanelLayoutHint;
    private int mAlertDialogLayout;
    private int mButtonPanelSideLayout;
    /**
     * Left and right margin, in pixels, that centerButton gives a lone button in a normal dialog.
     */
    private int mSingleButtonPadding;
    @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal", "unused"})
    private int mMultiButtonPadding;
    /**
     * One listener shared by all three buttons; setupButtons attaches it.
     */
    private final View.OnClickListener mButtonHandler;
    /**
     * 0 is a normal dialog. The four-argument constructor maps 1, 2 and 3 to delete-style layouts,
     * and the value also steers backgrounds, margins and list rows in setupView, setupButtons and
     * createListView.
     */
    int mDeleteDialogOption;
    private final Window mWindow;

    /**
     * Sets defaults, binds a ButtonHandler to the dialog and reads layout ids from the AlertDialog
     * styleable under supportAlertDialogStyle. mDeleteDialogOption stays 0 here; the four-argument
     * constructor sets it afterwards.
     */
    public AlertController(Context context, AppCompatDialog di, Window window) {
        this.mViewSpacingSpecified = false;
        this.mIconId = 0;
        this.mCheckedItem = -1;
        this.mMessageScroll = true;
        this.mButtonPanelLayoutHint = 0;
        // Matches the clicked view against the three buttons; only a button that has a stored
        // message fires one.
        this.mButtonHandler = new View.OnClickListener() {
            public void onClick(View v) {
                Message m = (Message)null;
                if (v == AlertController.this.mButtonPositive && AlertController.this.mButtonPositiveMessage != null) {
                    // A copy is sent because the handler recycles a Message once it is delivered,
                    // which would leave the stored one unusable on the next click.
                    m = Message.obtain(AlertController.this.mButtonPositiveMessage);
                } else if (v == AlertController.this.mButtonNegative && AlertController.this.mButtonNegativeMessage != null) {
                    m = Message.obtain(AlertController.this.mButtonNegativeMessage);
                } else if (v == AlertController.this.mButtonNeutral && AlertController.this.mButtonNeutralMessage != null) {
                    m = Message.obtain(AlertController.this.mButtonNeutralMessage);
                }

                if (m != null) {
                    m.sendToTarget();
                }

                // Runs on every click, even when the button has no listener, so any button press
                // dismisses the dialog. When both messages go to mHandler, they are handled in
                // order and the listener runs before the dismiss.
                if (AlertController.this.mHandler != null) {
                    AlertController.this.mHandler.sendMessage(AlertController.this.mHandler.obtainMessage(1, AlertController.this.mDialog));
                }
            }
        };
        this.mDeleteDialogOption = 0;
        this.mContext = context;
        this.mDialog = di;
        this.mWindow = window;
        this.mHandler = new ButtonHandler(di);
        TypedArray a =
                context.obtainStyledAttributes((AttributeSet)null, R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);
        this.mAlertDialogLayout = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.mButtonPanelSideLayout = a.getResourceId(R.styleable.AlertDialog_supportButtonPanelSideLayout, 0);
        this.mListLayout = a.getResourceId(R.styleable.AlertDialog_supportListLayout, 0);
        this.mMultiChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_supportMultiChoiceItemLayout, 0);
        this.mSingleChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_supportSingleChoiceItemLayout, 0);
        this.mListItemLayout = a.getResourceId(R.styleable.AlertDialog_supportListItemLayout, 0);
        // getDimension returns a float in pixels; the cast drops the fraction.
        this.mSingleButtonPadding = (int)this.mContext.getResources().getDimension(R.dimen.color_alert_dialog_single_button_padding);
        this.mMultiButtonPadding = 0;
        // Each TypedArray is recycled once its values have been read.
        a.recycle();
        // Read under the platform alertDialogStyle attribute; each attribute the theme does not
        // define yields a null drawable here.
        TypedArray colorAttrs = this.mContext.obtainStyledAttributes((AttributeSet)null, R.styleable.ColorAlertDialog,
                android.R.attr.alertDialogStyle, 0);
        mColorDeleteDialogListBottom = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogListBottom);
        mColorDeleteDialogListTop = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogListTop);
        mColorDeleteDialogListMiddle = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogListMiddle);
        mColorDeleteDialogTopNoDivider = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogTopNoDivider);
        mColorDeleteDialogTop = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogTop);
        mColorDeleteDialogMiddle = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogMiddle);
        mColorDeleteDialogBottom = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogBottom);
        mColorDeleteDialogDefault = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDeleteDialogDefault);
        mColorDialogBtnLeft = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDialogBtnLeft);
        mColorDialogBtnRight = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDialogBtnRight);
        mColorDialogVerticalMiddle = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDialogVerticalMiddle);
        mColorDialogVerticalBottom = colorAttrs.getDrawable(R.styleable.ColorAlertDialog_colorDialogVerticalBottom);
        colorAttrs.recycle();
    }

    /**
     * Reads the supportAlertDialogCenterButtons theme attribute: resolved data of 0 gives false
     * and any other value true.
     */
    private static boolean shouldCenterSingleButton(Context context) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.supportAlertDialogCenterButtons, outValue, true);
        return outValue.data != 0;
    }

    /**
     * Depth-first search for a text editor in the view or any of its descendants, visiting
     * children from last to first and stopping at the first match. A plain View that is not an
     * editor gives false.
     */
    static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            int i = vg.getChildCount();

            while(i > 0) {
                --i;
                View child = vg.getChildAt(i);
                if (canTextInput(child)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Call this after every setter whose content should appear, because setupView reads the stored
     * title, message, buttons, views and list only once. The content view is set before setupView
     * because every view lookup goes through the window.
     */
    public void installContent() {
        // Window features have to be requested before setContentView adds content.
        this.mDialog.supportRequestWindowFeature(1);
        int contentView = this.selectContentView();
        this.mDialog.setContentView(contentView);
        // Only large layouts get their window animation and gravity changed here; other sizes keep
        // the theme's settings.
        if (MenuScrollHost.isLargeLayout(this.mContext)) {
            DisplayMetrics displayMetrics = this.mContext.getResources().getDisplayMetrics();
            android.view.WindowManager.LayoutParams colorAttrs = this.mWindow.getAttributes();
            TypedArray colorAttrs1 = this.mContext.obtainStyledAttributes((AttributeSet)null, R.styleable.ColorAlertDialog,
                    android.R.attr.alertDialogStyle, 0);
            int windowDefWidth = (int)this.mContext.getResources().getDimension(R.dimen.color_dialog_width);
            int windowWidth = Math.min(windowDefWidth, displayMetrics.widthPixels);
            @SuppressWarnings("UnusedDeclaration")
            int windowDefHeight = colorAttrs1.getLayoutDimension(R.styleable.ColorAlertDialog_colorWindowLayoutHeight,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // Delete-style dialogs and the share theme get gravity 81 and keep the window's own
            // animation. All others get the alpha animation and the gravity from
            // colorWindowGravity, or 17 when the theme omits it.
            if (this.getDeleteDialogOption() != 0
                    || this.mContext == null
                    || this.getThemeResId(this.mContext) == R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                this.mWindow.setGravity(81);
            } else {
                // The attributes object is changed and then handed back through setAttributes, so
                // the window applies the new animation.
                colorAttrs.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                this.mWindow.setAttributes(colorAttrs);
                int lp = colorAttrs1.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, 17);
                this.mWindow.setGravity(lp);
            }

            colorAttrs1.recycle();
        }

        this.setupView();
    }

    /**
     * Example: with side layout id 0, hint 1 still returns mAlertDialogLayout; the side layout
     * needs both a non-zero id and hint 1.
     */
    private int selectContentView() {
        return this.mButtonPanelSideLayout == 0
                ? this.mAlertDialogLayout
                : (this.mButtonPanelLayoutHint == 1 ? this.mButtonPanelSideLayout : this.mAlertDialogLayout);
    }

    /**
     * Before installContent mTitleView is null, so the title is only stored and setupTitle shows
     * it later; afterwards the view updates at once. An empty title at setup hides the title area,
     * and a later call does not reopen it.
     */
    public void setTitle(CharSequence title) {
        this.mTitle = title;
        if (this.mTitleView != null) {
            this.mTitleView.setText(title);
        }

    }

    /**
     * Only stored; setupTitle inserts it at the top of the title panel, so it must be set before
     * installContent.
     */
    public void setCustomTitle(View customTitleView) {
        this.mCustomTitleView = customTitleView;
    }

    /**
     * Before installContent the message is only stored and setupContent places it; afterwards the
     * message view updates directly.
     */
    public void setMessage(CharSequence message) {
        this.mMessage = message;
        if (this.mMessageView != null) {
            this.mMessageView.setText(message);
        }

    }

    /**
     * Each setView form clears the other source: a layout id drops any view, and a view resets the
     * id to 0, so the last call wins. Both one-argument forms turn custom spacing off.
     */
    public void setView(int layoutResId) {
        this.mView = null;
        this.mViewLayoutResId = layoutResId;
        this.mViewSpacingSpecified = false;
    }

    public void setView(View view) {
        this.mView = view;
        this.mViewLayoutResId = 0;
        this.mViewSpacingSpecified = false;
    }

    /**
     * setupView applies this padding to the custom frame; the other forms leave the frame's own
     * padding in place.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.mView = view;
        this.mViewLayoutResId = 0;
        this.mViewSpacingSpecified = true;
        this.mViewSpacingLeft = viewSpacingLeft;
        this.mViewSpacingTop = viewSpacingTop;
        this.mViewSpacingRight = viewSpacingRight;
        this.mViewSpacingBottom = viewSpacingBottom;
    }

    public void setButtonPanelLayoutHint(int layoutHint) {
        this.mButtonPanelLayoutHint = layoutHint;
    }

    /**
     * With no message but a listener, the listener is wrapped in a message to mHandler whose what
     * is the button id, so ButtonHandler can hand both back to onClick. A given message is used as
     * it is, and with neither the button only dismisses. Ids -3, -2 and -1 are DialogInterface's
     * neutral, negative and positive; any other id throws.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = this.mHandler.obtainMessage(whichButton, listener);
        }

        switch(whichButton) {
            case -3:
                this.mButtonNeutralText = text;
                this.mButtonNeutralMessage = msg;
                break;
            case -2:
                this.mButtonNegativeText = text;
                this.mButtonNegativeMessage = msg;
                break;
            case -1:
                this.mButtonPositiveText = text;
                this.mButtonPositiveMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }

    }

    /**
     * Clears any drawable icon, so setupTitle uses the id. After setup, id 0 hides the icon view,
     * while a non-zero id sets the image but does not make a hidden view visible again.
     */
    public void setIcon(int resId) {
        this.mIcon = null;
        this.mIconId = resId;
        if (this.mIconView != null) {
            if (resId != 0) {
                this.mIconView.setImageResource(this.mIconId);
            } else {
                this.mIconView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Clears the icon id, so setupTitle uses this drawable. After setup, null hides the icon view;
     * a non-null drawable replaces the image but leaves visibility as it was.
     */
    public void setIcon(Drawable icon) {
        this.mIcon = icon;
        this.mIconId = 0;
        if (this.mIconView != null) {
            if (icon != null) {
                this.mIconView.setImageDrawable(icon);
            } else {
                this.mIconView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Resolves a theme attribute, following references, and returns the resource id it points at.
     */
    public int getIconAttributeResId(int attrId) {
        TypedValue out = new TypedValue();
        this.mContext.getTheme().resolveAttribute(attrId, out, true);
        return out.resourceId;
    }

    public ListView getListView() {
        return this.mListView;
    }

    /**
     * Returns null before installContent has found the buttons, and null for any id other than -1,
     * -2 or -3.
     */
    public Button getButton(int whichButton) {
        Button mButton = null;
        switch(whichButton) {
            case -3:
                mButton = this.mButtonNeutral;
                break;
            case -2:
                mButton = this.mButtonNegative;
                break;
            case -1:
                mButton = this.mButtonPositive;
        }

        return mButton;
    }

    /**
     * Passes keys to the message scroll view so it can scroll. Returns false before setup, when
     * there is no scroll view yet.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mScrollView != null && this.mScrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mScrollView != null && this.mScrollView.executeKeyEvent(event);
    }

    /**
     * Content runs first so the list is placed before its adapter is attached. The delete-style
     * backgrounds come last because they read the visibility that every earlier step leaves.
     */
    private void setupView() {
        ViewGroup contentPanel = (ViewGroup)this.mWindow.findViewById(R.id.contentPanel);
        this.setupContent(contentPanel);
        boolean hasButtons = this.setupButtons();
        ViewGroup topPanel = (ViewGroup)this.mWindow.findViewById(R.id.topPanel);
        TypedArray a = this.mContext.obtainStyledAttributes((AttributeSet)null, R.styleable.AlertDialog,
                R.attr.supportAlertDialogStyle, 0);
        this.setupTitle(topPanel);
        View buttonPanel = this.mWindow.findViewById(R.id.buttonPanel);
        // With no visible button the whole button panel is hidden, and the optional spacer is
        // shown in its place.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = this.mWindow.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        FrameLayout customPanel = (FrameLayout)this.mWindow.findViewById(R.id.customPanel);
        View customView;
        if (this.mView != null) {
            customView = this.mView;
        } else if (this.mViewLayoutResId != 0) {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            // customPanel is passed only for layout parameters; false keeps the view unattached
            // until it is added to the custom frame below.
            customView = inflater.inflate(this.mViewLayoutResId, customPanel, false);
        } else {
            customView = null;
        }

        boolean hasCustomView = customView != null;
        // Window flag 131072 is set unless a custom view exists and canTextInput finds an editor
        // in it; only custom views holding a text editor leave the flag unset.
        if (!hasCustomView || !canTextInput(customView)) {
            this.mWindow.setFlags(131072, 131072);
        }

        if (hasCustomView) {
            FrameLayout custom = (FrameLayout)this.mWindow.findViewById(R.id.custom);
            custom.addView(customView, new android.view.ViewGroup.LayoutParams(-1, -1));
            if (this.mViewSpacingSpecified) {
                custom.setPadding(this.mViewSpacingLeft, this.mViewSpacingTop, this.mViewSpacingRight, this.mViewSpacingBottom);
            }

            // When a list is shown as well, the custom panel loses its layout weight so the list
            // keeps the spare height.
            if (this.mListView != null) {
                ((LinearLayout.LayoutParams)customPanel.getLayoutParams()).weight = 0.0F;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // AlertParams built the list and setupContent placed it; this step only attaches the
        // adapter and the initial checked row.
        if (this.mListView != null) {
            ListView listView = this.mListView;
            if (this.mAdapter != null) {
                listView.setAdapter(this.mAdapter);
                int checkedItem = this.mCheckedItem;
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
        }

        a.recycle();
        // Options 2 and 3 replace panel backgrounds with top, middle and bottom pieces, after
        // clearing the button panel's own background.
        if (this.mDeleteDialogOption == 2 || this.mDeleteDialogOption == 3) {
            if (buttonPanel != null) {
                buttonPanel.setBackgroundDrawable((Drawable)null);
            }

            boolean isPanelVis = topPanel != null && topPanel.getVisibility() == View.VISIBLE;
            boolean isButtonVis = contentPanel != null && contentPanel.getVisibility() == View.VISIBLE;
            boolean isPositiveVis = customPanel != null && customPanel.getVisibility() == View.VISIBLE;
            boolean isButtonIndeterminateVis = this.mButtonPositive != null && this.mButtonPositive.getVisibility() == View.VISIBLE;
            boolean isButtonDoubleVis = this.mButtonNeutral != null && this.mButtonNeutral.getVisibility() == View.VISIBLE;
            // panels that get top, middle and bottom backgrounds, in layout order
            View[] buttonHTopView = new View[]{topPanel, contentPanel, customPanel, this.mButtonPositive, this.mButtonNeutral};
            // When the title panel is visible, the top piece without a divider is used.
            Drawable topButton = isPanelVis ? mColorDeleteDialogTopNoDivider : mColorDeleteDialogTop;
            Drawable middleButton = mColorDeleteDialogMiddle;
            Drawable bottomButton = mColorDeleteDialogBottom;
            Drawable defaultButton = mColorDeleteDialogDefault;

            // Index of the first visible view in the array, or -1 when none is visible.
            int toplayout = -1;

            int buttolayout;
            for(buttolayout = 0; buttolayout < buttonHTopView.length; ++buttolayout) {
                View layout = buttonHTopView[buttolayout];
                if (layout != null && layout.getVisibility() == View.VISIBLE) {
                    toplayout = buttolayout;
                    break;
                }
            }

            // The loop leaves buttolayout at the last visible index, or at -1 when none is
            // visible.
            for(buttolayout = buttonHTopView.length - 1; buttolayout >= 0; --buttolayout) {
                if (buttonHTopView[buttolayout] != null && buttonHTopView[buttolayout].getVisibility() == View.VISIBLE) {
                    break;
                }
            }

            // Example: title hidden, content visible, custom panel gone and both listed buttons
            // visible gives top 1 and bottom 4. Content gets the top piece, the neutral button
            // gets the bottom piece, and indexes 2 and 3 each get a middle copy, hidden ones
            // included. A single visible view gets only the top piece; none visible changes
            // nothing.
            if (toplayout != buttolayout || toplayout == -1) {
                if (toplayout != buttolayout || toplayout != -1) {
                    setBackgoundButKeepPadding(buttonHTopView[toplayout], topButton);
                    setBackgoundButKeepPadding(buttonHTopView[buttolayout], bottomButton);

                    for(int i = toplayout + 1; i < buttolayout; ++i) {
                        // newDrawable gives each view its own instance built from the shared
                        // state, because one Drawable can only be drawn by one view at a time.
                        Drawable drawable = middleButton.getConstantState().newDrawable();
                        setBackgoundButKeepPadding(buttonHTopView[i], drawable);
                    }
                }
            } else {
                setBackgoundButKeepPadding(buttonHTopView[toplayout], topButton);
            }

            // Option 3 strips all padding from the last visible view in the array.
            if (contentPanel != null && this.mDeleteDialogOption == 3) {
                buttonHTopView[buttolayout].setPadding(0, 0, 0, 0);
            }
        }

    }

    /**
     * Returns whether a title is shown; setupView ignores the result. A custom title hides the
     * template. Without one, an empty title hides the whole top panel, icon included, even when an
     * icon was set.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        boolean hasTitle = true;
        if (this.mCustomTitleView != null) {
            android.view.ViewGroup.LayoutParams b = new android.view.ViewGroup.LayoutParams(-1, -2);
            topPanel.addView(this.mCustomTitleView, 0, b);
            this.mWindow.findViewById(R.id.title_template).setVisibility(View.GONE);
        } else {
            this.mIconView = (ImageView)this.mWindow.findViewById(android.R.id.icon);
            hasTitle = !TextUtils.isEmpty(this.mTitle);
            if (hasTitle) {
                this.mTitleView = (TextView)this.mWindow.findViewById(R.id.alertTitle);
                this.mTitleView.setText(this.mTitle);
                // An icon id takes precedence over a drawable. With neither, the title takes the
                // icon view's padding and the icon view is hidden.
                if (this.mIconId != 0) {
                    this.mIconView.setImageResource(this.mIconId);
                } else if (this.mIcon != null) {
                    this.mIconView.setImageDrawable(this.mIcon);
                } else {
                    this.mTitleView.setPadding(this.mIconView.getPaddingLeft(), this.mIconView.getPaddingTop(), this.mIconView.getPaddingRight(), this.mIconView.getPaddingBottom());
                    this.mIconView.setVisibility(View.GONE);
                }
            } else {
                this.mWindow.findViewById(R.id.title_template).setVisibility(View.GONE);
                this.mIconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        return hasTitle;
    }

    /**
     * Places the message and any list. Only large layouts with delete option 3 use the divider and
     * listPanel arrangement. All other dialogs either show the message in the scroll view or put
     * the list where the scroll view was.
     */
    private void setupContent(ViewGroup contentPanel) {
        this.mScrollView = (ScrollView)this.mWindow.findViewById(R.id.scrollView);
        // The scroll view does not take focus; onKeyDown and onKeyUp pass key events to it
        // directly.
        this.mScrollView.setFocusable(false);
        this.mMessageView = (TextView)this.mWindow.findViewById(android.R.id.message);
        if (this.mMessageView != null) {
            if (MenuScrollHost.isLargeLayout(this.mContext) && this.mDeleteDialogOption == 3) {
                ImageView msgView = (ImageView)contentPanel.findViewById(R.id.option_dialog_divider);
                LinearLayout listPanel = (LinearLayout)contentPanel.findViewById(R.id.listPanel);
                // mScroll set: the list panel gets height 0 with weight 1, and the scroll view
                // either gives up its weight or gets height 0, depending on mMessageScroll.
                if (mScroll) {
                    if (this.mMessageScroll) {
                        if (this.mScrollView != null) {
                            ((LinearLayout.LayoutParams)this.mScrollView.getLayoutParams()).weight = 0.0F;
                        }

                        if (listPanel != null) {
                            LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams)listPanel.getLayoutParams();
                            mlp.height = 0;
                            mlp.weight = 1.0F;
                        }
                    } else {
                        if (this.mScrollView != null) {
                            ((LinearLayout.LayoutParams)this.mScrollView.getLayoutParams()).height = 0;
                        }

                        if (listPanel != null) {
                            LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams)listPanel.getLayoutParams();
                            linearparams.height = 0;
                            linearparams.weight = 1.0F;
                        }
                    }
                }

                // With no message, the scroll view, divider and list panel are all removed from
                // their shared parent, and the list is appended there to fill it. With a message,
                // the list goes inside listPanel and the text stays in the scroll view.
                if (this.mListView != null) {
                    if (this.mMessage == null) {
                        this.mMessageView.setVisibility(View.GONE);
                        this.mScrollView.removeView(this.mMessageView);
                        ViewGroup mGroup = (ViewGroup)this.mScrollView.getParent();
                        mGroup.removeViewAt(mGroup.indexOfChild(this.mScrollView));
                        msgView.setVisibility(View.GONE);
                        mGroup.removeViewAt(mGroup.indexOfChild(msgView));
                        mGroup.removeViewAt(mGroup.indexOfChild(listPanel));
                        mGroup.addView(this.mListView, new android.view.ViewGroup.LayoutParams(-1, -1));
                    } else if (this.mMessage != null) {
                        this.mMessageView.setText(this.mMessage);
                        if (listPanel != null) {
                            listPanel.addView(this.mListView, new android.view.ViewGroup.LayoutParams(-1, -1));
                        }
                    }
                }

                // Neither a message nor a list hides the whole content panel.
                if (this.mMessage == null && this.mListView == null) {
                    contentPanel.setVisibility(View.GONE);
                } else if (this.mMessage != null && this.mListView == null) {
                    this.mMessageView.setText(this.mMessage);
                }
            } else if (this.mMessage != null) {
                this.mMessageView.setText(this.mMessage);
            } else {
                this.mMessageView.setVisibility(View.GONE);
                this.mScrollView.removeView(this.mMessageView);
                if (this.mListView != null) {
                    ViewGroup scrollParent = (ViewGroup)this.mScrollView.getParent();
                    int childIndex = scrollParent.indexOfChild(this.mScrollView);
                    scrollParent.removeViewAt(childIndex);
                    // Inserted at the scroll view's old index, so the list keeps the same position
                    // among its siblings.
                    scrollParent.addView(this.mListView, childIndex, new android.view.ViewGroup.LayoutParams(-1, -1));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * False on API 16 and below. Above that, true when the default locale's text direction is
     * right to left; the locale is checked, not the view's resolved direction.
     */
    public boolean isLayoutRtl() {
        boolean rtl = Build.VERSION.SDK_INT > 16;
        if (rtl) {
            rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

        return rtl;
    }

    /**
     * Finds all three buttons, attaches mButtonHandler and shows only those with non-empty text,
     * building a bit mask as it goes. The mask picks text colour, margins and backgrounds and is
     * passed to the vertical rearrangement. A non-zero return keeps the button panel visible.
     */
    private boolean setupButtons() {
        int whichButtons = 0;
        this.mButtonPositive = (Button)this.mWindow.findViewById(android.R.id.button1);
        this.mButtonPositive.setOnClickListener(this.mButtonHandler);
        if (TextUtils.isEmpty(this.mButtonPositiveText)) {
            this.mButtonPositive.setVisibility(View.GONE);
        } else {
            this.mButtonPositive.setText(this.mButtonPositiveText);
            this.mButtonPositive.setVisibility(View.VISIBLE);
            whichButtons |= BIT_BUTTON_POSITIVE;
        }

        this.mButtonNegative = (Button)this.mWindow.findViewById(android.R.id.button2);
        this.mButtonNegative.setOnClickListener(this.mButtonHandler);
        if (TextUtils.isEmpty(this.mButtonNegativeText)) {
            this.mButtonNegative.setVisibility(View.GONE);
        } else {
            this.mButtonNegative.setText(this.mButtonNegativeText);
            this.mButtonNegative.setVisibility(View.VISIBLE);
            whichButtons |= BIT_BUTTON_NEGATIVE;
        }

        this.mButtonNeutral = (Button)this.mWindow.findViewById(android.R.id.button3);
        this.mButtonNeutral.setOnClickListener(this.mButtonHandler);
        if (TextUtils.isEmpty(this.mButtonNeutralText)) {
            this.mButtonNeutral.setVisibility(View.GONE);
        } else {
            this.mButtonNeutral.setText(this.mButtonNeutralText);
            this.mButtonNeutral.setVisibility(View.VISIBLE);
            whichButtons |= BIT_BUTTON_NEUTRAL;
        }

        ColorStateList mTextColor = this.mContext.getResources().getColorStateList(R.color.color_dialog_button_text_color_fouse);
        Drawable color_btn_right = mColorDialogBtnRight;
        Drawable color_btn_left = mColorDialogBtnLeft;
        // Right-to-left layouts swap the left and right button pieces.
        if (this.isLayoutRtl()) {
            color_btn_right = mColorDialogBtnLeft;
            color_btn_left = mColorDialogBtnRight;
        }

        // A single button (mask 1, 2 or 4) is centred through centerButton; only the positive one
        // also gets a normal typeface.
        if (whichButtons == 1) {
            this.centerButton(this.mButtonPositive, true);
            this.mButtonPositive.setTextColor(mTextColor);
            this.mButtonPositive.setTypeface((Typeface)null, Typeface.NORMAL);
        } else if (whichButtons == 2) {
            this.mButtonNegative.setTextColor(mTextColor);
            this.centerButton(this.mButtonNegative, true);
        } else if (whichButtons == 4) {
            this.mButtonNeutral.setTextColor(mTextColor);
            this.centerButton(this.mButtonNeutral, true);
        } else if (whichButtons == 3) {
            this.mButtonPositive.setTextColor(mTextColor);
            if (this.mDeleteDialogOption == 0) {
                this.mButtonPositive.setBackgroundDrawable(color_btn_right);
                this.mButtonNegative.setBackgroundDrawable(color_btn_left);
            }
        } else if (whichButtons == 5) {
            this.mButtonPositive.setTextColor(mTextColor);
            if (this.mDeleteDialogOption == 0) {
                this.mButtonPositive.setBackgroundDrawable(color_btn_right);
                this.mButtonNeutral.setBackgroundDrawable(color_btn_left);
            }
        } else if (whichButtons == 6) {
            if (this.mDeleteDialogOption == 0) {
                this.mButtonNegative.setBackgroundDrawable(color_btn_left);
                this.mButtonNeutral.setBackgroundDrawable(color_btn_right);
            }
        } else if (whichButtons == 7) {
            this.mButtonPositive.setTextColor(mTextColor);
            if (this.mDeleteDialogOption == 0) {
                this.mButtonNegative.setBackgroundDrawable(color_btn_left);
                this.mButtonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                this.mButtonPositive.setBackgroundDrawable(color_btn_right);
            }
        }

        this.changeButtonArrangeStyles(whichButtons);
        return whichButtons != 0;
    }

    /**
     * In a normal dialog with the flag set, the button gets equal side margins. Delete-style
     * dialogs centre it by gravity instead. A normal dialog with the flag false only re-applies
     * the same params. The cast needs a LinearLayout parent.
     */
    @SuppressWarnings("deprecation")
    private void centerButton(Button button, boolean will_set_padding) {
        LayoutParams params = (LayoutParams)button.getLayoutParams();
        if (will_set_padding && this.mDeleteDialogOption == 0) {
            params.leftMargin = this.mSingleButtonPadding;
            params.rightMargin = this.mSingleButtonPadding;
        } else if (this.mDeleteDialogOption != 0) {
            params.gravity = Gravity.CENTER;
        }

        button.setLayoutParams(params);
    }


    /**
     * Setting the option here does not change the chosen layout, which only the four-argument
     * constructor picks. It still affects setupView, setupButtons and the list rows if set before
     * installContent.
     */
    public void setDeleteDialogOption(int delete_dialog_option) {
        this.mDeleteDialogOption = delete_dialog_option;
    }

    public int getDeleteDialogOption() {
        return this.mDeleteDialogOption;
    }

    /**
     * Options 1, 2 and 3 replace the theme's dialog layout with a delete-style layout; any other
     * value keeps the theme's layout.
     */
    public AlertController(Context context, AppCompatDialog di, Window window, int delete_dialog_option) {
        this(context, di, window);
        this.setDeleteDialogOption(delete_dialog_option);
        if (this.mDeleteDialogOption == 1) {
            this.mAlertDialogLayout = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.mDeleteDialogOption == 2) {
            this.mAlertDialogLayout = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.mDeleteDialogOption == 3) {
            this.mAlertDialogLayout = R.layout.color_support_delete_alert_dialog_three;
        }

    }

    /**
     * Sets a background resource and does nothing for a null view.
     */
    private static void setBackgoundButKeepPadding(View view, int resid) {
        if (view != null) {
            view.setBackgroundResource(resid);
        }

    }

    /**
     * Unlike the resource form, this one needs a non-null view.
     */
    private static void setBackgoundButKeepPadding(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Uses the theme id held by a ContextThemeWrapper. Otherwise it returns the resource that
     * supportAlertDialogTheme points at. installContent compares the result with the share theme.
     */
    @TargetApi(14)
    private int getThemeResId(Context context) {
        int themeId;
        if (context instanceof ContextThemeWrapper) {
            themeId = ((ContextThemeWrapper)context).getThemeResId();
        } else {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, outValue, true);
            themeId = outValue.resourceId;
        }

        return themeId;
    }

    /**
     * Each argument is checked against its button's id. -1 gives the positive button the not-bold
     * text appearance, and -2 and -3 turn on fake bold for negative and neutral; any other value
     * leaves that button alone. The buttons must already exist, so call this after installContent.
     */
    public void setButtonIsBold(int whichPositive, int whichNegative, int whichNeutral) {
        if (whichPositive == -1) {
            this.mButtonPositive.setTextAppearance(this.mContext, R.style.ColorAlertDialogNotBold);
        }

        if (whichNegative == -2) {
            TextPaint tp = this.mButtonNegative.getPaint();
            tp.setFakeBoldText(true);
        }

        if (whichNeutral == -3) {
            TextPaint tp2 = this.mButtonNeutral.getPaint();
            tp2.setFakeBoldText(true);
        }

    }

    /**
     * Waits for a layout pass before restacking. In a normal dialog with two or more buttons the
     * listener removes itself and calls setButtonPanelFromHtV once. Otherwise it stays attached
     * and does nothing on each pass.
     */
    @SuppressWarnings("unchecked")
    private void changeButtonArrangeStyles(final int whichButtons) {
        ViewTreeObserver vto = this.mButtonPositive.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (AlertController.this.mDeleteDialogOption == 0) {
                    if (AlertController.this.isSetButtonPanelFromHtV(whichButtons)) {
                        ViewTreeObserver obs = AlertController.this.mButtonPositive.getViewTreeObserver();
                        // Below API 16 only the older removal method exists.
                        if (Build.VERSION.SDK_INT < 16) {
                            obs.removeGlobalOnLayoutListener(this);
                        } else {
                            obs.removeOnGlobalLayoutListener(this);
                        }
                        AlertController.this.setButtonPanelFromHtV(whichButtons);
                    }

                }
            }
        });
    }

    /**
     * True for masks 3, 5, 6 and 7, meaning any two or more buttons; 0 and single-bit masks give
     * false.
     */
    final boolean isSetButtonPanelFromHtV(int whichButtons) {
        return whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)
                || whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)
                || whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)
                || whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL);
    }

    /**
     * The button spans its parent's width at its natural height, one per row once the parent is
     * vertical.
     */
    public void setButtonStyle(Button button) {
        LinearLayout.LayoutParams b = (LinearLayout.LayoutParams)button.getLayoutParams();
        b.width = LayoutParams.MATCH_PARENT;
        b.height = LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(b);
    }

    /**
     * Each remove-then-add moves a view to the end of the parent. Mask 7 appends neutral and then
     * negative, so with only these three children the order becomes positive, neutral, negative.
     * Masks 3 and 6 move negative last, and mask 5 moves neutral last.
     */
    public void setVerticalButtonsStyle(LinearLayout parent, int whichButtons) {
        if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) {
            this.setButtonStyle(this.mButtonPositive);
            this.setButtonStyle(this.mButtonNegative);
            parent.removeView(this.mButtonNegative);
            parent.addView(this.mButtonNegative);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
            this.setButtonStyle(this.mButtonPositive);
            this.setButtonStyle(this.mButtonNeutral);
            parent.removeView(this.mButtonNeutral);
            parent.addView(this.mButtonNeutral);
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            this.setButtonStyle(this.mButtonNegative);
            this.setButtonStyle(this.mButtonNeutral);
            parent.removeView(this.mButtonNegative);
            parent.addView(this.mButtonNegative);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            this.setButtonStyle(this.mButtonNegative);
            this.setButtonStyle(this.mButtonNeutral);
            this.setButtonStyle(this.mButtonPositive);
            parent.removeView(this.mButtonNegative);
            parent.removeView(this.mButtonNeutral);
            parent.addView(this.mButtonNeutral);
            parent.addView(this.mButtonNegative);
        }

    }

    /**
     * The button that setVerticalButtonsStyle moved last gets the bottom piece (negative, or
     * neutral for mask 5), and the rest get middle pieces.
     */
    public void setVerticalButtonsBackground(int whichButtons) {
        if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) {
            this.mButtonPositive.setBackgroundDrawable(mColorDialogVerticalMiddle);
            this.mButtonNegative.setBackgroundDrawable(mColorDialogVerticalBottom);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
            this.mButtonPositive.setBackgroundDrawable(mColorDialogVerticalMiddle);
            this.mButtonNeutral.setBackgroundDrawable(mColorDialogVerticalBottom);
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            this.mButtonNegative.setBackgroundDrawable(mColorDialogVerticalBottom);
            this.mButtonNeutral.setBackgroundDrawable(mColorDialogVerticalMiddle);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            this.mButtonPositive.setBackgroundDrawable(mColorDialogVerticalMiddle);
            // A separate instance from the shared state, because the positive button already draws
            // the middle drawable.
            this.mButtonNeutral.setBackgroundDrawable(mColorDialogVerticalMiddle.getConstantState().newDrawable());
            this.mButtonNegative.setBackgroundDrawable(mColorDialogVerticalBottom);
        }

    }

    /**
     * Stretches the button panel to full width, makes the buttons' parent vertical and filling,
     * then restacks and reskins the buttons for the mask.
     */
    public void setButtonPanelFromHtV(int whichButtons) {
        View buttonPanel = this.mWindow.findViewById(R.id.buttonPanel);
        LayoutParams panelParams = (LayoutParams)buttonPanel.getLayoutParams();
        panelParams.width = LayoutParams.MATCH_PARENT;
        panelParams.height = LayoutParams.WRAP_CONTENT;
        buttonPanel.setLayoutParams(panelParams);
        LinearLayout parent = (LinearLayout)this.mButtonPositive.getParent();
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.setVerticalButtonsStyle(parent, whichButtons);
        this.setVerticalButtonsBackground(whichButtons);
    }

    @SuppressWarnings("unused")
    private void changeButtonTextSize(Button button, int whichButtons, CharSequence text) {
    }

    /**
     * Sizes the text of each visible button from dimension TD08, scaled through FontScaleUtil by
     * the configured font scale with 5 as the last argument. The float is truncated to an int, and
     * hidden buttons keep their size. All three buttons must be non-null.
     */
    static void changeButtonTextSize(Context context, Button positiveBtn, Button negativeBtn, Button neutralBtn) {
        int buttonTextPaddingH = context.getResources().getDimensionPixelSize(R.dimen.TD08);
        float TextSize = FontScaleUtil.scaleTextSize((float)buttonTextPaddingH,
                context.getResources().getConfiguration().fontScale, 5);
        if (positiveBtn.getVisibility() == View.VISIBLE) {
            positiveBtn.setTextSize(0, (int)TextSize);
        }

        if (negativeBtn.getVisibility() == View.VISIBLE) {
            negativeBtn.setTextSize(0, (int)TextSize);
        }

        if (neutralBtn.getVisibility() == View.VISIBLE) {
            neutralBtn.setTextSize(0, (int)TextSize);
        }

    }

    /**
     * Runs the button listeners wrapped by setButton (what is the button id) and dismisses the
     * dialog on what 1, which every button click sends.
     */
    static final class ButtonHandler extends Handler {
        /**
         * The what value the click listener sends after every button press.
         */
        private static final int MSG_DISMISS_DIALOG = 1;
        /**
         * Weak, so a queued message does not keep the dialog reachable. get() returns null once
         * the dialog is collected, and that null is passed on to onClick.
         */
        private final WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            this.mDialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // For button ids, obj holds the wrapped listener; for what 1, obj is the dialog
            // itself. Any other what is ignored.
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(this.mDialog.get(), msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * What a Builder collects; apply hands it to the controller of the dialog it creates.
     */
    public static class AlertParams {
        public final Context mContext;
        public final LayoutInflater mInflater;
        public int mIconId = 0;
        public Drawable mIcon;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public int[] mItemTextColors;
        public DialogInterface.OnClickListener mOnClickListener;
        public View mView;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public int mDeleteDialogOption = 0;

        public AlertParams(Context context) {
            this.mContext = context;
            this.mCancelable = true;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Order matters: an icon id is applied after the drawable and clears it, so the id wins
         * when both are set. Buttons get a null message so that setButton wraps each listener.
         */
        public void apply(AlertController dialog) {
            if (this.mTitle != null) {
                dialog.setTitle(this.mTitle);
            }
            if (this.mIcon != null) {
                dialog.setIcon(this.mIcon);
            }
            if (this.mIconId != 0) {
                dialog.setIcon(this.mIconId);
            }
            if (this.mMessage != null) {
                dialog.setMessage(this.mMessage);
            }
            if (this.mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.mPositiveButtonText, this.mPositiveButtonListener, null);
            }
            if (this.mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.mNegativeButtonText, this.mNegativeButtonListener, null);
            }
            if (this.mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.mNeutralButtonText, this.mNeutralButtonListener, null);
            }
            // Must run before installContent, because setupContent and setupView read
            // dialog.mListView at that point.
            if (this.mItems != null) {
                this.createListView(dialog);
            }
            if (this.mView != null) {
                dialog.setView(this.mView);
            }
        }

        /**
         * Plain items dismiss the dialog after their listener runs; multi-choice items keep it
         * open and keep mCheckedItems in step with the list. In delete-style dialogs the rows get
         * the theme's top, middle and bottom list backgrounds.
         */
        private void createListView(final AlertController dialog) {
            // Inflated without a parent; setupContent supplies its layout parameters when it adds
            // the list.
            final ListView listView = (ListView) this.mInflater.inflate(dialog.mListLayout, null);
            final int layout = this.mIsMultiChoice ? dialog.mMultiChoiceItemLayout : dialog.mListItemLayout;
            dialog.mAdapter = new ArrayAdapter<CharSequence>(this.mContext, layout, android.R.id.text1, this.mItems) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Colours apply only to positions inside the array, so a shorter array leaves
                    // later rows with the layout's colour.
                    if (AlertParams.this.mItemTextColors != null && position < AlertParams.this.mItemTextColors.length) {
                        ((TextView) view.findViewById(android.R.id.text1)).setTextColor(AlertParams.this.mItemTextColors[position]);
                    }
                    // Rows marked in mCheckedItems are checked as they are drawn, so the array
                    // must cover every position.
                    if (AlertParams.this.mCheckedItems != null && AlertParams.this.mCheckedItems[position]) {
                        listView.setItemChecked(position, true);
                    }
                    if (dialog.mDeleteDialogOption != 0) {
                        // Example: with 3 items, rows 0, 1 and 2 get the top, middle and bottom
                        // pieces; with 1 item the single row gets the default piece.
                        int last = getCount() - 1;
                        view.setBackgroundDrawable(last == 0 ? mColorDeleteDialogDefault
                                : position == 0 ? mColorDeleteDialogListTop
                                : position == last ? mColorDeleteDialogListBottom : mColorDeleteDialogListMiddle);
                    }
                    return view;
                }
            };
            // The click has already toggled the row, so its new checked state is copied into
            // mCheckedItems before the checkbox listener is told. That listener must be set, and
            // the dialog stays open.
            if (this.mIsMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (AlertParams.this.mCheckedItems != null) {
                            AlertParams.this.mCheckedItems[position] = listView.isItemChecked(position);
                        }
                        AlertParams.this.mOnCheckboxClickListener.onClick(dialog.mDialog, position, listView.isItemChecked(position));
                    }
                });
            } else if (this.mOnClickListener != null) {
                // A plain list runs the listener and then dismisses the dialog. Without a
                // listener, the rows have no click handler.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        AlertParams.this.mOnClickListener.onClick(dialog.mDialog, position);
                        dialog.mDialog.dismiss();
                    }
                });
            }
            dialog.mListView = listView;
        }
    }

    static {
        // mScroll starts off. The button bits are 1, 2 and 4, so each combination of shown buttons
        // maps to one mask value from 1 to 7.
        mScroll = false;
        BIT_BUTTON_POSITIVE = 1;
        BIT_BUTTON_NEGATIVE = 2;
        BIT_BUTTON_NEUTRAL = 4;
    }
}
