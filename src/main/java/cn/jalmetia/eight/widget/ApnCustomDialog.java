/*
 * Title-less confirmation dialog whose yes and no buttons report to a DialogCallBack. The buttons
 * only forward the click; dismissing the dialog is left to the callback. setCallBack must be
 * called before the user can tap, since the listeners call the callback directly.
 */
package cn.jalmetia.eight.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.jalmetia.eightgrid_10292.R;

/**
 * 删除推送消息的确认框
 */
public class ApnCustomDialog extends Dialog {

	private DialogCallBack callBack;

	public interface DialogCallBack {
		void yesCallBack();

		void noCallBack();
	}

	public ApnCustomDialog(Context context) {
		super(context);
	}

	public void setCallBack(DialogCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_apn_list);
		Button yes = (Button) findViewById(R.id.yes_dialog_apn);
		Button no = (Button) findViewById(R.id.no_dialog_apn);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.yesCallBack();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.noCallBack();
			}
		});
	}
}
