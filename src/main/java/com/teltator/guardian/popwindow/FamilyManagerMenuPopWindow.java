/*
 * Shows a two-row menu popup in which each row hands its click to a listener the caller supplied,
 * then closes the popup. initView looks up the two rows, initEvent wires them, and initData has
 * nothing to load. The constructor makes the popup outside-touchable and focusable and gives it a
 * background.
 */
package com.teltator.guardian.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;

public class FamilyManagerMenuPopWindow extends BasePopWindow {
	private Activity context;
	private LinearLayout ll_invite_parents;
	private LinearLayout ll_change_admin;

	private OnClickListener option1Listener;
	private OnClickListener option2Listener;

	public FamilyManagerMenuPopWindow(Activity context, View anchor, int width, int height,
			OnClickListener option1Listener,
			OnClickListener option2Listener) {
		super(context, anchor);
		this.context = context;
		this.getPopupWindow().setOutsideTouchable(true);// 设置外面可点击
		this.getPopupWindow().setFocusable(true);// 获取焦点
		this.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());// 设置背景后才可以让弹窗外侧点击关闭

		this.option1Listener = option1Listener;
		this.option2Listener = option2Listener;
	}

	@Override
	public void initView() {
		ll_invite_parents = mPopView.findViewById(R.id.ll_invite_parents);
		ll_change_admin = mPopView.findViewById(R.id.ll_change_admin);
	}

	@Override
	public void initEvent() {
		// Rapid repeat taps flagged by Global.isFastClick are dropped. A null listener leaves the
		// row inert and the popup open; otherwise the listener runs first and the popup then
		// hides.
		ll_invite_parents.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option1Listener != null){
				option1Listener.onClick(v);
				hidePopMessage();
			}
		});

		ll_change_admin.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option2Listener != null){
				option2Listener.onClick(v);
				hidePopMessage();
			}
		});
	}

	@Override
	public void initData() {
	}

	/**
	 * Centered on parent with no offset; the overloads below forward a custom gravity and offsets
	 * to showAtLocation.
	 */
	public void showPopMessage(View parent){
		showAtLocation(parent, Gravity.CENTER, 0,0);
	}

	public void showPopMessage(View parent,int gravity){
		showAtLocation(parent, gravity, 0,0);
	}

	public void showPopMessage(View parent,int gravity,int x,int y){
		showAtLocation(parent, gravity, x,y);
	}

	public void hidePopMessage(){
		hidePopWin();
	}
	
	@Override
	public int getLayoutById() {
		return R.layout.pop_family_manager_menu;
	}
}
