/*
 * Shows the user's saved bank cards as one list: a credit section and then a debit section, each
 * led by a header item and sorted by cardCategory. onCreateView binds the views and starts
 * LoadCardsTask. It also registers serverListener on the shared event dispatcher and starts a
 * RefreshRunnable thread; onDestroyView unregisters the listener and cancels a pending restore.
 * The static helpers take the fragment as an argument so the package's listener classes can drive
 * the title bar, popup menu, dialogs, reloads and a cloud restore run as CloudRestoreTask.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.adapter.SafeboxSavedCardAdapter;
import com.alnevio.u51.activities.safebox.backup.CloudRestoreTask;
import com.alnevio.u51.activities.safebox.comparator.BankCodeComparator;
import com.alnevio.u51.activities.safebox.comparator.CardNumberComparator;
import com.alnevio.u51.activities.safebox.comparator.NameCollatorComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BankCardDao;
import com.alnevio.u51.data.db.helper.LocalDbHelper;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.card.CreditCard;
import com.alnevio.u51.widget.SafeboxTitleLayout;
import com.alnevio.u51.widget.popupmenu.ActionPopupMenu;
import com.alnevio.u51.widget.popupmenu.PopupMenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保险箱列表页面
 */
public class SafeboxFragment extends BaseFragment{
	
	/**
	 * Only the first load, started in onCreateView, is kept here; reloadCards and onActivityResult
	 * start new tasks without storing them.
	 */
	private LoadCardsTask loadTask;
	
	/**
	 * Assigned from rootView by showBackTitle and switchToDataState; startRestore changes its left
	 * icon through this reference.
	 */
	SafeboxTitleLayout titleLayout;
	
	/**
	 * Built by prepareMenu, with selections handled by SafeboxMenuItemListener; each prepareMenu
	 * call replaces the previous menu.
	 */
	ActionPopupMenu popupMenu;

	AlertDialog dialog;
	
	/**********Layout View***********/
	TextView serverNumView;
	/**
	 * Its visibility doubles as the expanded flag that isCardsNumExpanded reads and toggleCardsNum
	 * flips.
	 */
	TextView cardsNumView;
	
	RelativeLayout cardsNumLayout;
	
	private ImageView cardsNumImage;
	
	/**
	 * Inflated in onCreateView; prepareMenu does nothing while it is still null, and both title
	 * helpers look the title bar up through it.
	 */
	View rootView;
	
	//初始添加按钮
	private Button addButton;
	
	LinearLayout backupProgressLayout;
	
	/**
	 * Set by startRestore and cleared by resetBackupState and onDestroyView. Because isRestoring
	 * also checks isRunning, a task that has finished but is still referenced counts as not
	 * restoring.
	 */
	CloudRestoreTask backupTask;
	
	private UserInfo userInfo;
	
	/**
	 * onCreateView fills this from UserInfo.getToken and userName from getUserId; with no profile
	 * both stay null and are still passed to CloudRestoreTask.
	 */
	String userId;
	
	String userName;
	
	//无数据滚动布局
	ScrollView noDataScroll;
	//有数据布局
	LinearLayout hasDataLayout;
	//初次加载loading布局
	LinearLayout firstProgressLayout;
	
	//银行卡列表
	ListView cardListView;
	//适配器
	SafeboxSavedCardAdapter cardAdapter;
	//渲染数据
	List<CreditCard> resultList;
	
	//credit cards list
	List<CreditCard> creditCards;
	
	//debit cards list
	List<CreditCard> debitCards;
	
	/**cards排序**/
	//按姓名
	TextView orderNameView;
	//按卡号
	TextView orderCardView;
	//按银行
	TextView orderBankView;
	
	//footer
	View addFooterView;
	/**
	 * Made visible and given an AddCardsClickListener in onCreateView.
	 */
	private ImageView addFooterImage;
	
	//按姓名排序
	private final int orderByName = 1;
	//按卡号排序
	private final int orderByCard = 2;
	/**
	 * The sort key used by every list build: 1 sorts by name, 2 by card number and 3 by bank code;
	 * any other value keeps the order BankCardDao returned.
	 */
	int cardCategory = 1;
	private final int orderByBank = 1;
	private final int orderByNameDesc = 2;
	private final int orderByCardDesc = 3;
	
	int loadingState = 1;
	private final int restoreState = 1;
	private final int idleState = 0;
	
	/**
	 * The same instance is added to the dispatcher in onCreateView and removed in onDestroyView,
	 * so the two calls pair up.
	 */
	private BundleListener serverListener = new SafeboxEventListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new CardItemClickListener(this);
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new CardItemLongClickListener(this);
	
	private View.OnClickListener orderClickListener = new OrderTabClickListener(this);
	
	/**
	 * Shared by addButton, cardsNumLayout and cardsNumImage, which are all bound in onCreateView.
	 */
	private View.OnClickListener addClickListener = new SafeboxActionClickListener(this);
	
	/**
	 * 开始恢复备份
	 */
	static void startRestore(SafeboxFragment fragment){
		// Disables the empty-state add button until finishBackupView enables it again.
		fragment.setAddButtonEnabled(false);
		fragment.backupProgressLayout.setVisibility(View.VISIBLE);
		// The left icon stays a cancel icon during the restore until showBackTitle or
		// switchToDataState sets the back icon again.
		fragment.titleLayout.setLeftIcon(R.drawable.icon_cancel);
		// getActivity() is dereferenced here, so calling this while the fragment is detached
		// throws NullPointerException.
		fragment.backupTask = new CloudRestoreTask(fragment.getActivity().getApplicationContext(),
				fragment.userName, fragment.userId, fragment.handler);
		fragment.backupTask.execute(new Void[0]);
	}
	
	/**
	 * Shows only the back button on the title bar, wired to SyncClickListener. Unlike
	 * switchToDataState, the right button is not set up.
	 */
	static void showBackTitle(SafeboxFragment fragment){
		// Looks the title bar up again each time, so this works even before titleLayout was ever
		// assigned.
		fragment.titleLayout = (SafeboxTitleLayout)fragment.rootView.findViewById(R.id.TitleLayout_Safebox);
		fragment.titleLayout.showLeftButton();
		fragment.titleLayout.setLeftIcon(R.drawable.icon_back);
		// Each call attaches a fresh SyncClickListener, replacing whatever listener the button
		// had.
		fragment.titleLayout.getLeftButton().setOnClickListener(new SyncClickListener(fragment));
	}
	
	static void clearLocalData(SafeboxFragment fragment){
		Activity activity = fragment.getActivity();
		// A detached fragment has no context to open the database with, so nothing is cleared.
		if(activity != null){
			LocalDbHelper helper = new LocalDbHelper(activity.getApplicationContext());
			// A failure in clearData is only printed; the finally block still closes the helper
			// either way.
			try{
				helper.clearData();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				helper.close();
			}
		}
	}
	
    /** 有卡时: 菜单模式的标题栏。 */
    final void updateSummary() {
    	switchToDataState(this);
    }

    /** 无卡时: 只有返回键的标题栏。 */
    final void resetSummary() {
    	showBackTitle(this);
    }

    /** 卡片数量提示是否展开。 */
    static boolean isCardsNumExpanded(SafeboxFragment fragment) {
    	// Both GONE and INVISIBLE count as collapsed.
    	return fragment.cardsNumView.getVisibility() == View.VISIBLE;
    }

    static void toggleCardsNum(SafeboxFragment fragment) {
    	// Flips between VISIBLE and GONE only; an INVISIBLE view counts as collapsed, so it
    	// becomes VISIBLE.
    	fragment.cardsNumView.setVisibility(isCardsNumExpanded(fragment) ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置无数据时添加按钮是否可用
     */
    private void setAddButtonEnabled(boolean enabled){
    	// addButton is bound in onCreateView, so calling this before then throws
    	// NullPointerException.
    	addButton.setEnabled(enabled);
    }
    
    static void reloadCards(SafeboxFragment fragment){
    	// Each call starts a separate task, passing the current cardCategory as its only
    	// parameter.
    	new LoadCardsTask(fragment, fragment.getActivity()).execute(new Integer[]{fragment.cardCategory});
    }
    
    /**
     * Title bar in menu mode: the back button gets SyncClickListener and the right button
     * gets SafeboxMenuClickListener.
     */
    static void switchToDataState(SafeboxFragment fragment){
    	// Runs the same steps as showBackTitle, then also shows and wires the right button.
    	fragment.titleLayout = (SafeboxTitleLayout)fragment.rootView.findViewById(R.id.TitleLayout_Safebox);
    	fragment.titleLayout.showLeftButton();
    	fragment.titleLayout.setLeftIcon(R.drawable.icon_back);
    	fragment.titleLayout.getLeftButton().setOnClickListener(new SyncClickListener(fragment));
    	fragment.titleLayout.showRightButton();
    	fragment.titleLayout.getRightButton().setOnClickListener(new SafeboxMenuClickListener(fragment));
    }
    
    /**
     * 弹出取消恢复的确认框
     */
    static AlertDialog createCancelSyncDialog(SafeboxFragment fragment){
    	// The dialog is shown before it is returned, so callers get one that is already visible
    	// and can dismiss it.
    	AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    	// Confirming runs CancelSyncDialogListener; the negative button has no listener and only
    	// dismisses.
    	builder.setTitle(fragment.getString(R.string.safebox_restore_cancel_dialog_title))
    			.setMessage(fragment.getString(R.string.safebox_restore_cancel_dialog_content))
    			.setPositiveButton("  " + fragment.getString(R.string.safebox_stop), new CancelSyncDialogListener(fragment))
    			.setNegativeButton(fragment.getString(R.string.cancel), null);
    	AlertDialog restoreDialog = builder.create();
    	restoreDialog.show();
    	return restoreDialog;
    }
    
    static CloudRestoreTask resetBackupState(SafeboxFragment fragment){
    	// Clearing the field makes isRestoring return false; the return value is null in every
    	// case.
    	fragment.backupTask = null;
    	return null;
    }
    
    /**
     * Re-enables the empty-state add button that startRestore disabled.
     */
    static void finishBackupView(SafeboxFragment fragment){
    	fragment.setAddButtonEnabled(true);
    }
    
    /**
     * 创建标题栏弹出菜单
     */
    static void prepareMenu(SafeboxFragment fragment){
    	// Without rootView there is no context for the menu, so popupMenu keeps whatever it held
    	// before.
    	if(fragment.rootView != null){
    		Context context = fragment.rootView.getContext();
    		fragment.popupMenu = new ActionPopupMenu(context);
    		fragment.rootView.getContext();
    		// Items are added in this order: add card, backup/recover, clear client data.
    		String addCard = fragment.getString(R.string.safebox_add_card);
    		fragment.popupMenu.addItem(new PopupMenuItem(addCard));
    		fragment.rootView.getContext();
    		String backupRecover = fragment.getString(R.string.safebox_backup_recover);
    		fragment.popupMenu.addItem(new PopupMenuItem(backupRecover));
    		fragment.rootView.getContext();
    		String clearData = fragment.getString(R.string.safebox_clear_client_data);
    		fragment.popupMenu.addItem(new PopupMenuItem(clearData));
    		fragment.popupMenu.setOnItemClickListener(new SafeboxMenuItemListener(fragment));
    	}
    }
    
    static void showClearDataDialog(SafeboxFragment fragment){
    	// Confirming runs SafeboxClearDataDialogListener; Cancel only dismisses, and show() on the
    	// builder creates and shows a new dialog.
    	AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    	builder.setTitle(fragment.getString(R.string.safebox_clear_client_title))
    			.setMessage(fragment.getString(R.string.safebox_clearcards_client_content))
    			.setPositiveButton("  " + fragment.getString(R.string.safebox_clear), new SafeboxClearDataDialogListener(fragment))
    			.setNegativeButton(fragment.getString(R.string.cancel), null).create();
    	builder.show();
    }
    
    static boolean isRestoring(SafeboxFragment fragment){
    	return fragment.backupTask != null && fragment.backupTask.isRunning();
    }
    
    /**
     * 从数据库加载卡列表并排序
     */
    public final List loadCardList(Context context){
    	// Rows are a credit header and the sorted credit cards, then a debit header and the sorted
    	// debit cards; a null or empty group is dropped along with its header. For example, 2
    	// credit and 0 debit cards give 3 rows.
    	List _list = new ArrayList();
    	// Both lists are read through BankCardDao on the calling thread and kept in the fields,
    	// which onActivityResult later re-sorts without going back to the database.
    	creditCards = BankCardDao.getCreditCards(context);
    	debitCards = BankCardDao.getDebitCards(context);
    	//加载信用卡
    	if(creditCards != null && creditCards.size() > 0){
    		// The sorted list returned by the helper replaces the field itself, so the stored
    		// order follows the last sort.
    		if(cardCategory == 1){
    			creditCards = NameCollatorComparator.sort(creditCards);
    		}else if(cardCategory == 2){
    			creditCards = CardNumberComparator.sort(creditCards);
    		}else if(cardCategory == 3){
    			creditCards = BankCodeComparator.sort(creditCards);
    		}
    		// A CreditCard built from only a title string stands in as the section header row.
    		CreditCard credit = new CreditCard("信用卡");
    		_list.add(credit);
    		Iterator ito = creditCards.iterator();
    		CreditCard card = null;
    		while(ito.hasNext()){
    			card = (CreditCard)ito.next();
    			// Each real card is activated as it is added; the header items are not.
    			card.activate();
    			_list.add(card);
    		}
    	}
    	//加载储蓄卡
		if(debitCards != null && debitCards.size() > 0){
			if(cardCategory == 1){
				debitCards = NameCollatorComparator.sort(debitCards);
			}else if(cardCategory == 2){
				debitCards = CardNumberComparator.sort(debitCards);
			}else if(cardCategory == 3){
				debitCards = BankCodeComparator.sort(debitCards);
			}
			CreditCard credit = new CreditCard("储蓄卡");
    		_list.add(credit);
    		Iterator ito = debitCards.iterator();
    		CreditCard card = null;
    		while(ito.hasNext()){
    			card = (CreditCard)ito.next();
    			card.activate();
    			_list.add(card);
    		}
    	}
    	return _list;
    }
    
    /**
     * 根据传入的储蓄卡和信用卡列表构建展示列表
     */
    public final List buildCardList(List debitList,List creditList){
    	// Builds the same layout as loadCardList but from the lists passed in. The parameters are
    	// only reassigned locally, so the creditCards and debitCards fields are left untouched.
    	// The debit list is the first parameter but becomes the second section.
    	List _list = new ArrayList();
    	//加载信用卡
    	if(creditList != null && creditList.size() > 0){
    		if(cardCategory == 1){
    			creditList = NameCollatorComparator.sort(creditList);
    		}else if(cardCategory == 2){
    			creditList = CardNumberComparator.sort(creditList);
    		}else if(cardCategory == 3){
    			creditList = BankCodeComparator.sort(creditList);
    		}
    		CreditCard credit = new CreditCard("信用卡");
    		_list.add(credit);
    		Iterator ito = creditList.iterator();
    		CreditCard card = null;
    		while(ito.hasNext()){
    			card = (CreditCard)ito.next();
    			card.activate();
    			_list.add(card);
    		}
    	}
    	//加载储蓄卡
		if(debitList != null && debitList.size() > 0){
			if(cardCategory == 1){
				debitList = NameCollatorComparator.sort(debitList);
			}else if(cardCategory == 2){
				debitList = CardNumberComparator.sort(debitList);
			}else if(cardCategory == 3){
				debitList = BankCodeComparator.sort(debitList);
			}
			CreditCard credit = new CreditCard("储蓄卡");
    		_list.add(credit);
    		Iterator ito = debitList.iterator();
    		CreditCard card = null;
    		while(ito.hasNext()){
    			card = (CreditCard)ito.next();
    			card.activate();
    			_list.add(card);
    		}
    	}
    	return _list;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode,
    		Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads from the database, and code 2 re-sorts the cached lists in place
		// without a database read; all other codes are ignored.
		switch(requestCode){
		case 1:
			if(resultCode == Activity.RESULT_OK){
				// finishActivity closes any activity this activity started with the same request
				// code.
				getActivity().finishActivity(1);
				//重新加载
				new LoadCardsTask(this,getActivity()).execute(new Integer[]{cardCategory});
			}
			break;
		case 2:
			if(resultCode == Activity.RESULT_OK){
				getActivity().finishActivity(2);
				// Rebuilds only when rows are already shown; a null or empty resultList is left as
				// it is.
				if(resultList != null && resultList.size() > 0){
	    			// The list is cleared and refilled in place from the cached creditCards and
	    			// debitCards, and then cardAdapter is notified.
	    			resultList.clear();
	    			Iterator it = null;
	    			CreditCard card = null;
	    			if(creditCards != null && creditCards.size() > 0){
	    	    		if(cardCategory == 1){
	    	    			creditCards = NameCollatorComparator.sort(creditCards);
	    	    		}else if(cardCategory == 2){
	    	    			creditCards = CardNumberComparator.sort(creditCards);
	    	    		}else if(cardCategory == 3){
	    	    			creditCards = BankCodeComparator.sort(creditCards);
	    	    		}
	    	    		CreditCard credit = new CreditCard("信用卡");
	    	    		resultList.add(credit);
	    	    		it = creditCards.iterator();
	    	    		while(it.hasNext()){
	    	    			card = (CreditCard)it.next();
	    	    			card.activate();
	    	    			resultList.add(card);
	    	    		}
	    	    	}
	    			//加载储蓄卡
	    			if(debitCards != null && debitCards.size() > 0){
	    				if(cardCategory == 1){
	    					debitCards = NameCollatorComparator.sort(debitCards);
	    				}else if(cardCategory == 2){
	    					debitCards = CardNumberComparator.sort(debitCards);
	    				}else if(cardCategory == 3){
	    					debitCards = BankCodeComparator.sort(debitCards);
	    				}
	    				CreditCard credit = new CreditCard("储蓄卡");
	    				resultList.add(credit);
	    				it = debitCards.iterator();
	    				while(it.hasNext()){
	    					card = (CreditCard)it.next();
	    					card.activate();
	    					resultList.add(card);
	    				}
	    			}
	    			//刷新adapter
	    			cardAdapter.notifyDataSetChanged();
	    		}
			}
			break;
		default:
			break;
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflated with a null parent, so the layout's root parameters are not resolved against
    	// container.
    	rootView = inflater.inflate(R.layout.fragment_safebox,null);
    	addFooterView = inflater.inflate(R.layout.list_addcard_footer, null,false);
    	addFooterImage = (ImageView)addFooterView.findViewById(R.id.ImageView_safebox_addbtn);
    	addFooterImage.setVisibility(View.VISIBLE);
    	userInfo = AppDataHolder.getInstance().getProfile();
    	// With no profile, userId and userName stay null and are still handed to CloudRestoreTask
    	// by startRestore.
    	if (null != userInfo) {
			userId = userInfo.getToken();
			userName = userInfo.getUserId();
		}
    	noDataScroll = (ScrollView)rootView.findViewById(R.id.ScrollView_first_nodata);
    	hasDataLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_first_hasdata);
    	backupProgressLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_safebox_backup_progressbar);
    	//初次loading
    	firstProgressLayout = (LinearLayout)rootView.findViewById(R.id.LinearLayout_safebox_first_progressbar);
    	this.cardsNumView =(TextView)rootView.findViewById(R.id.TextView_safebox_cards_num);
    	cardsNumLayout = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout_safebox_cards_num);
    	cardListView = (ListView)rootView.findViewById(R.id.ListView_Safebox_CardsList);
    	this.addFooterImage.setOnClickListener(new AddCardsClickListener(this));
    	loadTask = new LoadCardsTask(this, getActivity());
    	loadTask.execute(new Integer[]{cardCategory});
    	//注册点击事件监听器
    	cardListView.setOnItemClickListener(itemClickListener);
    	//卡片长按事件
    	cardListView.setOnItemLongClickListener(itemLongClickListener);
    	/*****卡片排序Tab******/
    	orderNameView = (TextView)rootView.findViewById(R.id.TextView_Safebox_first_ordername);
    	orderCardView = (TextView)rootView.findViewById(R.id.TextView_Safebox_first_ordercard);
    	orderBankView = (TextView)rootView.findViewById(R.id.TextView_Safebox_first_orderbank);
    	orderNameView.setOnClickListener(orderClickListener);
    	orderCardView.setOnClickListener(orderClickListener);
    	orderBankView.setOnClickListener(orderClickListener);
    	addButton = (Button)rootView.findViewById(R.id.Button_Safebox_Add_Card);
    	cardsNumImage = (ImageView)rootView.findViewById(R.id.ImageView_safebox_cards_num);
    	addButton.setOnClickListener(addClickListener);
    	cardsNumLayout.setOnClickListener(addClickListener);
    	cardsNumImage.setOnClickListener(addClickListener);

    	serverNumView = (TextView)rootView.findViewById(R.id.TextView_current_server_num);
    	//注册事件Listener
    	AppDataHolder.getInstance().getEventDispatcher().addListener(serverListener);
    	// RefreshRunnable runs on a plain new thread, not the UI thread, and a new one starts on
    	// every view creation.
    	new Thread(new RefreshRunnable(this)).start();
        return rootView;
    }
    
    @Override
    public void onDestroyView(){
    	super.onDestroyView();
    	//注销事件Listener
    	AppDataHolder.getInstance().getEventDispatcher().removeListener(serverListener);
    	// 取消尚未结束的恢复任务
    	if(backupTask != null && !backupTask.isCancelled()){
    		// The task is both cancelled with interruption and told to cancelSync. The field is
    		// then cleared so isRestoring reports false.
    		backupTask.cancel(true);
    		backupTask.cancelSync();
    		backupTask = null;
    	}
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Passed to CloudRestoreTask in startRestore so the task can report back to this fragment.
     */
    Handler handler = new SafeboxHandler(this);
    
}
