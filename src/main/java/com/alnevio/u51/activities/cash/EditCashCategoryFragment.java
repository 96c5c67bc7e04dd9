/*
 * Lets the user pick a new category for a cash bill from two linked lists: parent categories on
 * the left and the children of one parent on the right. onCreateView keeps only the app-wide
 * categories whose status matches the bill's income or expense type. It splits them into parents,
 * which have a period count of 0, and child lists keyed by their period count, which is then
 * looked up with a parent's record id. It fills both adapters and preselects the bill's current
 * category. submitChanges sends the chosen id, together with the bill's other fields, through
 * CategoryAddTask.
 */
package com.alnevio.u51.activities.cash;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * "现金账单修改分类"列表界面
 */
public class EditCashCategoryFragment extends BaseFragment {
    private View rootView;

    // 左右两列ListView对应的Adapter
    ParentCategoryAdapter parentAdapter;
    SubCategoryAdapter subAdapter;

    // 当前账单ID
    int shoppingSheetId;

    // 左右两列ListView
    private ListView parentListView;
    private ListView subListView;

    // 左右列表的数据，二级分类数据再按一级分类的Id存入SparseArray
    private List parentCategories;
    /**
     * Maps a parent's record id to the list of its children. This map and parentCategories both
     * stay null until onCreateView meets the first matching child or parent.
     */
    private SparseArray subCategoriesByParent;

    // 当前现金账单
    private ShoppingSheetInfo bill;

    // 左右列中列表项被选中的listener
    private AdapterView.OnItemClickListener parentItemClickListener = new CategoryItemSelectListener(this);
    /**
     * Both listeners are created when the fields are initialised, before onCreate runs, and each
     * is given this fragment.
     */
    private AdapterView.OnItemClickListener subItemClickListener = new CategoryItemClickListener(this);

    /**
     * Load sub categories for left parent category
     *
     * @param pid
     */
    final void loadSubCategories(int pid) {
        // An empty list is used when the map was never built. When the map exists but has no entry
        // for pid, SparseArray.get returns null, and that null is what setData receives.
        List subs = new ArrayList();
        if (subCategoriesByParent != null) {
            subs = (List) subCategoriesByParent.get(pid);
        }
        subAdapter.setData(subs);
    }


    /**
     * Save new category for shop-sheet
     */
    protected final void submitChanges() {
        // The adapters exist only after onCreateView has passed the bill check, so this returns
        // when the fragment popped for a missing bill.
        if (parentAdapter == null || subAdapter == null) {
            return;
        }
        // 提交选中的二级分类id
        int cid;
        // A child id of 0 is treated as no child chosen, and the parent's selected id is sent
        // instead. For example, a child id of 0 with parent 12 sends category 12.
        if (subAdapter.getSelectedId() != 0) {
            cid = subAdapter.getSelectedId();
        } else {
            cid = parentAdapter.getSelectedId();
        }
        UserInfo user = AppDataHolder.getInstance().getProfile();
        if (user != null && bill != null) {
            String userId = user.getUserId();
            String token = user.getToken();
            // Numbers are turned into strings by concatenation. Apart from the category, each
            // value is resent exactly as it is stored on the bill.
            String costId = bill.getCostId() + "";
            String payDate = bill.getPayDate();
            String money = bill.getAmountMoney() + "";
            String desc = bill.getDescription();
            String category = cid + "";
            String balance = bill.getBalance() + "";
            String fee = bill.getFee() + "";
            String address = bill.getTransAddr();
            String tag = bill.getTag();
            String installment = bill.getInstallment() + "";

            // The task is given this fragment and started with an empty argument array, so all the
            // data reaches it through the constructor. It runs only when a profile and a bill are
            // both present.
            new CategoryAddTask(this,
                    userId,
                    token,
                    costId,
                    payDate,
                    money,
                    desc,
                    category,
                    balance,
                    fee,
                    address,
                    tag,
                    installment).execute(new String[0]);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();
        if (bundle != null) {
            shoppingSheetId = bundle.getInt("shopping_sheet_id");
        }
        // The saved id is used only when the arguments were missing or gave 0.
        if (shoppingSheetId == 0 && savedInstanceState != null) {
            shoppingSheetId = savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modify_category, null);

        // 登陆账户
        UserInfo loginUser = AppDataHolder.getInstance().getProfile();
        if (loginUser != null) {
            bill = ShoppingSheetDao.getById(getActivity(), shoppingSheetId);
        }

        if (bill == null) {
            popFragment();
            return rootView;
        }

        // 顶部标题
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Budget_Category);
        titleLayout.setTitle(R.string.category);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new CashCategoryCloseListener(this));
        titleLayout.setRightIcon(R.drawable.icon_done);
        titleLayout.getRightContainer().setOnClickListener(new CategoryRefreshClickListener(this));

        parentListView = (ListView) rootView.findViewById(R.id.ListView_Parent_Category);
        subListView = (ListView) rootView.findViewById(R.id.ListView_Sub_Category);

        // Each list gets its own footer inflated from empty_view, added as not selectable.
        // Separate instances are needed because one view can have only one parent.
        View v0 = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        parentListView.addFooterView(v0, null, false);
        View v1 = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        subListView.addFooterView(v1, null, false);

        List categoryList = AppDataHolder.getInstance().getCategoryList();
        // 初始化一级分类列表
        // 初始化一级分类对应的二级分类列表
        if (categoryList != null && categoryList != null) {
            // 遍历所有分类条目
            for (Object cate : categoryList) {
                // 只保留与账单收支类型一致的分类
                int ioType = bill.getIoType();
                // An ioType of 0 keeps every category. Otherwise a category's status must equal
                // the bill's ioType; for example, a bill with ioType 2 skips any entry whose
                // status is 1.
                if (ioType != 0 && ((RepaymentRecord) cate).getStatus() != ioType) {
                    continue;
                }
                // 判断是否是一级分类
                if (((RepaymentRecord) cate).getPeriodCount() == 0) {
                    if (parentCategories == null) {
                        parentCategories = new ArrayList();
                    }
                    parentCategories.add(cate);
                } else {
                    // 找出一级分类对应的二级分类集合
                    if (subCategoriesByParent == null) {
                        subCategoriesByParent = new SparseArray();
                    }
                    // The list is put back after every add, which also stores a list that was just
                    // created for a new period count.
                    List sub = (List) subCategoriesByParent.get(((RepaymentRecord) cate).getPeriodCount());
                    if (sub == null) {
                        sub = new ArrayList();
                    }
                    sub.add(cate);
                    subCategoriesByParent.put(((RepaymentRecord) cate).getPeriodCount(), sub);
                }
            }
        }
        // 初始化一级分类列表的Adapter
        parentAdapter = new ParentCategoryAdapter(getActivity());
        // 初始化二级分类列表的Adapter
        subAdapter = new SubCategoryAdapter(getActivity());

        parentListView.setAdapter(parentAdapter);
        subListView.setAdapter(subAdapter);

        // 将一级分类的列表数据设置给其对应的adapter
        parentAdapter.setData(parentCategories);
        // 初始化默认显示的二级分类数据---第一个一级分类对应的二级分类的列表
        if (parentCategories != null && parentCategories.size() > 0) {
            // 得到一级分类的分类0的id
            int pid = ((RepaymentRecord) parentCategories.get(0)).getRecordId();
            // 加载二级分类
            loadSubCategories(pid);
        }

        // 更新左边列表 选中项
        if (bill != null) {
            // The bill's current category is looked up in the app-wide category map, and the null
            // default covers ids the map does not have.
            SparseArray mMap = AppDataHolder.getInstance().getCategoryMap();
            RepaymentRecord tmpItem = null;
            if (mMap != null) {
                tmpItem = (RepaymentRecord) mMap.get(bill.getCategoryId(), null);
            }

            if (tmpItem != null) {
                // 如果PeriodCount不为0，则选中的为二级分类 否则为一级分类
                int parentId;
                // A parent-level category selects itself on the left, while a child selects the
                // parent named by its period count. For example, a child with record id 35 and
                // period count 7 selects parent 7 on the left and child 35 on the right.
                if (tmpItem.getPeriodCount() == 0) {
                    parentId = tmpItem.getRecordId();
                } else {
                    parentId = tmpItem.getPeriodCount();
                }
                int selectId = tmpItem.getRecordId();

                // 更新parent选中项
                if (parentAdapter != null) {
                    // The same position both scrolls the list to the entry and marks it selected
                    // in the adapter.
                    int pos = parentAdapter.findPositionById(parentId);
                    parentListView.setSelection(pos);
                    parentAdapter.setSelectedPosition(pos);
                }

                // 更新subAdapter
                if (subAdapter != null) {
                    // This replaces the first parent's children, loaded above, with the children
                    // of the bill's own parent before the selected child is searched for.
                    loadSubCategories(parentId);

                    int pos = subAdapter.findPositionById(selectId);
                    subListView.setSelection(pos);
                    subAdapter.setSelectedPosition(pos);
                }
            } else {
                // With no known category, the first parent is highlighted and -1 marks no child.
                // The right list keeps the first parent's children loaded earlier.
                parentAdapter.setSelectedPosition(0);
                subAdapter.setSelectedPosition(-1);
            }
        } else {
            parentAdapter.setSelectedPosition(0);
            subAdapter.setSelectedPosition(-1);
        }

        // 设置列表项点击事件监听
        parentListView.setOnItemClickListener(parentItemClickListener);
        // The listeners are attached only after the initial selection is set, so setting it up
        // cannot fire them.
        subListView.setOnItemClickListener(subItemClickListener);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putInt("shopping_sheet_id", shoppingSheetId);
    }
}
