/*
 * Shows a repayment-method info screen titled with the intent's "type" string. That string also
 * picks the content: each of two exact values sets its own brand icon, intro text resource and
 * HTML note, while any other value keeps the layout's default views. Tapping the title's left area
 * goes to AboutCloseListener.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.widget.TitleLayout;

/**
 *  关于（支付宝还款和富友还款）
 */
public class AboutActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_about);
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout_About);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setTitle(getIntent().getStringExtra("type"));
		titleLayout.getLeftContainer().setOnClickListener(new AboutCloseListener(this));
		
		// Matching is exact string equality against the same extra used for the title;
		// Html.fromHtml turns the br tags into line breaks.
		if ("关于支付宝还款".equals(getIntent().getStringExtra("type"))) {
			((ImageView) findViewById(R.id.ImageView_Pay_Brand)).setImageResource(R.drawable.icon_alipay);
			((TextView) findViewById(R.id.TextView_About_1)).setText(R.string.credit_bill_about_alipay);
			((TextView) findViewById(R.id.TextView_About_2)).setText(Html.fromHtml("原理：通过支付宝客户端进行还款；<br/> 要求：必须需要支付宝或者淘宝账号；<br/> 申明：Billo只提供账单信息管理服务"));
		} else if ("关于富友还款".equals(getIntent().getStringExtra("type"))) {
			((ImageView) findViewById(R.id.ImageView_Pay_Brand)).setImageResource(R.drawable.icon_fuyou);
			((TextView) findViewById(R.id.TextView_About_1)).setText(R.string.credit_bill_about_fuyou);
			((TextView) findViewById(R.id.TextView_About_2)).setText(Html.fromHtml(getString(R.string.credit_bill_about_fuyou_next)));
		}

		super.onCreate(savedInstanceState);
	}

}
