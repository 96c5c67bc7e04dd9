/*
 * Demo screen that exercises the analytics agent: it starts the agent once on creation and reports
 * session boundaries from resume and pause. Each of eight buttons maps to one agent call. All
 * buttons share this activity as their listener, so onClick tells them apart by view id, and every
 * call gets the context field set in onCreate.
 */
package com.dallanex.analysis.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.dallanex.creditcard.android.AnalyticsAgent;

public class TestActivity extends Activity implements View.OnClickListener{
	/**
	 * Set to this activity in onCreate and passed to every agent call; it stays null before that.
	 */
	private Context context;
	
	Button openPageButton;
	Button openPageAltButton;
	Button openEventButton;
	Button openEventLabelButton;
	Button sendErrorButton;
	Button sendErrorTitleButton;
	Button checkButton;
	Button reportButton;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_51account_login);       
        context = this;
        
        // Runs before the buttons are wired, so the agent has started before any click can reach
        // it.
        AnalyticsAgent.init(context,"100000_1_1","TerminalId").start();  
        
        // These ids must match the ones compared in onClick, or that button's click falls through
        // every branch and does nothing.
        openPageButton = (Button)findViewById(R.dimen.activity_vertical_margin);
        openPageAltButton = (Button)findViewById(R.dimen.gjj_activity_horizontal_margin);
        openEventButton = (Button)findViewById(R.dimen.gjj_activity_vertical_margin);
        openEventLabelButton = (Button)findViewById(R.dimen.default_gap);
        sendErrorButton = (Button)findViewById(R.dimen.gjj_navigation_drawer_width);
        sendErrorTitleButton = (Button)findViewById(R.dimen.Title_Bar_Height);
        checkButton = (Button)findViewById(R.dimen.ProgressBar_Height);
        reportButton = (Button)findViewById(R.dimen.ProgressBar_TodayLine_Height);
        
        // Registering this activity for all eight buttons routes every click into the single
        // onClick dispatcher.
        openPageButton.setOnClickListener(this);
        openPageAltButton.setOnClickListener(this);
        openEventButton.setOnClickListener(this);
        openEventLabelButton.setOnClickListener(this);
        sendErrorButton.setOnClickListener(this);
        sendErrorTitleButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }
	  
	 @Override  
	 protected void onResume()  
	 {  
	     super.onResume();
	     // Each time the activity comes to the front, the agent is told and pending data is sent
	     // right away.
	     AnalyticsAgent.onResume(context);
	     AnalyticsAgent.reportData(context);
		 Toast.makeText(context, "Acivity进入", Toast.LENGTH_LONG).show();
	 }
	
	 @Override  
	 protected void onPause()  
	 { 
		 super.onPause();
	    // Mirrors onResume: the agent learns the activity left the foreground, then data is
	    // reported again.
	    AnalyticsAgent.onPause(context);
	    AnalyticsAgent.reportData(context);
	    Toast.makeText(context, "Acivity退出", Toast.LENGTH_LONG).show();
	 }

	@Override
	public void onClick(View v) {
		// Branches follow the button order in onCreate; the first matching id wins and any other
		// id is ignored.
		if(v.getId() == R.dimen.activity_vertical_margin){
			AnalyticsAgent.onPageStart(context, TestActivity.class);
		}else if(v.getId() == R.dimen.gjj_activity_horizontal_margin){
			AnalyticsAgent.onPageEnd(context, TestActivity.class);
		}else if(v.getId() == R.dimen.gjj_activity_vertical_margin){
			AnalyticsAgent.onEvent(context, TestActivity.class, "eventId");
		}else if(v.getId() == R.dimen.default_gap){
			AnalyticsAgent.onEventWithLabel(context, TestActivity.class, "eventId", "lable");
		}else if(v.getId() == R.dimen.gjj_navigation_drawer_width){
			AnalyticsAgent.reportError(context, "错误信息");
		}else if(v.getId() == R.dimen.Title_Bar_Height){
			AnalyticsAgent.reportErrorWithTag(context, "错误信息", TestActivity.class.getSimpleName());
		}else if(v.getId() == R.dimen.ProgressBar_Height){
			AnalyticsAgent.checkStatus(context);
		}else if(v.getId() == R.dimen.ProgressBar_TodayLine_Height){
			AnalyticsAgent.reportData(context);
		}
	} 
	
}
