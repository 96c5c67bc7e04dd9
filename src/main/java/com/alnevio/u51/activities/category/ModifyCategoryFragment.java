/*
 * Lets the user pick a new category for one stored shopping sheet and submit it. The sheet id
 * comes from the arguments or saved state, the sheet is read through ShoppingSheetDao, and the
 * shared category list from AppDataHolder is split into parent records and child lists keyed by
 * parent id. Two adapters show the parents and the children of one parent, and the sheet's current
 * category is preselected. Submitting reads the selected id and sheet fields and hands them to
 * SubmitCategoryTask, which reports back through the target fragment.
 */
package com.alnevio.u51.activities.category;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.cash.ParentCategoryAdapter;
import com.alnevio.u51.activities.cash.SubCategoryAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModifyCategoryFragment extends BaseFragment{
    
    private View rootView;
    
    int sheetId; //票据Id
    
    private ShoppingSheetInfo sheet; //该票据信息
    //父类别
    private List parentCategories;
    
    //子类别Map
    private SparseArray subCategoriesByParent;
    
    private ListView parentListView; //父类别listview
    private ListView subListView; //子类别listview
    
    /**
     * Both adapters are created in onCreateView; submit returns early while either is null.
     */
    ParentCategoryAdapter parentAdapter;
    
    SubCategoryAdapter subAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            sheetId = bundle.getInt("shopping_sheet_id");
        }
        // getInt returns 0 for an absent key, so the saved id is used only when the arguments gave
        // none.
        if (sheetId == 0 && savedInstanceState != null) {
            sheetId = savedInstanceState.getInt("shopping_sheet_id");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        rootView = inflater.inflate(R.layout.fragment_modify_category, null);
        sheet = ShoppingSheetDao.getById(getActivity(), sheetId); //根据票据Id获取该票据信息
        // A sheet missing from the database closes the page at once and the rest of the setup is
        // skipped.
        if (sheet == null){
            popFragment();
            return rootView;
        }
        
        //返回类别修改页并提交修改后类别
        TitleLayout title = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Budget_Category);
        title.setTitle(R.string.category);
        title.setLeftIcon(R.drawable.icon_back);
        title.getLeftContainer().setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        title.setRightIcon(R.drawable.icon_done);
        title.getRightContainer().setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        
        parentListView = (ListView) rootView.findViewById(R.id.ListView_Parent_Category);
        subListView = (ListView) rootView.findViewById(R.id.ListView_Sub_Category);
        
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        // Footers are added with isSelectable false, so tapping them is not a row click.
        parentListView.addFooterView(footerView, null, false);
        
        View footerView1 = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        subListView.addFooterView(footerView1, null, false);
        
        List list = AppDataHolder.getInstance().getCategoryList();
        if (list != null){
            if (list != null){
                Iterator iterator = list.iterator();
                while (iterator.hasNext()){
                    RepaymentRecord record = (RepaymentRecord) iterator.next();
                    
                    // An io type of 0 keeps every record; otherwise only records whose getStatus
                    // equals the sheet's io type are listed.
                    int type = sheet.getIoType();
                    if (type != 0 && record.getStatus() != type){
                        continue;
                    }
                    
                    // getPeriodCount of 0 marks a parent; any other value is the id of the parent
                    // the record is grouped under, so a record with 5 lands in the list stored at
                    // key 5.
                    if (record.getPeriodCount() == 0){
                        if (parentCategories == null){
                            parentCategories = new ArrayList<RepaymentRecord>();
                        }
                        parentCategories.add(record);
                    } else {
                        if (subCategoriesByParent == null){
                            subCategoriesByParent = new SparseArray<List<RepaymentRecord>>();
                        }
                        List subCategories = (List) subCategoriesByParent.get(record.getPeriodCount());
                        if (subCategories == null){
                            subCategories = new ArrayList<RepaymentRecord>();
                        }
                        subCategories.add(record);
                        // Put back on every pass because a newly created list is not yet in the
                        // map.
                        subCategoriesByParent.put(record.getPeriodCount(), subCategories);
                    }
                    
                }
            }
           
        }
        
        parentAdapter = new ParentCategoryAdapter(getActivity());
        subAdapter = new SubCategoryAdapter(getActivity());
        parentListView.setAdapter(parentAdapter);
        subListView.setAdapter(subAdapter);
        
        // parentCategories stays null when no record qualifies, and the adapter receives that
        // null.
        parentAdapter.setData(parentCategories);
        if (parentCategories != null && parentCategories.size() > 0) {
            // The sub list starts with the children of the first parent, before any default
            // selection is applied.
            loadSubCategories(((RepaymentRecord) parentCategories.get(0)).getRecordId());
        }
        
        //默认选择父类别和子类别
        if (sheet != null) {
            SparseArray map = AppDataHolder.getInstance().getCategoryMap();
            // The sheet's category id falls back to getTCategoryId when it is 0, and the record is
            // then looked up in the shared category map.
            int cateId = sheet.getCategoryId();
            if (cateId == 0) {
                cateId = sheet.getTCategoryId();
            }
            
            RepaymentRecord record = null;
            if (map != null){
                record = (RepaymentRecord) map.get(cateId, null);
            }
            
            if (record != null) {
                // A parent record is its own parent; a child's parent id is its getPeriodCount.
                final int parentId = (record.getPeriodCount() == 0) ? record.getRecordId()
                                                                   : record.getPeriodCount();
                final int subId = record.getRecordId();
                
                if (parentAdapter != null) {
                    int position = parentAdapter.findPositionById(parentId);
                    parentListView.setSelection(position);
                    parentAdapter.setSelectedPosition(position);
                }
                if (subAdapter != null) {
                    // The children are loaded before findPositionById so the sub position is
                    // looked up in the matching list.
                    loadSubCategories(parentId);
                    int position = subAdapter.findPositionById(subId);
                    subListView.setSelection(position);
                    subAdapter.setSelectedPosition(position);
                }
            } else {
                // When the current category is not found, the first parent is selected and no
                // child (-1).
                parentAdapter.setSelectedPosition(0);
                subAdapter.setSelectedPosition(-1);
            }
            
        } else{
            parentAdapter.setSelectedPosition(0);
            subAdapter.setSelectedPosition(-1);
        }
        
        // The package's classes: a new parent clears the sub selection, and a sub is saved as soon as it is picked.
        parentListView.setOnItemClickListener(new ModifyItemClickListener(this));
        subListView.setOnItemClickListener(new ModifyTabClickListener(this));
        
        return rootView;
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads back.
        outState.putInt("shopping_sheet_id", sheetId);
    }

    private OnItemClickListener parentClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            parentAdapter.setSelectedPosition(position);
            RepaymentRecord record = (RepaymentRecord) parentAdapter.getItem(position);
            if (record == null){
                return;
            }
            loadSubCategories(record.getRecordId());
        }
    };
    
    private OnItemClickListener subClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            subAdapter.setSelectedPosition(position);
        }
    };
    
    /**
     * Shows the children of parentId: an empty list when no child map was built, otherwise what
     * the map holds, which is null for a parent without children.
     */
    final void loadSubCategories(int parentId) {
        List subCates = new ArrayList();
        if (subCategoriesByParent != null) {
            subCates = (List) subCategoriesByParent.get(parentId);
        }
        
        subAdapter.setData(subCates);
    }
    
    //点击右上角提交修改
    protected final void submit() {
        if (parentAdapter == null || subAdapter == null) {
            return;
        }
        int selectId = 0;
        // A selected child wins; 0 from the sub adapter means no child id, and the parent's id is
        // sent instead.
        if (subAdapter.getSelectedId() != 0) {
            selectId = subAdapter.getSelectedId();
        } else {
            selectId = parentAdapter.getSelectedId();
        }
        UserInfo profile = AppDataHolder.getInstance().getProfile();
        if (profile == null || sheet == null) {
            return;
        }
        String userId = profile.getUserId();
        String token = profile.getToken();
        int notOut = sheet.getNotOut();
        long updateTime = sheet.getUpdateTime();
        int outType = sheet.getOutType();
        String costId = sheet.getCostId() + "";
        String tag = sheet.getTag();
        String note = sheet.getNote();
        String attr = sheet.getAttr();
        // A blank attr or one shorter than 13 characters is replaced by a fixed default before
        // sending.
        if (StringFormatUtil.isBlank(attr) || attr.length() < 13) {
            attr = "BDFHJLNPRTVXZ";
        }
        
        // Positions follow SubmitCategoryTask's constructor: getNotOut becomes periodType,
        // getOutType version, getCostId sheetSerial, getTag code, getNote remark and attr
        // checksum.
        new SubmitCategoryTask(this, userId, token, notOut, updateTime, outType, costId, selectId,
                               tag, note, attr).execute(new String[0]);
    }
   
}
