/*
 * Builds a bottom-anchored, undimmed dialog holding a wheel of bank cards and a confirm button.
 * The constructor inflates the layout and wires the button to a CardConfirmClickListener, which
 * reads this object's wheel, card list, callbacks and dialog fields. Callers register listeners
 * with addCallback, then call showCards, which stores the array, shows the dialog and fills the
 * wheel with one label per card.
 */
package com.caltetix.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.caltetix.web.LayoutIds;
import com.caltetix.web.ThemeIds;
import com.caltetix.web.ViewIds;
import com.caltetix.ui.view.wheel.WheelView;
import com.caltetix.ui.view.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户银行卡选择对话框,采用对话框模式,从底部滚轮中选择一张银行卡
 */
public final class UserBankCardChooseDialog {
	/**
	 * 访问上下文对象
	 */
	private Context context;
	// 布局
	private LinearLayout contentView;
	/* 确定按钮 */
	private Button confirmButton;
	/**
	 * 对话框
	 */
	Dialog dialog;
	/* 银行卡滚轮控件 */
	WheelView wheelView;
	/**
	 * Raw list of CardSelectListener objects called in insertion order on confirm; duplicates are
	 * kept, so a listener added twice is called twice.
	 */
	List callbacks = new ArrayList();
	/**
	 * Set by showCards and read on confirm; null until the first showCards call.
	 */
	JSONArray cardList;

	/**
	 * 创建银行卡选择对话框以及初始化
	 */
	public UserBankCardChooseDialog(Context context) {
		this.context = context;
		// 创建带样式的对话框
		dialog = new Dialog(context, ThemeIds.dialogTheme);
		Window window = dialog.getWindow();

		// 设置显示位置
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// 关闭对话框的灰色背景
		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);

		// 填充界面并添加到对话框中
		LayoutInflater inflater = LayoutInflater.from(this.context);
		contentView = (LinearLayout) inflater.inflate(
				LayoutIds.customBankCardList, null);
		// 找到并对按键设置点击事件
		confirmButton = (Button) contentView
				.findViewById(ViewIds.bankCardListConfirmButton);
		wheelView = (WheelView) contentView.findViewById(ViewIds.contentView);
		confirmButton.setOnClickListener(new CardConfirmClickListener(this));
		// 设置对话框内容
		dialog.setContentView(contentView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 设置对话框可取消显示,按对话框以外任意处,返回键均可关闭对话框
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public final void addCallback(CardSelectListener listener) {
		callbacks.add(listener);
	}

	public final void showCards(JSONArray bankCardList, int selectedIndex) {
		cardList = bankCardList;
		// The dialog is shown first, then its window attributes are widened to the full display
		// width.
		this.dialog.show();

		Display d = this.dialog.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
		lp.width = d.getWidth();
		this.dialog.getWindow().setAttributes(lp);

		List<String> cards = new ArrayList<String>();
		for (int i = 0; i < bankCardList.length(); i++) {
			String bankName = "";
			String cardNo = "";
			try {
				JSONObject card = bankCardList.getJSONObject(i);
				bankName = card.getString("bankName");
				cardNo = card.getString("cardNo");
			} catch (Exception ex) {
				Log.w(UserBankCardChooseDialog.class.getSimpleName(), "获取用户卡信息出错", ex);
			}
			// A card whose fields fail to read still gets a label, so wheel positions stay aligned
			// with array indexes; bank A with card number 1234 shows as A, two spaces, then
			// **1234.
			cards.add(String.format("%s  **%s", bankName, cardNo));
		}

		ArrayWheelAdapter adapter = new ArrayWheelAdapter(context,
				cards.toArray(new String[] {}));
		wheelView.setViewAdapter(adapter);
		// An out-of-range index falls back to the first card, so 5 with three cards selects
		// position 0, and an empty array also gets 0.
		if (selectedIndex < 0 || selectedIndex >= bankCardList.length()) {
			selectedIndex = 0;
		}
		wheelView.setCurrentItem(selectedIndex, false);
	}
}
