/*
 * Shows a menu popup with four rows, and each row passes its click to a listener the caller gave
 * the constructor, then closes the popup. initView binds the rows from the layout named by
 * getLayoutById, and initEvent attaches the click handlers. initData enables or disables the
 * nickname row from the student list in Global.currentGuardianDTO. The showPopMessage overloads
 * place the popup over a parent view, centered with no offset by default.
 */
package com.teltator.guardian.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;

public class BindingChildMenuPopWindow extends BasePopWindow {
	private Activity context;
	private LinearLayout llScan;
	private LinearLayout llAcount;
	private LinearLayout lladdchild;
	private LinearLayout llChangeNick;
	private ImageView ivChangeNick;
	private TextView tvChangeNick;

	private OnClickListener option1Listener;
	private OnClickListener option2Listener;
	private OnClickListener option3Listener;
	private OnClickListener option4Listener;

	public BindingChildMenuPopWindow(Activity context,View anchor,int width,int height,
			OnClickListener option1Listener,
			OnClickListener option2Listener,
			OnClickListener option3Listener,
			OnClickListener option4Listener) {
		super(context,anchor);
		this.context = context;
		this.getPopupWindow().setOutsideTouchable(true);// 设置外面可点击
		this.getPopupWindow().setFocusable(true);// 获取焦点
		this.getPopupWindow().setBackgroundDrawable(new BitmapDrawable());// 设置背景后才可以让弹窗外侧点击关闭

		this.option1Listener = option1Listener;
		this.option2Listener = option2Listener;
		this.option3Listener = option3Listener;
		this.option4Listener = option4Listener;
	}

	@Override
	public void initView() {
		llScan = mPopView.findViewById(R.id.llScan);
		llAcount = mPopView.findViewById(R.id.llAcount);
		lladdchild = mPopView.findViewById(R.id.lladdchild);
		llChangeNick = mPopView.findViewById(R.id.llChangNick);
		ivChangeNick = mPopView.findViewById(R.id.ivChangeNick);
		tvChangeNick = mPopView.findViewById(R.id.tvChangeNick);
	}

	@Override
	public void initEvent() {
		// Each row handler drops clicks that Global.isFastClick flags, then calls its listener
		// before hiding, so the listener runs while the popup is still showing. With a null
		// listener the tap is ignored and the popup stays open.
		llScan.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option1Listener != null){
				option1Listener.onClick(v);
				hidePopMessage();
			}
		});

		llAcount.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option2Listener != null){
				option2Listener.onClick(v);
				hidePopMessage();
			}
		});

		lladdchild.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option3Listener != null){
				option3Listener.onClick(v);
				hidePopMessage();
			}
		});

		llChangeNick.setOnClickListener(v ->{
			if (Global.isFastClick()) {
				return;
			}
			if(option4Listener != null){
				option4Listener.onClick(v);
				hidePopMessage();
			}
		});
	}

	@Override
	public void initData() {
		// The nickname row, its icon and its label are toggled together. A null or empty student
		// list disables all three, and at least one student enables them, so a disabled row also
		// stops taking clicks.
		if(Global.currentGuardianDTO.getStudents() == null || Global.currentGuardianDTO.getStudents().size() == 0){
			llChangeNick.setEnabled(false);
			ivChangeNick.setEnabled(false);
			tvChangeNick.setEnabled(false);
		}else{
			llChangeNick.setEnabled(true);
			ivChangeNick.setEnabled(true);
			tvChangeNick.setEnabled(true);
		}
	}

	/**
	 * Shows the popup centered on parent with zero x and y offset; the other overloads pass the
	 * given gravity and offsets straight to showAtLocation.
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
		return R.layout.pop_binding_child_menu;
	}
}
