/*
 * Shows a share menu popup with two share rows, a cancel button and a surrounding rlMain area. The
 * two share rows call the listeners passed to the constructor and then hide the popup. Cancel and
 * the rlMain area only hide it. The constructor sizes the popup from width and height and marks it
 * outside-touchable and focusable.
 */
package com.teltator.guardian.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;

public class ShareMenuPopWindow extends BasePopWindow {
	private Activity context;
	private LinearLayout llWX;
	private LinearLayout llQQ;
	private Button btnCancle;
	private RelativeLayout rlMain;

	private OnClickListener option1Listener;
	private OnClickListener option2Listener;

	public ShareMenuPopWindow(Activity context, View anchor, int width, int height,
			OnClickListener option1Listener,
			OnClickListener option2Listener) {
		super(context,anchor);
		this.context = context;
		this.getPopupWindow().setWidth(width);	
		this.getPopupWindow().setHeight(height);
		this.getPopupWindow().setOutsideTouchable(true);// 设置外面可点击
		this.getPopupWindow().setFocusable(true);// 获取焦点
		
		this.option1Listener = option1Listener;
		this.option2Listener = option2Listener;
	}

	@Override
	public void initView() {
		llWX = (LinearLayout)mPopView.findViewById(R.id.llWX);
		llQQ = (LinearLayout)mPopView.findViewById(R.id.llQQ);
		btnCancle = (Button)mPopView.findViewById(R.id.btnCancle);
		rlMain = (RelativeLayout)mPopView.findViewById(R.id.rlMain);
	}

	@Override
	public void initEvent() {
		// A share row with a null listener ignores the tap and keeps the popup open.
		// Global.isFastClick guards every handler here against rapid repeat taps.
		llWX.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option1Listener != null){
				option1Listener.onClick(v);
				hidePopMessage();
			}
		});

		llQQ.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option2Listener != null){
				option2Listener.onClick(v);
				hidePopMessage();
			}
		});

		// Cancel only hides the popup, and neither share listener is called.
		btnCancle.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			hidePopMessage();
		});

		// Tapping rlMain dismisses the popup the same way as the cancel button, so that area gives
		// a second way out without choosing a share target.
		rlMain.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			hidePopMessage();
		});
	}

	@Override
	public void initData() {
	}

	public void showPopMessage(View parent){
		showAtLocation(parent, Gravity.CENTER, 0,0);
	}

	public void showPopMessage(View parent,int gravity){
		showAtLocation(parent, gravity, 0,0);
	}

	public void hidePopMessage(){
		hidePopWin();
	}
	
	@Override
	public int getLayoutById() {
		return R.layout.pop_share_menu;
	}
}
