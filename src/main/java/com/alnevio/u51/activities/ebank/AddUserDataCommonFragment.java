/*
 * Hosts a row of five tab buttons for adding an account and swaps a child fragment into
 * FrameLayout_Fragment_Place for whichever tab is selected. onCreate reads the page code, from
 * type, bank id, bank name and user config from the arguments, then reorders tabOrder so that the
 * page code's tab sits in the first slot. onCreateView looks up the buttons and icons and selects
 * slot 0. selectTab handles both highlighting and content: it repaints every icon from tabOrder,
 * marks the chosen slot as pressed and replaces the child fragment, and onClick calls it when a
 * different slot is tapped. With from type 2000 the button row is hidden, and for tab codes 2 to 4
 * the first slot shows an import form for the given bank instead of a bank list.
 */
package com.alnevio.u51.activities.ebank;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.handinput.InputBillNameFragment;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.widget.TitleLayout;

/**
 * Implements OnClickListener itself, so the five slot buttons share one handler that tells them
 * apart by view id.
 */
public class AddUserDataCommonFragment extends BaseFragment implements View.OnClickListener {

    private TitleLayout titleLayout;
    /**
     * Built anew on every selection that takes the import branch, unlike the list fragments below.
     */
    private UserBankImportFragmentNew userBankImportFragment;
    /**
     * Each child fragment is created on the first selection of its tab and then kept, so returning
     * to a tab reuses the same instance.
     */
    private ImportEmailFragment importEmailFragment;
    private UserBankListFragment userBankListFragment;
    /**
     * Same class as userBankListFragment; the three list fragments differ only in the bank_type
     * argument that selectTab gives them (1, 2 and 3).
     */
    private UserBankListFragment virtualBankListFragment;
    private UserBankListFragment otherBankListFragment;
    private InputBillNameFragment inputBillNameFragment;
    /**
     * Captured in onCreate; onCreateView reads resources through it, so it relies on onCreate
     * having found a non-null activity.
     */
    private Activity activity;
    private View rootView;
    private RelativeLayout oneButton, twoButton, threeButton, fourButton, fiveButton;
    private ImageView iconOne, iconTwo, iconThree, iconFour, iconFive;

    /**
     * Tab code from the page_code argument, 1 when absent; it decides which tab moves to slot 0
     * and, with from type 2000, which tab shows the import form.
     */
    private int pageCode = 1;
    /**
     * Slot index (0 to 4) into tabOrder of the highlighted tab, not a tab code; onClick compares
     * taps against it.
     */
    private int selectedPosition;
    /* tab codes: 1 mail bill, 2 user bank, 3 virtual bill, 4 other bill, 5 input bill */
    private int[] tabOrder = {2, 3, 4, 1, 5};
    /**
     * bank_id argument, 0 when absent, passed on to the import form.
     */
    int bankId;
    private String bankName;
    /**
     * from_type argument; Bundle.getInt gives 0 when the key is missing. The value 2000 hides the
     * button row, adds the delete icon and enables the import-form branch.
     */
    private int fromType;
    /**
     * Read from the user_set_config argument but handed to the import form under the key user_set.
     */
    UserSetConfig userSetConfig;

    /**
     * Rebuilds tabOrder with the given code first and the other four codes after it in their
     * current order. For example, code 4 turns {2, 3, 4, 1, 5} into {4, 2, 3, 1, 5}. Code 2 is
     * skipped because it already leads the default order. The index must be one of the five codes
     * in tabOrder, so that exactly four others fill slots 1 to 4.
     */
    private void moveTabToFront(int index) {
        if (index != 2) {
            int[] temp = new int[5];
            temp[0] = index;
            // j counts the codes copied so far; j + 1 is the next free slot after slot 0, which
            // holds index.
            int j = 0;
            for (int code : tabOrder) {
                if (code != index) {
                    temp[j + 1] = code;
                    j++;
                }
            }
            tabOrder = temp;
        }
    }

    /**
     * Gives the slot-two icon the unpressed drawable for a tab code; a code outside 1 to 5 leaves
     * the icon as it was. The next three methods do the same for slots three, four and five.
     */
    private void setTwoIconBackground(int code) {
        if (code == 1) {
            iconTwo.setBackgroundResource(R.drawable.common_mail_bill_normal);
        } else if (code == 2) {
            iconTwo.setBackgroundResource(R.drawable.common_user_bank_normal);
        } else if (code == 3) {
            iconTwo.setBackgroundResource(R.drawable.common_virtual_bill_normal);
        } else if (code == 4) {
            iconTwo.setBackgroundResource(R.drawable.common_other_bill_normal);
        } else if (code == 5) {
            iconTwo.setBackgroundResource(R.drawable.common_input_bill_normal);
        }
    }

    private void setThreeIconBackground(int code) {
        if (code == 1) {
            iconThree.setBackgroundResource(R.drawable.common_mail_bill_normal);
        } else if (code == 2) {
            iconThree.setBackgroundResource(R.drawable.common_user_bank_normal);
        } else if (code == 3) {
            iconThree.setBackgroundResource(R.drawable.common_virtual_bill_normal);
        } else if (code == 4) {
            iconThree.setBackgroundResource(R.drawable.common_other_bill_normal);
        } else if (code == 5) {
            iconThree.setBackgroundResource(R.drawable.common_input_bill_normal);
        }
    }

    private void setFourIconBackground(int code) {
        if (code == 1) {
            iconFour.setBackgroundResource(R.drawable.common_mail_bill_normal);
        } else if (code == 2) {
            iconFour.setBackgroundResource(R.drawable.common_user_bank_normal);
        } else if (code == 3) {
            iconFour.setBackgroundResource(R.drawable.common_virtual_bill_normal);
        } else if (code == 4) {
            iconFour.setBackgroundResource(R.drawable.common_other_bill_normal);
        } else if (code == 5) {
            iconFour.setBackgroundResource(R.drawable.common_input_bill_normal);
        }
    }

    private void setFiveIconBackground(int code) {
        if (code == 1) {
            iconFive.setBackgroundResource(R.drawable.common_mail_bill_normal);
        } else if (code == 2) {
            iconFive.setBackgroundResource(R.drawable.common_user_bank_normal);
        } else if (code == 3) {
            iconFive.setBackgroundResource(R.drawable.common_virtual_bill_normal);
        } else if (code == 4) {
            iconFive.setBackgroundResource(R.drawable.common_other_bill_normal);
        } else if (code == 5) {
            iconFive.setBackgroundResource(R.drawable.common_input_bill_normal);
        }
    }

    /**
     * Select tab and show content
     *
     * @param position index of the tab to select
     */
    private void selectTab(int position) {
        // Recorded first so that onClick ignores repeated taps on this slot; position must be 0 to
        // 4 because it indexes tabOrder.
        selectedPosition = position;

        // Resets all five icons to their unpressed look, so the previously selected slot stops
        // showing as pressed. Slot 0 is handled inline and the others through the per-slot
        // helpers.
        for (int i = 0; i < tabOrder.length; i++) {
            if (i == 0) {
                if (tabOrder[i] == 1) {
                    iconOne.setBackgroundResource(R.drawable.common_mail_bill_normal);
                } else if (tabOrder[i] == 2) {
                    iconOne.setBackgroundResource(R.drawable.common_user_bank_normal);
                } else if (tabOrder[i] == 3) {
                    iconOne.setBackgroundResource(R.drawable.common_virtual_bill_normal);
                } else if (tabOrder[i] == 4) {
                    iconOne.setBackgroundResource(R.drawable.common_other_bill_normal);
                } else if (tabOrder[i] == 5) {
                    iconOne.setBackgroundResource(R.drawable.common_input_bill_normal);
                }
            } else if (i == 1) {
                setTwoIconBackground(tabOrder[i]);
            } else if (i == 2) {
                setThreeIconBackground(tabOrder[i]);
            } else if (i == 3) {
                setFourIconBackground(tabOrder[i]);
            } else if (i == 4) {
                setFiveIconBackground(tabOrder[i]);
            }
        }

        // Only the chosen slot then gets its pressed drawable. For example, after page code 4
        // tabOrder is {4, 2, 3, 1, 5}, so position 3 has code 1 and iconFour shows the pressed
        // mail-bill image.
        int code = tabOrder[position];

        if (position == 0) {
            if (code == 1) {
                iconOne.setBackgroundResource(R.drawable.common_mail_bill_pressed);
            } else if (code == 2) {
                iconOne.setBackgroundResource(R.drawable.common_user_bank_pressed);
            } else if (code == 3) {
                iconOne.setBackgroundResource(R.drawable.common_virtual_bill_pressed);
            } else if (code == 4) {
                iconOne.setBackgroundResource(R.drawable.common_other_bill_pressed);
            } else if (code == 5) {
                iconOne.setBackgroundResource(R.drawable.common_input_bill_pressed);
            }
        } else if (position == 1) {
            if (code == 1) {
                iconTwo.setBackgroundResource(R.drawable.common_mail_bill_pressed);
            } else if (code == 2) {
                iconTwo.setBackgroundResource(R.drawable.common_user_bank_pressed);
            } else if (code == 3) {
                iconTwo.setBackgroundResource(R.drawable.common_virtual_bill_pressed);
            } else if (code == 4) {
                iconTwo.setBackgroundResource(R.drawable.common_other_bill_pressed);
            } else if (code == 5) {
                iconTwo.setBackgroundResource(R.drawable.common_input_bill_pressed);
            }
        } else if (position == 2) {
            if (code == 1) {
                iconThree.setBackgroundResource(R.drawable.common_mail_bill_pressed);
            } else if (code == 2) {
                iconThree.setBackgroundResource(R.drawable.common_user_bank_pressed);
            } else if (code == 3) {
                iconThree.setBackgroundResource(R.drawable.common_virtual_bill_pressed);
            } else if (code == 4) {
                iconThree.setBackgroundResource(R.drawable.common_other_bill_pressed);
            } else if (code == 5) {
                iconThree.setBackgroundResource(R.drawable.common_input_bill_pressed);
            }
        } else if (position == 3) {
            if (code == 1) {
                iconFour.setBackgroundResource(R.drawable.common_mail_bill_pressed);
            } else if (code == 2) {
                iconFour.setBackgroundResource(R.drawable.common_user_bank_pressed);
            } else if (code == 3) {
                iconFour.setBackgroundResource(R.drawable.common_virtual_bill_pressed);
            } else if (code == 4) {
                iconFour.setBackgroundResource(R.drawable.common_other_bill_pressed);
            } else if (code == 5) {
                iconFour.setBackgroundResource(R.drawable.common_input_bill_pressed);
            }
        } else if (position == 4) {
            if (code == 1) {
                iconFive.setBackgroundResource(R.drawable.common_mail_bill_pressed);
            } else if (code == 2) {
                iconFive.setBackgroundResource(R.drawable.common_user_bank_pressed);
            } else if (code == 3) {
                iconFive.setBackgroundResource(R.drawable.common_virtual_bill_pressed);
            } else if (code == 4) {
                iconFive.setBackgroundResource(R.drawable.common_other_bill_pressed);
            } else if (code == 5) {
                iconFive.setBackgroundResource(R.drawable.common_input_bill_pressed);
            }
        }

        // Content follows the tab code stored in the slot, not the slot index, so a reordered row
        // still opens the right fragment. Each branch replaces whatever child is in
        // FrameLayout_Fragment_Place in a single commit.
        if (tabOrder[position] == 1) {
            /*email*/
            if (importEmailFragment == null) {
                importEmailFragment = new ImportEmailFragment();
            }
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, importEmailFragment).commit();
        } else if (tabOrder[position] == 2) {
            /*userbank list*/
            /*opened with from type 2000 on this tab: show the import form directly*/
            if (fromType == 2000 && pageCode == 2) {
                // Gets bank_id, bank_name, the from type 2000 under the key from_tpye, and the
                // user config under user_set.
                userBankImportFragment = new UserBankImportFragmentNew();
                Bundle bundleInfo = new Bundle();
                bundleInfo.putInt("bank_id", bankId);
                bundleInfo.putString("bank_name", bankName);
                bundleInfo.putInt("from_tpye", 2000);
                bundleInfo.putParcelable("user_set", userSetConfig);
                userBankImportFragment.setArguments(bundleInfo);
                FragmentManager fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, userBankImportFragment).commit();
            } else {
                if (userBankListFragment == null) {
                    userBankListFragment = new UserBankListFragment();
                }
                // Arguments are set again on every selection. bank_type is 1 here, 2 for the
                // virtual list and 3 for the other list, and this is all that makes the three
                // instances differ.
                Bundle bundle = new Bundle();
                bundle.putInt("bank_type", 1);
                userBankListFragment.setArguments(bundle);
                FragmentManager fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, userBankListFragment).commit();
                // Banks are loaded only when the list reports no data, so switching back to a
                // filled tab does not fetch again.
                if (userBankListFragment.hasNoData()) {
                    userBankListFragment.loadBanks();
                }
            }
        } else if (tabOrder[position] == 3) {
            /*virtual bank list*/
            /*opened with from type 2000 on this tab: show the import form directly*/
            if (fromType == 2000 && pageCode == 3) {
                userBankImportFragment = new UserBankImportFragmentNew();
                Bundle bundleInfo = new Bundle();
                bundleInfo.putInt("bank_id", bankId);
                bundleInfo.putString("bank_name", bankName);
                bundleInfo.putInt("from_tpye", 2000);
                bundleInfo.putParcelable("user_set", userSetConfig);
                userBankImportFragment.setArguments(bundleInfo);
                FragmentManager fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, userBankImportFragment).commit();
            } else {
                if (virtualBankListFragment == null) {
                    virtualBankListFragment = new UserBankListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("bank_type", 2);
                virtualBankListFragment.setArguments(bundle);
                FragmentManager fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, virtualBankListFragment).commit();
                if (virtualBankListFragment.hasNoData()) {
                    virtualBankListFragment.loadBanks();
                }
            }
        } else if (tabOrder[position] == 4) {
            /*other bank list*/
            /*opened with from type 2000 on this tab: show the import form directly*/
            if (fromType == 2000 && pageCode == 4) {
                userBankImportFragment = new UserBankImportFragmentNew();
                Bundle bundleInfo = new Bundle();
                bundleInfo.putInt("bank_id", bankId);
                bundleInfo.putString("bank_name", bankName);
                bundleInfo.putInt("from_tpye", 2000);
                bundleInfo.putParcelable("user_set", userSetConfig);
                userBankImportFragment.setArguments(bundleInfo);
                FragmentManager fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, userBankImportFragment).commit();
            } else {
                if (otherBankListFragment == null) {
                    otherBankListFragment = new UserBankListFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("bank_type", 3);
                otherBankListFragment.setArguments(bundle);
                FragmentManager fm = getChildFragmentManager();
                fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, otherBankListFragment).commit();
                if (otherBankListFragment.hasNoData()) {
                    otherBankListFragment.loadBanks();
                }
            }
        } else if (tabOrder[position] == 5) {
            /*input bill*/
            if (inputBillNameFragment == null) inputBillNameFragment = new InputBillNameFragment();
            FragmentManager fm = getChildFragmentManager();
            // is_add_bill is set to 1 on each selection before the reused fragment is shown.
            Bundle bundle = new Bundle();
            bundle.putInt("is_add_bill", 1);
            inputBillNameFragment.setArguments(bundle);
            fm.beginTransaction().replace(R.id.FrameLayout_Fragment_Place, inputBillNameFragment).commit();
        }
    }

    @Override
    public void onClick(View view) {
        // Each slot button calls selectTab with its own index only when that slot is not already
        // selected, so a second tap on the current tab leaves the shown fragment in place.
        switch (view.getId()) {
            case R.id.RelativeLayout_One_Button:
                if (selectedPosition != 0) {
                    selectTab(0);
                    return;
                }
                break;
            case R.id.RelativeLayout_Two_Button:
                if (selectedPosition != 1) {
                    selectTab(1);
                    return;
                }
                break;
            case R.id.RelativeLayout_Three_Button:
                if (selectedPosition != 2) {
                    selectTab(2);
                    return;
                }
                break;
            case R.id.RelativeLayout_Four_Button:
                if (selectedPosition != 3) {
                    selectTab(3);
                    return;
                }
                break;
            case R.id.RelativeLayout_Five_Button:
                if (selectedPosition != 4) {
                    selectTab(4);
                    return;
                }
                break;
            /*ErrorReportFragment*/
            case R.id.TextView_error_report:
                // A new ErrorReportFragment is made on each tap and passed to addFragment with
                // error_report as both string arguments.
                ErrorReportFragment errorReportFragment = new ErrorReportFragment();
                addFragment(errorReportFragment, "error_report", "error_report");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();

        // With no activity the method returns before reading arguments, so pageCode stays 1,
        // fromType stays 0 and tabOrder keeps its default order.
        if (activity == null) {
            return;
        }

        // Without arguments the same defaults remain, but moveTabToFront(1) still runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // 保存变量
            pageCode = arguments.getInt("page_code", 1);
            fromType = arguments.getInt("from_type");
            bankId = arguments.getInt("bank_id", 0);
            bankName = arguments.getString("bank_name");
            userSetConfig = arguments.getParcelable("user_set_config");
        }
        String message = "onCreate(): mPageCode " + pageCode;
        // Must run before onCreateView, which selects slot 0 from the reordered array. With the
        // default page code 1 the order becomes {1, 2, 3, 4, 5}.
        moveTabToFront(pageCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_add_user_common, null);

        // From type 2000 hides the row of tab buttons, leaving only slot 0's content reachable.
        if (fromType == 2000) {
            rootView.findViewById(R.id.LinearLayout_Top_Button).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.LinearLayout_Top_Button).setVisibility(View.VISIBLE);
        }

        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Add_Account);
        // With a bank name the title is add_account_with_bank formatted with that name; otherwise
        // it is add_account.
        String default_title = activity.getResources().getString(R.string.add_account);
        if (!TextUtils.isEmpty(bankName)) {
            default_title = activity.getResources().getString(R.string.add_account_with_bank, bankName);
        }
        titleLayout.setTitle(default_title);

        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new AddUserDataClickListener(this));

        // Only the from-type-2000 screen gets the delete icon on the right.
        if (fromType == 2000) {
            titleLayout.setRightIcon(R.drawable.icon_delete);
            titleLayout.getRightContainer().setOnClickListener(new AddUserDataDeleteClickListener(this));
        }

        oneButton = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout_One_Button);
        twoButton = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout_Two_Button);
        threeButton = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout_Three_Button);
        fourButton = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout_Four_Button);
        fiveButton = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout_Five_Button);

        // Icons must be looked up before the loop below, because selectTab sets their backgrounds.
        iconOne = (ImageView) rootView.findViewById(R.id.ImageView_One);
        iconTwo = (ImageView) rootView.findViewById(R.id.ImageView_Two);
        iconThree = (ImageView) rootView.findViewById(R.id.ImageView_Three);
        iconFour = (ImageView) rootView.findViewById(R.id.ImageView_Four);
        iconFive = (ImageView) rootView.findViewById(R.id.ImageView_Five);

        // Selecting slot 0 shows the first tab's content and paints every icon; the remaining
        // iterations set slots 1 to 4 to their unpressed look again.
        for (int i = 0; i < tabOrder.length; i++) {
            if (i == 0) {
                selectTab(i);
            } else if (i == 1) {
                setTwoIconBackground(tabOrder[i]);
            } else if (i == 2) {
                setThreeIconBackground(tabOrder[i]);
            } else if (i == 3) {
                setFourIconBackground(tabOrder[i]);
            } else if (i == 4) {
                setFiveIconBackground(tabOrder[i]);
            }
        }

        // Attached after the initial selection, while selectedPosition is 0, so a tap on the first
        // button does nothing until another slot has been chosen.
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
