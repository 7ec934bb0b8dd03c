/*
 * Builds a modal action sheet in code: a dimmed full-window backdrop under a centered vertical
 * column that holds a title, any number of other buttons and a cancel button, styled from theme
 * attributes with built-in fallbacks. The constructor reads the style and builds the view tree but
 * adds no buttons. ActionSheetBuilder's setOtherButtons adds them, so the title and cancel text
 * must be set before it. showSheet and dismissSheet wrap Dialog's show and dismiss with enter and
 * exit animations and a dismissed flag that stops either from running twice. Clicks and the Back
 * key record whether the close counts as a cancel, then report through ActionSheetListener.
 */
package com.brirenix.hanju.tv_library.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirenix.hanju.tv_library.R;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {
    /**
     * title and cancelText are read only when addButtons runs, so setting them after
     * setOtherButtons leaves the shown texts unchanged.
     */
    private String title;
    private String cancelText;
    /**
     * Entry i maps to view id cancelButtonId + i + 1, and onClick maps that id back to listener
     * position i.
     */
    private String[] otherButtons;
    /**
     * Java default is false, so backdrop taps are ignored unless setCancelable(true) is called.
     * The Back key never reads this flag.
     */
    private boolean cancelable;

    /**
     * Fixed view ids that onClick compares against to tell the backdrop and cancel button from the
     * other buttons.
     */
    private static final int topTitleId = R.id.action_sheet_top_title_id;
    private static final int cancelButtonId = R.id.action_sheet_cancel_btn_id;
    private static final int backgroundId = R.id.action_sheet_bg_id;

    /**
     * Filled once by readStyle in setupSheet, before any button exists. addButtons reads it for
     * every size, color and drawable.
     */
    private ActionSheetStyle style;

    /**
     * A frame holding the backdrop and the button column. showSheet installs it as the window
     * content after each show().
     */
    private View rootLayout;
    private View backgroundView;
    private LinearLayout buttonContainer;
    /**
     * Optional; every callback is skipped when it is null.
     */
    private ActionSheetListener listener;

    /**
     * Both flags start true. dismissed lets the first showSheet through; cancelled is set by each
     * click or Back key that closes the sheet, true unless an other button was clicked.
     */
    private boolean dismissed = true;
    private boolean cancelled = true;


    /**
     * Creates the dialog at construction. Each setter writes straight into the dialog's fields, so
     * a value takes effect only when the dialog later reads it.
     */
    public static class ActionSheetBuilder {
        private ActionSheetDialog dialog;
        private Context context;

        public ActionSheetBuilder(Context context) {
            this.context = context;
            dialog = new ActionSheetDialog(this.context);
        }

        public ActionSheetBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public ActionSheetBuilder setCancelText(String cancelText) {
            dialog.cancelText = cancelText;
            return this;
        }

        /**
         * Builds every button at once from the title, cancel text and style current at this call.
         * Each further call appends another full set below the first.
         */
        public ActionSheetBuilder setOtherButtons(String... otherButtons) {
            dialog.otherButtons = otherButtons;
            dialog.addButtons();
            return this;
        }

        public ActionSheetBuilder setListener(ActionSheetListener listener) {
            dialog.listener = listener;
            return this;
        }

        public ActionSheetBuilder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public void show() {
            dialog.showSheet();
        }

        public void dismiss() {
            dialog.dismissSheet();
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }
    }

    /**
     * onDismiss reports whether the close counted as a cancel. position is the index into the
     * array given to setOtherButtons.
     */
    public interface ActionSheetListener {
        void onButtonClick(ActionSheetDialog dialog, int position);

        void onDismiss(ActionSheetDialog dialog, boolean cancelled);
    }

    /**
     * Uses a no-title light theme and replaces the window background with a fully transparent
     * drawable, so only the backdrop view dims the screen.
     */
    public ActionSheetDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        setupSheet();
        getWindow().setGravity(Gravity.CENTER);
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        getWindow().setBackgroundDrawable(d);
    }

    /**
     * The keyboard is hidden only when the input method is active and the dialog has a focused
     * view. readStyle must run before addButtons, which the builder calls later and which reads
     * style. createContentView sets backgroundView and buttonContainer, which the two animations
     * here need.
     */
    public void setupSheet() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View localView = this.getCurrentFocus();
            if (localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }

        style = readStyle();

        rootLayout = createContentView();

        backgroundView.startAnimation(createFadeInAnimation());
        buttonContainer.startAnimation(createSlideInAnimation());
    }

    /**
     * Slides the column from one of its own heights below its final place up to that place, over
     * 200 ms.
     */
    private Animation createSlideInAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        return animation;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    /**
     * Reverse of the slide-in. Fill-after keeps the column at the offset end position until
     * another animation replaces it.
     */
    private Animation createSlideOutAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Fades from 1 to 0 over 300 ms. With fill-after it stays transparent until showSheet starts
     * the fade-in again.
     */
    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Stacks a full-size backdrop under a wrap-content column in one frame. The backdrop draws
     * black at alpha 0x88 (136 of 255). It is a click target with backgroundId, so onClick handles
     * taps outside the column.
     */
    private View createContentView() {
        FrameLayout container = new FrameLayout(getContext());
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        container.setLayoutParams(p);

        backgroundView = new View(getContext());
        backgroundView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        backgroundView.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
        backgroundView.setId(backgroundId);
        backgroundView.setOnClickListener(this);

        buttonContainer = new LinearLayout(getContext());
        p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centered inside the frame, not aligned to the bottom.
        p.gravity = Gravity.CENTER;
        buttonContainer.setLayoutParams(p);

        buttonContainer.setOrientation(LinearLayout.VERTICAL);

        // Bottom padding equal to the navigation bar size keeps the column off that area. The
        // padding is 0 whenever getNavigationBarHeight finds no bar.
        container.setPadding(0, 0, 0, getNavigationBarHeight(getContext()));

        container.addView(backgroundView);
        container.addView(buttonContainer);
        return container;
    }

    /**
     * Returns 0 below API 14, on devices with a permanent menu key or a hardware Back key, and
     * when the system dimension is not found. Otherwise it picks a framework dimension by screen
     * size and orientation. Large screens use navigation_bar_height or its landscape form. Smaller
     * screens use navigation_bar_width in landscape.
     */
    public int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (!hasMenuKey && !hasBackKey) {
                Resources resources = context.getResources();
                int orientation = this.getContext().getResources().getConfiguration().orientation;
                int resourceId;
                if (isLargeScreen(context)) {
                    resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ?
                            "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
                } else {
                    resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ?
                            "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
                }

                // getIdentifier returns 0 when no such resource exists, so only a positive id is
                // looked up.
                if (resourceId > 0) {
                    return this.getContext().getResources().getDimensionPixelSize(resourceId);
                }
            }
        }
        return navigationBarHeight;
    }

    /**
     * True for screen size class 3 or above, that is LARGE or XLARGE.
     */
    private boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    /**
     * Adds the title, then one button per other-button entry, then the cancel button, in that
     * vertical order. The title gets no click listener, so it never reaches onClick. Example with
     * two entries: ids cancelButtonId+1 and +2, each with otherButtonSpacing above it, then the
     * cancel button with cancelButtonMarginTop above it.
     */
    private void addButtons() {
        Button titleView = new Button(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.actionSheetTextSize);
        titleView.setId(topTitleId);
        titleView.setBackgroundDrawable(style.topViewBackground);
        titleView.setText(this.title);
        titleView.setTextColor(style.topViewTextColor);
        LinearLayout.LayoutParams flp1 = createTitleLayoutParams();
        buttonContainer.addView(titleView, flp1);

        if (otherButtons != null && otherButtons.length > 0) {
            for (int i = 0; i < otherButtons.length; i++) {
                Button button = new Button(getContext());
                button.setId(cancelButtonId + i + 1);
                button.setOnClickListener(this);
                // Called once per button, so a StateListDrawable background is loaded anew from
                // the theme for each one.
                button.setBackgroundDrawable(style.getOtherButtonBackground());
                button.setText(otherButtons[i]);
                button.setTextColor(style.otherButtonTextColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.actionSheetTextSize);
                LinearLayout.LayoutParams layoutParam2 = createOtherButtonLayoutParams();
                layoutParam2.topMargin = style.otherButtonSpacing;
                buttonContainer.addView(button, layoutParam2);
            }
        }

        Button cancelButton = new Button(getContext());
        cancelButton.getPaint().setFakeBoldText(true);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.actionSheetTextSize);
        cancelButton.setId(cancelButtonId);
        cancelButton.setBackgroundDrawable(style.cancelButtonBackground);
        cancelButton.setText(cancelText);
        cancelButton.setTextColor(style.cancelButtonTextColor);
        cancelButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParam1 = createCancelButtonLayoutParams();
        layoutParam1.topMargin = style.cancelButtonMarginTop;
        buttonContainer.addView(cancelButton, layoutParam1);

        buttonContainer.setBackgroundDrawable(style.actionSheetBackground);
        buttonContainer.setPadding(style.actionSheetPadding, style.actionSheetPadding,
                style.actionSheetPadding, style.actionSheetPadding);
    }

    /**
     * Sizes come from theme dimensions and are WRAP_CONTENT when the theme gives none.
     */
    public LinearLayout.LayoutParams createTitleLayoutParams() {
        return new LinearLayout.LayoutParams(style.titleViewWidth, style.titleViewHeight);
    }

    public LinearLayout.LayoutParams createOtherButtonLayoutParams() {
        return new LinearLayout.LayoutParams(style.otherButtonWidth, style.otherButtonHeight);
    }

    public LinearLayout.LayoutParams createCancelButtonLayoutParams() {
        return new LinearLayout.LayoutParams(style.cancelButtonWidth, style.cancelButtonHeight);
    }

    /**
     * Starts from ActionSheetStyle's built-in defaults and overrides each field the theme's
     * actionSheetStyle attribute supplies. A drawable is replaced only when non-null, and colors
     * and dimensions pass the current default as fallback. getDimension values are truncated by
     * the int cast, so 20.7px becomes 20, while the text size uses getDimensionPixelSize. The
     * TypedArray must be recycled after the last read.
     */
    private ActionSheetStyle readStyle() {
        ActionSheetStyle appearance = new ActionSheetStyle(getContext());
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);

        Drawable background = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
        if (background != null) {
            appearance.actionSheetBackground = background;
        }

        background = a.getDrawable(R.styleable.ActionSheet_topViewBackground);
        if (background != null) {
            appearance.topViewBackground = background;
        }

        background = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
        if (background != null) {
            appearance.cancelButtonBackground = background;

        }

        background = a.getDrawable(R.styleable.ActionSheet_otherButtonBackground);
        if (background != null) {
            appearance.otherButtonBackground = background;
        }

        appearance.topViewTextColor = a.getColor(R.styleable.ActionSheet_topViewTextColor, appearance.topViewTextColor);
        appearance.cancelButtonTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, appearance.cancelButtonTextColor);
        appearance.otherButtonTextColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, appearance.otherButtonTextColor);
        appearance.actionSheetPadding = (int) a.getDimension(R.styleable.ActionSheet_actionSheetPadding, appearance.actionSheetPadding);
        appearance.otherButtonSpacing = (int) a.getDimension(R.styleable.ActionSheet_otherButtonSpacing, appearance.otherButtonSpacing);
        appearance.cancelButtonMarginTop = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop, appearance.cancelButtonMarginTop);
        appearance.actionSheetTextSize = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize,
                (int) appearance.actionSheetTextSize);
        // A missing size falls back to WRAP_CONTENT (-2), which survives the float-to-int round
        // trip unchanged.
        appearance.cancelButtonHeight = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        appearance.cancelButtonWidth = (int) a.getDimension(R.styleable.ActionSheet_cancelButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        appearance.otherButtonHeight = (int) a.getDimension(R.styleable.ActionSheet_otherButtonHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        appearance.otherButtonWidth = (int) a.getDimension(R.styleable.ActionSheet_otherButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        appearance.titleViewHeight = (int) a.getDimension(R.styleable.ActionSheet_titleViewHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        appearance.titleViewWidth = (int) a.getDimension(R.styleable.ActionSheet_titleViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        a.recycle();
        return appearance;
    }

    /**
     * Holds resolved pixel sizes, colors and drawables. topViewBackground and topViewTextColor get
     * no default here, so they stay null and 0 unless the theme sets them.
     */
    private static class ActionSheetStyle {
        Drawable actionSheetBackground;
        Drawable topViewBackground;
        Drawable cancelButtonBackground;
        Drawable otherButtonBackground;
        int topViewTextColor;
        int cancelButtonTextColor;
        int otherButtonTextColor;
        int actionSheetPadding;
        int otherButtonSpacing;
        int cancelButtonMarginTop;
        float actionSheetTextSize;
        int cancelButtonHeight;
        int cancelButtonWidth;
        int otherButtonHeight;
        int otherButtonWidth;
        int titleViewHeight;
        int titleViewWidth;
        private Context context;

        public ActionSheetStyle(Context context) {
            this.context = context;
            // Defaults: a transparent sheet, a black cancel button with white text, and gray other
            // buttons with black text.
            actionSheetBackground = new ColorDrawable(0);

            cancelButtonBackground = new ColorDrawable(0xFF000000);
            otherButtonBackground = new ColorDrawable(Color.GRAY);

            cancelButtonTextColor = 0xFFffffff;
            otherButtonTextColor = 0xFF000000;

            actionSheetPadding = dpToPixels(20);
            otherButtonSpacing = dpToPixels(2);
            cancelButtonMarginTop = dpToPixels(10);

            // Converted as dp, not sp, so the text size does not follow the user's font scale.
            actionSheetTextSize = dpToPixels(16);
        }

        /**
         * The cast truncates toward zero. At density 1.5, 2 dp is 3 px and 16 dp is 24 px. At
         * 2.625, 2 dp gives 5.25, stored as 5.
         */
        private int dpToPixels(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, context.getResources().getDisplayMetrics());
        }

        /**
         * Any other drawable type is returned as the same object to every caller. A
         * StateListDrawable is re-read from the theme and stored on each call, so the next call
         * sees a StateListDrawable again and reloads once more.
         */
        public Drawable getOtherButtonBackground() {
            if (otherButtonBackground instanceof StateListDrawable) {
                TypedArray a = context.getTheme().obtainStyledAttributes(null,
                        R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
                Drawable background = a.getDrawable(R.styleable.ActionSheet_otherButtonBackground);
                otherButtonBackground = background;
                a.recycle();
            }
            return otherButtonBackground;
        }
    }

    /**
     * A background tap acts only when cancelable. dismissSheet runs first, so onDismiss fires
     * before onButtonClick; it sees cancelled false for an other button.
     */
    @Override
    public void onClick(View v) {
        // A backdrop tap with cancelable false has no effect. Every other id goes on to close the
        // sheet.
        if (v.getId() != backgroundId || cancelable) {
            cancelled = v.getId() == cancelButtonId || v.getId() == backgroundId;
            dismissSheet();

            if (v.getId() != cancelButtonId && v.getId() != backgroundId) {
                if (listener != null) {
                    // Example: id cancelButtonId+3 gives position 2, the third entry of
                    // otherButtons.
                    listener.onButtonClick(this, v.getId() - cancelButtonId - 1);
                }
            }
        }
    }

    /**
     * The Back key closes the sheet as the cancel button does.
     */
    @Override
    public void onBackPressed() {
        // super is not called and the cancelable field is not read, so Back always closes the
        // sheet with cancelled true.
        cancelled = true;
        dismissSheet();
    }

    /**
     * Ignored while already showing. The prepared root layout becomes the window content right
     * after show(). The enter animations start again, in place of the exit ones a dismissal left.
     */
    public void showSheet() {
        if (dismissed) {
            show();
            getWindow().setContentView(rootLayout);
            backgroundView.startAnimation(createFadeInAnimation());
            buttonContainer.startAnimation(createSlideInAnimation());
            dismissed = false;
        }
    }

    /**
     * Does nothing when the sheet is already dismissed. The exit animations start after dismiss().
     * The listener gets whatever cancelled was last set, so a direct call through the builder
     * reuses the value from the previous close, which is true at first.
     */
    public void dismissSheet() {
        if (dismissed) return;
        dismiss();
        buttonContainer.startAnimation(createSlideOutAnimation());
        backgroundView.startAnimation(createFadeOutAnimation());
        dismissed = true;
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }
}
