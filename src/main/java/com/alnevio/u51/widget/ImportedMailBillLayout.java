/*
 * Builds a mail-bill status row: inflates a row layout into this RelativeLayout at a fixed height,
 * then lets callers fill it from a MailRecord and attach click handlers. setBillData writes the
 * record's code and a formatted time from its note into the text views and hides the progress
 * area. It also stores the record as the tag of both the row and the refresh button, so listeners
 * set through setMailClickListener or setRefreshClickListener can read the record back from the
 * clicked view. Every constructor runs initView first, so the child references are ready before
 * any setter is called.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.mail.MailRecord;
import com.alnevio.u51.util.DateUtils;

/**
 * 账单已经导入
 */
public class ImportedMailBillLayout extends RelativeLayout {
    private Context context;
    
    /**刷新按钮**/
    private TextView refreshButton;
    
    /**账单邮箱地址**/
    private TextView mailAddressText;
    
    /**刷新时间**/
    private TextView refreshTimeText;

    /**进度条界面**/
    private RelativeLayout progressPlace;
    
    /**进度条外框**/
    private ImageView progressFrame;

	/**
	 * Width in pixels left for content: the display width minus the first margin, twice the second
	 * margin and the refresh button width.
	 */
	private int contentWidth;
    
    public ImportedMailBillLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
    
    public ImportedMailBillLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    public ImportedMailBillLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    private void initView() {
        float imageMarginOne = context.getResources().getDimension(R.dimen.Imported_Mail_Margin_ONE);//边距1
        float imageMarginTwo = context.getResources().getDimension(R.dimen.Imported_Mail_Margin_TWO);//边距2
        float buttonWidth = context.getResources().getDimension(R.dimen.Imported_Mail_Refresh_Button_Width);//刷新按钮宽度
        float MarginOne = context.getResources().getDimension(R.dimen.Imported_Mail_Max_Height);//条目高度

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
        //屏幕宽度
        contentWidth = wm.getDefaultDisplay().getWidth();
        // The float sum is subtracted, then the result is truncated; e.g. a 1080-pixel display
        // with margins 30 and 20 and a 150-pixel button gives 1080 - (30 + 40 + 150) = 860.
        contentWidth = (int) (contentWidth - (imageMarginOne + imageMarginTwo*2 + buttonWidth));
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.list_item_mail_bill_statu, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) MarginOne); 
        
        refreshButton = (TextView) itemView.findViewById(R.id.TextView_Refresh_Button);
        mailAddressText = (TextView) itemView.findViewById(R.id.TextView_Mail_Address);
        refreshTimeText = (TextView) itemView.findViewById(R.id.TextView_Refresh_Time);
        progressPlace = (RelativeLayout) itemView.findViewById(R.id.RelativeLayout_Progress_Place);
        progressFrame = (ImageView) itemView.findViewById(R.id.ImageView_Progress_Frame);
        addView(itemView, layoutParams);
    }
    
    /**
     * 设置刷新点击事件
     * @param  onClickListener
     */
    public final void setRefreshClickListener(OnClickListener onClickListener) {
        // findViewById returns null when the inflated layout lacks that id; in that case the
        // listener is not attached.
        if(refreshButton != null) {
            refreshButton.setOnClickListener(onClickListener);
        }
    }
    
    /**
     * 设置账单信息
     * @param  billData
     */
    public final void setBillData(MailRecord billData) {
        // A null record leaves the row as it was; otherwise both texts are overwritten and the
        // previous tags are replaced.
        if(billData != null) {
            mailAddressText.setText(billData.getCode());
            // The note string goes through DateUtils.formatTimeAgoFromString before it is shown as
            // the refresh time.
            refreshTimeText.setText(DateUtils.formatTimeAgoFromString(billData.getNote()));
            //不显示进度条
            progressPlace.setVisibility(View.GONE);
            // The same record object is placed on the row and on the refresh button, so either
            // click handler receives it through getTag on its view.
            this.setTag(billData);
            refreshButton.setTag(billData);
        }
    }

    /** A tap on the row, whose tag is its bill record (setBillData). */
    public final void setMailClickListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }
}
