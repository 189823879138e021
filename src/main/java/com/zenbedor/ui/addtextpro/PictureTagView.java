/*
 * A text tag that switches between an editable field and a plain label. Edit shows the field and
 * the soft keyboard. Normal copies the typed text to the label, hides the keyboard and reports the
 * text through ShareStats. Any editor action, such as the keyboard's done key, commits the tag
 * back to Normal.
 */
package com.zenbedor.ui.addtextpro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.emojiking.R;
import com.zenbedor.share.ShareStats;

public class PictureTagView extends RelativeLayout implements TextView.OnEditorActionListener {
	public enum Status {
		Normal, Edit
	}

	private static final int VIEW_WIDTH = 80;
	private static final int VIEW_HEIGHT = 50;

	private Context context;

	private TextView label;
	private EditText editText;

	private InputMethodManager inputMethodManager;

	public PictureTagView(Context context) {
		super(context);
		this.context = context;
		// initViews must run first, because bindListeners and setStatus use the fields it looks up
		// in the inflated layout.
		initViews();
		initInputMethod();
		bindListeners();
	}

	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.picturetagview, this, true);
		label = (TextView) findViewById(R.id.tvPictureTagLabel);
		editText = (EditText) findViewById(R.id.etPictureTagLabel);
	}

	protected void initInputMethod() {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected void bindListeners() {
		editText.setOnEditorActionListener(this);
	}

	public void setStatus(PictureTagView.Status status) {
		switch (status) {
		case Normal:
			label.setVisibility(View.VISIBLE);
			editText.clearFocus();
			label.setText(editText.getText());
			editText.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(
					editText.getWindowToken(),
					0);

			// This report is sent on each switch to Normal, including when a new press in the
			// layout ends editing.
			ShareStats.reportAddText(editText.getText().toString());

			break;
		case Edit:
			label.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		setStatus(PictureTagView.Status.Normal);
		return true;
	}
	
	/**
	 * The layout uses these fixed sizes to place and clamp a new tag before the tag is measured.
	 */
	public static int getViewWidth() {
		return VIEW_WIDTH;
	}
	
	public static int getViewHeight() {
		return VIEW_HEIGHT;
	}
}
