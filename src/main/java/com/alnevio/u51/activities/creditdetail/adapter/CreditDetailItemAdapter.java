/*
 * Turns a list of CreditDetailItem objects into ListView rows. getItemViewType returns each item's
 * itemType, and getView switches on that value to inflate one of six layouts, caches the row's
 * child views in a holder stored as the view tag, and copies the item's fields into them. ListView
 * only hands back a recycled view of the same type, so the tag cast in each branch matches the
 * holder that branch created.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

public final class CreditDetailItemAdapter extends BaseAdapter
{
    
    /**
     * Raw list that must hold only CreditDetailItem objects, since getItemViewType and getView
     * cast each element. The adapter keeps a reference to the caller's list, not a copy.
     */
    private List mItems;
    private Context mContext;
    
    public CreditDetailItemAdapter(Context context, List items)
    {
        mContext = context;
        mItems = items;
    }
    
    @Override
    public boolean isEmpty()
    {
        return mItems.isEmpty();
    }
    
    @Override
    public int getCount()
    {
        return mItems != null ? mItems.size() : 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        // An out-of-range position returns null instead of throwing.
        return mItems != null && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // A position past the end falls back to BaseAdapter's default, which is 0, the blank type.
        if (mItems != null && position < mItems.size())
        {
            CreditDetailItem item = (CreditDetailItem) mItems.get(position);
            return item.itemType;
        }
        return super.getItemViewType(position);
    }
    
	@Override
	public int getViewTypeCount()
	{
	    // Item types run from 0 to 6, so seven slots are needed. ListView requires every value
	    // returned by getItemViewType to be below this count, so a new item type must raise it.
	    return 7;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // The type decides both which layout is inflated and which holder class a recycled view's
        // tag is cast to.
        int type = getItemViewType(position);
        // Indexes the list directly, without the bounds check in getItemViewType; ListView only
        // asks for positions below getCount.
        CreditDetailItem item = (CreditDetailItem) mItems.get(position);
        switch (type)
        {
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_BLANK:
                // Blank rows carry no data, so a view is inflated only when none is recycled, and
                // a recycled one is returned unchanged.
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    view = inflater.inflate(R.layout.list_item_credit_more_blank, null);
                    view.setTag(null);
                }
                break;
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_ONETEXT:
                ViewHolderText holderText;
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    view = inflater.inflate(R.layout.list_item_credit_more_text, null);
                    holderText = new ViewHolderText();
                    holderText.leftText = (TextView) view.findViewById(R.id.TextView_credit_more_lefttext1);
                    holderText.rightText = (TextView) view.findViewById(R.id.TextView_credit_more_righttext);
                    // Storing the holder as the tag lets a recycled view skip the findViewById
                    // lookups next time.
                    view.setTag(holderText);
                }
                else
                {
                    holderText = (ViewHolderText) view.getTag();
                }
                holderText.leftText.setText(item.leftText);
                holderText.rightText.setText(item.rightText);
                break;
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_TWOTEXT:
                ViewHolderText holderText2;
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    // Uses the same holder class as the one-text row but a different layout and
                    // left-text id. The two rows never share recycled views because their types
                    // differ.
                    view = inflater.inflate(R.layout.list_item_credit_more_text2, null);
                    holderText2 = new ViewHolderText();
                    holderText2.leftText = (TextView) view.findViewById(R.id.TextView_credit_more_lefttext2);
                    holderText2.rightText = (TextView) view.findViewById(R.id.TextView_credit_more_righttext);
                    view.setTag(holderText2);
                }
                else
                {
                    holderText2 = (ViewHolderText) view.getTag();
                }
                holderText2.leftText.setText(item.leftText);
                holderText2.rightText.setText(item.rightText);
                break;
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_THREETEXT:
                ViewHolderThreeText holderText3;
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    view = inflater.inflate(R.layout.list_item_credit_more_text3, null);
                    holderText3 = new ViewHolderThreeText();
                    holderText3.leftText = (TextView) view.findViewById(R.id.TextView_credit_more_lefttext3);
                    holderText3.rightTopText = (TextView) view.findViewById(R.id.TextView_credit_more_righttoptext);
                    holderText3.rightBottomText =  (TextView) view.findViewById(R.id.TextView_credit_more_rightbottomtext);
                    view.setTag(holderText3);
                }
                else
                {
                    holderText3 = (ViewHolderThreeText) view.getTag();
                }
                holderText3.leftText.setText(item.leftText);
                holderText3.rightTopText.setText(item.rightTopText);
                holderText3.rightBottomText.setText(item.rightBottomText);
                // Only this row type applies the item's text color; an item never given one passes
                // 0.
                holderText3.rightBottomText.setTextColor(item.getTextColor());
                break;
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_IMAGETEXT:
                ViewHolderImage holderImage1;
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    view = inflater.inflate(R.layout.list_item_credit_more_img, null);
                    holderImage1 = new ViewHolderImage();
                    holderImage1.image = (ImageView) view.findViewById(R.id.ImageView_credit_more_left);
                    holderImage1.text = (TextView) view.findViewById(R.id.TextView_credit_more_imgtext);
                    view.setTag(holderImage1);
                }
                else
                {
                    holderImage1 = (ViewHolderImage) view.getTag();
                }
                // Image rows always set the icon from iconRes, which the (int, String) constructor
                // of CreditDetailItem supplies.
                holderImage1.image.setImageResource(item.iconRes);
                holderImage1.text.setText(item.text);
                break;
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_INFORM:
                ViewHolderTextImage holderTextImage2;
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    view = inflater.inflate(R.layout.list_item_credit_more_imgtext, null);
                    holderTextImage2 = new ViewHolderTextImage();
                    holderTextImage2.image =  (ImageView) view.findViewById(R.id.ImageView_credit_imgtext_left);
                    holderTextImage2.leftText = (TextView) view.findViewById(R.id.TextView_credit_imgtext);
                    holderTextImage2.rightText = (TextView) view.findViewById(R.id.TextView_credit_imgtext2);
                    view.setTag(holderTextImage2);
                }
                else
                {
                    holderTextImage2 = (ViewHolderTextImage) view.getTag();
                }
                holderTextImage2.image.setImageResource(item.iconRes);
                // The left label shows text and the right label shows secondText, both filled by
                // the byte-argument constructor.
                holderTextImage2.leftText.setText(item.text);
                holderTextImage2.rightText.setText(item.secondText);
                break;
            case CreditDetailItem.CREDIT_MORE_ITEM_TYPE_INFORM2:
                ViewHolderTextImage holderTextImage;
                if (view == null)
                {
                    LayoutInflater inflater = LayoutInflater.from((mContext));
                    // Reuses the one-text layout, but also binds the ImageView_credit_more_text
                    // image and sets it from iconRes.
                    view = inflater.inflate(R.layout.list_item_credit_more_text, null);
                    holderTextImage = new ViewHolderTextImage();
                    holderTextImage.leftText = (TextView) view.findViewById(R.id.TextView_credit_more_lefttext1);
                    holderTextImage.rightText = (TextView) view.findViewById(R.id.TextView_credit_more_righttext);
                    holderTextImage.image = (ImageView) view.findViewById(R.id.ImageView_credit_more_text);
                    view.setTag(holderTextImage);
                }
                else
                {
                    holderTextImage = (ViewHolderTextImage) view.getTag();
                }
                holderTextImage.leftText.setText(item.leftText);
                holderTextImage.rightText.setText(item.rightText);
                holderTextImage.image.setImageResource(item.iconRes);
                break;
        }
        // A type that matches no case leaves view as the convertView passed in.
        return view;
    }
}
