/*
 * Stand-in for the html-textview library's HtmlTextView, which no package registry serves: this
 * app only places it in layouts, so it is a plain TextView.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
