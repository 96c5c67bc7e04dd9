/*
 * Inflates an account-status row, adds it to this RelativeLayout at full width and at a fixed
 * height from a dimension resource, and keeps references to its four text views. Both constructors
 * take the context and run the same setup, so the row exists as soon as the view is created from
 * XML.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

public class ImportedAccountLayout extends RelativeLayout {
    private Context context;
    
    /**刷新按钮**/
    private TextView refreshButton;
    
    /**用户账号**/
    private TextView accountText;
    
    /**刷新时间**/
    private TextView refreshTimeText;
    
    /**无刷新时间的账号显示**/
    private TextView accountNoTimeText;
    
    public ImportedAccountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
    
    public ImportedAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    private void initView() {
        // The dimension comes back as a float in pixels and is truncated to int when the layout
        // params are built below.
        float MarginOne = context.getResources().getDimension(R.dimen.Imported_Mail_Max_Height);//条目高度

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's own layout params are not applied; the params
        // passed to addView set the size instead.
        View itemView = inflater.inflate(R.layout.list_item_account_statu, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) MarginOne); 
        
        refreshButton = (TextView) itemView.findViewById(R.id.TextView_Refresh_Button);
        accountText = (TextView) itemView.findViewById(R.id.TextView_User_Account);
        refreshTimeText = (TextView) itemView.findViewById(R.id.TextView_Refresh_Time);
        accountNoTimeText = (TextView) itemView.findViewById(R.id.TextView_User_Account_No_Time);
        addView(itemView, layoutParams);
    }
}
