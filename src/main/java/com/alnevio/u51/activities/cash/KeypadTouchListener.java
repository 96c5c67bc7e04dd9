/*
 * Runs a drag gesture on a keypad key. On press, the cells at indexes 3, 6, 7, 11 and 15 show
 * operator symbols with a selected background and are remembered in keypadCells. While moving, the
 * cell matching the region under the finger is highlighted. On release, that region's operator is
 * appended to the amount, or an empty string for the lowest region, and every remembered cell gets
 * its normal look back.
 */
package com.alnevio.u51.activities.cash;

import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * Keypad touch listener
 */
final class KeypadTouchListener implements View.OnTouchListener {

    final CashAccountFragment fragment;
    /**
     * Maps keypad index to cell view. It is refilled on each press and read on move and release.
     */
    SparseArray keypadCells;


    /**
     * Constructor
     *
     * @param frmnt the instance holding this listener
     */
    KeypadTouchListener(CashAccountFragment frmnt) {
        fragment = frmnt;
        keypadCells = new SparseArray();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // All regions are in the touched view's own coordinates. rect1 is the view itself (index
        // 7), rect2 runs from one width to the left (6), rect3 is one height above (3), rect4 one
        // height below (11) and rect5 two heights below (15). For a 100x80 view, rect4 is
        // (0,80)-(100,160), and a release at y=80 falls there because RectF.contains excludes the
        // bottom edge.
        RectF rect1 = new RectF(0, 0, view.getWidth(), view.getHeight());
        RectF rect2 = new RectF(0 - view.getWidth(), 0, view.getWidth(), view.getHeight());
        RectF rect3 = new RectF(0, 0 - view.getHeight(), view.getWidth(), 0);
        RectF rect4 = new RectF(0, view.getHeight(), view.getWidth(), view.getHeight() * 2);
        RectF rect5 = new RectF(0, view.getHeight() * 2, view.getWidth(), view.getHeight() * 3);
        boolean handled = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (fragment.inputGrid != null) {
                    // The cells are cleared only when the grid exists, so with no inputGrid the
                    // previous gesture's cells stay in the map.
                    keypadCells.clear();
                    ImageView iconView;
                    TextView labelView;
                    View cellView;
                    for (int i = 0; i < fragment.inputGrid.getChildCount(); i++) {
                        cellView = fragment.inputGrid.getChildAt(i);
                        Object tag = cellView.getTag();
                        iconView = (ImageView) cellView.findViewById(R.id.ImageView_Cell);
                        labelView = (TextView) cellView.findViewById(R.id.TextView_Cell);
                        if (tag != null && tag.toString().contains("gridlayoutcell") == true) {
                            String tagStr = tag.toString();
                            if (tagStr.length() > 14) {
                                int keypadIndex = Integer.parseInt(tagStr.substring(14));
                                // Cell 7 starts selected because rect1, the pressed view's bounds,
                                // maps to it.
                                if (keypadIndex == 3 || keypadIndex == 6 || keypadIndex == 7
                                    || keypadIndex == 11 || keypadIndex == 15) {
                                    iconView.setVisibility(View.GONE);
                                    labelView.setText(CashAccountFragment.operatorSymbols[keypadIndex]);
                                    cellView.setBackgroundResource(R.drawable.btn_cell_gridlayout_selected);
                                    if (keypadIndex == 7) {
                                        cellView.setSelected(true);
                                    } else {
                                        cellView.setSelected(false);
                                    }
                                    // hintView ends up as the label of the last matching cell in
                                    // child order. KeypadClickListener later writes into it.
                                    fragment.hintView = labelView;
                                    keypadCells.put(keypadIndex, cellView);
                                }
                            }
                        }
                    }
                }
                // Returning true consumes the press, so the view's own onTouchEvent does not run
                // for it.
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < keypadCells.size(); i++) {
                    int keypadIndex = keypadCells.keyAt(i);
                    View cellView = (View) keypadCells.get(keypadIndex);
                    if (cellView == null) {
                        continue;
                    }
                    // rect1 is tested first, so the overlap between rect1 and rect2 counts as
                    // index 7, and rect2 in effect covers only the area left of the view.
                    if (rect1.contains(motionEvent.getX(), motionEvent.getY())) {
                        cellView.setSelected(keypadIndex == 7);
                    } else if (rect2.contains(motionEvent.getX(), motionEvent.getY())) {
                        cellView.setSelected(keypadIndex == 6);
                    } else if (rect3.contains(motionEvent.getX(), motionEvent.getY())) {
                        cellView.setSelected(keypadIndex == 3);
                    } else if (rect4.contains(motionEvent.getX(), motionEvent.getY())) {
                        cellView.setSelected(keypadIndex == 11);
                    } else if (rect5.contains(motionEvent.getX(), motionEvent.getY())) {
                        cellView.setSelected(keypadIndex == 15);
                    }
                }
                handled = true;
                break;

            // Release returns false, because handled stays false, letting the view's normal touch
            // handling see it.
            case MotionEvent.ACTION_UP:
                if (rect1.contains(motionEvent.getX(), motionEvent.getY())) {
                    fragment.appendInput(CashAccountFragment.operatorSymbols[7]);
                } else if (rect2.contains(motionEvent.getX(), motionEvent.getY())) {
                    fragment.appendInput(CashAccountFragment.operatorSymbols[6]);
                } else if (rect3.contains(motionEvent.getX(), motionEvent.getY())) {
                    fragment.appendInput(CashAccountFragment.operatorSymbols[3]);
                } else if (rect4.contains(motionEvent.getX(), motionEvent.getY())) {
                    fragment.appendInput(CashAccountFragment.operatorSymbols[11]);
                } else if (rect5.contains(motionEvent.getX(), motionEvent.getY())) {
                    fragment.appendInput("");
                }
                ImageView iconView;
                TextView labelView;
                for (int i = 0; i < keypadCells.size(); i++) {
                    int keypadIndex = keypadCells.keyAt(i);
                    View cellView = (View) keypadCells.get(keypadIndex);
                    iconView = (ImageView) cellView.findViewById(R.id.ImageView_Cell);
                    labelView = (TextView) cellView.findViewById(R.id.TextView_Cell);
                    // Key 15 gets the done background, and keys 3 and 11 get empty labels, since
                    // they show only their icons again. Labels come from keypadLabelsAlt while an
                    // operator is present.
                    cellView.setBackgroundResource(R.drawable.btn_cell_gridlayout);
                    if (keypadIndex == 15) {
                        cellView.setBackgroundResource(R.drawable.btn_cell_gridlayout_done);
                    }
                    iconView.setVisibility(View.VISIBLE);
                    if (fragment.hasOperator) {
                        labelView.setText(CashAccountFragment.keypadLabelsAlt[keypadIndex]);
                    } else {
                        labelView.setText(CashAccountFragment.keypadLabels[keypadIndex]);
                    }
                    if (keypadIndex == 3 || keypadIndex == 11) {
                        labelView.setText("");
                    }
                    cellView.setSelected(false);
                }
                break;
            default:
                break;
        }
        return handled;
    }

}
