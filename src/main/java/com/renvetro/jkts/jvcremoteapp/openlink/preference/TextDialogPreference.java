/*
 * Shows a fixed text dialog with a scrolling message and a custom black title bar. The constructor
 * resolves the raw dialogMessage and dialogTitle attributes into strings once. onCreateDialogView
 * builds the body from the message. onPrepareDialogBuilder adds the title and removes the negative
 * button.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvetro.jkts.jvcremoteapp.openlink.R;

public class TextDialogPreference extends DialogPreference {

	private final Context mContext;
	private final String mDialogMessage;
	private final String mtitle;
	private TextView textView;
	/**
	 * Namespace used to read the standard android: attributes straight from the AttributeSet.
	 */
	private static final String androidns = "http://schemas.android.com/apk/res/android";

	public TextDialogPreference(Context context, AttributeSet attrs) {
		
		super(context, attrs);		
		mContext = context;
		String message = attrs.getAttributeValue(androidns, "dialogMessage");
	    // A raw value of '@' followed by digits is a resource reference, so the digits are parsed
	    // as the string id; null or values of one character or less become the empty string.
	    if (message != null && message.length() > 1 && message.charAt(0) == '@') {
	        int idt = Integer.parseInt(message.substring(1));
	        mDialogMessage = context.getResources().getString(idt);
	    }else if (message != null && message.length() > 1) {
	        mDialogMessage = message;
	    }else{
	        mDialogMessage = "";
	    }

	    // The title is resolved with the same rules as the message.
	    String mtitle1 = attrs.getAttributeValue(androidns, "dialogTitle");
	    if (mtitle1 != null && mtitle1.length() > 1 && mtitle1.charAt(0) == '@') {
	        int idt = Integer.parseInt(mtitle1.substring(1));
	        mtitle = context.getResources().getString(idt);
	    }else if (mtitle1 != null && mtitle1.length() > 1) {
	        mtitle = mtitle1;
	    }else{
	        mtitle = "";
	    }
	}

	@Override
	protected View onCreateDialogView() {

		// Message text inside a ScrollView, wrapped in a RelativeLayout
		RelativeLayout mrelLayout = new RelativeLayout(mContext); 
		// The black layout sits behind the white scroll view that fills its width.
		mrelLayout.setBackgroundColor(mContext.getColor(R.color.black));
		
		ScrollView mScrollView = new ScrollView(mContext);
		// fillViewport stretches the text to the scroll view's height even when the message is
		// short.
		mScrollView.setFillViewport(true);
		mScrollView.setBackgroundColor(mContext.getColor(R.color.white));
		mrelLayout.addView(mScrollView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		textView = new TextView(mContext);
        // The message is parsed as HTML, so tags in the resource string are rendered as
        // formatting.
        textView.setText(Html.fromHtml(mDialogMessage));
        textView.setPadding(5, 5, 5, 5);
        textView.setTextColor(mContext.getColor(R.color.black));
        
        RelativeLayout.LayoutParams mTextrlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mScrollView.addView(textView, mTextrlp);
        
        return (View)mrelLayout;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		
		TextView title = new TextView(mContext);
        title.setText(mtitle);
        title.setGravity(4);
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(20);
        title.setBackgroundColor(Color.BLACK);
        title.setTextColor(Color.WHITE);
        // The custom title view takes the place of the dialog's standard title.
        builder.setCustomTitle(title);
		// A null label clears the negative button configured before this hook, so only the
		// positive button is shown.
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
		return;
	}
}
