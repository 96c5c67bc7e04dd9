/*
 * Builds the rows of the planner list from ten fixed row layouts chosen by position. Positions 0
 * to 8 each get their own layout, and position 9 and every later one share the plain text layout.
 * A row is inflated only when no recycled view is offered. At that point its child views are
 * stored in a holder set as the view's tag, and hard-coded text is written into them. New rows
 * arrive through addItem, which hands the string to the animated list view wrapped in an
 * AddItemCallback instead of adding it to the adapter directly.
 */
package com.alnevio.u51.activities.fp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

import de.cypressworks.animationlistview.AnimationListView;

import java.util.List;

public final class FpListAdapter extends ArrayAdapter<String>
{
    private int index = 0;
    private Context context;
    private AnimationListView listView;

    /**
     * The list passed in backs the adapter, and FpMainFragment passes a new empty one, so the
     * adapter starts with no rows. The context is kept for the inflater lookup in getView, and the
     * list view is kept for addItem.
     */
    public FpListAdapter(Context context, AnimationListView listView, final List<String> list)
    {
        super(context, R.id.TextView_Fp_Content, list);
        this.context = context;
        this.listView = listView;
    }

    /**
     * Does not add to the list here. The item travels to the list view inside an AddItemCallback,
     * whose a method performs the ArrayAdapter add on whatever adapter it is given.
     */
    public final void addItem(final String item)
    {
        listView.a(new AddItemCallback(this, item));

    }
    /**
     * There are ten row types, numbered 0 to 9. getItemViewType must keep every value it returns
     * inside this range, because the list keeps recycled views per type.
     */
    @Override
    public final int getViewTypeCount()
    {
        return 10;
    }

    /**
     * Returns the position itself up to the last type and clamps the rest. With a count of 10,
     * position 4 gives type 4 and position 15 gives 9, so every row from position 9 on uses the
     * plain text layout.
     */
    @Override
    public final int getItemViewType(int position)
    {
        final int typeCount = getViewTypeCount();
        return position > typeCount - 1 ? typeCount - 1 : position;
    }

    /**
     * Text is set only while inflating. A recycled convertView is returned as it came, so it keeps
     * whatever was written when that view of its type was first built.
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // The branch below depends on the position alone, not on the item string stored at
            // that position.
            final int viewType = getItemViewType(position);
            // The inflater is looked up from the stored context each time a new row is built.
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Type 0 is a repayment row. The holder keeps the bank icon, name, card number,
            // amount, due date and two buttons, but only the name and card number get text here.
            if (viewType == 0)
            {
                view = inflater
                        .inflate(R.layout.list_item_fp_credit_repayment, null);
                final ExtendedViewHolder viewHolder = new ExtendedViewHolder();
                viewHolder.bankIcon = (ImageView) view
                        .findViewById(R.id.ImageView_FP_Bank_Icon);
                viewHolder.bankName = (TextView) view
                        .findViewById(R.id.TextView_FP_Bank_Name);
                viewHolder.cardNo = (TextView) view
                        .findViewById(R.id.TextView_FP_CardNo);
                viewHolder.billAmount = (TextView) view
                        .findViewById(R.id.TextView_Fp_Bill_Amount);
                viewHolder.paymentDueDate = (TextView) view
                        .findViewById(R.id.TextView_Fp_PaymentDueDate);
                viewHolder.fuyouButton = (Button) view.findViewById(R.id.Button_Fp_Fuyou);
                viewHolder.alipayButton = (Button) view
                        .findViewById(R.id.Button_Fp_Alipay);
                // The holder is stored as the tag, so code that later gets this view can reach its
                // children without another findViewById.
                view.setTag(viewHolder);
                viewHolder.bankName.setText("招商银行");
                viewHolder.cardNo.setText("[1234]");
            }
            else if (viewType == 1)
            {
                // Type 1 is a security row. The title and button take string resources, and the
                // description takes a literal sentence.
                view = inflater.inflate(R.layout.list_item_fp_security, null);
                final PickViewHolder viewHolder = new PickViewHolder();
                viewHolder.title = (TextView) view
                        .findViewById(R.id.TextView_Fp_Security_Title);
                viewHolder.icon = (ImageView) view
                        .findViewById(R.id.ImageView_FP_Security_Icon);
                viewHolder.desc = (TextView) view
                        .findViewById(R.id.TextView_FP_Security_Desc);
                viewHolder.settingButton = (Button) view
                        .findViewById(R.id.Button_Fp_Security_Setting);
                view.setTag(viewHolder);
                viewHolder.title.setText(R.string.fp_account_security_hint);
                viewHolder.settingButton.setText(R.string.fp_bind_now);
                viewHolder.desc.setText("绑定手机号码，可以避免您忘记用户名，同时你也方便在忘记密码时能快速找回。");
            }
            else if (viewType == 2)
            {
                // Type 2 is an activity row with two buttons. Only the time and bank name get
                // text.
                view = inflater
                        .inflate(R.layout.list_item_fp_credit_activity, null);
                final DualButtonViewHolder viewHolder = new DualButtonViewHolder();
                viewHolder.icon = (ImageView) view
                        .findViewById(R.id.ImageView_FP_Card_Activity_Icon);
                viewHolder.time = (TextView) view
                        .findViewById(R.id.TextView_FP_Card_Activity_Time);
                viewHolder.bankName = (TextView) view
                        .findViewById(R.id.TextView_FP_Card_Activity_BankName);
                viewHolder.detailButton = (Button) view
                        .findViewById(R.id.Button_Fp_Card_Activity_Detail);
                viewHolder.applyCardButton = (Button) view
                        .findViewById(R.id.Button_Fp_Card_Activity_Apply_Card);
                view.setTag(viewHolder);
                viewHolder.time.setText("周五");
                viewHolder.bankName.setText("中信银行");
            }
            else if (viewType == 3)
            {
                // Type 3 is an import row. The title and description are literal text, and the
                // button label is a string resource.
                view = inflater.inflate(
                        R.layout.list_item_fp_account_import, null);
                final CardViewHolder viewHolder = new CardViewHolder();
                viewHolder.title = (TextView) view
                        .findViewById(R.id.TextView_Fp_Account_Import_Title);
                viewHolder.icon = (ImageView) view
                        .findViewById(R.id.ImageView_FP_Account_Import_Icon);
                viewHolder.desc = (TextView) view
                        .findViewById(R.id.TextView_FP_Account_Import_Desc);
                viewHolder.importButton = (Button) view
                        .findViewById(R.id.Button_Fp_Account_Import);
                view.setTag(viewHolder);
                viewHolder.title.setText("网银账户导入");
                viewHolder.desc.setText("导入网银账户，不遗漏每一笔消费明细\n支持50多家银行导入，方便、安全、快捷。");
                viewHolder.importButton.setText(R.string.fp_import_now);
            }
            else if (viewType == 4)
            {
                // Type 4 is a large photo with a title. The photo and its layout are kept in the
                // holder but left as inflated.
                view = inflater.inflate(R.layout.list_item_fp_big_photo_with_title,
                        null);
                final LayoutViewHolder viewHolder = new LayoutViewHolder();
                viewHolder.title = (TextView) view
                        .findViewById(R.id.TextView_Fp_Title);
                viewHolder.photo = (ImageView) view
                        .findViewById(R.id.ImageView_Fp_Big_Photo);
                viewHolder.photoLayout = (LinearLayout) view
                        .findViewById(R.id.LinearLayout_Fp_Big_Photo);
                view.setTag(viewHolder);
                viewHolder.title.setText("最及时的消费信使");
            }
            else if (viewType == 5)
            {
                // Type 5 is a titled list whose entries are the children already present in the
                // inflated content layout, not rows built from the adapter's data.
                view = inflater.inflate(R.layout.list_item_fp_list_action, null);
                final ButtonLayoutViewHolder viewHolder = new ButtonLayoutViewHolder();
                viewHolder.title = (TextView) view
                        .findViewById(R.id.TextView_Fp_List_Title);
                viewHolder.seeMoreButton = (Button) view
                        .findViewById(R.id.Button_Fp_List_See_More);
                viewHolder.contentLayout = (LinearLayout) view
                        .findViewById(R.id.LinearLayout_Fp_List_Content);
                view.setTag(viewHolder);
                viewHolder.title.setText("借款平台推荐");
                // The child count comes from the layout file. With zero children, the loop below
                // does nothing.
                final int childCount = viewHolder.contentLayout.getChildCount();

                // Every child must contain all four ids, since a missing view leaves null and the
                // calls below would throw. Each child gets the same title and description text and
                // its own click listener built with this adapter.
                for (int i = 0; i < childCount; i++)
                {
                    final View childView = viewHolder.contentLayout.getChildAt(i);
                    final ImageView image = (ImageView) childView
                            .findViewById(R.id.ImageView_Fp_List_Item_Icon);
                    final TextView title = (TextView) childView
                            .findViewById(R.id.TextView_FP_List_Title);
                    final TextView desc = (TextView) childView
                            .findViewById(R.id.TextView_FP_List_Desc);
                    final ImageView divider = (ImageView) childView
                            .findViewById(R.id.ImageView_Fp_List_Divider);
                    // Only the last child hides its divider, and it uses INVISIBLE so the divider
                    // still keeps its space. With three children, indexes 0 and 1 show the divider
                    // and index 2 hides it.
                    if (i == childCount - 1)
                    {
                        divider.setVisibility(View.INVISIBLE);
                    }
                    title.setText("贷款搜索平台");
                    desc.setText("搜索比较本地银行贷款产品");
                    childView.setOnClickListener(new NoOpClickListener(this));
                }
            }
            else if (viewType == 6)
            {
                // Type 6 is a finance list, built like type 5 from the children of its content
                // layout. Each child's name, seven-day annual rate and income per ten thousand are
                // filled with fixed values.
                view = inflater.inflate(R.layout.list_item_fp_list_finance_income,
                        null);
                final ButtonContainerViewHolder viewHolder = new ButtonContainerViewHolder();
                viewHolder.financeButton = (Button) view
                        .findViewById(R.id.Button_Fp_List_Finance);
                viewHolder.contentLayout = (LinearLayout) view
                        .findViewById(R.id.LinearLayout_Fp_List_Finance_Content);
                view.setTag(viewHolder);
                final int childCount = viewHolder.contentLayout.getChildCount();
                for (int i = 0; i < childCount; i++)
                {
                    final View childView = viewHolder.contentLayout.getChildAt(i);
                    final ImageView icon = (ImageView) childView
                            .findViewById(R.id.ImageView_Fp_List_Icon);
                    final TextView name = (TextView) childView
                            .findViewById(R.id.TextView_FP_Finance_Name);
                    final TextView sevenAnnual = (TextView) childView
                            .findViewById(R.id.TextView_FP_Finance_Seven_Annual);
                    final TextView incomePerTenThousand = (TextView) childView
                            .findViewById(R.id.TextView_FP_Finance_Income_Per_10000);
                    final ImageView divider = (ImageView) childView
                            .findViewById(R.id.ImageView_Fp_Finance_Divider);
                    // The same last-divider rule as type 5 applies: the final child's divider
                    // becomes INVISIBLE and keeps its space.
                    if (i == childCount - 1)
                    {
                        divider.setVisibility(View.INVISIBLE);
                    }
                    name.setText("微信理财通");
                    sevenAnnual.setText("4.910%");
                    incomePerTenThousand.setText("1.454");
                }
            }
            else if (viewType == 7)
            {
                // Type 7 is a small icon with a title and a description. Both texts are literal,
                // and the icon is left as inflated.
                view = inflater.inflate(R.layout.list_item_fp_small_icon_with_desc,
                        null);
                final ImageTextPairViewHolder viewHolder = new ImageTextPairViewHolder();
                viewHolder.icon = (ImageView) view
                        .findViewById(R.id.ImageView_FP_Icon);
                viewHolder.title = (TextView) view
                        .findViewById(R.id.TextView_Fp_Title);
                viewHolder.desc = (TextView) view
                        .findViewById(R.id.TextView_Fp_Desc);
                view.setTag(viewHolder);
                viewHolder.title.setText("全新推出京东小金库账户账户查询");
                viewHolder.desc.setText("可查看明细，账户余额，更多请到服务里体验。");
            }
            else if (viewType == 8)
            {
                // Type 8 is a banner. The image view is only captured in the holder, and no
                // content is set here.
                view = inflater.inflate(R.layout.list_item_fp_banner, null);
                final ImageViewHolder viewHolder = new ImageViewHolder();
                viewHolder.banner = (ImageView) view
                        .findViewById(R.id.ImageView_FP_Banner);

                view.setTag(viewHolder);
            }
            else
            {
                // Type 9 is reached by position 9 and every later position. It is a single text
                // view with fixed content.
                view = inflater.inflate(R.layout.list_item_fp_text, null);
                final TextViewHolder holder = new TextViewHolder();
                holder.content = (TextView) view.findViewById(R.id.TextView_Fp_Content);
                view.setTag(holder);
                holder.content.setText("这是纯文本。拖动理财师头像。");
            }
        }

        // This is either the freshly built row or the recycled view exactly as it was passed in.
        return view;
    }
}
