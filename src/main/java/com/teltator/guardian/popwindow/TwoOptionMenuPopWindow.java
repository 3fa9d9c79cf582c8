/*
 * Shows a popup with two option buttons labeled by the caller, plus a cancel button, and each
 * option forwards to its own listener. The constructor sizes the popup, sets the two button
 * captions from option1Str and option2Str, and stores the listeners. initView binds the buttons
 * and initEvent wires them. Cancel and the rlMain area close the popup without calling either
 * listener.
 */
package com.teltator.guardian.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;

/**
 * 一个请求两个响应动作的弹窗菜单
 * 
 */
public class TwoOptionMenuPopWindow extends BasePopWindow {
	private Activity context;
	private Button btnOption1;
	private Button btnOption2;
	private Button btnCancle;
	private RelativeLayout rlMain;

	private OnClickListener option1Listener;
	private OnClickListener option2Listener;

	public TwoOptionMenuPopWindow(Activity context, View anchor, int width, int height,
			OnClickListener option1Listener,
			OnClickListener option2Listener,
			String option1Str,
			String option2Str) {
		super(context,anchor);
		this.context = context;
		this.getPopupWindow().setWidth(width);	
		this.getPopupWindow().setHeight(height);
		this.getPopupWindow().setOutsideTouchable(true);// 设置外面可点击
		this.getPopupWindow().setFocusable(true);// 获取焦点
		
		// These buttons are used right after super returns, so initView must already have bound
		// them at this point for the captions to be set.
		btnOption1.setText(option1Str);
		btnOption2.setText(option2Str);
		
		this.option1Listener = option1Listener;
		this.option2Listener = option2Listener;
	}

	@Override
	public void initView() {
		btnOption1 = (Button)mPopView.findViewById(R.id.btnOption1);
		btnOption2 = (Button)mPopView.findViewById(R.id.btnOption2);
		btnCancle = (Button)mPopView.findViewById(R.id.btnCancle);
		rlMain = (RelativeLayout)mPopView.findViewById(R.id.rlMain);
	}

	@Override
	public void initEvent() {
		btnOption1.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			// The chosen option's listener runs before the popup hides. A null listener makes that
			// button do nothing, and the popup stays up.
			if(option1Listener != null){
				option1Listener.onClick(v);
				hidePopMessage();
			}
		});

		btnOption2.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option2Listener != null){
				option2Listener.onClick(v);
				hidePopMessage();
			}
		});

		btnCancle.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			hidePopMessage();
		});

		// rlMain behaves like cancel: a tap there closes the popup, and neither option listener is
		// called.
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
		return R.layout.pop_two_option_menu;
	}
}
