/*
 * Shows a scrollable recipient field in which each Recipient becomes a token view, laid out by
 * ReceiptVerticalLinearLayout over a ReceiptEditText where the user types. Tokens live in
 * mRecipientTokenList. Every add, removal or selection change ends in onChipsChanged, which asks
 * the layout for the row and left offset where typing starts, pushes the edit text down by that
 * many rows and indents its first line with a LeadingMarginSpan. A first tap on a token selects it
 * and a second removes it, and backspace on an empty field does the same to the last token.
 * initAttr must run before init, because init uses the spacing it reads.
 */
package com.beltetro.infocenter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltetro.infocenter.R;
import com.beltetro.timservices.webapi.model.tim.Recipient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecipientView displays colored tokens using a given set of inputs by the user.
 */
public class RecipientView extends ScrollView implements ReceiptEditText.InputConnectionWrapperInterface {

	private static final String TAG = "ChipsView";
	/**
	 * -1 means no limit, and onMeasure then keeps the parent's height spec unchanged.
	 */
	private static final int DEFAULT_MAX_HEIGHT = -1;
	private static final int SPACING_TOP = 4;
	/**
	 * Token and text-line height in dp; at density 2 one row is 64 px.
	 */
	private static final int RECEIPT_HEIGHT = 32;
	private static final int SPACING_BOTTOM = 4;
	public static final int DEFAULT_VERTICAL_SPACING = 1;

	private EditTextListener mEditTextListener;
	private RelativeLayout receiptContainer;
	private ReceiptEditText mEditText;
	private ReceiptVerticalLinearLayout rootReceiptLayout;
	/**
	 * The one LeadingMarginSpan currently on the edit text, kept so it can be removed before a new
	 * one is set.
	 */
	private Object mCurrentEditTextSpan;

	private float mDensity;
	private List<RecipientToken> mRecipientTokenList = new ArrayList<>();

	private int mChipsBgRes = R.drawable.receipt_background;
	private ReceiptListener receiptListener;

	//config details
	private int maxHeight;
	private int verticalSpacing;
	private int receiptColor;//default base 30
	private int receiptColorClicked;//default blue
	private int receiptBgColor;//default base 10
	private int receiptBgColorClicked;//default blue
	private int receiptTextColor;//default black
	private int receiptTextColorClicked;//default white
	private int receiptPlaceholderResId;//default ic_person_24dp
	private int receiptDeleteResId;//default ic_close_24dp
	private String receiptDialogTitle;
	private String receiptDialogConfirm;
	private String receiptDialogCancel;
	private String receiptDialogErrorMsg;
	private String receiptDialogPlaceholder;

	public RecipientView(Context context) {
		super(context);
		initAttr(context, null);
		init();
	}

	public RecipientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(context, attrs);
		init();
	}

	public RecipientView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttr(context, attrs);
		init();
	}

	public RecipientView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttr(context, attrs);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec = heightMeasureSpec;
		// With a max height of 200 px the spec becomes AT_MOST 200, so the view stops growing
		// there and its content scrolls instead.
		if (maxHeight != DEFAULT_MAX_HEIGHT) {
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	public void setEditTextIsFocusable(boolean isFocusable) {
		mEditText.setFocusable(isFocusable);
		mEditText.setFocusableInTouchMode(isFocusable);
	}

	/**
	 * One token per recipient; it inflates its view lazily and redraws its selected or unselected
	 * look on each getView call.
	 */
	public class RecipientToken implements OnClickListener {
		private static final int MAX_LABEL_LENGTH = 30;
		private boolean mIsSelected = false;
		private String mLabel;
		private final Recipient recipient;
		private RelativeLayout mView;
		private TextView mTextView;
		private ImageView mCloseIcon, mPersonIcon, mErrorIcon;
		private ImageView mAvatarView;
		private View mIconWrapper;

		public RecipientToken(Recipient recipient) {
			mLabel = recipient.getDisplayName();
			this.recipient = recipient;
			// A 35-character name keeps its first 30 characters plus "...", 33 characters in all.
			if (mLabel.length() > MAX_LABEL_LENGTH) {
				mLabel = mLabel.substring(0, MAX_LABEL_LENGTH) + "...";
			}
		}

		public View getView() {
			if (mView == null) {
				// Inflated only once; later calls reuse the view and only refresh its state
				// through updateViews.
				mView = (RelativeLayout) View.inflate(getContext(), R.layout.receipt_view, null);
				// Height is mDensity * 32, e.g. 64 px at density 2, the same row height the edit
				// text's line spacing is set to in init.
				mView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mDensity * RECEIPT_HEIGHT)));
				mAvatarView = (ImageView)mView.findViewById(R.id.ri_ch_avatar);
				mIconWrapper = mView.findViewById(R.id.rl_ch_avatar);
				mTextView = (TextView) mView.findViewById(R.id.tv_ch_name);
				mPersonIcon = (ImageView) mView.findViewById(R.id.iv_ch_person);
				mCloseIcon = (ImageView) mView.findViewById(R.id.iv_ch_close);
				mErrorIcon = (ImageView) mView.findViewById(R.id.iv_ch_error);
				mView.setBackgroundResource(mChipsBgRes);
				// The background tint is applied again in a posted runnable, so it runs on the UI
				// thread after the current pass, after the updateViews call below.
				mView.post(new Runnable() {
					@Override
					public void run() {
						mView.getBackground().setColorFilter(receiptBgColor, PorterDuff.Mode.SRC_ATOP);
					}
				});
				mIconWrapper.setBackgroundResource(R.drawable.circle);
				mTextView.setTextColor(receiptTextColor);
				mPersonIcon.setBackgroundResource(receiptPlaceholderResId);
				mCloseIcon.setBackgroundResource(receiptDeleteResId);
				// Both the whole token and its avatar area send clicks to onClick.
				mView.setOnClickListener(this);
				mIconWrapper.setOnClickListener(this);
			}
			updateViews();
			return mView;
		}

		private void updateViews() {
			mTextView.setText(mLabel);
			// Selected look: clicked colours, person icon and avatar fade out over 200 ms, and the
			// close icon fades in after a 100 ms delay.
			if (isSelected()) {
				mView.getBackground().setColorFilter(receiptBgColorClicked, PorterDuff.Mode.SRC_ATOP);
				mTextView.setTextColor(receiptTextColorClicked);
				mIconWrapper.getBackground().setColorFilter(receiptColorClicked, PorterDuff.Mode.SRC_ATOP);
				mPersonIcon.animate().alpha(0).setDuration(200).start();
				mAvatarView.animate().alpha(0).setDuration(200).start();
				mCloseIcon.animate().alpha(1).setDuration(200).setStartDelay(100).start();
			}
			else {
				// Unselected look: error icon hidden, base colours, avatar fully shown and
				// placeholder icon back at 30 % opacity.
				mErrorIcon.setVisibility(View.GONE);
				mView.getBackground().setColorFilter(receiptBgColor, PorterDuff.Mode.SRC_ATOP);
				mTextView.setTextColor(receiptTextColor);
				mIconWrapper.getBackground().setColorFilter(receiptColor, PorterDuff.Mode.SRC_ATOP);
				mPersonIcon.animate().alpha(0.3f).setDuration(200).setStartDelay(100).start();
				mAvatarView.animate().alpha(1).setDuration(200).setStartDelay(100).start();
				mCloseIcon.animate().alpha(0).setDuration(200).start();
			}
		}
		@Override
		public void onClick(View view) {
			// The root view passes true and the avatar area passes false; both go into the same
			// select-then-delete handling.
			mEditText.clearFocus();
			//check whether the user clicked the root layout or the avatar
			if(view.getId() == mView.getId()) {
				onChipInteraction(this, true);
			}
			else {
				onChipInteraction(this, false);
			}
		}

		public boolean isSelected() {
			return mIsSelected;
		}
		/**
		 * Only stores the flag; the look changes on the next getView call made during a relayout.
		 */
		public void setSelected(boolean isSelected) {
			mIsSelected = isSelected;
		}

		public Recipient getRecipient() {
			return recipient;
		}

		/**
		 * A token equals a Recipient that equals its own recipient; against anything else,
		 * including another token, it falls back to identity.
		 */
		@Override
		public boolean equals(Object o) {
			if(recipient != null){
				if (o instanceof  Recipient){
					return recipient.equals(o);
				}
				return super.equals(o);
			}
			return super.equals(o);
		}

		@Override
		public String toString() {
			return "{[Recipient: " + recipient.getDisplayName() + "][Label: " +  mLabel + "]}";
		}
	}

	private void initAttr(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecipientView, 0, 0);
		try {
			maxHeight = a.getDimensionPixelSize(R.styleable.RecipientView_cv_max_height, DEFAULT_MAX_HEIGHT);
			// The default spacing is 1 dp in pixels, e.g. 3 px at density 3.
			verticalSpacing = a.getDimensionPixelSize(R.styleable.RecipientView_cv_vertical_spacing, (int)(DEFAULT_VERTICAL_SPACING * context.getResources().getDisplayMetrics().density));
			receiptColor = a.getColor(R.styleable.RecipientView_cv_color, ContextCompat.getColor(context, R.color.base30));
			receiptColorClicked = a.getColor(R.styleable.RecipientView_cv_color_clicked, ContextCompat.getColor(context, R.color.blue));
			receiptBgColor = a.getColor(R.styleable.RecipientView_cv_bg_color, ContextCompat.getColor(context, R.color.base10));
			receiptBgColorClicked = a.getColor(R.styleable.RecipientView_cv_bg_color_clicked, ContextCompat.getColor(context, R.color.blue));
			receiptTextColor = a.getColor(R.styleable.RecipientView_cv_text_color, Color.BLACK);
			receiptTextColorClicked = a.getColor(R.styleable.RecipientView_cv_text_color_clicked, Color.WHITE);
			receiptPlaceholderResId = a.getResourceId(R.styleable.RecipientView_cv_icon_placeholder, R.drawable.ic_person_24dp);
			receiptDeleteResId = a.getResourceId(R.styleable.RecipientView_cv_icon_delete, R.drawable.ic_close_24dp);
			receiptDialogTitle = a.getString(R.styleable.RecipientView_cv_dialog_title);
			receiptDialogPlaceholder = a.getString(R.styleable.RecipientView_cv_dialog_et_placeholder);
			receiptDialogConfirm = a.getString(R.styleable.RecipientView_cv_dialog_confirm);
			// Confirm and cancel texts fall back to string resources when the attribute is missing
			// or empty; title, placeholder and error message stay null then.
			if(TextUtils.isEmpty(receiptDialogConfirm))
				receiptDialogConfirm = getResources().getString(R.string.confirm);
			receiptDialogCancel = a.getString(R.styleable.RecipientView_cv_dialog_cancel);
			if(TextUtils.isEmpty(receiptDialogCancel))
				receiptDialogCancel = getResources().getString(R.string.cancel);
			receiptDialogErrorMsg = a.getString(R.styleable.RecipientView_cv_dialog_error_msg);
		} finally {
			// Recycled in finally, so the TypedArray is released even if a lookup throws.
			a.recycle();
		}
	}

	private void init() {
		mDensity = getResources().getDisplayMetrics().density;
		receiptContainer = new RelativeLayout(getContext());
		addView(receiptContainer);
		// Zero-sized but focusable, so the container has a focus target besides the edit text.
		LinearLayout textFocusLayout = new LinearLayout(getContext());
		textFocusLayout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		textFocusLayout.setFocusable(true);
		textFocusLayout.setFocusableInTouchMode(true);
		receiptContainer.addView(textFocusLayout);
		mEditText = new ReceiptEditText(getContext(), this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (mDensity * SPACING_TOP);
		// The bottom margin adds verticalSpacing to the 4 dp.
		layoutParams.bottomMargin = (int) (mDensity * SPACING_BOTTOM) + verticalSpacing;
		mEditText.setLayoutParams(layoutParams);
		mEditText.setMinHeight((int) (mDensity * RECEIPT_HEIGHT));
		mEditText.setPadding(5, 0, 5, 0);
		// The multiplier makes each text line one token row tall plus verticalSpacing. With
		// density 2 and a 40 px line height it is 64 / 40 = 1.6.
		mEditText.setLineSpacing(verticalSpacing, mDensity * RECEIPT_HEIGHT / mEditText.getLineHeight());
		mEditText.setBackgroundColor(Color.argb(0, 0, 0, 0));
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		mEditText.setHint(R.string.select_message_recipients);
		// The edit text is added before the token layout, so the tokens draw over it, and the
		// margin span starts the text after them.
		receiptContainer.addView(mEditText);
		rootReceiptLayout = new ReceiptVerticalLinearLayout(getContext(), verticalSpacing, new ReceiptVerticalLinearLayout.IReceiptLayoutListener() {
			@Override
			public void onMoreClickListener() {
				// The "more" action expands the layout to show all tokens.
				rootReceiptLayout.onChipsChanged(mRecipientTokenList, false);
			}
		});
		rootReceiptLayout.setOrientation(LinearLayout.VERTICAL);
		rootReceiptLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootReceiptLayout.setPadding(0, (int) (mDensity * SPACING_TOP), 0, 0);
		receiptContainer.addView(rootReceiptLayout);
		initListener();
	}

	private void initListener() {
		//when click on the receipt container return the focus to edittext an unselect the chip(s)
		receiptContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping empty space focuses the edit text, expands the tokens, moves the cursor
				// to the end and clears any selection.
				mEditText.requestFocus();
				onChipsChanged(true, false);
				unselectAllChips();
			}
		});
		mEditTextListener = new EditTextListener();
		mEditText.addTextChangedListener(mEditTextListener);
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					unselectAllChips();
				}
			}
		});
	}

	/**
	 * Collapse the receipt view
	 */
	public void collapse() {
		onChipsChanged(true, true);
	}

	/**
	 * Adds the token, notifies the listener, collapses the layout and scrolls to the bottom in a
	 * posted runnable, after layout has run.
	 */
	public void addReceipt(Recipient recipient) {
		RecipientToken recipientToken;
		recipientToken = new RecipientToken(recipient);
		mRecipientTokenList.add(recipientToken);
		//callback
		if (receiptListener != null) {
			receiptListener.onChipAdded(recipientToken);
		}
		onChipsChanged(true, true);
		post(new Runnable() {
			@Override
			public void run() {
				fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * A read-only view over the live list, so it reflects later additions and removals.
	 */
	public List<RecipientToken> getChips() {
		return Collections.unmodifiableList(mRecipientTokenList);
	}

	/**
	 * Removes only the first token whose recipient equals the argument and keeps the current
	 * collapse state. Returns false when none matches; the listener is not called here.
	 */
	public boolean removeChipBy(Recipient recipient) {
		for (int i = 0; i < mRecipientTokenList.size(); i++) {
			if (mRecipientTokenList.get(i).getRecipient() != null && mRecipientTokenList.get(i).getRecipient().equals(recipient)) {
				mRecipientTokenList.remove(i);
				onChipsChanged(true, rootReceiptLayout.getIsCollapsed());
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every token and collapses; the listener is not called here.
	 */
	public void clearAllChips() {
		mRecipientTokenList.clear();
		onChipsChanged(true, true);
	}

	public void setReceiptListener(ReceiptListener receiptListener) {
		this.receiptListener = receiptListener;
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * The layout returns null while it cannot yet report line positions, so the call is posted
	 * again with the same flags until it succeeds.
	 */
	private void onChipsChanged(final boolean moveCursor, final boolean collapseView) {
		ReceiptVerticalLinearLayout.TextLineParams textLineParams = rootReceiptLayout.onChipsChanged(mRecipientTokenList, collapseView);
		if(textLineParams == null) {
			//line params not available yet, retry later
			post(new Runnable() {
				@Override
				public void run() {
					onChipsChanged(moveCursor, collapseView);
				}
			});
			return;
		}
		RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mEditText.getLayoutParams());
		// Pushes the edit text below the full token rows: row 2 at density 2 with 2 px spacing
		// gives (4 + 32*2) * 2 + 2*2 = 140 px.
		layoutParams.topMargin = (int) ((SPACING_TOP + RECEIPT_HEIGHT * textLineParams.row) * mDensity)
				+ textLineParams.row * verticalSpacing;
		mEditText.setLayoutParams(layoutParams);
		// lineMargin indents the first text line so typing starts after the last token on that
		// row.
		addLeadingMarginSpan(textLineParams.lineMargin);
		if (moveCursor) {
			//move cursor at the end of the edittext
			mEditText.setSelection(mEditText.length());
		}
	}

	private void addLeadingMarginSpan(int lineMargin) {
		Spannable text = mEditText.getText();
		// The old span is removed first, so only one margin span is ever on the text.
		if (mCurrentEditTextSpan != null) {
			text.removeSpan(mCurrentEditTextSpan);
		}
		// Standard(lineMargin, 0) indents only the first line; wrapped lines start at the left
		// edge.
		mCurrentEditTextSpan = new LeadingMarginSpan.Standard(lineMargin, 0);
		text.setSpan(mCurrentEditTextSpan, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mEditText.setText(text);
		// The hint shows only while no tokens exist.
		if (mRecipientTokenList.size() != 0) {
			mEditText.setHint("");
		} else if (mRecipientTokenList.size() == 0) {
			mEditText.setHint(R.string.select_message_recipients);
		}
	}

	private void addLeadingMarginSpan() {
		Spannable text = mEditText.getText();
		if (mCurrentEditTextSpan != null) {
			text.removeSpan(mCurrentEditTextSpan);
		}
		text.setSpan(mCurrentEditTextSpan, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mEditText.setText(text);
	}

	private void onEnterPressed(String raw) {
		// Null or empty input does nothing; otherwise the cursor goes to the start of the field,
		// which the caller has already cleared.
		if (raw != null) {
			if(raw.length() > 0) {
				mEditText.setSelection(0);
			}
		}
	}

	/**
	 * Works like addReceipt, but the relayout is posted and there is no scroll.
	 */
	private void onEmailRecognized(Recipient recipient) {
		RecipientToken token = new RecipientToken(recipient);
		mRecipientTokenList.add(token);
		if (receiptListener != null) {
			receiptListener.onChipAdded(token);
		}
		post(new Runnable() {
			@Override
			public void run() {
				onChipsChanged(true, true);
			}
		});
	}

	private void selectOrDeleteLastChip() {
		// An empty list leaves everything unchanged.
		if (mRecipientTokenList.size() > 0) {
			onChipInteraction(mRecipientTokenList.size() - 1);
		}
	}

	private void onChipInteraction(int index) {
		// An index outside the list is logged instead of thrown.
		try {
			RecipientToken token = mRecipientTokenList.get(index);
			if (token != null) {
				onChipInteraction(token, true);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "Out of bounds", e);
		}
	}

	/**
	 * On chips interaction the first click selects the chip, the second deletes it
	 */
	private void onChipInteraction(RecipientToken recipientToken, boolean isNameClicked) {
		// Other selections are cleared first, so at most one token is selected at a time.
		unselectChipsExcept(recipientToken);
		// A second interaction on a selected token deletes it: layout collapsed, token removed,
		// listener told, then a relayout with whatever collapse state the layout now reports.
		if(recipientToken.isSelected()) {
			onChipsChanged(true, true);
			mRecipientTokenList.remove(recipientToken);
			if (receiptListener != null) {
				receiptListener.onChipDeleted(recipientToken);
			}
			onChipsChanged(true, rootReceiptLayout.getIsCollapsed());
		}
		else {
			// A first interaction expands the layout, marks the token, and relayouts without
			// moving the cursor so the token shows its selected look.
			onChipsChanged(true, false);
			recipientToken.setSelected(true);
			onChipsChanged(false, rootReceiptLayout.getIsCollapsed());
		}
	}

	private void unselectChipsExcept(RecipientToken rootRecipientToken) {
		for (RecipientToken recipientToken : mRecipientTokenList) {
			// Compares by reference; passing null unselects every token, since the list holds only
			// real tokens.
			if(recipientToken != rootRecipientToken) {
				recipientToken.setSelected(false);
			}
		}
		onChipsChanged(false, rootReceiptLayout.getIsCollapsed());
	}

	private void unselectAllChips() {
		unselectChipsExcept(null);
	}

	private class EditTextListener implements TextWatcher {

		/**
		 * Set when one change inserts more than one character, as a paste does. The next
		 * afterTextChanged then skips newline handling and resets the flag.
		 */
		private boolean mIsPasteTextChange = false;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(count > 1) {
				mIsPasteTextChange = true;
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (mIsPasteTextChange) {
				mIsPasteTextChange = false;

			} else if (editable.toString().contains("\n")) {
				// Newlines are dropped and runs of spaces collapsed: "a   b\n" becomes "a  b",
				// then "a b".
				String raw = editable.toString().replace("\n", "");
				while(raw.contains("  ")) {
					raw = raw.replace("  ", " ");
				}
				// The field is emptied. Text longer than one character goes to onEnterPressed, and
				// a single character or nothing is put back. clear and append re-enter this
				// watcher.
				editable.clear();
				if (raw.length() > 1) {
					onEnterPressed(raw);
				} else {
					editable.append(raw);
				}
			}
			// The listener sees every change, including those nested from clear and append.
			if(receiptListener != null) {
				receiptListener.onTextChanged(editable);
			}
		}
	}

	private class KeyInterceptingInputConnection extends InputConnectionWrapper {

		public KeyInterceptingInputConnection(InputConnection target) {
			super(target, true);
		}

		public boolean commitText(CharSequence text, int newCursorPosition) {
			return super.commitText(text, newCursorPosition);
		}

		public boolean sendKeyEvent(KeyEvent event) {
			// Backspace key-down on an empty field acts on the last token instead of editing, and
			// is consumed.
			if (mEditText.length() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				selectOrDeleteLastChip();
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// Enter becomes a newline in the text, so EditTextListener handles it.
					mEditText.append("\n");
					return true;
				}
			}
			return super.sendKeyEvent(event);
		}

		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			// A one-character backward delete on an empty field is rewritten as DEL down and up.
			// The down event runs the token path and is consumed; the up event goes to the wrapped
			// connection.
			if (mEditText.length() == 0 && beforeLength == 1 && afterLength == 0) {
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return true;
	}

	@Override
	public InputConnection getInputConnection(InputConnection targetConnection) {
		return new KeyInterceptingInputConnection(targetConnection);
	}

	/**
	 * onChipAdded fires from addReceipt and onEmailRecognized, and onChipDeleted only when a tap
	 * or backspace removes a selected token.
	 */
	public interface ReceiptListener {
		void onChipAdded(RecipientToken chip);
		void onChipDeleted(RecipientToken chip);
		void onTextChanged(CharSequence charSequence);
	}
}
